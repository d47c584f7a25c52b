// Stand-in for the game's player inventory: 36 slots with a selected hotbar slot, then armor (36-39) and offhand (40).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    private static final EquipmentSlot[] EQUIPMENT = {
            EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD, EquipmentSlot.OFFHAND};

    public final Player player;
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(INVENTORY_SIZE, ItemStack.EMPTY));
    private int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public int getSelectedSlot() { return selected; }

    /** A hotbar slot, 0 to 8. */
    public void setSelectedSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("Invalid selected slot " + slot);
        }
        selected = slot;
    }

    public ItemStack getSelectedItem() { return items.get(selected); }

    public int getContainerSize() { return INVENTORY_SIZE + EQUIPMENT.length; }

    public ItemStack getItem(int slot) {
        return slot < INVENTORY_SIZE ? items.get(slot) : player.getItemBySlot(EQUIPMENT[slot - INVENTORY_SIZE]);
    }

    public void setItem(int slot, ItemStack stack) {
        if (slot < INVENTORY_SIZE) {
            items.set(slot, stack);
        } else {
            player.setItemSlot(EQUIPMENT[slot - INVENTORY_SIZE], stack);
        }
    }

    /** Takes up to count items out of the slot. */
    public ItemStack removeItem(int slot, int count) {
        ItemStack stack = getItem(slot);
        ItemStack taken = stack.isEmpty() || count <= 0 ? ItemStack.EMPTY : stack.split(count);
        if (stack.isEmpty()) {
            setItem(slot, ItemStack.EMPTY);
        }
        return taken;
    }

    /** First empty main slot, or -1. */
    public int getFreeSlot() {
        for (int i = 0; i < INVENTORY_SIZE; i++) {
            if (items.get(i).isEmpty()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds the stack: first onto matching stacks with room (selected slot, offhand, then in order), then into
     * empty slots. What fits leaves the given stack; true when all of it fit.
     */
    public boolean add(ItemStack stack) {
        List<Integer> order = new ArrayList<>(List.of(selected, SLOT_OFFHAND));
        for (int i = 0; i < INVENTORY_SIZE; i++) {
            order.add(i);
        }
        for (int slot : order) {
            ItemStack there = getItem(slot);
            if (!stack.isEmpty() && !there.isEmpty() && ItemStack.isSameItemSameComponents(there, stack)) {
                int moved = Math.min(there.getMaxStackSize() - there.getCount(), stack.getCount());
                if (moved > 0) {
                    there.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        while (!stack.isEmpty() && getFreeSlot() >= 0) {
            items.set(getFreeSlot(), stack.split(Math.min(stack.getCount(), stack.getMaxStackSize())));
        }
        return stack.isEmpty();
    }

    /** Server: each carried item's inventory tick (the held one knows its hand). */
    public void tick() {
        if (player.level() instanceof ServerLevel level) {
            for (int i = 0; i < getContainerSize(); i++) {
                ItemStack stack = getItem(i);
                if (!stack.isEmpty()) {
                    EquipmentSlot slot = i == selected ? EquipmentSlot.MAINHAND
                            : i >= INVENTORY_SIZE ? EQUIPMENT[i - INVENTORY_SIZE] : null;
                    stack.getItem().inventoryTick(stack, level, player, slot);
                }
            }
        }
    }
}

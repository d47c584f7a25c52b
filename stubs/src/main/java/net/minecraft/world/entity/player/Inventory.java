// Stand-in for the game's player inventory: 36 slots, then armor (36-39) and offhand (40).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int INVENTORY_SIZE = 36;
    private static final EquipmentSlot[] EQUIPMENT = {
            EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD, EquipmentSlot.OFFHAND};

    public final Player player;
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(INVENTORY_SIZE, ItemStack.EMPTY));
    private int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public int getSelectedSlot() { return selected; }

    public void setSelectedSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("Invalid selected slot " + slot);
        }
        selected = slot;
    }

    public ItemStack getSelectedItem() { return items.get(selected); }

    public int getContainerSize() { return INVENTORY_SIZE + EQUIPMENT.length; }

    public ItemStack getItem(int slot) {
        // Slots past 40 throw here; the game returns an empty stack.
        return slot < INVENTORY_SIZE ? items.get(slot) : player.getItemBySlot(EQUIPMENT[slot - INVENTORY_SIZE]);
    }

    public void setItem(int slot, ItemStack stack) {
        // Slots past 40 throw here; the game ignores them.
        if (slot < INVENTORY_SIZE) {
            items.set(slot, stack);
        } else {
            player.setItemSlot(EQUIPMENT[slot - INVENTORY_SIZE], stack);
        }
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

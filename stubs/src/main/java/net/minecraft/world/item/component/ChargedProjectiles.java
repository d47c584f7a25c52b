// Stand-in for the game's ChargedProjectiles component: the rounds loaded in a weapon.
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class ChargedProjectiles {
    public static final ChargedProjectiles EMPTY = new ChargedProjectiles(List.of());
    private final List<ItemStack> items;

    private ChargedProjectiles(List<ItemStack> items) {
        this.items = items;
    }

    public static ChargedProjectiles ofNonEmpty(List<ItemStack> stacks) {
        return new ChargedProjectiles(stacks.stream().filter(s -> !s.isEmpty()).map(ItemStack::copy).toList());
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ChargedProjectiles other) || other.items.size() != items.size()) return false;
        for (int i = 0; i < items.size(); i++) {
            if (!ItemStack.matches(items.get(i), other.items.get(i))) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes only the size, where the game's hashes each stack; equal values still hash alike.
        return items.size();
    }
}

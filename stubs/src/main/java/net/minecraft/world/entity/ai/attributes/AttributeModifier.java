// Stand-in for the game's attribute modifier: an id, an amount and how it combines.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.Identifier;

public record AttributeModifier(Identifier id, double amount, Operation operation) {
    public enum Operation {
        /** Added to the base value. */
        ADD_VALUE,
        /** Adds amount times the (base + added) value. */
        ADD_MULTIPLIED_BASE,
        /** Multiplies the running total by (1 + amount). */
        ADD_MULTIPLIED_TOTAL
    }
}

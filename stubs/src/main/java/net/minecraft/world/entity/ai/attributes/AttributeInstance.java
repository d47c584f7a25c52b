// Stand-in for the game's attribute instance: a base value plus modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

/**
 * Unlike the game's instance, which caches the value and calls its owner back when dirty, changes
 * here notify no one and each read recomputes.
 */
public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Holder<Attribute> attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public void setBaseValue(double baseValue) { this.baseValue = baseValue; }

    public void addOrUpdateTransientModifier(AttributeModifier modifier) { modifiers.put(modifier.id(), modifier); }

    public boolean removeModifier(Identifier id) { return modifiers.remove(id) != null; }

    /** (base + additions) x (1 + base multipliers), then x (1 + each total multiplier); clamped to the range. */
    public double getValue() {
        double base = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            base += m.operation() == AttributeModifier.Operation.ADD_VALUE ? m.amount() : 0.0;
        }
        double total = base;
        for (AttributeModifier m : modifiers.values()) {
            total += m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE ? base * m.amount() : 0.0;
        }
        for (AttributeModifier m : modifiers.values()) {
            total *= m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL ? 1.0 + m.amount() : 1.0;
        }
        return attribute.value().sanitizeValue(total);
    }
}

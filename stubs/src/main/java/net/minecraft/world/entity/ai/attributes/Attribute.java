// Stand-in for the game's Attribute: a number with a default and a valid range.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(double defaultValue, double minValue, double maxValue) {
    public double getDefaultValue() { return defaultValue; }

    public double sanitizeValue(double value) {
        return Double.isNaN(value) ? minValue : Math.max(minValue, Math.min(maxValue, value));
    }
}

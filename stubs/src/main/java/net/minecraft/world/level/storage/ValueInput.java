// Stand-in for the game's ValueInput: saved data read from a plain key -> value map.
package net.minecraft.world.level.storage;

import java.util.Map;

public class ValueInput {
    private final Map<String, Object> values;

    public ValueInput(Map<String, Object> values) {
        this.values = values;
    }

    private Number number(String key) {
        return values.get(key) instanceof Number n ? n : null;
    }

    public int getIntOr(String key, int fallback) {
        Number n = number(key);
        return n != null ? n.intValue() : fallback;
    }

    public float getFloatOr(String key, float fallback) {
        Number n = number(key);
        return n != null ? n.floatValue() : fallback;
    }

    public double getDoubleOr(String key, double fallback) {
        Number n = number(key);
        return n != null ? n.doubleValue() : fallback;
    }

    public Map<String, Object> values() {
        return values;
    }
}

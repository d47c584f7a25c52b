// Stand-in for the game's ValueInput: saved data read from a plain key -> value map.
package net.minecraft.world.level.storage;

import java.util.Map;

/**
 * Here ValueInput is a class over a map; in the game it is an interface.
 */
public class ValueInput {
    private final Map<String, Object> values;

    public ValueInput(Map<String, Object> values) {
        this.values = values;
    }

    private Number number(String key, Number fallback) {
        return values.get(key) instanceof Number n ? n : fallback;
    }

    public int getIntOr(String key, int fallback) {
        return number(key, fallback).intValue();
    }

    public float getFloatOr(String key, float fallback) {
        return number(key, fallback).floatValue();
    }

    public double getDoubleOr(String key, double fallback) {
        return number(key, fallback).doubleValue();
    }
}

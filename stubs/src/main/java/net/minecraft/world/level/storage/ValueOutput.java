// Stand-in for the game's ValueOutput: saved data written into a plain key -> value map.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;

public class ValueOutput {
    private final Map<String, Object> values;

    public ValueOutput() {
        this(new LinkedHashMap<>());
    }

    public ValueOutput(Map<String, Object> values) {
        this.values = values;
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public Map<String, Object> values() {
        return values;
    }

    /** Reads back what was written. */
    public ValueInput toInput() {
        return new ValueInput(values);
    }
}

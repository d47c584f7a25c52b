// Stand-in for the game's ValueOutput: saved data written into a plain key -> value map.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;

public class ValueOutput {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public ValueInput toInput() {
        return new ValueInput(values);
    }
}

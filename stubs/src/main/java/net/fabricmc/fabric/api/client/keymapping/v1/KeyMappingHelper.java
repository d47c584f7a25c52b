// Stand-in for the key mapping helper: keeps the mod's key mappings in registration order.
package net.fabricmc.fabric.api.client.keymapping.v1;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private static final List<KeyMapping> REGISTERED = new ArrayList<>();

    private KeyMappingHelper() {
    }

    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        for (KeyMapping existing : REGISTERED) {
            if (existing.getName().equals(mapping.getName())) {
                throw new IllegalArgumentException("Key mapping '" + mapping.getName() + "' is already registered");
            }
        }
        REGISTERED.add(mapping);
        return mapping;
    }

    public static InputConstants.Key getBoundKeyOf(KeyMapping mapping) {
        return mapping.getKey();
    }

    public static List<KeyMapping> registered() {
        return Collections.unmodifiableList(REGISTERED);
    }
}

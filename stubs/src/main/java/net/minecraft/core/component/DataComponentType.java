// Stand-in for the game's DataComponentType: the key of one typed value in an item's component map.
package net.minecraft.core.component;

import net.minecraft.core.registries.BuiltInRegistries;

public final class DataComponentType<T> {
    @Override
    public String toString() {
        Object id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this);
        return id != null ? id.toString() : "unregistered_component";
    }
}

// Stand-in for the game's armor material helpers, written from the mod's calls.
package net.minecraft.world.item.equipment;

import java.util.EnumMap;
import java.util.Map;

public final class ArmorMaterials {
    private ArmorMaterials() {
    }

    /** Defence points per piece, horse armor (body) last. */
    public static Map<ArmorType, Integer> makeDefense(int boots, int leggings, int chestplate, int helmet, int body) {
        Map<ArmorType, Integer> map = new EnumMap<>(ArmorType.class);
        map.put(ArmorType.BOOTS, boots);
        map.put(ArmorType.LEGGINGS, leggings);
        map.put(ArmorType.CHESTPLATE, chestplate);
        map.put(ArmorType.HELMET, helmet);
        map.put(ArmorType.BODY, body);
        return map;
    }
}

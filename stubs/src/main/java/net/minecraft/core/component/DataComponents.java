// Stand-in for the game's item component types, written from the mod's calls and the items' properties.
package net.minecraft.core.component;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.equine.Variant;
import net.minecraft.world.item.component.AttackRange;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.Enchantment;

public final class DataComponents {
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage");
    public static final DataComponentType<Integer> DAMAGE = register("damage");
    public static final DataComponentType<Map<Holder<Enchantment>, Integer>> ENCHANTMENTS = register("enchantments");
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = register("attribute_modifiers");
    public static final DataComponentType<AttackRange> ATTACK_RANGE = register("attack_range");
    public static final DataComponentType<ChargedProjectiles> CHARGED_PROJECTILES = register("charged_projectiles");
    public static final DataComponentType<Variant> HORSE_VARIANT = register("horse/variant");

    private DataComponents() {
    }

    private static <T> DataComponentType<T> register(String name) {
        // Registers a bare type with no persistent or network codec, unlike the game, whose
        // component types carry those codecs.
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.withDefaultNamespace(name),
                new DataComponentType<T>());
    }
}

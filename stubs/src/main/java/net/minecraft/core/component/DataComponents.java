// Stand-in for the game's item component types, written from the mod's calls and the items' properties.
package net.minecraft.core.component;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.equine.Variant;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.AttackRange;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.equipment.Equippable;

public final class DataComponents {
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size");
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage");
    public static final DataComponentType<Integer> DAMAGE = register("damage");
    public static final DataComponentType<Rarity> RARITY = register("rarity");
    public static final DataComponentType<Integer> ENCHANTABLE = register("enchantable");
    /** Enchantment levels, in the order they were applied. */
    public static final DataComponentType<Map<Holder<Enchantment>, Integer>> ENCHANTMENTS = register("enchantments");
    /** The item that repairs this one. */
    public static final DataComponentType<Item> REPAIRABLE = register("repairable");
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = register("attribute_modifiers");
    public static final DataComponentType<AttackRange> ATTACK_RANGE = register("attack_range");
    public static final DataComponentType<ChargedProjectiles> CHARGED_PROJECTILES = register("charged_projectiles");
    public static final DataComponentType<Equippable> EQUIPPABLE = register("equippable");
    public static final DataComponentType<Variant> HORSE_VARIANT = register("horse/variant");

    private DataComponents() {
    }

    private static <T> DataComponentType<T> register(String name) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.withDefaultNamespace(name),
                new DataComponentType<T>());
    }
}

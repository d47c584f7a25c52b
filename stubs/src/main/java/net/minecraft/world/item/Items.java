// Stand-in for the game's items, written from the mod's calls; registered in the "minecraft" namespace.
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.component.ItemAttributeModifiers;

public final class Items {
    public static final Item AIR = register("air", Item::new, new Item.Properties());
    public static final Item IRON_INGOT = register("iron_ingot", Item::new, new Item.Properties());
    public static final Item GUNPOWDER = register("gunpowder", Item::new, new Item.Properties());
    public static final Item FLINT_AND_STEEL = register("flint_and_steel", Item::new,
            new Item.Properties().durability(64));
    public static final Item FIRE_CHARGE = register("fire_charge", Item::new, new Item.Properties());
    public static final Item IRON_SWORD = ironWeapon("iron_sword", 5.0, -2.4);
    public static final CrossbowItem CROSSBOW = register("crossbow", CrossbowItem::new, new Item.Properties()
            .durability(465)
            .enchantable(1)
            .component(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY));
    public static final Item SADDLE = register("saddle", Item::new, new Item.Properties().stacksTo(1));
    public static final Item IRON_AXE = ironWeapon("iron_axe", 8.0, -3.1);

    private Items() {
    }

    private static <T extends Item> T register(String name, Function<Item.Properties, T> factory,
                                               Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(properties.setId(key)));
    }

    /** An iron tool with the attack damage and speed it adds in the main hand. */
    private static Item ironWeapon(String name, double damage, double speed) {
        // Unlike the game's iron sword and axe, these items carry no tool component, only
        // durability and the two attack modifiers.
        return register(name, Item::new, new Item.Properties()
                .durability(250)
                .repairable(IRON_INGOT)
                .enchantable(14)
                .attributes(ItemAttributeModifiers.builder()
                        .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(Item.BASE_ATTACK_DAMAGE_ID, damage,
                                AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                        .add(Attributes.ATTACK_SPEED, new AttributeModifier(Item.BASE_ATTACK_SPEED_ID, speed,
                                AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                        .build()));
    }
}

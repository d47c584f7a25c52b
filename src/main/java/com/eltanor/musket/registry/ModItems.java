/*
 * Creates and registers every mod item in static initializers, in field order, through one helper.
 * The helper builds an item registry key from a name, sets it on the properties, builds the item
 * and registers it. The musket and pistol properties are computed from MusketConfig.get() while
 * this class loads, so the items keep whatever config values exist at that moment. The armor,
 * caparison and spawn egg fields read ModArmorMaterials and ModEntities, which loads those classes
 * first.
 */
package com.eltanor.musket.registry;

import com.eltanor.musket.NapoleonicMusket;
import com.eltanor.musket.cannon.CannonItem;
import com.eltanor.musket.config.MusketConfig;
import com.eltanor.musket.item.CuirassierArmorItem;
import com.eltanor.musket.item.MusketItem;
import com.eltanor.musket.item.PistolItem;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.component.AttackRange;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.equipment.ArmorType;

/**
 * All items of the musket mod. Tweakable numbers are read from {@link MusketConfig} at
 * registration time.
 */
public final class ModItems {

    /**
     * Plain ingredient items: the musket ball stacks to 64, the barrel and stock to 16.
     */
    public static final Item MUSKET_BALL = register(
            "musket_ball", Item::new, new Item.Properties().stacksTo(64));

    public static final Item MUSKET_BARREL = register(
            "musket_barrel", Item::new, new Item.Properties().stacksTo(16));

    public static final Item MUSKET_STOCK = register(
            "musket_stock", Item::new, new Item.Properties().stacksTo(16));

    public static final MusketItem MUSKET = register(
            "musket", MusketItem::new, musketProperties());

    public static final PistolItem PISTOL = register(
            "pistol", PistolItem::new, pistolProperties());

    /**
     * The cannon item is a CannonItem that stacks to 1 and has rare rarity.
     */
    public static final CannonItem CANNON = register(
            "cannon", CannonItem::new,
            new Item.Properties().stacksTo(1).rarity(Rarity.RARE));

    /**
     * The three cannon ammunition kinds are plain items that stack to 16.
     */
    public static final Item CANNONBALL = register(
            "cannonball", Item::new, new Item.Properties().stacksTo(16));

    public static final Item CANNON_SHELL = register(
            "cannon_shell", Item::new, new Item.Properties().stacksTo(16));

    public static final Item CANISTER_SHOT = register(
            "canister_shot", Item::new, new Item.Properties().stacksTo(16));

    /**
     * humanoidArmor takes the slot, defense and durability from the cuirassier material, so the
     * four pieces differ only in ArmorType.
     */
    public static final CuirassierArmorItem CUIRASSIER_HELMET = register(
            "cuirassier_helmet", CuirassierArmorItem::new,
            new Item.Properties()
                    .humanoidArmor(ModArmorMaterials.CUIRASSIER, ArmorType.HELMET)
                    .rarity(Rarity.UNCOMMON));

    public static final CuirassierArmorItem CUIRASSIER_CUIRASS = register(
            "cuirassier_cuirass", CuirassierArmorItem::new,
            new Item.Properties()
                    .humanoidArmor(ModArmorMaterials.CUIRASSIER, ArmorType.CHESTPLATE)
                    .rarity(Rarity.UNCOMMON));

    public static final CuirassierArmorItem CUIRASSIER_BREECHES = register(
            "cuirassier_breeches", CuirassierArmorItem::new,
            new Item.Properties()
                    .humanoidArmor(ModArmorMaterials.CUIRASSIER, ArmorType.LEGGINGS)
                    .rarity(Rarity.UNCOMMON));

    public static final CuirassierArmorItem CUIRASSIER_BOOTS = register(
            "cuirassier_boots", CuirassierArmorItem::new,
            new Item.Properties()
                    .humanoidArmor(ModArmorMaterials.CUIRASSIER, ArmorType.BOOTS)
                    .rarity(Rarity.UNCOMMON));

    /** Horse armor (caparison) for cuirassier mounts. */
    public static final Item CUIRASSIER_CAPARISON = register(
            "cuirassier_caparison", Item::new,
            new Item.Properties()
                    .horseArmor(ModArmorMaterials.CUIRASSIER)
                    .rarity(Rarity.UNCOMMON));

    /**
     * Reading ModEntities.PILLAGER_CUIRASSIER here loads ModEntities, so the entity type is
     * registered before the egg that points at it.
     */
    public static final SpawnEggItem PILLAGER_CUIRASSIER_SPAWN_EGG = register(
            "pillager_cuirassier_spawn_egg", SpawnEggItem::new,
            new Item.Properties().spawnEgg(ModEntities.PILLAGER_CUIRASSIER));

    /** The whole cuirassier armor set. */
    public static final CuirassierArmorItem[] CUIRASSIER_ARMOR = {
            CUIRASSIER_HELMET, CUIRASSIER_CUIRASS, CUIRASSIER_BREECHES, CUIRASSIER_BOOTS
    };

    /**
     * Called once, while the MUSKET field initializes; changing the config afterwards does not
     * change the registered item.
     */
    private static Item.Properties musketProperties() {
        // Each modifier is the config value minus the base value. For example, a bayonetDamage of
        // 6.0 becomes +5.0 on top of the base 1.0, and a bayonetAttackSpeed of 1.6 becomes -2.4
        // from the base 4.0.
        MusketConfig config = MusketConfig.get();

        // Bayonet damage and attack speed, given as offsets from the player's base values.
        var attributes = ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE,
                        new AttributeModifier(
                                Item.BASE_ATTACK_DAMAGE_ID,
                                config.bayonetDamage - 1.0,
                                AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED,
                        new AttributeModifier(
                                Item.BASE_ATTACK_SPEED_ID,
                                config.bayonetAttackSpeed - 4.0,
                                AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .build();

        // The range component's second and fourth values are bayonetReach and bayonetReach plus 2,
        // so a reach of 3.0 gives 3.0 and 5.0.
        return new Item.Properties()
                .stacksTo(1)
                .durability(config.durability)
                .repairable(Items.IRON_INGOT)
                .enchantable(10)
                .rarity(Rarity.UNCOMMON)
                .attributes(attributes)
                // The bayonet's attack reach.
                .component(DataComponents.ATTACK_RANGE, new AttackRange(
                        0.0f, config.bayonetReach,
                        0.0f, config.bayonetReach + 2.0f,
                        0.125f, 0.5f))
                // Always present and empty (like the crossbow).
                .component(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);
    }

    /**
     * Same shape as the musket properties, but durability comes from pistolDurability and there is
     * no attribute or attack-range component, so the pistol keeps default melee values.
     */
    private static Item.Properties pistolProperties() {
        MusketConfig config = MusketConfig.get();

        // No bayonet attributes or attack range.
        return new Item.Properties()
                .stacksTo(1)
                .durability(config.pistolDurability)
                .repairable(Items.IRON_INGOT)
                .enchantable(10)
                .rarity(Rarity.UNCOMMON)
                .component(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);
    }

    /**
     * Returns the registered item as T, so each field keeps its subclass type (MusketItem,
     * PistolItem and so on) without a cast.
     */
    private static <T extends Item> T register(String name, Function<Item.Properties, T> factory, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, NapoleonicMusket.id(name));
        // setId must come before the factory runs, because constructing an Item reads its id from
        // the properties.
        T item = factory.apply(properties.setId(key));
        // The key used for setId also registers the item, so an item's id and its registry name
        // always match.
        return Registry.register(BuiltInRegistries.ITEM, key, item);
    }

    /**
     * Calling this forces class loading, which runs every register above. It has to happen while
     * the item registry still accepts entries.
     */
    public static void init() {
        // Static initializers run the registration; this just touches the class.
    }

    private ModItems() {
    }
}

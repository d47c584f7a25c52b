// Stand-in for the game's Item: a registered kind of item with default components and use hooks.
package net.minecraft.world.item;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.Level;

public class Item {
    public static final Identifier BASE_ATTACK_DAMAGE_ID = Identifier.withDefaultNamespace("base_attack_damage");
    public static final Identifier BASE_ATTACK_SPEED_ID = Identifier.withDefaultNamespace("base_attack_speed");

    private final ResourceKey<Item> id;
    private final Map<DataComponentType<?>, Object> components;

    public Item(Properties properties) {
        if (properties.id == null) throw new NullPointerException("Item id not set");
        this.id = properties.id;
        this.components = Collections.unmodifiableMap(new LinkedHashMap<>(properties.components));
    }

    /** The components every new stack of this item starts with. */
    public Map<DataComponentType<?>, Object> components() {
        return components;
    }

    /** Right-click in the air. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** Right-click on a block. */
    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** Every server tick for each stack in an entity's inventory; slot is null outside equipment slots. */
    public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> lines, TooltipFlag flag) {
    }

    /** How many ticks the item can be held in use. */
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return 0;
    }

    @Override
    public String toString() {
        return id.location().toString();
    }

    /** What a tooltip is built for. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }

    public static class Properties {
        private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
        private ResourceKey<Item> id;
        EntityType<?> spawnEggType;

        public Properties() {
            component(DataComponents.MAX_STACK_SIZE, 64);
            component(DataComponents.RARITY, Rarity.COMMON);
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int max) {
            return component(DataComponents.MAX_STACK_SIZE, max);
        }

        /** Damageable with this many uses; damageable items do not stack. */
        public Properties durability(int maxDamage) {
            component(DataComponents.MAX_DAMAGE, maxDamage);
            component(DataComponents.DAMAGE, 0);
            return stacksTo(1);
        }

        public Properties repairable(Item repairItem) {
            return component(DataComponents.REPAIRABLE, repairItem);
        }

        public Properties enchantable(int value) {
            return component(DataComponents.ENCHANTABLE, value);
        }

        public Properties rarity(Rarity rarity) {
            return component(DataComponents.RARITY, rarity);
        }

        public Properties attributes(ItemAttributeModifiers modifiers) {
            return component(DataComponents.ATTRIBUTE_MODIFIERS, modifiers);
        }

        /** Armor worn in the type's slot: durability, defence attributes and enchantability from the material. */
        public Properties humanoidArmor(ArmorMaterial material, ArmorType type) {
            durability(type.getDurability(material.durability()));
            attributes(material.createAttributes(type));
            enchantable(material.enchantmentValue());
            return component(DataComponents.EQUIPPABLE,
                    new Equippable(type.getSlot(), material.equipSound(), Optional.of(material.assetId())));
        }

        /** Horse armor: the body slot of a horse. */
        public Properties horseArmor(ArmorMaterial material) {
            attributes(material.createAttributes(ArmorType.BODY));
            component(DataComponents.EQUIPPABLE,
                    new Equippable(EquipmentSlot.BODY, material.equipSound(), Optional.of(material.assetId())));
            return stacksTo(1);
        }

        /** The entity a spawn egg made with these properties spawns. */
        public Properties spawnEgg(EntityType<?> type) {
            this.spawnEggType = type;
            return this;
        }
    }
}

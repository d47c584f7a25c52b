// Stand-in for the game's Item: a registered kind of item with default components and use hooks.
package net.minecraft.world.item;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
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
import net.minecraft.world.level.Level;

public class Item {
    public static final Identifier BASE_ATTACK_DAMAGE_ID = Identifier.withDefaultNamespace("base_attack_damage");
    public static final Identifier BASE_ATTACK_SPEED_ID = Identifier.withDefaultNamespace("base_attack_speed");

    private final ResourceKey<Item> id;
    private final Map<DataComponentType<?>, Object> components;

    public Item(Properties properties) {
        if (properties.id == null) throw new NullPointerException("Item id not set");
        this.id = properties.id;
        // Holds only what the properties set; game defaults such as max stack size read as null
        // here.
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

    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return 0;
    }

    @Override
    public String toString() {
        return id.location().toString();
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }

    /** Keeps only what something reads; stack size, rarity, enchantability and repair item are not. */
    public static class Properties {
        private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
        private ResourceKey<Item> id;
        EntityType<?> spawnEggType;

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int max) {
            return this;
        }

        /** Damageable with this many uses. */
        public Properties durability(int maxDamage) {
            // Unlike the game, this does not also limit the stack size to one.
            component(DataComponents.MAX_DAMAGE, maxDamage);
            return component(DataComponents.DAMAGE, 0);
        }

        public Properties repairable(Item repairItem) {
            return this;
        }

        public Properties enchantable(int value) {
            return this;
        }

        public Properties rarity(Rarity rarity) {
            return this;
        }

        public Properties attributes(ItemAttributeModifiers modifiers) {
            return component(DataComponents.ATTRIBUTE_MODIFIERS, modifiers);
        }

        /** Armor for the type's slot: durability and defence attributes from the material. */
        public Properties humanoidArmor(ArmorMaterial material, ArmorType type) {
            // The game also makes the item equippable in that slot; this sets no equippable
            // component.
            durability(type.getDurability(material.durability()));
            return attributes(material.createAttributes(type));
        }

        /** Horse armor: defence attributes for the body slot of a horse. */
        public Properties horseArmor(ArmorMaterial material) {
            return attributes(material.createAttributes(ArmorType.BODY));
        }

        /** The entity a spawn egg made with these properties spawns. */
        public Properties spawnEgg(EntityType<?> type) {
            this.spawnEggType = type;
            return this;
        }
    }
}

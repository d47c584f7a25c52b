// Stand-in for the game's built-in entity types, with their default attributes.
package net.minecraft.world.entity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.illager.Evoker;
import net.minecraft.world.entity.monster.illager.Pillager;
import net.minecraft.world.entity.monster.illager.Vindicator;
import net.minecraft.world.entity.player.Player;

/**
 * The game declares these constants on EntityType itself; here they sit in their own class.
 */
public final class EntityTypes {
    public static final EntityType<ItemEntity> ITEM = register("item",
            EntityType.Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F));
    /** Players are made by the host, never by their type. */
    public static final EntityType<Player> PLAYER = register("player",
            EntityType.Builder.<Player>of((type, level) -> null, MobCategory.MISC).sized(0.6F, 1.8F).eyeHeight(1.62F));
    public static final EntityType<Pillager> PILLAGER = register("pillager", illager(Pillager::new));
    public static final EntityType<Vindicator> VINDICATOR = register("vindicator", illager(Vindicator::new));
    public static final EntityType<Evoker> EVOKER = register("evoker", illager(Evoker::new));
    public static final EntityType<Ravager> RAVAGER = register("ravager",
            EntityType.Builder.<Ravager>of(Ravager::new, MobCategory.MONSTER).sized(1.95F, 2.2F));
    public static final EntityType<Vex> VEX = register("vex",
            EntityType.Builder.<Vex>of(Vex::new, MobCategory.MONSTER).sized(0.4F, 0.8F));
    public static final EntityType<Horse> HORSE = register("horse",
            EntityType.Builder.<Horse>of(Horse::new, MobCategory.CREATURE).sized(1.3965F, 1.6F));
    public static final EntityType<IronGolem> IRON_GOLEM = register("iron_golem",
            EntityType.Builder.<IronGolem>of(IronGolem::new, MobCategory.MISC).sized(1.4F, 2.7F));

    static {
        // The game takes vanilla default attributes from its own table; this stub stores them in
        // the Fabric registry when the class loads.
        FabricDefaultAttributeRegistry.register(PLAYER, Player.createAttributes());
        FabricDefaultAttributeRegistry.register(PILLAGER, Pillager.createAttributes());
        FabricDefaultAttributeRegistry.register(VINDICATOR, Vindicator.createAttributes());
        FabricDefaultAttributeRegistry.register(EVOKER, Evoker.createAttributes());
        FabricDefaultAttributeRegistry.register(RAVAGER, Ravager.createAttributes());
        FabricDefaultAttributeRegistry.register(VEX, Vex.createAttributes());
        FabricDefaultAttributeRegistry.register(HORSE, AbstractHorse.createBaseHorseAttributes());
        FabricDefaultAttributeRegistry.register(IRON_GOLEM, IronGolem.createAttributes());
    }

    private EntityTypes() {
    }

    private static <T extends Entity> EntityType.Builder<T> illager(EntityType.EntityFactory<T> factory) {
        return EntityType.Builder.of(factory, MobCategory.MONSTER).sized(0.6F, 1.95F).passengerAttachments(2.0F)
                .ridingOffset(-0.6F);
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityType.Builder<T> builder) {
        ResourceKey<EntityType<?>> key =
                ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, builder.build(key));
    }
}

/*
 * Registers the mod's entity types in static initializers, so the first access to this class
 * registers all of them. Each type gets its ResourceKey first, and that same key goes to both
 * Registry.register and the builder's build call. init then gives the three pillager types their
 * default attributes, which they need before any of them is created. Two damage-type keys are also
 * declared; they only name entries in the damage-type registry and register nothing in code.
 */
package com.eltanor.musket.registry;

import com.eltanor.musket.NapoleonicMusket;
import com.eltanor.musket.cannon.CannonEntity;
import com.eltanor.musket.cannon.CannonballEntity;
import com.eltanor.musket.cuirassier.PillagerCuirassierEntity;
import com.eltanor.musket.entity.MusketBallEntity;
import com.eltanor.musket.soldier.PillagerFusilierEntity;
import com.eltanor.musket.soldier.PillagerSapperEntity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.illager.Pillager;
import net.minecraft.world.entity.monster.illager.Vindicator;

/**
 * Registry for this mod's entity types (modern {@link ResourceKey}-first registration).
 */
public final class ModEntities {

    /**
     * The same key is used for registration and for build, so the type's id and its registry name
     * agree.
     */
    public static final ResourceKey<EntityType<?>> MUSKET_BALL_KEY =
            ResourceKey.create(Registries.ENTITY_TYPE, NapoleonicMusket.id("musket_ball"));

    /**
     * A 0.15-block box, tracked by clients within 8 chunks and synced every 10 ticks. noLootTable
     * means no loot table is tied to it.
     */
    public static final EntityType<MusketBallEntity> MUSKET_BALL =
            Registry.register(
                    BuiltInRegistries.ENTITY_TYPE,
                    MUSKET_BALL_KEY,
                    EntityType.Builder.<MusketBallEntity>of(MusketBallEntity::new, MobCategory.MISC)
                            .sized(0.15f, 0.15f)
                            .clientTrackingRange(8)
                            .updateInterval(10)
                            .noLootTable()
                            .build(MUSKET_BALL_KEY));

    public static final ResourceKey<EntityType<?>> CANNON_KEY =
            ResourceKey.create(Registries.ENTITY_TYPE, NapoleonicMusket.id("cannon"));

    /**
     * Synced every tick (updateInterval 1), unlike the musket ball's 10. noLootTable is not
     * called, so the builder's default loot table stays.
     */
    public static final EntityType<CannonEntity> CANNON =
            Registry.register(
                    BuiltInRegistries.ENTITY_TYPE,
                    CANNON_KEY,
                    EntityType.Builder.<CannonEntity>of(CannonEntity::new, MobCategory.MISC)
                            .sized(1.9f, 1.2f)
                            .clientTrackingRange(10)
                            .updateInterval(1)
                            .build(CANNON_KEY));

    public static final ResourceKey<EntityType<?>> CANNONBALL_KEY =
            ResourceKey.create(Registries.ENTITY_TYPE, NapoleonicMusket.id("cannonball"));

    /**
     * Larger than the musket ball (0.35 blocks) and tracked farther, at 16 chunks, and it also
     * syncs every tick.
     */
    public static final EntityType<CannonballEntity> CANNONBALL =
            Registry.register(
                    BuiltInRegistries.ENTITY_TYPE,
                    CANNONBALL_KEY,
                    EntityType.Builder.<CannonballEntity>of(CannonballEntity::new, MobCategory.MISC)
                            .sized(0.35f, 0.35f)
                            .clientTrackingRange(16)
                            .updateInterval(1)
                            .noLootTable()
                            .build(CANNONBALL_KEY));

    /**
     * Data-driven damage types.
     */
    public static final ResourceKey<DamageType> CANNONBALL_DAMAGE =
            ResourceKey.create(Registries.DAMAGE_TYPE, NapoleonicMusket.id("cannonball"));
    /**
     * This shares its path with the musket ball entity but lives in the damage-type registry, so
     * the two ids do not clash.
     */
    public static final ResourceKey<DamageType> MUSKET_BALL_DAMAGE =
            ResourceKey.create(Registries.DAMAGE_TYPE, NapoleonicMusket.id("musket_ball"));

    public static final ResourceKey<EntityType<?>> PILLAGER_CUIRASSIER_KEY =
            ResourceKey.create(Registries.ENTITY_TYPE, NapoleonicMusket.id("pillager_cuirassier"));

    /**
     * Uses the monster category and the same 0.6 × 1.95 humanoid box as the fusilier and sapper.
     * Its passenger attachment sits 2.0 blocks up, and ridingOffset(-0.6) lowers it when it rides.
     * Its tracking range of 10 chunks is wider than the other two.
     */
    public static final EntityType<PillagerCuirassierEntity> PILLAGER_CUIRASSIER =
            Registry.register(
                    BuiltInRegistries.ENTITY_TYPE,
                    PILLAGER_CUIRASSIER_KEY,
                    EntityType.Builder.<PillagerCuirassierEntity>of(PillagerCuirassierEntity::new, MobCategory.MONSTER)
                            .sized(0.6f, 1.95f)
                            .passengerAttachments(2.0f)
                            .ridingOffset(-0.6f)
                            .clientTrackingRange(10)
                            .build(PILLAGER_CUIRASSIER_KEY));

    public static final ResourceKey<EntityType<?>> PILLAGER_FUSILIER_KEY =
            ResourceKey.create(Registries.ENTITY_TYPE, NapoleonicMusket.id("pillager_fusilier"));

    public static final ResourceKey<EntityType<?>> PILLAGER_SAPPER_KEY =
            ResourceKey.create(Registries.ENTITY_TYPE, NapoleonicMusket.id("pillager_sapper"));

    /**
     * The only pillager type here that calls canSpawnFarFromPlayer; it is otherwise built like the
     * sapper.
     */
    public static final EntityType<PillagerFusilierEntity> PILLAGER_FUSILIER =
            Registry.register(
                    BuiltInRegistries.ENTITY_TYPE,
                    PILLAGER_FUSILIER_KEY,
                    EntityType.Builder.<PillagerFusilierEntity>of(PillagerFusilierEntity::new, MobCategory.MONSTER)
                            .canSpawnFarFromPlayer()
                            .sized(0.6f, 1.95f)
                            .passengerAttachments(2.0f)
                            .ridingOffset(-0.6f)
                            .clientTrackingRange(8)
                            .build(PILLAGER_FUSILIER_KEY));

    /**
     * Built like the fusilier except that canSpawnFarFromPlayer is not called, so the sapper keeps
     * the builder's default for that flag.
     */
    public static final EntityType<PillagerSapperEntity> PILLAGER_SAPPER =
            Registry.register(
                    BuiltInRegistries.ENTITY_TYPE,
                    PILLAGER_SAPPER_KEY,
                    EntityType.Builder.<PillagerSapperEntity>of(PillagerSapperEntity::new, MobCategory.MONSTER)
                            .sized(0.6f, 1.95f)
                            .passengerAttachments(2.0f)
                            .ridingOffset(-0.6f)
                            .clientTrackingRange(8)
                            .build(PILLAGER_SAPPER_KEY));

    /** Registers the default attributes of the pillager entities. */
    public static void init() {
        // The fusilier reuses the vanilla pillager attribute set. Reading PILLAGER_FUSILIER here
        // loads the class, so calling init alone registers every type above.
        FabricDefaultAttributeRegistry.register(PILLAGER_FUSILIER,
                Pillager.createAttributes());
        // The sapper takes the vindicator's attribute set instead of the pillager's.
        FabricDefaultAttributeRegistry.register(PILLAGER_SAPPER,
                Vindicator.createAttributes());
        // The cuirassier is the only one of the three with its own attribute builder.
        FabricDefaultAttributeRegistry.register(PILLAGER_CUIRASSIER,
                PillagerCuirassierEntity.createAttributes());
    }

    private ModEntities() {
    }
}

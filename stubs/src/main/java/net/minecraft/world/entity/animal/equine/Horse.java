// Stand-in for the game's horse: a synched coat variant on top of the horse base.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class Horse extends AbstractHorse {
    private static final EntityDataAccessor<Integer> DATA_VARIANT =
            SynchedEntityData.defineId(Horse.class, EntityDataSerializers.INT);

    public Horse(EntityType<? extends Horse> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_VARIANT, 0);
    }

    public Variant getVariant() { return Variant.values()[entityData.get(DATA_VARIANT)]; }

    public void setVariant(Variant variant) { entityData.set(DATA_VARIANT, variant.ordinal()); }

    @Override
    protected <T> boolean applyImplicitComponent(DataComponentType<T> type, T value) {
        if (type == DataComponents.HORSE_VARIANT) {
            setVariant((Variant) value);
            return true;
        }
        return super.applyImplicitComponent(type, value);
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        EntitySpawnReason reason, SpawnGroupData spawnData) {
        // Only the coat is picked here, at random for each horse. The game also picks markings,
        // and horses spawned together share one coat.
        setVariant(Variant.values()[getRandom().nextInt(Variant.values().length)]);
        return super.finalizeSpawn(level, difficulty, reason, spawnData);
    }
}

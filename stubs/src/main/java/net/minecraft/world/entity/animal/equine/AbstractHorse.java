// Stand-in for the game's horse base: tameable and ridden.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class AbstractHorse extends PathfinderMob {
    private static final EntityDataAccessor<Boolean> DATA_TAMED =
            SynchedEntityData.defineId(AbstractHorse.class, EntityDataSerializers.BOOLEAN);
    /**
     * Age is a plain unsynched field in this stub, so clients never see foals, while the game
     * keeps age in its ageable base and syncs the baby flag.
     */
    private int age;

    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createBaseHorseAttributes() {
        return Mob.createMobAttributes().add(Attributes.JUMP_STRENGTH, 0.7).add(Attributes.MAX_HEALTH, 53.0)
                .add(Attributes.MOVEMENT_SPEED, 0.225);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_TAMED, false);
    }

    public boolean isTamed() { return entityData.get(DATA_TAMED); }

    public void setTamed(boolean tamed) { entityData.set(DATA_TAMED, tamed); }

    /** Negative while a foal. */
    public void setAge(int age) { this.age = age; }

    public boolean isBaby() { return age < 0; }

    @Override
    protected boolean canAddPassenger(Entity passenger) { return getPassengers().isEmpty() && !isBaby(); }
}

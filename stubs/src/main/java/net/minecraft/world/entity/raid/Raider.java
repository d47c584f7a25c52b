// Stand-in for the game's raider: a monster that can belong to a raid wave and celebrate.
package net.minecraft.world.entity.raid;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public abstract class Raider extends Monster {
    private static final EntityDataAccessor<Boolean> IS_CELEBRATING =
            SynchedEntityData.defineId(Raider.class, EntityDataSerializers.BOOLEAN);
    private Raid raid;
    private int wave;

    protected Raider(EntityType<? extends Raider> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(IS_CELEBRATING, false);
    }

    public abstract void applyRaidBuffs(ServerLevel level, int wave, boolean isCaptain);

    /**
     * Gives null here, where the game's raider leaves this method abstract for each raider type to
     * supply.
     */
    public SoundEvent getCelebrateSound() { return null; }

    public Raid getCurrentRaid() { return raid; }

    public void setCurrentRaid(Raid raid) { this.raid = raid; }

    public int getWave() { return wave; }

    public void setWave(int wave) { this.wave = wave; }

    public boolean isCelebrating() { return entityData.get(IS_CELEBRATING); }

    public void setCelebrating(boolean celebrating) { entityData.set(IS_CELEBRATING, celebrating); }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (raid != null) {
            raid.removeFromRaid(this);
        }
    }
}

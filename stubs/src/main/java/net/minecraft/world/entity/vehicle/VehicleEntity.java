// Stand-in for the game's vehicle base: hits add up as damage; past 40 it breaks into its item.
package net.minecraft.world.entity.vehicle;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class VehicleEntity extends Entity {
    private static final EntityDataAccessor<Integer> DATA_ID_HURT =
            SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_ID_HURTDIR =
            SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> DATA_ID_DAMAGE =
            SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.FLOAT);

    protected VehicleEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_ID_HURT, 0).define(DATA_ID_HURTDIR, 1).define(DATA_ID_DAMAGE, 0.0F);
    }

    /** Hits add up as damage; a creative player's hit, or damage past 40, breaks it (else dropping its item). */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isRemoved()) {
            return true;
        }
        setHurtDir(-getHurtDir());
        setHurtTime(10);
        // The hit adds its plain amount here, but the game's vehicles add ten times the amount, so
        // this stub takes far more hits to pass 40.
        setDamage(getDamage() + amount);
        boolean creative = source.getEntity() instanceof Player player && player.hasInfiniteMaterials();
        if (creative || getDamage() > 40.0F) {
            if (!creative) {
                spawnAtLocation(level, new ItemStack(getDropItem()));
            }
            discard();
        }
        return true;
    }

    protected abstract Item getDropItem();

    public int getHurtTime() { return entityData.get(DATA_ID_HURT); }

    public void setHurtTime(int ticks) { entityData.set(DATA_ID_HURT, ticks); }

    public int getHurtDir() { return entityData.get(DATA_ID_HURTDIR); }

    public void setHurtDir(int dir) { entityData.set(DATA_ID_HURTDIR, dir); }

    public float getDamage() { return entityData.get(DATA_ID_DAMAGE); }

    public void setDamage(float damage) { entityData.set(DATA_ID_DAMAGE, damage); }
}

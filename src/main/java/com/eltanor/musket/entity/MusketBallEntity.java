/*
 * Runs a fired ball from launch to impact. Each tick the parent projectile moves it under the
 * configured gravity and a light air drag, the client draws smoke along that tick's path, and the
 * server removes the ball once it passes the configured lifetime. On impact the parent hands off
 * to the entity or block handler, which act on the server only, and onHit then discards the ball
 * so it hits just once.
 */
package com.eltanor.musket.entity;

import com.eltanor.musket.NapoleonicMusket;
import com.eltanor.musket.config.MusketConfig;
import com.eltanor.musket.registry.ModEntities;
import com.eltanor.musket.registry.ModItems;
import com.eltanor.musket.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** The projectile a firearm fires — a musket ball travelling under gravity. */
public class MusketBallEntity extends ThrowableItemProjectile {

    /** Blocks a ball shatters on hit. */
    public static final TagKey<Block> SHATTERS_ON_HIT =
            TagKey.create(Registries.BLOCK, NapoleonicMusket.id("shatters_on_hit"));

    public MusketBallEntity(EntityType<? extends MusketBallEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Builds a ball fired by shooter, who becomes the owner used for damage credit and for the
     * griefing check in onHitBlock.
     */
    public MusketBallEntity(Level level, LivingEntity shooter, ItemStack bulletItem) {
        super(ModEntities.MUSKET_BALL, shooter, level, bulletItem);
    }

    /** Damage this ball deals; defaults to the configured bullet damage. */
    private float damage = MusketConfig.get().bulletDamage;

    /**
     * Returns this so the damage can be chained onto construction; the value is stored as given,
     * with no clamping.
     */
    public MusketBallEntity withDamage(float damage) {
        this.damage = damage;
        return this;
    }

    @Override
    protected Item getDefaultItem() {
        return ModItems.MUSKET_BALL;
    }

    @Override
    protected double getDefaultGravity() {
        return MusketConfig.get().bulletGravity;
    }

    @Override
    protected float getAirDrag() {
        // Speed is multiplied by this each tick, so a ball keeps about 98% of its speed after ten
        // ticks.
        return 0.998F;
    }

    @Override
    public void tick() {
        // Taken before super.tick moves the ball, so the difference afterwards is this tick's
        // path.
        Vec3 previous = position();
        super.tick();
        if (level().isClientSide()) {
            // Leave a short smoke trail that follows the ball's actual per-tick path.
            Vec3 delta = position().subtract(previous);
            // One point per roughly 0.83 blocks, at most eight: a 2.5-block step gives (int)(3.0)
            // + 1 = 4 points, at 0, 0.25, 0.5 and 0.75 of the path.
            int steps = Math.min(8, (int) (delta.length() * 1.2) + 1);
            for (int i = 0; i < steps; i++) {
                Vec3 point = previous.add(delta.scale((double) i / steps));
                level().addParticle(ParticleTypes.SMOKE, point.x, point.y, point.z,
                        0.0, 0.005, 0.0);
            }
        } else if (tickCount > MusketConfig.get().bulletLifetimeTicks) {
            discard();
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        if (!(level() instanceof ServerLevel level)) return;

        Entity hit = result.getEntity();
        Entity owner = getOwner();
        // The ball is the direct source and its owner the causing entity, so the kill is credited
        // to the shooter.
        DamageSource source = new DamageSource(
                level.registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE)
                        .getOrThrow(ModEntities.MUSKET_BALL_DAMAGE), this, owner);

        if (hit.hurtServer(level, source, damage) && hit instanceof LivingEntity living) {
            Vec3 direction = getDeltaMovement().normalize();
            float knockback = MusketConfig.get().bulletKnockback;
            if (knockback > 0) {
                // Knockback pushes away from the vector it is given, so the negated flight
                // direction moves the target along the ball's path; this runs only when the hurt
                // call succeeded.
                living.knockback(knockback, -direction.x, -direction.z, source, knockback);
            }
        }
        level.sendParticles(ParticleTypes.CRIT, getX(), getY(), getZ(), 6, 0.1, 0.1, 0.1, 0.2);
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        super.onHitBlock(result);
        if (!(level() instanceof ServerLevel level)) return;

        BlockPos pos = result.getBlockPos();
        BlockState state = level.getBlockState(pos);
        Vec3 hit = result.getLocation();

        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state),
                hit.x, hit.y, hit.z, 14, 0.06, 0.06, 0.06, 0.15);
        level.sendParticles(ParticleTypes.SMOKE, hit.x, hit.y, hit.z, 4, 0.05, 0.05, 0.05, 0.01);
        // Pitch varies from 0.9 to 1.2 so repeated impacts don't sound identical.
        level.playSound(null, hit.x, hit.y, hit.z, ModSounds.BALL_IMPACT, SoundSource.NEUTRAL,
                1.0F, 0.9F + level.getRandom().nextFloat() * 0.3F);

        // Player shots may always break blocks; any other owner, or none, follows the mob-griefing
        // rule.
        boolean canGrief = getOwner() instanceof Player
                || level.getGameRules().get(GameRules.MOB_GRIEFING);
        if (MusketConfig.get().bulletBreaksGlass && canGrief && state.is(SHATTERS_ON_HIT)) {
            level.destroyBlock(pos, false, getOwner(), 512);
        }
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        if (!level().isClientSide()) discard();
    }
}

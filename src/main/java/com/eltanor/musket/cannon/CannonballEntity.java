/*
 * Flies one cannon round, a shell or a round shot depending on the item it carries. A shell
 * explodes on its first hit of any kind. A round shot damages and knocks back up to four entities,
 * skips off flat ground up to three times and breaks a configured number of soft blocks, then ends
 * in a small explosion that does not damage terrain. On the server each tick keeps chunks along
 * its predicted path loaded, and removes it after 600 ticks or far below the world. The firing
 * cannon is kept as an entity id, so its impact point can be reported back.
 */
package com.eltanor.musket.cannon;

import com.eltanor.musket.config.MusketConfig;
import com.eltanor.musket.registry.ModEntities;
import com.eltanor.musket.registry.ModItems;
import com.eltanor.musket.registry.ModSounds;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Projectile for a CannonEntity: heavy, drop-driven, bounces, knockback. */
public class CannonballEntity extends ThrowableItemProjectile {

    /**
     * Ids of entities already struck, so no entity is hit twice; four entries end the flight.
     */
    private final Set<Integer> hitEntities = new HashSet<>();
    /**
     * Together with bounces, a zero here marks the first contact with a block.
     */
    private int blocksBroken;
    private int bounces;
    /**
     * -1 means no cannon is known, and impacts are then not reported.
     */
    private int sourceId = -1;
    private boolean breaksBlocks = true;
    /** Server-side: chunks kept loaded ahead of this projectile, with the tick requested. */
    private final Map<Long, Integer> ticketed = new HashMap<>();

    public CannonballEntity(EntityType<? extends CannonballEntity> type, Level level) {
        super(type, level);
    }

    public CannonballEntity(Level level, Vec3 pos, CannonAmmo ammo, Entity shooter) {
        super(ModEntities.CANNONBALL, pos.x, pos.y, pos.z, level,
                new ItemStack(ammo == CannonAmmo.SHELL ? ModItems.CANNON_SHELL : ModItems.CANNONBALL));
        setOwner(shooter);
    }

    /** Block breaking is gated on mobGriefing when a non-player fired it. */
    public void setSource(CannonEntity source) {
        this.sourceId = source.getId();
        // Only a shot whose owner is not a player, on a server where mobGriefing is off, loses
        // block breaking.
        boolean mobGriefingDenied = !(getOwner() instanceof Player)
                && level() instanceof ServerLevel server
                && !server.getGameRules().get(GameRules.MOB_GRIEFING);
        this.breaksBlocks = source.breaksBlocks() && !mobGriefingDenied;
    }

    private void reportImpact(ServerLevel level, Vec3 impact) {
        // Looks the cannon up by id each time; if it is gone or the id now belongs to something
        // else, nothing is reported.
        if (sourceId >= 0 && level.getEntity(sourceId) instanceof CannonEntity source) {
            source.recordImpact(impact);
        }
    }

    public boolean isShell() {
        return getItem().is(ModItems.CANNON_SHELL);
    }

    @Override
    protected Item getDefaultItem() {
        return ModItems.CANNONBALL;
    }

    @Override
    protected double getDefaultGravity() {
        return MusketConfig.get().cannonGravity;
    }

    @Override
    protected float getAirDrag() {
        // A factor of 1.0 keeps speed unchanged, so only gravity and impacts slow the ball.
        return 1.0F; // no drag
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        return distance < 256.0D * 256.0D;
    }

    @Override
    public void tick() {
        Vec3 start = position();
        if (level() instanceof ServerLevel serverLevel) {
            // Chunks are requested before moving, so the path the ball is about to cross is
            // loaded.
            requestChunksAhead(serverLevel, 14);
            if (tickCount > 600 || getY() < level().getMinY() - 32) {
                discard();
                return;
            }
        }
        super.tick();
        if (level().isClientSide()) {
            Vec3 path = position().subtract(start);
            // One trail particle per block travelled, at most 10. A 2.5-block move gives 3
            // particles, at 0, 1/3 and 2/3 of the way.
            int steps = Math.min(10, (int) path.length() + 1);
            for (int i = 0; i < steps; i++) {
                Vec3 p = start.add(path.scale(i / (double) steps));
                level().addParticle(ParticleTypes.SMOKE, p.x, p.y, p.z, 0.0D, 0.01D, 0.0D);
                if (isShell()) {
                    level().addParticle(i % 2 == 0 ? ParticleTypes.FLAME : ParticleTypes.SMALL_FLAME, p.x, p.y, p.z, 0.0D, 0.0D, 0.0D);
                }
            }
        }
    }

    /** Keep a short chain of chunks loaded ahead of this fast projectile. */
    public void requestChunksAhead(ServerLevel level, int steps) {
        Vec3 pos = position();
        Vec3 vel = getDeltaMovement();
        double gravity = getDefaultGravity();
        // Predicts steps+1 positions, starting at the current one, by adding velocity and then
        // subtracting gravity each step.
        for (int i = 0; i <= steps; i++) {
            long key = ChunkPos.pack(BlockPos.containing(pos));
            Integer last = ticketed.get(key);
            // A chunk gets a new ticket only 20 ticks after its last request, so positions falling
            // in the same chunk don't add a ticket every tick.
            if (last == null || tickCount - last >= 20) {
                ticketed.put(key, tickCount);
                level.getChunkSource().addTicketWithRadius(TicketType.ENDER_PEARL, ChunkPos.unpack(key), 2);
            }
            pos = pos.add(vel);
            vel = vel.add(0.0D, -gravity, 0.0D);
        }
    }

    @Override
    protected boolean canHitEntity(Entity entity) {
        // Cannons are never hit, so a shot cannot strike a cannon.
        if (hitEntities.contains(entity.getId()) || entity instanceof CannonEntity) {
            return false;
        }
        // don't hit the shooter during the first ticks
        return (tickCount > 4 || entity != getOwner()) && super.canHitEntity(entity);
    }

    private DamageSource damageSource(ServerLevel level) {
        return new DamageSource(level.registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE)
                .getOrThrow(ModEntities.CANNONBALL_DAMAGE), this, getOwner());
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        if (isShell()) {
            explodeShell(level, result.getLocation());
            return;
        }
        Entity target = result.getEntity();
        hitEntities.add(target.getId());
        Vec3 velocity = getDeltaMovement();
        // Damage grows with speed and is full at 3 blocks per tick; at 1.5 it is half of
        // roundShotDamage.
        float damage = MusketConfig.get().roundShotDamage * (float) Math.min(1.0D, velocity.length() / 3.0D);
        // Knockback only follows damage that landed on a living target; passing the negated
        // direction pushes the target along the ball's flight.
        if (target.hurtServer(level, damageSource(level), damage) && target instanceof LivingEntity living) {
            Vec3 dir = velocity.normalize();
            living.knockback(1.6D, -dir.x, -dir.z, damageSource(level), 1.6F);
        }
        level.sendParticles(ParticleTypes.CRIT, target.getX(), target.getY(0.5D), target.getZ(), 20, 0.3D, 0.3D, 0.3D, 0.4D);
        // Each entity passed through costs 20% of the ball's speed.
        setDeltaMovement(velocity.scale(0.8D));
        if (hitEntities.size() >= 4) {
            impact(level, result.getLocation());
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        Vec3 loc = result.getLocation();
        if (isShell()) {
            explodeShell(level, loc);
            return;
        }
        MusketConfig config = MusketConfig.get();
        BlockPos pos = result.getBlockPos();
        BlockState state = level.getBlockState(pos);
        Vec3 velocity = getDeltaMovement();
        double speed = velocity.length();
        Direction face = result.getDirection();
        Vec3 normal = new Vec3(face.getStepX(), face.getStepY(), face.getStepZ());
        // The absolute cosine between flight and face normal: 0 for a grazing hit, 1 for a head-on
        // one.
        double steepness = Math.abs(velocity.normalize().dot(normal));

        splash(level, loc, state, 18);
        if (blocksBroken == 0 && bounces == 0) {
            reportImpact(level, loc); // first contact is the reported impact
        }

        // A flat, fast-enough hit bounces like a cannonball skipping over ground (cap 3).
        if (face == Direction.UP && steepness < 0.34D && bounces < 3 && speed > 1.2D) {
            bounces++;
            Vec3 reflected = velocity.subtract(normal.scale(2.0D * velocity.dot(normal)));
            // Reflection flips y for an upward face; (2, -0.5, 0) becomes (1.4, 0.225, 0) after
            // damping.
            setDeltaMovement(reflected.x * 0.7D, Math.abs(reflected.y) * 0.45D, reflected.z * 0.7D);
            // Lifting the ball slightly keeps its next sweep from starting inside the block it
            // just left.
            setPos(loc.x, loc.y + 0.05D, loc.z);
            level.playSound(null, loc.x, loc.y, loc.z, SoundEvents.GENERIC_EXPLODE.value(),
                    SoundSource.NEUTRAL, 1.2F, 1.8F);
            return;
        }

        float hardness = state.getDestroySpeed(level, pos);
        // A negative hardness marks an unbreakable block. Fluids, slow balls and the block cap all
        // end the flight.
        if (config.cannonBreaksBlocks && breaksBlocks && hardness >= 0.0F && hardness <= config.roundShotMaxHardness
                && blocksBroken < config.roundShotMaxBlocks && speed > 0.9D && state.getFluidState().isEmpty()) {
            blocksBroken++;
            level.destroyBlock(pos, true, getOwner(), 512);
            // Speed keeps 1 - 0.07 × (hardness + 1), and never less than 0.2; hardness 1.5 keeps
            // 0.825 of it, and hardness above about 10.4 keeps 0.2.
            setDeltaMovement(velocity.scale(Math.max(0.2D, 1.0D - (0.07D * (hardness + 1.0D)))));
            level.playSound(null, loc.x, loc.y, loc.z, ModSounds.BALL_IMPACT, SoundSource.NEUTRAL, 2.0F, 0.5F);
        } else {
            impact(level, loc);
        }
    }

    private void splash(ServerLevel level, Vec3 loc, BlockState state, int count) {
        if (!state.isAir()) {
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state), loc.x, loc.y, loc.z, count, 0.3D, 0.2D, 0.3D, 0.25D);
        }
        level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, loc.x, loc.y, loc.z, 3, 0.2D, 0.1D, 0.2D, 0.01D);
    }

    private void impact(ServerLevel level, Vec3 loc) {
        reportImpact(level, loc);
        // Power 1.2 with no fire and no block interaction, so only entities nearby are affected.
        level.explode(this, damageSource(level), null, loc.x, loc.y, loc.z, 1.2F, false, Level.ExplosionInteraction.NONE);
        discard();
    }

    private void explodeShell(ServerLevel level, Vec3 loc) {
        reportImpact(level, loc);
        MusketConfig config = MusketConfig.get();
        level.explode(this, damageSource(level), null, loc.x, loc.y, loc.z, config.shellExplosionPower, false,
                config.cannonBreaksBlocks && breaksBlocks ? Level.ExplosionInteraction.TNT : Level.ExplosionInteraction.NONE);
        discard();
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
    }
}

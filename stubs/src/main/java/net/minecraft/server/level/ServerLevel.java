// Stand-in for the game's ServerLevel: the server's flat world, its entities, particles sent and explosions.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level implements ServerLevelAccessor {
    public record Blast(float radius, ExplosionInteraction interaction) {
    }

    public final List<Blast> explosions = new ArrayList<>();

    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final GameRules gameRules = new GameRules();

    public ServerLevel() {
        super(false);
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        Difficulty d = getDifficulty();
        if (d == Difficulty.PEACEFUL) {
            return new DifficultyInstance(d, 0.0F);
        }
        // grows over the first hours of the world; no moon or inhabited time in this world
        float base = (d == Difficulty.HARD ? 1.0F : 0.75F) + Mth.clamp((getGameTime() - 72000.0F) / 1440000.0F, 0.0F, 1.0F) * 0.25F;
        return new DifficultyInstance(d, d.getId() * base);
    }

    /** @return false if an entity with that id or UUID is already in the level */
    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entities.containsKey(entity.getId()) || getEntity(entity.getUUID()) != null) {
            return false;
        }
        addToLevel(entity);
        return true;
    }

    public void tick() {
        gameTime++;
        tickEntities();
    }

    /** The server spawns no particles of its own (see sendParticles). */
    @Override
    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
    }

    /** Records the spawn. @return the players within 32 blocks */
    public <T extends ParticleOptions> int sendParticles(T options, double x, double y, double z, int count,
                                                         double xd, double yd, double zd, double speed) {
        particles.add(new SpawnedParticle(options, x, y, z, xd, yd, zd, count, speed));
        return getEntitiesOfClass(ServerPlayer.class, null, p -> p.distanceToSqr(x, y, z) <= 32.0 * 32.0).size();
    }

    /** Hurts and pushes the entities within twice the radius (not the source); TNT also breaks blocks within it. */
    public void explode(Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator,
                        double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        Vec3 center = new Vec3(x, y, z);
        double reach = radius * 2.0;
        AABB area = new AABB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1);
        for (Entity e : getEntities(source, area, e -> true)) {
            double dist = Math.sqrt(e.distanceToSqr(center)) / reach;
            if (dist > 1.0) {
                continue;
            }
            // Exposure is not checked here, so walls give no cover, while the game scales the
            // impact by the share of rays from the centre that reach the entity.
            double impact = 1.0 - dist;
            if (damageSource != null) {
                e.hurtServer(this, damageSource, (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
            }
            Vec3 push = new Vec3(e.getX() - x, e.getEyeY() - y, e.getZ() - z);
            if (push.lengthSqr() > 1.0E-8) {
                e.setDeltaMovement(e.getDeltaMovement().add(push.normalize().scale(impact)));
            }
        }
        // The fire flag is ignored and only TNT interaction breaks blocks here, while the game
        // places fire when asked and also breaks blocks for block interaction, and for mob
        // interaction under the mob griefing rule.
        boolean breaks = interaction == ExplosionInteraction.TNT;
        if (breaks) {
            int r = Mth.ceil(radius);
            int n = 2 * r + 1;
            BlockPos origin = BlockPos.containing(center);
            // Blocks are tested in a cube with only their own resistance, not along rays as in the
            // game, so a block behind a sturdier one can still break.
            for (int i = 0; i < n * n * n; i++) {
                BlockPos pos = origin.offset(i % n - r, i / n % n - r, i / (n * n) - r);
                BlockState state = getBlockState(pos);
                double d = Math.sqrt(Vec3.atCenterOf(pos).distanceToSqr(center));
                // the blast weakens by 0.75 per block travelled and by the block's resistance
                double strength = radius * (0.7 + getRandom().nextFloat() * 0.6) - d * 0.75
                        - (state.getBlock().getExplosionResistance() + 0.3) * 0.3;
                if (!state.isAir() && d <= radius && strength > 0.0 && state.getFluidState().isEmpty()) {
                    destroyBlock(pos, false, source, 512);
                }
            }
        }
        explosions.add(new Blast(radius, interaction));
        gameEvent(source, GameEvent.EXPLODE, center);
        playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 4.0F,
                (1.0F + (getRandom().nextFloat() - getRandom().nextFloat()) * 0.2F) * 0.7F);
        sendParticles(radius >= 2.0F && breaks ? ParticleTypes.EXPLOSION_EMITTER : ParticleTypes.EXPLOSION,
                x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
    }
}

// Stand-in for the game's Level: a plain flat world for the host, written from the mod's calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A flat world: bedrock at y = -64, stone up to y = -4, dirt from -3 to -1, air from y = 0 up.
 * Placed blocks live in a map over that ground. What a player would see or hear is recorded.
 */
public abstract class Level {
    public record PlayedSound(SoundEvent sound, SoundSource source, double x, double y, double z,
                              float volume, float pitch, Entity except) {
    }

    /** {@code count} 0 means one particle moving with the given speed (x/y/zd). */
    public record SpawnedParticle(ParticleOptions options, double x, double y, double z,
                                  double xd, double yd, double zd, int count, double speed) {
    }

    public record EmittedEvent(GameEvent event, Entity cause, Vec3 pos) {
    }

    /**
     * Only two of the game's explosion interactions exist here.
     */
    public enum ExplosionInteraction {
        NONE, TNT
    }

    /**
     * Sounds, particles and game events are only recorded in these lists, unlike the game's Level,
     * which sends sounds to nearby players, draws particles on the client and passes game events
     * to their listeners.
     */
    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<SpawnedParticle> particles = new ArrayList<>();
    public final List<EmittedEvent> gameEvents = new ArrayList<>();

    private final boolean clientSide;
    private final RandomSource random = RandomSource.create();
    private final Map<BlockPos, BlockState> placed = new HashMap<>();
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    protected long gameTime;
    private Difficulty difficulty = Difficulty.NORMAL;

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public RandomSource getRandom() {
        return random;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    /**
     * Fixed at -64 here, whereas the game's Level takes its minimum height from the dimension
     * type.
     */
    public int getMinY() {
        return -64;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.INSTANCE;
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = placed.get(pos);
        if (state != null) {
            return state;
        }
        int y = pos.getY();
        if (y >= 0 || y < getMinY()) {
            return Blocks.AIR.defaultBlockState();
        }
        if (y == getMinY()) {
            return Blocks.BEDROCK.defaultBlockState();
        }
        return (y < -3 ? Blocks.STONE : Blocks.DIRT).defaultBlockState();
    }

    /**
     * The flags are ignored here, while in the game they choose neighbour updates and client sync,
     * 3 doing both.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (getBlockState(pos) == state) {
            return false;
        }
        placed.put(pos.immutable(), state);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    /** Leaves the block's fluid (or air); no item drops exist in this world. */
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker, int recursionLeft) {
        // recursionLeft is ignored and no break sound or particles are made here, which the game's
        // Level sends through a level event before removing the block.
        BlockState state = getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        BlockState left = state.getFluidState().isEmpty() ? Blocks.AIR.defaultBlockState()
                : Blocks.WATER.defaultBlockState();
        if (left == state) {
            return false;
        }
        setBlock(pos, left, 3);
        gameEvent(breaker, GameEvent.BLOCK_DESTROY, pos);
        return true;
    }

    /** Walks the blocks the segment crosses, every block a full cube; the first one stopped at is hit. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        double[] o = {from.x, from.y, from.z};
        double[] d = {to.x - from.x, to.y - from.y, to.z - from.z};
        int[] b = new int[3];
        int[] s = new int[3];
        double[] step = new double[3];
        double[] next = new double[3];
        for (int i = 0; i < 3; i++) {
            b[i] = Mth.floor(o[i]);
            s[i] = (int) Math.signum(d[i]);
            step[i] = s[i] == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(d[i]);
            next[i] = s[i] == 0 ? Double.MAX_VALUE : (s[i] > 0 ? b[i] + 1 - o[i] : o[i] - b[i]) * step[i];
        }
        Direction face = nearest(-d[0], -d[1], -d[2]);
        double t = 0.0;
        boolean inside = true;
        while (true) {
            BlockPos pos = new BlockPos(b[0], b[1], b[2]);
            if (context.stopsAt(getBlockState(pos))) {
                Vec3 hit = inside ? from : new Vec3(o[0] + d[0] * t, o[1] + d[1] * t, o[2] + d[2] * t);
                return new BlockHitResult(hit, face, pos, inside);
            }
            inside = false;
            int a = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            t = next[a];
            b[a] += s[a];
            next[a] += step[a];
            // the face entered looks back along the step
            face = nearest(a == 0 ? -s[0] : 0, a == 1 ? -s[1] : 0, a == 2 ? -s[2] : 0);
            if (t > 1.0) {
                return BlockHitResult.miss(to, nearest(d[0], d[1], d[2]), BlockPos.containing(to));
            }
        }
    }

    private static Direction nearest(double x, double y, double z) {
        double ax = Math.abs(x);
        double ay = Math.abs(y);
        double az = Math.abs(z);
        if (ax >= ay && ax >= az) {
            return x > 0 ? Direction.EAST : Direction.WEST;
        }
        if (ay >= az) {
            return y > 0 ? Direction.UP : Direction.DOWN;
        }
        return z > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    /** No colliding block and no entity that blocks {@code entity} in the box. */
    public boolean noCollision(Entity entity, AABB box) {
        // Blocks count as full cubes and the world border is not checked here, unlike the game's
        // Level, which tests collision shapes and the border too.
        int x1 = Mth.floor(box.maxX - 1.0E-7);
        int y1 = Mth.floor(box.maxY - 1.0E-7);
        int z1 = Mth.floor(box.maxZ - 1.0E-7);
        for (int x = Mth.floor(box.minX); x <= x1; x++) {
            for (int y = Mth.floor(box.minY); y <= y1; y++) {
                for (int z = Mth.floor(box.minZ); z <= z1; z++) {
                    if (getBlockState(new BlockPos(x, y, z)).blocksMotion()) {
                        return false;
                    }
                }
            }
        }
        for (Entity other : getEntities(entity, box, e -> true)) {
            if (other.canBeCollidedWith(entity)) {
                return false;
            }
        }
        return true;
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public Entity getEntity(UUID uuid) {
        for (Entity e : entities.values()) {
            if (e.getUUID().equals(uuid)) {
                return e;
            }
        }
        return null;
    }

    public List<Entity> getAllEntities() {
        return new ArrayList<>(entities.values());
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        return getEntitiesOfClass(Entity.class, box, e -> e != except && filter.test(e));
    }

    /** A null box means anywhere. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (type.isInstance(e) && !e.isRemoved() && (box == null || e.getBoundingBox().intersects(box))
                    && filter.test(type.cast(e))) {
                found.add(type.cast(e));
            }
        }
        return found;
    }

    protected void addToLevel(Entity entity) {
        entities.put(entity.getId(), entity);
    }

    /** Ticks each entity not riding another (riders tick through their vehicle), then drops removed ones. */
    public void tickEntities() {
        for (Entity e : new ArrayList<>(entities.values())) {
            if (!e.isRemoved() && !e.isPassenger()) {
                e.setOldPosAndRot();
                e.tickCount++;
                e.tick();
                tickPassengers(e);
            }
        }
        entities.values().removeIf(Entity::isRemoved);
    }

    private void tickPassengers(Entity vehicle) {
        for (Entity rider : vehicle.getPassengers()) {
            if (rider.isRemoved() || rider.getVehicle() != vehicle) {
                rider.stopRiding();
                continue;
            }
            rider.setOldPosAndRot();
            rider.tickCount++;
            rider.rideTick();
            tickPassengers(rider);
        }
    }

    /** Whether a sound played here with this excepted entity reaches the player. */
    protected boolean heard(Entity except) {
        return true;
    }

    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        if (heard(except)) {
            sounds.add(new PlayedSound(sound, source, x, y, z, volume, pitch, except));
        }
    }

    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        particles.add(new SpawnedParticle(options, x, y, z, xd, yd, zd, 0, 1.0));
    }

    /**
     * overrideLimiter and alwaysShow are dropped here, though the game's client uses them to show
     * particles past its usual limits.
     */
    public void addParticle(ParticleOptions options, boolean overrideLimiter, boolean alwaysShow,
                            double x, double y, double z, double xd, double yd, double zd) {
        addParticle(options, x, y, z, xd, yd, zd);
    }

    public void gameEvent(Entity cause, GameEvent event, Vec3 pos) {
        gameEvents.add(new EmittedEvent(event, cause, pos));
    }

    public void gameEvent(Entity cause, GameEvent event, BlockPos pos) {
        gameEvent(cause, event, Vec3.atCenterOf(pos));
    }
}

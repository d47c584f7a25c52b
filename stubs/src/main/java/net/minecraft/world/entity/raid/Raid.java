// Stand-in for the game's raid: waves of vanilla raiders, sized by wave and difficulty.
package net.minecraft.world.entity.raid;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;

public class Raid {
    private final ServerLevel level;
    private final BlockPos center;
    private final int numGroups;
    private final Set<Raider> raiders = new HashSet<>();
    private int groupsSpawned;
    private boolean active = true;

    public Raid(ServerLevel level, BlockPos center) {
        this.level = level;
        this.center = center;
        this.numGroups = switch (level.getDifficulty()) {
            case EASY -> 3;
            case NORMAL -> 5;
            case HARD -> 7;
            default -> 0;
        };
    }

    public int getGroupsSpawned() { return groupsSpawned; }

    public boolean isActive() { return active; }

    /**
     * Odds here follow the difficulty, but the game's raid bases them on the raid omen level
     * instead.
     */
    public float getEnchantOdds() {
        return switch (level.getDifficulty()) {
            case NORMAL -> 0.25F;
            case HARD -> 0.5F;
            default -> 0.0F;
        };
    }

    public Set<Raider> getAllRaiders() { return Set.copyOf(raiders); }

    public int getTotalRaidersAlive() { return (int) raiders.stream().filter(Raider::isAlive).count(); }

    private boolean hasMoreWaves() { return groupsSpawned < numGroups; }

    /** Spawns the next wave at pos: for each raider type its table count plus the difficulty's extra. */
    public void spawnGroup(ServerLevel level, BlockPos pos) {
        int wave = groupsSpawned + 1;
        DifficultyInstance difficulty = level.getCurrentDifficultyAt(pos);
        for (RaiderType type : RaiderType.values()) {
            int count = getDefaultNumSpawns(type, wave, false)
                    + getPotentialBonusSpawns(type, level.getRandom(), wave, difficulty, false);
            for (int i = 0; i < count; i++) {
                Raider raider = type.entityType.create(level, EntitySpawnReason.EVENT);
                if (raider == null) {
                    break;
                }
                joinRaid(level, wave, raider, pos, false);
            }
        }
        groupsSpawned++;
    }

    private int getDefaultNumSpawns(RaiderType type, int wave, boolean bonusGroup) {
        return type.spawnsPerWave[Math.min(bonusGroup ? numGroups : wave, type.spawnsPerWave.length - 1)];
    }

    /** Pillagers and vindicators get company. */
    private int getPotentialBonusSpawns(RaiderType type, RandomSource random, int wave, DifficultyInstance difficulty,
                                        boolean bonusGroup) {
        if (type == RaiderType.RAVAGER || type == RaiderType.EVOKER) {
            return 0;
        }
        // Returns the extra count itself, where the game's raid draws a random count from zero up
        // to this value.
        return switch (difficulty.getDifficulty()) {
            case EASY -> random.nextInt(2);
            case NORMAL -> 1;
            case HARD -> 2;
            default -> 0;
        };
    }

    /** A new raider is placed at pos, finalized, buffed and added to the level. */
    public void joinRaid(ServerLevel level, int wave, Raider raider, BlockPos pos, boolean existing) {
        if (!raiders.add(raider)) {
            return;
        }
        raider.setCurrentRaid(this);
        raider.setWave(wave);
        if (!existing) {
            raider.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.getRandom().nextFloat() * 360.0F, 0.0F);
            raider.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.EVENT, null);
            raider.applyRaidBuffs(level, wave, false);
            raider.setOnGround(true);
            level.addFreshEntity(raider);
        }
    }

    public void removeFromRaid(Raider raider) {
        raiders.remove(raider);
        raider.setCurrentRaid(null);
    }

    /** The next wave comes at the centre once the last one is beaten; the raid ends when none are left. */
    public void tick() {
        // The next wave spawns on the first tick with no raiders alive, but the game's raid first
        // waits out a cooldown between waves.
        if (active && getTotalRaidersAlive() == 0) {
            if (hasMoreWaves()) {
                spawnGroup(level, center);
            } else {
                active = false;
            }
        }
    }

    public enum RaiderType {
        PILLAGER(EntityTypes.PILLAGER, 0, 3, 3, 3, 4, 4, 4, 2),
        VINDICATOR(EntityTypes.VINDICATOR, 0, 0, 2, 1, 1, 3, 2, 4),
        RAVAGER(EntityTypes.RAVAGER, 0, 0, 0, 1, 0, 1, 0, 2),
        EVOKER(EntityTypes.EVOKER, 0, 0, 0, 0, 0, 1, 1, 2);

        final EntityType<? extends Raider> entityType;
        /** Raiders of this type in each wave (index = wave number). */
        final int[] spawnsPerWave;

        RaiderType(EntityType<? extends Raider> entityType, int... spawnsPerWave) {
            this.entityType = entityType;
            this.spawnsPerWave = spawnsPerWave;
        }
    }
}

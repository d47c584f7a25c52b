/*
 * Adds cuirassier entities to a raid each time a wave spawns, sized by difficulty and wave from
 * the shared config, and scales raid group counts by the configured multiplier.
 */
package com.eltanor.musket.cuirassier;

import com.eltanor.musket.config.MusketConfig;
import com.eltanor.musket.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.raid.Raid;

/** Tabla del reclutamiento de refuerzos por oleada. */
public final class CuirassierRaids {
    public static void onWaveSpawned(Raid raid, ServerLevel level, BlockPos origin, boolean finalWave) {
        MusketConfig config = MusketConfig.get();
        Difficulty difficulty = level.getDifficulty();

        if (!config.cuirassiersInRaids || difficulty == Difficulty.PEACEFUL) {
            return;
        }

        int groups = raid.getGroupsSpawned();
        int squad = 0;

        // Below the first-wave threshold the squad stays 0. With defaults on Hard, groups 3 yields
        // 2. Peaceful has already returned above.
        if (groups >= config.cuirassierFirstWave) {
            squad = switch (difficulty) {
                case EASY -> config.cuirassiersEasy;
                case HARD -> config.cuirassiersHard;
                default -> config.cuirassiersNormal;
            };
        }

        // The final-wave bonus applies even below the threshold: with defaults, groups 2 on the
        // final wave gives a squad of 1.
        if (finalWave && config.extraCuirassierLastWave) {
            squad++;
        }

        for (int index = 0; index < squad; index++) {
            PillagerCuirassierEntity cuirassier = ModEntities.PILLAGER_CUIRASSIER.create(level, EntitySpawnReason.EVENT);
            // A failed creation ends the loop, so fewer cuirassiers than the squad size may join.
            if (cuirassier == null) {
                break;
            }

            raid.joinRaid(level, groups, cuirassier, origin, false);
        }
    }

    /** Factor de tamaño de incursión; los valores no positivos se devuelven sin cambios. */
    public static int scaleSpawns(int groups) {
        final float multiplier = MusketConfig.get().raidSizeMultiplier;
        if (groups <= 0) {
            return groups;
        }
        // Rounded to nearest: 3 groups at 2.0 give 6, and 1 group at 0.3 rounds to 0.
        return Math.max(0, Math.round(groups * multiplier));
    }

    private CuirassierRaids() {
    }
}

/*
 * Drives pillagers and vindicators through the mod's soldier behaviour in a booted test game and
 * checks the results. Each mob is made as a natural spawn, the world is ticked, and the tests
 * watch the mob's states, the level's recorded sounds, the payloads sent to the client and the
 * player's health. The game and the config string are shared by all tests. The after-each reset
 * discards every mob, restores the difficulty, the player's health and the config, so no test sees
 * another's leftovers.
 */
package com.eltanor.musket.soldier;

import static com.eltanor.musket.registry.ModSounds.*;
import static com.eltanor.musket.state.MusketStates.*;
import static org.junit.jupiter.api.Assertions.*;

import com.eltanor.musket.TestGame;
import com.eltanor.musket.item.FirearmItem;
import com.eltanor.musket.network.MusketFiredPayload;
import com.geckolib.util.GeckoLibUtil;
import java.util.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.goal.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.ChargedProjectiles;
import org.junit.jupiter.api.*;
import standin.*;

class FusilierTest {
    /**
     * The closing brace is left off so a test can append keys, such as reloadSeconds, before
     * closing the JSON.
     */
    static final String CFG = "{\"fusilierBulletDamage\":4.0,\"fusilierBayonetDamage\":3.0,\"fusilierMusketDropChance\":0.5";
    static final Game game = TestGame.boot(FusilierTest.class, CFG + "}");

    @AfterEach
    void reset() {
        // Players are kept because the shared player is the target and the measuring stick of
        // every test.
        game.level.getAllEntities().stream().filter(e -> !(e instanceof Player)).forEach(Entity::discard);
        game.level.setDifficulty(Difficulty.NORMAL);
        game.player.setHealth(20.0F);
        TestGame.reloadConfig(CFG + "}");
        game.tick(25);
    }

    /** A natural spawn, as the game makes one, dx blocks east of the player. */
    static <T extends Mob> T spawn(EntityType<?> type, double dx) {
        @SuppressWarnings("unchecked")
        T mob = (T) type.create(game.level, EntitySpawnReason.NATURAL);
        mob.snapTo(game.player.getX() + dx, 0.0, game.player.getZ(), 90.0F, 0.0F);
        // The spawn must be finalized for the mob to come equipped, which the checks made right
        // after spawning rely on.
        mob.finalizeSpawn(game.level, game.level.getCurrentDifficultyAt(mob.blockPosition()), EntitySpawnReason.NATURAL, null);
        game.level.addFreshEntity(mob);
        return mob;
    }

    static boolean heard(SoundEvent sound) {
        // Sounds are matched by identity, over everything the level has recorded since the last
        // clear.
        return game.level.sounds.stream().anyMatch(s -> s.sound() == sound);
    }

    @Test
    void fusilierAimsFiresAndReloads() {
        game.level.setDifficulty(Difficulty.HARD);
        PillagerFusilierEntity f = spawn(EntityTypes.PILLAGER, 6.0);
        ItemStack musket = f.getMainHandItem();
        assertTrue(FirearmItem.isLoaded(musket));
        assertNotNull(musket.get(GeckoLibUtil.STACK_ID));
        // This is the fusilierMusketDropChance of 0.5 from CFG.
        assertEquals(0.5F, f.getDropChance(EquipmentSlot.MAINHAND));
        int aimed = 0;
        // Both are cleared so that only the sounds and payloads of this shot count.
        game.level.sounds.clear();
        Network.sentToClient.clear();
        // The loop stops on the tick the fire sound is first heard, so aimed counts only the
        // aiming ticks before the shot, within at most 80 ticks.
        for (int t = 0; t < 80 && !heard(MUSKET_FIRE); t++) {
            game.tick();
            if (has(f, AIMING)) {
                aimed++;
                assertTrue(f.getNavigation().isDone(), "stands while aiming");
            }
        }
        assertTrue(heard(MUSKET_FIRE) && heard(MUSKET_FIRE_ECHO));
        assertTrue(aimed >= 17 && aimed <= 30, "aimed " + aimed);
        // The payload carries the fusilier's entity id and true.
        assertTrue(Network.sentToClient.contains(new MusketFiredPayload(f.getId(), true)));
        assertFalse(FirearmItem.isLoaded(musket));
        game.tick(2);
        // 20 minus the fusilierBulletDamage of 4.0 gives 16.
        assertEquals(16.0F, game.player.getHealth());
        assertTrue(has(f, RELOADING) && heard(MUSKET_LOAD_START));
        game.player.setPos(game.player.getX(), 0.0, game.player.getZ() + 100.0); // out of the way
        // No reloadSeconds is set here, so the reload runs at the default length and must end
        // within these 80 ticks.
        game.tick(80);
        assertTrue(FirearmItem.isLoaded(musket) && heard(MUSKET_COCK) && !has(f, RELOADING));
        // The reset does not move the player, so its z is put back here.
        game.player.setPos(game.player.getX(), 0.0, game.player.getZ() - 100.0);
    }

    @Test
    void fusilierStabsWalksShouldersAndRearms() {
        PillagerFusilierEntity f = spawn(EntityTypes.PILLAGER, 2.0);
        // Unlike a plain pillager, the fusilier has no crossbow attack goal.
        assertTrue(f.getGoalSelector().getAvailableGoals().stream().noneMatch(RangedCrossbowAttackGoal.class::isInstance));
        // Unloaded with a long reload, so no shot lands between the stabs of a reloading fusilier.
        TestGame.reloadConfig(CFG + ",\"reloadSeconds\":100.0}");
        f.getMainHandItem().set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);
        f.setTarget(game.player);
        List<Integer> stabs = new ArrayList<>();
        double x = game.player.getX();
        for (int t = 0; t < 80; t++) {
            // Both hold their ground: no knockback, no stroll, no grace ticks, so each hit shows in full.
            game.player.setPos(x, 0.0, game.player.getZ());
            f.setPos(x + 2.0, 0.0, game.player.getZ());
            game.player.invulnerableTime = 0;
            float health = game.player.getHealth();
            game.tick();
            // A tick counts as a stab only when health drops by exactly 3.0, the
            // fusilierBayonetDamage, so a 4.0 bullet hit is not counted.
            if (health - game.player.getHealth() == 3.0F)
                stabs.add(t);
        }
        assertTrue(stabs.size() >= 2, "stabs at " + stabs);
        for (int i = 1; i < stabs.size(); i++)
            assertEquals(22, stabs.get(i) - stabs.get(i - 1), "stabs at " + stabs);
        // The value read through MusketStates is nonzero while the fusilier lives and 0 once it is
        // discarded.
        assertNotEquals(0, get(f));
        f.discard();
        assertEquals(0, get(f));

        PillagerFusilierEntity far = spawn(EntityTypes.PILLAGER, 40.0);
        far.setLeftHanded(true);
        // A plain crossbow is handed over. After one tick the test expects it to be replaced by a
        // loaded firearm, with the fusilier back to right-handed.
        far.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.CROSSBOW));
        game.tick();
        assertTrue(FirearmItem.isLoaded(far.getMainHandItem()) && !far.isLeftHanded());
        assertTrue(has(far, SHOULDERED));
        far.setPos(game.player.getX() + 28.0, 0.0, game.player.getZ());
        // The fusilier waits at 28 blocks for up to 60 ticks to pick up the player as its target.
        for (int t = 0; t < 60 && far.getTarget() == null; t++)
            game.tick();
        double start = far.distanceTo(game.player);
        game.tick(10);
        // Over 10 ticks it must close at least one block.
        assertTrue(far.distanceTo(game.player) < start - 1.0, "walks toward a far target");
        assertFalse(has(far, SHOULDERED) || has(far, AIMING));
    }

    @Test
    void sapperFightsInMeleeRightHanded() {
        // A natural vindicator comes as a sapper.
        PillagerSapperEntity s = spawn(EntityTypes.VINDICATOR, 6.0);
        s.setLeftHanded(true);
        // The loop ticks until the player first takes damage, or for 100 ticks.
        for (int t = 0; t < 100 && game.player.getHealth() == 20.0F; t++)
            game.tick();
        assertTrue(game.player.getHealth() < 20.0F);
        assertSame(s, game.player.getLastHurtByMob());
        assertFalse(s.isLeftHanded());
    }
}

/*
 * Tests the mounted pillager that the cuirassier spawn egg creates: its gear and drop chances, its
 * horse's gear and stats, the cock-then-fire pistol cycle, a shot dropped when sight is lost, and
 * a saved pistol cooldown, along with refused riders and no second horse. All tests share one
 * booted game whose config sets the numbers the assertions check. eggAt spawns the mob by pressing
 * the use key on a ground block. tickUntil moves time forward while holding the player in place.
 * reset removes every non-player entity after each test, so eggAt's findFirst only sees the
 * cuirassier just spawned.
 */
package com.eltanor.musket.cuirassier;

import static net.minecraft.world.entity.EquipmentSlot.*;
import static com.eltanor.musket.registry.ModSounds.*;
import static org.junit.jupiter.api.Assertions.*;

import com.eltanor.musket.TestGame;
import com.eltanor.musket.network.MusketFiredPayload;
import com.eltanor.musket.registry.*;
import net.minecraft.core.*;
import net.minecraft.sounds.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.equine.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.*;
import java.util.List;
import org.junit.jupiter.api.*;
import standin.*;

class CuirassierTest {
    /**
     * These config values feed later assertions: pistol damage 4.5 leaves the player at 20 - 4.5 =
     * 15.5, horse speed 0.4 is read back from the horse, drop chances are 0.5 for armor and 0.25
     * for the pistol, and reload 30 to 40 ticks gives a saved cooldown of 35 plus or minus 5.
     */
    static final Game game = TestGame.boot(CuirassierTest.class, "{\"cuirassierPistolDamage\":4.5,\"cuirassierHorseSpeed\":0.4,"
            + "\"cuirassierArmorDropChance\":0.5,\"cuirassierPistolDropChance\":0.25,"
            + "\"cuirassierReloadMinTicks\":30,\"cuirassierReloadMaxTicks\":40}");

    @AfterEach
    void reset() {
        // Horses, golems and cuirassiers all go, so a leftover cuirassier can't be found by the
        // next eggAt.
        game.level.getAllEntities().stream().filter(e -> !(e instanceof Player)).forEach(Entity::discard);
        game.level.setDifficulty(Difficulty.NORMAL);
        game.player.setHealth(20.0F);
    }

    /**
     * Aims the crosshair at the top face of the block at y -1, dx blocks along x from the player,
     * and holds use for one tick with the egg in hand; orElseThrow fails the test if nothing
     * spawned.
     */
    static PillagerCuirassierEntity eggAt(double dx) {
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PILLAGER_CUIRASSIER_SPAWN_EGG));
        BlockPos ground = BlockPos.containing(game.player.getX() + dx, -1, game.player.getZ());
        game.minecraft.hitResult = new BlockHitResult(Vec3.atCenterOf(ground), Direction.UP, ground, false);
        game.minecraft.options.keyUse.press();
        game.tick();
        game.minecraft.options.keyUse.release();
        // Clears the block target so later ticks don't act on it.
        game.minecraft.hitResult = null;
        return game.level.getAllEntities().stream().filter(PillagerCuirassierEntity.class::isInstance)
                .map(PillagerCuirassierEntity.class::cast).findFirst().orElseThrow();
    }

    /**
     * Counts every play of the sound recorded since the list was last cleared, so counts add up
     * across calls.
     */
    static long heard(SoundEvent sound) {
        return game.level.sounds.stream().filter(s -> s.sound() == sound).count();
    }

    /** Ticks with the player standing firm (no knockback or grace ticks) until the sound is heard. */
    static int tickUntil(SoundEvent sound, int max) {
        double x = game.player.getX();
        // The check comes before each tick, so a sound already in the list returns 0 at once, and
        // a sound heard after t ticks returns t.
        for (int t = 0; t < max; t++) {
            if (heard(sound) > 0)
                return t;
            // Puts the player back on x and y each tick to undo knockback, and zeroes
            // invulnerableTime so each hit deals its full damage.
            game.player.setPos(x, 0.0, game.player.getZ());
            game.player.invulnerableTime = 0;
            game.tick();
        }
        return -1;
    }

    @Test
    void eggCuirassierRidesWarHorseAimsAndFires() {
        game.level.setDifficulty(Difficulty.HARD);
        // Clears recorded sounds and payloads so the counts and the contains check cover only this
        // test.
        game.level.sounds.clear();
        Network.sentToClient.clear();
        PillagerCuirassierEntity c = eggAt(15.0);
        EquipmentSlot[] slots = {MAINHAND, OFFHAND, HEAD, CHEST, LEGS, FEET};
        Item[] items = {Items.IRON_SWORD, ModItems.PISTOL, ModItems.CUIRASSIER_ARMOR[0], ModItems.CUIRASSIER_ARMOR[1],
                ModItems.CUIRASSIER_ARMOR[2], ModItems.CUIRASSIER_ARMOR[3]};
        for (int i = 0; i < 6; i++) {
            assertSame(items[i], c.getItemBySlot(slots[i]).getItem());
            // Sword in the main hand never drops, the pistol uses the configured 0.25, and the
            // four armor slots use 0.5.
            assertEquals(i == 0 ? 0 : i == 1 ? 0.25F : 0.5F, c.getDropChance(slots[i]));
        }
        Horse h = assertInstanceOf(Horse.class, c.getVehicle());
        assertTrue(game.level.getAllEntities().contains(h) && h.isTamed() && !h.isBaby());
        assertTrue(h.getVariant() == Variant.BLACK || h.getVariant() == Variant.DARK_BROWN);
        assertSame(ModItems.CUIRASSIER_CAPARISON, h.getItemBySlot(BODY).getItem());
        // The saddle must be present, and both the saddle and the caparison must have drop chances
        // above 1.0.
        assertTrue(h.getDropChance(SADDLE) > 1.0F && h.getDropChance(BODY) > 1.0F && !h.getItemBySlot(SADDLE).isEmpty());
        assertEquals(List.of(30f, 30f), List.of(h.getHealth(), h.getMaxHealth()));
        assertEquals(0.4, h.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
        assertEquals(0.8, h.getAttributeValue(Attributes.JUMP_STRENGTH), 1e-6);

        // Waits up to 60 ticks for the cock sound, then expects aiming on the server and on the
        // tracked client copy.
        assertTrue(tickUntil(MUSKET_COCK, 60) >= 0 && c.isAiming());
        assertTrue(((PillagerCuirassierEntity) Tracker.clientCopy(c)).isAiming());
        assertTrue((c.getCuirassierState() & PillagerCuirassierEntity.STATE_CHARGING) != 0);
        // Taking the player as target gives exactly one celebrate cry.
        assertEquals(1, heard(SoundEvents.PILLAGER_CELEBRATE));
        // The cock sound is already in the list, so tickUntil counts from that tick: the shot must
        // come exactly 15 ticks after cocking.
        assertEquals(15, tickUntil(MUSKET_FIRE, 30));
        // Two more ticks let the fired payload and the triggered animation reach the client side.
        game.tick(2);
        assertTrue(Network.sentToClient.contains(new MusketFiredPayload(c.getId(), false)));
        // 20 health minus the configured 4.5 damage.
        assertEquals(15.5F, game.player.getHealth());
        assertFalse(c.isAiming() || c.pistolReady());
        assertEquals("fire", ((PillagerCuirassierEntity) Tracker.clientCopy(c)).getAnimatableManager()
                .getAnimationControllers().get(PillagerCuirassierEntity.ACTIONS).getTriggeredAnimation());
        // Once the pistol is spent, the cuirassier closes in and its melee swing plays the sweep
        // sound.
        assertTrue(tickUntil(SoundEvents.PLAYER_ATTACK_SWEEP, 60) >= 0, "slashes in melee");
    }

    @Test
    void sightLostOnLastAimTickDropsTheShot() {
        game.level.sounds.clear();
        PillagerCuirassierEntity c = eggAt(20.0);
        // Cocks at 20 blocks, then spends 14 ticks of the 15-tick aim without firing.
        tickUntil(MUSKET_COCK, 60);
        tickUntil(MUSKET_FIRE, 14);
        // Puts the wall column halfway between the two on x; for example, mob at x 20.5 and player
        // at 0.5 give x 10.
        int wallX = (int) Math.floor((c.getX() + game.player.getX()) / 2);
        wall(wallX, Blocks.STONE);
        game.tick();
        // With max 1, tickUntil checks before it ticks, so this confirms the fifteenth tick above
        // fired nothing.
        assertTrue(tickUntil(MUSKET_FIRE, 1) < 0);
        // The shot is dropped but kept: aim ends and the pistol stays ready.
        assertTrue(!c.isAiming() && c.pistolReady());
        // Blocks are not cleared by reset, so the wall is removed here.
        wall(wallX, Blocks.AIR);
    }

    static void wall(int x, Block b) {
        // Five blocks high, y 0 to 4, on the player's z row, tall enough to block sight between
        // the two.
        for (int y = 0; y < 5; y++) game.level.setBlockAndUpdate(BlockPos.containing(x, y, game.player.getZ()), b.defaultBlockState());
    }

    @Test
    void cooldownIsSavedNothingRidesHimAndNoSecondHorse() {
        game.level.sounds.clear();
        PillagerCuirassierEntity c = eggAt(8.0);
        // Fires directly without the aim cycle, so the cooldown is set before saving.
        c.firePistol(game.player);
        ValueOutput saved = new ValueOutput();
        c.saveWithoutId(saved);
        // The saved cooldown must lie in the configured 30 to 40 tick range.
        assertEquals(35, saved.toInput().getIntOr("PistolCooldown", -1), 5);
        // A fresh cuirassier made for loading starts ready, and loading the saved data gives it
        // back the cooldown.
        PillagerCuirassierEntity loaded = ModEntities.PILLAGER_CUIRASSIER.create(game.level, EntitySpawnReason.LOAD);
        assertTrue(loaded.pistolReady());
        loaded.load(saved.toInput());
        assertFalse(loaded.pistolReady());

        assertFalse(game.player.startRiding(c));
        var golem = EntityTypes.IRON_GOLEM.create(game.level, EntitySpawnReason.COMMAND);
        golem.setPos(c.getX() + 3.0, 0.0, c.getZ());
        game.level.addFreshEntity(golem);
        // Two target changes within a few ticks, first to a golem and then to the player.
        c.setTarget(golem);
        game.tick();
        c.setTarget(game.player);
        game.tick(5);
        assertEquals(1, heard(SoundEvents.PILLAGER_CELEBRATE), "one cry per new target, at most every 200 ticks");
        Entity horse = c.getVehicle();
        // Finalizing a mounted cuirassier again keeps its horse instead of adding a second one.
        c.finalizeSpawn(game.level, game.level.getCurrentDifficultyAt(c.blockPosition()), EntitySpawnReason.NATURAL, null);
        assertSame(horse, c.getVehicle());
        // The loaded copy has no horse, and finalizing it with CONVERSION must not add one.
        loaded.finalizeSpawn(game.level, game.level.getCurrentDifficultyAt(c.blockPosition()), EntitySpawnReason.CONVERSION, null);
        assertNull(loaded.getVehicle());
    }
}

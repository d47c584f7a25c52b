/*
 * Exercises the bayonet through the client key bindings of one booted game: stabbing a horse
 * placed ahead, charging while sprinting, the rules that end a charge, the cooldowns, and their
 * loss on reconnect. Each test starts from setUp's pose: player at the origin looking down with a
 * fresh musket, 25 ticks later so no cooldown is still running, and a new horse. tearDown releases
 * every key, discards the horse and empties hands, slot and messages so no state leaks into the
 * next test. The charge assertions count ticks against the chargeMaxTicks and chargeCooldownTicks
 * set in the boot config.
 */
package com.eltanor.musket.bayonet;

import static com.eltanor.musket.client.MusketInput.*;
import static com.eltanor.musket.state.MusketStates.*;
import static net.minecraft.world.InteractionHand.*;
import static org.junit.jupiter.api.Assertions.*;

import com.eltanor.musket.TestGame;
import com.eltanor.musket.network.MusketActionPayload;
import com.eltanor.musket.registry.ModItems;
import com.geckolib.animatable.GeoItem;
import java.util.UUID;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.*;
import net.minecraft.sounds.*;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.*;
import standin.Game;

class BayonetTest {
    /**
     * The config is written before the game starts; chargeMaxTicks 12 and chargeCooldownTicks 20
     * are the values the charge tests time their ticks against.
     */
    static final Game game = TestGame.boot(BayonetTest.class, "{\"chargeMaxTicks\": 12, \"chargeCooldownTicks\": 20}");
    static final net.minecraft.client.Options keys = game.minecraft.options;
    Horse horse;

    @BeforeEach
    void setUp() {
        game.player.snapTo(0.5, 0, 0.5, 0, 20);
        game.minecraft.player.setYRot(0);
        // rejoin sets this same pitch again on the new client player.
        game.minecraft.player.setXRot(20);
        game.player.setItemInHand(MAIN_HAND, new ItemStack(ModItems.MUSKET));
        game.tick(25); // past every cooldown
        horse = new Horse(EntityTypes.HORSE, game.level);
        // A new horse per test, discarded in tearDown, so each stab lands on an unhurt target.
        game.level.addFreshEntity(horse);
        // Cleared so heard() only sees sounds made during this test.
        game.level.sounds.clear();
    }

    static void releaseKeys() {
        // BAYONET is included because startCharge presses it and several tests end with it still
        // held.
        for (var key : new KeyMapping[] {keys.keyUp, keys.keySprint, keys.keyJump, BAYONET}) key.release();
    }

    @AfterEach
    void tearDown() {
        releaseKeys();
        // Ticks after the release so the game sees the keys up before the horse and the items are
        // removed.
        game.tick(2);
        horse.discard();
        // The ender test switches to slot 1, so the selection is put back here.
        game.player.getInventory().setSelectedSlot(0);
        game.player.setItemInHand(MAIN_HAND, ItemStack.EMPTY);
        game.player.setItemInHand(OFF_HAND, ItemStack.EMPTY);
        game.player.messages.clear();
        game.tick();
    }

    static void click(KeyMapping key) {
        key.press();
        game.tick();
        key.release();
    }

    /** Puts the horse still 2.5 blocks ahead, stabs and returns the damage it took. */
    float stab() {
        // Yaw 180 turns the horse toward the player, and its motion is zeroed so it is still 2.5
        // blocks ahead when the stab lands; a return of 0 means no hit.
        horse.snapTo(0.5, 0, game.player.getZ() + 2.5, 180, 0);
        horse.setDeltaMovement(Vec3.ZERO);
        float before = horse.getHealth();
        click(BAYONET);
        // One more tick so the damage from the stab shows in the horse's health before it is read.
        game.tick();
        return before - horse.getHealth();
    }

    static void startCharge() {
        // setDown keeps forward and sprint held across ticks, unlike click; pressing BAYONET while
        // sprinting is what starts a charge.
        keys.keyUp.setDown(true);
        keys.keySprint.setDown(true);
        BAYONET.press();
        game.tick();
    }

    static boolean charging() {
        // Both the synced CHARGING flag and the server's own charge state must hold, so a desync
        // fails the check.
        return has(game.player, CHARGING) && BayonetServer.isCharging(game.player);
    }

    static boolean heard(SoundEvent sound) {
        return game.level.sounds.stream().anyMatch(s -> s.sound() == sound);
    }

    @Test
    void theBayonetKeyStabsWhatIsInFront() {
        ItemStack musket = game.player.getMainHandItem();
        assertEquals(7, stab(), 1e-4F);
        assertTrue(heard(SoundEvents.SPEAR_ATTACK) && heard(SoundEvents.SPEAR_HIT));
        // The held stack's GeckoLib action controller must have triggered bayonet_thrust.
        assertEquals("bayonet_thrust", ModItems.MUSKET.getAnimatableInstanceCache().getManagerForId(GeoItem.getOrAssignId(musket, game.level))
                .getAnimationControllers().get("action").getTriggeredAnimation());
    }

    @Test
    void aStabNeedsAFreeMusketInTheMainHandAndWaitsForItsCooldown() {
        ItemStack musket = game.player.getMainHandItem();
        game.player.setItemInHand(MAIN_HAND, new ItemStack(ModItems.PISTOL));
        game.player.setItemInHand(OFF_HAND, musket);
        // Each refused case below must deal 0, and the message names which rule refused it.
        assertEquals(0, stab(), "pistol, musket in the offhand");
        game.player.setItemInHand(OFF_HAND, ItemStack.EMPTY);
        game.player.setItemInHand(MAIN_HAND, musket);
        game.player.setSpectator(true);
        assertEquals(0, stab(), "spectator");
        game.player.setSpectator(false);
        game.player.startUsingItem(MAIN_HAND);
        assertEquals(0, stab(), "using");
        game.player.stopUsingItem();
        click(SHOULDER);
        assertTrue(has(game.player, SHOULDERED));
        assertEquals(0, stab(), "shouldered");
        // A second SHOULDER click lowers the musket again, so the next stab may land.
        click(SHOULDER);

        assertEquals(7, stab(), 1e-4F);
        game.tick(10); // 12 ticks after the first: the horse could be hurt again, the cooldown (14) holds
        assertEquals(0, stab(), "cooldown");
        game.tick(2);
        assertEquals(7, stab(), 1e-4F);
    }

    @Test
    void sprintingWithTheKeyHeldChargesUntilItIsReleased() {
        // Five blocks ahead, so the charge reaches the horse within the five ticks below.
        horse.snapTo(0.5, 0, 5, 180, 0);
        startCharge();
        assertTrue(charging());
        assertTrue(heard(SoundEvents.SPEAR_USE));
        assertTrue(game.player.hasEffect(MobEffects.SPEED));
        game.tick(5);
        assertTrue(has(game.minecraft.player, CHARGING));
        // Exactly one charge hit, the stab's 7 scaled by 1.15, so the horse was struck once in
        // those ticks.
        assertEquals(53 - 7 * 1.15F, horse.getHealth(), 1e-3F);
        assertTrue(heard(SoundEvents.SPEAR_HIT));

        BAYONET.release();
        game.tick(2);
        // The release ends the charge on both server and client within two ticks.
        assertFalse(charging() || has(game.minecraft.player, CHARGING));
        game.tick(5);
        assertFalse(game.player.hasEffect(MobEffects.SPEED));
    }

    @Test
    void aChargeEndsAsTheRulesSayAndThenCoolsDown() {
        // Each ender must stop the charge in one tick; after each, health, slot and keys are
        // restored and 25 ticks pass so the 20-tick cooldown is over before the next start.
        Runnable[] enders = {
                () -> keys.keyUp.setDown(false), // stops sprinting
                () -> keys.keyJump.setDown(true),
                () -> game.player.setHealth(0),
                () -> game.player.getInventory().setSelectedSlot(1) // musket put away, key still held
        };
        for (int i = 0; i < enders.length; i++) {
            startCharge();
            assertTrue(charging());
            enders[i].run();
            game.tick();
            assertFalse(charging(), "ender " + i);
            game.player.setHealth(20);
            game.player.getInventory().setSelectedSlot(0);
            keys.keyJump.release();
            BAYONET.release();
            game.tick(25);
        }

        startCharge(); // runs out after chargeMaxTicks (12); a second start halfway does not restart it
        game.tick(5);
        ClientPlayNetworking.send(new MusketActionPayload(1));
        game.tick(6);
        // After 1 + 5 + 6 = 12 ticks the charge still runs, and the 13th tick ends it; a restart
        // at tick 6 would have kept it going.
        assertTrue(charging());
        game.tick();
        assertFalse(charging());

        BAYONET.release();
        game.tick();
        startCharge();
        // Started right after the end, the cooldown refuses the charge and sends a gray chat line
        // with the translated cooldown text.
        assertFalse(charging());
        var message = game.player.messages.get(game.player.messages.size() - 1);
        assertEquals(Component.translatable("message.napoleonic-musket.bayonet_cooldown").getString(), message.getString());
        assertEquals(TextColor.fromLegacyFormat(ChatFormatting.GRAY), message.getStyle().getColor());
    }

    @Test
    void aDisconnectForgetsTheChargeAndTheCooldowns() {
        UUID id = game.player.getUUID();
        assertEquals(7, stab(), 1e-4F);
        startCharge();
        rejoin(id);
        assertFalse(charging());
        // get returns the player's state bits, all clear after the rejoin.
        assertEquals(0, get(game.player));
        assertEquals(7, stab(), 1e-4F, "stab cooldown forgotten");

        startCharge();
        BAYONET.release();
        game.tick();
        rejoin(id);
        startCharge();
        assertTrue(charging(), "charge cooldown forgotten");
    }

    /**
     * Rejoins with the same UUID on both server and client copies, so the passing checks show the
     * charge and cooldowns were dropped on disconnect and not merely left under an old id.
     */
    void rejoin(UUID id) {
        releaseKeys();
        game.disconnect();
        game.join();
        game.player.setUUID(id);
        game.minecraft.player.setUUID(id);
        game.minecraft.player.setXRot(20);
        game.player.setItemInHand(MAIN_HAND, new ItemStack(ModItems.MUSKET));
        // Clears the horse's hurt immunity from the earlier stab so the next stab can deal damage.
        horse.invulnerableTime = 0;
        game.tick(); // the client copy gets the musket
    }
}

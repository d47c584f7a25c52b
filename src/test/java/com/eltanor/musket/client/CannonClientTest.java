/*
 * Drives the client side of cannon fire in one shared test game and checks what the player sees.
 * It fires either by pressing attack while riding or by sending CannonFiredPayload packets
 * straight to the client. After ticking the game, it reads the client particle list, the last
 * player message, the camera type, and the private shake fields of MusketEffects. The game and
 * options outlive each test, so tidy puts the camera, config and crew helpers back after every
 * one.
 */
package com.eltanor.musket.client;

import static com.eltanor.musket.cannon.Crew.*;
import static net.minecraft.client.CameraType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.eltanor.musket.TestGame;
import com.eltanor.musket.cannon.*;
import com.eltanor.musket.network.CannonFiredPayload;
import com.eltanor.musket.registry.ModItems;
import java.util.List;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.*;
import net.minecraft.core.particles.*;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.*;
import standin.*;

class CannonClientTest {
    /**
     * Booted once for the class, so every test sees the world, player and cannons the previous
     * tests left behind.
     */
    static final Game G = TestGame.boot(CannonClientTest.class);
    static final Options O = G.minecraft.options;

    /**
     * Runs after each test so that no camera type, config value or crew state leaks into the next
     * test's assertions.
     */
    @AfterEach
    void tidy() {
        O.setCameraType(FIRST_PERSON);
        TestGame.reloadConfig("{}");
        reset();
    }

    /**
     * Reads a private static field of MusketEffects by reflection and widens whatever Number it
     * holds to float; it throws if the field name no longer exists.
     */
    static float shake(String field) throws Exception {
        var f = MusketEffects.class.getDeclaredField(field);
        f.setAccessible(true);
        return ((Number) f.get(null)).floatValue();
    }

    /**
     * Maps each recorded client spawn to its options, so plain types such as FLAME compare
     * directly and richer options such as the flash colour can be pattern-matched.
     */
    static List<?> seen() { return G.minecraft.level.particles.stream().map(Level.SpawnedParticle::options).toList(); }

    /**
     * Text of the newest player message; it throws if no message has been added yet.
     */
    static String hud() { return G.minecraft.player.messages.get(G.minecraft.player.messages.size() - 1).getString(); }

    /**
     * Sends the fire packet for cannon c with the given gunner id and with z as the value the
     * distance tests vary, then ticks and returns the camera type the client is left with.
     */
    static CameraType shot(CannonEntity c, int gunner, double z, int ticks) {
        ServerPlayNetworking.send(p(), new CannonFiredPayload(c.getId(), 0.5, 0, z, 0, 0, 1, 1, gunner));
        G.tick(ticks);
        return O.getCameraType();
    }

    @Test
    void riderShotFlashesShakesAndSwingsTheCamera() throws Exception {
        var c = load(place(0.5, 4.5), ModItems.CANNONBALL);
        use(c);
        O.keyAttack.press(); G.tick(12);
        // Clearing and ticking once leaves only what that single tick spawned, and the client
        // copy's fire time is one tick back, so the effects arrive on the tick after the shot.
        G.minecraft.level.particles.clear(); G.tick();
        assertEquals(G.level.getGameTime() - 1, ((CannonEntity) Tracker.clientCopy(c)).lastFireTime);
        assertTrue(seen().stream().anyMatch(o -> o instanceof ColorParticleOption f && f.type() == ParticleTypes.FLASH));
        assertTrue(seen().containsAll(List.of(ParticleTypes.EXPLOSION, ParticleTypes.FLAME, ParticleTypes.WHITE_SMOKE)));
        assertEquals(THIRD_PERSON_BACK, O.getCameraType());
        // A rider right at the cannon gets the full 4.5 shake strength.
        assertEquals(4.5f, shake("shakeStrength"));
    }

    @Test
    void cameraIsGivenBackOnlyIfTakenAndOthersShakeLessWithDistance() throws Exception {
        var c = place(0.5, 4.5);
        int me = p().getId();
        // The gunner's own shot still holds the swung camera 44 ticks later.
        assertEquals(THIRD_PERSON_BACK, shot(c, me, 5, 44));
        // One tick later the camera is back in first person, and a far shot by gunner -1 does not
        // swing it.
        assertEquals(FIRST_PERSON, shot(c, -1, 99, 1));
        shot(c, me, 5, 1);
        // The player changes the view while the swing is active, so the camera is not put back: it
        // stays where the player set it.
        O.setCameraType(THIRD_PERSON_FRONT);
        assertEquals(THIRD_PERSON_FRONT, shot(c, -1, 99, 50));
        // Starting from third-person-back, nothing is taken, so 50 ticks later the camera is left
        // in that view.
        O.setCameraType(THIRD_PERSON_BACK);
        assertEquals(THIRD_PERSON_BACK, shot(c, me, 5, 50));
        O.setCameraType(FIRST_PERSON);
        // At distance 13 even the gunner's camera does not swing.
        assertEquals(FIRST_PERSON, shot(c, me, 13, 15));
        // With the config key off, the swing is skipped entirely.
        TestGame.reloadConfig("{\"cannonThirdPersonCamera\":false}");
        assertEquals(FIRST_PERSON, shot(c, me, 5, 15));
        shot(c, -1, 30.5, 1);
        // Worked number: at 30.5 the shake falls from 4.5 to 0.75. The 15 ticks let it run out, so
        // the check at 60.5 is not looking at leftover shake.
        assertEquals(0.75f, shake("shakeStrength"), 1e-4); G.tick(15);
        shot(c, -1, 60.5, 1);
        // At 60.5 the shot is too far to start any shake.
        assertEquals(0, shake("shakeTicksLeft"));
    }

    @Test
    void ridingShowsThePathAndTheStateLine() {
        var c = place(0.5, 4.5);
        use(c);
        // Clearing both lists means the next four ticks are counted on their own; they add exactly
        // one state line.
        G.minecraft.player.messages.clear();
        G.minecraft.level.particles.clear(); G.tick(4);
        assertEquals(1, G.minecraft.player.messages.size());
        assertTrue(hud().matches("Elevation \\+3\\.0°  ·  Range \\d+ m  ·  Empty"), hud());
        // The aiming path is drawn as 34 dust particles of scale 1.8.
        assertEquals(34, seen().stream().filter(o -> o instanceof DustParticleOptions d && d.scale() == 1.8f).count());
        p().getAbilities().instabuild = true;
        MusketInput.RELOAD.press(); G.tick(8);
        // After 8 ticks the loading bar is full at ten squares; 96 more ticks finish the load.
        assertTrue(hud().matches(".*Loading ■{10}"), hud()); G.tick(96);
        assertTrue(hud().endsWith("Round Shot"));
        O.keyAttack.press(); G.tick(4);
        assertTrue(hud().endsWith("FUSE LIT"));
        // With zero gravity the range part of the line reads far instead of a number of metres.
        TestGame.reloadConfig("{\"cannonGravity\":0.0}"); G.tick(4);
        assertTrue(hud().contains("Range: far"));
        // Once canister shot is loaded, no path dust is drawn at all.
        c.setLoaded(CannonAmmo.CANISTER); G.tick();
        G.minecraft.level.particles.clear(); G.tick(4);
        assertTrue(seen().stream().noneMatch(DustParticleOptions.class::isInstance));
    }
}

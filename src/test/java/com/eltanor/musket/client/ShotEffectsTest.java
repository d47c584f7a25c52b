/*
 * Fires real firearms from the player and checks the client side of each shot: particle counts
 * near the muzzle, recoil push, camera kick and shake, and the animations and bones of the held
 * GeckoLib firearm. fire() supplies a pre-loaded stack and returns only the particles the shot
 * spawned, and look() draws one frame and sums up the item's controllers and visible bones. One
 * game is shared, so reset clears hands and keys and ticks long enough for camera moves and
 * effects to run out.
 */
package com.eltanor.musket.client;

import static net.minecraft.core.particles.ParticleTypes.*;
import static net.minecraft.world.InteractionHand.*;
import static org.junit.jupiter.api.Assertions.*;

import com.eltanor.musket.TestGame;
import com.eltanor.musket.item.FirearmItem;
import com.eltanor.musket.network.MusketStatePayload;
import com.eltanor.musket.registry.ModItems;
import com.geckolib.renderer.GeoItemRenderer;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.util.GeckoLibUtil;
import java.util.List;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.*;
import standin.Game;

/** Jobs 1 and 2: what a shot shows, and how the held firearm is drawn and animated. */
class ShotEffectsTest {
    /**
     * First- and third-person right-hand views, used to compare how the same stack is drawn in
     * each.
     */
    static final ItemDisplayContext FP = ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, TP = ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
    static final Game game = TestGame.boot(ShotEffectsTest.class);
    static final net.minecraft.client.Options O = game.minecraft.options;
    /**
     * The last pass drawn by look, kept so a test can read a bone's scale afterwards.
     */
    static RenderPassInfo<?> pass;
    static Vec3 motion;

    static {
        // Stores the client player's movement at the end of every client tick, or null without a
        // player, so a test can read the recoil push after firing.
        ClientTickEvents.END_CLIENT_TICK.register(mc -> motion = mc.player == null ? null : mc.player.getDeltaMovement());
    }

    @AfterEach
    void reset() {
        O.keyUse.release();
        game.player.setItemInHand(MAIN_HAND, ItemStack.EMPTY);
        game.player.setItemInHand(OFF_HAND, ItemStack.EMPTY);
        TestGame.reloadConfig("{}");
        // Sixty ticks let any shake, camera kick and smoke from the test die out before the pitch
        // is zeroed.
        game.tick(60);
        me().setXRot(0);
    }

    static net.minecraft.client.player.LocalPlayer me() {
        return game.minecraft.player;
    }

    /**
     * A charged projectile makes the stack fire without a reload. Two ticks let the client see it,
     * and clearing the list keeps only the shot's own particles. The returned copy does not change
     * as later ticks add more.
     */
    static List<Level.SpawnedParticle> fire(Item gun) {
        ItemStack stack = new ItemStack(gun);
        stack.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.ofNonEmpty(List.of(new ItemStack(ModItems.MUSKET_BALL))));
        game.player.setItemInHand(MAIN_HAND, stack);
        game.tick(2);
        game.minecraft.level.particles.clear();
        O.keyAttack.press();
        game.tick(2);
        O.keyAttack.release();
        return List.copyOf(game.minecraft.level.particles);
    }

    /** Near the shooter only: the flying ball smokes too. */
    static long count(List<Level.SpawnedParticle> ps, ParticleType<?> type) {
        // The player faces yaw 0, so the ball travels toward +z, and the 5-block cut-off leaves
        // out the smoke trail along its path.
        return ps.stream().filter(p -> p.options().getType() == type && p.z() < game.player.getZ() + 5).count();
    }

    @Test
    void aShotShowsItsEffectsAndTheCameraSettlesOnItsAim() {
        var ps = fire(ModItems.MUSKET);
        // One flash, five lava, four sparks and ten block-dust particles make up a musket shot on
        // a dirt-free default floor.
        assertEquals(List.of(1L, 5L, 4L, 10L), List.of(count(ps, FLASH), count(ps, LAVA), count(ps, ELECTRIC_SPARK), count(ps, BLOCK)));
        assertTrue(count(ps, SMOKE) > 0);
        // The recoil pushes the player back 0.22 along z; the pistol's 0.132 is 0.6 of that.
        assertEquals(-0.22, motion.z, 1e-6);
        game.tick(20);
        // After 20 ticks the sideways shake is gone, but the pitch stays kicked up by about 3.5°.
        assertEquals(0f, me().getYRot(), 1e-4);
        assertEquals(-3.5f, me().getXRot(), 0.011f);
        // Smoke from the shot stops being spawned near the shooter within about 40 ticks.
        game.tick(19);
        game.minecraft.level.particles.clear();
        game.tick(5);
        assertEquals(0, count(game.minecraft.level.particles, SMOKE));
    }

    @Test
    void countsScaleWithThePistolAndTheSmokeMultiplier() {
        var ps = fire(ModItems.PISTOL);
        assertEquals(List.of(4L, 3L, 6L), List.of(count(ps, LAVA), count(ps, ELECTRIC_SPARK), count(ps, BLOCK)));
        assertEquals(-0.132, motion.z, 1e-6);
        game.tick(40);
        // With the smoke multiplier at 0, lava and grey smoke vanish, while two sparks and one
        // white smoke remain.
        TestGame.reloadConfig("{\"smokeMultiplier\": 0}");
        ps = fire(ModItems.MUSKET);
        assertEquals(List.of(0L, 2L, 1L, 0L), List.of(count(ps, LAVA), count(ps, ELECTRIC_SPARK), count(ps, WHITE_SMOKE), count(ps, SMOKE)));
    }

    @Test
    void dustIsLookedForTwoBlocksBelowTheMuzzle() {
        // Stone under the raised player leaves air two blocks below the muzzle, so no dust is
        // thrown.
        BlockPos under = BlockPos.containing(game.player.position());
        game.level.setBlock(under, Blocks.STONE.defaultBlockState(), 3);
        game.player.setPos(game.player.getX(), 1, game.player.getZ());
        game.tick();
        assertEquals(0, count(fire(ModItems.MUSKET), BLOCK));
        // The floor is set only on the client level, so the dust check reads client blocks. The 20
        // ticks let the previous shot's camera kick settle.
        floor(Blocks.DIRT);
        game.tick(20);
        assertEquals(10, count(fire(ModItems.MUSKET), BLOCK));
        // Puts the floor, the stone and the player's height back for the other tests.
        floor(Blocks.AIR);
        game.level.setBlock(under, Blocks.AIR.defaultBlockState(), 3);
        game.player.setPos(game.player.getX(), 0, game.player.getZ());
    }

    /**
     * A 5-by-4 patch at y 0, from x -2 to 2 and from z 1 to 4, in front of the player.
     */
    static void floor(Block b) {
        for (int dx = -2; dx <= 2; dx++) for (int dz = 1; dz <= 4; dz++) game.minecraft.level.setBlock(new BlockPos(dx, 0, dz), b.defaultBlockState(), 3);
    }

    @Test
    void shakeIsReplacedOnlyWhenIdleOrStrongerAndTheLargerKickStays() {
        // A weaker shake cannot replace a running one even if it is longer, so only the first
        // shake's 5 ticks of yaw change are seen.
        MusketEffects.shake(1f, 5, 0f);
        MusketEffects.shake(0.5f, 20, 0f);
        assertEquals(5, shakeTicks());
        // A stronger shake replaces the running one, and its 10 ticks are seen.
        MusketEffects.shake(1f, 5, 0f);
        MusketEffects.shake(2f, 10, 0f);
        assertEquals(10, shakeTicks());
        // The third argument is the kick. The larger kick of 2 survives the later kick of 1,
        // leaving the pitch at -2 once the yaw is back to 0.
        MusketEffects.shake(0f, 0, 2f);
        MusketEffects.shake(0f, 0, 1f);
        game.tick(15);
        assertEquals(-2f, me().getXRot(), 0.011f);
        assertEquals(0f, me().getYRot(), 1e-4);
    }

    /**
     * Ticks 25 times and returns the last tick, counted from 1, on which the yaw still changed. It
     * measures shakes only up to 25 ticks.
     */
    static int shakeTicks() {
        int last = 0;
        for (int i = 1; i <= 25; i++) {
            float yaw = me().getYRot();
            game.tick();
            if (me().getYRot() != yaw) last = i;
        }
        return last;
    }

    @Test
    void disconnectDropsThePendingCameraMoves() {
        // A shot's pending camera moves are dropped on disconnect, so after rejoining both angles
        // stay at 0.
        fire(ModItems.MUSKET);
        game.disconnect();
        game.join();
        game.tick(10);
        assertEquals(List.of(0f, 0f), List.of(me().getXRot(), me().getYRot()));
    }

    /** Draws the stack: main animation x speed, triggered action, shown bones. */
    @SuppressWarnings("unchecked")
    static String look(ItemStack s, ItemDisplayContext view, ItemOwner owner) {
        FirearmItem gun = (FirearmItem) s.getItem();
        List<String> bones = List.of("flash", "pan_flash", "cartridge");
        // Kept in the static field so the calling test can inspect the same frame's bones.
        pass = ((GeoItemRenderer<FirearmItem>) GeckoLibUtil.getRenderProvider(gun).getGeoItemRenderer()).renderFrame(s, view, owner, 0f, bones);
        // The manager is keyed by the stack's GeckoLib id, with Long.MAX_VALUE when the stack has
        // none.
        var cs = gun.getAnimatableInstanceCache().getManagerForId(s.getOrDefault(GeckoLibUtil.STACK_ID, Long.MAX_VALUE)).getAnimationControllers();
        return cs.get("main").getCurrentRawAnimation().getAnimationStages().get(0).animationName() + " x" + cs.get("main").getAnimationSpeed()
                + " " + cs.get("action").getTriggeredAnimation() + " " + bones.stream().filter(b -> !pass.boneSnapshots().get(b).get().isSkipRender()).toList();
    }

    static String look(ItemDisplayContext view) {
        return look(me().getMainHandItem(), view, me());
    }

    @Test
    void aHeldMusketIsAnimatedThroughReloadAimAndShot() {
        // With a 2-second reload, the reload animation is read playing at speed 2.0, and the
        // cartridge bone shows throughout.
        TestGame.reloadConfig("{\"reloadSeconds\": 2.0}");
        game.player.setItemInHand(MAIN_HAND, new ItemStack(ModItems.MUSKET));
        game.player.setItemInHand(OFF_HAND, new ItemStack(ModItems.MUSKET_BALL));
        game.tick(2);
        assertEquals("idle x1.0 equip []", look(FP));
        MusketInput.RELOAD.press();
        game.tick(3);
        assertEquals("reload x2.0 equip [cartridge]", look(FP));
        assertEquals("reload_tp x2.0 equip [cartridge]", look(TP));
        // Forty-five ticks is more than the 40 that 2 seconds make, so the musket is loaded before
        // aiming.
        game.tick(45);
        O.keyUse.setDown(true);
        game.tick(2);
        // A loaded aim plays aim_loaded in first person, but third person shows idle_loaded.
        assertEquals("aim_loaded x1.0 equip []", look(FP));
        assertEquals("idle_loaded x1.0 equip []", look(TP));
        O.keyAttack.press();
        game.tick(2);
        O.keyAttack.release();
        // The muzzle flash is shown at full scale for one frame and the pan flash for one tick
        // longer; after that neither is drawn.
        assertEquals("aim x1.0 fire [flash, pan_flash]", look(FP));
        assertEquals(1f, pass.boneSnapshots().get("flash").get().getScaleX(), 1e-6);
        game.tick();
        assertEquals("aim x1.0 fire [pan_flash]", look(FP));
        game.tick();
        assertEquals("aim x1.0 fire []", look(FP));
        // In the inventory view the stack plays idle at speed 0.
        assertEquals("idle x0.0 fire []", look(ItemDisplayContext.GUI));
    }

    @Test
    void onlyTheOwnersMainHandStackIsPosedAndStateBitsTakeTurns() {
        fire(ModItems.MUSKET);
        // A fresh stack that is not the one in hand gets no triggered action.
        assertEquals("idle x1.0 null []", look(new ItemStack(ModItems.MUSKET), FP, me()));
        // The same fired stack drawn without an owner keeps its fire trigger but hides both flash
        // bones, which appear only when the owner is passed.
        assertEquals("idle x1.0 fire []", look(me().getMainHandItem(), FP, null));
        assertEquals("idle x1.0 fire [flash, pan_flash]", look(FP));
        // Each entry starts with the state value sent to the client, parsed from its first digit,
        // followed by the animation it must select; value 9 is checked in the third-person view.
        for (String expected : List.of("9 shoulder_tp", "8 shoulder_fp", "3 reload", "5 bayonet_charge", "0 idle")) {
            int bits = expected.charAt(0) - '0';
            ServerPlayNetworking.send(game.player, new MusketStatePayload(game.player.getId(), bits));
            game.tick();
            assertEquals(expected.substring(2), look(bits == 9 ? TP : FP).split(" ")[0], "bits " + bits);
        }
    }

    @Test
    void theGlowLayerIsLeftOutWhenSwitchedOffOrUnderAShaderMod() {
        // Only one layer is expected, the glow; switching it off in config or adding a mod with
        // the id oculus removes it.
        assertEquals(1, layers());
        TestGame.reloadConfig("{\"muzzleFlashGlow\": false}");
        assertEquals(0, layers());
        TestGame.reloadConfig("{}");
        FabricLoader.getInstance().addMod("oculus");
        assertEquals(0, layers());
    }

    static int layers() {
        // Built anew on each call, so the layer list reflects the config and loaded mods at that
        // moment.
        return new FirearmRenderer(ModItems.PISTOL).getRenderLayers().size();
    }
}

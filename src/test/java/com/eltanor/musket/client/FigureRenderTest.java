/*
 * Renders client copies of cannons, pillager soldiers, evokers, vexes and player arms, and checks
 * the angles, visibility and animation names the renderers produce. Each entity is spawned on the
 * server and ticked once so the client copy exists. State changes go to the server copy through
 * server(), followed by a tick so they reach the client, and bone() or anim() then draws a single
 * frame to read the result. Every test shares one game, so each cleans up the entities, held items
 * and config it changed.
 */
package com.eltanor.musket.client;

import static net.minecraft.world.InteractionHand.*;
import static org.junit.jupiter.api.Assertions.*;

import com.eltanor.musket.NapoleonicMusket;
import com.eltanor.musket.TestGame;
import com.eltanor.musket.cannon.*;
import com.eltanor.musket.cuirassier.PillagerCuirassierEntity;
import com.eltanor.musket.registry.*;
import com.eltanor.musket.soldier.PillagerFusilierEntity;
import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.state.BoneSnapshot;
import com.geckolib.renderer.GeoEntityRenderer;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.renderer.entity.state.*;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.phys.EntityHitResult;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;
import standin.*;

/** Jobs 3-6: cannons, soldiers, evokers, vexes and player arms as drawn. */
@SuppressWarnings({"unchecked", "rawtypes"})
class FigureRenderTest {
    static final Game game = TestGame.boot(FigureRenderTest.class);
    // The same empty context is reused for every renderer these tests build.
    static final EntityRendererProvider.Context CTX = new EntityRendererProvider.Context();
    // Ten degrees in radians, the barrel pitch expected from an elevation of 10.
    static final float TEN = 10f * Mth.DEG_TO_RAD;

    // Spawns on the server at x 0.5, y 0, with yaw and pitch 0. One tick lets the tracker create
    // the client copy, which is what the method returns.
    static <E extends Entity> E spawn(EntityType<E> type, double z) {
        E e = type.create(game.level, EntitySpawnReason.COMMAND);
        e.snapTo(0.5, 0, z, 0, 0);
        game.level.addFreshEntity(e);
        game.tick();
        return (E) Tracker.clientCopy(e);
    }

    // Finds the server twin by the entity id that both sides share.
    static <E extends Entity> E server(E client) {
        return (E) game.level.getEntity(client.getId());
    }

    // Builds a fresh renderer for the entity's type, draws one frame at partial tick 0 with only
    // the named bone tracked, and returns its snapshot. It throws if that bone is not in the
    // model.
    static BoneSnapshot bone(Entity e, String bone) {
        return ((GeoEntityRenderer) EntityRendererRegistry.create(e.getType(), CTX))
                .renderFrame(e, 0f, List.of(bone)).boneSnapshots().get(bone).orElseThrow();
    }

    // Draws a frame first so the controllers have run for the current state, then returns the
    // first stage name of the controller's current animation, or null when it plays nothing.
    static String anim(Entity e, String controller) {
        bone(e, "root");
        var c = ((GeoAnimatable) e).getAnimatableInstanceCache().getManagerForId(e.getId()).getAnimationControllers().get(controller);
        return c.getCurrentRawAnimation() == null ? null : c.getCurrentRawAnimation().getAnimationStages().get(0).animationName();
    }

    @Test
    void aCannonAimsFiresRecoilsAndWobbles() {
        CannonEntity cannon = spawn(ModEntities.CANNON, 3.5);
        server(cannon).setLoaded(CannonAmmo.ROUND_SHOT);
        server(cannon).setElevation(10f);
        game.tick();
        // An elevation of 10 on the server shows up as exactly 10 degrees of barrel pitch on the
        // client.
        assertEquals(TEN, bone(cannon, "barrel").getRotX(), 1e-5);
        // Clicking the cannon while holding flint and steel lights the fuse, and its flame appears
        // within two ticks.
        Crew.hold(Items.FLINT_AND_STEEL, 1);
        Crew.click(new EntityHitResult(cannon));
        game.tick(2);
        assertTrue(game.minecraft.level.particles.stream().anyMatch(p -> p.options() == ParticleTypes.FLAME));
        // A negative fire time means the client has not seen the shot yet, so this waits up to 30
        // ticks for it.
        for (int i = 0; i < 30 && cannon.lastFireTime < 0; i++) game.tick();
        // At the shot the blast bone is drawn and the barrel kicks up past its set elevation; four
        // ticks later the blast is hidden and the wheels have turned.
        assertFalse(bone(cannon, "blast").isSkipRender());
        assertTrue(bone(cannon, "barrel").getRotX() > TEN);
        game.tick(4);
        assertTrue(bone(cannon, "blast").isSkipRender());
        assertTrue(bone(cannon, "wheel_left").getRotX() > 0.1f);
        // Damage on the server makes the client draw the whole cannon rolled about z.
        server(cannon).hurtServer(game.level, game.player.damageSources().playerAttack(game.player), 10f);
        game.tick();
        assertNotEquals(0f, bone(cannon, "root").getRotZ());
        // Clears the aim, the held item and the cannon so later tests start without them.
        game.minecraft.hitResult = null;
        game.player.setItemInHand(MAIN_HAND, ItemStack.EMPTY);
        server(cannon).discard();
    }

    @Test
    void soldiersTurnTheirHeadsPoseTheirArmsAndPickAnimations() throws Exception {
        PillagerFusilierEntity fus = spawn(ModEntities.PILLAGER_FUSILIER, 100);
        // Both cases fit the head-minus-body yaw being wrapped, negated and held within 75°: 100
        // gives -75°, and 350 wraps to -10 and gives +10°.
        fus.yHeadRot = fus.yHeadRotO = 100f;
        fus.yBodyRot = fus.yBodyRotO = 0f;
        assertEquals(-75f * Mth.DEG_TO_RAD, bone(fus, "head").getRotY(), 1e-5);
        fus.yHeadRot = fus.yHeadRotO = 350f;
        assertEquals(TEN, bone(fus, "head").getRotY(), 1e-5);
        // An empty-handed fusilier holds its right arm at a fixed pitch just under π/2.
        assertEquals(Mth.PI / 2 - 0.1f, bone(fus, "arm_right").getRotX(), 1e-5);
        assertEquals("idle", anim(fus, "body"));
        server(fus).setItemInHand(MAIN_HAND, new ItemStack(ModItems.MUSKET));
        game.tick(2);
        // Once the musket reaches the client, the arm drops to about 0.15.
        assertEquals(0.15f, bone(fus, "arm_right").getRotX(), 0.06f);
        // A long reload, so the wall-clock pose barely moves while the machine is busy.
        TestGame.reloadConfig("{\"reloadSeconds\": 100}");
        // With the busy state on and the long reload, the arm is read near its reload pose of
        // about 1.4.
        server(fus).setMusketState(2, true);
        game.tick();
        assertEquals(1.4f, bone(fus, "arm_right").getRotX(), 0.02f);
        TestGame.reloadConfig("{}");
        // Celebrating while moving forward raises the arm about z, switches the body controller to
        // march, and swings the legs.
        server(fus).setCelebrating(true);
        server(fus).setDeltaMovement(0, 0, 0.3);
        game.tick();
        assertEquals(2.670354f, bone(fus, "arm_right").getRotZ(), 1e-5);
        assertEquals("march", anim(fus, "body"));
        assertNotEquals(0f, bone(fus, "leg_right").getRotX());

        Mob sapper = spawn(ModEntities.PILLAGER_SAPPER, 100);
        // The sapper's arm rests near 0.31 and rises above 1.5 once the sapper is aggressive.
        assertEquals(0.31f, bone(sapper, "arm_right").getRotX(), 0.11f);
        server(sapper).setAggressive(true);
        game.tick();
        assertTrue(bone(sapper, "arm_right").getRotX() > 1.5f);

        PillagerCuirassierEntity cui = spawn(ModEntities.PILLAGER_CUIRASSIER, 100);
        // A fresh cuirassier hides its pistol, plays nothing on the aim controller and idle on
        // main.
        assertTrue(bone(cui, "pistol").isSkipRender());
        assertEquals("null idle", anim(cui, "aim") + " " + anim(cui, "main"));
        // The flag setter is private, so it is called by reflection on the server copy to turn
        // aiming on.
        var flag = PillagerCuirassierEntity.class.getDeclaredMethod("setStateFlag", int.class, boolean.class);
        flag.setAccessible(true);
        flag.invoke(server(cui), PillagerCuirassierEntity.STATE_AIMING, true);
        server(cui).setTarget(game.player);
        // Aiming at a target while mounted shows the pistol and switches main to ride_charge.
        server(cui).startRiding(spawn(EntityTypes.HORSE, 100));
        game.tick();
        // As with the fusilier, a head yaw of -30 against a body of 0 gives a head bone yaw of
        // +30°.
        cui.yHeadRot = cui.yHeadRotO = -30f;
        cui.yBodyRot = cui.yBodyRotO = 0f;
        assertFalse(bone(cui, "pistol").isSkipRender());
        assertEquals(30f * Mth.DEG_TO_RAD, bone(cui, "head").getRotY(), 1e-5);
        assertEquals("aim ride_charge", anim(cui, "aim") + " " + anim(cui, "main"));
        server(cui).setCelebrating(true);
        game.tick();
        // Celebrating while mounted replaces the charge with ride_cheer.
        assertEquals("ride_cheer", anim(cui, "main"));
        // Removes every entity but the player, including the horse, so later tests start from an
        // empty world.
        game.level.getAllEntities().forEach(e -> { if (e != game.player) e.discard(); });
    }

    @Test
    void evokersAndVexesWearTheBicorneOnTheirHeads() {
        LivingEntityRenderer er = (LivingEntityRenderer) EntityRendererRegistry.create(EntityTypes.EVOKER, CTX);
        // The render state comes from a freshly created client evoker; the mod's evoker texture
        // must be chosen for it.
        var st = er.createRenderState(EntityTypes.EVOKER.create(game.minecraft.level, EntitySpawnReason.LOAD), 0f);
        assertEquals(NapoleonicMusket.id("textures/entity/napoleonic_evoker.png"), er.getTextureLocation((LivingEntityRenderState) st));
        // The hat sits 10 pixels above the model origin at full scale, while the vex hat sits 15
        // pixels above at 0.45 scale.
        assertHat(er, st, 0f - 10f, 1f);
        VexRenderer vr = (VexRenderer) EntityRendererRegistry.create(EntityTypes.VEX, CTX);
        var vst = vr.createRenderState(EntityTypes.VEX.create(game.minecraft.level, EntitySpawnReason.LOAD), 0f);
        assertHat(vr, vst, 20f - 5f, 0.45f);

        // The lookup asks for a differently named part on each call and counts its calls. Each of
        // the two draws submits only the vex itself, and the count stays at 1, so the layer looks
        // its parts up once rather than every frame.
        int[] lookups = {0};
        VexRenderer headless = new VexRenderer(CTX);
        headless.addLayer(new BicorneLayer<>(headless, m -> List.of(m.root().getChild("hat" + lookups[0]++)), 0f, 1f));
        for (int i = 0; i < 2; i++) {
            SubmitNodeCollector c = new SubmitNodeCollector();
            headless.submit(vst, new PoseStack(), c);
            assertEquals(1, c.submissions.size());
        }
        assertEquals(1, lookups[0]);
    }

    // The first submission is the body and the second the hat. The hat's pose must equal the body
    // pose moved up headTopY/16 blocks and then scaled; for the evoker, -10/16 gives -0.625.
    static void assertHat(LivingEntityRenderer r, Object state, float headTopY, float scale) {
        SubmitNodeCollector c = new SubmitNodeCollector();
        r.submit((LivingEntityRenderState) state, new PoseStack(), c);
        Matrix4f expected = new Matrix4f(c.submissions.get(0).pose()).translate(0, headTopY / 16f, 0).scale(scale);
        assertTrue(expected.equals(c.submissions.get(1).pose(), 1e-5f));
    }

    @Test
    void playerArmsTakeTheReloadAimAndReadyPoses() {
        // Long reloads keep the arms in their mid-reload poses for the whole test.
        TestGame.reloadConfig("{\"reloadSeconds\": 100, \"pistolReloadSeconds\": 100}");
        // A real humanoid model baked from the standard mesh, so setupAnim applies the actual arm
        // logic.
        var model = new HumanoidModel<HumanoidRenderState>(LayerDefinition.create(HumanoidModel.createMesh(), 64, 64).bakeRoot());
        var st = new AvatarRenderState();
        // The player's id ties this state to the player, whose held item, keys and reload drive
        // the pose.
        st.id = game.player.getId();
        st.walkAnimationSpeed = 0.4f;
        st.xRot = 20f;
        game.player.setItemInHand(OFF_HAND, new ItemStack(ModItems.MUSKET_BALL, 2));
        hold(st, ModItems.PISTOL);
        // Holding a pistol raises only the right arm to the ready pose; with the left arm as main
        // arm, the pose moves to that arm with its yaw sign flipped.
        assertEquals("-0.81 -0.15 / 0.40 0.00", arms(model, st));
        st.mainArm = HumanoidArm.LEFT;
        assertEquals("-0.40 0.00 / -0.69 0.15", arms(model, st));
        st.mainArm = HumanoidArm.RIGHT;
        // Holding use for two ticks raises the pistol arm to the aim pose of -1.22.
        game.minecraft.options.keyUse.setDown(true);
        game.tick(2);
        assertEquals("-1.22 -0.10 / 0.40 0.00", arms(model, st));
        game.minecraft.options.keyUse.release();
        MusketInput.RELOAD.press();
        game.tick(3);
        assertEquals("-1.05 -0.45 / -1.20 0.55", arms(model, st));
        // A plain state carrying the same item but no player id gets only the ordinary arm pose.
        var other = new HumanoidRenderState();
        other.mainHandItem = st.mainHandItem;
        other.walkAnimationSpeed = 0.4f;
        assertEquals("-0.40 0.00 / 0.40 0.00", arms(model, other));
        hold(st, ModItems.MUSKET);
        MusketInput.RELOAD.press();
        game.tick(3);
        // A reloading musket takes both arms, and a left main arm swaps the two arms and negates
        // both yaws.
        assertEquals("-1.40 -0.30 / -1.45 0.60", arms(model, st));
        st.mainArm = HumanoidArm.LEFT;
        assertEquals("-1.45 -0.60 / -1.40 0.30", arms(model, st));
        // Slot 40 is the offhand, which still holds the musket balls given above.
        game.player.getInventory().setItem(40, ItemStack.EMPTY);
        hold(st, Items.AIR);
        TestGame.reloadConfig("{}");
    }

    // Releases reload first so the new item starts out of any reload. It sets the server main hand
    // and waits three ticks so the client stack is the one copied into the state.
    static void hold(HumanoidRenderState st, Item item) {
        MusketInput.RELOAD.release();
        game.player.setItemInHand(MAIN_HAND, new ItemStack(item));
        game.tick(3);
        st.mainHandItem = game.minecraft.player.getMainHandItem();
    }

    // Runs the model's setupAnim on the state and formats the right then left arm pitch and yaw to
    // two decimals.
    static String arms(HumanoidModel<HumanoidRenderState> m, HumanoidRenderState st) {
        m.setupAnim(st);
        return String.format("%.2f %.2f / %.2f %.2f", m.rightArm.xRot, m.rightArm.yRot, m.leftArm.xRot, m.leftArm.yRot);
    }
}

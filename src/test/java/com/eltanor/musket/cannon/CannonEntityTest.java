/*
 * Drives a cannon through the client use and key paths of one booted game: placement, aiming by a
 * rider and by auto-aim, loading with ammo and gunpowder, firing by flint, fire charge and left
 * click, then the flight, hits, bounces and block breaking of its shots, their lifetime, towing,
 * damage and saving. The boot config sets cannonReloadSeconds 1.0 and roundShotDamage 10.0, which
 * the tick counts and health checks assume. Crew's helpers place, load and use cannons as the
 * joined player and read back chat and sounds. tidy resets the player and rebuilds the ground
 * after every test because shots break blocks.
 */
package com.eltanor.musket.cannon;

import static com.eltanor.musket.cannon.CannonAmmo.*;
import static com.eltanor.musket.cannon.Crew.*;
import static com.eltanor.musket.registry.ModItems.*;
import static com.eltanor.musket.registry.ModSounds.*;
import static net.minecraft.sounds.SoundEvents.*;
import static org.junit.jupiter.api.Assertions.*;

import com.eltanor.musket.TestGame;
import com.eltanor.musket.client.MusketInput;
import com.eltanor.musket.entity.MusketBallEntity;
import com.eltanor.musket.network.*;
import com.eltanor.musket.registry.ModEntities;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.*;
import standin.*;

class CannonEntityTest {
    static final String CFG = "{\"cannonReloadSeconds\":1.0,\"roundShotDamage\":10.0}";
    static final Game G = TestGame.boot(CannonEntityTest.class, CFG);
    static final ServerLevel L = G.level;

    @AfterEach
    void tidy() {
        reset();
        // Rebuilds a 9 by 7 by 84 box: i % 9 - 4 gives x from -4 to 4, i / 9 % 7 - 5 gives y from
        // -5 to 1, i / 63 - 4 gives z from -4 to 79; layers y -5 and -4 become stone, -3 to -1
        // dirt, 0 and 1 air.
        for (int i = 0; i < 9 * 7 * 84; i++) // mends the ground
            set(new BlockPos(i % 9 - 4, i / 9 % 7 - 5, i / 63 - 4), i / 9 % 7 < 2 ? Blocks.STONE : i / 9 % 7 < 5 ? Blocks.DIRT : Blocks.AIR);
    }

    /**
     * Flag 3 updates neighbours and sends the change to clients.
     */
    static void set(BlockPos pos, Block block) { L.setBlock(pos, block.defaultBlockState(), 3); }

    /**
     * Checks the block at x 0, y 1, the height the low shots in these tests cross.
     */
    static boolean air(int z) { return L.getBlockState(new BlockPos(0, 1, z)).isAir(); }

    static void press(KeyMapping key, int ticks) {
        key.press();
        G.tick(ticks);
        key.release();
    }

    static void at(double z) { p().snapTo(0.5, 0, z, 0, 0); }

    static void give(int slot, Item item, int n) { p().getInventory().setItem(slot, new ItemStack(item, n)); }

    static List<Entity> all(Class<?> type) { return L.getAllEntities().stream().filter(type::isInstance).toList(); }

    static ServerPlayer target(double z) {
        var t = new ServerPlayer(L);
        t.snapTo(0.5, 0, z, 0, 0);
        L.addFreshEntity(t);
        return t;
    }

    /**
     * Spawns a ball at (0.5, y, 0.5) with motion only in y and z; from is set as its source cannon
     * when given.
     */
    static CannonballEntity shoot(CannonAmmo ammo, Entity owner, CannonEntity from, double y, double vy, double vz) {
        var b = new CannonballEntity(L, new Vec3(0.5, y, 0.5), ammo, owner);
        if (from != null) b.setSource(from);
        b.setDeltaMovement(0, vy, vz);
        L.addFreshEntity(b);
        return b;
    }

    @Test
    void placesFacingThePlayerUnlessBlocked() {
        G.minecraft.player.setYRot(30);
        var stack = hold(CANNON, 2);
        var c = place(0.5, 4.5);
        assertEquals(new Vec3(0.5, 0, 4.5), c.position());
        // The cannon takes the client player's yaw of 30 at placement.
        assertEquals(30f, c.getYRot());
        assertEquals(1, heard(ANVIL_PLACE));
        StringBuilder tip = new StringBuilder();
        // Tooltip lines are joined with '|' so the regex checks all four lines in order.
        CANNON.appendHoverText(stack, null, null, l -> tip.append(l.getString()).append('|'), null);
        assertTrue(tip.toString().matches("Place.*\\|Load.*\\|Light.*\\|Sneak and use to tow it\\|"));
        set(new BlockPos(0, 0, 8), Blocks.STONE);
        // The stone block refuses the placement and the previous cannon comes back; place refills
        // the hand to one, so a count of one shows nothing was used, and in creative nothing is
        // used either.
        assertSame(c, place(0.5, 8.5));
        assertEquals(1, p().getMainHandItem().getCount());
        p().getAbilities().instabuild = true;
        assertNotSame(c, place(0.5, 12.5));
        assertEquals(1, p().getMainHandItem().getCount());
    }

    @Test
    void riderAimsWithTheMovementKeys() {
        var c = place(0.5, 4.5);
        use(c);
        assertFalse(new ServerPlayer(L).startRiding(c));
        press(keys().keyUp, 4);
        // Elevation starts at 3 and rises 0.35 per tick the key is held: 3 + 4 * 0.35 = 4.4.
        assertEquals(3 + 4 * 0.35f, c.getElevation(), 1e-4);
        press(keys().keyDown, 40);
        // Forty ticks down stops at the lower limit of -5.
        assertEquals(-5f, c.getElevation());
        press(keys().keyLeft, 6);
        // Six ticks of left turn give -7.2, so 1.2 degrees per tick.
        assertEquals(-7.2f, c.getYRot(), 1e-3);
        assertEquals(1, heard(WOOD_STEP));
    }

    @Test
    void autoAimTakesTheShortWayAndYieldsToARider() {
        G.minecraft.player.setYRot(170);
        var c = place(0.5, 4.5);
        c.setAimTarget(-170, 90); G.tick();
        // From 170 toward -170 the short way goes up through 180, so one step of 1.2 gives 171.2.
        assertEquals(171.2f, c.getYRot(), 1e-3);
        assertFalse(c.isAimed()); G.tick(40);
        assertTrue(c.isAimed());
        // The requested 90 stops at 15 once the aim settles.
        assertEquals(15f, c.getElevation());
        c.setAimTarget(0, 0);
        use(c); G.tick(3);
        // With a rider aboard the new target of 0 is ignored and the yaw stays at -170.
        assertEquals(-170, c.getYRot(), 1e-3);
    }

    @Test
    void loadsWithAmmoInHandOverTheReloadTime() {
        var c = place(0.5, 4.5);
        hold(CANNONBALL, 2);
        give(5, Items.GUNPOWDER, 3);
        // use takes one tick, so after 19 ticks the load is still running and it ends on the 20th,
        // matching 1.0 second.
        use(c); G.tick(18);
        assertTrue(c.isLoading()); G.tick();
        assertEquals("Cannon loaded with Round Shot", said());
        // One ball and two gunpowder were used: one ball and one gunpowder remain.
        assertEquals(2, p().getMainHandItem().getCount() + p().getInventory().getItem(5).getCount());
        assertEquals(List.of(4L, 2L, 2L), List.of(heard(MUSKET_RAMROD), heard(MUSKET_POUR), heard(ANVIL_PLACE)));
    }

    @Test
    void reloadKeyChecksAmmoPowderAndState() {
        var c = place(0.5, 4.5);
        use(c);
        press(MusketInput.RELOAD, 1);
        assertEquals("No cannon ammunition!", said());
        give(7, CANNON_SHELL, 1);
        press(MusketInput.RELOAD, 1);
        // Ammo is checked before gunpowder, and each refusal plays the dry sound, hence two.
        assertEquals("Not enough gunpowder (2 needed)", said());
        assertEquals(2, heard(MUSKET_DRY));
        give(8, Items.GUNPOWDER, 2);
        press(MusketInput.RELOAD, 5);
        // A second load is refused while one runs; 5 + 15 ticks complete the 20.
        assertFalse(c.startLoading(p(), SHELL)); G.tick(15);
        assertEquals("Cannon loaded with Shell", said());
        assertTrue(p().getInventory().getItem(7).isEmpty() && p().getInventory().getItem(8).isEmpty());
        press(MusketInput.RELOAD, 1);
        assertEquals("The cannon is already loaded", said());
    }

    @Test
    void loadAbortsIfTheLoaderLeavesDiesOrLosesAmmo() {
        var c = place(0.5, 4.5);
        give(8, Items.GUNPOWDER, 2);
        hold(CANNONBALL, 1);
        use(c);
        // Standing 6.5 blocks from the cannon aborts the load on the next tick.
        at(11); G.tick();
        assertFalse(c.isLoading());
        at(0.5);
        use(c);
        p().setHealth(0); G.tick();
        p().setHealth(20);
        assertFalse(c.isLoading());
        use(c);
        // An empty hand mid-load leaves the cannon unloaded and reports the missing ammo.
        hold(CANNONBALL, 0); G.tick(20);
        assertEquals(NONE, c.getAmmo());
        assertEquals("No cannon ammunition!", said());
    }

    @Test
    void flintFiresRoundShotThatFliesHitsAndLands() {
        var c = load(place(0.5, 4.5), CANNONBALL);
        var t = target(20);
        var flint = hold(Items.FLINT_AND_STEEL, 1);
        use(c);
        assertEquals(1, flint.getDamageValue());
        // The fuse starts with the TNT sound; no ball exists after ten more ticks, and one appears
        // on the next.
        assertEquals(1, heard(TNT_PRIMED)); G.tick(10);
        assertTrue(all(CannonballEntity.class).isEmpty()); G.tick();
        var b = all(CannonballEntity.class).get(0);
        var v = b.getDeltaMovement();
        // The launch velocity is the barrel direction at yaw 0 and elevation 3 times 4.5.
        assertEquals(CannonGeometry.barrelDir(0, 3).scale(4.5), v);
        // The product is 1 only if each sound was heard exactly once.
        assertEquals(1, heard(CANNON_FIRE) * heard(MUSKET_FIRE_ECHO));
        assertInstanceOf(CannonFiredPayload.class, Network.sentToClient.get(Network.sentToClient.size() - 1)); G.tick();
        // Recoil pushed the cannon back from z 4.5.
        assertTrue(c.getZ() < 4.4);
        // One tick of flight removes 0.05 from the vertical speed and leaves z unchanged.
        assertEquals(v.y - 0.05, b.getDeltaMovement().y, 1e-6);
        assertEquals(v.z, b.getDeltaMovement().z); G.tick(3);
        // The target loses exactly the configured roundShotDamage of 10 and is knocked forward.
        assertEquals(10, 20 - t.getHealth(), 1e-4);
        assertTrue(t.getDeltaMovement().z > 0.5);
        // Striking the target leaves the ball 0.8 of its z speed.
        assertEquals(v.z * 0.8, b.getDeltaMovement().z, 1e-6); G.tick(20);
        assertEquals(0, c.getLastImpact().y, 1e-6);
        // The level holds a radius 2 chunk ticket at chunk z 1 along the shot's path.
        assertTrue(L.getChunkSource().tickets.stream().anyMatch(k -> k.pos().z() == 1 && k.radius() == 2));
    }

    @Test
    void leftClickFireChargeCanisterAndEmpty() {
        var c = place(0.5, 4.5);
        hold(Items.FLINT_AND_STEEL, 1);
        use(c);
        assertEquals("The cannon is empty", said());
        // Firing an empty cannon says so and leaves the flint undamaged.
        assertEquals(0, p().getMainHandItem().getDamageValue());
        load(c, CANISTER_SHOT);
        var charge = hold(Items.FIRE_CHARGE, 2);
        use(c);
        assertEquals(1, charge.getCount()); G.tick(12);
        // Canister shot releases 18 musket balls once its fuse burns out.
        assertEquals(18, all(MusketBallEntity.class).size());
        use(load(c, CANNONBALL));
        press(keys().keyAttack, 1);
        assertTrue(c.getFuse() > 0);
        p().stopRiding();
        // The player goes 210 blocks away, and the shot sends no packet, since the fire payload
        // goes only to nearby clients.
        at(210);
        int sent = Network.sentToClient.size(); G.tick(12);
        assertEquals(sent, Network.sentToClient.size());
    }

    @Test
    void speedScalesTheHitAndTheFourthTargetEndsIt() {
        var ts = List.of(target(2), target(2), target(2), target(2));
        var b = shoot(ROUND_SHOT, p(), null, 1, 0, 1.5); G.tick();
        // After one tick the four targets' health sums to 75 of 80.
        assertEquals(15, ts.stream().mapToDouble(ServerPlayer::getHealth).sum() - 60, 1e-4); G.tick(3);
        assertTrue(b.isRemoved());
        var x = L.explosions.get(0);
        // The ball ends with a radius 1.2 explosion that interacts with no blocks.
        assertEquals(List.of(1.2f, Level.ExplosionInteraction.NONE), List.of(x.radius(), x.interaction()));
    }

    @Test
    void grazingBouncesThreeTimesThenBreaksGround() {
        var c = place(0.5, 40);
        shoot(ROUND_SHOT, p(), c, 0.5, -0.6, 4); G.tick();
        // The shallow, downward shot strikes near z 3.83, then bounces three times, each heard as
        // a 1.8-pitch explosion, before a game event below y 0 shows the ground breaking.
        assertEquals(3.83, c.getLastImpact().z, 0.01); G.tick(60);
        assertEquals(3, L.sounds.stream().filter(s -> s.sound() == GENERIC_EXPLODE.value() && s.pitch() == 1.8f).count());
        assertTrue(L.gameEvents.stream().anyMatch(e -> e.pos().y < 0));
    }

    @Test
    void breaksUpToTheLimitOnlyWhereAllowed() {
        for (int z = 3; z < 10; z++) set(new BlockPos(0, 1, z), Blocks.STONE);
        shoot(ROUND_SHOT, p(), null, 1.5, 0.1, 3); G.tick(10);
        // The shot through the stone row z 3 to 9 breaks through z 8 and stops at 9.
        assertEquals(List.of(true, false), List.of(air(8), air(9)));
        var c = place(0.5, 40);
        // Cases: 0 breaking off, 1 mob griefing off, 2 both on and the only one that clears the
        // block, 3 obsidian, 4 shell with griefing off, 5 shell with griefing on; only the first
        // four check the block.
        for (int i = 0; i < 6; i++) {
            set(new BlockPos(0, 1, 2), i == 3 ? Blocks.OBSIDIAN : Blocks.STONE);
            c.setBreaksBlocks(i != 0);
            L.getGameRules().set(GameRules.MOB_GRIEFING, i != 1 && i != 4);
            shoot(i > 3 ? SHELL : ROUND_SHOT, null, c, 1.5, 0, 3); G.tick(3);
            if (i < 4) assertEquals(i == 2, air(2));
        }
        var x = L.explosions.subList(L.explosions.size() - 2, L.explosions.size());
        // The two shell explosions: griefing off gives NONE, griefing on gives a radius 3 TNT
        // explosion.
        assertEquals(List.of(3.0f, Level.ExplosionInteraction.NONE, Level.ExplosionInteraction.TNT),
                List.of(x.get(1).radius(), x.get(0).interaction(), x.get(1).interaction()));
    }

    @Test
    void removedAfter600TicksOrBelowTheWorld() {
        var low = shoot(ROUND_SHOT, null, null, -97, 0, 0);
        var b = shoot(ROUND_SHOT, null, null, 100, 30, 0); G.tick();
        // A ball below the world is gone after one tick; the high ball lasts 600 ticks and goes on
        // the next.
        assertTrue(low.isRemoved()); G.tick(599);
        assertFalse(b.isRemoved()); G.tick();
        assertTrue(b.isRemoved());
    }

    @Test
    void towsBehindTheSneakerUntilTheTowBreaks() {
        var c = place(0.5, 4.5);
        p().snapTo(5.5, 0, 4.5, 0, 0);
        sneakUse(c);
        assertEquals("Towing the cannon", said());
        // The towed cannon swings one step toward the player, then after 40 ticks faces them at 90
        // and trails about 2.4 blocks behind.
        assertEquals(6, c.getYRot(), 1e-3); G.tick(40);
        assertEquals(90, c.getYRot(), 1e-3);
        assertEquals(2.4, c.distanceTo(p()), 0.05);
        sneakUse(c);
        assertEquals("Stopped towing the cannon", said());
        var other = place(0.5, 10.5);
        for (int i = 0; i < 4; i++) {
            sneakUse(c);
            assertEquals(p().getId(), c.getTowerId());
            // Four ways to break the tow: walking too far, using another cannon, dying, and
            // someone else mounting it.
            switch (i) {
                case 0 -> at(-4);
                case 1 -> use(other);
                case 2 -> p().setHealth(0);
                default -> new ServerPlayer(L).startRiding(c);
            }
            G.tick();
            p().setHealth(20);
            p().stopRiding();
            c.ejectPassengers();
            at(0.5);
            assertEquals(-1, c.getTowerId());
        }
    }

    @Test
    void damageScalesDecaysBreaksAndStateSaves() {
        var c = place(0.5, 4.5);
        hold(MUSKET, 1); // unloaded: a left click hits with the bayonet's 7
        G.minecraft.hitResult = new net.minecraft.world.phys.EntityHitResult(Tracker.clientCopy(c));
        keys().keyAttack.press(); G.tick(); keys().keyAttack.release();
        // The unloaded musket hit deals 7 scaled by 40 / 60, minus 1.
        assertEquals(7 * 40 / 60f - 1, c.getDamage(), 1e-4);
        c.hurtServer(L, c.damageSources().explosion(null, null), 60);
        assertTrue(c.isRemoved());
        // Enough explosion damage breaks the cannon and drops its item.
        assertTrue(((ItemEntity) all(ItemEntity.class).get(0)).getItem().is(CANNON));
        var d = load(place(0.5, 3.5), CANNON_SHELL);
        d.setElevation(12);
        var out = new ValueOutput();
        d.saveWithoutId(out);
        var e = new CannonEntity(ModEntities.CANNON, L);
        e.load(out.toInput());
        assertEquals(List.of(12f, SHELL), List.of(e.getElevation(), e.getAmmo()));
        // Reloading with a lower cannonMaxElevation clamps the saved 12 to 8; CFG is restored
        // before the assert so a failure does not leak the config.
        TestGame.reloadConfig("{\"cannonMaxElevation\":8.0}");
        e.load(out.toInput());
        TestGame.reloadConfig(CFG);
        assertEquals(8, e.getElevation(), 1e-4, "clamped");
    }
}

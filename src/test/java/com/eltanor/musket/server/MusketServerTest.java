/*
 * Drives muskets and pistols through simulated client keys on one shared booted game. It covers
 * reload timing, ammo use, refusals and aborts, quick charge and creative config, firing with the
 * attack key, aim and field of view, the shoulder and inspect keys, state bits reaching trackers,
 * the equip animation, tooltips and pick-block. hold puts a gun in the main hand and ticks so both
 * sides see it. load charges a gun and clears its cooldown. ammo and left use inventory slot 5.
 * bits reads the player's state mask. clean resets keys, inventory, config, recorded sounds and
 * packets, then asserts the mask is 0 again, so a test that leaves a state bit set fails there.
 */
package com.eltanor.musket.server;

import static com.eltanor.musket.client.MusketInput.*;
import static com.eltanor.musket.registry.ModItems.*;
import static com.eltanor.musket.registry.ModSounds.*;
import static com.eltanor.musket.state.MusketStates.*;
import static net.minecraft.world.InteractionHand.*;
import static org.junit.jupiter.api.Assertions.*;

import com.eltanor.musket.TestGame;
import com.eltanor.musket.entity.MusketBallEntity;
import com.eltanor.musket.item.FirearmItem;
import com.eltanor.musket.network.*;
import com.geckolib.animatable.GeoItem;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.TextColor;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.illager.Vindicator;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.*;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.*;
import standin.*;

/** Muskets and pistols as a player uses them (issue 4, jobs 1, 2, 4-8). */
class MusketServerTest {
    static final Game g = TestGame.boot(MusketServerTest.class);
    static final net.minecraft.client.Options o = g.minecraft.options;

    static ItemStack hold(Item item, boolean loaded) {
        ItemStack s = new ItemStack(item);
        g.player.setItemInHand(MAIN_HAND, s);
        if (loaded) load(s);
        // Two ticks let the item change reach both client and server before any key is pressed.
        g.tick(2);
        return s;
    }

    static void load(ItemStack gun) {
        gun.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.ofNonEmpty(List.of(new ItemStack(MUSKET_BALL))));
        // Clears the cooldown too, so a gun fired a moment ago can fire again at once.
        g.player.getCooldowns().removeCooldown(gun);
    }

    static void ammo(int n) {
        // Slot 5 is in the main inventory, outside both hands, so reloads must find the balls
        // there.
        g.player.getInventory().setItem(5, new ItemStack(MUSKET_BALL, n));
    }

    static int left() {
        // Reads the same slot ammo fills, showing how many balls were used.
        return g.player.getInventory().getItem(5).getCount();
    }

    /**
     * The key is held for exactly one tick.
     */
    static void click(KeyMapping k) {
        k.press();
        g.tick();
        k.release();
    }

    /** A physical key by its platform code, as a fresh install binds it: R 82, M 77. */
    static void tap(int code) {
        // Setting the physical key reaches whatever mapping is bound to it, so this tests the
        // default bindings rather than calling the mappings.
        var key = com.mojang.blaze3d.platform.InputConstants.Type.KEYSYM.getOrCreate(code);
        KeyMapping.set(key, true);
        g.tick();
        KeyMapping.set(key, false);
    }

    static long heard(SoundEvent s) {
        return g.level.sounds.stream().filter(p -> p.sound() == s).count();
    }

    static java.util.stream.Stream<net.minecraft.world.entity.Entity> balls() {
        return g.level.getAllEntities().stream().filter(e -> e instanceof MusketBallEntity);
    }

    static int bits() {
        // get reads the entity's state mask from the shared state helpers; 0 means no state.
        return get(g.player);
    }

    static void onBlock() {
        // Aims at the top face of the block under (0, 1), so use and attack keys have a block to
        // act on.
        g.minecraft.hitResult = new BlockHitResult(new Vec3(0.5, 0, 1.5), Direction.UP, new BlockPos(0, -1, 1), false);
    }

    @AfterEach
    void clean() {
        o.keyUse.release();
        o.keyAttack.release();
        g.minecraft.hitResult = null;
        g.minecraft.player.setXRot(0);
        g.minecraft.player.setYRot(0);
        // Empties all 41 slots: main inventory, armor and offhand.
        for (int i = 0; i < 41; i++) g.player.getInventory().setItem(i, ItemStack.EMPTY);
        g.player.getAbilities().instabuild = false;
        balls().toList().forEach(e -> e.discard());
        // Lets the emptied hands and removed balls settle on both sides before state is checked.
        g.tick(3);
        g.player.getCooldowns().removeCooldown(new ItemStack(MUSKET));
        TestGame.reloadConfig("{}");
        g.level.sounds.clear();
        Network.sentToServer.clear();
        Network.sentToClient.clear();
        // Any state bit still set here means the test left state behind.
        assertEquals(0, bits());
    }

    @Test
    void reloadKeyLoadsAfterFourSecondsTakingOneBallOffhandFirst() {
        ItemStack gun = hold(MUSKET, false);
        g.player.setItemInHand(OFF_HAND, new ItemStack(MUSKET_BALL));
        ammo(5);
        // 82 is the R key in the default binding.
        tap(82);
        assertEquals(RELOADING, bits());
        // The tap took one tick, so 79 ticks have passed here; the gun loads on tick 80, four
        // seconds.
        g.tick(78);
        assertFalse(FirearmItem.isLoaded(gun));
        g.tick();
        assertTrue(FirearmItem.isLoaded(gun));
        assertEquals(0, bits());
        // The offhand ball is used first, so slot 5 still holds all five.
        assertTrue(g.player.getOffhandItem().isEmpty());
        assertEquals(5, left());
        // One start, one pour, four ramrod strokes and one cock.
        assertEquals(List.of(1L, 1L, 4L, 1L), List.of(heard(MUSKET_LOAD_START), heard(MUSKET_POUR), heard(MUSKET_RAMROD), heard(MUSKET_COCK)));
    }

    @Test
    void reloadIsRefusedWithoutAmmoWhenLoadedWhileRunningOrShouldered() {
        ItemStack pistol = hold(PISTOL, false);
        // A pistol with no ammo: red chat message, dry sound, and no state bit.
        click(RELOAD);
        var msg = g.player.messages.get(g.player.messages.size() - 1);
        assertEquals("No musket balls!", msg.getString());
        assertEquals(TextColor.fromLegacyFormat(ChatFormatting.RED), msg.getStyle().getColor());
        assertEquals(1, heard(MUSKET_DRY));
        assertEquals(0, bits());
        ammo(2);
        click(RELOAD);
        // Pressing reload again mid-reload must not restart it; 1 + 30 + 1 + 28 = 60 ticks loads
        // the pistol, three seconds.
        g.tick(30);
        click(RELOAD); // running: not restarted
        g.tick(28);
        assertTrue(FirearmItem.isLoaded(pistol), "3 s");
        click(RELOAD); // loaded
        assertEquals(0, bits());
        // Pressing reload on the loaded pistol does nothing, and one of the two balls remains.
        assertEquals(1, left());
        hold(MUSKET, false);
        click(SHOULDER);
        // Reload is refused while shouldered; the last click unshoulders so clean sees 0.
        click(RELOAD);
        assertEquals(SHOULDERED, bits());
        click(SHOULDER);
    }

    @Test
    void switchingStackOrDyingAbortsReload() {
        ammo(2);
        hold(MUSKET, false);
        click(RELOAD);
        g.tick(5);
        // Switching to another musket stack mid-reload clears the reload bit.
        ItemStack other = hold(MUSKET, false);
        assertEquals(0, bits());
        click(RELOAD);
        // Death during a reload clears it as well.
        g.player.setHealth(0);
        g.tick();
        assertEquals(0, bits());
        g.player.setHealth(20);
        g.tick(80);
        assertFalse(FirearmItem.isLoaded(other));
        // Neither aborted reload used a ball, so both remain.
        assertEquals(2, left());
    }

    @Test
    void quickChargeAndCreativeFollowTheConfig() {
        ItemStack gun = new ItemStack(MUSKET);
        // Quick Charge II, held in creative.
        gun.enchant(g.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.QUICK_CHARGE), 2);
        g.player.setItemInHand(MAIN_HAND, gun);
        g.player.getAbilities().instabuild = true;
        ammo(1);
        for (String config : new String[] {"{}", "{\"quickChargeAffectsReload\": false}", "{\"consumeAmmoInCreative\": true}"}) {
            TestGame.reloadConfig(config);
            // Removing the charge makes each round start from unloaded.
            gun.remove(DataComponents.CHARGED_PROJECTILES);
            g.tick();
            click(RELOAD);
            g.tick(47); // 4 s * (1.25 - 2 * 0.25) / 1.25 = 48 ticks
            // Default config loads at 48 ticks (1 for the click, 47 more); with
            // quickChargeAffectsReload false, nothing is loaded yet.
            assertEquals(!config.contains("quick"), FirearmItem.isLoaded(gun), config);
            g.tick(32);
            assertTrue(FirearmItem.isLoaded(gun), config);
            // ammo(1) runs once, so the single ball is used only in the round that turns on
            // consumeAmmoInCreative.
            assertEquals(config.contains("Creative") ? 0 : 1, left(), config);
        }
    }

    @Test
    void attackKeyFiresALoadedMusket() {
        ItemStack gun = hold(MUSKET, true);
        onBlock();
        // Counters taken before the shot show that firing used neither an attack nor mining.
        int attacks = g.minecraft.attacks.size(), mining = g.minecraft.miningTicks;
        o.keyAttack.press();
        g.tick();
        var ball = (MusketBallEntity) balls().findFirst().get();
        assertSame(g.player, ball.getOwner());
        // About 7 blocks per tick along +z, with room for spread.
        assertEquals(7.0, ball.getDeltaMovement().z, 0.7);
        assertFalse(FirearmItem.isLoaded(gun));
        assertEquals(1, gun.getDamageValue());
        assertTrue(g.player.getCooldowns().isOnCooldown(gun));
        assertEquals(List.of(1L, 1L), List.of(heard(MUSKET_FIRE), heard(MUSKET_FIRE_ECHO)));
        // The fired payload for the player carries true.
        assertTrue(Network.sentToClient.contains(new MusketFiredPayload(g.player.getId(), true)));
        assertEquals(attacks, g.minecraft.attacks.size());
        assertEquals(mining, g.minecraft.miningTicks, "loaded: no mining");
        g.tick(2);
        // With the key still held, the now empty gun mines the targeted block.
        assertTrue(g.minecraft.miningTicks > mining, "unloaded: mining");
        o.keyAttack.release();
        click(o.keyAttack);
        // A fresh click on an unloaded gun is a normal attack.
        assertEquals(attacks + 1, g.minecraft.attacks.size());
    }

    @Test
    void fireIsRefusedOnCooldownOrWhenBusyAndBreaksTheGunAtZero() {
        ItemStack gun = hold(MUSKET, true);
        click(o.keyAttack);
        // Recharges through the component without clearing the cooldown, so the next click is
        // refused.
        gun.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.ofNonEmpty(List.of(new ItemStack(MUSKET_BALL))));
        g.tick();
        click(o.keyAttack);
        assertEquals(1, heard(MUSKET_FIRE), "cooldown");
        load(gun);
        // With each of these state bits set in turn, the attack key must not fire.
        for (int bit : new int[] {1, 2, 8}) {
            ModNetworking.setState(g.player, bit, true);
            g.tick();
            click(o.keyAttack);
            assertEquals(1, heard(MUSKET_FIRE), "bit " + bit);
            ModNetworking.setState(g.player, bit, false);
        }
        // One use short of breaking: the next shot still fires and the gun breaks.
        gun.setDamageValue(gun.getMaxDamage() - 1);
        g.tick();
        click(o.keyAttack);
        assertEquals(2, heard(MUSKET_FIRE));
        assertTrue(g.player.getMainHandItem().isEmpty(), "broken");
    }

    @Test
    void holdingUseAimsAndEasesTheFov() {
        TestGame.reloadConfig("{\"cameraKickDegrees\": 0, \"cameraShakeDegrees\": 0}"); // no recoil between shots
        ItemStack gun = hold(MUSKET, false);
        o.keyUse.press();
        g.tick();
        assertTrue(isAimingLocal(g.minecraft));
        assertEquals(AIMING, bits());
        // After one tick of aiming the multiplier has started down; three more ticks bring it to
        // 0.8.
        assertEquals(0.96875F, fovMultiplier(1.0F), 1e-4);
        g.tick(3);
        assertEquals(0.8F, fovMultiplier(1.0F), 1e-4);
        assertEquals(o.fov().get() * 0.8F, g.minecraft.gameRenderer.getFov(1.0F), 1e-3, "the view zooms");
        for (int i = 0; i < 3; i++) {
            // Each shot is reloaded first, so all three fire while aim is held.
            load(gun);
            g.tick();
            click(o.keyAttack);
        }
        assertEquals(3, heard(MUSKET_FIRE));
        // Aimed balls fly almost straight along z, with x and y motion under 0.1.
        assertTrue(balls().map(e -> e.getDeltaMovement())
                .allMatch(v -> Math.hypot(v.x, v.y) < 0.1), "aimed spread 0.35, hip spread 3");
        o.keyUse.release();
        g.tick(4);
        assertEquals(1.0F, fovMultiplier(1.0F), 1e-4);
        assertEquals(o.fov().get(), g.minecraft.gameRenderer.getFov(1.0F), 1e-3);
        // Exactly five action packets go to the server, in this order, while aiming and firing
        // three times.
        assertEquals(List.of(7, 3, 3, 3, 8), Network.sentToServer.stream().map(a -> ((MusketActionPayload) a).action()).toList());
    }

    @Test
    void aimIsTurnedDownWhileReloadingOrWithoutAGunAndRightClickUsesBlocksOnlyWhenNotAiming() {
        ammo(2);
        hold(MUSKET, false);
        // Reload and use are pressed together: reload wins, and no aim starts.
        RELOAD.press();
        o.keyUse.press();
        g.tick(2);
        assertEquals(RELOADING, bits());
        assertFalse(isAimingLocal(g.minecraft));
        o.keyUse.release();
        RELOAD.release();
        hold(PISTOL, false);
        // The server hand is emptied while the client still sees the pistol, so the server answers
        // the aim request with a state payload of 0.
        g.player.setItemInHand(MAIN_HAND, ItemStack.EMPTY); // the client still sees the pistol
        Network.sentToClient.clear();
        o.keyUse.press();
        g.tick(2);
        assertTrue(Network.sentToClient.contains(new MusketStatePayload(g.player.getId(), 0)));
        o.keyUse.release();

        hold(PISTOL, false);
        onBlock();
        // Three use presses follow: on the block before aim is on, on the block while aiming, and
        // with nothing targeted. Together they may add only one use.
        int uses = g.minecraft.uses.size();
        o.keyUse.press();
        g.tick();
        o.keyUse.release();
        o.keyUse.press(); // while aiming
        g.tick();
        g.minecraft.hitResult = null;
        o.keyUse.release();
        g.tick();
        click(o.keyUse);
        assertEquals(uses + 1, g.minecraft.uses.size());
    }

    @Test
    void shoulderKeyTogglesBit8AndClearsAim() {
        hold(MUSKET, false);
        o.keyUse.press();
        g.tick();
        // 77 is the M key; shouldering while aiming leaves SHOULDERED alone, so aim is cleared.
        tap(77);
        assertEquals(SHOULDERED, bits());
        o.keyUse.release();
        click(SHOULDER);
        assertEquals(0, bits());
    }

    @Test
    void shoulderIsRefusedWhileReloadingAndDroppedWithoutAMusket() {
        ammo(1);
        hold(MUSKET, false);
        click(RELOAD);
        // Shoulder is refused during a reload.
        click(SHOULDER);
        assertEquals(RELOADING, bits());
        // Switching from a shouldered musket to a pistol or to a non-firearm drops the bit.
        for (Item next : new Item[] {PISTOL, Items.IRON_INGOT}) {
            hold(MUSKET, false);
            click(SHOULDER);
            hold(next, false);
            assertEquals(0, bits(), next.toString());
        }
    }

    static String take(ItemStack gun) {
        // Reads this stack's "action" controller and stops its triggered animation, so the next
        // call only sees new triggers; returns null when none.
        var c = MUSKET.getAnimatableInstanceCache().getManagerForId(GeoItem.getOrAssignId(gun, g.level)).getAnimationControllers().get("action");
        String name = c.getTriggeredAnimation();
        c.stopTriggeredAnimation();
        return name;
    }

    @Test
    void inspectKeyPlaysTheInspectAnimation() {
        ItemStack gun = hold(MUSKET, false);
        // Clears the equip animation that hold triggered.
        take(gun);
        click(INSPECT);
        g.tick();
        assertEquals("inspect", take(gun));
    }

    @Test
    void inspectIsRefusedWhenBusyAndSharesTheInventoryKeyPerConfig() {
        ItemStack gun = hold(MUSKET, false);
        take(gun);
        click(SHOULDER);
        click(INSPECT);
        click(SHOULDER);
        // Inspect is refused while shouldered.
        assertNull(take(gun), "shouldered");
        var inv = o.keyInventory.getKey();
        // Inventory key cases: 0 plain press plays inspect and opens no screen; 1 sneaking opens
        // the inventory; 2 with inspectOverridesInventory false opens the inventory.
        for (int i = 0; i < 3; i++) {
            g.minecraft.player.setShiftKeyDown(i == 1);
            if (i == 2) TestGame.reloadConfig("{\"inspectOverridesInventory\": false}");
            KeyMapping.set(inv, true);
            g.tick();
            KeyMapping.set(inv, false);
            g.tick();
            assertEquals(i == 0 ? "inspect" : null, take(gun), "case " + i);
            assertEquals(i == 0 ? null : "inventory", g.minecraft.gui.screen(), "case " + i);
            g.minecraft.gui.setScreen(null);
        }
        g.minecraft.player.setShiftKeyDown(false);
    }

    @Test
    void stateBitsReachTrackersAndNewTrackersAndDisconnectClearsThem() {
        Vindicator mob = new Vindicator(EntityTypes.VINDICATOR, g.level);
        mob.setPos(0.5, 0, 6);
        g.level.addFreshEntity(mob);
        g.tick();
        // The mob's state reaches its tracked client copy on the next tick.
        ModNetworking.setState(mob, RELOADING, true);
        g.tick();
        assertEquals(RELOADING, get(Tracker.clientCopy(mob)));
        // Moving far away takes the mob out of tracking, so AIMING is set while no client tracks
        // it.
        mob.setPos(500, 0, 0);
        g.tick();
        ModNetworking.setState(mob, AIMING, true);
        mob.setPos(0.5, 0, 6);
        g.tick(2);
        var copy = Tracker.clientCopy(mob);
        // Coming back, the new copy receives the whole mask, not just the latest change.
        assertEquals(RELOADING | AIMING, get(copy));

        ammo(1);
        hold(MUSKET, false);
        click(RELOAD);
        var left = g.player;
        var local = g.minecraft.player;
        // Disconnecting mid-reload clears the server player's bits and reload, the local player's
        // bits, and the mob's client copy.
        g.disconnect();
        assertEquals(List.of(0, false, 0, 0), List.of(get(left), MusketServer.isReloading(left), get(local), get(copy)));
        mob.discard();
        // Rejoins so later tests have a connected player.
        g.join();
    }

    @Test
    void aFirearmTakenInHandPlaysEquipOnceAndShowsItsTooltip() {
        ItemStack gun = hold(MUSKET, true);
        // Equip plays once when the gun is taken in hand and not again while it stays held.
        assertEquals("equip", take(gun));
        g.tick(5);
        assertNull(take(gun));
        List<String> lines = new java.util.ArrayList<>();
        // Musket lines come first, then pistol lines, each starting with its loaded state.
        for (ItemStack s : new ItemStack[] {gun, new ItemStack(PISTOL)})
            s.getItem().appendHoverText(s, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, c -> lines.add(c.getString()), TooltipFlag.NORMAL);
        String how = "Reload key to load, hold right click to aim, left click to fire";
        assertEquals(List.of("Loaded", how, "Bayonet key to stab; sprint with it held to charge", "Unloaded", how,
                "Quick to reload, short in range"), lines);
    }

    @Test
    void pickBlockIsCancelledWithAMusketOnTheBayonetBinding() {
        var pick = o.keyPickItem.getKey();
        // The pick-item key shares its binding with BAYONET.
        assertEquals(pick, BAYONET.getKey());
        int picks = g.minecraft.picks.size();
        hold(MUSKET, false);
        click(o.keyPickItem);
        // With a musket held, pick is cancelled.
        assertEquals(picks, g.minecraft.picks.size());
        TestGame.reloadConfig("{\"cancelPickBlockWithMusket\": false}");
        // Three picks go through: with cancelPickBlockWithMusket false, with BAYONET moved to
        // another key, and with a pistol held.
        click(o.keyPickItem);
        TestGame.reloadConfig("{}");
        BAYONET.setKey(o.keyAttack.getKey());
        click(o.keyPickItem);
        BAYONET.setKey(pick);
        hold(PISTOL, false);
        click(o.keyPickItem);
        assertEquals(picks + 3, g.minecraft.picks.size());
    }
}

/*
 * Runs the server side of player firearm actions. handleAction sends each client action code to
 * firing, reloading, inspecting, shouldering, aiming or cannon control, and passes any other code
 * to BayonetServer. A gun counts as loaded when its CHARGED_PROJECTILES component holds a
 * projectile: fire empties it and a finished reload fills it. startReload puts an entry in
 * RELOADS, and the end-of-tick callback advances each entry by one tick, plays its reload sounds
 * and, at the end, takes ammo and loads the gun. init must run once to register that callback and
 * the disconnect cleanup, or reloads never progress.
 */
package com.eltanor.musket.server;

import com.geckolib.animatable.GeoItem;
import com.eltanor.musket.bayonet.BayonetServer;
import com.eltanor.musket.cannon.CannonAmmo;
import com.eltanor.musket.cannon.CannonEntity;
import com.eltanor.musket.config.MusketConfig;
import com.eltanor.musket.entity.MusketBallEntity;
import com.eltanor.musket.item.FirearmItem;
import com.eltanor.musket.item.MusketAmmo;
import com.eltanor.musket.network.ModNetworking;
import com.eltanor.musket.network.MusketActionPayload;
import com.eltanor.musket.network.MusketFiredPayload;
import com.eltanor.musket.network.MusketStatePayload;
import com.eltanor.musket.registry.ModItems;
import com.eltanor.musket.registry.ModSounds;
import com.eltanor.musket.state.MusketStates;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.level.gameevent.GameEvent;

public final class MusketServer {
    /**
     * Pending reloads keyed by player UUID, with at most one per player. Entries are added by
     * startReload and removed by tick or the disconnect listener; each Reload holds the player,
     * the GeckoLib id of the stack being loaded and the ticks elapsed so far.
     */
    private static final Map<UUID, Reload> RELOADS = new ConcurrentHashMap<>();

    private MusketServer() {
    }

    public static void init() {
        ServerTickEvents.END_SERVER_TICK.register(MusketServer::tick);
        // A disconnect drops the player's pending reload, so the gun stays unloaded and no ammo is
        // taken.
        ServerPlayConnectionEvents.DISCONNECT.register(
                (handler, server) -> RELOADS.remove(handler.player.getUUID()));
    }

    /**
     * Cannon actions do nothing unless the player is riding a CannonEntity; any code without a
     * case here goes to BayonetServer.
     */
    public static void handleAction(ServerPlayer player, int action) {
        switch (action) {
            case MusketActionPayload.FIRE -> fire(player);
            case MusketActionPayload.RELOAD -> startReload(player);
            case MusketActionPayload.INSPECT -> inspect(player);
            case MusketActionPayload.SHOULDER_TOGGLE -> toggleShoulder(player);
            case MusketActionPayload.AIM_START -> setAim(player, true);
            case MusketActionPayload.AIM_STOP -> setAim(player, false);
            case MusketActionPayload.CANNON_FIRE -> { if (player.getVehicle() instanceof CannonEntity cannon) cannon.light(player); }
            case MusketActionPayload.CANNON_RELOAD -> { if (player.getVehicle() instanceof CannonEntity cannon) cannon.startLoading(player, CannonAmmo.choose(player)); }
            default -> BayonetServer.handleAction(player, action);
        }
    }

    /**
     * Only the main hand is checked. ItemStack.EMPTY is the "no firearm" result, so callers test
     * isEmpty rather than null.
     */
    private static ItemStack heldMusket(ServerPlayer player) {
        ItemStack stack = player.getMainHandItem();
        return stack.getItem() instanceof FirearmItem ? stack : ItemStack.EMPTY;
    }

    /**
     * The caller must pass a stack from heldMusket that is not empty; casting the item of
     * ItemStack.EMPTY would throw ClassCastException.
     */
    private static FirearmItem gun(ItemStack stack) {
        return (FirearmItem) stack.getItem();
    }

    /**
     * True when any bit of mask is set in the player's state, not only when all are set; for mask
     * 11, one matching bit is enough.
     */
    private static boolean busy(ServerPlayer player, int mask) {
        return (MusketStates.get(player) & mask) != 0;
    }

    /**
     * Does nothing if no firearm is held, the player is a spectator, the gun is unloaded or on
     * cooldown, or any state bit in mask 11 is set.
     */
    private static void fire(ServerPlayer player) {
        ItemStack stack = heldMusket(player);
        if (stack.isEmpty() || player.isSpectator() || !FirearmItem.isLoaded(stack)
                || player.getCooldowns().isOnCooldown(stack) || busy(player, 11)) {
            return;
        }
        ServerLevel level = player.level();
        MusketConfig config = MusketConfig.get();
        FirearmItem gun = gun(stack);
        // Emptying the charge first is what marks the gun unloaded; startReload refuses a gun that
        // is still loaded.
        stack.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);

        // Aiming down the sights (state bit 4) uses the tighter spread
        float inaccuracy = busy(player, MusketStates.AIMING) ? gun.aimInaccuracy() : gun.hipInaccuracy();
        MusketBallEntity ball = new MusketBallEntity(level, player, new ItemStack(ModItems.MUSKET_BALL))
                .withDamage(gun.bulletDamage());
        ball.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, gun.bulletSpeed(), inaccuracy);
        level.addFreshEntity(ball);

        // Pitch is firePitch scaled by a random factor from 0.95 to 1.05; with firePitch 1.0 and
        // nextFloat 0.5 it is exactly 1.0. The echo reuses this pitch at 75% of the volume.
        float pitch = gun.firePitch() * (0.95F + level.getRandom().nextFloat() * 0.1F);
        level.playSound(null, player.getX(), player.getEyeY(), player.getZ(),
                ModSounds.MUSKET_FIRE, SoundSource.PLAYERS, gun.fireVolume(), pitch);
        level.playSound(null, player.getX(), player.getEyeY(), player.getZ(),
                ModSounds.MUSKET_FIRE_ECHO, SoundSource.PLAYERS, gun.fireVolume() * 0.75F, pitch);
        level.gameEvent(player, GameEvent.PROJECTILE_SHOOT, player.position());
        triggerAnim(player, stack, "fire");

        ModNetworking.sendToTrackingAndSelf(player, new MusketFiredPayload(player.getId(), true));
        // The cooldown is what the isOnCooldown check above tests on the next fire request.
        player.getCooldowns().addCooldown(stack, gun.shotCooldownTicks());
        player.awardStat(Stats.ITEM_USED.get(gun));
        // A durabilityPerShot of zero or less turns off wear.
        if (config.durabilityPerShot > 0) {
            stack.hurtAndBreak(config.durabilityPerShot, player, EquipmentSlot.MAINHAND);
        }
    }

    /**
     * Refuses a loaded gun, a second reload for the same player, or any bit of mask 9. Ammo is
     * only checked here; it is taken when the reload finishes.
     */
    private static void startReload(ServerPlayer player) {
        ItemStack stack = heldMusket(player);
        if (stack.isEmpty() || player.isSpectator() || FirearmItem.isLoaded(stack)
                || RELOADS.containsKey(player.getUUID()) || busy(player, 9)) {
            return;
        }
        if (!MusketAmmo.hasAmmo(player)) {
            player.sendOverlayMessage(Component.translatable("message.napoleonic-musket.no_ammo")
                    .withStyle(ChatFormatting.RED));
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    ModSounds.MUSKET_DRY, SoundSource.PLAYERS, 1.0F, 1.0F);
            return;
        }
        // Aiming is turned off before the reload is recorded and the RELOADING bit is set.
        ModNetworking.setState(player, MusketStates.AIMING, false);
        // The stack id is stored so tick can cancel the reload if a different stack ends up in the
        // hand; the count starts at 0.
        RELOADS.put(player.getUUID(), new Reload(player, GeoItem.getOrAssignId(stack, player.level()), 0));
        ModNetworking.setState(player, MusketStates.RELOADING, true);
    }

    /**
     * First, every online player is checked for a firearm in hand; then each pending reload
     * advances one tick. Entries are removed through the iterator so the loop can keep going.
     */
    private static void tick(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            ItemStack stack = heldMusket(player);
            if (stack.isEmpty()) {
                // A player with no firearm in hand loses the shouldered and aiming bits.
                onNotHolding(player);
            } else if (!gun(stack).canShoulder() && busy(player, MusketStates.SHOULDERED)) {
                ModNetworking.setState(player, MusketStates.SHOULDERED, false);
            }
        }
        Iterator<Map.Entry<UUID, Reload>> it = RELOADS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Reload> entry = it.next();
            ServerPlayer player = entry.getValue().player();
            // The player object is gone, so the RELOADING bit is cleared by UUID through setServer
            // rather than through ModNetworking.
            if (player.isRemoved() || player.hasDisconnected()) {
                it.remove();
                MusketStates.setServer(entry.getKey(), MusketStates.RELOADING, false);
                continue;
            }
            ItemStack stack = heldMusket(player);
            // Abort if the player switched weapons, died, or the gun got loaded some other way
            if (stack.isEmpty() || !player.isAlive() || FirearmItem.isLoaded(stack)
                    || GeoItem.getOrAssignId(stack, player.level()) != entry.getValue().stackId()) {
                it.remove();
                ModNetworking.setState(player, MusketStates.RELOADING, false);
                continue;
            }
            // elapsed counts this tick, so it is 1 on the first tick after startReload.
            int elapsed = entry.getValue().ticks() + 1;
            // total is read again each tick from getReloadTicks, so a change during the reload
            // affects when it ends.
            int total = gun(stack).getReloadTicks(stack, player);
            // Each reload sound plays on the single tick its fraction points to; see playAt.
            for (FirearmItem.ReloadSound reloadSound : gun(stack).reloadSounds()) {
                playAt(player, elapsed, total, reloadSound.fraction(), reloadSound.sound(),
                        reloadSound.pitch());
            }
            // With total 40, the entry is stored with elapsed 1 to 39, and on the tick elapsed
            // reaches 40 the reload completes.
            if (elapsed < total) {
                entry.setValue(new Reload(player, entry.getValue().stackId(), elapsed));
                continue;
            }
            // The reload ends and RELOADING is cleared before ammo is taken, so running out of
            // ammo still ends the reload, leaving the gun unloaded.
            it.remove();
            ModNetworking.setState(player, MusketStates.RELOADING, false);
            ItemStack ammo = MusketAmmo.consumeOne(player);
            // No ammo and no infinite ammo means only a message and an unloaded gun; with infinite
            // ammo and nothing taken, a new musket ball is loaded instead.
            if (ammo.isEmpty() && !MusketAmmo.infinite(player)) {
                player.sendOverlayMessage(Component.translatable("message.napoleonic-musket.no_ammo")
                        .withStyle(ChatFormatting.RED));
                continue;
            }
            if (ammo.isEmpty()) {
                ammo = new ItemStack(ModItems.MUSKET_BALL);
            }
            stack.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.ofNonEmpty(List.of(ammo)));
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    ModSounds.MUSKET_COCK, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }

    /**
     * The target tick is round(total * fraction), but at least 1, so fraction 0 plays on the first
     * tick. With total 40 and fraction 0.25 the sound plays at elapsed 10, with pitch shifted at
     * random by up to ±0.05.
     */
    private static void playAt(ServerPlayer player, int elapsed, int total, float fraction,
                               SoundEvent sound, float pitch) {
        if (elapsed == Math.max(1, Math.round(total * fraction))) {
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(), sound,
                    SoundSource.PLAYERS, 0.7F, pitch + (player.getRandom().nextFloat() - 0.5F) * 0.1F);
        }
    }

    /**
     * Reports whether a RELOADS entry exists, not the RELOADING state bit.
     */
    public static boolean isReloading(ServerPlayer player) {
        return RELOADS.containsKey(player.getUUID());
    }

    /**
     * Only plays an animation and changes no state; any bit in mask 15 blocks it.
     */
    private static void inspect(ServerPlayer player) {
        ItemStack stack = heldMusket(player);
        if (!stack.isEmpty() && !busy(player, 15)) {
            triggerAnim(player, stack, "inspect");
        }
    }

    /**
     * Turning the shoulder off is always allowed. Turning it on needs a firearm that can shoulder
     * and no bit of mask 3 set, and it also clears aiming.
     */
    private static void toggleShoulder(ServerPlayer player) {
        boolean next = !busy(player, MusketStates.SHOULDERED);
        if (next && (heldMusket(player).isEmpty() || !gun(heldMusket(player)).canShoulder()
                || busy(player, 3))) {
            return;
        }
        if (next) {
            ModNetworking.setState(player, MusketStates.AIMING, false);
        }
        ModNetworking.setState(player, MusketStates.SHOULDERED, next);
    }

    /**
     * A blocked request to aim becomes a request to stop aiming, so the AIMING bit is still
     * written and the full state is then sent back to the player if their client can receive it.
     */
    private static void setAim(ServerPlayer player, boolean aiming) {
        if (aiming && (heldMusket(player).isEmpty() || busy(player, 10))) {
            aiming = false;
        }
        ModNetworking.setState(player, MusketStates.AIMING, aiming);
        if (ServerPlayNetworking.canSend(player, MusketStatePayload.TYPE)) {
            ServerPlayNetworking.send(player,
                    new MusketStatePayload(player.getId(), MusketStates.get(player)));
        }
    }

    /**
     * Called every tick from tick for each player without a firearm; both bits are cleared when
     * any bit of mask 12 is set.
     */
    public static void onNotHolding(ServerPlayer player) {
        if (busy(player, 12)) {
            ModNetworking.setState(player, MusketStates.SHOULDERED, false);
            ModNetworking.setState(player, MusketStates.AIMING, false);
        }
    }

    /**
     * getOrAssignId gives the stack an id if it has none, so the animation is tied to this stack.
     */
    private static void triggerAnim(ServerPlayer player, ItemStack stack, String animation) {
        if (stack.getItem() instanceof FirearmItem item) {
            item.triggerAnim(player, GeoItem.getOrAssignId(stack, player.level()), FirearmItem.ACTION_CONTROLLER, animation);
        }
    }

    /**
     * An immutable snapshot: tick swaps in a new record with the next tick count instead of
     * changing the old one.
     */
    private record Reload(ServerPlayer player, long stackId, int ticks) {
    }
}

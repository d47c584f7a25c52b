package com.eltanor.musket.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.eltanor.musket.NapoleonicMusket;
import com.eltanor.musket.cannon.CannonEntity;
import com.eltanor.musket.config.MusketConfig;
import com.eltanor.musket.item.FirearmItem;
import com.eltanor.musket.network.MusketActionPayload;
import com.eltanor.musket.registry.ModItems;
import com.eltanor.musket.state.MusketStates;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public final class MusketInput {

    private static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(
            NapoleonicMusket.id("musket"));
    public static final KeyMapping BAYONET = KeyMappingHelper.registerKeyMapping(
            new KeyMapping("key.napoleonic-musket.bayonet",
                    InputConstants.Type.MOUSE, InputConstants.MOUSE_BUTTON_MIDDLE, CATEGORY));
    public static final KeyMapping RELOAD = KeyMappingHelper.registerKeyMapping(
            new KeyMapping("key.napoleonic-musket.reload_weapon",
                    82, CATEGORY)); // R

    public static final KeyMapping INSPECT = KeyMappingHelper.registerKeyMapping(
            new KeyMapping("key.napoleonic-musket.inspect_weapon",
                    69, CATEGORY)); // E, shared with the inventory

    /** Shoulders the held musket. */
    public static final KeyMapping SHOULDER = KeyMappingHelper.registerKeyMapping(
            new KeyMapping("key.napoleonic-musket.shoulder_arms",
                    77, CATEGORY)); // M

    /**
     * Edge-detection memory for the bayonet key, compared each tick so a press is acted on once,
     * not every held tick.
     */
    private static boolean bayonetWasDown;
    /**
     * True only between a charge request and its release or cancel, so a cancel action is sent at
     * most once per charge.
     */
    private static boolean chargeRequested;

    /**
     * Last aim state sent to the server; an aim start or stop is sent only when the held state
     * differs from this.
     */
    private static boolean aimSent;
    /**
     * Previous and current aim progress in [0, 1], kept separately so the FOV can be interpolated
     * between ticks.
     */
    private static float aimProgressO;
    private static float aimProgress;

    private MusketInput() {
    }

    /** Forces class initialization, which registers the {@code static final} key mappings. */
    public static void register() {
    }

    /**
     * False for a null player, so callers can pass mc.player before a world is loaded.
     */
    public static boolean holdingFirearm(LocalPlayer player) {
        return player != null && player.getMainHandItem().getItem() instanceof FirearmItem;
    }

    public static boolean holdingMusket(LocalPlayer player) {
        return player != null && player.getMainHandItem().is(ModItems.MUSKET);
    }

    /** @return {@code true} if the bayonet key shares a bind with the vanilla pick block. */
    public static boolean sharesKeyWithPickBlock(Minecraft mc) {
        // Compares bound keys, not key mappings, so a rebind of either side to the same key counts
        // as shared.
        InputConstants.Key bayonet = KeyMappingHelper.getBoundKeyOf(BAYONET);
        InputConstants.Key pick = KeyMappingHelper.getBoundKeyOf(mc.options.keyPickItem);
        return bayonet.equals(pick);
    }

    /** @return {@code true} if the inspect key shares a bind with the inventory. */
    public static boolean sharesKeyWithInventory(Minecraft mc) {
        InputConstants.Key inspect = KeyMappingHelper.getBoundKeyOf(INSPECT);
        InputConstants.Key inventory = KeyMappingHelper.getBoundKeyOf(mc.options.keyInventory);
        return inspect.equals(inventory);
    }

    /** @return whether the inspect key takes over the shared inventory key. */
    public static boolean inspectReplacesInventory(Minecraft mc) {
        // Sneaking keeps the inventory reachable even when the override is on and the keys are
        // shared.
        return MusketConfig.get().inspectOverridesInventory
                && holdingFirearm(mc.player)
                && !mc.player.isShiftKeyDown()
                && sharesKeyWithInventory(mc);
    }

    /** @return true when a left-click fires instead of breaking blocks or striking. */
    public static boolean leftClickFires(Minecraft mc) {
        // A loaded firearm fires on left-click unless state flag 11 is set.
        LocalPlayer player = mc.player;
        return holdingFirearm(player)
                && FirearmItem.isLoaded(player.getMainHandItem())
                && !MusketStates.has(player, 11);
    }

    /** Requests a shot from the cannon being ridden. */
    public static void requestCannonFire() {
        send(MusketActionPayload.CANNON_FIRE);
    }

    /** Only requests a shot when the held item isn't on cooldown. */
    public static void requestFire(Minecraft mc) {
        LocalPlayer player = mc.player;
        // The cooldown is checked on the client only to avoid sending a request the server would
        // refuse anyway.
        if (!player.getCooldowns().isOnCooldown(player.getMainHandItem())) {
            send(MusketActionPayload.FIRE);
        }
    }

    /** FOV multiplier for the eased ADS progress ({@code 1.0} = unchanged). */
    public static float fovMultiplier(float partialTicks) {
        // Linear interpolation between the last two ticks, then smoothstep: at progress 0.5 the
        // easing is 0.5, at 0.25 it is about 0.156.
        float progress = aimProgressO + (aimProgress - aimProgressO) * partialTicks;
        float eased = progress * progress * (3.0F - 2.0F * progress);
        // With a config multiplier of 0.8 and full progress this gives 0.8; at zero progress it is
        // always 1.0.
        return 1.0F + (MusketConfig.get().aimFovMultiplier - 1.0F) * eased;
    }

    /** Local-client aim flag, set optimistically by {@link #tick} ahead of the server's state update. */
    public static boolean isAimingLocal(Minecraft mc) {
        return mc.player != null && MusketStates.has(mc.player, MusketStates.AIMING);
    }

    /** Runs once per client tick, from the single END_CLIENT_TICK registered in the bootstrap. */
    static void tick(Minecraft mc) {
        LocalPlayer player = mc.player;
        // Keys only act while no screen is open.
        boolean inGame = mc.gui.screen() == null;
        boolean hasFirearm = holdingFirearm(player);
        // Inside a cannon the reload key goes to the cannon instead of the firearm.
        boolean inCannon = player != null && player.getVehicle() instanceof CannonEntity;

        // consumeClick is drained in a loop so no queued press carries into a later tick, even
        // when the press is ignored.
        while (RELOAD.consumeClick()) {
            // The cannon is checked first, so a rider holding a firearm reloads the cannon, not
            // the firearm.
            if (inCannon && inGame) {
                send(MusketActionPayload.CANNON_RELOAD);
            } else if (hasFirearm && inGame) {
                send(MusketActionPayload.RELOAD);
            }
        }

        while (INSPECT.consumeClick()) {
            // With a shared inventory bind, inspect is skipped when the config doesn't let it
            // override the inventory or when the player is sneaking.
            boolean skipInspect = sharesKeyWithInventory(mc)
                    && (!MusketConfig.get().inspectOverridesInventory
                    || (player != null && player.isShiftKeyDown()));
            if (hasFirearm && inGame && !skipInspect) send(MusketActionPayload.INSPECT);
        }

        while (SHOULDER.consumeClick()) {
            if (holdingMusket(player) && inGame) send(MusketActionPayload.SHOULDER_TOGGLE);
        }

        // Hold-to-aim tracks the use key while no screen is open.
        boolean aimDown = hasFirearm && inGame && mc.options.keyUse.isDown()
                && !MusketStates.has(player, 10);
        // Only changes are sent, so holding the use key sends one start and releasing it sends one
        // stop.
        if (aimDown != aimSent) {
            aimSent = aimDown;
            send(aimDown ? MusketActionPayload.AIM_START : MusketActionPayload.AIM_STOP);
            // Optimistic local flip hides the round-trip; the server broadcast reconciles it.
            if (player != null) {
                MusketStates.setClientFlag(player.getUUID(), MusketStates.AIMING, aimDown);
            }
        }

        aimProgressO = aimProgress;
        // Reads the flag after the optimistic update above, so the zoom starts in the same tick as
        // the key press.
        boolean aiming = player != null && MusketStates.has(player, MusketStates.AIMING)
                && hasFirearm;
        // Steps 1/4 per tick, so a full zoom in or out takes four ticks, clamped to [0, 1].
        aimProgress = Math.max(0.0F, Math.min(1.0F,
                aimProgress + (aiming ? 1.0F / 4.0F : -1.0F / 4.0F)));

        tickBayonet(mc, player, holdingMusket(player));
    }

    private static void tickBayonet(Minecraft mc, LocalPlayer player, boolean holdingMusket) {
        // Drain queued clicks; only the held state matters.
        while (BAYONET.consumeClick()) {
        }
        // Ignored while a screen is open.
        boolean down = BAYONET.isDown() && mc.gui.screen() == null;

        // Without a player or a musket, any pending charge is cancelled, and bayonetWasDown still
        // tracks the key so a held key is not read as a new press when the musket is drawn.
        if (player == null || !holdingMusket) {
            // Cancel a pending charge when the musket is no longer held.
            if (chargeRequested && player != null) {
                send(MusketActionPayload.CHARGE_STOP);
            }
            chargeRequested = false;
            bayonetWasDown = down;
            return;
        }

        // A fresh press sends a charge while sprinting and a plain bayonet action otherwise.
        if (down && !bayonetWasDown) {
            if (player.isSprinting()) {
                send(MusketActionPayload.CHARGE_START);
                chargeRequested = true;
            } else {
                send(MusketActionPayload.STAB);
            }
        } else if (down && !chargeRequested && player.isSprinting()) {
            // Sprint began while the key is held: upgrade to a charge.
            send(MusketActionPayload.CHARGE_START);
            chargeRequested = true;
        } else if (!down && bayonetWasDown && chargeRequested) {
            send(MusketActionPayload.CHARGE_STOP);
            chargeRequested = false;
        }

        // Covers a key-up that skipped the branch above, so no stale charge outlives the key.
        if (!down) {
            chargeRequested = false;
        }
        bayonetWasDown = down;
    }

    /** Clears aim and charge state on disconnect. */
    static void reset() {
        chargeRequested = false;
        aimSent = false;
        // bayonetWasDown is not cleared here; the next tick overwrites it from the live key state.
        aimProgress = aimProgressO = 0.0F;
    }

    private static void send(int action) {
        // Actions are dropped silently when the server can't receive this payload, for example
        // before join or on a server without the channel.
        if (ClientPlayNetworking.canSend(MusketActionPayload.TYPE)) {
            ClientPlayNetworking.send(new MusketActionPayload(action));
        }
    }
}

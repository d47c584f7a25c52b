// Stand-in for the game's client: key handling and the end-of-tick event, recording what the player did.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import standin.Network;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    /** What the crosshair points at, or null. */
    public HitResult hitResult;
    public final Options options = new Options();
    public final Gui gui = new Gui();
    public final GameRenderer gameRenderer = new GameRenderer(this);

    /** Targets of every attack started (null when aiming at nothing). */
    public final List<HitResult> attacks = new ArrayList<>();
    /** Ticks spent breaking a block with the attack key held. */
    public int miningTicks;
    /** Targets of every use started. */
    public final List<HitResult> uses = new ArrayList<>();
    /** Targets of every pick-block. */
    public final List<HitResult> picks = new ArrayList<>();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void tick() {
        handleKeybinds();
        if (player != null) {
            player.applyKeys();
        }
        if (level != null) {
            level.tickEntities();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** An entity target is attacked on the server (as the attack packet does). */
    public boolean startAttack() {
        attacks.add(hitResult);
        if (hitResult instanceof EntityHitResult e) {
            onServer(e.getEntity(), ServerPlayer::attack);
        }
        return hitResult != null && hitResult.getType() != HitResult.Type.MISS;
    }

    public void continueAttack(boolean leftClick) {
        if (leftClick && hitResult != null && hitResult.getType() == HitResult.Type.BLOCK) {
            miningTicks++;
        }
    }

    /** A block or entity target is used with the main hand on the server (as the use packets do). */
    public void startUseItem() {
        uses.add(hitResult);
        HitResult target = hitResult;
        if (target instanceof EntityHitResult e) {
            Vec3 at = e.getLocation().subtract(e.getEntity().position());
            onServer(e.getEntity(), (sp, server) -> sp.interactOn(server, InteractionHand.MAIN_HAND, at));
        } else if (target instanceof BlockHitResult b && b.getType() == HitResult.Type.BLOCK) {
            Network.runOnServer(() -> {
                ServerPlayer sp = Network.connectedPlayer();
                if (sp != null) {
                    sp.getMainHandItem().getItem().useOn(new UseOnContext(sp, InteractionHand.MAIN_HAND, b));
                }
            });
        }
    }

    /** Runs {@code action} on the server with the joined player and the server copy of {@code target}. */
    private static void onServer(Entity target, BiConsumer<ServerPlayer, Entity> action) {
        int id = target.getId();
        Network.runOnServer(() -> {
            ServerPlayer sp = Network.connectedPlayer();
            Entity server = sp == null ? null : sp.level().getEntity(id);
            if (server != null) {
                action.accept(sp, server);
            }
        });
    }

    public void pickBlockOrEntity() {
        // Only records the target, unlike the game, which also changes what the player holds.
        picks.add(hitResult);
    }

    public void handleKeybinds() {
        while (options.keyAttack.consumeClick()) {
            startAttack();
        }
        if (options.keyAttack.isDown()) {
            continueAttack(true);
        }
        // Only fresh clicks start a use here; the game also repeats use every few ticks while the
        // key stays held.
        while (options.keyUse.consumeClick()) {
            startUseItem();
        }
        while (options.keyPickItem.consumeClick()) {
            pickBlockOrEntity();
        }
        while (options.keyInventory.consumeClick()) {
            if (gui.screen() == null) {
                gui.setScreen("inventory");
            }
        }
    }
}

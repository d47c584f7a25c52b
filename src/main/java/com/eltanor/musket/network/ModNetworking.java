package com.eltanor.musket.network;

import com.eltanor.musket.server.MusketServer;
import com.eltanor.musket.state.MusketStates;

import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Registers the mod's payloads and syncs musket state to clients. */
public final class ModNetworking {

    private ModNetworking() {
    }

    public static void initCommon() {
        // Payload types must be registered on both sides before any send or receiver uses them.
        PayloadTypeRegistry.serverboundPlay().register(MusketActionPayload.TYPE, MusketActionPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(MusketFiredPayload.TYPE, MusketFiredPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(MusketStatePayload.TYPE, MusketStatePayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(CannonFiredPayload.TYPE, CannonFiredPayload.CODEC);

        // The action is an unchecked int; MusketServer.handleAction must handle values outside the
        // known constants.
        ServerPlayNetworking.registerGlobalReceiver(MusketActionPayload.TYPE,
                (payload, ctx) -> MusketServer.handleAction(ctx.player(), payload.action()));

        // Hands the current state bits to a player who starts tracking the entity.
        EntityTrackingEvents.START_TRACKING.register((target, watcher) -> {
            // A zero state is not sent, since the new watcher already starts with no bits.
            int bits = MusketStates.get(target);
            // canSend is false for clients without this mod's channel, which are skipped instead
            // of sent an unknown payload.
            if (bits != 0 && ServerPlayNetworking.canSend(watcher, MusketStatePayload.TYPE))
                ServerPlayNetworking.send(watcher, new MusketStatePayload(target.getId(), bits));
        });
    }

    /** Sends to every player tracking the source, and to the source itself if it is a player. */
    public static void sendToTrackingAndSelf(Entity source, CustomPacketPayload payload) {
        for (ServerPlayer player : PlayerLookup.tracking(source)) {
            // The source is skipped here and sent once below, so a player tracking itself is not
            // sent twice.
            if (player != source && ServerPlayNetworking.canSend(player, payload.type()))
                ServerPlayNetworking.send(player, payload);
        }
        if (source instanceof ServerPlayer self && ServerPlayNetworking.canSend(self, payload.type()))
            ServerPlayNetworking.send(self, payload);
    }

    /** Sets or clears state bits and syncs the result if it changed. */
    public static void setState(Entity mob, int bits, boolean on) {
        // The before value is read before setServer so only a real change produces a packet.
        int before = MusketStates.get(mob);
        // State is keyed by UUID on the server while clients are sent the network entity id.
        int after = MusketStates.setServer(mob.getUUID(), bits, on);
        if (before != after)
            sendToTrackingAndSelf(mob, new MusketStatePayload(mob.getId(), after));
    }
}

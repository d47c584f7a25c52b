// Stand-in host: entity tracking, copying the server's entities to the client's level after each tick.
package standin;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Entities of the server level within {@link #RANGE} blocks of the player get a client copy (same
 * id and UUID, made by their type with the client level) and fire START_TRACKING. Each tick the
 * copies get the server's position, rotation, motion, synched data, equipment and vehicle; removed
 * or far entities lose their copy. The player itself is copied to its LocalPlayer, look excepted.
 */
public final class Tracker {
    /**
     * One fixed radius applies to every entity here; in the game, each entity type has its own
     * tracking range, capped by the view distance.
     */
    public static final double RANGE = 128.0;

    private static Tracker current;

    private final ServerLevel level;
    private final ClientLevel clientLevel;
    private final ServerPlayer player;
    private final LocalPlayer localPlayer;
    private final Map<Integer, Entity> copies = new LinkedHashMap<>();

    public Tracker(ServerLevel level, ClientLevel clientLevel, ServerPlayer player, LocalPlayer localPlayer) {
        this.level = level;
        this.clientLevel = clientLevel;
        this.player = player;
        this.localPlayer = localPlayer;
        current = this;
    }

    public static Collection<ServerPlayer> trackingPlayers(Entity entity) {
        Tracker t = current;
        if (t == null || entity == t.player || t.copies.get(entity.getId()) == null) {
            return List.of();
        }
        return List.of(t.player);
    }

    /** The client copy of a server entity (the LocalPlayer for the player), or null. */
    public static Entity clientCopy(Entity serverEntity) {
        Tracker t = current;
        if (t == null) {
            return null;
        }
        return serverEntity == t.player ? t.localPlayer : t.copies.get(serverEntity.getId());
    }

    /** The player left; the client level is left as it was. */
    public void stop() {
        copies.clear();
        if (current == this) {
            current = null;
        }
    }

    public void sync() {
        clientLevel.setGameTime(level.getGameTime());
        for (Iterator<Map.Entry<Integer, Entity>> it = copies.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Entity> entry = it.next();
            Entity server = level.getEntity(entry.getKey());
            if (server == null || server.isRemoved() || !inRange(server)) {
                Entity.RemovalReason reason = server != null && server.isRemoved()
                        ? server.getRemovalReason() : Entity.RemovalReason.UNLOADED_TO_CHUNK;
                clientLevel.removeEntity(entry.getKey(), reason);
                it.remove();
            }
        }
        for (Entity server : level.getAllEntities()) {
            if (server != player && !server.isRemoved() && !copies.containsKey(server.getId()) && inRange(server)) {
                startTracking(server);
            }
        }
        for (Map.Entry<Integer, Entity> entry : copies.entrySet()) {
            copyState(level.getEntity(entry.getKey()), entry.getValue(), true);
        }
        copyState(player, localPlayer, false);
    }

    private boolean inRange(Entity entity) {
        return entity.distanceToSqr(player) <= RANGE * RANGE;
    }

    private void startTracking(Entity server) {
        Entity copy = server.getType().create(clientLevel, EntitySpawnReason.LOAD);
        if (copy == null) {
            return;
        }
        copy.setId(server.getId());
        copy.setUUID(server.getUUID());
        copyState(server, copy, true);
        copy.setOldPosAndRot();
        clientLevel.addEntity(copy);
        copies.put(server.getId(), copy);
        EntityTrackingEvents.START_TRACKING.invoker().onStartTracking(server, player);
    }

    /**
     * This runs for every copy on every tick; in the game, each entity type has an update
     * interval, so many entities are sent only every few ticks.
     */
    private void copyState(Entity server, Entity copy, boolean withLook) {
        copy.setPos(server.getX(), server.getY(), server.getZ());
        copy.setDeltaMovement(server.getDeltaMovement());
        if (withLook) {
            copy.setYRot(server.getYRot());
            copy.setXRot(server.getXRot());
            if (server instanceof LivingEntity s && copy instanceof LivingEntity c) {
                c.yBodyRot = s.yBodyRot;
                c.setYHeadRot(s.getYHeadRot());
            }
        }
        copy.getEntityData().assignValues(server.getEntityData());
        // The full inventory and cooldowns are copied for any player copy; the game sends a client
        // only its own player's inventory and cooldowns, and shows equipment alone for other
        // players.
        if (server instanceof Player s && copy instanceof Player c) {
            Inventory from = s.getInventory();
            Inventory to = c.getInventory();
            for (int i = 0; i < Inventory.INVENTORY_SIZE; i++) {
                if (!ItemStack.matches(from.getItem(i), to.getItem(i))) {
                    to.setItem(i, from.getItem(i).copy());
                }
            }
            to.setSelectedSlot(from.getSelectedSlot());
            c.getCooldowns().copyFrom(s.getCooldowns());
        }
        if (server instanceof LivingEntity s && copy instanceof LivingEntity c) {
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (!ItemStack.matches(s.getItemBySlot(slot), c.getItemBySlot(slot))) {
                    c.setItemSlot(slot, s.getItemBySlot(slot).copy());
                }
            }
        }
        Entity vehicle = server.getVehicle() == null ? null : clientCopy(server.getVehicle());
        if (copy.getVehicle() != vehicle) {
            copy.stopRiding();
            if (vehicle != null) {
                copy.startRiding(vehicle, true);
            }
        }
    }
}

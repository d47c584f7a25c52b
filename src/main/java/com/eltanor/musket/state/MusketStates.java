/*
 * Stores per-entity musket state as bitmasks of four flags, keyed by UUID in separate server and
 * client maps, and get picks the map by the side of the entity's level. Missing entries read as
 * zero, and setters remove any entry whose mask drops to zero, so the maps hold only entities with
 * active flags. The client side also records when RELOADING turns on, for reload timing.
 */
package com.eltanor.musket.state;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;

/** Server + client state bitmask. */
public final class MusketStates {
    /**
     * Each flag is a distinct power of two so flags combine with OR, e.g. CHARGING|AIMING = 5.
     */
    public static final int CHARGING  = 1;
    public static final int RELOADING = 2;
    public static final int AIMING    = 4;
    public static final int SHOULDERED = 8;

    private static final Map<UUID, Integer> SERVER = new ConcurrentHashMap<>();
    private static final Map<UUID, Integer> CLIENT = new ConcurrentHashMap<>();
    /** Client-side reload-start timestamp in ms. */
    private static final Map<UUID, Long> CLIENT_RELOAD_START = new ConcurrentHashMap<>();

    public static int get(Entity e) {
        if (e == null) return 0;
        return (e.level().isClientSide() ? CLIENT : SERVER).getOrDefault(e.getUUID(), 0);
    }

    public static boolean has(Entity e, int flag) {
        return (get(e) & flag) != 0;
    }

    /** Server-side set/clear. Returns the new mask. */
    public static int setServer(UUID id, int flag, boolean on) {
        int cur = SERVER.getOrDefault(id, 0);
        // Example: cur 5, clearing AIMING (4) gives 5 & ~4 = 1; setting it again gives 1 | 4 = 5.
        int next = on ? (cur | flag) : (cur & ~flag);
        if (next == 0) SERVER.remove(id); else SERVER.put(id, next);
        return next;
    }

    public static void clearServer(UUID id) { SERVER.remove(id); }

    /** Client-side mask update. Tracks reload-start transitions. */
    public static void setClient(UUID id, int mask) {
        int old = CLIENT.getOrDefault(id, 0);
        // The timestamp is taken only on the off-to-on transition, so repeated masks that keep
        // RELOADING set preserve the original start, and any mask without it drops the start.
        if ((mask & RELOADING) != 0 && (old & RELOADING) == 0) {
            CLIENT_RELOAD_START.put(id, System.currentTimeMillis());
        } else if ((mask & RELOADING) == 0) {
            CLIENT_RELOAD_START.remove(id);
        }
        if (mask == 0) CLIENT.remove(id); else CLIENT.put(id, mask);
    }

    /** Client-side set/clear of a single flag. */
    public static void setClientFlag(UUID id, int flag, boolean on) {
        int cur = CLIENT.getOrDefault(id, 0);
        setClient(id, on ? (cur | flag) : (cur & ~flag));
    }

    public static long clientReloadStart(UUID id) {
        // Returns 0 when no reload start is recorded.
        return CLIENT_RELOAD_START.getOrDefault(id, 0L);
    }

    /** Returns the current reload start time, setting it to now if absent. */
    public static long clientReloadStartOrNow(UUID id) {
        // Unlike clientReloadStart, this stores the current time on first read, so later calls see
        // the same start.
        return CLIENT_RELOAD_START.computeIfAbsent(id, k -> System.currentTimeMillis());
    }

    public static void clearClient() {
        // Only client maps are wiped; server state is untouched.
        CLIENT.clear();
        CLIENT_RELOAD_START.clear();
    }

    private MusketStates() {}
}

package com.eltanor.musket.item;

import com.geckolib.constant.DataTickets;
import com.geckolib.constant.dataticket.DataTicket;

/** Per-animatable data the firearm animation controllers read. */
public final class MusketDataTickets {

    /** Whether the gun should present as loaded. */
    public static final DataTicket<Boolean> LOADED =
            DataTickets.create("napoleonic_musket_loaded", Boolean.class);

    /** Reload animation speed multiplier. */
    public static final DataTicket<Float> RELOAD_SPEED =
            DataTickets.create("napoleonic_musket_reload_speed", Float.class);

    /** Bit flags for the {@code main} controller: 1 bayonet charge, 2 reloading, 4 aiming, 8 shouldered. */
    public static final DataTicket<Integer> STATE =
            DataTickets.create("napoleonic_musket_state", Integer.class);

    /**
     * Not read by the main controller, which gets bayonet charge from STATE bit 1.
     */
    public static final DataTicket<Boolean> BAYONET_CHARGING =
            DataTickets.create("napoleonic_musket_bayonet_charging", Boolean.class);

    /**
     * Constants only; no instances.
     */
    private MusketDataTickets() {}
}

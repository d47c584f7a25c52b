// Stand-in for the animation library's render state: per-frame data keyed by data tickets.
package com.geckolib.renderer.base;

import com.geckolib.constant.dataticket.DataTicket;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/** Implemented by the game's entity render states and by {@link Impl} for items. */
public interface GeoRenderState {
    /** The frame's data by ticket. */
    Map<DataTicket<?>, Object> getDataMap();

    default <D> void addGeckolibData(DataTicket<D> ticket, @Nullable D data) {
        getDataMap().put(ticket, data);
    }

    default boolean hasGeckolibData(DataTicket<?> ticket) {
        return getDataMap().containsKey(ticket);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    default <D> D getGeckolibData(DataTicket<D> ticket) {
        return (D) getDataMap().get(ticket);
    }

    default <D> D getOrDefaultGeckolibData(DataTicket<D> ticket, D defaultValue) {
        D data = getGeckolibData(ticket);
        return data != null ? data : defaultValue;
    }

    /** A render state that is only ticket data. */
    class Impl implements GeoRenderState {
        private final Map<DataTicket<?>, Object> data = new HashMap<>();

        @Override
        public Map<DataTicket<?>, Object> getDataMap() {
            return data;
        }
    }
}

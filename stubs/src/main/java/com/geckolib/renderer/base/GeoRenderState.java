// Stand-in for the animation library's render state: per-frame data keyed by data tickets.
package com.geckolib.renderer.base;

import com.geckolib.constant.dataticket.DataTicket;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public interface GeoRenderState {
    Map<DataTicket<?>, Object> getDataMap();

    default <D> void addGeckolibData(DataTicket<D> ticket, @Nullable D data) {
        getDataMap().put(ticket, data);
    }

    @SuppressWarnings("unchecked")
    default <D> D getOrDefaultGeckolibData(DataTicket<D> ticket, D defaultValue) {
        D data = (D) getDataMap().get(ticket);
        return data != null ? data : defaultValue;
    }

    class Impl implements GeoRenderState {
        private final Map<DataTicket<?>, Object> data = new HashMap<>();

        @Override
        public Map<DataTicket<?>, Object> getDataMap() {
            return data;
        }
    }
}

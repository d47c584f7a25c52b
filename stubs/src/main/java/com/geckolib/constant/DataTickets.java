// Stand-in for the animation library's data tickets.
package com.geckolib.constant;

import com.geckolib.constant.dataticket.DataTicket;

import net.minecraft.world.item.ItemDisplayContext;

public final class DataTickets {
    public static final DataTicket<ItemDisplayContext> ITEM_RENDER_PERSPECTIVE =
            create("item_render_perspective", ItemDisplayContext.class);
    public static final DataTicket<Boolean> IS_MOVING = create("is_moving", Boolean.class);

    private DataTickets() {
    }

    public static <D> DataTicket<D> create(String id, Class<? extends D> objectType) {
        return new DataTicket<>(id, objectType);
    }
}

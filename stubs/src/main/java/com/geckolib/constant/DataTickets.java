// Stand-in for the animation library's data tickets: the built-in keys and the factory for more.
package com.geckolib.constant;

import com.geckolib.constant.dataticket.DataTicket;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemDisplayContext;

public final class DataTickets {
    /** How an item is shown; captured for perspective-aware items. */
    public static final DataTicket<ItemDisplayContext> ITEM_RENDER_PERSPECTIVE =
            create("item_render_perspective", ItemDisplayContext.class);
    /** Whether an entity moved this frame. */
    public static final DataTicket<Boolean> IS_MOVING = create("is_moving", Boolean.class);
    /** The instance id whose controllers ran this frame. */
    public static final DataTicket<Long> ANIMATABLE_INSTANCE_ID = create("animatable_instance_id", Long.class);
    /** The slot an armor piece is drawn in. */
    public static final DataTicket<EquipmentSlot> EQUIPMENT_SLOT = create("equipment_slot", EquipmentSlot.class);

    private DataTickets() {
    }

    public static <D> DataTicket<D> create(String id, Class<? extends D> objectType) {
        return new DataTicket<>(id, objectType);
    }
}

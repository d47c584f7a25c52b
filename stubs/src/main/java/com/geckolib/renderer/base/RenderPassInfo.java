// Stand-in for the animation library's render pass: one frame's render state and bone poses.
package com.geckolib.renderer.base;

import com.geckolib.constant.dataticket.DataTicket;

import org.jetbrains.annotations.Nullable;

public record RenderPassInfo<R extends GeoRenderState>(R renderState, BoneSnapshots boneSnapshots, float partialTick) {

    @Nullable
    public <D> D getGeckolibData(DataTicket<D> ticket) {
        return renderState.getGeckolibData(ticket);
    }

    public <D> D getOrDefaultGeckolibData(DataTicket<D> ticket, D defaultValue) {
        return renderState.getOrDefaultGeckolibData(ticket, defaultValue);
    }
}

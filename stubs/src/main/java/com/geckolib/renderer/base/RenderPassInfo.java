// Stand-in for the animation library's render pass: one frame's render state and bone poses.
package com.geckolib.renderer.base;

import com.geckolib.constant.dataticket.DataTicket;

public record RenderPassInfo<R extends GeoRenderState>(R renderState, BoneSnapshots boneSnapshots) {

    public <D> D getOrDefaultGeckolibData(DataTicket<D> ticket, D defaultValue) {
        return renderState.getOrDefaultGeckolibData(ticket, defaultValue);
    }
}

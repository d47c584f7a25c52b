// Stand-in for the animation library's render layer: an extra pass attached to a renderer.
package com.geckolib.renderer.layer;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.renderer.GeoRenderer;
import com.geckolib.renderer.base.GeoRenderState;

public abstract class GeoRenderLayer<T extends GeoAnimatable, O, R extends GeoRenderState> {
    protected final GeoRenderer<T, O, R> renderer;

    protected GeoRenderLayer(GeoRenderer<T, O, R> renderer) {
        this.renderer = renderer;
    }

    public GeoRenderer<T, O, R> getRenderer() {
        return renderer;
    }
}

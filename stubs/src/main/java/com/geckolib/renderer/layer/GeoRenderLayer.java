// Stand-in for the animation library's render layer (draws nothing here).
package com.geckolib.renderer.layer;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.renderer.GeoRenderer;
import com.geckolib.renderer.base.GeoRenderState;

public abstract class GeoRenderLayer<T extends GeoAnimatable, O, R extends GeoRenderState> {
    protected GeoRenderLayer(GeoRenderer<T, O, R> renderer) {
    }
}

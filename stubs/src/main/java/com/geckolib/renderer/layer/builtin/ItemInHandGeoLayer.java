// Stand-in for the animation library's held-item layer.
package com.geckolib.renderer.layer.builtin;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.renderer.GeoRenderer;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.layer.GeoRenderLayer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class ItemInHandGeoLayer<T extends GeoAnimatable, O, R extends GeoRenderState> extends GeoRenderLayer<T, O, R> {
    public ItemInHandGeoLayer(EntityRendererProvider.Context context, GeoRenderer<T, O, R> renderer) {
        super(renderer);
    }
}

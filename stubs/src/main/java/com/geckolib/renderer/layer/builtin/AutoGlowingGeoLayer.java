// Stand-in for the animation library's glow layer: draws the model's glowmask texture at full light.
package com.geckolib.renderer.layer.builtin;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.renderer.GeoRenderer;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.layer.GeoRenderLayer;

import net.minecraft.resources.Identifier;

public class AutoGlowingGeoLayer<T extends GeoAnimatable, O, R extends GeoRenderState> extends GeoRenderLayer<T, O, R> {
    public AutoGlowingGeoLayer(GeoRenderer<T, O, R> renderer) {
        super(renderer);
    }

    /** The texture drawn glowing: the model's texture with a {@code _glowmask} suffix. */
    public Identifier getGlowTexture() {
        Identifier texture = renderer.getGeoModel().getTextureResource();
        return Identifier.fromNamespaceAndPath(texture.getNamespace(),
                texture.getPath().replaceFirst("\\.png$", "_glowmask.png"));
    }
}

// Stand-in for the animation library's defaulted model.
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;

import net.minecraft.resources.Identifier;

public abstract class DefaultedGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    /**
     * The path is ignored in this stub, whereas GeckoLib builds the model, texture and animation
     * paths from it.
     */
    protected DefaultedGeoModel(Identifier assetSubpath) {
    }

    protected abstract String subtype();

    public DefaultedGeoModel<T> withAltAnimations(Identifier altAnimations) {
        return this;
    }
}

// Stand-in for the animation library's model: where an animatable's geometry, texture and animations live.
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;

import net.minecraft.resources.Identifier;

public abstract class GeoModel<T extends GeoAnimatable> {
    public abstract Identifier getModelResource();

    public abstract Identifier getTextureResource();

    public abstract Identifier getAnimationResource();
}

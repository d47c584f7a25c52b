// Stand-in for the animation library's defaulted model: asset paths built from one id and a subtype.
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;

import net.minecraft.resources.Identifier;

/** Paths: {@code geo/<subtype>/<path>.geo.json}, {@code textures/<subtype>/<path>.png}, {@code animations/...}. */
public abstract class DefaultedGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final Identifier assetSubpath;
    private Identifier animationSubpath;

    protected DefaultedGeoModel(Identifier assetSubpath) {
        this.assetSubpath = assetSubpath;
        this.animationSubpath = assetSubpath;
    }

    /** Asset folder kind, e.g. "entity" or "item". */
    protected abstract String subtype();

    /** Takes the animations from another asset id. */
    public DefaultedGeoModel<T> withAltAnimations(Identifier altAnimations) {
        this.animationSubpath = altAnimations;
        return this;
    }

    private Identifier path(Identifier id, String folder, String suffix) {
        return Identifier.fromNamespaceAndPath(id.getNamespace(), folder + "/" + subtype() + "/" + id.getPath() + suffix);
    }

    @Override
    public Identifier getModelResource() {
        return path(assetSubpath, "geo", ".geo.json");
    }

    @Override
    public Identifier getTextureResource() {
        return path(assetSubpath, "textures", ".png");
    }

    @Override
    public Identifier getAnimationResource() {
        return path(animationSubpath, "animations", ".animation.json");
    }
}

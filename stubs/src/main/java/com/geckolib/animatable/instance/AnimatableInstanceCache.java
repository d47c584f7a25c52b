// Stand-in for the animation library's instance cache: one manager per instance id.
package com.geckolib.animatable.instance;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animatable.manager.AnimatableManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnimatableInstanceCache {
    private final GeoAnimatable animatable;
    private final Map<Long, AnimatableManager> managers = new ConcurrentHashMap<>();

    public AnimatableInstanceCache(GeoAnimatable animatable) {
        this.animatable = animatable;
    }

    /** The manager for {@code id}, made (and its controllers registered) on first use. */
    public AnimatableManager getManagerForId(long id) {
        return managers.computeIfAbsent(id, k -> new AnimatableManager(animatable));
    }
}

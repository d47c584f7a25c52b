// Stand-in for the animation library's manager: the named controllers of one instance.
package com.geckolib.animatable.manager;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.AnimationController;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AnimatableManager {
    private final Map<String, AnimationController<?>> controllers = new LinkedHashMap<>();

    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(new ControllerRegistrar());
    }

    public Map<String, AnimationController<?>> getAnimationControllers() {
        return Collections.unmodifiableMap(controllers);
    }

    /** Triggers {@code animName} on the named controller; false if either is unknown. */
    public boolean tryTriggerAnimation(String controllerName, String animName) {
        AnimationController<?> controller = controllers.get(controllerName);
        return controller != null && controller.tryTriggerAnimation(animName);
    }

    public final class ControllerRegistrar {
        private ControllerRegistrar() {
        }

        public ControllerRegistrar add(AnimationController<?> controller) {
            if (controllers.putIfAbsent(controller.getName(), controller) != null) {
                throw new IllegalArgumentException("Duplicate animation controller: " + controller.getName());
            }
            return this;
        }
    }
}

// Stand-in for the animation library's controller: picks the animation to play each frame.
package com.geckolib.animation;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.object.PlayState;
import com.geckolib.animation.state.AnimationTest;
import com.geckolib.renderer.base.GeoRenderState;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/** A triggered animation stays until another is triggered or it is stopped (lengths live in art not written). */
public class AnimationController<T extends GeoAnimatable> {

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationTest<A> test);
    }

    private final String name;
    private final AnimationStateHandler<T> stateHandler;
    private final Map<String, RawAnimation> triggerableAnimations = new LinkedHashMap<>();
    private float animationSpeed = 1.0F;
    @Nullable private RawAnimation currentAnimation;
    @Nullable private String triggeredAnimation;

    /** Transition ticks do not matter here: nothing blends animations. */
    public AnimationController(String name, int transitionTicks, AnimationStateHandler<T> stateHandler) {
        this.name = name;
        this.stateHandler = stateHandler;
    }

    /** Layering animations does not matter here either. */
    public AnimationController<T> additiveAnimations() {
        return this;
    }

    public AnimationController<T> triggerableAnim(String animName, RawAnimation animation) {
        triggerableAnimations.put(animName, animation);
        return this;
    }

    /** False if there is none by that name. */
    public boolean tryTriggerAnimation(String animName) {
        RawAnimation animation = triggerableAnimations.get(animName);
        if (animation == null) {
            return false;
        }
        triggeredAnimation = animName;
        currentAnimation = animation;
        return true;
    }

    public void stopTriggeredAnimation() {
        triggeredAnimation = null;
    }

    /** One frame: the triggered animation if any, else what the state handler chooses. */
    public void process(GeoRenderState renderState) {
        if (triggeredAnimation != null) {
            currentAnimation = triggerableAnimations.get(triggeredAnimation);
        } else if (stateHandler.handle(new AnimationTest<>(renderState, this)) == PlayState.STOP) {
            currentAnimation = null;
        }
    }

    public void setAnimation(RawAnimation animation) {
        this.currentAnimation = animation;
    }

    public void setAnimationSpeed(float speed) {
        this.animationSpeed = speed;
    }

    public String getName() {
        return name;
    }

    public float getAnimationSpeed() {
        return animationSpeed;
    }

    @Nullable
    public RawAnimation getCurrentRawAnimation() {
        return currentAnimation;
    }

    @Nullable
    public String getTriggeredAnimation() {
        return triggeredAnimation;
    }
}

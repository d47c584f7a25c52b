// Stand-in for the animation library's controller: picks the animation to play each frame.
package com.geckolib.animation;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.object.PlayState;
import com.geckolib.animation.state.AnimationTest;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Keeps its current animation, speed and triggered animation. Each frame {@link #process} asks
 * the state handler, unless a triggered animation is playing; a triggered one stays until another
 * is triggered or {@link #stopTriggeredAnimation()} (animation lengths live in art not written).
 */
public class AnimationController<T extends GeoAnimatable> {

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationTest<A> test);
    }

    private final String name;
    private final int transitionTicks;
    private final AnimationStateHandler<T> stateHandler;
    private final Map<String, RawAnimation> triggerableAnimations = new LinkedHashMap<>();
    private boolean additive;
    private float animationSpeed = 1.0F;
    private PlayState playState = PlayState.STOP;
    @Nullable private RawAnimation currentAnimation;
    @Nullable private String triggeredAnimation;

    public AnimationController(String name, int transitionTicks, AnimationStateHandler<T> stateHandler) {
        this.name = name;
        this.transitionTicks = transitionTicks;
        this.stateHandler = stateHandler;
    }

    /** Marks this controller's animations as added on top of the others. */
    public AnimationController<T> additiveAnimations() {
        this.additive = true;
        return this;
    }

    /** Registers an animation the server (or client) can trigger by name. */
    public AnimationController<T> triggerableAnim(String animName, RawAnimation animation) {
        triggerableAnimations.put(animName, animation);
        return this;
    }

    /** Plays the named triggerable animation now; false if there is none by that name. */
    public boolean tryTriggerAnimation(String animName) {
        RawAnimation animation = triggerableAnimations.get(animName);
        if (animation == null) {
            return false;
        }
        triggeredAnimation = animName;
        currentAnimation = animation;
        playState = PlayState.CONTINUE;
        return true;
    }

    public void stopTriggeredAnimation() {
        triggeredAnimation = null;
    }

    /** One frame: the triggered animation if any, else what the state handler chooses. */
    public PlayState process(AnimationTest<T> test) {
        if (triggeredAnimation != null) {
            currentAnimation = triggerableAnimations.get(triggeredAnimation);
            return playState = PlayState.CONTINUE;
        }
        playState = stateHandler.handle(test);
        if (playState == PlayState.STOP) {
            currentAnimation = null;
        }
        return playState;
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

    public int getTransitionTicks() {
        return transitionTicks;
    }

    public boolean isAdditive() {
        return additive;
    }

    public float getAnimationSpeed() {
        return animationSpeed;
    }

    public PlayState getPlayState() {
        return playState;
    }

    @Nullable
    public RawAnimation getCurrentRawAnimation() {
        return currentAnimation;
    }

    /** Name of the triggered animation playing, or null. */
    @Nullable
    public String getTriggeredAnimation() {
        return triggeredAnimation;
    }

    public Map<String, RawAnimation> getTriggerableAnimations() {
        return Collections.unmodifiableMap(triggerableAnimations);
    }
}

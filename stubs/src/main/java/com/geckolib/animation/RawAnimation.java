// Stand-in for the animation library's animation recipe: named stages.
package com.geckolib.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RawAnimation {

    public enum LoopType { PLAY_ONCE, HOLD_ON_LAST_FRAME, LOOP }

    public record Stage(String animationName, LoopType loopType) {}

    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenPlay(String animationName) {
        return then(animationName, LoopType.PLAY_ONCE);
    }

    public RawAnimation thenPlayAndHold(String animationName) {
        return then(animationName, LoopType.HOLD_ON_LAST_FRAME);
    }

    public RawAnimation thenLoop(String animationName) {
        return then(animationName, LoopType.LOOP);
    }

    private RawAnimation then(String animationName, LoopType loopType) {
        stages.add(new Stage(animationName, loopType));
        return this;
    }

    public List<Stage> getAnimationStages() {
        return Collections.unmodifiableList(stages);
    }
}

// Stand-in for the animation library's per-frame test handed to a state handler.
package com.geckolib.animation.state;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.geckolib.constant.DataTickets;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.GeoRenderState;

public record AnimationTest<T extends GeoAnimatable>(GeoRenderState renderState, AnimationController<T> controller) {

    public <D> D getDataOrDefault(DataTicket<D> ticket, D defaultValue) {
        return renderState.getOrDefaultGeckolibData(ticket, defaultValue);
    }

    /** Whether the animatable moved this frame (captured into the render state). */
    public boolean isMoving() {
        return getDataOrDefault(DataTickets.IS_MOVING, false);
    }

    public void setControllerSpeed(float speed) {
        controller.setAnimationSpeed(speed);
    }

    public PlayState setAndContinue(RawAnimation animation) {
        controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }
}

// Stand-in for the animation library's per-frame test handed to a controller's state handler.
package com.geckolib.animation.state;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.geckolib.constant.DataTickets;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.GeoRenderState;

import org.jetbrains.annotations.Nullable;

/** The animatable, the frame's render state (its data tickets), the controller and the partial tick. */
public record AnimationTest<T extends GeoAnimatable>(T animatable, GeoRenderState renderState,
                                                     AnimationController<T> controller, float partialTick) {

    @Nullable
    public <D> D getData(DataTicket<D> ticket) {
        return renderState.getGeckolibData(ticket);
    }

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

    public void setAnimation(RawAnimation animation) {
        controller.setAnimation(animation);
    }

    /** Sets the animation and keeps the controller playing. */
    public PlayState setAndContinue(RawAnimation animation) {
        setAnimation(animation);
        return PlayState.CONTINUE;
    }
}

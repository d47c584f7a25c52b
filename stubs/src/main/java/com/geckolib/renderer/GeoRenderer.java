// Stand-in for the animation library's renderer contract and the one per-frame pass the host runs.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.state.AnimationTest;
import com.geckolib.constant.DataTickets;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;

import java.util.Collection;
import java.util.List;

/** T the animatable, O the related object handed to capture, R the render state. */
public interface GeoRenderer<T extends GeoAnimatable, O, R extends GeoRenderState> {

    GeoModel<T> getGeoModel();

    List<GeoRenderLayer<T, O, R>> getRenderLayers();

    /** Fills the render state for this frame. */
    void captureDefaultRenderState(T animatable, O relatedObject, R renderState, float partialTick);

    /** Last step of a frame: changes the bone poses. */
    void adjustModelBonesForRender(RenderPassInfo<R> renderPassInfo, BoneSnapshots snapshots);

    /**
     * One frame: capture the render state, run the instance's controllers with an AnimationTest
     * carrying that state, snapshot {@code boneNames}, then adjust the bones.
     */
    default RenderPassInfo<R> runRenderPass(T animatable, O relatedObject, R renderState, long instanceId,
                                            float partialTick, Collection<String> boneNames) {
        renderState.addGeckolibData(DataTickets.ANIMATABLE_INSTANCE_ID, instanceId);
        captureDefaultRenderState(animatable, relatedObject, renderState, partialTick);
        for (AnimationController<?> controller : animatable.getAnimatableInstanceCache()
                .getManagerForId(instanceId).getAnimationControllers().values()) {
            evaluate(controller, animatable, renderState, partialTick);
        }
        BoneSnapshots snapshots = new BoneSnapshots(boneNames);
        RenderPassInfo<R> pass = new RenderPassInfo<>(renderState, snapshots, partialTick);
        adjustModelBonesForRender(pass, snapshots);
        return pass;
    }

    @SuppressWarnings("unchecked")
    private static <A extends GeoAnimatable> void evaluate(AnimationController<A> controller, GeoAnimatable animatable,
                                                          GeoRenderState renderState, float partialTick) {
        controller.process(new AnimationTest<>((A) animatable, renderState, controller, partialTick));
    }
}

// Stand-in for the animation library's renderer contract and the one per-frame pass the host runs.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.AnimationController;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;

import java.util.Collection;

/** T the animatable, O the related object handed to capture, R the render state. */
public interface GeoRenderer<T extends GeoAnimatable, O, R extends GeoRenderState> {

    void captureDefaultRenderState(T animatable, O relatedObject, R renderState, float partialTick);

    void adjustModelBonesForRender(RenderPassInfo<R> renderPassInfo, BoneSnapshots snapshots);

    /** One frame: capture, run the instance's controllers, snapshot {@code boneNames}, adjust the bones. */
    default RenderPassInfo<R> runRenderPass(T animatable, O relatedObject, R renderState, long instanceId,
                                            float partialTick, Collection<String> boneNames) {
        captureDefaultRenderState(animatable, relatedObject, renderState, partialTick);
        for (AnimationController<?> controller : animatable.getAnimatableInstanceCache()
                .getManagerForId(instanceId).getAnimationControllers().values()) {
            controller.process(renderState);
        }
        BoneSnapshots snapshots = new BoneSnapshots(boneNames);
        RenderPassInfo<R> pass = new RenderPassInfo<>(renderState, snapshots);
        adjustModelBonesForRender(pass, snapshots);
        return pass;
    }
}

// Stand-in for the game's living entity render state: body and head angles and the walk cycle.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    public float bodyRot;
    /** Head yaw relative to the body, degrees. */
    public float yRot;
    /** Head pitch, degrees. */
    public float xRot;
    public float walkAnimationPos;
    public float walkAnimationSpeed;
    public boolean hasRedOverlay;
}

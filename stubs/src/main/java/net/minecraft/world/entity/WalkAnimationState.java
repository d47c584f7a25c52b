// Stand-in for the game's walk animation state: limb-swing position and speed.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld;
    private float speed;
    private float position;

    public void update(float movedSpeed, float factor) {
        speedOld = speed;
        speed += (movedSpeed - speed) * factor;
        position += speed;
    }

    public float speed(float partialTick) {
        return speedOld + (speed - speedOld) * partialTick;
    }

    public float position(float partialTick) {
        return position - speed * (1.0F - partialTick);
    }
}

// Stand-in for the game's look control: turns a mob's head toward a point, limited per tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    private double wantedX, wantedY, wantedZ;
    private float yMaxRotSpeed, xMaxRotAngle;
    private int lookAtCooldown;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /**
     * Fixed 10 and 40; the game asks the mob, which can override them.
     */
    public void setLookAt(Entity entity) { setLookAt(entity, 10.0F, 40.0F); }

    public void setLookAt(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        double y = entity instanceof LivingEntity ? entity.getEyeY() : entity.getY(0.5);
        setLookAt(entity.getX(), y, entity.getZ(), yMaxRotSpeed, xMaxRotAngle);
    }

    /** Looks there for the next two ticks. */
    public void setLookAt(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        this.yMaxRotSpeed = yMaxRotSpeed;
        this.xMaxRotAngle = xMaxRotAngle;
        lookAtCooldown = 2;
    }

    /** Toward the wanted point; with none, back to the body's heading and level. */
    public void tick() {
        // The game zeroes the pitch at each tick's start and clamps the head toward the body; this
        // stub does neither.
        float yaw = mob.yBodyRot, pitch = 0.0F, yStep = 10.0F, xStep = 10.0F;
        if (lookAtCooldown > 0) {
            lookAtCooldown--;
            double dx = wantedX - mob.getX(), dy = wantedY - mob.getEyeY(), dz = wantedZ - mob.getZ();
            yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
            pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
            yStep = yMaxRotSpeed;
            xStep = xMaxRotAngle;
        }
        mob.yHeadRot = rotateTowards(mob.yHeadRot, yaw, yStep);
        mob.setXRot(rotateTowards(mob.getXRot(), pitch, xStep));
    }

    private static float rotateTowards(float from, float to, float maxDelta) {
        float delta = ((to - from) % 360.0F + 540.0F) % 360.0F - 180.0F;
        return from + Math.max(-maxDelta, Math.min(maxDelta, delta));
    }
}

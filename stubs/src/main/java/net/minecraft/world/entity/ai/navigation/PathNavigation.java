// Stand-in for the game's path navigation: walks straight at the target (no path finding), hopping up steps.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob mob;
    private Vec3 target;
    private Entity targetEntity;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double speedModifier) {
        this.target = new Vec3(x, y, z);
        this.targetEntity = null;
        this.speedModifier = speedModifier;
        // Always true here; the game returns false when no path is found.
        return true;
    }

    public boolean moveTo(Entity entity, double speedModifier) {
        moveTo(entity.getX(), entity.getY(), entity.getZ(), speedModifier);
        this.targetEntity = entity;
        return true;
    }

    public void stop() {
        target = null;
        targetEntity = null;
    }

    public boolean isDone() { return target == null; }

    /** Speed: movement speed x modifier blocks a tick; a mob riding another mob (a horse) walks it instead. */
    public void tick() {
        if (targetEntity != null) {
            target = targetEntity.isRemoved() ? null : targetEntity.position();
        }
        if (target == null) {
            return;
        }
        Mob walker = mob.getVehicle() instanceof Mob mount ? mount : mob;
        double dx = target.x - walker.getX(), dz = target.z - walker.getZ();
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance < (targetEntity == null ? 0.5 : (walker.getBbWidth() + targetEntity.getBbWidth()) / 2.0 + 0.25)) {
            stop();
            return;
        }
        // The game steers via the move control; here velocity is set outright, capped at the
        // remaining distance.
        double speed = Math.min(distance, walker.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier);
        walker.setDeltaMovement(dx / distance * speed, walker.getDeltaMovement().y, dz / distance * speed);
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        walker.setYRot(yaw);
        walker.yBodyRot = yaw;
        mob.yBodyRot = yaw;
        if (walker.horizontalCollision && walker.onGround()) {
            walker.jumpFromGround();
        }
    }
}

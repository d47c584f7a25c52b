// Stand-in for the game's server-side player: walks by the movement keys the host hands it.
package net.minecraft.server.level;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    /** Ground speed in blocks per tick for each point of movement speed (0.1 walks 0.216 blocks a tick). */
    private static final double WALK_FACTOR = 2.16;
    private Input lastClientInput = Input.EMPTY;
    private boolean disconnected;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public Input getLastClientInput() {
        return lastClientInput;
    }

    /** Host: the movement keys the client held this tick. */
    public void setLastClientInput(Input input) {
        this.lastClientInput = input;
    }

    public boolean hasDisconnected() {
        return disconnected;
    }

    /** Host: the connection closed. */
    public void disconnect() {
        disconnected = true;
    }

    @Override
    public void tick() {
        if (isPassenger() && lastClientInput.shift()) {
            stopRiding();
        }
        super.tick();
    }

    /** Walks where the keys point relative to the view; sprinting is 30% faster, the Speed effect 20% a level. */
    @Override
    protected void travel() {
        Input in = lastClientInput;
        double forward = (in.forward() ? 1 : 0) - (in.backward() ? 1 : 0);
        double strafe = (in.left() ? 1 : 0) - (in.right() ? 1 : 0);
        Vec3 v = getDeltaMovement();
        boolean walking = forward != 0 || strafe != 0;
        // While keys are held the horizontal velocity is set outright, with no build-up; the game
        // adds input to the kept momentum each tick.
        if (walking) {
            double speed = getAttributeValue(Attributes.MOVEMENT_SPEED) * WALK_FACTOR * (isSprinting() ? 1.3 : 1.0);
            MobEffectInstance haste = getEffect(MobEffects.SPEED);
            if (haste != null) {
                speed *= 1.0 + 0.2 * (haste.getAmplifier() + 1);
            }
            double length = Math.sqrt(forward * forward + strafe * strafe);
            double yaw = Math.toRadians(getYRot());
            double sin = Math.sin(yaw), cos = Math.cos(yaw);
            double f = forward / length * speed, s = strafe / length * speed;
            v = new Vec3(s * cos - f * sin, v.y, f * cos + s * sin);
        }
        if (in.jump() && onGround()) {
            v = new Vec3(v.x, 0.42, v.z);
        }
        setDeltaMovement(v);
        move(MoverType.SELF, v);
        Vec3 after = getDeltaMovement();
        double friction = walking ? 1.0 : onGround() ? 0.546 : 0.91;
        setDeltaMovement(after.x * friction, (after.y - 0.08) * 0.98, after.z * friction);
    }
}

// Stand-in for the game's entity size: width, height and eye height.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

/**
 * Unlike the game's record, no attachments or fixed flag.
 */
public record EntityDimensions(float width, float height, float eyeHeight) {
    public static EntityDimensions scalable(float width, float height) {
        return new EntityDimensions(width, height, height * 0.85F);
    }

    public EntityDimensions withEyeHeight(float eyeHeight) {
        return new EntityDimensions(width, height, eyeHeight);
    }

    public AABB makeBoundingBox(double x, double y, double z) {
        double r = width / 2.0;
        return new AABB(x - r, y, z - r, x + r, y + height, z + r);
    }
}

// Stand-in for the game's part pose: a model part's offset (every pose here is unrotated).
package net.minecraft.client.model.geom;

public record PartPose(float x, float y, float z) {
    public static final PartPose ZERO = new PartPose(0.0F, 0.0F, 0.0F);

    public static PartPose offset(float x, float y, float z) {
        return new PartPose(x, y, z);
    }
}

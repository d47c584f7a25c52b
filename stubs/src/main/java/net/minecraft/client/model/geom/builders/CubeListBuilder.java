// Stand-in for the game's cube list builder: boxes added at the current texture offset.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

public class CubeListBuilder {
    private final List<ModelPart.Cube> cubes = new ArrayList<>();
    private int texU;
    private int texV;

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int u, int v) {
        texU = u;
        texV = v;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth) {
        cubes.add(new ModelPart.Cube(texU, texV, x, y, z, x + width, y + height, z + depth));
        return this;
    }

    List<ModelPart.Cube> cubes() {
        return List.copyOf(cubes);
    }
}

// Stand-in for the game's Block: a full cube with a hardness, a blast resistance and maybe a fluid.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class Block {
    private final float destroyTime;
    private final float explosionResistance;
    private final boolean collides;
    private final boolean solidRender;
    private final FluidState fluid;
    private final BlockState defaultState;

    /** A negative destroyTime means unbreakable. */
    public Block(float destroyTime, float explosionResistance, boolean collides, boolean solidRender, FluidState fluid) {
        this.destroyTime = destroyTime;
        this.explosionResistance = explosionResistance;
        this.collides = collides;
        this.solidRender = solidRender;
        this.fluid = fluid;
        // Each block has a single state here, unlike the game, where block properties give several
        // states per block.
        this.defaultState = new BlockState(this);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public float defaultDestroyTime() {
        return destroyTime;
    }

    public float getExplosionResistance() {
        return explosionResistance;
    }

    public boolean hasCollision() {
        return collides;
    }

    public boolean isSolidRender() {
        return solidRender;
    }

    public FluidState fluid() {
        return fluid;
    }
}

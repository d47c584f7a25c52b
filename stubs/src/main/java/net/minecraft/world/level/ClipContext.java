// Stand-in for the game's ClipContext: a segment and what a block ray stops at.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Fluid fluid;

    /**
     * block and collisionContext are ignored here; in the game they choose the block shape the ray
     * is tested against.
     */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, CollisionContext collisionContext) {
        this.from = from;
        this.to = to;
        this.fluid = fluid;
    }

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this(from, to, block, fluid, (CollisionContext) null);
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    /** Whether the ray stops at this block state (every block here is a full cube). */
    public boolean stopsAt(BlockState state) {
        return state.blocksMotion() || fluid == Fluid.ANY && !state.getFluidState().isEmpty();
    }

    public enum Block {
        COLLIDER
    }

    public enum Fluid {
        NONE, ANY
    }
}

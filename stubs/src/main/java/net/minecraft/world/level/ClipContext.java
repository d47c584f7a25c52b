// Stand-in for the game's ClipContext: a segment and what a block ray stops at.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    private final CollisionContext collisionContext;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, CollisionContext collisionContext) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.collisionContext = collisionContext;
    }

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this(from, to, block, fluid, entity == null ? CollisionContext.empty() : CollisionContext.of(entity));
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    public CollisionContext collisionContext() {
        return collisionContext;
    }

    /** Whether the ray stops at this block state (every block here is a full cube). */
    public boolean stopsAt(BlockState state) {
        boolean solid = switch (block) {
            case COLLIDER -> state.blocksMotion();
            case OUTLINE, VISUAL -> !state.isAir() && state.getFluidState().isEmpty();
        };
        return solid || switch (fluid) {
            case NONE -> false;
            case SOURCE_ONLY -> state.getFluidState().isSource();
            case ANY, WATER -> !state.getFluidState().isEmpty();
        };
    }

    public enum Block {
        COLLIDER, OUTLINE, VISUAL
    }

    public enum Fluid {
        NONE, SOURCE_ONLY, ANY, WATER
    }
}

// Stand-in for the game's FluidState: empty, or water.
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState();
    public static final FluidState WATER_SOURCE = new FluidState();

    public boolean isEmpty() {
        return this == EMPTY;
    }
}

// Stand-in for the game's FluidState: empty, or water (a source).
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(false, false);
    public static final FluidState WATER_SOURCE = new FluidState(true, true);

    private final boolean present;
    private final boolean source;

    private FluidState(boolean present, boolean source) {
        this.present = present;
        this.source = source;
    }

    public boolean isEmpty() {
        return !present;
    }

    public boolean isSource() {
        return source;
    }
}

// Stand-in for the game's result of using an item or interacting.
package net.minecraft.world;

public enum InteractionResult {
    /** Done; the hand swings. */
    SUCCESS,
    /** Done without a swing. */
    CONSUME,
    /** Refused; nothing else is tried. */
    FAIL,
    /** Not handled; the next handler is tried. */
    PASS;

    public boolean consumesAction() {
        return this == SUCCESS || this == CONSUME;
    }
}

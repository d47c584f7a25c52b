// Stand-in for the game's result of using an item or interacting.
package net.minecraft.world;

/**
 * Lacks the game's CONSUME and SUCCESS_SERVER results.
 */
public enum InteractionResult {
    /** Done; the hand swings. */
    SUCCESS,
    /** Refused; nothing else is tried. */
    FAIL,
    /** Not handled; the next handler is tried. */
    PASS
}

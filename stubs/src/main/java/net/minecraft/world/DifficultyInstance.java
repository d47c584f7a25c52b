// Stand-in for the game's local difficulty: the world difficulty at a place.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;

    /** effectiveDifficulty is not read here. */
    public DifficultyInstance(Difficulty base, float effectiveDifficulty) {
        this.base = base;
    }

    public Difficulty getDifficulty() {
        return base;
    }
}

// Stand-in for the game's local difficulty: the world difficulty and its effective value at a place.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    private final float effectiveDifficulty;

    public DifficultyInstance(Difficulty base, float effectiveDifficulty) {
        this.base = base;
        this.effectiveDifficulty = effectiveDifficulty;
    }

    public Difficulty getDifficulty() {
        return base;
    }

    public float getEffectiveDifficulty() {
        return effectiveDifficulty;
    }
}

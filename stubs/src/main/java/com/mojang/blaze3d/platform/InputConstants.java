// Stand-in for the game's input constants: key types and bound keys, written from the mod's calls.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int MOUSE_BUTTON_LEFT = 0;
    public static final int MOUSE_BUTTON_RIGHT = 1;
    public static final int MOUSE_BUTTON_MIDDLE = 2;

    private InputConstants() {
    }

    public enum Type {
        KEYSYM, MOUSE;

        public Key getOrCreate(int value) {
            // Builds a new Key on every call, unlike the game, which caches one Key per value.
            return new Key(this, value);
        }
    }

    public record Key(Type type, int value) {
    }
}

// Stand-in for the game's input constants: key types and bound keys, written from the mod's calls.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int MOUSE_BUTTON_LEFT = 0;
    public static final int MOUSE_BUTTON_RIGHT = 1;
    public static final int MOUSE_BUTTON_MIDDLE = 2;

    private InputConstants() {
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    /** A physical key or button; two keys are equal when type and value match. */
    public record Key(Type type, int value) {
        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }
    }
}

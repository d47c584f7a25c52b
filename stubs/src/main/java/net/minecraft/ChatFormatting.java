// Stand-in for the game's text colours and formats.
package net.minecraft;

public enum ChatFormatting {
    GOLD(0xFFAA00),
    GRAY(0xAAAAAA),
    DARK_GRAY(0x555555),
    RED(0xFF5555),
    YELLOW(0xFFFF55),
    WHITE(0xFFFFFF),
    BOLD(null);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    public boolean isColor() {
        return color != null;
    }

    /** The RGB colour, or null for formats. */
    public Integer getColor() {
        return color;
    }
}

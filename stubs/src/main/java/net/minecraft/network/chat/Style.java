// Stand-in for the game's Style: colour and formats of a text component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(TextColor color, boolean bold, boolean italic, boolean underlined, boolean strikethrough,
                    boolean obfuscated) {
    public static final Style EMPTY = new Style(null, false, false, false, false, false);

    public TextColor getColor() {
        return color;
    }

    /** This style with the colour or format applied (RESET clears everything). */
    public Style applyFormat(ChatFormatting f) {
        return switch (f) {
            case RESET -> EMPTY;
            case BOLD -> new Style(color, true, italic, underlined, strikethrough, obfuscated);
            case ITALIC -> new Style(color, bold, true, underlined, strikethrough, obfuscated);
            case UNDERLINE -> new Style(color, bold, italic, true, strikethrough, obfuscated);
            case STRIKETHROUGH -> new Style(color, bold, italic, underlined, true, obfuscated);
            case OBFUSCATED -> new Style(color, bold, italic, underlined, strikethrough, true);
            default -> new Style(TextColor.fromLegacyFormat(f), bold, italic, underlined, strikethrough, obfuscated);
        };
    }
}

// Stand-in for the game's Style: the colour of a text component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(TextColor color) {
    public static final Style EMPTY = new Style(null);

    public TextColor getColor() {
        return color;
    }

    /** This style with the colour applied; formats such as bold are not kept. */
    public Style applyFormat(ChatFormatting f) {
        return f.isColor() ? new Style(TextColor.fromLegacyFormat(f)) : this;
    }
}

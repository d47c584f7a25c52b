// Stand-in for the game's TextColor: an RGB text colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record TextColor(int value) {
    public static TextColor fromLegacyFormat(ChatFormatting format) {
        return format.isColor() ? new TextColor(format.getColor()) : null;
    }
}

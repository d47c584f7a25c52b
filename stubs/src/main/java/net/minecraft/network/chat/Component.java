// Stand-in for the game's text Component: literal or translated text with a style and siblings.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text, translated through the loaded language. */
    String getString();

    Style getStyle();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}

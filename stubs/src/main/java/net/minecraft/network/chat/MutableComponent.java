// Stand-in for the game's MutableComponent: a component whose style and siblings can be changed.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting f : formats) style = style.applyFormat(f);
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(literal != null ? literal : format(Language.getInstance().getOrDefault(key)));
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    /** Fills %s, %d and %n$s with the arguments (components by their text); %% is a percent sign. */
    private String format(String pattern) {
        Matcher m = ARG.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String text;
            if (m.group(2).equals("%")) {
                text = "%";
            } else {
                // The game accepts only %s and shows the whole pattern unformatted when a format
                // is unknown or its argument is missing; here %d is filled too and a missing
                // argument prints null.
                int at = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object arg = at < args.length ? args[at] : null;
                text = arg instanceof Component c ? c.getString() : String.valueOf(arg);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(text));
        }
        m.appendTail(out);
        return out.toString();
    }
}

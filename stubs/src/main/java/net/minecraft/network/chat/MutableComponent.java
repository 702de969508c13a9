// Stand-in for Minecraft 1.21.1 (not the real game): a component that can take siblings and styles.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/**
 * Styles are dropped here, but translation is not quite the game's: in the game a pattern whose
 * argument index is out of range shows the raw translated pattern, while this stub fills that slot
 * with an empty string.
 */
public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    private MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    static MutableComponent literalText(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translation(String key, Object[] args) {
        return new MutableComponent(null, key, args);
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** A style only colours the text; the stand-in draws text as plain strings, so the text stays as it is. */
    public MutableComponent withStyle(ChatFormatting format) {
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(key == null ? text : format(Language.getInstance().getOrDefault(key)));
        for (Component sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    /** Fills "%s" (in turn) and "%1$s" (by number) with the arguments; "%%" is a percent sign. */
    private String format(String pattern) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            int end = pattern.indexOf('s', i);
            if (c != '%' || i + 1 >= pattern.length()) {
                out.append(c);
            } else if (pattern.charAt(i + 1) == '%') {
                out.append('%');
                i++;
            } else if (pattern.charAt(i + 1) == 's') {
                out.append(arg(next++));
                i++;
            } else if (end > i && pattern.substring(i + 1, end).matches("\\d+\\$")) {
                out.append(arg(Integer.parseInt(pattern.substring(i + 1, end - 1)) - 1));
                i = end;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private String arg(int index) {
        if (index < 0 || index >= args.length) return "";
        Object a = args[index];
        return a instanceof Component component ? component.getString() : String.valueOf(a);
    }
}

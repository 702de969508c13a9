// Stand-in for Minecraft 1.21.1 (not the real game): a fixed-width font, 6 pixels a character, 9 a line.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * 6;
    }

    /** Word-wraps {@code text} into lines at most {@code maxWidth} wide (a longer word keeps a line of its own). */
    public List<String> split(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                if (line.length() > 0 && width(line + " " + word) > maxWidth) {
                    lines.add(line.toString());
                    line.setLength(0);
                }
                if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            lines.add(line.toString());
        }
        return lines;
    }
}

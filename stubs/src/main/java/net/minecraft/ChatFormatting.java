// Stand-in for Minecraft 1.21.1 (not the real game): text colours and styles.
package net.minecraft;

public enum ChatFormatting {
    BLACK('0', 0x000000), DARK_GRAY('8', 0x555555), GRAY('7', 0xAAAAAA), WHITE('f', 0xFFFFFF),
    RED('c', 0xFF5555), GREEN('a', 0x55FF55), AQUA('b', 0x55FFFF), YELLOW('e', 0xFFFF55), GOLD('6', 0xFFAA00),
    BOLD('l', null), ITALIC('o', null), RESET('r', null);

    private final char code;
    private final Integer color;

    ChatFormatting(char code, Integer color) {
        this.code = code;
        this.color = color;
    }

    /** The RGB colour, or null for a non-colour style. */
    public Integer getColor() {
        return color;
    }

    public boolean isColor() {
        return color != null;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}

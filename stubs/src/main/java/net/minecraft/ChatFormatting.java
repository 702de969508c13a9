// Stand-in for Minecraft 1.21.1 (not the real game): text colours and styles.
package net.minecraft;

public enum ChatFormatting {
    YELLOW
}

// Stand-in for Minecraft 1.21.1 (not the real game): a GUI element that can say what it is.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
    void updateNarration(NarrationElementOutput output);
}

// Stand-in for Minecraft 1.21.1 (not the real game): receives the narration of GUI elements.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
    void add(NarratedElementType type, Component contents);
}

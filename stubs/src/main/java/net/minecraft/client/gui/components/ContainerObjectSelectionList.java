// Stand-in for Minecraft 1.21.1 (not the real game): a selection list whose rows hold widgets; a click on a
// row goes to the row's widget under the mouse, and typing to the focused row's focused widget.
package net.minecraft.client.gui.components;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarrationElementOutput;

public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>>
        extends AbstractSelectionList<E> {

    public ContainerObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(minecraft, width, height, y, itemHeight);
    }

    /** Narrates the widgets of the focused row. */
    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        if (getFocused() instanceof Entry<?> entry) {
            for (NarratableEntry narratable : entry.narratables()) narratable.updateNarration(output);
        }
    }

    /** A row made of child widgets. */
    public abstract static class Entry<E extends Entry<E>> extends AbstractSelectionList.Entry<E>
            implements ContainerEventHandler {
        private GuiEventListener focused;

        @Override
        public abstract List<? extends GuiEventListener> children();

        public abstract List<? extends NarratableEntry> narratables();

        @Override
        public GuiEventListener getFocused() {
            return focused;
        }

        @Override
        public void setFocused(GuiEventListener child) {
            focused = ContainerEventHandler.moveFocus(focused, child);
        }

        @Override
        public void setFocused(boolean focused) {
            ContainerEventHandler.super.setFocused(focused);
        }

        @Override
        public boolean isFocused() {
            return ContainerEventHandler.super.isFocused();
        }
    }
}

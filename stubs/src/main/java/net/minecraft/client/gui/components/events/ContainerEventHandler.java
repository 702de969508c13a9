// Stand-in for Minecraft 1.21.1 (not the real game): a listener made of child listeners. A click goes to the
// first child under the mouse that takes it, which then holds the focus; keys and typed text go to the
// focused child.
package net.minecraft.client.gui.components.events;

import java.util.List;

public interface ContainerEventHandler extends GuiEventListener {
    List<? extends GuiEventListener> children();

    GuiEventListener getFocused();

    /** Focuses {@code child} (null: none), unfocusing the child focused before. */
    void setFocused(GuiEventListener child);

    /** Unfocuses {@code old} unless it is {@code child}, focuses {@code child}, and returns it to be kept. */
    static GuiEventListener moveFocus(GuiEventListener old, GuiEventListener child) {
        if (old != null && old != child) old.setFocused(false);
        if (child != null) child.setFocused(true);
        return child;
    }

    @Override
    default boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : List.copyOf(children())) {
            if (child.isMouseOver(mouseX, mouseY) && child.mouseClicked(mouseX, mouseY, button)) {
                // The click may have rebuilt the children; a child that is gone keeps no focus.
                if (children().contains(child)) setFocused(child);
                return true;
            }
        }
        setFocused((GuiEventListener) null);
        return false;
    }

    @Override
    default boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        for (GuiEventListener child : List.copyOf(children())) {
            if (child.isMouseOver(mouseX, mouseY) && child.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) return true;
        }
        return false;
    }

    @Override
    default boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        GuiEventListener focused = getFocused();
        return focused != null && focused.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    default boolean charTyped(char codePoint, int modifiers) {
        GuiEventListener focused = getFocused();
        return focused != null && focused.charTyped(codePoint, modifiers);
    }

    /** A container is focused while one of its children is. */
    @Override
    default boolean isFocused() {
        return getFocused() != null;
    }

    /** Losing the focus takes it from the focused child as well. */
    @Override
    default void setFocused(boolean focused) {
        if (!focused) setFocused((GuiEventListener) null);
    }
}

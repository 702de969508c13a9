// Stand-in for Minecraft 1.21.1 (not the real game): a screen of widgets. init lays the widgets out; a
// click goes to the first widget under the mouse that takes it, typing and keys to the focused widget,
// Escape closes the screen; render draws the background, the widgets and then the tooltip set during the
// frame.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class Screen implements ContainerEventHandler, Renderable {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    private GuiEventListener focused;
    private Component tooltip;

    protected Screen(Component title) {
        this.title = title;
    }

    /** Shows the screen at the given size: sets the fields, drops the old widgets and lays out new ones. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        clearWidgets();
        init();
    }

    /** Lays out the widgets; a fresh layout starts with nothing focused and no tooltip. */
    protected void init() {
        setFocused((GuiEventListener) null);
        tooltip = null;
    }

    /** Lays the widgets out again at the current size. */
    protected void rebuildWidgets() {
        clearWidgets();
        init();
    }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderableWidget(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    protected void clearWidgets() {
        renderables.clear();
        children.clear();
        setFocused((GuiEventListener) null);
    }

    @Override
    public List<? extends GuiEventListener> children() {
        return Collections.unmodifiableList(children);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        for (Renderable renderable : List.copyOf(renderables)) renderable.render(graphics, mouseX, mouseY, partialTick);
        if (tooltip != null) {
            graphics.drawString(font, tooltip, mouseX + 12, mouseY - 12, 0xFFFFFF);
            tooltip = null;
        }
    }

    /** Darkens the whole screen behind the widgets. */
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xC0101010);
    }

    /** Shows {@code tooltip} at the mouse at the end of the frame being drawn. */
    public void setTooltipForNextRenderPass(Component tooltip) {
        this.tooltip = tooltip;
    }

    /** Escape closes the screen; other keys go to the focused widget. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == InputConstants.KEY_ESCAPE) {
            onClose();
            return true;
        }
        return ContainerEventHandler.super.keyPressed(keyCode, scanCode, modifiers);
    }

    /** Closes the screen back to the game. */
    public void onClose() {
        minecraft.setScreen(null);
    }

    /** Called when another screen (or none) replaces this one: nothing stays focused. */
    public void removed() {
        setFocused((GuiEventListener) null);
    }

    @Override
    public GuiEventListener getFocused() {
        return focused;
    }

    @Override
    public void setFocused(GuiEventListener child) {
        focused = ContainerEventHandler.moveFocus(focused, child);
    }
}

// Stand-in for Minecraft 1.21.1 (not the real game): a widget with a box, a message, a tooltip and an active
// flag. An active widget takes the clicks that land in its box; an inactive one ignores them.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    /** Label colours: white while active, grey when not. */
    protected static final int ACTIVE_COLOR = 0xFFFFFF;
    protected static final int INACTIVE_COLOR = 0xA0A0A0;

    public boolean active = true;
    protected int width;
    protected int height;
    private int x;
    private int y;
    private Component message;
    private Tooltip tooltip;
    private boolean focused;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** Draws the widget, and hands its tooltip to the open screen while the mouse is over it. */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderWidget(graphics, mouseX, mouseY, partialTick);
        Screen screen = Minecraft.getInstance().screen;
        if (tooltip != null && screen != null && isMouseOver(mouseX, mouseY)) {
            screen.setTooltipForNextRenderPass(tooltip.getMessage());
        }
    }

    protected abstract void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!active || !isMouseOver(mouseX, mouseY)) return false;
        onClick(mouseX, mouseY);
        return true;
    }

    /** A clicked widget takes the focus; buttons override this to act. */
    public void onClick(double mouseX, double mouseY) {
        setFocused(true);
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    @Override
    public void updateNarration(NarrationElementOutput output) {
        updateWidgetNarration(output);
    }

    /** Narrates the message as the widget's title. */
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(NarratedElementType.TITLE, getMessage());
    }

    /** Draws {@code text} centred in the box, white or (inactive) grey. */
    protected void drawCenteredLabel(GuiGraphics graphics, String text) {
        graphics.drawCenteredString(Minecraft.getInstance().font, text, x + width / 2, y + (height - 8) / 2,
                active ? ACTIVE_COLOR : INACTIVE_COLOR);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getRight() {
        return x + width;
    }

    public int getBottom() {
        return y + height;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean isFocused() {
        return focused;
    }
}

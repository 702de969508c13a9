// Stand-in for Minecraft 1.21.1 (not the real game): a scrolling list of rows of itemHeight pixels, centred
// rows of getRowWidth() pixels. A frame draws only the rows in view, clipped to the list's box; a click goes
// to the row under the mouse, found from y, the row height and the scroll amount.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractWidget
        implements ContainerEventHandler {
    /** Gap between rows: an entry draws in itemHeight - ROW_GAP pixels. */
    private static final int ROW_GAP = 4;
    private static final int SCROLLBAR_WIDTH = 6;

    protected final int itemHeight;
    private final List<E> children = new ArrayList<>();
    private double scrollAmount;
    private E selected;
    private GuiEventListener focused;

    public AbstractSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
        this.itemHeight = itemHeight;
    }

    @Override
    public final List<E> children() {
        return Collections.unmodifiableList(children);
    }

    protected int addEntry(E entry) {
        Entry<E> row = entry;
        row.list = this;
        children.add(entry);
        return children.size() - 1;
    }

    /** Removes every row; the selection and the focus go with them. */
    protected void clearEntries() {
        for (Entry<E> row : children) row.list = null;
        children.clear();
        selected = null;
        setFocused((GuiEventListener) null);
    }

    public E getSelected() {
        return selected;
    }

    public void setSelected(E entry) {
        this.selected = entry;
    }

    public abstract int getRowWidth();

    public int getRowLeft() {
        return getX() + width / 2 - getRowWidth() / 2;
    }

    public int getRowTop(int index) {
        return getY() - (int) scrollAmount + index * itemHeight;
    }

    /** Left edge of the scrollbar; by default just right of the rows. */
    protected int getScrollbarPosition() {
        return getRowLeft() + getRowWidth() + SCROLLBAR_WIDTH;
    }

    public double getScrollAmount() {
        return scrollAmount;
    }

    /** Scrolls to {@code amount} pixels, kept between 0 and {@link #getMaxScroll()}. */
    public void setScrollAmount(double amount) {
        scrollAmount = Math.max(0, Math.min(amount, getMaxScroll()));
    }

    public int getMaxScroll() {
        return Math.max(0, children.size() * itemHeight - height);
    }

    /** The row under the point, or null when the point is outside the rows. */
    protected E getEntryAtPosition(double mouseX, double mouseY) {
        int left = getRowLeft();
        if (mouseX < left || mouseX >= left + getRowWidth() || mouseY < getY() || mouseY >= getBottom()) return null;
        int index = (int) Math.floor((mouseY - getY() + scrollAmount) / itemHeight);
        return index >= 0 && index < children.size() ? children.get(index) : null;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!active || !isMouseOver(mouseX, mouseY)) return false;
        E entry = getEntryAtPosition(mouseX, mouseY);
        if (entry != null && entry.mouseClicked(mouseX, mouseY, button)) {
            if (children.contains(entry)) setFocused(entry);
            return true;
        }
        setFocused((GuiEventListener) null);
        return false;
    }

    /** One step of the wheel scrolls half a row. */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (!isMouseOver(mouseX, mouseY)) return false;
        setScrollAmount(scrollAmount - scrollY * itemHeight / 2.0);
        return true;
    }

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

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int left = getRowLeft();
        E hovered = isMouseOver(mouseX, mouseY) ? getEntryAtPosition(mouseX, mouseY) : null;
        graphics.enableScissor(getX(), getY(), getRight(), getBottom());
        for (int i = 0; i < children.size(); i++) {
            int top = getRowTop(i);
            if (top + itemHeight <= getY() || top >= getBottom()) continue;
            E entry = children.get(i);
            entry.render(graphics, i, top, left, getRowWidth(), itemHeight - ROW_GAP, mouseX, mouseY,
                    entry == hovered, partialTick);
        }
        graphics.disableScissor();
        int maxScroll = getMaxScroll();
        if (maxScroll > 0) {
            int bar = getScrollbarPosition();
            int thumb = Math.max(32, height * height / (height + maxScroll));
            int thumbTop = getY() + (int) (scrollAmount * (height - thumb) / maxScroll);
            graphics.fill(bar, getY(), bar + SCROLLBAR_WIDTH, getBottom(), 0xFF000000);
            graphics.fill(bar, thumbTop, bar + SCROLLBAR_WIDTH, thumbTop + thumb, 0xFF808080);
        }
    }

    /** A row of the list. */
    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        private AbstractSelectionList<E> list;
        private boolean focused;

        public abstract void render(GuiGraphics graphics, int index, int top, int left, int width, int height,
                int mouseX, int mouseY, boolean hovered, float partialTick);

        /** Whether this row is the one under the point. */
        @Override
        public boolean isMouseOver(double mouseX, double mouseY) {
            return list != null && list.getEntryAtPosition(mouseX, mouseY) == this;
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
}

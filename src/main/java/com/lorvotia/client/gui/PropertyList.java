/*
 * Scrolling list of labelled rows, each pairing a text name with one input widget. addProperty
 * appends a row. Each row draws its name on the left and moves its widget to a fixed offset on
 * every render. It exposes that widget as its only child and narratable, so clicks, typing and
 * narration reach it.
 */
package com.lorvotia.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;

public class PropertyList extends ContainerObjectSelectionList<PropertyList.Entry> {

    public PropertyList(Minecraft mc, int width, int height, int y, int itemHeight) {
        super(mc, width, height, y, itemHeight);
    }

    public void addProperty(String name, AbstractWidget widget) {
        this.addEntry(new Entry(name, widget));
    }

    @Override
    public void clearEntries() {
        // Only delegates to the parent class; being public lets other classes empty the list.
        super.clearEntries();
    }

    @Override
    public int getRowWidth() {
        return 320;
    }

    @Override
    protected int getScrollbarPosition() {
        // Puts the scrollbar 170 pixels right of center, 10 past half of the 320-pixel row width.
        return this.width / 2 + 170;
    }

    public static class Entry extends ContainerObjectSelectionList.Entry<Entry> {
        private final String name;
        private final AbstractWidget widget;

        public Entry(String name, AbstractWidget widget) {
            this.name = name;
            this.widget = widget;
        }

        @Override
        public void render(GuiGraphics gui, int index, int top, int left, int width, int height, int mouseX,
                int mouseY, boolean hovered, float partialTick) {
            gui.drawString(Minecraft.getInstance().font, name, left, top + 6, 0xFFFFFF);
            // Widgets are created at 0,0 and placed here on every frame, because top changes as
            // the list scrolls. A 120-wide widget at left+190 ends at left+310, inside the 320 row
            // width.
            widget.setX(left + 190);
            widget.setY(top + 2);
            widget.render(gui, mouseX, mouseY, partialTick);
        }

        @Override
        public java.util.List<? extends net.minecraft.client.gui.components.events.GuiEventListener> children() {
            return java.util.Collections.singletonList(widget);
        }

        @Override
        public java.util.List<? extends net.minecraft.client.gui.narration.NarratableEntry> narratables() {
            return java.util.Collections.singletonList(widget);
        }
    }
}

// Stand-in for Minecraft 1.21.1 (not the real game): draws a frame as text. It records each string with its
// position and colour, each item icon and entity preview as a bracketed label, and each filled rectangle;
// dump() gives what the frame shows, one element a line.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** A string, item icon or entity preview drawn at (x, y). */
    public record Element(int x, int y, String text, int color) {
    }

    /** A filled rectangle from (x0, y0) to (x1, y1), exclusive. */
    public record Rect(int x0, int y0, int x1, int y1, int color) {
    }

    private final Minecraft minecraft;
    private final List<Element> elements = new ArrayList<>();
    private final List<Rect> fills = new ArrayList<>();
    private final Deque<Rect> scissors = new ArrayDeque<>();

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Draws {@code text} with its left end at x; returns the x just past it. */
    public int drawString(Font font, String text, int x, int y, int color) {
        add(x, y, String.valueOf(text), color);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color);
    }

    /** Draws {@code text} centred on x. */
    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        Rect clip = scissors.peek();
        if (clip != null) {
            x0 = Math.max(x0, clip.x0());
            y0 = Math.max(y0, clip.y0());
            x1 = Math.min(x1, clip.x1());
            y1 = Math.min(y1, clip.y1());
        }
        if (x0 < x1 && y0 < y1) fills.add(new Rect(x0, y0, x1, y1, color));
    }

    /** A one-pixel frame around the box at (x, y) of the given size. */
    public void renderOutline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /** A 16 x 16 item icon, recorded as "[item <id>]". */
    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) add(x, y, "[item " + itemName(stack) + "]", 0xFFFFFF);
    }

    /** An entity drawn in the box (x0, y0)-(x1, y1), recorded as "[entity <id>]" at its middle. */
    public void renderEntity(LivingEntity entity, int x0, int y0, int x1, int y1) {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        String label = "[entity " + (id == null ? "?" : id.toString()) + "]";
        add((x0 + x1) / 2 - minecraft.font.width(label) / 2, (y0 + y1) / 2, label, 0xFFFFFF);
    }

    /** Until the matching {@link #disableScissor()}, only what lies in this box is drawn (nested boxes intersect). */
    public void enableScissor(int x0, int y0, int x1, int y1) {
        Rect outer = scissors.peek();
        Rect box = new Rect(x0, y0, x1, y1, 0);
        if (outer != null) {
            box = new Rect(Math.max(x0, outer.x0()), Math.max(y0, outer.y0()),
                    Math.min(x1, outer.x1()), Math.min(y1, outer.y1()), 0);
        }
        scissors.push(box);
    }

    public void disableScissor() {
        if (scissors.isEmpty()) throw new IllegalStateException("disableScissor without enableScissor");
        scissors.pop();
    }

    /** The elements drawn, sorted by y then x, one a line: "y x  text" (y and x right-aligned to 3). */
    public String dump() {
        StringBuilder out = new StringBuilder();
        elements.stream()
                .sorted(Comparator.comparingInt(Element::y).thenComparingInt(Element::x))
                .forEach(e -> out.append(String.format("%3d %3d  %s%n", e.y(), e.x(), e.text())));
        return out.toString();
    }

    private void add(int x, int y, String text, int color) {
        Rect clip = scissors.peek();
        if (clip != null && (x < clip.x0() || x >= clip.x1() || y < clip.y0() || y >= clip.y1())) return;
        elements.add(new Element(x, y, text, color));
    }

    private static String itemName(ItemStack stack) {
        return stack.getItem().getId().toString();
    }
}

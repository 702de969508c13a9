package com.lorvotia;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.Arrays;
import java.util.List;
import com.lorvotia.client.gui.MobEditorScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

/** Drives the text-drawn client screens as a player: finds labels in the frame and clicks there. */
public final class Ui {
    public static Minecraft mc;

    private Ui() {}

    public static String screen() {
        return mc.renderScreen();
    }

    public static String[] lines() {
        return screen().split("\n");
    }

    /** The frame line showing s: exactly, followed by a suffix, or as the button "[ s ]". */
    public static String line(String s) {
        String[] ls = lines();
        for (String l : ls) {
            String t = l.substring(9);
            if (t.equals(s) || t.startsWith(s + " ") || t.startsWith("[ " + s + " ]")) return l;
        }
        return fail(s + " not shown:\n" + String.join("\n", ls));
    }

    /** Clicks the first thing shown whose text contains {@code text}. */
    public static void press(String text) {
        clickAt(Arrays.stream(lines()).filter(l -> l.substring(9).contains(text)).findFirst()
                .orElseGet(() -> fail(text + " not shown:\n" + screen())));
    }

    public static void clickAt(String l) {
        mc.click(Integer.parseInt(l.substring(4, 7).trim()) + 3, Integer.parseInt(l.substring(0, 3).trim()) + 3);
    }

    public static void click(String s) {
        clickAt(line(s));
    }

    /** Clicks the first text box of the screen. */
    public static void clickBox() {
        clickAt(Arrays.stream(lines()).filter(l -> l.substring(9).startsWith("<")).findFirst().orElseThrow());
    }

    /** Whether the list row of {@code label} shows {@code mark} at its end. */
    public static boolean marked(String label, String mark) {
        String y = line(label).substring(0, 3);
        return screen().lines().anyMatch(l -> l.startsWith(y) && l.endsWith("  " + mark));
    }

    /** The widget on the row labelled {@code label}: the element drawn right after the label. */
    public static String widget(String label) {
        List<String> ls = Arrays.asList(lines());
        int i = ls.stream().map(l -> l.substring(9)).toList().indexOf(label);
        assertTrue(i >= 0, label + " not shown");
        return ls.get(i + 1);
    }

    /** How often one frame of the open screen darkens the whole screen. */
    public static int backgrounds() {
        int[] n = {0};
        mc.screen.render(new GuiGraphics(mc) {
            @Override
            public void fill(int x0, int y0, int x1, int y1, int color) {
                if (x0 == 0 && y0 == 0 && x1 == mc.screen.width && y1 == mc.screen.height) n[0]++;
                super.fill(x0, y0, x1, y1, color);
            }
        }, 0, 0, 0f);
        return n[0];
    }

    public static void erase(int n) {
        for (int i = 0; i < n; i++) mc.pressKey(InputConstants.KEY_BACKSPACE);
    }

    public static void setBox(String label, String value) {
        clickAt(widget(label));
        erase(12);
        mc.type(value);
    }

    /** The entity ids listed, with " *" when modified. */
    public static List<String> ids() {
        return Arrays.stream(lines()).map(l -> l.substring(9)).filter(t -> t.matches("minecraft:\\w+( \\*)?")).toList();
    }

    public static void openEditor() {
        mc.setScreen(null);
        mc.pressKey(InputConstants.KEY_M);
        mc.tick();
        assertInstanceOf(MobEditorScreen.class, mc.screen);
    }
}

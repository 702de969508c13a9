/*
 * Shows a read-only help screen: a scrollable list of five fixed entries, each an item icon beside
 * a translated paragraph, plus a back button to the parent screen. DocList adds its entries once
 * in its constructor. Each entry turns its translation key into a component up front and
 * word-wraps the resulting string every time it renders. Rows are 130 pixels tall, which bounds
 * how much wrapped text an entry can show inside its own row.
 */
package com.lorvotia.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public class DocumentationScreen extends Screen {

    private final Screen parent;
    private DocList list;

    public DocumentationScreen(Screen parent) {
        super(Component.translatable("gui.mob_mutator.help.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        super.init();
        int centerX = this.width / 2;
        // The list begins at y=40 under the title and ends 40 pixels above the bottom, leaving
        // room for the back button at height-28.
        int listHeight = this.height - 80;
        this.list = new DocList(this.minecraft, this.width, listHeight, 40, 130);
        this.list.setX(0);
        this.list.setY(40);
        this.addRenderableWidget(this.list);

        this.addRenderableWidget(Button.builder(Component.translatable("gui.mob_mutator.editor.back"), b -> this.minecraft.setScreen(parent)).bounds(centerX - 50, this.height - 28, 100, 20).build());
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, 15, 0xFFFFFF);
    }

    public class DocList extends AbstractSelectionList<DocList.Entry> {
        public DocList(Minecraft mc, int width, int height, int y, int itemHeight) {
            super(mc, width, height, y, itemHeight);
            this.addEntry(new Entry(new ItemStack(Items.WRITABLE_BOOK), "gui.mob_mutator.help.intro"));
            this.addEntry(new Entry(new ItemStack(Items.COMPASS), "gui.mob_mutator.help.controls"));
            this.addEntry(new Entry(new ItemStack(Items.NETHERITE_CHESTPLATE), "gui.mob_mutator.help.attributes"));
            this.addEntry(new Entry(new ItemStack(Blocks.SLIME_BLOCK), "gui.mob_mutator.help.fun_mode"));
            this.addEntry(new Entry(new ItemStack(Blocks.COMMAND_BLOCK), "gui.mob_mutator.help.multiplayer"));
        }
        @Override public int getRowWidth() { return 320; }
        /**
         * Rows are 320 wide and centred, ending at width/2+160; the scrollbar sits 5 pixels past
         * that edge.
         */
        @Override protected int getScrollbarPosition() { return this.width / 2 + 165; }
        @Override protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
            narrationElementOutput.add(NarratedElementType.TITLE, Component.translatable("gui.mob_mutator.help.title"));
        }
        public class Entry extends AbstractSelectionList.Entry<Entry> {
            private final ItemStack icon;
            private final Component text;
            public Entry(ItemStack icon, String translationKey) {
                this.icon = icon;
                this.text = Component.translatable(translationKey);
            }
            @Override
            public void render(GuiGraphics gui, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
                if (!icon.isEmpty()) gui.renderItem(icon, left + 4, top + 4);
                
                // Word-wrap the text per paragraph to fit beside the icon
                List<String> lines = new ArrayList<>();
                // Wrapping is recomputed on every frame from the resolved string, so a language
                // change is picked up without rebuilding the list.
                String fullText = text.getString();
                // Text starts at left+28, to the right of the 16-pixel icon drawn at left+4, and
                // keeps 8 more pixels clear at the right: 28 + 8 = 36.
                int maxLineWidth = width - 36;
                
                // Each newline in the translation starts a new paragraph; an empty paragraph
                // yields only an empty word and so adds no line, which means blank lines in the
                // text are dropped.
                String[] rawLines = fullText.split("\n");
                for (String rawLine : rawLines) {
                    // Splitting on single spaces makes a run of spaces yield empty words, each
                    // adding one space, so "a  b" keeps its double space.
                    String[] words = rawLine.split(" ");
                    StringBuilder currentLine = new StringBuilder();
                    for (String word : words) {
                        // Measures with a leading space, even for a line's first word. Words are
                        // never split, so a word wider than the limit sits alone on a line and
                        // overflows; an empty line is never broken, so no blank line comes first.
                        if (currentLine.length() > 0 && Minecraft.getInstance().font.width(currentLine.toString() + " " + word) > maxLineWidth) {
                            // The finished line is stored and the overflowing word begins the next
                            // one.
                            lines.add(currentLine.toString());
                            currentLine = new StringBuilder(word);
                        } else {
                            if (currentLine.length() > 0) currentLine.append(" ");
                            currentLine.append(word);
                        }
                    }
                    // Adds the paragraph's last partial line, which the loop above only emits when
                    // a following word overflows.
                    if (currentLine.length() > 0) lines.add(currentLine.toString());
                }
                
                // Lines step 10 pixels from top+2, so a 130-pixel row holds twelve lines of the
                // 9-pixel font; a thirteenth starts at top+122 and reaches past the row's bottom.
                int currentY = top + 2;
                for (String line : lines) {
                    gui.drawString(Minecraft.getInstance().font, line, left + 28, currentY, 0xCCCCCC);
                    currentY += 10;
                }
            }
        }
    }
}

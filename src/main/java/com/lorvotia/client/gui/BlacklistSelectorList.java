/*
 * Lists every key in the entity-type registry, sorted by its full id string, as clickable rows for
 * the blacklist screen. The constructor copies the registry keys once into allMobs; filter builds
 * a matching subset, and refreshList swaps those rows in and scrolls back to the top. Each row
 * looks up its spawn egg and translated name once. It toggles its id in the parent screen's
 * blacklist manager on any click, and on every frame asks the manager whether the id is
 * blacklisted to choose its red tint and label.
 */
package com.lorvotia.client.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;

public class BlacklistSelectorList extends AbstractSelectionList<BlacklistSelectorList.Entry> {

    private final BlacklistScreen parentScreen;
    /**
     * Full sorted id list kept as the source for every filter, so clearing the search restores all
     * rows without reading the registry again.
     */
    private final List<ResourceLocation> allMobs = new ArrayList<>();

    public BlacklistSelectorList(BlacklistScreen parentScreen, Minecraft mc, int width, int height, int y, int itemHeight) {
        super(mc, width, height, y, itemHeight);
        this.parentScreen = parentScreen;

        this.allMobs.addAll(BuiltInRegistries.ENTITY_TYPE.keySet());
        this.allMobs.sort(Comparator.comparing(ResourceLocation::toString));
        this.refreshList(this.allMobs);
    }

    private void refreshList(List<ResourceLocation> mobs) {
        this.clearEntries();
        for (ResourceLocation rl : mobs) {
            this.addEntry(new Entry(rl));
        }
        // Resets scrolling so a shorter filtered list is not left scrolled past its end.
        this.setScrollAmount(0);
    }

    public void filter(String text) {
        if (text == null || text.isEmpty()) {
            refreshList(allMobs);
            return;
        }
        // Matching is a case-insensitive substring test against both the translated name and the
        // full id; for example "zom" keeps minecraft:zombie because "minecraft:zombie" contains
        // it.
        String lower = text.toLowerCase();
        List<ResourceLocation> filtered = allMobs.stream().filter(id -> {
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(id);
            if (type == null) return false;
            String translatedName = type.getDescription().getString().toLowerCase();
            String technicalName = id.toString().toLowerCase();
            return translatedName.contains(lower) || technicalName.contains(lower);
        }).toList();
        refreshList(filtered);
    }

    @Override
    public int getRowWidth() {
        return 280;
    }

    @Override
    protected int getScrollbarPosition() {
        // Rows are 280 wide and centred, so their right edge is at width/2+140; the scrollbar sits
        // 5 pixels beyond it.
        return this.width / 2 + 145;
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
        narrationElementOutput.add(NarratedElementType.TITLE, Component.literal("Blacklist"));
    }

    public class Entry extends AbstractSelectionList.Entry<Entry> {
        private final ResourceLocation mobId;
        private final ItemStack eggItem;
        private final Component translatedName;

        public Entry(ResourceLocation mobId) {
            this.mobId = mobId;
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(mobId);
            if (type != null) {
                SpawnEggItem egg = SpawnEggItem.byId(type);
                // Entity types without a spawn egg get an empty stack, which render skips, so
                // their row shows text only.
                this.eggItem = egg != null ? new ItemStack(egg) : ItemStack.EMPTY;
                this.translatedName = type.getDescription();
            } else {
                this.eggItem = ItemStack.EMPTY;
                this.translatedName = Component.literal(mobId.toString());
            }
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            // Any mouse button toggles the id, and returning true marks the click as handled.
            parentScreen.blacklistManager.toggle(mobId.toString());
            return true;
        }

        @Override
        public void render(GuiGraphics gui, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
            // Read from the manager on each frame rather than cached, so a toggle or reset shows
            // on the next render without rebuilding the rows.
            boolean isBlacklisted = parentScreen.blacklistManager.containsExact(mobId.toString());
            
            if (isBlacklisted) {
                gui.fill(left, top, left + width, top + 24, 0x55AA0000);
            } else if (hovered) {
                gui.fill(left, top, left + width, top + 24, 0x553399FF);
            }

            if (!eggItem.isEmpty()) {
                gui.renderItem(eggItem, left + 4, top + 4);
            }

            // The row text is the raw id, so the translated name is shown only as the hover
            // tooltip below.
            gui.drawString(Minecraft.getInstance().font, mobId.toString(), left + 26, top + 8, 0xFFFFFF);
            
            if (isBlacklisted) {
                String status = Component.translatable("gui.mob_mutator.blacklist.status").getString();
                // Right-aligns the label 5 pixels in from the row's right edge by subtracting its
                // measured width.
                gui.drawString(Minecraft.getInstance().font, status, left + width - Minecraft.getInstance().font.width(status) - 5, top + 8, 0xFF5555);
            }

            if (hovered) {
                parentScreen.setTooltipForNextRenderPass(this.translatedName);
            }
        }
    }
}

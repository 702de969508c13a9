/*
 * Lists every registered entity type id, sorted by its string form, for picking mobs to edit.
 * applyFilters rebuilds the visible rows from that fixed list using lowercase search text and a
 * filter mode, then scrolls back to the top. Search matches the translated name or the id, and the
 * modes are all, modified, hostile or peaceful. Clicking a row toggles it in a multi-selection set
 * kept apart from the list's single highlighted entry, and a second click within 250 ms asks the
 * parent screen to open the property editor. Rows show a spawn egg, the id, a yellow " *" when the
 * mob has current settings, a check mark when selected, and the translated name as a tooltip.
 */
package com.lorvotia.client.gui;

import com.lorvotia.DynamicMobHandler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.Util;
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

public class MobSelectorList extends AbstractSelectionList<MobSelectorList.Entry> {

    public enum FilterMode {
        ALL("gui.mob_mutator.filter.all"),
        MODIFIED("gui.mob_mutator.filter.modified"),
        HOSTILE("gui.mob_mutator.filter.hostile"),
        PEACEFUL("gui.mob_mutator.filter.peaceful");

        public final String translationKey;
        FilterMode(String key) {
            this.translationKey = key;
        }
    }

    /**
     * Filled once in the constructor; filtering builds rows from it but never changes it.
     */
    private final List<ResourceLocation> allMobs = new ArrayList<>();
    private final MobEditorScreen parentScreen;
    private String currentSearchText = "";
    private FilterMode currentFilterMode = FilterMode.ALL;
    /**
     * Kept across filter and search changes, because applyFilters clears only the rows.
     * getSelectedMobs hands out this set itself.
     */
    private final Set<ResourceLocation> selectedMobs = new HashSet<>();

    public MobSelectorList(MobEditorScreen parentScreen, Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(minecraft, width, height, y, itemHeight);
        this.parentScreen = parentScreen;
        
        this.allMobs.addAll(BuiltInRegistries.ENTITY_TYPE.keySet());
        // Sorting by the full "namespace:path" string puts "minecraft:allay" before
        // "minecraft:zombie". Mods' ids are grouped by namespace.
        this.allMobs.sort(Comparator.comparing(ResourceLocation::toString));
        // Fills the first view with no search text and the ALL mode.
        applyFilters();
    }

    public Set<ResourceLocation> getSelectedMobs() {
        return selectedMobs;
    }

    public void toggleSelection(ResourceLocation mobId) {
        if (selectedMobs.contains(mobId)) selectedMobs.remove(mobId);
        else selectedMobs.add(mobId);
    }

    public void setSearchText(String text) {
        // Lowercased once here, so applyFilters compares only lowercase strings. Null counts as
        // empty, which shows everything.
        this.currentSearchText = text == null ? "" : text.toLowerCase();
        applyFilters();
    }

    public void setFilterMode(FilterMode mode) {
        this.currentFilterMode = mode;
        applyFilters();
    }

    public FilterMode getFilterMode() {
        return currentFilterMode;
    }

    public void applyFilters() {
        this.clearEntries();
        
        List<ResourceLocation> filtered = this.allMobs.stream()
            .filter(id -> {
                EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(id);
                // Ids whose type lookup gives null never get a row.
                if (type == null) return false;

                // 1. Search Text
                boolean matchesSearch = true;
                if (!currentSearchText.isEmpty()) {
                    // Buscamos por Nombre Traducido o por ID Técnico
                    Component desc = type.getDescription();
                    if (desc != null) {
                        String translatedName = desc.getString().toLowerCase();
                        String technicalName = id.toString().toLowerCase();
                        // Either name may match. For example, "zomb" keeps "minecraft:zombie" and
                        // "minecraft:zombie_villager" whatever language the names are in.
                        matchesSearch = translatedName.contains(currentSearchText) || technicalName.contains(currentSearchText);
                    } else {
                        matchesSearch = id.toString().toLowerCase().contains(currentSearchText);
                    }
                }
                if (!matchesSearch) return false;

                // 2. Filter Mode
                boolean isModified = DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().containsKey(id);
                switch (currentFilterMode) {
                    case MODIFIED:
                        return isModified;
                    case HOSTILE:
                        // Hostile and peaceful split on the category's isFriendly flag. A type
                        // with no category passes neither filter but still passes ALL and
                        // MODIFIED.
                        return type.getCategory() != null && !type.getCategory().isFriendly();
                    case PEACEFUL:
                        return type.getCategory() != null && type.getCategory().isFriendly();
                    default:
                        return true;
                }
            })
            .toList();

        for (ResourceLocation rl : filtered) {
            this.addEntry(new Entry(rl));
        }
        
        // The scroll always returns to the top, because the old offset may point past the end of a
        // shorter list.
        this.setScrollAmount(0);
    }

    @Override
    public int getRowWidth() {
        // Rows are 260 pixels wide, spanning the centre plus or minus 130.
        return 260;
    }

    @Override
    protected int getScrollbarPosition() {
        // Places the scrollbar 5 pixels right of the row's right edge at centre + 130.
        return this.width / 2 + 135;
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
        narrationElementOutput.add(NarratedElementType.TITLE, Component.translatable("gui.mob_mutator.profiles.narration"));
    }

    public class Entry extends AbstractSelectionList.Entry<Entry> {
        private final ResourceLocation mobId;
        /**
         * ItemStack.EMPTY when the type has no spawn egg; render then skips the icon.
         */
        private final ItemStack eggItem;
        private final Component translatedName;
        /**
         * Kept per entry and starting at 0, so the first click on a row can never count as a
         * double click.
         */
        private long lastClickTime = 0;

        public Entry(ResourceLocation mobId) {
            this.mobId = mobId;
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(mobId);
            if (type != null) {
                SpawnEggItem egg = SpawnEggItem.byId(type);
                this.eggItem = egg != null ? new ItemStack(egg) : ItemStack.EMPTY;
                this.translatedName = type.getDescription();
            } else {
                this.eggItem = ItemStack.EMPTY;
                this.translatedName = Component.literal(mobId.toString());
            }
        }

        public ResourceLocation getMobId() {
            return mobId;
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            // Every click toggles selection, so a double click toggles twice and leaves the
            // selection as it was while opening the editor. The row also becomes the highlighted
            // entry.
            MobSelectorList.this.toggleSelection(mobId);
            MobSelectorList.this.setSelected(this);
            long now = Util.getMillis();
            // Clicks at 1000 ms and 1200 ms are 200 ms apart, under 250, so the editor opens; at
            // 1000 ms and 1300 ms it does not.
            if (now - lastClickTime < 250) {
                MobSelectorList.this.parentScreen.openPropertyEditor(mobId);
            }
            this.lastClickTime = now;
            return true;
        }

        @Override
        public void render(GuiGraphics gui, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
            boolean isSelected = MobSelectorList.this.selectedMobs.contains(mobId);
            boolean isModified = DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().containsKey(mobId);

            // Only one background is drawn per row: the highlighted entry wins over a selected
            // one, and a selected one over a hovered one. Each is a 24-pixel band.
            if (MobSelectorList.this.getSelected() == this) {
                gui.fill(left, top, left + width, top + 24, 0x553399FF); 
            } else if (isSelected) {
                gui.fill(left, top, left + width, top + 24, 0x3300FF00); 
            } else if (hovered) {
                gui.fill(left, top, left + width, top + 24, 0x11FFFFFF); 
            }

            if (!eggItem.isEmpty()) {
                gui.renderItem(eggItem, left + 4, top + 4);
            }

            // Indicador de Modificado (*) y color amarillo
            String displayString = mobId.toString() + (isModified ? " *" : "");
            // For example, a mob with settings shows "minecraft:zombie *" in yellow, while others
            // show their plain id in white.
            int textColor = isModified ? 0xFFFF55 : 0xFFFFFF;
            
            gui.drawString(Minecraft.getInstance().font, displayString, left + 26, top + 8, textColor);

            if (isSelected) {
                gui.drawString(Minecraft.getInstance().font, "✔", left + width - 15, top + 8, 0x00FF00);
            }

            if (hovered) {
                // Tooltip con nombre traducido
                MobSelectorList.this.parentScreen.setTooltipForNextRenderPass(this.translatedName);
            }
        }
    }
}

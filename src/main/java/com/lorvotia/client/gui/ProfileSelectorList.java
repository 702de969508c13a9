/*
 * Scrolling list of profile names for picking one. refresh rebuilds the rows from a list of names,
 * and clicking a row makes it the list's selection. Each row highlights itself when selected and
 * appends a translated suffix when its name equals the active profile from
 * DynamicMobHandler.PROFILE_MANAGER.
 */
package com.lorvotia.client.gui;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.network.chat.Component;

public class ProfileSelectorList extends AbstractSelectionList<ProfileSelectorList.Entry> {

    public ProfileSelectorList(Minecraft mc, int width, int height, int y, int itemHeight) {
        super(mc, width, height, y, itemHeight);
    }

    /**
     * Drops all existing rows before adding, so repeated calls don't pile up. Rows keep the order
     * of the given list, an empty list leaves no rows, and duplicate names give duplicate rows.
     */
    public void refresh(List<String> profiles) {
        clearEntries();
        for (String profile : profiles) {
            addEntry(new Entry(profile));
        }
    }

    @Override
    public int getRowWidth() {
        return 200;
    }

    @Override
    protected int getScrollbarPosition() {
        // Puts the scrollbar 105 pixels right of center, 5 past half of the 200-pixel row width.
        return this.width / 2 + 105;
    }

    @Override
    protected void updateWidgetNarration(net.minecraft.client.gui.narration.NarrationElementOutput output) {
        output.add(net.minecraft.client.gui.narration.NarratedElementType.TITLE,
                Component.translatable("gui.mob_mutator.profiles.narration"));
    }

    /**
     * Declared as an inner class, not static, so each row can read and set the enclosing list's
     * selection.
     */
    public class Entry extends AbstractSelectionList.Entry<Entry> {
        private final String profileName;

        public Entry(String profileName) {
            this.profileName = profileName;
        }

        public String getProfileName() {
            return profileName;
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            // Any mouse button selects the row, and returning true marks the click as handled.
            ProfileSelectorList.this.setSelected(this);
            return true;
        }

        @Override
        public void render(GuiGraphics gui, int index, int top, int left, int width, int height, int mouseX,
                int mouseY, boolean hovered, float partialTick) {
            if (ProfileSelectorList.this.getSelected() == this) {
                gui.fill(left, top, left + width, top + 20, 0x553399FF);
            }

            String displayName = profileName;
            // The active profile is looked up on every frame, so a change shows on the next render
            // without calling refresh.
            if (com.lorvotia.DynamicMobHandler.PROFILE_MANAGER.getActiveProfile().equals(profileName)) {
                displayName += " " + Component.translatable("gui.mob_mutator.profiles.active_suffix").getString();
            }

            gui.drawString(Minecraft.getInstance().font, displayName, left + 4, top + 6, 0xFFFFFF);
        }
    }
}

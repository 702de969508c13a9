/*
 * Shows a screen for editing the shared mob blacklist: a search box at the top filters a
 * scrollable list of every registered entity type, and clicking a row toggles that entity in the
 * blacklist manager taken from DynamicMobHandler. Each text change in the search box goes to the
 * list's filter. A reset button clears the blacklist and opens a new screen carrying a success
 * message, and a back button returns to the screen that opened this one.
 */
package com.lorvotia.client.gui;

import com.lorvotia.DynamicMobHandler;
import com.lorvotia.api.BlacklistManager;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class BlacklistScreen extends Screen {

    private final Screen parent;
    /**
     * Public so list rows can read and toggle blacklist state through their parent screen; it
     * holds the same object as the static DynamicMobHandler field.
     */
    public final BlacklistManager blacklistManager;
    private BlacklistSelectorList list;
    private EditBox searchBox;
    /**
     * Set only by the constructor, so showing a new message means building a new screen, as the
     * reset button does.
     */
    private Component statusMessage = Component.empty();

    public BlacklistScreen(Screen parent) {
        this(parent, Component.empty());
    }

    public BlacklistScreen(Screen parent, Component statusMessage) {
        super(Component.translatable("gui.mob_mutator.blacklist.title"));
        this.parent = parent;
        this.blacklistManager = DynamicMobHandler.BLACKLIST_MANAGER;
        this.statusMessage = statusMessage;
    }

    @Override
    protected void init() {
        super.init();
        int centerX = this.width / 2;

        this.searchBox = new EditBox(this.font, centerX - 100, 20, 200, 20, Component.translatable("gui.mob_mutator.editor.search"));
        // The list is created after this responder is set, hence the null check; a text change
        // that fires before the list exists is ignored.
        this.searchBox.setResponder(text -> {
            if (this.list != null) this.list.filter(text);
        });

        // The list starts at y=50, below the search box at y 20 to 40, and ends 40 pixels above
        // the bottom, leaving room for the buttons and the status line.
        int listHeight = this.height - 90;
        this.list = new BlacklistSelectorList(this, this.minecraft, this.width, listHeight, 50, 24);
        this.list.setX(0);
        this.list.setY(50);
        this.addRenderableWidget(this.list);
        this.addRenderableWidget(this.searchBox);

        this.addRenderableWidget(Button.builder(Component.translatable("gui.mob_mutator.properties.reset"), b -> {
            blacklistManager.reset();
            this.minecraft.setScreen(new BlacklistScreen(this.parent, Component.translatable("status.mob_mutator.success")));
        }).bounds(centerX - 145, this.height - 28, 140, 20).build());

        this.addRenderableWidget(Button.builder(Component.translatable("gui.mob_mutator.editor.back"), b -> this.minecraft.setScreen(this.parent)).bounds(centerX + 5, this.height - 28, 140, 20).build());
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, 5, 0xFFFFFF);
        
        if (this.statusMessage != Component.empty()) {
            guiGraphics.drawCenteredString(this.font, this.statusMessage, this.width / 2, this.height - 14, 0x00FF00);
        }
    }
}

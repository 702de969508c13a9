// Stand-in for Minecraft 1.21.1 (not the real game): the singleplayer world list, with Play and Back.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SelectWorldScreen extends Screen {
    protected final Screen lastScreen;
    private WorldSelectionList list;

    public SelectWorldScreen(Screen lastScreen) {
        super(Component.translatable("selectWorld.title"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void init() {
        super.init();
        // The real screen also has a search box and create, edit, delete and re-create buttons.
        list = new WorldSelectionList(minecraft, width, height - 96, 32, 36);
        addRenderableWidget(list);
        // This button stays active with nothing selected, unlike the real Play button, which stays
        // inactive until a world is picked.
        addRenderableWidget(Button.builder(Component.translatable("selectWorld.select"), button -> {
            if (list.getSelected() != null) list.getSelected().joinWorld();
        }).bounds(width / 2 - 154, height - 52, 150, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.back"), button -> onClose())
                .bounds(width / 2 + 4, height - 52, 150, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 16, 0xFFFFFF);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(lastScreen);
    }
}

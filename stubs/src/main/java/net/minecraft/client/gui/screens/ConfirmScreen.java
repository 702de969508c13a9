// Stand-in for Minecraft 1.21.1 (not the real game): asks a yes/no question and passes the answer to its
// callback; Escape answers no.
package net.minecraft.client.gui.screens;

import java.util.function.Consumer;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class ConfirmScreen extends Screen {
    protected final Consumer<Boolean> callback;
    private final Component message;

    public ConfirmScreen(Consumer<Boolean> callback, Component title, Component message) {
        super(title);
        this.callback = callback;
        this.message = message;
    }

    @Override
    protected void init() {
        super.init();
        addRenderableWidget(Button.builder(Component.translatable("gui.yes"), button -> callback.accept(true))
                .bounds(width / 2 - 155, height / 6 + 96, 150, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.no"), button -> callback.accept(false))
                .bounds(width / 2 + 5, height / 6 + 96, 150, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 70, 0xFFFFFF);
        int y = 90;
        for (String line : font.split(message.getString(), width - 50)) {
            graphics.drawCenteredString(font, line, width / 2, y, 0xFFFFFF);
            y += font.lineHeight;
        }
    }

    @Override
    public void onClose() {
        callback.accept(false);
    }
}

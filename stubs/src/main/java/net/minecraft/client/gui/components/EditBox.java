// Stand-in for Minecraft 1.21.1 (not the real game): a one-line text box. It takes typed text and backspace
// while focused, editable and active, keeps at most maxLength characters (32 unless set), and tells its
// responder each new value. Drawn as "<value>", with "_" after the text while it takes typing.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean editable = true;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    /** Sets the text (cut to the maximum length) and tells the responder. */
    public void setValue(String text) {
        this.value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        onValueChange();
    }

    public String getValue() {
        return value;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) setValue(value);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** Whether typing reaches the box: focused, editable and active. */
    public boolean canConsumeInput() {
        return isFocused() && editable && active;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!canConsumeInput()) return false;
        if (codePoint >= ' ' && codePoint != 127 && codePoint != '\u00a7' && value.length() < maxLength) {
            value = value + codePoint;
            onValueChange();
        }
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput() || keyCode != InputConstants.KEY_BACKSPACE) return false;
        if (!value.isEmpty()) {
            value = value.substring(0, value.length() - 1);
            onValueChange();
        }
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        String state = !active ? " (inactive)" : editable ? "" : " (read-only)";
        String text = "<" + value + (canConsumeInput() ? "_" : "") + ">" + state;
        graphics.drawString(font, text, getX() + 4, getY() + (height - 8) / 2,
                active && editable ? ACTIVE_COLOR : INACTIVE_COLOR);
    }

    private void onValueChange() {
        if (responder != null) responder.accept(value);
    }
}

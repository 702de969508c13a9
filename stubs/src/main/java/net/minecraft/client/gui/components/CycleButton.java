// Stand-in for Minecraft 1.21.1 (not the real game): a button that steps through a list of values on each
// click and reports the new value. Shows "name: value", or the value alone when the name is empty.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    /** Called with the button and its new value after a click. */
    @FunctionalInterface
    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    private final Component name;
    private final List<T> values;
    private final Function<T, Component> valueText;
    private final OnValueChange<T> onValueChange;
    private int index;

    CycleButton(int x, int y, int width, int height, Component name, List<T> values, int index,
            Function<T, Component> valueText, OnValueChange<T> onValueChange) {
        super(x, y, width, height, name);
        this.name = name;
        this.values = values;
        this.index = index;
        this.valueText = valueText;
        this.onValueChange = onValueChange;
        updateMessage();
    }

    /** A true/false button showing the "options.on" / "options.off" texts. */
    public static Builder<Boolean> onOffBuilder(boolean initialValue) {
        return new Builder<>(List.of(Boolean.TRUE, Boolean.FALSE), initialValue,
                value -> Component.translatable(value ? "options.on" : "options.off"));
    }

    public T getValue() {
        return values.get(index);
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        // Always steps forward; the real CycleButton steps back one value while Shift is held.
        index = (index + 1) % values.size();
        updateMessage();
        onValueChange.onValueChange(this, getValue());
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        drawCenteredLabel(graphics, "[ " + getMessage().getString() + " ]" + (active ? "" : " (inactive)"));
    }

    private void updateMessage() {
        Component value = valueText.apply(getValue());
        setMessage(name.getString().isEmpty() ? value : Component.literal(name.getString() + ": ").append(value));
    }

    public static class Builder<T> {
        private final List<T> values;
        private final T initialValue;
        private final Function<T, Component> valueText;

        Builder(List<T> values, T initialValue, Function<T, Component> valueText) {
            this.values = values;
            this.initialValue = initialValue;
            this.valueText = valueText;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
            int index = values.indexOf(initialValue);
            if (index < 0) throw new IllegalArgumentException("initial value not among the values: " + initialValue);
            return new CycleButton<>(x, y, width, height, name, values, index, valueText, onValueChange);
        }
    }
}

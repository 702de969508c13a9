// Stand-in for Minecraft 1.21.1 (not the real game): lists the world folders of saves/ (sorted by name); a
// click selects a world, and joinWorld starts it.
package net.minecraft.client.gui.screens.worldselection;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelSummary;

public class WorldSelectionList extends AbstractSelectionList<WorldSelectionList.WorldListEntry> {

    public WorldSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(minecraft, width, height, y, itemHeight);
        for (LevelSummary summary : loadLevels()) addEntry(new WorldListEntry(minecraft, summary));
    }

    /** One summary per folder of saves/, named after the folder. */
    private static List<LevelSummary> loadLevels() {
        Path saves = Path.of("saves");
        if (!Files.isDirectory(saves)) return List.of();
        try (Stream<Path> folders = Files.list(saves)) {
            // Names each world after its folder and sorts by name, while the real list reads names
            // from each world's level data and puts the most recently played first.
            return folders.filter(Files::isDirectory)
                    .map(folder -> folder.getFileName().toString())
                    .sorted()
                    .map(id -> new LevelSummary(id, id))
                    .toList();
        } catch (IOException e) {
            throw new UncheckedIOException("cannot list " + saves.toAbsolutePath(), e);
        }
    }

    @Override
    public int getRowWidth() {
        return 270;
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        WorldListEntry selected = getSelected();
        if (selected != null) output.add(NarratedElementType.TITLE, Component.literal(selected.summary.getLevelName()));
    }

    /** A saved world: its name (and folder, when named otherwise); a click selects it. */
    public final class WorldListEntry extends AbstractSelectionList.Entry<WorldListEntry> {
        private final Minecraft minecraft;
        private final LevelSummary summary;

        public WorldListEntry(Minecraft minecraft, LevelSummary summary) {
            this.minecraft = minecraft;
            this.summary = summary;
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            // A click only selects here, while in the real list a double click on a row also joins
            // the world.
            WorldSelectionList.this.setSelected(this);
            return true;
        }

        /** Starts the world's integrated server and joins it. */
        public void joinWorld() {
            minecraft.joinSingleplayer(summary.getLevelId());
        }

        @Override
        public void render(GuiGraphics graphics, int index, int top, int left, int width, int height, int mouseX,
                int mouseY, boolean hovered, float partialTick) {
            if (WorldSelectionList.this.getSelected() == this) graphics.fill(left, top, left + width, top + height, 0x553399FF);
            String name = summary.getLevelName() + (WorldSelectionList.this.getSelected() == this ? "  (selected)" : "");
            graphics.drawString(minecraft.font, name, left + 4, top + 2, 0xFFFFFF);
            if (!summary.getLevelId().equals(summary.getLevelName())) {
                graphics.drawString(minecraft.font, summary.getLevelId(), left + 4, top + 14, 0x808080);
            }
        }
    }
}

// Stand-in for Minecraft 1.21.1 (not the real game): holds the entity preview drawing used by screens.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

public class InventoryScreen {
    /**
     * Draws {@code entity} in the box (x0, y0)-(x1, y1) turned towards the mouse offsets; here the preview
     * is recorded in {@code graphics} as "[entity id]" in the middle of the box.
     */
    public static void renderEntityInInventoryFollowsMouse(GuiGraphics graphics, int x0, int y0, int x1, int y1,
            int scale, float yOffset, float mouseX, float mouseY, LivingEntity entity) {
        graphics.renderEntity(entity, x0, y0, x1, y1);
    }
}

// Stand-in for Minecraft 1.21.1 (not the real game): a world's settings (here, its name).
package net.minecraft.world.level.storage;

public class WorldData {
    private final String levelName;

    public WorldData(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelName() {
        return levelName;
    }
}

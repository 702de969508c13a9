// Stand-in for Minecraft 1.21.1 (not the real game): a saved world as the world list shows it.
package net.minecraft.world.level.storage;

public class LevelSummary {
    private final String levelId;
    private final String levelName;

    /** levelId is the folder name under saves/. */
    public LevelSummary(String levelId, String levelName) {
        this.levelId = levelId;
        this.levelName = levelName;
    }

    public String getLevelId() {
        return levelId;
    }

    public String getLevelName() {
        return levelName;
    }
}

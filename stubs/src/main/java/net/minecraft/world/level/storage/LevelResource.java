// Stand-in for Minecraft 1.21.1 (not the real game): a path inside a world folder.
package net.minecraft.world.level.storage;

public class LevelResource {
    /** The world folder itself. */
    public static final LevelResource ROOT = new LevelResource(".");
    private final String id;

    public LevelResource(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}

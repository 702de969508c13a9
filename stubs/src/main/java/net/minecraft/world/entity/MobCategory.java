// Stand-in for Minecraft 1.21.1 (not the real game): the spawn category of an entity type.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER(false, false),
    CREATURE(true, true),
    MISC(true, true);

    /** Mobs of a non-persistent category despawn when no player is this near. */
    public static final int DESPAWN_DISTANCE = 128;
    private final boolean friendly;
    private final boolean persistent;

    MobCategory(boolean friendly, boolean persistent) {
        this.friendly = friendly;
        this.persistent = persistent;
    }

    public boolean isFriendly() {
        return friendly;
    }

    public boolean isPersistent() {
        return persistent;
    }
}

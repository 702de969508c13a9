// Stand-in for Minecraft 1.21.1 (not the real game): the spawn category of an entity type.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER("monster", false, false),
    CREATURE("creature", true, true),
    AMBIENT("ambient", true, false),
    WATER_CREATURE("water_creature", true, false),
    MISC("misc", true, true);

    /** Mobs of a non-persistent category despawn when no player is this near. */
    public static final int DESPAWN_DISTANCE = 128;
    private final String name;
    private final boolean friendly;
    private final boolean persistent;

    MobCategory(String name, boolean friendly, boolean persistent) {
        this.name = name;
        this.friendly = friendly;
        this.persistent = persistent;
    }

    public String getName() {
        return name;
    }

    public boolean isFriendly() {
        return friendly;
    }

    public boolean isPersistent() {
        return persistent;
    }
}

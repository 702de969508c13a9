// Stand-in for Minecraft 1.21.1 (not the real game): the attributes the stand-in knows, with vanilla defaults.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = create("max_health", 20.0, 1.0, 1024.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = create("movement_speed", 0.7, 0.0, 1024.0);
    public static final Holder<Attribute> FOLLOW_RANGE = create("follow_range", 32.0, 0.0, 2048.0);
    public static final Holder<Attribute> SCALE = create("scale", 1.0, 0.0625, 16.0);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = create("knockback_resistance", 0.0, 0.0, 1.0);
    public static final Holder<Attribute> ARMOR = create("armor", 0.0, 0.0, 30.0);
    public static final Holder<Attribute> GRAVITY = create("gravity", 0.08, -1.0, 1.0);
    public static final Holder<Attribute> STEP_HEIGHT = create("step_height", 0.6, 0.0, 10.0);
    public static final Holder<Attribute> SAFE_FALL_DISTANCE = create("safe_fall_distance", 3.0, -1024.0, 1024.0);
    public static final Holder<Attribute> ATTACK_DAMAGE = create("attack_damage", 2.0, 0.0, 2048.0);

    private Attributes() {}

    /**
     * Unlike the game, which registers each attribute and hands out a registry holder, these are
     * direct holders with no registry id.
     */
    private static Holder<Attribute> create(String name, double defaultValue, double min, double max) {
        return Holder.direct(new Attribute("attribute.name.generic." + name, defaultValue, min, max));
    }
}

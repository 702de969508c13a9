// Stand-in for Minecraft 1.21.1 (not the real game): one cause of damage (type, attacker, direct entity).
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    private final Entity causingEntity;

    public DamageSource(DamageType type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.causingEntity = causingEntity;
    }

    public boolean is(TagKey<DamageType> tag) {
        return type.tags().contains(tag);
    }

    /** The entity responsible (the attacker), or null. */
    public Entity getEntity() {
        return causingEntity;
    }
}

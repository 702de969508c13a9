// Stand-in for Minecraft 1.21.1 (not the real game): tags of damage types.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> IS_FIRE = create("is_fire");
    public static final TagKey<DamageType> BYPASSES_ARMOR = create("bypasses_armor");

    private DamageTypeTags() {}

    private static TagKey<DamageType> create(String path) {
        return new TagKey<>(ResourceLocation.withDefaultNamespace(path));
    }
}

// Stand-in for Minecraft 1.21.1 (not the real game): the sounds the stand-in plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent ENDERMAN_TELEPORT = create("entity.enderman.teleport");
    public static final SoundEvent GENERIC_EXPLODE = create("entity.generic.explode");
    public static final SoundEvent GENERIC_HURT = create("entity.generic.hurt");

    private SoundEvents() {}

    private static SoundEvent create(String path) {
        return new SoundEvent(ResourceLocation.withDefaultNamespace(path));
    }
}

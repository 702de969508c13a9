// Stand-in for Minecraft 1.21.1 (not the real game): the game's built-in registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;

public final class BuiltInRegistries {
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>();

    static {
        EntityType.registerVanillaTypes(ENTITY_TYPE);
    }

    private BuiltInRegistries() {}
}

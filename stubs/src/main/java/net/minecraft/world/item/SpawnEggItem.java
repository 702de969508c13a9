// Stand-in for Minecraft 1.21.1 (not the real game): the spawn egg item of an entity type.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public class SpawnEggItem extends Item {
    private static final Map<EntityType<?>, SpawnEggItem> BY_ID = new HashMap<>();

    static {
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
            if (type.hasSpawnEgg()) {
                BY_ID.put(type, new SpawnEggItem(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), id.getPath() + "_spawn_egg"), type));
            }
        }
    }

    public SpawnEggItem(ResourceLocation id, EntityType<?> type) {
        super(id, 64);
    }

    /** The egg of the type, or null when the type has none (player, item). */
    public static SpawnEggItem byId(EntityType<?> type) {
        return BY_ID.get(type);
    }
}

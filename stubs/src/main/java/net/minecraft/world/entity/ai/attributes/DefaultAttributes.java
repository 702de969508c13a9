// Stand-in for Minecraft 1.21.1 (not the real game): the default attributes of each living entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;

public final class DefaultAttributes {
    /**
     * Only these six living types have suppliers here; the game has one for every living entity
     * type, so getSupplier fails for any other.
     */
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = Map.of(
            EntityType.PLAYER, Player.createAttributes().build(),
            EntityType.ZOMBIE, Zombie.createAttributes().build(),
            EntityType.SKELETON, Skeleton.createAttributes().build(),
            EntityType.COW, Cow.createAttributes().build(),
            EntityType.VILLAGER, Villager.createAttributes().build(),
            EntityType.IRON_GOLEM, IronGolem.createAttributes().build());

    private DefaultAttributes() {}

    /** Throws IllegalArgumentException for a type with no attributes (not a living entity). */
    public static AttributeSupplier getSupplier(EntityType<?> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier == null) throw new IllegalArgumentException("No attributes for " + type);
        return supplier;
    }

    public static boolean hasSupplier(EntityType<?> type) {
        return SUPPLIERS.containsKey(type);
    }
}

// Stand-in for Minecraft 1.21.1 (not the real game): an entity type with its category, size, loot and experience.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    /**
     * Types wait in this map until registerVanillaTypes puts them into the registry, unlike
     * Minecraft, where each constant registers its type as soon as it is built.
     */
    private static final Map<String, EntityType<?>> VANILLA = new LinkedHashMap<>();

    /** Players are made by the server and the client, not through the type. */
    public static final EntityType<Player> PLAYER = register("player",
            new EntityType<Player>(null, MobCategory.MISC, 0.6F, 1.8F, false, false));
    /**
     * Undead, experience and drops are set on the type in this stub; in Minecraft, undead comes
     * from an entity type tag, experience from the entity, and drops from loot tables.
     */
    public static final EntityType<Zombie> ZOMBIE = register("zombie",
            new EntityType<Zombie>(Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F, true, false)
                    .undead().experience(5, 5).drops(new Drop(Items.ROTTEN_FLESH, 0, 2)));
    public static final EntityType<Skeleton> SKELETON = register("skeleton",
            new EntityType<Skeleton>(Skeleton::new, MobCategory.MONSTER, 0.6F, 1.99F, true, false)
                    .undead().experience(5, 5).drops(new Drop(Items.BONE, 0, 2), new Drop(Items.ARROW, 0, 2)));
    public static final EntityType<Cow> COW = register("cow",
            new EntityType<Cow>(Cow::new, MobCategory.CREATURE, 0.9F, 1.4F, true, false)
                    .experience(1, 3).drops(new Drop(Items.BEEF, 1, 3), new Drop(Items.LEATHER, 0, 2)));
    public static final EntityType<Villager> VILLAGER = register("villager",
            new EntityType<Villager>(Villager::new, MobCategory.MISC, 0.6F, 1.95F, true, false));
    public static final EntityType<IronGolem> IRON_GOLEM = register("iron_golem",
            new EntityType<IronGolem>(IronGolem::new, MobCategory.MISC, 1.4F, 2.7F, true, false)
                    .drops(new Drop(Items.IRON_INGOT, 3, 5)));
    public static final EntityType<ItemEntity> ITEM = register("item",
            new EntityType<ItemEntity>(ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F, false, false));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    /**
     * Minecraft's EntityType has no such flag; spawn eggs there are separate items.
     */
    private final boolean spawnEgg;
    private final boolean fireImmune;
    private boolean undead;
    private int minExperience;
    private int maxExperience;
    private List<Drop> drops = List.of();

    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, boolean spawnEgg,
            boolean fireImmune) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.spawnEgg = spawnEgg;
        this.fireImmune = fireImmune;
    }

    private static <T extends Entity> EntityType<T> register(String path, EntityType<T> type) {
        VANILLA.put(path, type);
        return type;
    }

    /** Puts the vanilla types into the registry (called once, by BuiltInRegistries). */
    public static void registerVanillaTypes(Registry<EntityType<?>> registry) {
        VANILLA.forEach((path, type) -> registry.register(ResourceLocation.withDefaultNamespace(path), type));
    }

    private EntityType<T> undead() {
        this.undead = true;
        return this;
    }

    private EntityType<T> experience(int min, int max) {
        this.minExperience = min;
        this.maxExperience = max;
        return this;
    }

    private EntityType<T> drops(Drop... drops) {
        this.drops = List.of(drops);
        return this;
    }

    /** A new entity of this type in the level (not yet added), or null when the type cannot be made so. */
    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public MobCategory getCategory() {
        return category;
    }

    public boolean fireImmune() {
        return fireImmune;
    }

    /** Undead types (zombie, skeleton) burn in daylight and need no air under water. */
    public boolean isUndead() {
        return undead;
    }

    public boolean hasSpawnEgg() {
        return spawnEgg;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public int getMinExperience() {
        return minExperience;
    }

    public int getMaxExperience() {
        return maxExperience;
    }

    /** What an entity of this type drops on death. */
    public List<Drop> getDrops() {
        return drops;
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        // An unregistered type gives entity.unregistered here, unlike Minecraft, whose entity type
        // registry falls back to its default key.
        return id == null ? "entity.unregistered" : "entity." + id.getNamespace() + "." + id.getPath();
    }

    public Component getDescription() {
        return Component.translatable(getDescriptionId());
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return id == null ? "entity.unregistered" : id.toString();
    }

    /** Makes an entity of a type in a level. */
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    /** A loot entry: between min and max (inclusive) of the item. */
    public record Drop(Item item, int min, int max) {
    }
}

// Stand-in for Minecraft 1.21.1 (not the real game): the items the stand-in knows.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = create("air", 64);
    public static final Item WRITABLE_BOOK = create("writable_book", 1);
    public static final Item COMPASS = create("compass", 64);
    public static final Item NETHERITE_CHESTPLATE = create("netherite_chestplate", 1);
    public static final Item IRON_HELMET = create("iron_helmet", 1);
    public static final Item ROTTEN_FLESH = create("rotten_flesh", 64);
    public static final Item BONE = create("bone", 64);
    public static final Item ARROW = create("arrow", 64);
    public static final Item BEEF = create("beef", 64);
    public static final Item LEATHER = create("leather", 64);
    public static final Item IRON_INGOT = create("iron_ingot", 64);

    private Items() {}

    /**
     * Unlike the game, nothing is registered. Each item is a plain object holding only an id and a
     * stack size.
     */
    private static Item create(String path, int maxStackSize) {
        return new Item(ResourceLocation.withDefaultNamespace(path), maxStackSize);
    }
}

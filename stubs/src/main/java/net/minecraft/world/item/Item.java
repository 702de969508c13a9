// Stand-in for Minecraft 1.21.1 (not the real game): an item kind with its id and stack size.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public class Item implements ItemLike {
    private final ResourceLocation id;
    private final int maxStackSize;

    public Item(ResourceLocation id, int maxStackSize) {
        this.id = id;
        this.maxStackSize = maxStackSize;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public ResourceLocation getId() {
        return id;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}

// Stand-in for Minecraft 1.21.1 (not the real game): a block kind, with its block item.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemLike;

public class Block implements ItemLike {
    private final Item item;

    public Block(ResourceLocation id) {
        this.item = new Item(id, 64);
    }

    @Override
    public Item asItem() {
        return item;
    }
}

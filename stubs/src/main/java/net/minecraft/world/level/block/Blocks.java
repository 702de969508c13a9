// Stand-in for Minecraft 1.21.1 (not the real game): the blocks the stand-in knows.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;

public final class Blocks {
    public static final Block SLIME_BLOCK = new Block(ResourceLocation.withDefaultNamespace("slime_block"));
    public static final Block COMMAND_BLOCK = new Block(ResourceLocation.withDefaultNamespace("command_block"));

    private Blocks() {}
}

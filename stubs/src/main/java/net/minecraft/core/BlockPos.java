// Stand-in for Minecraft 1.21.1 (not the real game): the integer position of a block.
package net.minecraft.core;

public final class BlockPos {
    private final int y;

    public BlockPos(int x, int y, int z) {
        this.y = y;
    }

    /** The block that holds the point. */
    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int getY() {
        return y;
    }
}

// Stand-in for Minecraft 1.21.1 (not the real game): a source of random numbers.
package net.minecraft.util;

import net.minecraft.world.level.levelgen.LegacyRandomSource;

public interface RandomSource {
    static RandomSource create() {
        return new LegacyRandomSource(System.nanoTime());
    }

    static RandomSource create(long seed) {
        return new LegacyRandomSource(seed);
    }

    /** 0 (inclusive) to bound (exclusive). */
    int nextInt(int bound);

    float nextFloat();

    double nextDouble();

    boolean nextBoolean();
}

// Stand-in for Minecraft 1.21.1 (not the real game): small shared helpers.
package net.minecraft;

public final class Util {
    private Util() {}

    /** Milliseconds from a monotonic clock. */
    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }
}

// Stand-in for Minecraft 1.21.1 (not the real game): a reference to a registered value.
package net.minecraft.core;

public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    /** A holder that simply wraps its value; two holders of the same value are equal. */
    record Direct<T>(T value) implements Holder<T> {
    }
}

// Stand-in for Minecraft 1.21.1 (not the real game): the writing half of a StreamCodec.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<B, V> {
    void encode(B buffer, V value);
}

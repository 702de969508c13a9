// Stand-in for Minecraft 1.21.1 (not the real game): the reading half of a StreamCodec.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<B, V> {
    V decode(B buffer);
}

/*
 * Client-to-server payload carrying an operator's settings edits as a JSON string. Its codec
 * writes the string as a GZIP-compressed, length-prefixed byte array and reads it back through
 * NetworkHandler.decompress. The type id must match the one registered in NetworkHandler.
 */
package com.lorvotia.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SaveServerMobPropertiesPayload(String jsonSettings) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SaveServerMobPropertiesPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("mob_mutator", "save_server_properties"));

    public static final StreamCodec<FriendlyByteBuf, SaveServerMobPropertiesPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> buf.writeByteArray(NetworkHandler.compress(payload.jsonSettings)),
            buf -> new SaveServerMobPropertiesPayload(NetworkHandler.decompress(buf.readByteArray()))
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

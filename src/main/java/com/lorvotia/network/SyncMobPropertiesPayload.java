/*
 * Server-to-client payload carrying settings JSON plus a flag that tells ClientPayloadHandler
 * whether to replace the whole map or merge into it.
 */
package com.lorvotia.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SyncMobPropertiesPayload(String jsonSettings, boolean isFullSync) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SyncMobPropertiesPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("mob_mutator", "sync_properties"));

    public static final StreamCodec<FriendlyByteBuf, SyncMobPropertiesPayload> STREAM_CODEC = StreamCodec.of(
            (buf, value) -> {
                // The decoder reads the flag first, then the compressed bytes, so both sides must
                // keep this order or the fields will be misread.
                buf.writeBoolean(value.isFullSync);
                buf.writeByteArray(NetworkHandler.compress(value.jsonSettings));
            },
            buf -> {
                boolean full = buf.readBoolean();
                String json = NetworkHandler.decompress(buf.readByteArray());
                return new SyncMobPropertiesPayload(json, full);
            }
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

// Stand-in for NeoForge 21.1 (not the real loader): the registered payloads, and the wire between a client and a server:
// direct within one class loader, as bytes to a client whose game runs in another one (see ServerProcess).
package net.neoforged.neoforge.network.registration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super FriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler, boolean toClient, String version) {
    }

    /** One packet that crossed the wire: its type, its encoded bytes and where it went. */
    public record Packet(ResourceLocation id, byte[] bytes, boolean toClient) {
    }

    private static final Map<ResourceLocation, Registration<?>> PAYLOADS = new LinkedHashMap<>();
    /** Every packet this side sent or received, in order, so a run can show what travelled. */
    public static final List<Packet> PACKETS = new ArrayList<>();
    /** The clients whose game runs in another class loader, by player name. */
    private static final Map<String, BiConsumer<String, byte[]>> REMOTE_CLIENTS = new HashMap<>();

    private NetworkRegistry() {
    }

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient, String version) {
        if (PAYLOADS.containsKey(type.id())) throw new IllegalStateException("Payload " + type.id() + " is already registered");
        PAYLOADS.put(type.id(), new Registration<>(codec, handler, toClient, version));
    }

    public static Map<ResourceLocation, String> registeredPayloads() {
        Map<ResourceLocation, String> out = new LinkedHashMap<>();
        PAYLOADS.forEach((id, r) -> out.put(id, (r.toClient() ? "play to client" : "play to server") + ", version " + r.version()));
        return out;
    }

    public static void connectRemoteClient(String playerName, BiConsumer<String, byte[]> toClient) {
        if (toClient == null) REMOTE_CLIENTS.remove(playerName);
        else REMOTE_CLIENTS.put(playerName, toClient);
    }

    public static BiConsumer<String, byte[]> remoteClient(String playerName) {
        return REMOTE_CLIENTS.get(playerName);
    }

    /** Encodes the payload with its codec, then decodes and handles it on the receiving side with the given player. */
    public static void send(CustomPacketPayload payload, boolean toClient, Player receiverContextPlayer) {
        handle(PAYLOADS.get(payload.type().id()), encode(payload, toClient), receiverContextPlayer);
    }

    /** The payload's bytes, written by the codec registered for its type and direction. */
    public static byte[] encode(CustomPacketPayload payload, boolean toClient) {
        ResourceLocation id = payload.type().id();
        Registration<?> registration = PAYLOADS.get(id);
        if (registration == null || registration.toClient() != toClient) {
            throw new IllegalStateException("Payload " + id + " is not registered to go " + (toClient ? "to the client" : "to the server"));
        }
        byte[] bytes = encode(registration, payload);
        PACKETS.add(new Packet(id, bytes, toClient));
        return bytes;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> byte[] encode(Registration<T> registration, CustomPacketPayload payload) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        registration.codec().encode(buf, (T) payload);
        return buf.toByteArray();
    }

    /** Bytes from the other class loader: decoded with the codec registered for the id and handed to its handler. */
    public static void receive(ResourceLocation id, byte[] bytes, Player player) {
        Registration<?> registration = PAYLOADS.get(id);
        if (registration == null) throw new IllegalStateException("Unknown payload " + id);
        PACKETS.add(new Packet(id, bytes, registration.toClient()));
        handle(registration, bytes, player);
    }

    private static <T extends CustomPacketPayload> void handle(Registration<T> registration, byte[] bytes, Player player) {
        T decoded = registration.codec().decode(new FriendlyByteBuf(bytes));
        registration.handler().handle(decoded, new IPayloadContext() {
            @Override
            public Player player() {
                return player;
            }

            @Override
            public void enqueueWork(Runnable task) {
                task.run();
            }
        });
    }
}

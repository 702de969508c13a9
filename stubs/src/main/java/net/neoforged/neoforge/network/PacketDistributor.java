// Stand-in for NeoForge 21.1 (not the real loader): sends payloads between a client and the server it is connected to.
package net.neoforged.neoforge.network;

import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    /** From the client to the server it is connected to, as that server's player. */
    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft.getInstance().sendToServer(payload);
    }

    /** To the client playing as this player; a player with no client gets nothing. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        BiConsumer<String, byte[]> remote = NetworkRegistry.remoteClient(player.getScoreboardName());
        if (remote != null) {
            remote.accept(payload.type().id().toString(), NetworkRegistry.encode(payload, true));
        } else if (Minecraft.isClientOf(player)) {
            NetworkRegistry.send(payload, true, Minecraft.getInstance().player);
        }
    }

    /** To every player of the running server. */
    public static void sendToAllPlayers(CustomPacketPayload payload) {
        MinecraftServer server = MinecraftServer.current();
        if (server == null) return;
        for (ServerPlayer player : server.getPlayers()) {
            sendToPlayer(player, payload);
        }
    }
}

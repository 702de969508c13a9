/*
 * Registers the two mod payloads and wires the settings flow between server and client. When a
 * player logs in, the server sends its whole settings map as a full sync. An operator's edits
 * arrive as a save payload; the server merges them, saves the active profile, updates its
 * entities, and rebroadcasts the same JSON to every player as a partial sync. On client logout the
 * local active profile is reloaded, replacing whatever the server sent. compress and decompress
 * are the GZIP-over-UTF-8 encoding used by both payload codecs.
 */
package com.lorvotia.network;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvotia.DynamicMobHandler;
import com.lorvotia.LorvoTiaCore;
import com.lorvotia.MobModifierApplier;
import com.lorvotia.MobPropertyData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "mob_mutator")
public class NetworkHandler {

    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("mob_mutator");

        // Server-to-client settings go to ClientPayloadHandler; client-to-server edits are handled
        // by handleServerPayload below.
        registrar.playToClient(
                SyncMobPropertiesPayload.TYPE,
                SyncMobPropertiesPayload.STREAM_CODEC,
                ClientPayloadHandler::handleClientPayload
        );

        registrar.playToServer(
                SaveServerMobPropertiesPayload.TYPE,
                SaveServerMobPropertiesPayload.STREAM_CODEC,
                NetworkHandler::handleServerPayload
        );
    }

    private static void handleServerPayload(SaveServerMobPropertiesPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            // Requests from players below permission level 2, the operator level, are dropped
            // without a reply.
            if (player instanceof ServerPlayer serverPlayer && serverPlayer.hasPermissions(2)) {
                try {
                    JsonObject json = JsonParser.parseString(payload.jsonSettings()).getAsJsonObject();
                    Map<ResourceLocation, MobPropertyData> current = DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings();

                    // Uses the same merge rule as a client partial sync: an object replaces the
                    // entry, any other value removes it, and unparseable keys are skipped.
                    for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                        ResourceLocation rl = ResourceLocation.tryParse(entry.getKey());
                        if (rl != null) {
                            if (entry.getValue().isJsonObject()) {
                                MobPropertyData serverData = MobPropertyData.fromJson(entry.getValue().getAsJsonObject());
                                current.put(rl, serverData);
                            } else {
                                current.remove(rl);
                            }
                        }
                    }

                    // The merged map is persisted under the active profile before the entities are
                    // updated and clients are notified.
                    DynamicMobHandler.PROFILE_MANAGER.saveProfile(DynamicMobHandler.PROFILE_MANAGER.getActiveProfile());
                    MobModifierApplier.updateAllEntitiesServer(serverPlayer.server);

                    // Rebroadcasts the operator's original JSON, not the whole map, as a partial
                    // sync, so every client, the sender included, applies the same changes.
                    PacketDistributor.sendToAllPlayers(new SyncMobPropertiesPayload(payload.jsonSettings(), false));

                } catch (Exception e) {
                    LorvoTiaCore.LOGGER.error("Could not apply the mob settings sent by an operator", e);
                }
            }
        });
    }

    public static byte[] compress(String str) {
        try {
            // Null or empty input becomes zero bytes, which decompress turns back into "{}". An
            // empty string therefore arrives as an empty JSON object.
            if (str == null || str.isEmpty()) return new byte[0];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                gzip.write(str.getBytes(StandardCharsets.UTF_8));
            }
            return out.toByteArray();
        } catch (Exception e) { return new byte[0]; }
    }

    public static String decompress(byte[] bytes) {
        try {
            // "{}" parses to an empty object, so a partial sync changes nothing, while a full sync
            // clears the map.
            if (bytes == null || bytes.length == 0) return "{}";
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
                byte[] buffer = new byte[1024];
                int len;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((len = gzip.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            }
            return out.toString(StandardCharsets.UTF_8);
        } catch (Exception e) { return "{}"; }
    }

    @EventBusSubscriber(modid = "mob_mutator")
    public static class GameNetworkEvents {
        @SubscribeEvent
        public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
            if (event.getEntity() instanceof ServerPlayer serverPlayer) {
                // Builds the full map as JSON keyed by id string, the shape ClientPayloadHandler
                // expects for a full sync.
                JsonObject json = new JsonObject();
                Map<ResourceLocation, MobPropertyData> current = DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings();
                for (Map.Entry<ResourceLocation, MobPropertyData> entry : current.entrySet()) {
                    json.add(entry.getKey().toString(), entry.getValue().toJson());
                }

                PacketDistributor.sendToPlayer(serverPlayer, new SyncMobPropertiesPayload(json.toString(), true));
            }
        }
    }

    @EventBusSubscriber(modid = "mob_mutator", value = Dist.CLIENT)
    public static class ClientNetworkEvents {

        @SubscribeEvent
        public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
            try {
                // Restores the player's own active profile so settings from the server do not
                // carry over into single-player or another server.
                DynamicMobHandler.PROFILE_MANAGER.loadProfile(DynamicMobHandler.PROFILE_MANAGER.getActiveProfile());
            } catch (Exception e) {
                LorvoTiaCore.LOGGER.error("Could not reload the local profile after leaving the server", e);
            }
        }
    }
}

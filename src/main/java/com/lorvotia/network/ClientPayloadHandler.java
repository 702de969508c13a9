/*
 * Applies mob settings sent by the server to the map returned by
 * DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings(), then refreshes the entities the client
 * knows about. The work is queued through enqueueWork so it runs on the game thread rather than
 * the network thread. A full sync replaces the whole map, while a partial sync merges changes into
 * it. Any parse or apply error is logged rather than thrown.
 */
package com.lorvotia.network;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvotia.DynamicMobHandler;
import com.lorvotia.LorvoTiaCore;
import com.lorvotia.MobModifierApplier;
import com.lorvotia.MobPropertyData;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ClientPayloadHandler {
    public static void handleClientPayload(SyncMobPropertiesPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            try {
                Map<ResourceLocation, MobPropertyData> current = DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings();
                JsonObject json = JsonParser.parseString(payload.jsonSettings()).getAsJsonObject();

                // A full sync clears the map first, so ids the server no longer sends are dropped.
                // Example: local {zombie, skeleton} with payload {zombie} leaves only zombie.
                if (payload.isFullSync()) {
                    current.clear();

                    for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                        ResourceLocation rl = ResourceLocation.tryParse(entry.getKey());
                        if (rl != null && entry.getValue().isJsonObject()) {
                            MobPropertyData serverData = MobPropertyData.fromJson(entry.getValue().getAsJsonObject());
                            current.put(rl, serverData);
                        }
                    }
                } else {
                    // In a partial sync a JSON object replaces the entry and any other value, such
                    // as null, removes it. Example: {"minecraft:zombie": null} deletes the zombie
                    // entry and leaves the rest untouched.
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
                }

                // Runs after the map is updated, so entities pick up the new values.
                MobModifierApplier.updateAllEntitiesLocal(Minecraft.getInstance());

            } catch (Exception e) {
                LorvoTiaCore.LOGGER.error("Could not apply the mob settings sent by the server", e);
            }
        });
    }
}

/*
 * When a singleplayer server is about to start, the current per-entity-type settings are written
 * into the world folder as pretty-printed JSON. Each key is the entity id string and each value
 * comes from MobPropertyData.toJson. Any error while creating the folder, building the JSON or
 * writing the file is swallowed, so startup goes on and the file may be missing or left as it was.
 */
package com.lorvotia.common.events;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.lorvotia.DynamicMobHandler;
import com.lorvotia.MobPropertyData;

import java.io.BufferedWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

@EventBusSubscriber(modid = "mob_mutator")
public class WorldSaveEventHandler {
    @SubscribeEvent
    public static void onServerStart(ServerAboutToStartEvent event) {
        MinecraftServer server = event.getServer();
        if (server.isSingleplayer()) {
            try {
                Path worldDir = server.getWorldPath(LevelResource.ROOT);
                Files.createDirectories(worldDir);
                // The same file name is used on every start and the writer replaces its contents,
                // so the file always reflects the settings current at that start.
                Path destFile = worldDir.resolve("mob_mutator_profile.json");

                Map<ResourceLocation, MobPropertyData> current =
                    DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings();
                JsonObject json = new JsonObject();
                for (Map.Entry<ResourceLocation, MobPropertyData> entry : current.entrySet()) {
                    json.add(entry.getKey().toString(), entry.getValue().toJson());
                }
                try (BufferedWriter writer = Files.newBufferedWriter(destFile)) {
                    new GsonBuilder().setPrettyPrinting().create().toJson(json, writer);
                }
            } catch (Exception ignored) {}
        }
    }
}

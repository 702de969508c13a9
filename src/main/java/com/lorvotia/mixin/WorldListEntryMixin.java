/*
 * Intercepts joining a world from the world selection list and compares the mob settings saved in
 * that world's folder with the settings currently loaded in DynamicMobHandler.PROFILE_MANAGER. The
 * saved file is read into a map keyed by entity id. Keys that do not parse and values that are not
 * JSON objects are skipped, and a missing or unreadable file leaves the map empty. When the two
 * maps differ, the join is cancelled and a confirmation screen is shown. Confirming re-runs
 * joinWorld with DynamicMobHandler.bypassed raised so the check is skipped; declining returns to
 * the screen that was open before.
 */
package com.lorvotia.mixin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvotia.DynamicMobHandler;
import com.lorvotia.MobPropertyData;

import java.io.BufferedReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.LevelSummary;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.client.gui.screens.worldselection.WorldSelectionList$WorldListEntry")
public abstract class WorldListEntryMixin {

    @Shadow
    private LevelSummary summary;

    @Shadow
    public abstract void joinWorld();

    @Inject(method = "joinWorld", at = @At("HEAD"), cancellable = true)
    private void onJoinWorld(CallbackInfo ci) {
        // bypassed is true only while the confirm callback re-enters joinWorld; without this early
        // return the check would run again and cancel the join the player just confirmed.
        if (DynamicMobHandler.bypassed) return;

        String levelId = this.summary.getLevelId();
        // The path is relative to the game's working directory, e.g.
        // saves/<levelId>/mob_mutator_profile.json.
        Path worldProfilePath = Paths.get("saves", levelId, "mob_mutator_profile.json");

        Map<ResourceLocation, MobPropertyData> worldProfile = new HashMap<>();
        if (Files.exists(worldProfilePath)) {
            try (BufferedReader reader = Files.newBufferedReader(worldProfilePath)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    ResourceLocation rl = ResourceLocation.tryParse(entry.getKey());
                    if (rl != null && entry.getValue().isJsonObject()) {
                        worldProfile.put(rl, MobPropertyData.fromJson(entry.getValue().getAsJsonObject()));
                    }
                }
            } catch (Exception e) {
            }
        }

        Map<ResourceLocation, MobPropertyData> currentProfile = DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings();
        boolean isDifferent = false;

        // Once the sizes match, every current key must be found in the world map with equal data,
        // which also proves both maps hold the same keys. Example: world {zombie} against current
        // {zombie, skeleton} gives sizes 1 and 2, so they differ. With no saved file the world map
        // is empty, so any non-empty current profile counts as different.
        if (worldProfile.size() != currentProfile.size()) {
            isDifferent = true;
        } else {
            for (Map.Entry<ResourceLocation, MobPropertyData> entry : currentProfile.entrySet()) {
                MobPropertyData worldData = worldProfile.get(entry.getKey());
                // Both sides are compared through their JSON form, so equal settings match even
                // when they are separate MobPropertyData objects.
                if (worldData == null || !worldData.toJson().equals(entry.getValue().toJson())) {
                    isDifferent = true;
                    break;
                }
            }
        }

        if (isDifferent) {
            ci.cancel();
            Minecraft mc = Minecraft.getInstance();

            // Captured before setScreen replaces it, so declining can go back to the world list.
            Screen previousScreen = mc.screen;

            mc.setScreen(new ConfirmScreen(
                    confirmed -> {
                        if (confirmed) {
                            DynamicMobHandler.bypassed = true;
                            // Calls the shadowed target method, which passes through this injector
                            // again; the bypass flag makes it return at once.
                            this.joinWorld();
                            DynamicMobHandler.bypassed = false;
                        } else {
                            mc.setScreen(previousScreen);
                        }
                    },
                    Component.translatable("confirm.mob_mutator.diff_profile.title"),
                    Component.translatable("confirm.mob_mutator.diff_profile.desc")
            ));
        }
    }
}

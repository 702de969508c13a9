package com.lorvotia.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvotia.MobPropertyData;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * Keeps each profile as <name>.json under config/mob_mutator_profiles and the name of the active
 * one in active_profile.txt.
 */
public class ProfileManager {
    private static final Path DIRECTORY = Paths.get("config", "mob_mutator_profiles");
    private static final Path ACTIVE_FILE = DIRECTORY.resolve("active_profile.txt");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Map<ResourceLocation, MobPropertyData> currentSettings = new HashMap<>();
    private String activeProfile = "default";

    public ProfileManager() {
        try {
            Files.createDirectories(DIRECTORY);
            if (Files.exists(ACTIVE_FILE)) {
                // Trimmed so a trailing newline from hand-editing doesn't become part of the
                // profile name.
                activeProfile = Files.readString(ACTIVE_FILE).trim();
            }
            // Written before anything is loaded, so default.json starts as an empty object and the
            // fallback below always has a file to read.
            if (!Files.exists(DIRECTORY.resolve("default.json"))) {
                saveProfile("default");
            }
            
            // Load profile, fall back to default if the active profile can't be loaded
            try {
                loadProfile(activeProfile);
            } catch (Exception e) {
                // If this also fails, the outer catch swallows it and the settings stay empty or
                // partly loaded.
                loadProfile("default");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * @return the map of currently selected/configured mob settings.
     */
    public Map<ResourceLocation, MobPropertyData> getCurrentSettings() {
        return currentSettings;
    }

    /**
     * @return the name of the currently active profile.
     */
    public String getActiveProfile() {
        return activeProfile;
    }

    /**
     * Loads a specified profile from disk and applies it to current memory settings.
     * @param name the profile name.
     * @throws IOException if loading fails.
     */
    public void loadProfile(String name) throws IOException {
        Path file = DIRECTORY.resolve(name + ".json");
        if (!Files.exists(file)) {
            throw new IOException("Profile file " + name + ".json does not exist.");
        }

        // Cleared only after the file has been read and parsed, so a missing or broken file leaves
        // the current settings and the active name alone.
        try (BufferedReader reader = Files.newBufferedReader(file)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            currentSettings.clear();
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                ResourceLocation rl = ResourceLocation.tryParse(entry.getKey());
                // Keys that are not valid resource locations, and values that are not objects, are
                // skipped silently.
                if (rl != null && entry.getValue().isJsonObject()) {
                    currentSettings.put(rl, MobPropertyData.fromJson(entry.getValue().getAsJsonObject()));
                }
            }
        }
        // The active name and file change only after the whole profile has been read.
        this.activeProfile = name;
        try {
            Files.writeString(ACTIVE_FILE, name);
        } catch (Exception ignored) {
        }
    }

    /**
     * Saves the current memory settings to a designated profile name on disk.
     * @param name the profile name.
     * @throws IOException if saving fails.
     */
    public void saveProfile(String name) throws IOException {
        // Saving does not switch the active profile or touch active_profile.txt.
        Path file = DIRECTORY.resolve(name + ".json");
        JsonObject json = new JsonObject();
        for (Map.Entry<ResourceLocation, MobPropertyData> entry : currentSettings.entrySet()) {
            json.add(entry.getKey().toString(), entry.getValue().toJson());
        }

        try (BufferedWriter writer = Files.newBufferedWriter(file)) {
            GSON.toJson(json, writer);
        }
    }

    /**
     * @return a list of all saved valid profile names found in the directory.
     */
    public List<String> getAvailableProfiles() {
        List<String> list = new ArrayList<>();
        try (Stream<Path> stream = Files.list(DIRECTORY)) {
            stream.filter(path -> {
                        String filename = path.getFileName().toString();
                        return path.toString().endsWith(".json")
                                && !filename.equals("random_config.json")
                                && !filename.equals("random_blacklist.json");
                    })
                    .map(path -> {
                        String filename = path.getFileName().toString();
                        // Drops the five-character ".json" suffix, e.g. hard.json gives hard.
                        return filename.substring(0, filename.length() - 5);
                    })
                    .forEach(list::add);
        } catch (Exception ignored) {
        }
        // default is always offered, even when its file is missing.
        if (!list.contains("default")) {
            list.add("default");
        }
        return list;
    }

    /**
     * Deletes a saved profile from disk.
     * @param name the profile name to be deleted.
     */
    public void deleteProfile(String name) {
        if ("default".equals(name)) return; // The default profile is never deleted
        try {
            Files.deleteIfExists(DIRECTORY.resolve(name + ".json"));
            // Deleting the active profile switches the settings to default.
            if (activeProfile.equals(name)) {
                loadProfile("default");
            }
        } catch (Exception ignored) {
        }
    }
}

package com.lorvotia.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lorvotia.LorvoTiaCore;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

/**
 * Lightweight persistent blacklist for randomization exclusions.
 * Stored in config/mob_mutator_profiles/random_blacklist.json.
 *
 * A set of substring keywords – if any keyword appears in the given
 * path or ID, it is considered "blacklisted".
 */
public class BlacklistManager {

    /**
     * Shares its directory with the profile files; ProfileManager leaves this file name out of its
     * profile list.
     */
    private static final Path FILE = Paths.get("config", "mob_mutator_profiles", "random_blacklist.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Set<String> blacklistedKeywords = new HashSet<>();

    public BlacklistManager() {
        load();
    }

    /* ---------- Persistence ---------- */

    public void load() {
        // Cleared first so a reload replaces the set rather than merging into it.
        blacklistedKeywords.clear();
        // A missing file is seeded with the defaults from reset(), which also writes them to disk.
        if (!Files.exists(FILE)) {
            reset();
            return;
        }
        // If parsing fails partway, the set keeps only the entries read before the failure, the
        // error is logged, and the file is not rewritten.
        try (BufferedReader reader = Files.newBufferedReader(FILE)) {
            JsonArray array = JsonParser.parseReader(reader).getAsJsonArray();
            for (JsonElement el : array) {
                blacklistedKeywords.add(el.getAsString());
            }
        } catch (Exception e) {
            // unreadable file → keep whatever was read so far
            LorvoTiaCore.LOGGER.error("Could not read the randomisation blacklist {}", FILE, e);
        }
    }

    public void save() {
        try {
            Files.createDirectories(FILE.getParent());
            JsonArray array = new JsonArray();
            for (String keyword : blacklistedKeywords) {
                array.add(keyword);
            }
            try (BufferedWriter writer = Files.newBufferedWriter(FILE)) {
                GSON.toJson(array, writer);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /* ---------- API ---------- */

    public boolean isBlacklisted(String pathOrId) {
        for (String keyword : blacklistedKeywords) {
            // This is a substring match, not equality: the keyword "minecraft:wither" also matches
            // "minecraft:wither_skeleton".
            if (pathOrId.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike isBlacklisted, toggling compares whole strings, and every change is written to disk
     * at once.
     */
    public void toggle(String exactId) {
        if (blacklistedKeywords.contains(exactId)) {
            blacklistedKeywords.remove(exactId);
        } else {
            blacklistedKeywords.add(exactId);
        }
        save();
    }

    public boolean containsExact(String exactId) {
        return blacklistedKeywords.contains(exactId);
    }

    public void reset() {
        blacklistedKeywords.clear();
        blacklistedKeywords.add("minecraft:player");
        blacklistedKeywords.add("minecraft:wither");
        blacklistedKeywords.add("minecraft:ender_dragon");
        blacklistedKeywords.add("minecraft:villager");
        blacklistedKeywords.add("minecraft:wandering_trader");
        blacklistedKeywords.add("minecraft:armor_stand");
        save();
    }
}

/*
 * Holds the settings for random mob mutation as public fields and keeps them in a JSON file
 * through Gson. load() builds an instance from that file, or from the field initializers when the
 * file is missing or unreadable. save() writes every field back. reset() copies the defaults from
 * a fresh instance onto this one and saves.
 */
package com.lorvotia.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stores the persistent configuration for random mob mutation.
 * Stored in config/mob_mutator_profiles/random_config.json.
 */
public class RandomConfig {

    /**
     * The path is relative to the working directory. It shares a folder with the profiles, which
     * is why ProfileManager.getAvailableProfiles skips this file by name.
     */
    private static final Path FILE = Paths.get("config", "mob_mutator_profiles", "random_config.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Each field added here also needs a line in reset(); otherwise reset leaves that field at its
     * current value, although load and save pick it up automatically.
     */
    public boolean showDisclaimer = true;

    // --- Category toggles ---
    public boolean allowGeneralRandomization = true;
    public boolean allowAttributesRandomization = true;
    public boolean allowBehaviorRandomization = true;
    public boolean allowFunRandomization = true;

    /* --- Mutation chances --- */
    public float healthMutationChance = 0.60f;
    public float speedMutationChance = 0.50f;
    public float damageMutationChance = 0.60f;
    public float followRangeMutationChance = 0.40f;

    public float burnMutationChance = 0.20f;
    public float breakDoorsMutationChance = 0.20f;
    public float noFallDamageMutationChance = 0.25f;
    public float waterBreathingChance = 0.15f;
    public float panicChance = 0.15f;
    public float sunRegenChance = 0.15f;
    public float waterSensitiveChance = 0.15f;

    public float lootMutationChance = 0.10f;
    public float creeperModeChance = 0.10f;
    public float gravityMutationChance = 0.15f;
    public float launchMutationChance = 0.15f;
    public float invisibleMutationChance = 0.10f;
    public float glowingMutationChance = 0.01f;
    public float endermanModeChance = 0.15f;
    public float rideableChance = 0.15f;
    public float explodeOnDeathChance = 0.10f;
    public float freezeMutationChance = 0.15f;
    public float lifeStealChance = 0.15f;
    public float tornadoStrikeChance = 0.15f;

    public float xpMutationChance = 0.20f;
    public float stepHeightMutationChance = 0.20f;
    public float safeFallMutationChance = 0.20f;
    public float fireImmuneMutationChance = 0.15f;

    /* --- Ranges (for randomization bounds) --- */
    public float healthMin = 1f;
    /**
     * load() does not check these min/max pairs, so they come back exactly as stored in the file.
     */
    public float healthMax = 100f;
    public float speedMin = 0.10f;
    public float speedMax = 0.60f;
    public float damageMin = 1f;
    public float damageMax = 20f;
    public float followRangeMin = 8f;
    public float followRangeMax = 64f;

    /* ---------- Persistence ---------- */

    public static RandomConfig load() {
        // When no file exists yet, the defaults are written out so a file is there to edit. The
        // new instance is returned even if that write fails, because save() swallows errors.
        if (!Files.exists(FILE)) {
            RandomConfig config = new RandomConfig();
            config.save();
            return config;
        }
        try (BufferedReader reader = Files.newBufferedReader(FILE)) {
            // Gson builds the object through the implicit no-arg constructor and then sets fields
            // by name. Keys missing from the file keep their initializer values, and unknown keys
            // are ignored.
            RandomConfig loaded = GSON.fromJson(reader, RandomConfig.class);
            // Gson returns null for an empty file. In that case defaults are returned and nothing
            // is written.
            if (loaded == null) return new RandomConfig();

            // If every category is disabled, enable them all again
            if (!loaded.allowGeneralRandomization && !loaded.allowAttributesRandomization
                    && !loaded.allowBehaviorRandomization && !loaded.allowFunRandomization) {
                // For example, a file with all four toggles false loads as all four true. This
                // change is made only in memory until something calls save().
                loaded.allowGeneralRandomization = true;
                loaded.allowAttributesRandomization = true;
                loaded.allowBehaviorRandomization = true;
                loaded.allowFunRandomization = true;
            }

            return loaded;
        } catch (Exception e) {
            // Malformed JSON or a value of the wrong type falls back to defaults, and the file on
            // disk is left as it was.
            return new RandomConfig();
        }
    }

    public void save() {
        try {
            // The directory is created here because the first save can run before any other code
            // has made the folder.
            Files.createDirectories(FILE.getParent());
            try (BufferedWriter writer = Files.newBufferedWriter(FILE)) {
                // Gson writes every non-static field, including showDisclaimer. The static FILE
                // and GSON are skipped.
                GSON.toJson(this, writer);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Resets all values to defaults.
     */
    public void reset() {
        // Reading defaults from a new instance keeps the field initializers as the one place where
        // default values are defined.
        RandomConfig def = new RandomConfig();
        this.showDisclaimer = def.showDisclaimer;
        
        this.allowGeneralRandomization = def.allowGeneralRandomization;
        this.allowAttributesRandomization = def.allowAttributesRandomization;
        this.allowBehaviorRandomization = def.allowBehaviorRandomization;
        this.allowFunRandomization = def.allowFunRandomization;

        this.healthMutationChance = def.healthMutationChance;
        this.speedMutationChance = def.speedMutationChance;
        this.damageMutationChance = def.damageMutationChance;
        this.followRangeMutationChance = def.followRangeMutationChance;

        this.burnMutationChance = def.burnMutationChance;
        this.breakDoorsMutationChance = def.breakDoorsMutationChance;
        this.noFallDamageMutationChance = def.noFallDamageMutationChance;
        this.waterBreathingChance = def.waterBreathingChance;
        this.panicChance = def.panicChance;
        this.sunRegenChance = def.sunRegenChance;
        this.waterSensitiveChance = def.waterSensitiveChance;

        this.lootMutationChance = def.lootMutationChance;
        this.creeperModeChance = def.creeperModeChance;
        this.gravityMutationChance = def.gravityMutationChance;
        this.launchMutationChance = def.launchMutationChance;
        this.invisibleMutationChance = def.invisibleMutationChance;
        this.glowingMutationChance = def.glowingMutationChance;
        this.endermanModeChance = def.endermanModeChance;
        this.rideableChance = def.rideableChance;
        this.explodeOnDeathChance = def.explodeOnDeathChance;
        this.freezeMutationChance = def.freezeMutationChance;
        this.lifeStealChance = def.lifeStealChance;
        this.tornadoStrikeChance = def.tornadoStrikeChance;

        this.xpMutationChance = def.xpMutationChance;
        this.stepHeightMutationChance = def.stepHeightMutationChance;
        this.safeFallMutationChance = def.safeFallMutationChance;
        this.fireImmuneMutationChance = def.fireImmuneMutationChance;

        this.healthMin = def.healthMin;
        this.healthMax = def.healthMax;
        this.speedMin = def.speedMin;
        this.speedMax = def.speedMax;
        this.damageMin = def.damageMin;
        this.damageMax = def.damageMax;
        this.followRangeMin = def.followRangeMin;
        this.followRangeMax = def.followRangeMax;

        // Saving right away means a reset survives a restart without the caller having to call
        // save().
        save();
    }
}

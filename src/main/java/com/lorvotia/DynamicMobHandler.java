/*
 * Builds per-entity-type property data, either left at construction values or filled with random
 * values. createRandom returns defaults for blacklisted types. Otherwise it walks every registered
 * mutator property, skips those whose category is switched off in the shared random config, and
 * for each known property id rolls a chance. On a passed roll it writes a random value through a
 * generic helper that ties the value's type to the property. The static managers and config are
 * shared state, and MobModifierApplier reads PROFILE_MANAGER to push settings onto live entities.
 */
package com.lorvotia;

import com.lorvotia.api.BlacklistManager;
import com.lorvotia.api.LorvoTiaAPI;
import com.lorvotia.api.ProfileManager;
import com.lorvotia.api.RandomConfig;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;

/**
 * Handles the logic for creating "Active" data based on random configs or defaults.
 */
public final class DynamicMobHandler {

    /**
     * Process-wide instances held in static fields; the applier reads the current settings from
     * PROFILE_MANAGER, while createRandom consults the blacklist and the config.
     */
    public static final ProfileManager PROFILE_MANAGER = new ProfileManager();
    public static final BlacklistManager BLACKLIST_MANAGER = new BlacklistManager();
    /**
     * Loaded once during class initialization; createRandom reads fields of this same object on
     * each call.
     */
    public static final RandomConfig RANDOM_CONFIG = RandomConfig.load();
    
    public static boolean bypassed = false;

    private DynamicMobHandler() {}

    /**
     * Produces data with whatever values the MobPropertyData constructor assigns, with no random
     * draws.
     */
    public static MobPropertyData createDefault(EntityType<?> type) {
        return new MobPropertyData(type);
    }

    /**
     * Each examined property consumes one nextFloat for its chance roll and possibly more for its
     * value. The draw sequence, and so the result for a seeded source, therefore depends on the
     * iteration order of the registered property map and on the config chances.
     */
    public static MobPropertyData createRandom(EntityType<?> type, RandomSource rand) {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        // Blacklist keys are compared against the id's string form, namespace:path; a type with a
        // null key falls through to randomization.
        if (id != null && BLACKLIST_MANAGER.isBlacklisted(id.toString())) {
            return createDefault(type);
        }

        MobPropertyData data = new MobPropertyData(type);
        // Local alias only; every threshold below is read from this one config object.
        RandomConfig cfg = RANDOM_CONFIG;

        // Randomize using the Registry Loop
        for (Map.Entry<ResourceLocation, LorvoTiaAPI.MutatorProperty<?>> entry : LorvoTiaAPI.getRegisteredProperties().entrySet()) {
            LorvoTiaAPI.MutatorProperty<?> prop = entry.getValue();
            
            // Master Category Checks (Global Config Toggles)
            boolean isAllowed = true;
            // Properties in a disabled category are skipped before any random draw, so toggling a
            // category shifts the draws that later properties see.
            if (prop.category() == LorvoTiaAPI.PropertyCategory.GENERAL && !cfg.allowGeneralRandomization) isAllowed = false;
            if (prop.category() == LorvoTiaAPI.PropertyCategory.ATTRIBUTES && !cfg.allowAttributesRandomization) isAllowed = false;
            if (prop.category() == LorvoTiaAPI.PropertyCategory.BEHAVIOR && !cfg.allowBehaviorRandomization) isAllowed = false;
            if (prop.category() == LorvoTiaAPI.PropertyCategory.FUN && !cfg.allowFunRandomization) isAllowed = false;

            if (!isAllowed) continue;

            // Type Specific Logic
            if (prop.id().equals(LorvoTiaCore.BASE_HEALTH.id())) {
                // nextFloat is in [0,1), so a chance of 0 never mutates and a chance of 1 always
                // does.
                if (rand.nextFloat() < cfg.healthMutationChance) {
                    // Linear interpolation across [healthMin, healthMax): with min 10, max 40 and
                    // a draw of 0.5 the value is 25. Speed, damage and follow range below use the
                    // same formula with their own bounds.
                    setPropertyValueHelper(data, LorvoTiaCore.BASE_HEALTH, cfg.healthMin + (rand.nextFloat() * (cfg.healthMax - cfg.healthMin)));
                }
            }
            else if (prop.id().equals(LorvoTiaCore.MOVEMENT_SPEED.id())) {
                if (rand.nextFloat() < cfg.speedMutationChance) {
                    setPropertyValueHelper(data, LorvoTiaCore.MOVEMENT_SPEED, cfg.speedMin + (rand.nextFloat() * (cfg.speedMax - cfg.speedMin)));
                }
            }
            else if (prop.id().equals(LorvoTiaCore.ATTACK_DAMAGE.id())) {
                if (rand.nextFloat() < cfg.damageMutationChance) {
                    setPropertyValueHelper(data, LorvoTiaCore.ATTACK_DAMAGE, cfg.damageMin + (rand.nextFloat() * (cfg.damageMax - cfg.damageMin)));
                }
            }
            else if (prop.id().equals(LorvoTiaCore.FOLLOW_RANGE.id())) {
                if (rand.nextFloat() < cfg.followRangeMutationChance) {
                    setPropertyValueHelper(data, LorvoTiaCore.FOLLOW_RANGE, cfg.followRangeMin + (rand.nextFloat() * (cfg.followRangeMax - cfg.followRangeMin)));
                }
            }
            else if (prop.id().equals(LorvoTiaCore.BURNS_IN_DAYLIGHT.id())) {
                if (rand.nextFloat() < cfg.burnMutationChance) {
                    // A passed roll writes a coin-flip value, so it may write false as well as
                    // true.
                    setPropertyValueHelper(data, LorvoTiaCore.BURNS_IN_DAYLIGHT, rand.nextBoolean());
                }
            }
            else if (prop.id().equals(LorvoTiaCore.BREAKS_DOORS.id())) {
                if (rand.nextFloat() < cfg.breakDoorsMutationChance) {
                    setPropertyValueHelper(data, LorvoTiaCore.BREAKS_DOORS, rand.nextBoolean());
                }
            }
            else if (prop.id().equals(LorvoTiaCore.NO_FALL_DAMAGE.id())) {
                if (rand.nextFloat() < cfg.noFallDamageMutationChance) {
                    setPropertyValueHelper(data, LorvoTiaCore.NO_FALL_DAMAGE, rand.nextBoolean());
                }
            }
            else if (prop.id().equals(LorvoTiaCore.SCALE.id())) {
                // Keep the logic for Giant/Mini mobs here
                float sizeRoll = rand.nextFloat();
                // One roll picks the band. Below 0.05 (5%) it sets a giant scale in [1.5, 4.0),
                // and from 0.05 to below 0.2 (15%) a mild scale in [0.8, 1.2). Otherwise scale
                // keeps its constructed value. This property uses fixed odds rather than a config
                // chance.
                if (sizeRoll < 0.05f) {
                    setPropertyValueHelper(data, LorvoTiaCore.SCALE, 1.5f + (rand.nextFloat() * 2.5f));
                } else if (sizeRoll < 0.2f) {
                    setPropertyValueHelper(data, LorvoTiaCore.SCALE, 0.8f + (rand.nextFloat() * 0.4f));
                }
            }
            else if (prop.id().equals(LorvoTiaCore.CREEPER_MODE.id())) {
                // Flag properties like this one are only ever set to true here; on a failed roll
                // the constructed value stays.
                if (rand.nextFloat() < cfg.creeperModeChance) setPropertyValueHelper(data, LorvoTiaCore.CREEPER_MODE, true);
            }
            else if (prop.id().equals(LorvoTiaCore.LOOT_MULTIPLIER.id())) {
                // nextInt(4) gives 0 to 3, so the multiplier is 2 to 5.
                if (rand.nextFloat() < cfg.lootMutationChance) setPropertyValueHelper(data, LorvoTiaCore.LOOT_MULTIPLIER, 2 + rand.nextInt(4));
            }
            else if (prop.id().equals(LorvoTiaCore.GRAVITY_IMPACT.id())) {
                // Impact factor in [0.2, 1.5); the applier multiplies base gravity by it, so 0.5
                // halves gravity.
                if (rand.nextFloat() < cfg.gravityMutationChance) setPropertyValueHelper(data, LorvoTiaCore.GRAVITY_IMPACT, 0.2f + (rand.nextFloat() * 1.3f));
            }
            else if (prop.id().equals(LorvoTiaCore.LAUNCH_TARGET.id())) {
                if (rand.nextFloat() < cfg.launchMutationChance) setPropertyValueHelper(data, LorvoTiaCore.LAUNCH_TARGET, true);
            }
            else if (prop.id().equals(LorvoTiaCore.IS_INVISIBLE.id())) {
                if (rand.nextFloat() < cfg.invisibleMutationChance) setPropertyValueHelper(data, LorvoTiaCore.IS_INVISIBLE, true);
            }
            else if (prop.id().equals(LorvoTiaCore.XP_ON_DEATH.id())) {
                // Yields 0 to 19, so a passed roll can still store 0.
                if (rand.nextFloat() < cfg.xpMutationChance) setPropertyValueHelper(data, LorvoTiaCore.XP_ON_DEATH, rand.nextInt(20));
            }
            else if (prop.id().equals(LorvoTiaCore.STEP_HEIGHT.id())) {
                // A fixed value rather than a range.
                if (rand.nextFloat() < cfg.stepHeightMutationChance) setPropertyValueHelper(data, LorvoTiaCore.STEP_HEIGHT, 1.0f);
            }
            else if (prop.id().equals(LorvoTiaCore.SAFE_FALL_DISTANCE.id())) {
                // Range [5, 20).
                if (rand.nextFloat() < cfg.safeFallMutationChance) setPropertyValueHelper(data, LorvoTiaCore.SAFE_FALL_DISTANCE, 5.0f + (rand.nextFloat() * 15.0f));
            }
            else if (prop.id().equals(LorvoTiaCore.FIRE_IMMUNE.id())) {
                if (rand.nextFloat() < cfg.fireImmuneMutationChance) setPropertyValueHelper(data, LorvoTiaCore.FIRE_IMMUNE, true);
            }
            else if (prop.id().equals(LorvoTiaCore.IS_GLOWING.id())) {
                if (rand.nextFloat() < cfg.glowingMutationChance) setPropertyValueHelper(data, LorvoTiaCore.IS_GLOWING, true);
            }
            else if (prop.id().equals(LorvoTiaCore.WATER_BREATHING.id())) {
                if (rand.nextFloat() < cfg.waterBreathingChance) setPropertyValueHelper(data, LorvoTiaCore.WATER_BREATHING, true);
            }
            else if (prop.id().equals(LorvoTiaCore.RIDEABLE.id())) {
                if (rand.nextFloat() < cfg.rideableChance) setPropertyValueHelper(data, LorvoTiaCore.RIDEABLE, true);
            }
            else if (prop.id().equals(LorvoTiaCore.ENDERMAN_MODE.id())) {
                if (rand.nextFloat() < cfg.endermanModeChance) setPropertyValueHelper(data, LorvoTiaCore.ENDERMAN_MODE, true);
            }
            else if (prop.id().equals(LorvoTiaCore.PANIC_ON_DAMAGE.id())) {
                if (rand.nextFloat() < cfg.panicChance) setPropertyValueHelper(data, LorvoTiaCore.PANIC_ON_DAMAGE, true);
            }
            else if (prop.id().equals(LorvoTiaCore.EXPLODE_ON_DEATH.id())) {
                if (rand.nextFloat() < cfg.explodeOnDeathChance) setPropertyValueHelper(data, LorvoTiaCore.EXPLODE_ON_DEATH, true);
            }
            else if (prop.id().equals(LorvoTiaCore.FREEZE_TARGET.id())) {
                if (rand.nextFloat() < cfg.freezeMutationChance) setPropertyValueHelper(data, LorvoTiaCore.FREEZE_TARGET, true);
            }
            else if (prop.id().equals(LorvoTiaCore.LIFE_STEAL.id())) {
                // Range [0.5, 1.5).
                if (rand.nextFloat() < cfg.lifeStealChance) setPropertyValueHelper(data, LorvoTiaCore.LIFE_STEAL, 0.5f + rand.nextFloat());
            }
            else if (prop.id().equals(LorvoTiaCore.TORNADO_STRIKE.id())) {
                if (rand.nextFloat() < cfg.tornadoStrikeChance) setPropertyValueHelper(data, LorvoTiaCore.TORNADO_STRIKE, true);
            }
            else if (prop.id().equals(LorvoTiaCore.SUN_REGENERATION.id())) {
                if (rand.nextFloat() < cfg.sunRegenChance) setPropertyValueHelper(data, LorvoTiaCore.SUN_REGENERATION, true);
            }
            else if (prop.id().equals(LorvoTiaCore.WATER_SENSITIVE.id())) {
                if (rand.nextFloat() < cfg.waterSensitiveChance) setPropertyValueHelper(data, LorvoTiaCore.WATER_SENSITIVE, true);
            }
        }
        // Properties whose id matches no branch above pass the category check but receive no draw
        // and keep their constructed values.
        return data;
    }

    // Helper to bind the property's type parameter to the value being set
    private static <T> void setPropertyValueHelper(MobPropertyData data, LorvoTiaAPI.MutatorProperty<T> prop, T val) {
        data.setValue(prop, val);
    }
}

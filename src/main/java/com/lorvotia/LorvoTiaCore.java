/*
 * Registers the mod's built-in mutator properties when the mod is constructed and exposes each one
 * as a public static handle that other code reads ids and defaults from. Each property comes from
 * LorvoTiaAPI.registerProperty, which is given an id in the MODID namespace, a value class, a
 * default, a serializer of the same type and a category. The returned handle is stored in the
 * field of the same role. The fields stay null until the constructor has run, so code that
 * dereferences them, such as the per-entity defaults in MobPropertyData, must run after
 * construction. Registration order matters where one property refers to another.
 */
package com.lorvotia;

import com.lorvotia.api.LorvoTiaAPI;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(LorvoTiaCore.MODID)
public class LorvoTiaCore {
    /**
     * This is the namespace of every property id built below, such as mob_mutator:base_health.
     * Changing it changes each id string and with it every JSON key that MobPropertyData writes
     * and reads.
     */
    public static final String MODID = "mob_mutator";
    /**
     * The no-argument Log4j lookup names this shared logger after the calling class.
     */
    public static final Logger LOGGER = LogManager.getLogger();

    // Built-in Properties
    public static LorvoTiaAPI.MutatorProperty<Float> BASE_HEALTH;
    /**
     * Like base health, this default is replaced per entity type in MobPropertyData. The player
     * gets 0.1 instead of 0.25, and other mobs get their vanilla base speed when an attribute
     * supplier has one.
     */
    public static LorvoTiaAPI.MutatorProperty<Float> MOVEMENT_SPEED;
    /**
     * Its handle is only set after IS_HOSTILE, because its registration passes the IS_HOSTILE
     * handle to dependsOn.
     */
    public static LorvoTiaAPI.MutatorProperty<Float> ATTACK_DAMAGE;
    public static LorvoTiaAPI.MutatorProperty<Float> FOLLOW_RANGE;
    /**
     * This one is Integer-typed, unlike the neighbouring stats, so it is paired with
     * Serializers.INTEGER. A value of another class passed to MobPropertyData.setValue is dropped
     * by its type check.
     */
    public static LorvoTiaAPI.MutatorProperty<Integer> XP_ON_DEATH;
    public static LorvoTiaAPI.MutatorProperty<Float> SCALE;
    public static LorvoTiaAPI.MutatorProperty<Float> KNOCKBACK_RESISTANCE;
    public static LorvoTiaAPI.MutatorProperty<Float> ARMOR;
    public static LorvoTiaAPI.MutatorProperty<Float> STEP_HEIGHT;
    public static LorvoTiaAPI.MutatorProperty<Float> SAFE_FALL_DISTANCE;
    /**
     * Its registered default is false, but MobPropertyData computes it per entity type. It becomes
     * true for any type whose category is not friendly, except the player.
     */
    public static LorvoTiaAPI.MutatorProperty<Boolean> IS_HOSTILE;
    /**
     * The registered default is false. MobPropertyData turns it true only for the zombie,
     * skeleton, stray, husk, phantom and drowned ids.
     */
    public static LorvoTiaAPI.MutatorProperty<Boolean> BURNS_IN_DAYLIGHT;
    public static LorvoTiaAPI.MutatorProperty<Boolean> BREAKS_DOORS;
    public static LorvoTiaAPI.MutatorProperty<Boolean> NO_FALL_DAMAGE;
    public static LorvoTiaAPI.MutatorProperty<Boolean> IS_SILENT;
    public static LorvoTiaAPI.MutatorProperty<Boolean> IS_GLOWING;
    public static LorvoTiaAPI.MutatorProperty<Boolean> NO_DESPAWN;
    public static LorvoTiaAPI.MutatorProperty<Boolean> FIRE_IMMUNE;
    public static LorvoTiaAPI.MutatorProperty<Boolean> SUN_REGENERATION;
    public static LorvoTiaAPI.MutatorProperty<Boolean> WATER_SENSITIVE;
    public static LorvoTiaAPI.MutatorProperty<Boolean> WATER_BREATHING;
    public static LorvoTiaAPI.MutatorProperty<Boolean> PANIC_ON_DAMAGE;
    public static LorvoTiaAPI.MutatorProperty<Integer> LOOT_MULTIPLIER;
    public static LorvoTiaAPI.MutatorProperty<Boolean> CREEPER_MODE;
    public static LorvoTiaAPI.MutatorProperty<Float> GRAVITY_IMPACT;
    public static LorvoTiaAPI.MutatorProperty<Boolean> LAUNCH_TARGET;
    
    // Fun mutations
    public static LorvoTiaAPI.MutatorProperty<Boolean> IS_INVISIBLE;
    public static LorvoTiaAPI.MutatorProperty<Boolean> EXPLODE_ON_DEATH;
    public static LorvoTiaAPI.MutatorProperty<Boolean> FREEZE_TARGET;
    public static LorvoTiaAPI.MutatorProperty<Float> LIFE_STEAL;
    public static LorvoTiaAPI.MutatorProperty<Boolean> TORNADO_STRIKE;
    public static LorvoTiaAPI.MutatorProperty<Boolean> ENDERMAN_MODE;
    public static LorvoTiaAPI.MutatorProperty<Boolean> RIDEABLE;

    /**
     * Registration runs synchronously here, so every static handle is assigned before the
     * constructor returns.
     */
    public LorvoTiaCore(IEventBus modEventBus) {
        registerBuiltInProperties();
    }

    /**
     * Creates every built-in property in a fixed order and assigns each returned handle to its
     * field. Each call pairs the value class with the serializer of the same type, for example
     * Float.class, 20.0f and Serializers.FLOAT for base_health. MobPropertyData checks values
     * against that class and writes them to JSON with that serializer.
     */
    private void registerBuiltInProperties() {
        // General
        BASE_HEALTH = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "base_health"),
                Float.class, 20.0f, LorvoTiaAPI.Serializers.FLOAT, LorvoTiaAPI.PropertyCategory.GENERAL
        );
        // 0.25f is only the fallback. It is used when an entity type has no attribute supplier or
        // its supplier lacks the movement speed attribute.
        MOVEMENT_SPEED = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "movement_speed"),
                Float.class, 0.25f, LorvoTiaAPI.Serializers.FLOAT, LorvoTiaAPI.PropertyCategory.GENERAL
        );
        
        // Master Switch
        IS_HOSTILE = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "is_hostile"),
                Boolean.class, false, LorvoTiaAPI.Serializers.BOOLEAN, LorvoTiaAPI.PropertyCategory.BEHAVIOR
        );

        // This is registered after IS_HOSTILE because dependsOn receives the IS_HOSTILE handle,
        // which would still be null if this call came first. The field stores whatever dependsOn
        // returns.
        ATTACK_DAMAGE = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "attack_damage"),
                Float.class, 2.0f, LorvoTiaAPI.Serializers.FLOAT, LorvoTiaAPI.PropertyCategory.GENERAL
        ).dependsOn(IS_HOSTILE, true);

        // The 16.0f default is replaced by a type's vanilla follow range base value whenever its
        // attribute supplier has that attribute.
        FOLLOW_RANGE = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "follow_range"),
                Float.class, 16.0f, LorvoTiaAPI.Serializers.FLOAT, LorvoTiaAPI.PropertyCategory.GENERAL
        );
        // The default 5 is an int and is boxed to Integer, matching Integer.class.
        XP_ON_DEATH = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "xp_on_death"),
                Integer.class, 5, LorvoTiaAPI.Serializers.INTEGER, LorvoTiaAPI.PropertyCategory.GENERAL
        );

        // Attributes
        SCALE = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "scale"),
                Float.class, 1.0f, LorvoTiaAPI.Serializers.FLOAT, LorvoTiaAPI.PropertyCategory.ATTRIBUTES
        );
        // MobPropertyData looks up no vanilla values for this or the other attribute-category
        // properties. Every entity type therefore starts at these registered defaults, for example
        // 0.6 for step height and 3.0 for safe fall distance.
        KNOCKBACK_RESISTANCE = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "knockback_resistance"),
                Float.class, 0.0f, LorvoTiaAPI.Serializers.FLOAT, LorvoTiaAPI.PropertyCategory.ATTRIBUTES
        );
        ARMOR = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "armor"),
                Float.class, 0.0f, LorvoTiaAPI.Serializers.FLOAT, LorvoTiaAPI.PropertyCategory.ATTRIBUTES
        );
        STEP_HEIGHT = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "step_height"),
                Float.class, 0.6f, LorvoTiaAPI.Serializers.FLOAT, LorvoTiaAPI.PropertyCategory.ATTRIBUTES
        );
        SAFE_FALL_DISTANCE = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "safe_fall_distance"),
                Float.class, 3.0f, LorvoTiaAPI.Serializers.FLOAT, LorvoTiaAPI.PropertyCategory.ATTRIBUTES
        );

        // Behaviors
        BURNS_IN_DAYLIGHT = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "burns_in_daylight"),
                Boolean.class, false, LorvoTiaAPI.Serializers.BOOLEAN, LorvoTiaAPI.PropertyCategory.BEHAVIOR
        );
        // The behavior switches from here on start at false for every entity type. Among booleans,
        // only is_hostile and burns_in_daylight get type-specific defaults in MobPropertyData.
        BREAKS_DOORS = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "breaks_doors"),
                Boolean.class, false, LorvoTiaAPI.Serializers.BOOLEAN, LorvoTiaAPI.PropertyCategory.BEHAVIOR
        );
        NO_FALL_DAMAGE = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "no_fall_damage"),
                Boolean.class, false, LorvoTiaAPI.Serializers.BOOLEAN, LorvoTiaAPI.PropertyCategory.BEHAVIOR
        );
        IS_SILENT = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "is_silent"),
                Boolean.class, false, LorvoTiaAPI.Serializers.BOOLEAN, LorvoTiaAPI.PropertyCategory.BEHAVIOR
        );
        IS_GLOWING = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "is_glowing"),
                Boolean.class, false, LorvoTiaAPI.Serializers.BOOLEAN, LorvoTiaAPI.PropertyCategory.BEHAVIOR
        );
        NO_DESPAWN = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "no_despawn"),
                Boolean.class, false, LorvoTiaAPI.Serializers.BOOLEAN, LorvoTiaAPI.PropertyCategory.BEHAVIOR
        );
        FIRE_IMMUNE = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "fire_immune"),
                Boolean.class, false, LorvoTiaAPI.Serializers.BOOLEAN, LorvoTiaAPI.PropertyCategory.BEHAVIOR
        );
        SUN_REGENERATION = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "sun_regeneration"),
                Boolean.class, false, LorvoTiaAPI.Serializers.BOOLEAN, LorvoTiaAPI.PropertyCategory.BEHAVIOR
        );
        
        WATER_SENSITIVE = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "water_sensitive"),
                Boolean.class, false, LorvoTiaAPI.Serializers.BOOLEAN, LorvoTiaAPI.PropertyCategory.BEHAVIOR
        );
        WATER_BREATHING = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "water_breathing"),
                Boolean.class, false, LorvoTiaAPI.Serializers.BOOLEAN, LorvoTiaAPI.PropertyCategory.BEHAVIOR
        );
        PANIC_ON_DAMAGE = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "panic_on_damage"),
                Boolean.class, false, LorvoTiaAPI.Serializers.BOOLEAN, LorvoTiaAPI.PropertyCategory.BEHAVIOR
        );

        // Fun / Whimsical
        LOOT_MULTIPLIER = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "loot_multiplier"),
                Integer.class, 1, LorvoTiaAPI.Serializers.INTEGER, LorvoTiaAPI.PropertyCategory.FUN
        );
         // The fun group mixes booleans with the Integer loot multiplier and the Float gravity
         // impact. Each of these must keep its matching serializer.
         CREEPER_MODE = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "creeper_mode"),
                Boolean.class, false, LorvoTiaAPI.Serializers.BOOLEAN, LorvoTiaAPI.PropertyCategory.FUN
        );
        GRAVITY_IMPACT = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "gravity_impact"),
                Float.class, 1.0f, LorvoTiaAPI.Serializers.FLOAT, LorvoTiaAPI.PropertyCategory.FUN
        );
        LAUNCH_TARGET = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "launch_target"),
                Boolean.class, false, LorvoTiaAPI.Serializers.BOOLEAN, LorvoTiaAPI.PropertyCategory.FUN
        );

        IS_INVISIBLE = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "is_invisible"),
                Boolean.class, false, LorvoTiaAPI.Serializers.BOOLEAN, LorvoTiaAPI.PropertyCategory.FUN
        );
        
        EXPLODE_ON_DEATH = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "explode_on_death"),
                Boolean.class, false, LorvoTiaAPI.Serializers.BOOLEAN, LorvoTiaAPI.PropertyCategory.FUN
        );

        FREEZE_TARGET = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "freeze_target"),
                Boolean.class, false, LorvoTiaAPI.Serializers.BOOLEAN, LorvoTiaAPI.PropertyCategory.FUN
        );

        // One of the two Float properties in the fun group, with a default of 0.0f. Assigning it
        // an integer literal would not type-check against Float.class.
        LIFE_STEAL = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "life_steal"),
                Float.class, 0.0f, LorvoTiaAPI.Serializers.FLOAT, LorvoTiaAPI.PropertyCategory.FUN
        );

        TORNADO_STRIKE = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "tornado_strike"),
                Boolean.class, false, LorvoTiaAPI.Serializers.BOOLEAN, LorvoTiaAPI.PropertyCategory.FUN
        );

        ENDERMAN_MODE = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "enderman_mode"),
                Boolean.class, false, LorvoTiaAPI.Serializers.BOOLEAN, LorvoTiaAPI.PropertyCategory.FUN
        );
        
        // This is the last registration. MobPropertyData walks LorvoTiaAPI.getRegisteredProperties
        // rather than these fields, so it needs no edit for a new property unless that property
        // wants a type-specific default.
        RIDEABLE = LorvoTiaAPI.registerProperty(
                ResourceLocation.fromNamespaceAndPath(MODID, "rideable"),
                Boolean.class, false, LorvoTiaAPI.Serializers.BOOLEAN, LorvoTiaAPI.PropertyCategory.FUN
        );
    }
}

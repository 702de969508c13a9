/*
 * Holds one mob's mutator property values, keyed by property id, and moves them to and from JSON.
 * Construction walks the registered properties and stores each default. When an entity type is
 * given, some defaults are replaced: hostility comes from the type's category, daylight burning
 * from a fixed undead list, player stats are fixed, and other mobs take vanilla base attributes.
 * fromJson and copy both start from a type-less instance and then overwrite its map. With a
 * non-null type the constructor reads LorvoTiaCore's static handles, so those must be registered
 * first.
 */
package com.lorvotia;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvotia.api.LorvoTiaAPI;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

public class MobPropertyData {
    /**
     * Values are stored as Object and cast back in getValue. setValue's class check keeps them
     * typed, but fromJson stores serializer output directly.
     */
    private final Map<ResourceLocation, Object> values = new HashMap<>();

    /**
     * The type may be null, as fromJson and copy pass it, which leaves every plain registered
     * default.
     */
    public MobPropertyData(EntityType<?> type) {
        // Initialize with defaults, adjusted by entity type if provided
        for (Map.Entry<ResourceLocation, LorvoTiaAPI.MutatorProperty<?>> entry : LorvoTiaAPI.getRegisteredProperties().entrySet()) {
            LorvoTiaAPI.MutatorProperty<?> prop = entry.getValue();
            Object defaultVal = prop.defaultValue();

            if (type != null) {
                 // This id string is recomputed for each property and compared against literal ids
                 // below.
                 String idStr = BuiltInRegistries.ENTITY_TYPE.getKey(type).toString();
                 
                 // Dynamic logic for hostile mobs
                 if (prop.id().equals(LorvoTiaCore.IS_HOSTILE.id())) {
                     // A mob whose category is not friendly, such as a zombie, gets true.
                     defaultVal = !type.getCategory().isFriendly() && !idStr.equals("minecraft:player"); 
                 }
                 // Vanilla mobs that burn in daylight
                 else if (prop.id().equals(LorvoTiaCore.BURNS_IN_DAYLIGHT.id())) {
                     defaultVal = idStr.equals("minecraft:zombie") || idStr.equals("minecraft:skeleton") || 
                                  idStr.equals("minecraft:stray") || idStr.equals("minecraft:husk") ||
                                  idStr.equals("minecraft:phantom") || idStr.equals("minecraft:drowned");
                 }
                 
                 // This check is separate from the if/else above, so the player still gets its
                 // is_hostile value from there. The player skips the supplier lookup and gets
                 // fixed values: 20 health, 0.1 speed and 1 damage.
                 if (idStr.equals("minecraft:player")) { // Applies to Players
                    if (prop.id().equals(LorvoTiaCore.BASE_HEALTH.id())) defaultVal = 20.0f;
                    else if (prop.id().equals(LorvoTiaCore.MOVEMENT_SPEED.id())) defaultVal = 0.1f;
                    else if (prop.id().equals(LorvoTiaCore.ATTACK_DAMAGE.id())) defaultVal = 1.0f;
                 } else {
                    // Try to load vanilla defaults dynamically for all mobs
                    try {
                        // A type without a supplier, or any exception during the lookup, leaves
                        // the registered default in place.
                        if (DefaultAttributes.hasSupplier(type)) {
                            AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
                            if (prop.id().equals(LorvoTiaCore.BASE_HEALTH.id()) && supplier.hasAttribute(Attributes.MAX_HEALTH)) {
                                // Attribute base values are doubles. The cast stores a Float,
                                // matching the property's class, which getValue callers cast to.
                                defaultVal = (float) supplier.getBaseValue(Attributes.MAX_HEALTH);
                            } else if (prop.id().equals(LorvoTiaCore.MOVEMENT_SPEED.id()) && supplier.hasAttribute(Attributes.MOVEMENT_SPEED)) {
                                defaultVal = (float) supplier.getBaseValue(Attributes.MOVEMENT_SPEED);
                            } else if (prop.id().equals(LorvoTiaCore.ATTACK_DAMAGE.id()) && supplier.hasAttribute(Attributes.ATTACK_DAMAGE)) {
                                defaultVal = (float) supplier.getBaseValue(Attributes.ATTACK_DAMAGE);
                            } else if (prop.id().equals(LorvoTiaCore.FOLLOW_RANGE.id()) && supplier.hasAttribute(Attributes.FOLLOW_RANGE)) {
                                defaultVal = (float) supplier.getBaseValue(Attributes.FOLLOW_RANGE);
                            }
                        }
                    } catch (Exception e) {
                        // Ignore errors, fallback to registry default
                    }
                 }
            }
            values.put(entry.getKey(), defaultVal);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(LorvoTiaAPI.MutatorProperty<T> property) {
        // The registered default is returned only for ids with no entry, such as a property
        // registered after this instance was built.
        return (T) values.getOrDefault(property.id(), property.defaultValue());
    }

    public <T> void setValue(LorvoTiaAPI.MutatorProperty<T> property, T value) {
        // A value of the wrong class is silently ignored, and so is null, because isInstance(null)
        // is false.
        if (property.type().isInstance(value)) {
            values.put(property.id(), value);
        }
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        for (Map.Entry<ResourceLocation, LorvoTiaAPI.MutatorProperty<?>> entry : LorvoTiaAPI.getRegisteredProperties().entrySet()) {
            ResourceLocation id = entry.getKey();
            // Only registered ids are written, and an entry holding null is skipped.
            Object value = values.get(id);
            if (value != null) {
                json.add(id.toString(), serializePropertyHelper(entry.getValue(), value));
            }
        }
        return json;
    }
    
    // Helper to handle wildcards safely
    @SuppressWarnings("unchecked")
    private <T> JsonElement serializePropertyHelper(LorvoTiaAPI.MutatorProperty<T> property, Object value) {
        // The unchecked cast holds as long as the stored value matches the property's class.
        return property.serializer().serialize((T) value);
    }

    public static MobPropertyData fromJson(JsonObject json) {
        // Keys missing from the JSON keep registered defaults, not entity-specific ones.
        MobPropertyData data = new MobPropertyData(null);
        for (Map.Entry<ResourceLocation, LorvoTiaAPI.MutatorProperty<?>> entry : LorvoTiaAPI.getRegisteredProperties().entrySet()) {
            ResourceLocation id = entry.getKey();
            if (json.has(id.toString())) {
                 try {
                     // A value that fails to deserialize is skipped, so that key keeps its
                     // default.
                     Object val = entry.getValue().serializer().deserialize(json.get(id.toString()));
                     data.values.put(id, val);
                 } catch (Exception e) {
                     // Ignore deserialization errors
                 }
            }
        }
        return data;
    }
    
    public MobPropertyData copy() {
        MobPropertyData copy = new MobPropertyData(null);
        // The copy gets a new map, but it holds the same value objects.
        copy.values.putAll(this.values);
        return copy;
    }
}

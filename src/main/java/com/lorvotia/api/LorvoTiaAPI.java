package com.lorvotia.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * Centralized API for the Mob Mutator Mod.
 * Third-party mods can use this class to register custom modifiable properties.
 */
public final class LorvoTiaAPI {

    private LorvoTiaAPI() {}

    /* --- Property API --- */

    private static final Map<ResourceLocation, MutatorProperty<?>> PROPERTIES = new LinkedHashMap<>();

    public enum PropertyCategory {
        GENERAL("gui.mob_mutator.category.general"),
        ATTRIBUTES("gui.mob_mutator.category.attributes"),
        BEHAVIOR("gui.mob_mutator.category.behavior"),
        FUN("gui.mob_mutator.category.fun");

        public final String translationKey;
        PropertyCategory(String key) { this.translationKey = key; }
    }

    /**
     * Registration order is kept by the LinkedHashMap, so getRegisteredProperties iterates in that
     * order. The default value is not checked against the given type.
     */
    public static <T> MutatorProperty<T> registerProperty(ResourceLocation id, Class<T> type, T defaultValue, PropertySerializer<T> serializer, PropertyCategory category) {
        // An id may be registered only once; a second call throws instead of replacing the first
        // property.
        if (PROPERTIES.containsKey(id)) {
            throw new IllegalArgumentException("Property " + id + " is already registered.");
        }
        MutatorProperty<T> property = new MutatorProperty<>(id, type, defaultValue, serializer, category);
        PROPERTIES.put(id, property);
        return property;
    }

    /**
     * The cast is unchecked: T is not compared with the registered type, so asking for the wrong
     * type fails later with a ClassCastException where the value is used.
     */
    @SuppressWarnings("unchecked")
    public static <T> Optional<MutatorProperty<T>> getProperty(ResourceLocation id) {
        MutatorProperty<?> prop = PROPERTIES.get(id);
        if (prop != null) {
            return Optional.of((MutatorProperty<T>) prop);
        }
        return Optional.empty();
    }

    public static Map<ResourceLocation, MutatorProperty<?>> getRegisteredProperties() {
        // This is a read-only view of the live map, so properties registered later still show up
        // through it.
        return Collections.unmodifiableMap(PROPERTIES);
    }

    /* --- Core Classes --- */

    public static class MutatorProperty<T> {
        private final ResourceLocation id;
        private final Class<T> type;
        private final T defaultValue;
        private final PropertySerializer<T> serializer;
        private final PropertyCategory category;

        /**
         * Optional dependency: the parent property and the value it is required to have.
         */
        private MutatorProperty<?> dependencyProperty;
        /**
         * Held as Object and never checked against the parent property's type.
         */
        private Object dependencyRequiredValue;

        public MutatorProperty(ResourceLocation id, Class<T> type, T defaultValue, PropertySerializer<T> serializer, PropertyCategory category) {
            this.id = id;
            this.type = type;
            this.defaultValue = defaultValue;
            this.serializer = serializer;
            this.category = category;
        }

        public ResourceLocation id() { return id; }
        public Class<T> type() { return type; }
        public T defaultValue() { return defaultValue; }
        public PropertySerializer<T> serializer() { return serializer; }
        public PropertyCategory category() { return category; }

        /**
         * Marks this property as depending on another property having a specific value.
         *
         * @param parent         the property this one depends on
         * @param requiredValue  the value the parent must have
         * @return this (for chaining)
         */
        public MutatorProperty<T> dependsOn(MutatorProperty<?> parent, Object requiredValue) {
            // Only one dependency is kept; calling this again replaces the earlier parent and
            // value.
            this.dependencyProperty = parent;
            this.dependencyRequiredValue = requiredValue;
            return this;
        }

        /** @return true if this property has a dependency that must be satisfied */
        public boolean hasDependency() {
            return dependencyProperty != null;
        }

        /** @return the parent property this one depends on, or null */
        public MutatorProperty<?> getDependencyProperty() {
            return dependencyProperty;
        }

        /** @return the required value for the dependency, or null */
        public Object getDependencyRequiredValue() {
            return dependencyRequiredValue;
        }

        /** Returns the translation key for this property's label */
        public String getTranslationKey() {
            // Slashes in the path become dots, e.g. mob_mutator:ai/speed gives
            // property.mob_mutator.ai.speed.
            return "property." + id.getNamespace() + "." + id.getPath().replace('/', '.');
        }

        /** Returns the translation key for this property's tooltip description */
        public String getDescriptionKey() {
            // Same key as the label with ".desc" appended, e.g.
            // property.mob_mutator.ai.speed.desc.
            return "property." + id.getNamespace() + "." + id.getPath().replace('/', '.') + ".desc";
        }
    }

    /**
     * Converts a property value to and from JSON; deserialize is expected to read back what
     * serialize wrote.
     */
    public interface PropertySerializer<T> {
        JsonElement serialize(T value);
        T deserialize(JsonElement element);
    }

    /* --- Built-in Serializers --- */

    public static final class Serializers {
        public static final PropertySerializer<Boolean> BOOLEAN = new PropertySerializer<>() {
            @Override public JsonElement serialize(Boolean value) { return new JsonPrimitive(value); }
            @Override public Boolean deserialize(JsonElement element) { return element.getAsBoolean(); }
        };

        public static final PropertySerializer<Float> FLOAT = new PropertySerializer<>() {
            @Override public JsonElement serialize(Float value) { return new JsonPrimitive(value); }
            @Override public Float deserialize(JsonElement element) { return element.getAsFloat(); }
        };

        public static final PropertySerializer<Integer> INTEGER = new PropertySerializer<>() {
            @Override public JsonElement serialize(Integer value) { return new JsonPrimitive(value); }
            @Override public Integer deserialize(JsonElement element) { return element.getAsInt(); }
        };

        public static final PropertySerializer<String> STRING = new PropertySerializer<>() {
            @Override public JsonElement serialize(String value) { return new JsonPrimitive(value); }
            @Override public String deserialize(JsonElement element) { return element.getAsString(); }
        };
    }
}

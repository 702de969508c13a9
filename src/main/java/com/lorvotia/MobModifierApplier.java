/*
 * Pushes the current per-type settings from DynamicMobHandler.PROFILE_MANAGER onto live living
 * entities as attribute modifiers. The two update methods walk either the client's rendered
 * entities or every server level, and they send each living entity to applySettingsToEntity. When
 * the type has no settings, that method strips this class's modifiers. Otherwise, for each
 * attribute it replaces the fixed-id modifier with one whose ADD_VALUE amount moves the base value
 * to the configured target. Each attribute's modifier has its own fixed id, so it is found and
 * replaced on the next pass instead of accumulating.
 */
package com.lorvotia;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Updates Minecraft Entities with the current configuration.
 */
public final class MobModifierApplier {

    private MobModifierApplier() {}

    /**
     * Stable ids let a later call remove exactly the modifier an earlier call added; each
     * attribute gets its own id.
     */
    private static final ResourceLocation HEALTH_MODIFIER_ID = 
            ResourceLocation.fromNamespaceAndPath("mob_mutator", "mutator_health");
    
    private static final ResourceLocation SPEED_MODIFIER_ID = 
            ResourceLocation.fromNamespaceAndPath("mob_mutator", "mutator_speed");
    
    private static final ResourceLocation DAMAGE_MODIFIER_ID = 
            ResourceLocation.fromNamespaceAndPath("mob_mutator", "mutator_damage");

    private static final ResourceLocation FOLLOW_MODIFIER_ID = 
            ResourceLocation.fromNamespaceAndPath("mob_mutator", "mutator_follow");

    private static final ResourceLocation SCALE_MODIFIER_ID = 
            ResourceLocation.fromNamespaceAndPath("mob_mutator", "mutator_scale");

    private static final ResourceLocation KB_RESIST_MODIFIER_ID = 
            ResourceLocation.fromNamespaceAndPath("mob_mutator", "mutator_kb_resist");

    private static final ResourceLocation ARMOR_MODIFIER_ID = 
            ResourceLocation.fromNamespaceAndPath("mob_mutator", "mutator_armor");

    private static final ResourceLocation GRAVITY_MODIFIER_ID = 
            ResourceLocation.fromNamespaceAndPath("mob_mutator", "mutator_gravity");

    private static final ResourceLocation STEP_HEIGHT_MODIFIER_ID = 
            ResourceLocation.fromNamespaceAndPath("mob_mutator", "mutator_step_height");

    private static final ResourceLocation SAFE_FALL_MODIFIER_ID = 
            ResourceLocation.fromNamespaceAndPath("mob_mutator", "mutator_safe_fall");

    public static void updateAllEntitiesLocal(Minecraft mc) {
        // Nothing to update when no client level is loaded.
        if (mc.level == null) return;

        // Only entities the client level currently lists for rendering are covered.
        for (Entity entity : mc.level.entitiesForRendering()) {
            if (entity instanceof LivingEntity living) {
                applySettingsToEntity(living);
            }
        }
    }

    public static void updateAllEntitiesServer(MinecraftServer server) {
        // Covers every level the server currently holds.
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                if (entity instanceof LivingEntity living) {
                    applySettingsToEntity(living);
                }
            }
        }
    }

    // We access the DynamicMobHandler static manager.
    public static void applySettingsToEntity(LivingEntity entity) {
        // Settings are keyed by entity type id, so all entities of one type share one data object.
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        if (id == null) return;

        Map<ResourceLocation, MobPropertyData> settings = DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings();
        MobPropertyData data = settings.get(id);

        // No entry for this type: every modifier this class may have added is removed, leaving
        // each attribute at its base plus any other modifiers.
        if (data == null) {
            // Remove all modifiers if no settings found
            removeModifierSafely(entity, Attributes.MAX_HEALTH, HEALTH_MODIFIER_ID);
            removeModifierSafely(entity, Attributes.MOVEMENT_SPEED, SPEED_MODIFIER_ID);
            removeModifierSafely(entity, Attributes.FOLLOW_RANGE, FOLLOW_MODIFIER_ID);
            removeModifierSafely(entity, Attributes.SCALE, SCALE_MODIFIER_ID);
            removeModifierSafely(entity, Attributes.KNOCKBACK_RESISTANCE, KB_RESIST_MODIFIER_ID);
            removeModifierSafely(entity, Attributes.ARMOR, ARMOR_MODIFIER_ID);
            removeModifierSafely(entity, Attributes.GRAVITY, GRAVITY_MODIFIER_ID);
            removeModifierSafely(entity, Attributes.STEP_HEIGHT, STEP_HEIGHT_MODIFIER_ID);
            removeModifierSafely(entity, Attributes.SAFE_FALL_DISTANCE, SAFE_FALL_MODIFIER_ID);

            if (entity.getAttributes().hasAttribute(Attributes.ATTACK_DAMAGE)) {
                removeModifierSafely(entity, Attributes.ATTACK_DAMAGE, DAMAGE_MODIFIER_ID);
            }
            return;
        }

        // --- CORE ATTRIBUTES ---
        safeApplyAttribute(entity, Attributes.MAX_HEALTH, HEALTH_MODIFIER_ID, data.getValue(LorvoTiaCore.BASE_HEALTH).floatValue());
        safeApplyAttribute(entity, Attributes.MOVEMENT_SPEED, SPEED_MODIFIER_ID, data.getValue(LorvoTiaCore.MOVEMENT_SPEED).floatValue());
        safeApplyAttribute(entity, Attributes.FOLLOW_RANGE, FOLLOW_MODIFIER_ID, data.getValue(LorvoTiaCore.FOLLOW_RANGE).floatValue());
        safeApplyAttribute(entity, Attributes.SCALE, SCALE_MODIFIER_ID, data.getValue(LorvoTiaCore.SCALE).floatValue());
        safeApplyAttribute(entity, Attributes.KNOCKBACK_RESISTANCE, KB_RESIST_MODIFIER_ID, data.getValue(LorvoTiaCore.KNOCKBACK_RESISTANCE).floatValue());
        safeApplyAttribute(entity, Attributes.ARMOR, ARMOR_MODIFIER_ID, data.getValue(LorvoTiaCore.ARMOR).floatValue());
        
        // --- MOVEMENT ATTRIBUTES ---
        safeApplyAttribute(entity, Attributes.STEP_HEIGHT, STEP_HEIGHT_MODIFIER_ID, data.getValue(LorvoTiaCore.STEP_HEIGHT).floatValue());
        safeApplyAttribute(entity, Attributes.SAFE_FALL_DISTANCE, SAFE_FALL_MODIFIER_ID, data.getValue(LorvoTiaCore.SAFE_FALL_DISTANCE).floatValue());

        // Attack Damage
        safeApplyAttribute(entity, Attributes.ATTACK_DAMAGE, DAMAGE_MODIFIER_ID, data.getValue(LorvoTiaCore.ATTACK_DAMAGE).floatValue());
        
        // Gravity: scale the base value by the configured impact factor
        if (entity.getAttributes().hasAttribute(Attributes.GRAVITY)) {
            AttributeInstance gravity = entity.getAttribute(Attributes.GRAVITY);
            if (gravity != null) {
                float baseGravity = (float) gravity.getBaseValue();
                float gravityModifier = baseGravity * (data.getValue(LorvoTiaCore.GRAVITY_IMPACT).floatValue() - 1.0f);
                // Removing first means repeated applications replace the old modifier instead of
                // clashing on its id.
                gravity.removeModifier(GRAVITY_MODIFIER_ID);
                gravity.addTransientModifier(new AttributeModifier(GRAVITY_MODIFIER_ID, gravityModifier, AttributeModifier.Operation.ADD_VALUE));
            }
        }

        // Lowering MAX_HEALTH does not lower current health by itself, so current health is
        // clamped to the new maximum.
        if (entity.getHealth() > entity.getMaxHealth()) {
            entity.setHealth(entity.getMaxHealth());
        }
    }

    /**
     * The amount is the target minus the current base: base 20 and target 30 give +10, so base
     * plus modifier is 30. Attributes the entity lacks are skipped. Transient modifiers are not
     * written to the entity's saved data.
     */
    private static void safeApplyAttribute(LivingEntity entity, Holder<Attribute> attribute, ResourceLocation modifierId, float targetValue) {
        if (!entity.getAttributes().hasAttribute(attribute)) return;
        AttributeInstance instance = entity.getAttribute(attribute);
        if (instance != null) {
            float baseVal = (float) instance.getBaseValue();
            instance.removeModifier(modifierId);
            instance.addTransientModifier(new AttributeModifier(
                    modifierId, 
                    targetValue - baseVal, 
                    AttributeModifier.Operation.ADD_VALUE));
        }
    }

    /**
     * Does nothing when the entity lacks the attribute; otherwise it drops only the modifier with
     * this id.
     */
    private static void removeModifierSafely(LivingEntity entity, Holder<Attribute> attribute, ResourceLocation modifierId) {
        if (!entity.getAttributes().hasAttribute(attribute)) return;
        AttributeInstance instance = entity.getAttribute(attribute);
        if (instance != null) {
            instance.removeModifier(modifierId);
        }
    }
}

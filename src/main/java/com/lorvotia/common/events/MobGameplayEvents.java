/*
 * Gameplay hooks read the current per-entity-type settings from the profile manager and apply them
 * at spawn, on drops, on experience drop, on incoming damage and on death. Each handler finds the
 * entity type's registry key, fetches its MobPropertyData from getCurrentSettings and skips the
 * settings it reads when the type has no entry, so those types keep vanilla behaviour. At spawn,
 * MobModifierApplier runs first and the silence, glow and persistence flags follow. Incoming
 * damage is handled in two independent passes: one for the victim's own settings and one for the
 * attacker's.
 */
package com.lorvotia.common.events;

import com.lorvotia.DynamicMobHandler;
import com.lorvotia.MobModifierApplier;
import com.lorvotia.LorvoTiaCore;
import com.lorvotia.MobPropertyData;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

@EventBusSubscriber(modid = "mob_mutator")
public class MobGameplayEvents {

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Only server-side joins of living entities are handled. The applier runs for every such
        // entity, even when its type has no entry below.
        if (!event.getLevel().isClientSide() && event.getEntity() instanceof LivingEntity livingEntity) {
            MobModifierApplier.applySettingsToEntity(livingEntity);

            ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(livingEntity.getType());
            if (id == null) return;

            MobPropertyData data = DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().get(id);
            if (data == null) return;

            livingEntity.setSilent(data.getValue(LorvoTiaCore.IS_SILENT));
            livingEntity.setGlowingTag(data.getValue(LorvoTiaCore.IS_GLOWING));

            // Persistence is only ever set here, never cleared, so turning the flag off later
            // leaves mobs that already spawned persistent.
            if (livingEntity instanceof Mob mob && data.getValue(LorvoTiaCore.NO_DESPAWN)) {
                mob.setPersistenceRequired();
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        if (id == null) return;

        MobPropertyData data = DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().get(id);
        if (data == null) return;

        // Each dropped stack's count is multiplied and capped at its max stack size. For example,
        // 3 bones with a multiplier of 4 become 12, while 20 bones become 80 and are capped at 64.
        // A multiplier of 1 or less leaves drops unchanged.
        int mult = data.getValue(LorvoTiaCore.LOOT_MULTIPLIER);
        if (mult > 1) {
            for (ItemEntity itemEntity : event.getDrops()) {
                ItemStack stack = itemEntity.getItem();
                stack.setCount(Math.min(stack.getMaxStackSize(), stack.getCount() * mult));
                itemEntity.setItem(stack);
            }
        }
    }

    @SubscribeEvent
    public static void onXpDrop(LivingExperienceDropEvent event) {
        LivingEntity entity = event.getEntity();
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        if (id == null) return;

        MobPropertyData data = DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().get(id);
        if (data == null) return;

        // The default value, 5, means "keep the vanilla amount". Any other value, including 0,
        // replaces it.
        int customXp = data.getValue(LorvoTiaCore.XP_ON_DEATH);
        if (customXp != LorvoTiaCore.XP_ON_DEATH.defaultValue()) {
            event.setDroppedExperience(customXp);
        }
    }

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // 1. Effects for the entity receiving the damage
        LivingEntity entity = event.getEntity();
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        if (id != null) {
            MobPropertyData data = DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().get(id);
            if (data != null) {
                // Cancelling stops the damage, and the return also skips the teleport and the
                // whole attacker pass. A fire-immune victim's attacker therefore gets no launch,
                // freeze or life steal from that hit.
                if (data.getValue(LorvoTiaCore.FIRE_IMMUNE) && event.getSource().is(DamageTypeTags.IS_FIRE)) {
                    event.setCanceled(true);
                    return;
                }

                // Teleporting happens only on the server and only when the damage has a causing
                // entity. It makes up to 16 random tries within ±8 blocks horizontally and -8 to
                // +7 blocks vertically, and stops at the first success.
                if (data.getValue(LorvoTiaCore.ENDERMAN_MODE) && !entity.level().isClientSide() && event.getSource().getEntity() != null) {
                    for (int i = 0; i < 16; i++) {
                        double dx = entity.getX() + (entity.getRandom().nextDouble() - 0.5D) * 16.0D;
                        double dy = entity.getY() + (entity.getRandom().nextInt(16) - 8);
                        double dz = entity.getZ() + (entity.getRandom().nextDouble() - 0.5D) * 16.0D;

                        if (entity.randomTeleport(dx, dy, dz, true)) {
                            // The sound is played at the entity's coordinates after the move, so
                            // it sounds at the position reached.
                            entity.level().playSound(null, entity.getX(), entity.getY(), entity.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 1.0F, 1.0F);
                            break;
                        }
                    }
                }
            }
        }

        // 2. Status effects/Life-steal for the ATTACKER
        if (event.getSource().getEntity() instanceof LivingEntity attacker) {
            ResourceLocation attackerId = BuiltInRegistries.ENTITY_TYPE.getKey(attacker.getType());
            if (attackerId != null) {
                MobPropertyData attackerData = DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().get(attackerId);
                if (attackerData != null) {
                    LivingEntity target = event.getEntity();

                    if (attackerData.getValue(LorvoTiaCore.LAUNCH_TARGET)) {
                        // Adds 1.0 of upward velocity. Setting hurtMarked makes the server send
                        // the changed motion to clients.
                        target.setDeltaMovement(target.getDeltaMovement().add(0.0D, 1.0D, 0.0D));
                        target.hurtMarked = true;
                    }

                    if (attackerData.getValue(LorvoTiaCore.TORNADO_STRIKE)) {
                        // Pushes the target a random amount of up to ±1.25 on each horizontal
                        // axis, from (0..1 − 0.5) × 2.5, plus 0.4 upward.
                        target.setDeltaMovement(target.getDeltaMovement().add(
                                (target.getRandom().nextFloat() - 0.5F) * 2.5F, 0.4D, (target.getRandom().nextFloat() - 0.5F) * 2.5F));
                        target.hurtMarked = true;
                    }

                    if (attackerData.getValue(LorvoTiaCore.FREEZE_TARGET)) {
                        // Each hit adds 150 frozen ticks to what the target already has, so
                        // repeated hits stack.
                        target.setTicksFrozen(target.getTicksFrozen() + 150);
                    }

                    // Heals the attacker by the incoming amount as this event sees it, times the
                    // fraction. For example, 8 damage with 0.25 heals 2 health. Zero or negative
                    // values give no healing.
                    float lifeSteal = attackerData.getValue(LorvoTiaCore.LIFE_STEAL);
                    if (lifeSteal > 0) {
                        attacker.heal(event.getAmount() * lifeSteal);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        if (id == null) return;

        MobPropertyData data = DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().get(id);
        // Creates an explosion of power 2.5 centred on the dying entity, with the entity passed as
        // its source.
        if (data != null && data.getValue(LorvoTiaCore.EXPLODE_ON_DEATH)) {
            entity.level().explode(entity, entity.getX(), entity.getY(), entity.getZ(),
                    2.5F, Level.ExplosionInteraction.MOB);
        }
    }
}

/*
 * Lets per-type settings change fall damage, underwater breathing and several per-tick effects of
 * every living entity. The two HEAD injections return a fixed result when their flag is set, which
 * skips the vanilla method, and otherwise let it run. The baseTick hook runs after vanilla
 * ticking, on the server only, and applies cycling invisibility, sun regeneration, water damage
 * and daylight burning in that order.
 */
package com.lorvotia.mixin;

import com.lorvotia.DynamicMobHandler;
import com.lorvotia.LorvoTiaCore;
import com.lorvotia.MobPropertyData;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {
    @Inject(method = "causeFallDamage", at = @At("HEAD"), cancellable = true)
    private void onCauseFallDamage(float fallDistance, float damageMultiplier, DamageSource damageSource, CallbackInfoReturnable<Boolean> cir) {
        LivingEntity entity = (LivingEntity) (Object) this;
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        if (id != null) {
            MobPropertyData data = DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().get(id);
            if (data != null && data.getValue(LorvoTiaCore.NO_FALL_DAMAGE)) {
                // Setting false as the result skips the vanilla fall handling entirely for this
                // call.
                cir.setReturnValue(false);
            }
        }
    }

    @Inject(method = "canBreatheUnderwater", at = @At("HEAD"), cancellable = true)
    private void onCanBreatheUnderwater(CallbackInfoReturnable<Boolean> cir) {
        LivingEntity entity = (LivingEntity) (Object) this;
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        if (id != null) {
            MobPropertyData data = DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().get(id);
            if (data != null && data.getValue(LorvoTiaCore.WATER_BREATHING)) {
                cir.setReturnValue(true);
            }
        }
    }

    @Inject(method = "baseTick", at = @At("TAIL"))
    private void onBaseTick(CallbackInfo ci) {
        LivingEntity entity = (LivingEntity) (Object) this;
        if (entity.level().isClientSide() || entity.isRemoved()) return;

        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        if (id == null) return;

        MobPropertyData data = DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().get(id);
        if (data == null) return;

        if (data.getValue(LorvoTiaCore.IS_INVISIBLE)) {
            // Invisibility cycles every 300 ticks: hidden for ticks 0–199 and shown for 200–299,
            // which is 10 seconds hidden and 5 seconds shown. For example, tickCount 450 gives 150
            // (hidden) and 520 gives 220 (shown). The effect is added with infinite duration (-1)
            // and no particles, so only this cycle removes it.
            int cycleTick = entity.tickCount % 300;
            if (cycleTick < 200) {
                if (!entity.hasEffect(MobEffects.INVISIBILITY)) {
                    entity.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, -1, 0, false, false));
                }
            } else {
                if (entity.hasEffect(MobEffects.INVISIBILITY)) {
                    entity.removeEffect(MobEffects.INVISIBILITY);
                }
            }
        } else {
            // With the flag off, any invisibility the entity has is removed on every tick,
            // whatever its source, including potions.
            if (entity.hasEffect(MobEffects.INVISIBILITY)) {
                entity.removeEffect(MobEffects.INVISIBILITY);
            }
        }

        if (data.getValue(LorvoTiaCore.SUN_REGENERATION)) {
            if (entity.level().isDay() && entity.level().canSeeSky(entity.blockPosition())) {
                // Heals 1 health once every 20 ticks, which is once a second, while it is day and
                // the entity's block can see the sky.
                if (entity.tickCount % 20 == 0) {
                    entity.heal(1.0F);
                }
            }
        }

        if (data.getValue(LorvoTiaCore.WATER_SENSITIVE)) {
            // Deals 1 drowning damage once every 20 ticks while the entity is in water or rain.
            if (entity.isInWaterOrRain() && entity.tickCount % 20 == 0) {
                entity.hurt(entity.level().damageSources().drown(), 1.0F);
            }
        }

        if (data.getValue(LorvoTiaCore.BURNS_IN_DAYLIGHT)) {
            boolean isUnderSun = entity.level().isDay() && !entity.level().isRaining() && entity.level().canSeeSky(entity.blockPosition());
            boolean hasHelmet = !entity.getItemBySlot(EquipmentSlot.HEAD).isEmpty();
            // Sets the entity alight for 8 seconds on every tick these conditions hold, so the
            // fire keeps going while it stays in the sun. A head item, water, rain, a bubble
            // column or fire immunity each prevent it.
            if (isUnderSun && !hasHelmet && !entity.isInWaterRainOrBubble() && !entity.fireImmune()) {
                entity.igniteForSeconds(8.0F);
            }
        }
    }
}

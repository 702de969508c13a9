/*
 * Changes which entity controls a living entity's movement. When the entity's type settings mark
 * it rideable and its first passenger is living, getControllingPassenger returns that passenger
 * and the vanilla method does not run. In every other case nothing is set and the call continues
 * as normal.
 */
package com.lorvotia.mixin;

import com.lorvotia.DynamicMobHandler;
import com.lorvotia.LorvoTiaCore;
import com.lorvotia.MobPropertyData;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class EntityMixin {
    @Inject(method = "getControllingPassenger", at = @At("HEAD"), cancellable = true)
    private void onGetControllingPassenger(CallbackInfoReturnable<LivingEntity> cir) {
        Entity entity = (Entity) (Object) this;
        if (entity instanceof LivingEntity living) {
            ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(living.getType());
            if (id != null) {
                MobPropertyData data = DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().get(id);
                if (data != null && data.getValue(LorvoTiaCore.RIDEABLE)) {
                    // A missing passenger or a non-living one falls through to the vanilla method,
                    // which decides the controller itself.
                    Entity firstPassenger = living.getFirstPassenger();
                    if (firstPassenger instanceof LivingEntity passengerLiving) {
                        cir.setReturnValue(passengerLiving);
                    }
                }
            }
        }
    }
}

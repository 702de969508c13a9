/*
 * Replaces the result of Zombie.supportsBreakDoorGoal with the BREAKS_DOORS value from the current
 * mob settings. The lookup uses the registry id of the entity's actual type, so each
 * zombie-derived type is found under its own key. When no entry exists, the vanilla result stands.
 */
package com.lorvotia.mixin;

import com.lorvotia.DynamicMobHandler;
import com.lorvotia.LorvoTiaCore;
import com.lorvotia.MobPropertyData;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Zombie;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Zombie.class)
public abstract class ZombieMixin {

    @Inject(method = "supportsBreakDoorGoal", at = @At("HEAD"), cancellable = true)
    private void onSupportsBreakDoorGoal(CallbackInfoReturnable<Boolean> cir) {
        // The double cast is needed because the mixin class is not a Zombie at compile time but is
        // merged into Zombie at runtime.
        Zombie zombie = (Zombie) (Object) this;
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(zombie.getType());

        if (id != null) {
            MobPropertyData data = DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().get(id);
            // With no entry the return value is left unset, so the original method runs as normal.
            if (data != null) {
                cir.setReturnValue(data.getValue(LorvoTiaCore.BREAKS_DOORS));
            }
        }
    }
}

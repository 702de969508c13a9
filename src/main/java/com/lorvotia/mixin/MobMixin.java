/*
 * Adds per-type behaviour to every Mob: mounting on right-click, refusing targets when not
 * hostile, turning friendly-category mobs hostile, fleeing at low health and a creeper-style
 * blast. All handlers share one cached registry id per mob instance, filled by whichever handler
 * runs first. The server tick hook rechecks hostility every 10 ticks and adds or removes its own
 * melee and player-targeting goals. Between those checks, setTarget filtering blocks new targets
 * that are players, villagers or iron golems.
 */
package com.lorvotia.mixin;

import com.lorvotia.DynamicMobHandler;
import com.lorvotia.LorvoTiaCore;
import com.lorvotia.MobPropertyData;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Mob.class)
public abstract class MobMixin {

    /**
     * These are the target Mob's own goal selectors, used to add and remove the goals below.
     */
    @Shadow @Final protected GoalSelector goalSelector;
    @Shadow @Final protected GoalSelector targetSelector;

    /**
     * These hold the goals this class adds, so they can be removed again. A non-null target goal
     * marks them as installed, since the melee goal needs a pathfinding mob.
     */
    @Unique private MeleeAttackGoal lorvoTia$customMeleeGoal;
    @Unique private NearestAttackableTargetGoal<Player> lorvoTia$customTargetGoal;
    // Cache the ResourceLocation so we don't perform a Registry lookup every time these handlers run.
    @Unique private ResourceLocation lorvoTia$cachedId = null;

    @Inject(method = "mobInteract", at = @At("HEAD"), cancellable = true)
    private void onMobInteract(Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> cir) {
        Mob mob = (Mob) (Object) this;
        // The id is looked up once per mob and then reused. A failed lookup stays null and is
        // tried again on the next call.
        if (lorvoTia$cachedId == null) {
            lorvoTia$cachedId = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType());
        }

        if (lorvoTia$cachedId == null) return;
        MobPropertyData data = DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().get(lorvoTia$cachedId);
        if (data != null && data.getValue(LorvoTiaCore.RIDEABLE)) {
            // The mob is mounted only when no one is riding it and the player is not using
            // secondary use. Setting a result skips the vanilla interaction. The client also
            // reports success, so the hand swing shows without waiting for the server.
            if (!mob.isVehicle() && !player.isSecondaryUseActive()) {
                if (!mob.level().isClientSide()) {
                    player.startRiding(mob);
                }
                cir.setReturnValue(InteractionResult.sidedSuccess(mob.level().isClientSide));
            }
        }
    }

    @Inject(method = "setTarget", at = @At("HEAD"), cancellable = true)
    private void onSetTarget(LivingEntity target, CallbackInfo ci) {
        // Only these three kinds of target are filtered, and mobs without an entry or marked
        // hostile target normally. Cancelling keeps the previous target, which is why tick also
        // clears targets.
        if (target instanceof Player || target instanceof AbstractVillager || target instanceof IronGolem) {
            Mob mob = (Mob) (Object) this;
            if (lorvoTia$cachedId == null) {
                lorvoTia$cachedId = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType());
            }

            if (lorvoTia$cachedId == null) return;
            MobPropertyData data = DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().get(lorvoTia$cachedId);
            if (data != null && !data.getValue(LorvoTiaCore.IS_HOSTILE)) {
                ci.cancel();
            }
        }
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        Mob mob = (Mob) (Object) this;
        if (mob.level().isClientSide() || mob.isRemoved()) return;

        if (lorvoTia$cachedId == null) {
            lorvoTia$cachedId = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType());
        }
        if (lorvoTia$cachedId == null) return;

        MobPropertyData data = DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().get(lorvoTia$cachedId);

        // Hostility and panic work runs on ticks divisible by 10, twice a second, while the
        // creeper check below runs every tick.
        if (mob.tickCount % 10 == 0) {
            boolean shouldBeHostile = false;
            if (data != null) {
                shouldBeHostile = data.getValue(LorvoTiaCore.IS_HOSTILE);
            } else {
                // Without an entry, a mob counts as hostile unless its spawn category is friendly.
                shouldBeHostile = !mob.getType().getCategory().isFriendly() && !lorvoTia$cachedId.toString().equals("minecraft:player");
            }

            boolean isNaturallyFriendly = mob.getType().getCategory().isFriendly();

            // Goals are only added to friendly-category mobs. For other mobs the vanilla AI
            // already targets, so the code only clears targets when the settings say the mob is
            // not hostile.
            if (isNaturallyFriendly) {
                if (shouldBeHostile) {
                    // A null target goal means nothing is installed yet, so the goals are added
                    // once rather than every 10 ticks. Mobs that don't pathfind get only the
                    // target goal.
                    if (lorvoTia$customTargetGoal == null) {
                        if (mob instanceof PathfinderMob pathfinderMob) {
                            lorvoTia$customMeleeGoal = new MeleeAttackGoal(pathfinderMob, 1.2D, true);
                            this.goalSelector.addGoal(1, lorvoTia$customMeleeGoal);
                        }
                        // The true argument requires the target to be visible before it is chosen.
                        lorvoTia$customTargetGoal = new NearestAttackableTargetGoal<>(mob, Player.class, true);
                        this.targetSelector.addGoal(1, lorvoTia$customTargetGoal);
                    }
                } else {
                    if (lorvoTia$customMeleeGoal != null) {
                        this.goalSelector.removeGoal(lorvoTia$customMeleeGoal);
                        lorvoTia$customMeleeGoal = null;
                    }
                    if (lorvoTia$customTargetGoal != null) {
                        this.targetSelector.removeGoal(lorvoTia$customTargetGoal);
                        lorvoTia$customTargetGoal = null;
                    }
                    // This also clears a player target set by the mob's own vanilla goals.
                    if (mob.getTarget() instanceof Player) {
                        mob.setTarget(null);
                    }
                }
            } else {
                if (data != null && !data.getValue(LorvoTiaCore.IS_HOSTILE)) {
                    // Clearing is needed because a target set before the settings changed stays in
                    // place; setTarget filtering only blocks new ones.
                    if (mob.getTarget() instanceof Player || mob.getTarget() instanceof AbstractVillager || mob.getTarget() instanceof IronGolem) {
                        mob.setTarget(null);
                    }
                }
            }

            if (data != null && data.getValue(LorvoTiaCore.PANIC_ON_DAMAGE)) {
                // Panic starts below 30% health with a known attacker, for example under 6 of 20
                // health. The mob drops its target and, once its current path is done, heads for a
                // random spot up to 16 blocks horizontally and 7 vertically away from the
                // attacker, at speed 1.5.
                if (mob.getHealth() < mob.getMaxHealth() * 0.3F && mob.getLastHurtByMob() != null) {
                    mob.setTarget(null);
                    if (mob instanceof PathfinderMob pathfinder) {
                        if (mob.getNavigation().isDone()) {
                            Vec3 fleePos = DefaultRandomPos.getPosAway(pathfinder, 16, 7, mob.getLastHurtByMob().position());
                            if (fleePos != null) {
                                mob.getNavigation().moveTo(fleePos.x, fleePos.y, fleePos.z, 1.5D);
                            }
                        }
                    }
                }
            }
        }

        if (data != null && data.getValue(LorvoTiaCore.CREEPER_MODE)) {
            LivingEntity target = mob.getTarget();
            // A squared distance of 9.0 means within 3 blocks; for example, a target 2 blocks away
            // gives 4 ≤ 9. Discard removes the mob without dying first, so no death event fires
            // and explode-on-death never adds a second blast.
            if (target != null && mob.distanceToSqr(target) <= 9.0D) {
                mob.discard();
                mob.level().explode(mob, mob.getX(), mob.getY(), mob.getZ(), 3.0F, Level.ExplosionInteraction.MOB);
            }
        }
    }
}

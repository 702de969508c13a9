// Stand-in for Minecraft 1.21.1 (not the real game): walk to the target and hit it, once a second when in reach.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
    }

    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        return target != null && target.isAlive();
    }

    /** While the target lives; without "following", only while the mob is still on its way. */
    @Override
    public boolean canContinueToUse() {
        return canUse() && (followingTargetEvenIfNotSeen || !mob.getNavigation().isDone() || isInReach(mob.getTarget()));
    }

    @Override
    public void start() {
        mob.getNavigation().moveTo(mob.getTarget(), speedModifier);
    }

    @Override
    public void stop() {
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        if (isInReach(target)) {
            mob.getNavigation().stop();
            if (ticksUntilNextAttack == 0) {
                ticksUntilNextAttack = 20;
                mob.doHurtTarget(target);
            }
        } else if (mob.getNavigation().isDone()) {
            mob.getNavigation().moveTo(target, speedModifier);
        }
    }

    /** Within twice the mob's width (plus the target's width) of the target. */
    private boolean isInReach(LivingEntity target) {
        double reach = mob.getBbWidth() * 2.0;
        return mob.distanceToSqr(target) <= reach * reach + target.getBbWidth();
    }
}

// Stand-in for Minecraft 1.21.1 (not the real game): target the nearest living entity of a class within follow range.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    /** On average, a new target is looked for once in this many ticks. */
    private static final int RANDOM_INTERVAL = 10;
    private final Mob mob;
    private final Class<T> targetType;
    private LivingEntity target;

    /**
     * mustSee asks for a line of sight; the stand-in's level is open ground, where every entity
     * sees every other.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.mob = mob;
        this.targetType = targetType;
    }

    @Override
    public boolean canUse() {
        if (mob.getRandom().nextInt(RANDOM_INTERVAL) != 0) return false;
        target = findTarget();
        return target != null;
    }

    /** While the mob's target lives and stays within follow range. */
    @Override
    public boolean canContinueToUse() {
        LivingEntity current = mob.getTarget();
        return current != null && current.isAlive() && inRange(current);
    }

    /** Sets the target through Mob.setTarget (which may refuse it). */
    @Override
    public void start() {
        mob.setTarget(target);
    }

    @Override
    public void stop() {
        mob.setTarget(null);
        target = null;
    }

    /** Follows the target the mob actually has (it may have changed it since). */
    @Override
    public void tick() {
        target = mob.getTarget();
    }

    private LivingEntity findTarget() {
        LivingEntity nearest = null;
        for (Entity entity : mob.level().getEntities()) {
            if (entity != mob && targetType.isInstance(entity) && entity.isAlive() && inRange(entity)
                    && (nearest == null || mob.distanceToSqr(entity) < mob.distanceToSqr(nearest))) {
                nearest = (LivingEntity) entity;
            }
        }
        return nearest;
    }

    /** Within FOLLOW_RANGE, and no more than 4 blocks up or down. */
    private boolean inRange(Entity entity) {
        double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        return Math.abs(entity.getY() - mob.getY()) <= 4.0 && mob.distanceToSqr(entity) <= range * range;
    }
}

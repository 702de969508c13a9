// Stand-in for Minecraft 1.21.1 (not the real game): walks a mob in a straight line to a point or an entity.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    /** Close enough to a point, in blocks. */
    private static final double ARRIVAL_DISTANCE = 0.5;
    private final Mob mob;
    private Vec3 targetPos;
    private Entity targetEntity;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /** Starts walking to the point; true (open ground: every point is reachable). */
    public boolean moveTo(double x, double y, double z, double speedModifier) {
        this.targetPos = new Vec3(x, y, z);
        this.targetEntity = null;
        this.speedModifier = speedModifier;
        return true;
    }

    /** Starts walking to the entity, following it as it moves. */
    public boolean moveTo(Entity entity, double speedModifier) {
        moveTo(entity.getX(), entity.getY(), entity.getZ(), speedModifier);
        this.targetEntity = entity;
        return true;
    }

    public boolean isDone() {
        return targetPos == null;
    }

    public void stop() {
        targetPos = null;
        targetEntity = null;
    }

    /** Where the mob is walking to, or null. */
    public Vec3 getTargetPos() {
        return targetPos;
    }

    /** Steps MOVEMENT_SPEED x the speed modifier blocks toward the target; done on arrival. */
    public void tick() {
        if (targetPos == null) return;
        if (targetEntity != null) targetPos = targetEntity.position();
        double dx = targetPos.x - mob.getX();
        double dz = targetPos.z - mob.getZ();
        double distance = Math.sqrt(dx * dx + dz * dz);
        double step = Math.min(distance, mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier);
        if (distance > 0) {
            mob.setYRot((float) Math.toDegrees(Math.atan2(-dx, dz)));
            mob.move(new Vec3(dx / distance * step, 0, dz / distance * step));
        }
        if (distance - step <= ARRIVAL_DISTANCE) stop();
    }
}

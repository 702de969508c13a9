// Stand-in for Minecraft 1.21.1 (not the real game): random points for mobs to walk to.
package net.minecraft.world.entity.ai.util;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class DefaultRandomPos {
    private DefaultRandomPos() {}

    /**
     * A random point between half and all of horizontalRange away from the mob, in a direction
     * within 90 degrees of straight away from the given position (so farther from it), up to
     * verticalRange up or down but not below the ground; null if the mob stands on that position
     * and cannot tell away from toward.
     */
    public static Vec3 getPosAway(PathfinderMob mob, int horizontalRange, int verticalRange, Vec3 awayFrom) {
        Vec3 from = mob.position();
        double awayX = from.x - awayFrom.x;
        double awayZ = from.z - awayFrom.z;
        if (awayX == 0 && awayZ == 0) return null;
        RandomSource random = mob.getRandom();
        double angle = Math.atan2(awayZ, awayX) + (random.nextDouble() - 0.5) * Math.PI;
        double distance = horizontalRange * (0.5 + random.nextDouble() * 0.5);
        double y = Math.max(Level.GROUND_Y, from.y + random.nextInt(2 * verticalRange + 1) - verticalRange);
        return new Vec3(from.x + Math.cos(angle) * distance, y, from.z + Math.sin(angle) * distance);
    }
}

// Stand-in for Minecraft 1.21.1 (not the real game): one piece of mob behaviour, run by a GoalSelector.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    /** Whether the goal should start now. */
    public abstract boolean canUse();

    /** Whether a running goal should go on; by default, while it could start. */
    public boolean canContinueToUse() {
        return canUse();
    }

    public abstract void start();

    public abstract void stop();

    /** Called every tick while the goal runs. */
    public abstract void tick();
}

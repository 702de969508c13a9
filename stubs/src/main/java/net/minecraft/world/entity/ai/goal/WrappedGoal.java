// Stand-in for Minecraft 1.21.1 (not the real game): a goal in a selector, with its priority and running state.
package net.minecraft.world.entity.ai.goal;

public class WrappedGoal {
    private final int priority;
    private final Goal goal;
    private boolean running;

    public WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    public int getPriority() {
        return priority;
    }

    public Goal getGoal() {
        return goal;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = true;
        goal.start();
    }

    public void stop() {
        running = false;
        goal.stop();
    }
}

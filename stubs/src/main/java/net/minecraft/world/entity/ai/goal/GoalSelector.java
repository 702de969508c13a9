// Stand-in for Minecraft 1.21.1 (not the real game): a mob's goals by priority; each tick stops, starts and runs them.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        goals.sort(Comparator.comparingInt(WrappedGoal::getPriority));
    }

    /** Stops the goal if it runs, and takes it out. */
    public void removeGoal(Goal goal) {
        for (WrappedGoal wrapped : List.copyOf(goals)) {
            if (wrapped.getGoal() == goal) {
                if (wrapped.isRunning()) wrapped.stop();
                goals.remove(wrapped);
            }
        }
    }

    /** The goals, lowest priority number (most important) first. */
    public List<WrappedGoal> getAvailableGoals() {
        return List.copyOf(goals);
    }

    /** Stops goals that cannot go on, starts goals that can start, then ticks the running ones. */
    public void tick() {
        for (WrappedGoal wrapped : List.copyOf(goals)) {
            if (wrapped.isRunning() && !wrapped.getGoal().canContinueToUse()) wrapped.stop();
        }
        for (WrappedGoal wrapped : List.copyOf(goals)) {
            if (!wrapped.isRunning() && wrapped.getGoal().canUse()) wrapped.start();
        }
        for (WrappedGoal wrapped : List.copyOf(goals)) {
            if (wrapped.isRunning()) wrapped.getGoal().tick();
        }
    }
}

// Stand-in for the game's goal selector: runs goals by priority, each flag held by one goal at a time.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();
    private final Map<Goal.Flag, Entry> locks = new EnumMap<>(Goal.Flag.class);

    /** Lower numbers come first; equal priorities keep the order they were added in. */
    public void addGoal(int priority, Goal goal) {
        int i = 0;
        while (i < goals.size() && goals.get(i).priority <= priority) {
            i++;
        }
        goals.add(i, new Entry(priority, goal));
    }

    public void removeAllGoals(Predicate<Goal> filter) {
        for (Entry entry : List.copyOf(goals)) {
            if (filter.test(entry.goal)) {
                stop(entry);
                goals.remove(entry);
            }
        }
    }

    public List<Goal> getAvailableGoals() { return goals.stream().map(e -> e.goal).toList(); }

    /** Stops goals that cannot go on, starts usable ones whose flags are free (or held lower), ticks the running. */
    public void tick() {
        for (Entry entry : List.copyOf(goals)) {
            if (entry.running && !entry.goal.canContinueToUse()) {
                stop(entry);
            }
        }
        for (Entry entry : List.copyOf(goals)) {
            if (!entry.running && entry.goal.getFlags().stream().allMatch(flag -> canTake(flag, entry))
                    && entry.goal.canUse()) {
                for (Goal.Flag flag : entry.goal.getFlags()) {
                    if (locks.containsKey(flag)) {
                        stop(locks.get(flag));
                    }
                    locks.put(flag, entry);
                }
                entry.running = true;
                entry.goal.start();
            }
        }
        for (Entry entry : List.copyOf(goals)) {
            if (entry.running) {
                entry.goal.tick();
            }
        }
    }

    private boolean canTake(Goal.Flag flag, Entry candidate) {
        Entry holder = locks.get(flag);
        // Any lower-priority holder gives way; the game also requires the running goal to be
        // interruptable.
        return holder == null || holder.priority > candidate.priority;
    }

    private void stop(Entry entry) {
        if (entry.running) {
            entry.running = false;
            entry.goal.stop();
            locks.values().removeIf(holder -> holder == entry);
        }
    }

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}

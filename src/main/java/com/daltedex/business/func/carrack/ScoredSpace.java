package com.daltedex.business.func.carrack;

/**
 * An ad space with the config index of its next material, ordered by that index.
 */
public class ScoredSpace implements Comparable<ScoredSpace> {
    public final int spaceId;
    public final String priority;

    public ScoredSpace(int spaceId, String priority) {
        this.spaceId = spaceId;
        this.priority = priority;
    }

    @Override
    public int compareTo(ScoredSpace other) {
        return Long.compare(index(priority), index(other.priority));
    }

    /**
     * The config index in the priority text; text that is not a number comes last.
     */
    private static long index(String priority) {
        try {
            return Integer.parseInt(priority.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return Long.MAX_VALUE;
        }
    }
}

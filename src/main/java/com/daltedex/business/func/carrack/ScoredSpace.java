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
        throw new UnsupportedOperationException("not built yet");
    }
}

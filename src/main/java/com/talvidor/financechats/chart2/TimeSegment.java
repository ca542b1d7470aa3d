package com.talvidor.financechats.chart2;

/**
 * A trading time range in epoch milliseconds, both ends inclusive.
 */
public class TimeSegment {
    public long start;
    public long end;

    public TimeSegment(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    /**
     * Moves the end out to newEnd when that is later.
     */
    public void extend(long newEnd) {
        if (newEnd > end) {
            end = newEnd;
        }
    }

    /**
     * Length of the range in whole minutes.
     */
    public int getSpan() {
        return (int) ((end - start) / 60000L);
    }
}

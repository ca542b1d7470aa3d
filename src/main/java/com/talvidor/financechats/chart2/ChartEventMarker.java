package com.talvidor.financechats.chart2;

import java.io.Serializable;

/**
 * One shaded range of bars on the x axis, such as a trading session. {@code start} and
 * {@code end} are x values (bar indices). The renderer draws dashed vertical lines at both edges
 * and fills the range with {@code color}.
 */
public class ChartEventMarker implements Serializable {
    public final float start;
    public final float end;
    public final int color;
    /** The session or event tag the range was built from. */
    public final String tag;
    /** Whether the range was closed by a later bar; false when it runs to the last bar. */
    public final boolean closed;
    /** Extra x width added after {@code end}, 1 when the range covers the closing bar too. */
    public final float extension;

    public ChartEventMarker(float start, float end, int color, String tag, boolean closed, float extension) {
        this.start = start;
        this.end = end;
        this.color = color;
        this.tag = tag;
        this.closed = closed;
        this.extension = extension;
    }

    public boolean contains(float x) {
        return x >= start && x <= end + extension;
    }

    @Override
    public String toString() {
        return "ChartEventMarker{start=" + start + ", end=" + end + ", tag=" + tag
                + ", closed=" + closed + ", extension=" + extension + '}';
    }
}

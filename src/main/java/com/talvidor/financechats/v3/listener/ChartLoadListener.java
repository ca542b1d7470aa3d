package com.talvidor.financechats.v3.listener;

/**
 * Loading of a K-line chart of one type: older bars when the user reaches the left edge, and the
 * latest bars at the right edge (true when nothing more has to be waited for).
 */
public interface ChartLoadListener {
    void onLoadPrevious(int kType);

    boolean onLoadLatest(int kType);
}

package com.talvidor.financechats.callback;

/**
 * What a chart tells its host about the user's gesture on it: a touch starts and ends, and a
 * scroll reaches the left (oldest) or right (latest) edge of the data. A host overrides only
 * what it follows.
 */
public interface ChartStateListener {
    default void onStart() {
    }

    default void onEnd() {
    }

    default void onScrollLeftEdge() {
    }

    default void onScrollRightEdge() {
    }
}

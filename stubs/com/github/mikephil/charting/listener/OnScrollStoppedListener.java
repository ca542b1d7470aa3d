// Stand-in for MPAndroidChart (com.github.mikephil.charting): a small working replacement written from the app's calls.
package com.github.mikephil.charting.listener;

/** Told once a drag (and its fling) of a chart has come to rest. */
public interface OnScrollStoppedListener {

    void onScrollStopped();
}

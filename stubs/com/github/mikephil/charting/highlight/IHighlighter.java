// Stand-in for MPAndroidChart (com.github.mikephil.charting): a small working replacement written from the app's calls.
package com.github.mikephil.charting.highlight;

/** Finds the highlight for a touch point. */
public interface IHighlighter {

    Highlight getHighlight(float x, float y);
}

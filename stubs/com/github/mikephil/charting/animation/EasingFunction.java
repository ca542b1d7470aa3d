// Stand-in for MPAndroidChart (com.github.mikephil.charting): a small working replacement written from the app's calls.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/** An easing curve of its own that a chart animation can run with (the app's trade charts pass one). */
public interface EasingFunction extends TimeInterpolator {
}

// Stand-in for MPAndroidChart (com.github.mikephil.charting): a small working replacement written from the app's calls.
package com.github.mikephil.charting.utils;

/** Colour markers: COLOR_NONE means "no colour set", so the renderers fall back to their own. */
public class ColorTemplate {

    public static final int COLOR_NONE = 0x00112233;
}

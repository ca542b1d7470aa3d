// Plain stand-in for the globe renderer, which is not in the tree.
package com.talvidor.marketmodule.list.view.globalindex.worldwind.render;

import android.graphics.Color;

/**
 * A colour as four floats 0..1.
 */
public class Color2 {
    public float red;
    public float green;
    public float blue;
    public float alpha;

    public Color2(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    /**
     * Takes an Android ARGB colour int.
     */
    public void set(int color) {
        red = Color.red(color) / 255f;
        green = Color.green(color) / 255f;
        blue = Color.blue(color) / 255f;
        alpha = Color.alpha(color) / 255f;
    }
}

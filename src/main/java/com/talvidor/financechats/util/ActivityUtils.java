/*
 * Helpers for chart views that only have a Context. findActivity walks the chain of context
 * wrappers to the activity, and getActivity and activityFromContext return the same result. Other
 * methods resolve theme colours, compare floats and doubles within a fixed tolerance, and build
 * GradientDrawable backgrounds. Shapes come either from the one-call createRoundedDrawable or from
 * the chained ChartBackgroundBuilder, whose settings take effect only in build.
 */
package com.talvidor.financechats.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

/**
 * Finds the activity behind a context, resolves theme colours and builds plain rounded
 * backgrounds.
 */
public class ActivityUtils {
    /**
     * Absolute tolerance, shared by the float and the double comparisons.
     */
    private static final float FLOAT_EPSILON = 1e-6f;

    /**
     * The activity a context belongs to, unwrapping context wrappers; null when there is none.
     */
    public static Activity findActivity(Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            // A context that is neither an activity nor a wrapper ends the search with null.
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            // A wrapper that returns itself as its base would loop forever, so the walk stops
            // there.
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }

    public static Activity getActivity(Context context) {
        return findActivity(context);
    }

    public static Activity activityFromContext(Context context) {
        return findActivity(context);
    }

    /**
     * The current orientation of an activity (Configuration.ORIENTATION_PORTRAIT or _LANDSCAPE).
     */
    public static int getOrientation(Activity activity) {
        // Every orientation other than landscape, undefined included, is reported as portrait.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * The colour a theme attribute gives in this context, 0 when the theme has none.
     */
    public static int resolveColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        // A null context or an attribute the theme does not define gives 0, which is also the ARGB
        // value of transparent black.
        if (context == null || !context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        // A colour written inline in the theme is already in data.
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        // Otherwise a referenced colour resource is resolved against the same theme; with no
        // reference, data is returned as it is.
        return value.resourceId != 0 ? context.getResources().getColor(value.resourceId, context.getTheme()) : value.data;
    }

    /**
     * A filled rectangle with the given corner radius (radii[0] for every corner).
     */
    public static GradientDrawable createRoundedDrawable(int color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        // Only radii[0] is used, for all four corners; a null or empty array leaves the corners
        // square.
        if (radii != null && radii.length > 0) {
            drawable.setCornerRadius(radii[0]);
        }
        return drawable;
    }

    public static boolean floatEquals(float a, float b) {
        // Example: 1.0f against 1.00001f differs by about 1e-5, so the two are not equal. Near 100
        // the gap between adjacent floats is about 7.6e-6, so only identical values there compare
        // equal.
        return Math.abs(a - b) < FLOAT_EPSILON;
    }

    public static boolean floatEqual(float a, float b) {
        return floatEquals(a, b);
    }

    public static boolean isFloatEqual(float a, float b) {
        return floatEquals(a, b);
    }

    public static boolean isEqual(double a, double b) {
        return Math.abs(a - b) < FLOAT_EPSILON;
    }

    /**
     * Builds a GradientDrawable from a shape, corner radius or radii and fill colours.
     */
    public static class ChartBackgroundBuilder {
        private int shape = GradientDrawable.RECTANGLE;
        private float cornerRadius;
        private float[] cornerRadii;
        private int[] colors;

        public ChartBackgroundBuilder setShape(int shape) {
            this.shape = shape;
            return this;
        }

        public int getShape() {
            return shape;
        }

        public ChartBackgroundBuilder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            // Setting one radius drops any earlier radii. Setting radii does not clear
            // cornerRadius, so build's check decides which one applies.
            this.cornerRadii = null;
            return this;
        }

        public float getCornerRadius() {
            return cornerRadius;
        }

        /**
         * Eight radii: x and y of the top-left, top-right, bottom-right and bottom-left corners.
         */
        public ChartBackgroundBuilder setCornerRadii(float... cornerRadii) {
            this.cornerRadii = cornerRadii;
            return this;
        }

        public ChartBackgroundBuilder setColors(int[] colors) {
            this.colors = colors;
            return this;
        }

        public int[] getColors() {
            return colors;
        }

        public GradientDrawable build() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(shape);
            // Radii only apply with exactly eight values; any other length falls back to the
            // single radius, which is 0, square, when never set.
            if (cornerRadii != null && cornerRadii.length == 8) {
                drawable.setCornerRadii(cornerRadii);
            } else {
                drawable.setCornerRadius(cornerRadius);
            }
            // One colour gives a solid fill, two or more a gradient, top to bottom by
            // GradientDrawable's default. A null or empty array sets no fill at all.
            if (colors != null && colors.length == 1) {
                drawable.setColor(colors[0]);
            } else if (colors != null && colors.length > 1) {
                drawable.setColors(colors);
            }
            return drawable;
        }
    }
}

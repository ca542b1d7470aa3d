package com.talvidor.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds the plain shape backgrounds used all over the app.
 *
 * Radii are given in dp. An array of one value rounds every corner alike; four values are
 * top-left, top-right, bottom-right and bottom-left; eight values are passed on as they are
 * (still in dp). Stroke widths are in pixels.
 */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    private static float dp(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }

    /** Turns dp radii in any of the accepted forms into the eight pixel values GradientDrawable wants. */
    public static float[] toCornerRadii(float[] radii) {
        float[] out = new float[8];
        if (radii == null || radii.length == 0) {
            return out;
        }
        if (radii.length == 1) {
            for (int i = 0; i < 8; i++) out[i] = dp(radii[0]);
        } else if (radii.length == 4) {
            for (int i = 0; i < 4; i++) {
                out[i * 2] = dp(radii[i]);
                out[i * 2 + 1] = dp(radii[i]);
            }
        } else {
            for (int i = 0; i < 8; i++) out[i] = dp(radii[Math.min(i, radii.length - 1)]);
        }
        return out;
    }

    /** A value that looks like a resource id (attribute) is resolved against the theme; anything else is a colour. */
    private static int colorOrAttr(Context context, int value) {
        int pkg = value >>> 24;
        if (context != null && (pkg == 0x7f || pkg == 0x01) && (value & 0x00ff0000) != 0) {
            return ThemeUtils.resolveThemeColor(context, value);
        }
        return value;
    }

    // ---- filled, rounded ----

    public static GradientDrawable createRoundDrawable(int color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadii(toCornerRadii(radii));
        return drawable;
    }

    /** Fully round: an oval filled with the colour. */
    /** A filled circle (an oval that takes the view's square bounds) in the given colour. */
    public static GradientDrawable getCircleDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable createRoundDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable createRoundDrawable(int color, float radius) {
        return createRoundDrawable(color, new float[]{radius});
    }

    public static GradientDrawable createRoundDrawable(int color, int radius) {
        return createRoundDrawable(color, new float[]{radius});
    }

    public static GradientDrawable createRoundDrawable(int color, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return createRoundDrawable(color, new float[]{topLeft, topRight, bottomRight, bottomLeft});
    }

    public static GradientDrawable createRoundDrawable(int color, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        return createRoundDrawable(color, new float[]{topLeft, topRight, bottomRight, bottomLeft});
    }

    public static GradientDrawable createRoundDrawable(Context context, int colorOrAttr, float[] radii) {
        return createRoundDrawable(colorOrAttr(context, colorOrAttr), radii);
    }

    public static GradientDrawable createRoundDrawable(Context context, int colorOrAttr, float radius) {
        return createRoundDrawable(colorOrAttr(context, colorOrAttr), new float[]{radius});
    }

    /** Outline only: stroke width in pixels, stroke colour, dp radii. */
    public static GradientDrawable createRoundDrawable(int strokeWidth, int strokeColor, float[] radii) {
        return createStrokeDrawable(strokeWidth, strokeColor, radii);
    }

    public static GradientDrawable createRoundDrawable(int strokeWidth, int strokeColor, int fillColor, float[] radii) {
        GradientDrawable drawable = createRoundDrawable(fillColor, radii);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * A pressable filled background: the colour normally, the pressed colour while pressed,
     * outlined 1 px in the stroke colour; radius in dp.
     */
    public static Drawable createRoundDrawable(int color, int pressedColor, int strokeColor, int radius) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, createRoundDrawable(1, strokeColor, pressedColor, new float[]{radius}));
        drawable.addState(new int[]{}, createRoundDrawable(1, strokeColor, color, new float[]{radius}));
        return drawable;
    }

    /**
     * A pressable filled background: the colour normally, the pressed colour while pressed; radius
     * in dp.
     */
    public static Drawable createFilledBackground(int color, int pressedColor, int radius) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, createRoundDrawable(pressedColor, new float[]{radius}));
        drawable.addState(new int[]{}, createRoundDrawable(color, new float[]{radius}));
        return drawable;
    }

    /** One text colour for every state. */
    public static ColorStateList getSolidColor(int color) {
        return ColorStateList.valueOf(color);
    }

    /** A text colour that turns to the pressed colour while pressed. */
    public static ColorStateList getSolidColor(int color, int pressedColor) {
        return new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                new int[]{pressedColor, color});
    }

    // ---- outlined ----

    public static GradientDrawable createStrokeDrawable(int strokeWidth, int strokeColor, float[] radii) {
        GradientDrawable drawable = createRoundDrawable(0, radii);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    public static GradientDrawable createStrokeDrawable(float strokeWidth, int strokeColor, float[] radii) {
        return createStrokeDrawable(Math.round(strokeWidth), strokeColor, radii);
    }

    public static GradientDrawable createStrokeDrawable(int strokeWidth, int strokeColor, float radius) {
        return createStrokeDrawable(strokeWidth, strokeColor, new float[]{radius});
    }

    public static GradientDrawable createStrokeDrawable(float strokeWidth, int strokeColor, float radius) {
        return createStrokeDrawable(Math.round(strokeWidth), strokeColor, new float[]{radius});
    }

    public static GradientDrawable createStrokeDrawable(int strokeWidth, int strokeColor) {
        return createStrokeDrawable(strokeWidth, strokeColor, new float[]{0f});
    }

    /** A hairline (1px) outline in the given colour, dp radii. */
    public static GradientDrawable createStrokeDrawable(int strokeColor, float[] radii) {
        return createStrokeDrawable(1, strokeColor, radii);
    }

    /** Stroke colour, stroke width in pixels, fill colour, dp radii. */
    public static GradientDrawable createStrokeDrawable(int strokeColor, int strokeWidth, int fillColor, float[] radii) {
        GradientDrawable drawable = createRoundDrawable(fillColor, radii);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /** Fill colour, stroke width in pixels, stroke colour, dp radii. */
    public static GradientDrawable createStrokeDrawable(int fillColor, float strokeWidth, int strokeColor, float[] radii) {
        return createStrokeDrawable(strokeColor, fillColor, strokeWidth, radii);
    }

    /** Stroke colour, fill colour, stroke width in pixels, dp radii. */
    public static GradientDrawable createStrokeDrawable(int strokeColor, int fillColor, float strokeWidth, float[] radii) {
        GradientDrawable drawable = createRoundDrawable(fillColor, radii);
        drawable.setStroke(Math.round(strokeWidth), strokeColor);
        return drawable;
    }

    // ---- shapes (shapeDrawable: radii in dp, sizes in dp, stroke widths in pixels) ----

    /** A filled oval, e.g. behind a round icon. */
    public static GradientDrawable shapeDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable shapeDrawable(int color, float radius) {
        return createRoundDrawable(color, radius);
    }

    public static GradientDrawable shapeDrawable(int fillColor, int strokeColor, float strokeWidth, float radius) {
        return createStrokeDrawable(strokeColor, fillColor, strokeWidth, new float[]{radius});
    }

    public static GradientDrawable shapeDrawable(GradientDrawable.Orientation orientation, float[] radii, int[] colors) {
        return createGradientDrawable(orientation, radii, colors);
    }

    /** A filled rectangle of the given size with its four corner radii. */
    public static GradientDrawable shapeDrawable(int fillColor, int width, int height,
                                                 float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GradientDrawable drawable = createRoundDrawable(fillColor, new float[]{topLeft, topRight, bottomRight, bottomLeft});
        drawable.setSize((int) dp(width), (int) dp(height));
        return drawable;
    }

    /** As above, with a border of strokeWidth pixels. */
    public static GradientDrawable shapeDrawable(int strokeColor, int width, int height, int fillColor, int strokeWidth,
                                                 float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GradientDrawable drawable = shapeDrawable(fillColor, width, height, topLeft, topRight, bottomRight, bottomLeft);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    // ---- gradients ----

    public static GradientDrawable createGradientDrawable(GradientDrawable.Orientation orientation, float[] radii, int[] colors) {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setCornerRadii(toCornerRadii(radii));
        return drawable;
    }

    public static GradientDrawable createGradientDrawable(GradientDrawable.Orientation orientation, float radius, int[] colors) {
        return createGradientDrawable(orientation, new float[]{radius}, colors);
    }

    public static GradientDrawable createGradientDrawable(GradientDrawable.Orientation orientation, int[] colors) {
        return createGradientDrawable(orientation, new float[]{0f}, colors);
    }

    public static GradientDrawable createGradientDrawable(GradientDrawable.Orientation orientation, int startColor, int endColor) {
        return createGradientDrawable(orientation, new float[]{0f}, new int[]{startColor, endColor});
    }

    /** A gradient with a border of strokeWidth pixels, at least one. */
    public static GradientDrawable createGradientDrawable(GradientDrawable.Orientation orientation, int strokeColor, float strokeWidth,
                                                          float[] radii, int[] colors) {
        GradientDrawable drawable = createGradientDrawable(orientation, radii, colors);
        drawable.setStroke(Math.round(Math.max(strokeWidth, 1f)), strokeColor);
        return drawable;
    }

    /** An unfilled circle: a ring of strokeWidth pixels in color. */
    public static GradientDrawable createHollowPointDrawable(int strokeWidth, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setStroke(strokeWidth, color);
        return drawable;
    }

    public static GradientDrawable createGradientDrawable(int strokeWidth, int strokeColor, float[] radii) {
        return createStrokeDrawable(strokeWidth, strokeColor, radii);
    }

    // ---- plain ----

    public static GradientDrawable createColorDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        return drawable;
    }

    /** A line along the bottom edge: line colour, background colour, line height in pixels. */
    public static Drawable createBottomLineDrawable(int lineColor, int backgroundColor, int lineHeight) {
        GradientDrawable line = createColorDrawable(lineColor);
        GradientDrawable back = createColorDrawable(backgroundColor);
        android.graphics.drawable.LayerDrawable layer =
                new android.graphics.drawable.LayerDrawable(new Drawable[]{line, back});
        layer.setLayerInset(1, 0, 0, 0, lineHeight);
        return layer;
    }

    /** top drawn over bottom, both filling the same bounds. */
    public static Drawable layerOver(Drawable top, Drawable bottom) {
        return new android.graphics.drawable.LayerDrawable(new Drawable[]{bottom, top});
    }

    /** Text colours for the primary button: normal and disabled. */
    public static ColorStateList getButtonTextColor(Context context) {
        int normal = 0xFFFFFFFF;
        int disabled = 0x80FFFFFF;
        return new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{}},
                new int[]{disabled, normal});
    }

    /** Background for the primary button: rounded, dimmed when disabled. */
    public static Drawable getButtonBackground(Context context) {
        int color = context == null ? 0xFF0C66FF
                : ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_enabled},
                createRoundDrawable((color & 0x00FFFFFF) | 0x4D000000, new float[]{4f}));
        states.addState(new int[]{}, createRoundDrawable(color, new float[]{4f}));
        return states;
    }

    /** Step-by-step builder over GradientDrawable. Radii here are in pixels. */
    public static class GradientDrawableBuilder {
        private int[] colors = new int[]{0};
        private float cornerRadius;
        private float[] cornerRadii;
        private GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        private int shape = GradientDrawable.RECTANGLE;
        private int strokeWidth;
        private int strokeColor;
        private float strokeDashWidth;
        private float strokeDashGap;
        private float alpha = 1f;
        private int gradientType = GradientDrawable.LINEAR_GRADIENT;

        public GradientDrawableBuilder setColors(int[] colors) {
            this.colors = colors == null ? new int[]{0} : colors;
            return this;
        }

        public GradientDrawableBuilder colors(int[] colors) {
            return setColors(colors);
        }

        public GradientDrawableBuilder setColor(int color) {
            return setColors(new int[]{color});
        }

        public GradientDrawableBuilder setCornerRadius(float radius) {
            this.cornerRadius = radius;
            this.cornerRadii = null;
            return this;
        }

        public GradientDrawableBuilder cornerRadius(float radius) {
            return setCornerRadius(radius);
        }

        public GradientDrawableBuilder setCornerRadii(float[] radii) {
            this.cornerRadii = radii;
            return this;
        }

        public GradientDrawableBuilder setOrientation(GradientDrawable.Orientation orientation) {
            this.orientation = orientation;
            return this;
        }

        public GradientDrawableBuilder orientation(GradientDrawable.Orientation orientation) {
            return setOrientation(orientation);
        }

        /** GradientDrawable.LINEAR_GRADIENT, RADIAL_GRADIENT or SWEEP_GRADIENT, for two colours or more. */
        public GradientDrawableBuilder setGradientType(int gradientType) {
            this.gradientType = gradientType;
            return this;
        }

        public GradientDrawableBuilder setShape(int shape) {
            this.shape = shape;
            return this;
        }

        public GradientDrawableBuilder setStroke(int width, int color) {
            this.strokeWidth = width;
            this.strokeColor = color;
            return this;
        }

        public GradientDrawableBuilder stroke(int width, int color) {
            return setStroke(width, color);
        }

        /** A dashed stroke: dash length and gap in pixels. */
        public GradientDrawableBuilder stroke(int width, int color, int dashWidth, int dashGap) {
            this.strokeDashWidth = dashWidth;
            this.strokeDashGap = dashGap;
            return setStroke(width, color);
        }

        /** Opacity of the whole drawable, from 0 to 1. */
        public GradientDrawableBuilder setAlpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        public GradientDrawable build() {
            GradientDrawable drawable;
            if (colors.length > 1) {
                drawable = new GradientDrawable(orientation, colors);
                drawable.setGradientType(gradientType);
            } else {
                drawable = new GradientDrawable();
                drawable.setColor(colors[0]);
            }
            drawable.setShape(shape);
            drawable.setAlpha(Math.round(alpha * 255));
            if (cornerRadii != null) {
                drawable.setCornerRadii(cornerRadii);
            } else {
                drawable.setCornerRadius(cornerRadius);
            }
            if (strokeWidth > 0) {
                drawable.setStroke(strokeWidth, strokeColor, strokeDashWidth, strokeDashGap);
            }
            return drawable;
        }
    }
}

package com.talvidor.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

/**
 * dp/sp/px conversion, colour alpha and small view helpers.
 */
public class DensityUtils {
    /**
     * Extra touch area added on each side by {@link #expandTouchArea(View)}.
     */
    private static final float DEFAULT_TOUCH_EXPAND_DP = 10f;
    private static final long FAST_CLICK_INTERVAL = 500L;
    private static long lastClickTime;

    private static float density(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return res.getDisplayMetrics().density;
    }

    public static int dpToPx(float dp) {
        return dpToPx(null, dp);
    }

    public static int dpToPx(int dp) {
        return dpToPx(null, (float) dp);
    }

    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    /**
     * Rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * density(context) + 0.5f);
    }

    public static float dpToPxFloat(Context context, float dp) {
        return dp * density(context);
    }

    public static int spToPx(Context context, int sp) {
        return spToPx(context, (float) sp);
    }

    public static int spToPx(Context context, float sp) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, res.getDisplayMetrics()) + 0.5f);
    }

    /**
     * @param scaledDensity the display's scaled density (sp to px factor)
     */
    public static float spToPx(float sp, float scaledDensity) {
        return sp * scaledDensity;
    }

    public static float scaleTextSize(float textSize, float scale) {
        return textSize * scale;
    }

    /**
     * A size rounded to the nearest whole unit (for example a dp text size 13.6 becomes 14).
     */
    public static float roundSize(float size) {
        return Math.round(size);
    }


    /**
     * The colour with its alpha replaced by ratio (0..1) of full opacity.
     */
    public static int applyAlpha(float ratio, int color) {
        int alpha = Math.round(Math.max(0f, Math.min(1f, ratio)) * 255);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * The colour with its alpha replaced by alpha (0..255).
     */
    public static int applyAlpha(int alpha, int color) {
        return Color.argb(Math.max(0, Math.min(255, alpha)), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Mixes ratio (0..1) of overlay into base.
     */
    public static int blendColor(int base, int overlay, float ratio) {
        float inverse = 1f - ratio;
        int a = (int) (Color.alpha(base) * inverse + Color.alpha(overlay) * ratio);
        int r = (int) (Color.red(base) * inverse + Color.red(overlay) * ratio);
        int g = (int) (Color.green(base) * inverse + Color.green(overlay) * ratio);
        int b = (int) (Color.blue(base) * inverse + Color.blue(overlay) * ratio);
        return Color.argb(a, r, g, b);
    }

    /**
     * The text with the first occurrence of highlight drawn in color; the whole text stays plain
     * when highlight is not in it.
     */
    public static SpannableString getSpannableString(String text, String highlight, int color) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (text != null && highlight != null && !highlight.isEmpty()) {
            int start = text.indexOf(highlight);
            if (start >= 0) {
                spannable.setSpan(new ForegroundColorSpan(color), start, start + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    public static float measureTextWidth(String text, float textSize) {
        if (text == null) {
            return 0f;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }

    /**
     * The view drawn into a new bitmap, or null when it has no size yet.
     */
    public static Bitmap captureView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The width the view wants when nothing limits it, e.g. a popup's content before it is shown.
     */
    public static int getViewMeasuredWidth(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    /**
     * Makes the view visible.
     */
    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the view; it takes no space (GONE).
     */
    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Sets only the bottom padding of the view, in pixels.
     */
    public static void setViewPaddingBottom(View view, int bottom) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
        }
    }

    /**
     * Sets the view's layout width, in pixels; a view without layout params is left as it is.
     */
    public static void setViewWidth(View view, int width) {
        if (view != null && view.getLayoutParams() != null) {
            view.getLayoutParams().width = width;
            view.setLayoutParams(view.getLayoutParams());
        }
    }

    /**
     * Gives the views one width, the widest one's, so that a row of switches lines up; views
     * without layout params keep theirs.
     */
    public static void adjustViews(View[] views) {
        if (views == null) {
            return;
        }
        int maxWidth = 0;
        for (View view : views) {
            if (view != null) {
                maxWidth = Math.max(maxWidth, getViewMeasuredWidth(view));
            }
        }
        for (View view : views) {
            setViewWidth(view, maxWidth);
        }
    }

    /**
     * Sets the view's padding, in pixels, from {left, top, right, bottom}.
     */
    public static void setViewPadding(View view, int[] padding) {
        if (view != null && padding != null && padding.length >= 4) {
            view.setPadding(padding[0], padding[1], padding[2], padding[3]);
        }
    }

    /**
     * Sets the view's margins, in pixels, from {left, top, right, bottom}.
     */
    public static void setMargins(View view, int[] margins) {
        if (view != null && margins != null && margins.length >= 4
                && view.getLayoutParams() instanceof android.view.ViewGroup.MarginLayoutParams) {
            android.view.ViewGroup.MarginLayoutParams params = (android.view.ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(margins[0], margins[1], margins[2], margins[3]);
            view.setLayoutParams(params);
        }
    }

    /**
     * Gives the view the theme's borderless ripple, so a tap on it shows feedback.
     */
    public static void setTouchFeedback(View view) {
        if (view == null) {
            return;
        }
        TypedValue value = new TypedValue();
        if (view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, value, true)) {
            view.setBackgroundResource(value.resourceId);
        }
    }

    public static void expandTouchArea(View view) {
        if (view != null) {
            expandTouchArea(view, dpToPx(view.getContext(), DEFAULT_TOUCH_EXPAND_DP));
        }
    }

    /**
     * Widens the view's touch area by size pixels on each side, through its parent.
     */
    public static void expandTouchArea(final View view, final int size) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(() -> {
            Rect rect = new Rect();
            view.getHitRect(rect);
            rect.left -= size;
            rect.top -= size;
            rect.right += size;
            rect.bottom += size;
            parent.setTouchDelegate(new TouchDelegate(rect, view));
        });
    }

    public static Object getViewTag(View view, int key) {
        return view == null ? null : view.getTag(key);
    }

    /**
     * The tag stored under key on view or, failing that, on the nearest parent view that has one;
     * null when no view up the hierarchy holds it.
     */
    public static Object findTag(View view, int key) {
        View current = view;
        while (current != null) {
            Object tag = current.getTag(key);
            if (tag != null) {
                return tag;
            }
            current = current.getParent() instanceof View ? (View) current.getParent() : null;
        }
        return null;
    }

    public static void disableOverScroll(View view) {
        if (view != null) {
            view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    public static void disableItemAnimations(RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    /**
     * The app's list defaults: no over-scroll glow and no flashing on item changes.
     */
    public static void setupRecyclerView(RecyclerView recyclerView) {
        disableOverScroll(recyclerView);
        disableItemAnimations(recyclerView);
    }

    /**
     * True when called again within 500 ms of the last call that returned false.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * True for a click that is not a repeat within 500 ms of the last allowed one.
     */
    public static boolean isClickAllowed() {
        return !isFastClick();
    }

    /**
     * The same with its own interval in milliseconds.
     */
    public static boolean isClickAllowed(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < interval) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * Figures that change in place (price change, ratio) use fixed-width digits, so the text
     * does not shift as the numbers move.
     */
    public static void applyNumberStyle(android.widget.TextView view) {
        if (view == null) return;
        view.setFontFeatureSettings("tnum");
    }

    /**
     * Styles a label as a small tag: 10sp text in the theme's accent colour on a rounded tint of it.
     */
    public static void applyTagStyle(android.widget.TextView view) {
        Context context = view.getContext();
        int color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c609);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
        view.setPadding(dpToPx(context, 4f), dpToPx(context, 1f), dpToPx(context, 4f), dpToPx(context, 1f));
        view.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.applyAlphaRatio(0.1f, color), dpToPx(context, 2f)));
    }

    /**
     * Gives an icon view the same width and height, in pixels.
     */
    public static void setIconSize(View view, int size) {
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = size;
            params.height = size;
            view.setLayoutParams(params);
        }
    }
}

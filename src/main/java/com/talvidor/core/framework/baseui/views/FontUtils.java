/*
 * Turns a preferred size mode, read from PreferenceService.getFrequency, into pixel adjustments
 * for text sizes and spacing, and attaches typefaces, icon-font glyphs and sized spans to
 * TextViews. computeSize holds the size rules. adjustSize and applyScaledSize feed it the current
 * mode with a one-dp step, and TalvidorTextView reuses it through computeScaledSize with its own
 * offsets. Typefaces come from FontLoader by asset file name. When no PreferenceService is
 * registered, mode 1 is used.
 */
package com.talvidor.core.framework.baseui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.DensityUtils;

public class FontUtils {

    /**
     * One dp in pixels, computed once when the class loads; it is used as both the shrink offset
     * and the growth step.
     */
    public static float DEFAULT_SCALE = dpToPx(1);

    public static float adjustSize(float sz) {
        return computeSize(sz, DEFAULT_SCALE, DEFAULT_SCALE, getSizeMode());
    }

    /**
     * Modes 2, 0, 3 and 4 ignore the size; any other mode, including 1, shrinks by the size bands
     * below. With a density of 3 (offset and delta 3px) and sz 42px, mode 0 gives 33, mode 3 gives
     * 48, mode 4 gives 54 and mode 1 gives 36.
     */
    public static float computeSize(float sz, float offset, float delta, int mode) {
        if (mode == 2) {
            return sz;
        } else if (mode == 0) {
            return sz - offset - offset - offset;
        } else if (mode == 3) {
            return sz + delta * 2;
        } else if (mode == 4) {
            return sz + delta * 4;
        }

        // The bands use TalvidorTextView's dp constants: a size of at least 14dp loses two
        // offsets, a size above 12dp loses one, and 12dp or less is unchanged.
        if (sz >= TalvidorTextView.TEXT_SIZE_14) {
            return sz - offset - offset;
        } else if (sz > TalvidorTextView.TEXT_SIZE_12) {
            return sz - offset;
        } else {
            return sz;
        }
    }

    /**
     * Unlike computeSize, mode 2 already grows here by one dp; modes 0 and 1 and any unknown mode
     * return the input unchanged.
     */
    public static float adjustSpacing(float sz)
    {
        int mode = getSizeMode();
        if (mode == 2)
        {
            return sz + DEFAULT_SCALE;
        }
        if (mode == 3)
        {
            return sz + DEFAULT_SCALE * 2;
        }
        if (mode == 4)
        {
            return sz + DEFAULT_SCALE * 4;
        }
        return sz;
    }

    /**
     * Reads the view's current pixel size, so each further call scales the already adjusted size
     * again.
     */
    public static void applyFontSize(TextView et) {
        applyScaledSize(et, et.getTextSize());
    }

    /**
     * The size is set in pixels; when the view is a TalvidorTextView, its setTextSize override
     * also clears its size caches.
     */
    public static void applyScaledSize(TextView et, float sz) {
        if (et == null) return;

        et.setTextSize(TypedValue.COMPLEX_UNIT_PX, computeSize(sz, DEFAULT_SCALE, DEFAULT_SCALE, getSizeMode()));
    }

    public static void applyRegularTypeface(TextView et) {
        if (et == null) return;
        et.setTypeface(getRegularTypeface(et.getContext()));
    }

    public static Typeface getRegularTypeface(Context ctx) {
        return FontLoader.loadTypeface("OpenSansRegular.ttf", ctx);
    }

    public static Typeface getSemiBoldTypeface(Context ctx) {
        return FontLoader.loadTypeface("OpenSans-SemiBold.ttf", ctx);
    }

    public static Typeface getBoldTypeface(Context ctx) {
        return FontLoader.loadTypeface("OpenSans-Bold.ttf", ctx);
    }

    public static Typeface getExtraBoldItalicTypeface(Context ctx) {
        return FontLoader.loadTypeface("OpenSans-ExtraBoldItalic.ttf", ctx);
    }

    public static Typeface getDefaultTypeface(Context ctx) {
        return getRegularTypeface(ctx);
    }

    /**
     * The mode is read on each call, so a changed preference affects the next computation without
     * any cache here.
     */
    public static int getSizeMode() {
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        if (preferenceService == null) return 1;
        return preferenceService.getFrequency();
    }

    public static int dpToPx(float dpValue) {
        return DensityUtils.dpToPx(dpValue);
    }

   /**
    * Only null input gives null; a blank string comes back as an empty string.
    */
   public static String trimToNull(String str) {
       return (str != null) ? str.trim() : null;
    }

    public static void appendIconFont(TextView et, int iconStringId) {
        appendIconFontColored(et, iconStringId, 0);
    }

    /**
     * An iconColor of 0 adds no colour span, so the glyph keeps the view's text colour. Any
     * failure, including a null view or a missing string, is printed and nothing is appended.
     */
    public static void appendIconFontColored(TextView et, int iconStringId, int iconColor) {
        try {

            Typeface typeFace = FontLoader.loadTypeface("iconfont.ttf", et.getContext());
            SpannableString chars = new SpannableString(et.getContext().getResources().getString (iconStringId));
            chars.setSpan(new CustomTypefaceSpan("", typeFace), 0, chars.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (iconColor != 0) {
                chars.setSpan(new ForegroundColorSpan(iconColor), 0, chars.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            et.append(chars);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void highlightText(TextView et, String target, int txtSize, String sign) {
        SpannableString spannableString = new SpannableString(target);

        // Only the first occurrence of sign is resized. A zero size, an empty sign or a sign that
        // is not found leaves the text plain, and the text is still set on the view.
        if (txtSize != 0 && !TextUtils.isEmpty(sign)) {
            try{
                TextSizeSpan textSizeSpan = new TextSizeSpan(txtSize);
                int signIndex = target.indexOf(sign);
                if (signIndex>=0) {
                    spannableString.setSpan(textSizeSpan,signIndex,signIndex+sign.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        et.setText(spannableString);
    }
}

/*
 * Creates PaperTradingGuide fragments with their settings packed into the fragment arguments, and
 * later copies those settings back onto the fragment. newInstance builds the Bundle through
 * getBundleFrom. The mask item and indicator flag are stored as Serializable and the highlight
 * Rect as Parcelable, each only when non-null. bind must run after the arguments are set. It reads
 * each key back and calls the matching setter, so absent values leave the fragment's own defaults
 * untouched.
 */
package com.talvidor.accountmodule.feature.guide;

import android.graphics.Rect;
import android.os.Bundle;

import com.talvidor.commonmodule.views.mask.MaskItem2;

public final class PaperTradingGuideLauncher {
    public static final String MASK_ITEM_INTENT_KEY = "com.talvidor.accountmodule.feature.guide.maskItemIntentKey";
    public static final String STROKE_RECT_INTENT_KEY = "com.talvidor.accountmodule.feature.guide.strokeRectIntentKey";
    public static final String SHOW_INDICATOR_INTENT_KEY = "com.talvidor.accountmodule.feature.guide.showIndicatorIntentKey";


    public static void bind(PaperTradingGuide injectableFragment) {
        Bundle extras = injectableFragment.getArguments();
        // A fragment created without arguments, rather than through newInstance, keeps all its
        // defaults.
        if (extras == null) {
            return;
        }
        // The containsKey and non-null checks together skip keys that were never written, so these
        // setters never receive null from here.
        if (extras.containsKey(MASK_ITEM_INTENT_KEY) && extras.getSerializable(MASK_ITEM_INTENT_KEY) != null) {
            injectableFragment.setMaskItem((MaskItem2) extras.getSerializable(MASK_ITEM_INTENT_KEY));
        }
        if (extras.containsKey(SHOW_INDICATOR_INTENT_KEY) && extras.getSerializable(SHOW_INDICATOR_INTENT_KEY) != null) {
            injectableFragment.setShowIndicator((Boolean) extras.getSerializable(SHOW_INDICATOR_INTENT_KEY));
        }
        // The rect stored under STROKE_RECT_INTENT_KEY is the holeRect given to newInstance and is
        // delivered through setHighlightRect.
        if (extras.containsKey(STROKE_RECT_INTENT_KEY) && extras.getParcelable(STROKE_RECT_INTENT_KEY) != null) {
            injectableFragment.setHighlightRect((Rect) extras.getParcelable(STROKE_RECT_INTENT_KEY));
        }
    }

    public static PaperTradingGuide newInstance(MaskItem2 maskItem, Boolean showIndicator, Rect holeRect) {
        PaperTradingGuide paperTradingGuide = new PaperTradingGuide();
        paperTradingGuide.setArguments(PaperTradingGuideLauncher.getBundleFrom(maskItem, showIndicator, holeRect));
        return paperTradingGuide;
    }

    public static Bundle getBundleFrom(MaskItem2 maskItem, Boolean showIndicator, Rect holeRect) {
        Bundle intent = new Bundle();
        if (maskItem != null) {
            intent.putSerializable(MASK_ITEM_INTENT_KEY, maskItem);
        }

        if (showIndicator != null) {
            intent.putSerializable(SHOW_INDICATOR_INTENT_KEY, showIndicator);
        }

        if (holeRect != null) {
            intent.putParcelable(STROKE_RECT_INTENT_KEY, holeRect);
        }
        return intent;
    }

    public static PaperTradingGuide newInstance(MaskItem2 maskItem, Boolean showIndicator) {
        PaperTradingGuide paperTradingGuide = new PaperTradingGuide();
        paperTradingGuide.setArguments(PaperTradingGuideLauncher.getBundleFrom(maskItem, showIndicator));
        return paperTradingGuide;
    }

    /**
     * Same as the three-argument form without the rect, so bind leaves the fragment's highlight
     * rect as it was.
     */
    public static Bundle getBundleFrom(MaskItem2 maskItem, Boolean showIndicator) {
        Bundle intent = new Bundle();
        if (maskItem != null) {
            intent.putSerializable(MASK_ITEM_INTENT_KEY, maskItem);
        }

        if (showIndicator != null) {
            intent.putSerializable(SHOW_INDICATOR_INTENT_KEY, showIndicator);
        }
        return intent;
    }

}

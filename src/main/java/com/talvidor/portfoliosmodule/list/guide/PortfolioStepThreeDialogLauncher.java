package com.talvidor.portfoliosmodule.list.guide;

import android.os.Bundle;

import com.talvidor.commonmodule.views.mask.MaskItem;

/**
 * Builds and reads the argument Bundle for PortfolioStepThreeDialog from a flag and an optional
 * MaskItem.
 */
public final class PortfolioStepThreeDialogLauncher {

    /**
     * Bind all value that in bundle to object attribute field.
     *
     * @param target Target object that you declare fields to receive route info.
     */
    public static void bind(PortfolioStepThreeDialog target) {
        Bundle bundle = target.getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey(FULL_SCREEN_INTENT_KEY)) {
            // In this dialog the full-screen key drives setDismissOnTouch, not setFullScreen. The
            // fullscreen argument therefore decides touch dismissal.
            target.setDismissOnTouch(bundle.getBoolean(FULL_SCREEN_INTENT_KEY));
        }
        if (bundle.containsKey(MASK_ITEM_INTENT_KEY) && bundle.getSerializable(MASK_ITEM_INTENT_KEY) != null) {
            target.setMaskItem((com.talvidor.commonmodule.views.mask.MaskItem) bundle.getSerializable(MASK_ITEM_INTENT_KEY));
        }
    }

    /**
     * Create a instance with param data.
     */
    public final static PortfolioStepThreeDialog newInstance(boolean fullscreen, MaskItem maskItem) {
        PortfolioStepThreeDialog ins = new PortfolioStepThreeDialog();
        ins.setArguments(getBundleFrom(fullscreen, maskItem));
        return ins;
    }

    /**
     * Get intent data which build from params.
     */
    public final static Bundle getBundleFrom(boolean fullscreen, MaskItem maskItem) {
        Bundle bundle = new Bundle();
        // The flag is always written by this overload, even when maskItem is null.
        bundle.putBoolean(FULL_SCREEN_INTENT_KEY, fullscreen);
        if (maskItem != null) {
            bundle.putSerializable(MASK_ITEM_INTENT_KEY, maskItem);
        }
        return bundle;
    }

    public final static String FULL_SCREEN_INTENT_KEY = "com.talvidor.portfoliosmodule.list.guide.fullScreenIntentKey";

    public final static String MASK_ITEM_INTENT_KEY = "com.talvidor.portfoliosmodule.list.guide.maskItemIntentKey";

    /**
     * Create a instance with param data.
     */
    public final static PortfolioStepThreeDialog newInstance(MaskItem maskItem) {
        // No flag is written, so bind leaves the dismiss-on-touch setting at the dialog default.
        PortfolioStepThreeDialog ins = new PortfolioStepThreeDialog();
        ins.setArguments(getBundleFrom(maskItem));
        return ins;
    }

    /**
     * Get intent data which build from params.
     */
    public final static Bundle getBundleFrom(MaskItem maskItem) {
        Bundle bundle = new Bundle();
        if (maskItem != null) {
            bundle.putSerializable(MASK_ITEM_INTENT_KEY, maskItem);
        }
        return bundle;
    }
}

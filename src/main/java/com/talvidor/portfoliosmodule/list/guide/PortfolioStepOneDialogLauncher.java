package com.talvidor.portfoliosmodule.list.guide;

import android.os.Bundle;

import com.talvidor.commonmodule.views.mask.MaskItem2;

/**
 * Builds and reads the argument Bundle for PortfolioStepOneDialog. It carries only the full-screen
 * flag and a MaskItem2, with no step key.
 */
public final class PortfolioStepOneDialogLauncher {

    /**
     * Bind all value that in bundle to object attribute field.
     *
     * @param target Target object that you declare fields to receive route info.
     */
    public static void bind(PortfolioStepOneDialog target) {
        Bundle bundle = target.getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey(FULL_SCREEN_INTENT_KEY)) {
            // The flag is applied only when present. The single-argument factory omits it and
            // leaves the dialog default.
            target.setFullScreen(bundle.getBoolean(FULL_SCREEN_INTENT_KEY));
        }
        if (bundle.containsKey(MASK_ITEM_INTENT_KEY) && bundle.getSerializable(MASK_ITEM_INTENT_KEY) != null) {
            // The cast expects the MaskItem2 that getBundleFrom in this class stores.
            target.setMaskItem((com.talvidor.commonmodule.views.mask.MaskItem2) bundle.getSerializable(MASK_ITEM_INTENT_KEY));
        }
    }

    /**
     * Create a instance with param data.
     */
    public final static PortfolioStepOneDialog newInstance(boolean cancelable, MaskItem2 maskItem) {
        PortfolioStepOneDialog ins = new PortfolioStepOneDialog();
        ins.setArguments(getBundleFrom(cancelable, maskItem));
        return ins;
    }

    /**
     * Get intent data which build from params.
     */
    public final static Bundle getBundleFrom(boolean cancelable, MaskItem2 maskItem) {
        Bundle bundle = new Bundle();
        // The cancelable argument is written under the full-screen key and read back through
        // setFullScreen.
        bundle.putBoolean(FULL_SCREEN_INTENT_KEY, cancelable);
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
    public final static PortfolioStepOneDialog newInstance(MaskItem2 maskItem) {
        // No flag is written here, so bind never calls setFullScreen for this instance.
        PortfolioStepOneDialog ins = new PortfolioStepOneDialog();
        ins.setArguments(getBundleFrom(maskItem));
        return ins;
    }

    /**
     * Get intent data which build from params.
     */
    public final static Bundle getBundleFrom(MaskItem2 maskItem) {
        Bundle bundle = new Bundle();
        if (maskItem != null) {
            bundle.putSerializable(MASK_ITEM_INTENT_KEY, maskItem);
        }
        return bundle;
    }
}

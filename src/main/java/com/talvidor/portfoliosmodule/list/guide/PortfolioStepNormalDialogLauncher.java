/*
 * Packs the arguments for PortfolioStepNormalDialog into a Bundle and later unpacks them back onto
 * the dialog. newInstance creates the dialog and attaches the bundle built by the matching
 * getBundleFrom overload. bind is called on a dialog that already exists: it reads getArguments
 * and calls setFullScreen, setMaskItem and setStep for each key found. The three key constants are
 * the only link between writing and reading, so a key renamed on one side must be renamed on the
 * other.
 */
package com.talvidor.portfoliosmodule.list.guide;

import android.os.Bundle;

import com.talvidor.commonmodule.views.mask.MaskItem;

public final class PortfolioStepNormalDialogLauncher {

    /**
     * Bind all value that in bundle to object attribute field.
     *
     * @param target Target object that you declare fields to receive route info.
     */
    public static void bind(PortfolioStepNormalDialog target) {
        // If no arguments were ever attached, for example when the dialog was built with a plain
        // constructor, bind returns early and leaves every field at its default.
        Bundle bundle = target.getArguments();
        if (bundle == null) {
            return;
        }
        // The containsKey check matters for the boolean, because getBoolean would return false for
        // a missing key. Bundles from the two-argument getBundleFrom have no such key, so bind
        // leaves fullScreen unchanged for them.
        if (bundle.containsKey(FULL_SCREEN_INTENT_KEY)) {
            target.setFullScreen(bundle.getBoolean(FULL_SCREEN_INTENT_KEY));
        }
        if (bundle.containsKey(MASK_ITEM_INTENT_KEY) && bundle.getSerializable(MASK_ITEM_INTENT_KEY) != null) {
            target.setMaskItem((com.talvidor.commonmodule.views.mask.MaskItem) bundle.getSerializable(MASK_ITEM_INTENT_KEY));
        }
        if (bundle.containsKey(STEP_INTENT_KEY) && bundle.getSerializable(STEP_INTENT_KEY) != null) {
            target.setStep((com.talvidor.portfoliosmodule.list.guide.PortfolioGuideStep) bundle.getSerializable(STEP_INTENT_KEY));
        }
    }

    /**
     * Create a instance with param data.
     */
    public final static PortfolioStepNormalDialog newInstance(boolean cancelable, MaskItem maskItem, PortfolioGuideStep step) {
        PortfolioStepNormalDialog ins = new PortfolioStepNormalDialog();
        ins.setArguments(getBundleFrom(cancelable, maskItem, step));
        return ins;
    }

    /**
     * Get intent data which build from params.
     */
    public final static Bundle getBundleFrom(boolean cancelable, MaskItem maskItem, PortfolioGuideStep step) {
        Bundle bundle = new Bundle();
        // The boolean is always written, even when false, so bind always calls setFullScreen for
        // bundles made by this overload.
        bundle.putBoolean(FULL_SCREEN_INTENT_KEY, cancelable);
        if (maskItem != null) {
            bundle.putSerializable(MASK_ITEM_INTENT_KEY, maskItem);
        }
        if (step != null) {
            bundle.putSerializable(STEP_INTENT_KEY, step);
        }
        return bundle;
    }

    public final static String FULL_SCREEN_INTENT_KEY = "com.talvidor.portfoliosmodule.list.guide.fullScreenIntentKey";

    public final static String MASK_ITEM_INTENT_KEY = "com.talvidor.portfoliosmodule.list.guide.maskItemIntentKey";

    public final static String STEP_INTENT_KEY = "com.talvidor.portfoliosmodule.list.guide.stepIntentKey";

    /**
     * Create a instance with param data.
     */
    public final static PortfolioStepNormalDialog newInstance(MaskItem maskItem, PortfolioGuideStep step) {
        PortfolioStepNormalDialog ins = new PortfolioStepNormalDialog();
        ins.setArguments(getBundleFrom(maskItem, step));
        return ins;
    }

    /**
     * Get intent data which build from params.
     */
    public final static Bundle getBundleFrom(MaskItem maskItem, PortfolioGuideStep step) {
        // Unlike the three-argument overload, this one writes no FULL_SCREEN_INTENT_KEY entry, and
        // null arguments are skipped, so the bundle can be empty.
        Bundle bundle = new Bundle();
        if (maskItem != null) {
            bundle.putSerializable(MASK_ITEM_INTENT_KEY, maskItem);
        }
        if (step != null) {
            bundle.putSerializable(STEP_INTENT_KEY, step);
        }
        return bundle;
    }
}

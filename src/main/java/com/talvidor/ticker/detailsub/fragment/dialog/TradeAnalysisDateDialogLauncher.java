package com.talvidor.ticker.detailsub.fragment.dialog;

import android.os.Bundle;

import java.util.ArrayList;

public final class TradeAnalysisDateDialogLauncher {
    public final static String SELECTED_INDEX_INTENT_KEY = "com.talvidor.ticker.detailsub.fragment.dialog.selectedIndexIntentKey";
    public final static String TITLES_INTENT_KEY = "com.talvidor.ticker.detailsub.fragment.dialog.titlesIntentKey";

    /**
     * bind the selected position and the dates from the arguments to the dialog
     *
     * @param fragmentTarget actual type is {@link TradeAnalysisDateDialog}
     */
    public static void bind(TradeAnalysisDateDialog fragmentTarget) {
        Bundle argsBundle = fragmentTarget.getArguments();
        if (null == argsBundle) {
            return;
        }

        // Each key is applied only when present, so a bundle lacking one leaves the dialog's
        // current value for it untouched.
        if (argsBundle.containsKey(SELECTED_INDEX_INTENT_KEY)) {
            fragmentTarget.setSelectedPosition(argsBundle.getInt(SELECTED_INDEX_INTENT_KEY));
        }
        if (argsBundle.containsKey(TITLES_INTENT_KEY)) {
            // A null list under the key stops binding before setDates. The selected position was
            // bound just above, so it still applies.
            if (null == argsBundle.getStringArrayList(TITLES_INTENT_KEY)) {
                return;
            }
            fragmentTarget.setDates(argsBundle.getStringArrayList(TITLES_INTENT_KEY));
        }

    }

    /**
     * factory method
     *
     * @return a {@link TradeAnalysisDateDialog} instance
     */
    public static TradeAnalysisDateDialog newInstance(int selectedPosition, ArrayList<String> dates) {
        TradeAnalysisDateDialog fragment = new TradeAnalysisDateDialog();
        fragment.setArguments(getBundleFrom(selectedPosition, dates));
        return fragment;
    }

    /**
     * merge parameters into a {@link Bundle}
     *
     * @return a bundle filled all parameters
     */
    public static Bundle getBundleFrom(int selectedPosition, ArrayList<String> dates) {
        Bundle argsBundle = new Bundle();
        argsBundle.putInt(SELECTED_INDEX_INTENT_KEY, selectedPosition);
        // Null dates omit the key entirely, so bind skips setDates instead of receiving null.
        if (dates != null) {
            argsBundle.putStringArrayList(TITLES_INTENT_KEY, dates);
        }
        return argsBundle;
    }
}

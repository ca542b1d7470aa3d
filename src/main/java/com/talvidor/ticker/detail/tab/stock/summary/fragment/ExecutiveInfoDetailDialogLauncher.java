/*
 * Builds and reads the argument bundle of an ExecutiveInfoDetailDialog, which carries a selected
 * position and an executive list. newInstance packs the values through getBundleFrom, and bind,
 * called with the dialog, copies each value back through its setters.
 */
package com.talvidor.ticker.detail.tab.stock.summary.fragment;

import android.os.Bundle;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.ExecutiveInfo;

import java.util.ArrayList;

public final class ExecutiveInfoDetailDialogLauncher {
    /**
     * The key strings are shared by getBundleFrom and bind, so a value written under one is read
     * back under the same key.
     */
    public static final String POSITION_INTENT_KEY = "com.talvidor.ticker.detail.tab.stock.summary.fragment.positionIntentKey";
    public static final String EXECUTIVES_INTENT_KEY = "com.talvidor.ticker.detail.tab.stock.summary.fragment.executivesIntentKey";

    /**
     * Returns without touching the dialog when it has no arguments. Each value is set only when
     * its key is present, so a bundle without the list leaves the dialog's current executives
     * unchanged.
     */
    public static void bind(ExecutiveInfoDetailDialog target) {
        Bundle bundle = target.getArguments();

        if(bundle == null) {
            return;
        }

        if(bundle.containsKey(POSITION_INTENT_KEY)) {
            target.setSelectedPosition(bundle.getInt(POSITION_INTENT_KEY));
        }

        // getBundleFrom omits the key for a null list, and the null check also skips a key stored
        // with a null value.
        if(bundle.containsKey(EXECUTIVES_INTENT_KEY) && bundle.getSerializable(EXECUTIVES_INTENT_KEY) != null) {
            //noinspection unchecked
            target.setExecutives((ArrayList<ExecutiveInfo>) bundle.getSerializable(EXECUTIVES_INTENT_KEY));
        }
    }

    public static ExecutiveInfoDetailDialog newInstance(int selectedPosition, ArrayList<ExecutiveInfo> executives) {
        ExecutiveInfoDetailDialog fragment = new ExecutiveInfoDetailDialog();

        fragment.setArguments(getBundleFrom(selectedPosition, executives));

        return fragment;
    }

    public static Bundle getBundleFrom(int selectedPosition, ArrayList<ExecutiveInfo> executives) {
        Bundle bundle = new Bundle();

        // The position is written every time, so a dialog made by newInstance always gets
        // setSelectedPosition on bind.
        bundle.putInt(POSITION_INTENT_KEY, selectedPosition);

        if(executives != null) {
            bundle.putSerializable(EXECUTIVES_INTENT_KEY, executives);
        }

        return bundle;
    }
}

/*
 * Builds ShortSellGuideDialog instances that carry their inputs in an argument Bundle, and later
 * reads that Bundle back into the dialog. newInstance calls getBundleFrom to store the account and
 * the short-stock flag under two fixed keys. bind, run against the dialog, restores them through
 * its setters. Both sides must use the same keys and types, or the values silently stay unset.
 */
package com.talvidor.library.broker.wbhk.home.shortsell;

import android.os.Bundle;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

/**
 * Launcher for ShortSellGuideDialog
 */
public final class ShortSellGuideDialogLauncher {

    public static final String ACCOUNT_INFO_INTENT_KEY = "account_info";
    public static final String IS_SHORT_STOCK_INTENT_KEY = "is_short_stock";

    // Copies the dialog's arguments into its fields.
    public static void bind(final ShortSellGuideDialog target) {
        final Bundle bundle = target.getArguments();
        // A dialog created without arguments keeps its current field values.
        if (bundle == null) {
            return;
        }

        // getBundleFrom never writes a null value, so a missing key leaves the setter uncalled
        // instead of passing null.
        if (bundle.containsKey(ACCOUNT_INFO_INTENT_KEY) && bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY) != null) {
            target.setAccountInfo((AccountInfo) bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY));
        }
        if (bundle.containsKey(IS_SHORT_STOCK_INTENT_KEY) && bundle.getSerializable(IS_SHORT_STOCK_INTENT_KEY) != null) {
            target.setShortStock((Boolean) bundle.getSerializable(IS_SHORT_STOCK_INTENT_KEY));
        }
    }

    public static ShortSellGuideDialog newInstance(AccountInfo mAccountInfo, Boolean isShortStock) {
        final ShortSellGuideDialog target = new ShortSellGuideDialog();
        target.setArguments(getBundleFrom(mAccountInfo, isShortStock));
        return target;
    }

    /**
     * Null inputs are skipped rather than stored, so an empty Bundle is valid and bind then sets
     * nothing.
     */
    public static Bundle getBundleFrom(AccountInfo mAccountInfo, Boolean isShortStock) {
        final Bundle bundle = new Bundle();
        if (mAccountInfo != null) {
            bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, mAccountInfo);
        }
        if (isShortStock != null) {
            bundle.putSerializable(IS_SHORT_STOCK_INTENT_KEY, isShortStock);
        }

        return bundle;
    }
}

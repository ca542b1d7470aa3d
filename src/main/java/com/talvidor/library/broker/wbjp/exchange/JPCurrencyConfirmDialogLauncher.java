/*
 * Builds and restores the arguments of a JPCurrencyConfirmDialog through a Bundle. newInstance
 * creates the dialog and attaches a bundle from getBundleFrom. bind, called with that dialog,
 * copies each value present back into it through its setters. Both paths share the key constants,
 * so a value written under one key is read back only under that same key.
 */
package com.talvidor.library.broker.wbjp.exchange;

import android.os.Bundle;

import java.math.BigDecimal;

public final class JPCurrencyConfirmDialogLauncher {
    public static final String BROKER_ID_INTENT_KEY = "com.talvidor.library.broker.wbjp.exchange.brokerIdIntentKey";
    public static final String M_SOURCE_CURRENCY_ID_INTENT_KEY = "com.talvidor.library.broker.wbjp.exchange.mSourceCurrencyIdIntentKey";
    public static final String M_TARGET_CURRENCY_ID_INTENT_KEY = "com.talvidor.library.broker.wbjp.exchange.mTargetCurrencyIdIntentKey";
    public static final String M_FROM_AMOUNT_INTENT_KEY = "com.talvidor.library.broker.wbjp.exchange.mFromAmountIntentKey";
    public static final String M_TO_AMOUNT_INTENT_KEY = "com.talvidor.library.broker.wbjp.exchange.mToAmountIntentKey";
    public static final String M_SHOW_RATE_INTENT_KEY = "com.talvidor.library.broker.wbjp.exchange.mShowRateIntentKey";
    public static final String M_SERVER_RATE_INTENT_KEY = "com.talvidor.library.broker.wbjp.exchange.mServerRateIntentKey";
    public static final String M_SIGNATURE_INTENT_KEY = "com.talvidor.library.broker.wbjp.exchange.mSignatureIntentKey";

    /**
     * Returns at once when the dialog has no arguments, so no setter is called.
     */
    public static void bind(JPCurrencyConfirmDialog dialogFragment) {
        final Bundle bundle = dialogFragment.getArguments();
        if (bundle == null) {
            return;
        }
        // The int under BROKER_ID_INTENT_KEY is the sourceCurrency argument given to
        // getBundleFrom, and it is restored through setSourceCurrency.
        if (bundle.containsKey(BROKER_ID_INTENT_KEY)) {
            dialogFragment.setSourceCurrency(bundle.getInt(BROKER_ID_INTENT_KEY));
        }
        // getBundleFrom writes all three int keys unconditionally, so these setters run for any
        // bundle it built.
        if (bundle.containsKey(M_SOURCE_CURRENCY_ID_INTENT_KEY)) {
            dialogFragment.setFromCurrency(bundle.getInt(M_SOURCE_CURRENCY_ID_INTENT_KEY));
        }
        if (bundle.containsKey(M_TARGET_CURRENCY_ID_INTENT_KEY)) {
            dialogFragment.setToCurrency(bundle.getInt(M_TARGET_CURRENCY_ID_INTENT_KEY));
        }
        // Nullable values are written only when non-null, so these checks skip the setters for
        // values the caller left null.
        if (bundle.containsKey(M_FROM_AMOUNT_INTENT_KEY) && bundle.getString(M_FROM_AMOUNT_INTENT_KEY) != null) {
            dialogFragment.setFromAmount(bundle.getString(M_FROM_AMOUNT_INTENT_KEY));
        }
        if (bundle.containsKey(M_TO_AMOUNT_INTENT_KEY) && bundle.getString(M_TO_AMOUNT_INTENT_KEY) != null) {
            dialogFragment.setToAmount(bundle.getString(M_TO_AMOUNT_INTENT_KEY));
        }
        // The rate is stored as a Serializable and cast back to BigDecimal. Any other type under
        // this key would throw ClassCastException.
        if (bundle.containsKey(M_SHOW_RATE_INTENT_KEY) && bundle.getSerializable(M_SHOW_RATE_INTENT_KEY) != null) {
            dialogFragment.setShowRate((BigDecimal) bundle.getSerializable(M_SHOW_RATE_INTENT_KEY));
        }
        if (bundle.containsKey(M_SERVER_RATE_INTENT_KEY) && bundle.getString(M_SERVER_RATE_INTENT_KEY) != null) {
            dialogFragment.setServerRate(bundle.getString(M_SERVER_RATE_INTENT_KEY));
        }
        if (bundle.containsKey(M_SIGNATURE_INTENT_KEY) && bundle.getString(M_SIGNATURE_INTENT_KEY) != null) {
            dialogFragment.setSignature(bundle.getString(M_SIGNATURE_INTENT_KEY));
        }
    }

    /**
     * sourceCurrency, fromCurrency and toCurrency are all ints, so swapping them still compiles
     * but stores the wrong ids.
     */
    public static JPCurrencyConfirmDialog newInstance(int sourceCurrency, int fromCurrency, int toCurrency, String fromAmount, String toAmount
            , BigDecimal showRate, String serverRate, String signature) {
        JPCurrencyConfirmDialog dialogFragment = new JPCurrencyConfirmDialog();
        final Bundle bundle = getBundleFrom(sourceCurrency, fromCurrency, toCurrency, fromAmount, toAmount, showRate, serverRate, signature);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    public static Bundle getBundleFrom(int sourceCurrency, int fromCurrency, int toCurrency, String fromAmount, String toAmount
            , BigDecimal showRate, String serverRate, String signature) {
        Bundle bundle = new Bundle();
        bundle.putInt(BROKER_ID_INTENT_KEY, sourceCurrency);
        bundle.putInt(M_SOURCE_CURRENCY_ID_INTENT_KEY, fromCurrency);
        bundle.putInt(M_TARGET_CURRENCY_ID_INTENT_KEY, toCurrency);
        // A missing value is marked by an absent key rather than a null entry, and bind then
        // leaves that field untouched.
        if (fromAmount != null) {
            bundle.putString(M_FROM_AMOUNT_INTENT_KEY, fromAmount);
        }
        if (toAmount != null) {
            bundle.putString(M_TO_AMOUNT_INTENT_KEY, toAmount);
        }
        if (showRate != null) {
            bundle.putSerializable(M_SHOW_RATE_INTENT_KEY, showRate);
        }
        if (serverRate != null) {
            bundle.putString(M_SERVER_RATE_INTENT_KEY, serverRate);
        }
        if (signature != null) {
            bundle.putString(M_SIGNATURE_INTENT_KEY, signature);
        }
        return bundle;
    }
}

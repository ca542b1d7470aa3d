/*
 * Builds and reads the argument Bundle for CurrencySelectDialog. newInstance packs the preselected
 * currency and the currency list under two fixed keys, and bind later copies them back onto the
 * dialog. Null values are never written, and bind skips keys that are absent or null, so the
 * dialog keeps its own values for those.
 */
package com.talvidor.library.broker.wbhk.exchange.dialog;

import android.os.Bundle;

import java.util.ArrayList;

public final class CurrencySelectDialogLauncher {
    /**
     * getBundleFrom and bind must use the same key strings. If the two drift apart, bind silently
     * restores nothing.
     */
    public static final String M_CUR_SELECT_CURRENCY_INTENT_KEY = "com.talvidor.library.broker.wbhk.exchange.dialog.mCurSelectCurrencyIntentKey";
    public static final String M_DATAS_INTENT_KEY = "com.talvidor.library.broker.wbhk.exchange.dialog.mDatasIntentKey";

    public static void bind(CurrencySelectDialog dialog) {
        Bundle params = dialog.getArguments();
        // A dialog created without newInstance may have no arguments; nothing is then applied.
        if(params == null){
            return;
        }

        if ( params.containsKey(M_CUR_SELECT_CURRENCY_INTENT_KEY) && params.getString(M_CUR_SELECT_CURRENCY_INTENT_KEY) != null ) {
            dialog.setSelectedCurrency(params.getString(M_CUR_SELECT_CURRENCY_INTENT_KEY));
        }

        if ( params.containsKey(M_DATAS_INTENT_KEY) && params.getStringArrayList(M_DATAS_INTENT_KEY) != null ) {
            dialog.setCurrencies(params.getStringArrayList(M_DATAS_INTENT_KEY));
        }

    }

    public static android.os.Bundle getBundleFrom(String curSelectCurrency, ArrayList<String> datas){
        Bundle bundle = new Bundle();

        if( curSelectCurrency != null ){
            bundle.putString(M_CUR_SELECT_CURRENCY_INTENT_KEY, curSelectCurrency);
        }
        if( datas != null ){
            bundle.putStringArrayList(M_DATAS_INTENT_KEY, datas);
        }

        return bundle;
    }

    public static CurrencySelectDialog newInstance(String curSelectCurrency, ArrayList<String> datas) {
        CurrencySelectDialog fragment = new CurrencySelectDialog();
        // The values go in as arguments rather than constructor parameters because Android
        // recreates fragments through the no-argument constructor, and only the arguments Bundle
        // carries over.
        fragment.setArguments(getBundleFrom(curSelectCurrency, datas));
        return fragment;
    }

}

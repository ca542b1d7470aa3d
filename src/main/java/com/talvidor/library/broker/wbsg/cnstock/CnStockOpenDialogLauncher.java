/*
 * Packs an AccountInfo into a fragment arguments Bundle when a CnStockOpenDialog is created, and
 * reads it back later. newInstance sets the arguments that getBundleFrom builds. bind, called on
 * the dialog once its arguments exist, passes the stored account to setAccountInfo. Both sides use
 * the single key BROKER_INTENT_KEY.
 */
package com.talvidor.library.broker.wbsg.cnstock;

import android.os.Bundle;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class CnStockOpenDialogLauncher {
    public static final String BROKER_INTENT_KEY = "com.talvidor.library.broker.wbsg.cnstock.brokerIntentKey";

    public static void bind(CnStockOpenDialog t) {
        Bundle extras = t.getArguments();
        if (extras == null) {
            return;
        }
        if (extras.containsKey(BROKER_INTENT_KEY) && extras.getSerializable(BROKER_INTENT_KEY)!=null) {
            t.setAccountInfo((AccountInfo) extras.getSerializable(BROKER_INTENT_KEY));
        }
    }

    public static CnStockOpenDialog newInstance(AccountInfo accountInfo){
        CnStockOpenDialog cnStockOpenDialog = new CnStockOpenDialog();
        Bundle bundle=getBundleFrom(accountInfo);
        cnStockOpenDialog.setArguments(bundle);
        return cnStockOpenDialog;
    }

    public static Bundle getBundleFrom(AccountInfo accountInfo) {
        Bundle bundle = new Bundle();
        // A null accountInfo leaves the key absent, so bind later leaves the dialog's account
        // untouched.
        if(accountInfo!=null)
            bundle.putSerializable(BROKER_INTENT_KEY,accountInfo);
        return bundle;
    }
}

/*
 * Builds and reads the Intent that opens IpoOrderCreateSuccessfulActivity, carrying the confirm
 * params and account info as serializable extras under the two fixed keys below. getIntentFrom and
 * startActivity write the extras on the calling side, and bind reads them back inside the started
 * activity.
 */
package com.talvidor.library.broker.talvidor.ipo.result;

import android.content.Context;
import android.content.Intent;

import com.talvidor.library.broker.talvidor.ipo.dialog.IPOConfirmParams;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class IpoOrderCreateSuccessfulActivityLauncher {

    public static final String PARAMS_INTENT_KEY = "com.talvidor.library.broker.talvidor.ipo.result.paramsIntentKey";

    public static final String M_ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.talvidor.ipo.result.mAccountInfoIntentKey";

    public static Intent getIntentFrom(Context context, IPOConfirmParams params, AccountInfo accountInfo) {
        Intent intent = new Intent(context, IpoOrderCreateSuccessfulActivity.class);
        // A null argument is left out of the Intent, so bind never calls the matching setter.
        if (params != null) {
            intent.putExtra(PARAMS_INTENT_KEY, params);
        }
        if (accountInfo != null) {
            intent.putExtra(M_ACCOUNT_INFO_INTENT_KEY, accountInfo);
        }
        return intent;
    }

    /**
     * Meant to be called by the activity on itself. Each setter runs only when its extra is
     * present and non-null, so the fields keep their previous values otherwise.
     */
    public static void bind(IpoOrderCreateSuccessfulActivity instance) {
        if (instance == null) {
            return;
        }
        Intent intent = instance.getIntent();
        if (intent.hasExtra(PARAMS_INTENT_KEY) && intent.getSerializableExtra(PARAMS_INTENT_KEY) != null) {
            instance.setIpoParams((IPOConfirmParams) intent.getSerializableExtra(PARAMS_INTENT_KEY));
        }

        if (intent.hasExtra(M_ACCOUNT_INFO_INTENT_KEY) && intent.getSerializableExtra(M_ACCOUNT_INFO_INTENT_KEY) != null) {
            instance.setAccountInfo((AccountInfo) intent.getSerializableExtra(M_ACCOUNT_INFO_INTENT_KEY));
        }

    }

    public static void startActivity(Context context, IPOConfirmParams params, AccountInfo accountInfo) {
        // With a null context nothing is started and no error is raised.
        if (context == null) return;
        context.startActivity(getIntentFrom(context, params, accountInfo));
    }

}

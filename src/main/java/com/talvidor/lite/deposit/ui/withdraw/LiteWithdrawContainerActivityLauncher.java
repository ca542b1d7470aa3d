/*
 * Carries the withdraw page and account through the Intent that opens
 * LiteWithdrawContainerActivity and back out again. A caller runs its Intent through
 * addIntentParams before starting the activity, and the activity later calls bind to copy the
 * extras into its setters. Both sides must use the two keys below.
 */
package com.talvidor.lite.deposit.ui.withdraw;

import android.content.Intent;

import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.lite.deposit.ui.withdraw.viewmodel.WithdrawPage;

public final class LiteWithdrawContainerActivityLauncher {
    public static final String PAGE_INTENT_KEY = "com.talvidor.lite.deposit.ui.withdraw.pageIntentKey";

    public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.lite.deposit.ui.withdraw.accountInfoIntentKey";

    /**
     * A null activity is ignored. Each setter runs only when its extra is present and non-null, so
     * a missing value leaves the activity's own default in place.
     */
    public static void bind(LiteWithdrawContainerActivity activity) {
        if(activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        if(intent.hasExtra(PAGE_INTENT_KEY) && intent.getSerializableExtra(PAGE_INTENT_KEY)!=null) {
            activity.setWithdrawType((WithdrawPage) intent.getSerializableExtra(PAGE_INTENT_KEY));
        }
        if(intent.hasExtra(ACCOUNT_INFO_INTENT_KEY) && intent.getSerializableExtra(ACCOUNT_INFO_INTENT_KEY)!=null) {
            activity.setAccount((AccountInfo) intent.getSerializableExtra(ACCOUNT_INFO_INTENT_KEY));
        }
    }

    /**
     * A null intent is returned unchanged. A null page or account is simply not written, and bind
     * then treats it as absent.
     */
    public static Intent addIntentParams(Intent intent, WithdrawPage page, AccountInfo account) {
        if(intent == null) {
            return intent;
        }
        if(page != null) {
            intent.putExtra(PAGE_INTENT_KEY, page);
        }
        if(account!=null) {
            intent.putExtra(ACCOUNT_INFO_INTENT_KEY, account);
        }
        return intent;
    }
}

/*
 * Passes a ticker id and an account to the position detail screen as Intent extras. startActivity
 * builds the Intent with getIntentFrom and launches it. The screen then calls bind, which reads
 * the same two keys back and hands each non-null value to its setter. Null arguments are left out
 * of the Intent, so bind leaves those fields untouched.
 */
package com.talvidor.library.broker.wbhk.fund.position;

import android.content.Context;
import android.content.Intent;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class FundPositionDetailActivityLauncher {

    public static final String TICKER_ID_INTENT_KEY = "com.talvidor.library.broker.wbhk.fund.position.tickerIdIntentKey";
    public static final String M_ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.wbhk.fund.position.mAccountInfoIntentKey";

    public static void bind(FundPositionDetailActivity fundPositionDetailActivity) {
        if (fundPositionDetailActivity == null) {
            return;
        }
        Intent intent = fundPositionDetailActivity.getIntent();
        if (intent.hasExtra(TICKER_ID_INTENT_KEY) && intent.getStringExtra(TICKER_ID_INTENT_KEY) != null) {
            fundPositionDetailActivity.setTickerId(intent.getStringExtra(TICKER_ID_INTENT_KEY));
        }
        // The account is read back with getSerializableExtra and cast to AccountInfo.
        if (intent.hasExtra(M_ACCOUNT_INFO_INTENT_KEY) && intent.getSerializableExtra(M_ACCOUNT_INFO_INTENT_KEY) != null) {
            fundPositionDetailActivity.setAccount((AccountInfo) intent.getSerializableExtra(M_ACCOUNT_INFO_INTENT_KEY));
        }
    }

    public static Intent getIntentFrom(Context context, String tickerId, AccountInfo accountInfo) {
        Intent intent = new Intent(context, FundPositionDetailActivity.class);
        if (tickerId != null) {
            intent.putExtra(TICKER_ID_INTENT_KEY, tickerId);
        }
        if (accountInfo != null) {
            intent.putExtra(M_ACCOUNT_INFO_INTENT_KEY, accountInfo);
        }
        return intent;
    }

    public static void startActivity(Context context, String tickerId, AccountInfo accountInfo) {
        // With no context, nothing is launched and no error is raised.
        if (context == null) {
            return;
        }
        context.startActivity(getIntentFrom(context, tickerId, accountInfo));
    }
}

/*
 * Builds and reads the Intent that opens FundTradeListActivity: getIntentFrom, also used by
 * startActivity, puts a ticker id and an account under fixed extra keys, and bind reads
 * activity.getIntent() and copies them back onto the activity. Null arguments are left out of the
 * Intent, so bind only sets what was supplied.
 */
package com.talvidor.library.trade.fund;

import android.content.Context;
import android.content.Intent;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class FundTradeListActivityLauncher {

    public final static String TICKER_ID_INTENT_KEY="com.talvidor.library.trade.fund.tickerIdIntentKey";
    public final static String M_ACCOUNT_INFO_INTENT_KEY="com.talvidor.library.trade.fund.mAccountInfoIntentKey";

    public static void bind(FundTradeListActivity activity) {
        if(activity == null)
            return ;

        Intent intent = activity.getIntent();

        // The value under the ticker id key is handed to setAccountId as is.
        if(intent.hasExtra(TICKER_ID_INTENT_KEY) && intent.getStringExtra(TICKER_ID_INTENT_KEY) != null) {
            activity.setAccountId(intent.getStringExtra(TICKER_ID_INTENT_KEY));
        }

        // The account travels as a Serializable extra and is cast back to AccountInfo.
        if(intent.hasExtra(M_ACCOUNT_INFO_INTENT_KEY) && intent.getSerializableExtra(M_ACCOUNT_INFO_INTENT_KEY) != null) {
            activity.setAccount((AccountInfo) intent.getSerializableExtra(M_ACCOUNT_INFO_INTENT_KEY));
        }
    }

    public static Intent getIntentFrom(Context context, String tickerId, AccountInfo mAccountInfo) {

        Intent intent = new Intent(context, FundTradeListActivity.class);

        if(tickerId!= null) {
            intent.putExtra(TICKER_ID_INTENT_KEY, tickerId);
        }

        if(mAccountInfo!= null) {
            intent.putExtra(M_ACCOUNT_INFO_INTENT_KEY, mAccountInfo);
        }

        return intent;
    }

    public static void startActivity(Context context, String tickerId, AccountInfo mAccountInfo) {

        // With no context nothing is started.
        if(context == null)
            return ;

        context.startActivity(getIntentFrom(context, tickerId, mAccountInfo));
    }
}

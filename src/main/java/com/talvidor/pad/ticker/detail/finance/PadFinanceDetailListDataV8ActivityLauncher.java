/*
 * Builds and reads the intent for PadFinanceDetailListDataV8Activity. getIntentFrom stores each
 * non-null string under its key, and startActivity launches that intent from a non-null context.
 * bind runs on the opened activity and copies the extras back through its setters:
 * financeTableType goes to setReportType, financeShowType to setReportPeriod and tickerKeyStr to
 * setTickerId.
 */
package com.talvidor.pad.ticker.detail.finance;

import android.content.Context;
import android.content.Intent;

@SuppressWarnings("unused")
public final class PadFinanceDetailListDataV8ActivityLauncher  {
    /**
     * bind and getIntentFrom use string literals equal to these constants' values, so any caller
     * that builds the intent by hand must use exactly these keys.
     */
    public static final String FINANCE_SHOW_TYPE_INTENT_KEY="financeShowType";
    public static final String FINANCE_TABLE_TYPE_INTENT_KEY="financeTableType";
    public static final String TICKER_KEY_STR_INTENT_KEY="tickerKeyStr";

    public static void bind(PadFinanceDetailListDataV8Activity activity) {
        if(activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        // A missing key, or a value that is not a String (getStringExtra then returns null),
        // leaves the setter uncalled, so the activity keeps its own default.
        if(intent.hasExtra("financeTableType")&&intent.getStringExtra("financeTableType")!=null){activity.setReportType(intent.getStringExtra("financeTableType"));}
        if(intent.hasExtra("financeShowType")&&intent.getStringExtra("financeShowType")!=null){activity.setReportPeriod(intent.getStringExtra("financeShowType"));}
        if(intent.hasExtra("tickerKeyStr")&&intent.getStringExtra("tickerKeyStr")!=null){activity.setTickerId(intent.getStringExtra("tickerKeyStr"));}
    }

    public static Intent getIntentFrom(Context from, java.lang.String financeTableType,java.lang.String financeShowType,java.lang.String tickerKeyStr) {
        Intent intent = new Intent(from, PadFinanceDetailListDataV8Activity.class);
        // Null arguments are left out of the intent rather than stored, and bind then treats them
        // as missing extras.
        if(financeTableType!=null){intent.putExtra("financeTableType",financeTableType);}
        if(financeShowType!=null){intent.putExtra("financeShowType",financeShowType);}
        if(tickerKeyStr!=null){intent.putExtra("tickerKeyStr",tickerKeyStr);}
        return intent;
    }

    public static void startActivity(Context from, java.lang.String financeTableType,java.lang.String financeShowType,java.lang.String tickerKeyStr) {
        if(from == null) {
            return;
        }
        from.startActivity(getIntentFrom(from,financeTableType,financeShowType,tickerKeyStr));
    }
}

/*
 * Builds the Intent that opens WefolioTradeActivityV2 and unpacks it again on the activity side.
 * getIntentFrom stores the WefolioInfo, when given, and the show-close flag under fixed keys.
 * startActivity and startForResult launch that intent and do nothing for a null context or
 * activity. bind reads the same keys back and passes each value found to the activity's setters.
 */
package com.talvidor.trade.wefolio.us.ui.create;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talvidor.wefolio.model.WefolioInfo;

public final class WefolioTradeActivityV2Launcher {
    public static final String WEFOLIO_INFO_INTENT_KEY = "com.talvidor.trade.wefolio.us.ui.create.wefolioInfoIntentKey";
    public static final String SHOW_CLOSE_INTENT_KEY = "com.talvidor.trade.wefolio.us.ui.create.showCloseIntentKey";

    public static void bind(WefolioTradeActivityV2 activity) {
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        // The info is applied only when present and non-null; otherwise the activity keeps its own
        // value.
        if (intent.hasExtra(WEFOLIO_INFO_INTENT_KEY) && intent.getSerializableExtra(WEFOLIO_INFO_INTENT_KEY) != null) {
            activity.setWefolioInfo((WefolioInfo) intent.getSerializableExtra(WEFOLIO_INFO_INTENT_KEY));
        }

        // getIntentFrom always writes this flag, but an intent built elsewhere may lack it, which
        // leaves the activity's value unchanged.
        if (intent.hasExtra(SHOW_CLOSE_INTENT_KEY)) {
            activity.setShowClose(intent.getBooleanExtra(SHOW_CLOSE_INTENT_KEY, false));
        }
    }

    public static Intent getIntentFrom(Context context, WefolioInfo wefolioInfo, boolean showClose) {
        Intent intent = new Intent(context, WefolioTradeActivityV2.class);
        if (wefolioInfo != null) {
            intent.putExtra(WEFOLIO_INFO_INTENT_KEY, wefolioInfo);
        }
        intent.putExtra(SHOW_CLOSE_INTENT_KEY, showClose);
        return intent;
    }

    public static void startActivity(Context context, WefolioInfo wefolioInfo, boolean showClose) {
        if (context == null) {
            return;
        }
        context.startActivity(getIntentFrom(context, wefolioInfo, showClose));
    }

    public static void startForResult(Activity activity, WefolioInfo wefolioInfo, boolean showClose, int requestCode) {
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(getIntentFrom(activity, wefolioInfo, showClose), requestCode);
    }
}

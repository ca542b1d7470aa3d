/*
 * Builds the launch intent for FinanceCustomDataEditActivity and reads the optional region id back
 * once the activity runs. startActivity and getIntentFrom write REGION_ID_INTENT_KEY. bind, called
 * with the activity, reads the same key and passes it to setInitialTab.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.detail;

import android.content.Context;
import android.content.Intent;

public final class FinanceCustomDataEditActivityLauncher {
    public static final String REGION_ID_INTENT_KEY = "regionId";

    public static void bind(FinanceCustomDataEditActivity target) {
        if (target == null) {
            return;
        }
        Intent intent = target.getIntent();
        // Only a non-null string under the key reaches setInitialTab; otherwise the activity keeps
        // the tab it already had.
        if (intent.hasExtra(REGION_ID_INTENT_KEY) && intent.getStringExtra(REGION_ID_INTENT_KEY) != null){
            target.setInitialTab(intent.getStringExtra(REGION_ID_INTENT_KEY));
        }
    }

    public static Intent getIntentFrom(Context target, String regionId) {
        Intent intent = new Intent(target, FinanceCustomDataEditActivity.class);
        // A null region id is left out, so bind later finds no extra and skips setInitialTab.
        if (regionId != null) {
            intent.putExtra(REGION_ID_INTENT_KEY, regionId);
        }
        return intent;
    }

    public static void startActivity(Context target, String regionId) {
        if (target == null) {
            return;
        }
        target.startActivity(getIntentFrom(target, regionId));
    }

    public static Intent getIntentFrom(Context target) {
        return new Intent(target, FinanceCustomDataEditActivity.class);
    }

    public static void startActivity(Context target) {
        if (target == null) {
            return;
        }
        target.startActivity(getIntentFrom(target));
    }
}

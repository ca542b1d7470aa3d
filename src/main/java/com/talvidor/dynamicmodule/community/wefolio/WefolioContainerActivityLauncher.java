/*
 * Builds and reads the Intent that carries up to three optional extras to
 * WefolioContainerActivity. Callers use getIntentFrom or startActivity to store a page type
 * string, a serializable ticker list object and a parameter string under the three key constants.
 * The activity then passes itself to bind, which reads the same keys back and hands each present,
 * non-null value to a setter. The key constants are the only link between the writing and reading
 * sides, so a key changed in one place must change in both.
 */
package com.talvidor.dynamicmodule.community.wefolio;

import android.content.Context;
import android.content.Intent;

public final class WefolioContainerActivityLauncher {
    public static final String PAGE_TYPE_INTENT_KEY = "pageType";

    public static final String CURRENT_WEFOLIO_DATA_INTENT_KEY = "current_wefolio_data";

    public static final String WEFOLIO_PARAM_DATA_INTENT_KEY = "wefolio_param_data";

    /**
     * Does nothing for a null target. Each setter runs only when its extra is present and
     * non-null, so a missing value leaves the activity's current field as it is. For example, an
     * intent built with only a page type calls setFragmentType alone.
     */
    public static void bind(com.talvidor.dynamicmodule.community.wefolio.WefolioContainerActivity target) {
        if (target == null) {
            return;
        }
        Intent intent = target.getIntent();
        if (intent.hasExtra(PAGE_TYPE_INTENT_KEY) && intent.getStringExtra(PAGE_TYPE_INTENT_KEY) != null) {
            target.setFragmentType(intent.getStringExtra(PAGE_TYPE_INTENT_KEY));
        }

        // The cast throws ClassCastException if some other Serializable was stored under this key.
        if (intent.hasExtra(CURRENT_WEFOLIO_DATA_INTENT_KEY) && intent.getSerializableExtra(CURRENT_WEFOLIO_DATA_INTENT_KEY) != null) {
            target.setTickerListData((com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData) intent.getSerializableExtra(CURRENT_WEFOLIO_DATA_INTENT_KEY));
        }

        if (intent.hasExtra(WEFOLIO_PARAM_DATA_INTENT_KEY) && intent.getStringExtra(WEFOLIO_PARAM_DATA_INTENT_KEY) != null) {
            target.setFolioSummary(intent.getStringExtra(WEFOLIO_PARAM_DATA_INTENT_KEY));
        }

    }

    /**
     * Null arguments are skipped rather than stored, so bind later treats those keys as absent and
     * calls no setter for them.
     */
    public static Intent getIntentFrom(Context ctx, String pageType, com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData tickerListData, String paramData) {
        Intent intent = new Intent(ctx, com.talvidor.dynamicmodule.community.wefolio.WefolioContainerActivity.class);
        if (pageType != null) {
            intent.putExtra(PAGE_TYPE_INTENT_KEY, pageType);
        }

        if (tickerListData != null) {
            intent.putExtra(CURRENT_WEFOLIO_DATA_INTENT_KEY, tickerListData);
        }

        if (paramData != null) {
            intent.putExtra(WEFOLIO_PARAM_DATA_INTENT_KEY, paramData);
        }

        return intent;
    }

    /**
     * A null context makes this a silent no-op instead of a NullPointerException.
     */
    public static void startActivity(Context ctx, String pageType, com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData tickerListData, String paramData) {
        if (ctx == null) {
            return;
        }
        ctx.startActivity(getIntentFrom(ctx, pageType, tickerListData, paramData));
    }

    /**
     * Same as the four-argument form but without the parameter string, so bind never calls
     * setFolioSummary for intents built here.
     */
    public static Intent getIntentFrom(Context ctx, String pageType, com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData tickerListData) {
        Intent intent = new Intent(ctx, com.talvidor.dynamicmodule.community.wefolio.WefolioContainerActivity.class);
        if (pageType != null) {
            intent.putExtra(PAGE_TYPE_INTENT_KEY, pageType);
        }

        if (tickerListData != null) {
            intent.putExtra(CURRENT_WEFOLIO_DATA_INTENT_KEY, tickerListData);
        }

        return intent;
    }

    /**
     * Like the four-argument startActivity, returns without starting anything when the context is
     * null.
     */
    public static void startActivity(Context ctx, String pageType, com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData tickerListData) {
        if (ctx == null) {
            return;
        }
        ctx.startActivity(getIntentFrom(ctx, pageType, tickerListData));
    }

}

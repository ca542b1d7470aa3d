/*
 * Builds explicit Intents for RecurringPlaceOrderActivity from a broker id plus any mix of a
 * ticker, a RecurringDetailInfo and a WefolioInfo, and reads them back in bind. Each of the eight
 * getIntentFrom overloads takes the broker id together with one subset of the three optional
 * objects. Each overload has a matching startActivity and startForResult, which differ only in how
 * the Intent is launched. Null arguments are not put, so bind calls setters only for extras that
 * were supplied and non-null; bind runs on the activity after it has been started with one of
 * these Intents.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.RecurringDetailInfo;
import com.talvidor.wefolio.model.WefolioInfo;

public final class RecurringPlaceOrderActivityLauncher {
    public static final String M_TICKER_INFO_INTENT_KEY =
            "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.mTickerInfoIntentKey";
    public static final String M_BROKER_ID_INTENT_KEY =
            "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.mBrokerIdIntentKey";
    public static final String M_RECURRING_DETAIL_INFO_INTENT_KEY =
            "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.mRecurringDetailInfoIntentKey";
    public static final String M_TRADE_WEFOLIO_INFO_INTENT_KEY =
            "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.mTradeWefolioInfoIntentKey";

    /**
     * Maps extras to setters: ticker to setTicker, broker id to setBrokerId, detail info to
     * setPageState and wefolio info to setWefolioAccount. Everything is skipped when the activity
     * is null, and each extra is checked on its own, so any subset may be present.
     */
    public static void bind(RecurringPlaceOrderActivity t) {
        if (t == null) return;
        Intent intent = t.getIntent();

        if (intent.hasExtra(M_TICKER_INFO_INTENT_KEY)
                && intent.getSerializableExtra(M_TICKER_INFO_INTENT_KEY) != null) {
            TickerBase mTickerInfoIntent =
                (TickerBase)intent.getSerializableExtra(M_TICKER_INFO_INTENT_KEY);
            t.setTicker(mTickerInfoIntent);
        }

        if (intent.hasExtra(M_BROKER_ID_INTENT_KEY)
                && intent.getSerializableExtra(M_BROKER_ID_INTENT_KEY) != null) {
            // The cast matches how getIntentFrom stores the id, as a boxed Integer through the
            // Serializable form of putExtra.
            Integer mBrokerIdIntent =
                (Integer)intent.getSerializableExtra(M_BROKER_ID_INTENT_KEY);
            t.setBrokerId(mBrokerIdIntent);
        }

        if (intent.hasExtra(M_RECURRING_DETAIL_INFO_INTENT_KEY)
                && intent.getSerializableExtra(M_RECURRING_DETAIL_INFO_INTENT_KEY) != null) {
            RecurringDetailInfo mRecurringDetailInfoIntent =
                (RecurringDetailInfo)intent.getSerializableExtra(M_RECURRING_DETAIL_INFO_INTENT_KEY);
            t.setPageState(mRecurringDetailInfoIntent);
        }

        if (intent.hasExtra(M_TRADE_WEFOLIO_INFO_INTENT_KEY)
                && intent.getSerializableExtra(M_TRADE_WEFOLIO_INFO_INTENT_KEY) != null) {
            WefolioInfo mTradeWefolioInfoIntent =
                (WefolioInfo)intent.getSerializableExtra(M_TRADE_WEFOLIO_INFO_INTENT_KEY);
            t.setWefolioAccount(mTradeWefolioInfoIntent);
        }
    }

    /**
     * This is the fullest variant. The shorter overloads below repeat the same put steps for their
     * subset of arguments, so a change to a key or to how a value is stored must be made in each
     * of them.
     */
    public static Intent getIntentFrom(
        Context ctx, TickerBase mTickerInfoIntent, Integer mBrokerIdIntent,
        RecurringDetailInfo mRecurringDetailInfoIntent, WefolioInfo mTradeWefolioInfoIntent) {
        Intent intent = new Intent(ctx, RecurringPlaceOrderActivity.class);
        if (mTickerInfoIntent != null) {
            intent.putExtra(M_TICKER_INFO_INTENT_KEY, mTickerInfoIntent);
        }
        if (mBrokerIdIntent != null) {
            // Because mBrokerIdIntent is an Integer, Java resolves this call to putExtra(String,
            // Serializable), which needs no unboxing, ahead of putExtra(String, int). That is why
            // bind reads the id with getSerializableExtra. A null id leaves the extra out, and
            // bind then never calls setBrokerId.
            intent.putExtra(M_BROKER_ID_INTENT_KEY, mBrokerIdIntent);
        }
        if (mRecurringDetailInfoIntent != null) {
            intent.putExtra(M_RECURRING_DETAIL_INFO_INTENT_KEY, mRecurringDetailInfoIntent);
        }
        if (mTradeWefolioInfoIntent != null) {
            intent.putExtra(M_TRADE_WEFOLIO_INFO_INTENT_KEY, mTradeWefolioInfoIntent);
        }
        return intent;
    }

    public static void startActivity(
        Context ctx, TickerBase mTickerInfoIntent, Integer mBrokerIdIntent,
        RecurringDetailInfo mRecurringDetailInfoIntent, WefolioInfo mTradeWefolioInfoIntent) {
        if (ctx == null) return;
        ctx.startActivity(getIntentFrom(ctx, mTickerInfoIntent, mBrokerIdIntent, mRecurringDetailInfoIntent, mTradeWefolioInfoIntent));
    }

    /**
     * The started activity's result comes back to act's onActivityResult under requestCode.
     * Nothing is launched when act is null, so no result arrives either.
     */
    public static void startForResult(
        Activity act, TickerBase mTickerInfoIntent, Integer mBrokerIdIntent,
        RecurringDetailInfo mRecurringDetailInfoIntent, WefolioInfo mTradeWefolioInfoIntent, int requestCode) {
        if (act == null) return;
        act.startActivityForResult(getIntentFrom(act, mTickerInfoIntent, mBrokerIdIntent, mRecurringDetailInfoIntent, mTradeWefolioInfoIntent), requestCode);
    }

    /**
     * Takes the ticker, broker id and detail info, without a wefolio. A three-object call that
     * passes a bare null last is ambiguous between this overload and the WefolioInfo one below, so
     * the compiler needs a cast to choose.
     */
    public static Intent getIntentFrom(
        Context ctx, TickerBase mTickerInfoIntent, Integer mBrokerIdIntent,
        RecurringDetailInfo mRecurringDetailInfoIntent) {
        Intent intent = new Intent(ctx, RecurringPlaceOrderActivity.class);
        if (mTickerInfoIntent != null) {
            intent.putExtra(M_TICKER_INFO_INTENT_KEY, mTickerInfoIntent);
        }
        if (mBrokerIdIntent != null) {
            intent.putExtra(M_BROKER_ID_INTENT_KEY, mBrokerIdIntent);
        }
        if (mRecurringDetailInfoIntent != null) {
            intent.putExtra(M_RECURRING_DETAIL_INFO_INTENT_KEY, mRecurringDetailInfoIntent);
        }
        return intent;
    }

    public static void startActivity(
        Context ctx, TickerBase mTickerInfoIntent, Integer mBrokerIdIntent,
        RecurringDetailInfo mRecurringDetailInfoIntent) {
        if (ctx == null) return;
        ctx.startActivity(getIntentFrom(ctx, mTickerInfoIntent, mBrokerIdIntent, mRecurringDetailInfoIntent));
    }

    public static void startForResult(
        Activity act, TickerBase mTickerInfoIntent, Integer mBrokerIdIntent,
        RecurringDetailInfo mRecurringDetailInfoIntent, int requestCode) {
        if (act == null) return;
        act.startActivityForResult(getIntentFrom(act, mTickerInfoIntent, mBrokerIdIntent, mRecurringDetailInfoIntent), requestCode);
    }

    /**
     * Same shape as the previous variant with a WefolioInfo in place of the detail info. bind
     * therefore calls setWefolioAccount, and setPageState stays uncalled.
     */
    public static Intent getIntentFrom(
        Context ctx, TickerBase mTickerInfoIntent, Integer mBrokerIdIntent,
        WefolioInfo mTradeWefolioInfoIntent) {
        Intent intent = new Intent(ctx, RecurringPlaceOrderActivity.class);
        if (mTickerInfoIntent != null) {
            intent.putExtra(M_TICKER_INFO_INTENT_KEY, mTickerInfoIntent);
        }
        if (mBrokerIdIntent != null) {
            intent.putExtra(M_BROKER_ID_INTENT_KEY, mBrokerIdIntent);
        }
        if (mTradeWefolioInfoIntent != null) {
            intent.putExtra(M_TRADE_WEFOLIO_INFO_INTENT_KEY, mTradeWefolioInfoIntent);
        }
        return intent;
    }

    public static void startActivity(
        Context ctx, TickerBase mTickerInfoIntent, Integer mBrokerIdIntent,
        WefolioInfo mTradeWefolioInfoIntent) {
        if (ctx == null) return;
        ctx.startActivity(getIntentFrom(ctx, mTickerInfoIntent, mBrokerIdIntent, mTradeWefolioInfoIntent));
    }

    public static void startForResult(
        Activity act, TickerBase mTickerInfoIntent, Integer mBrokerIdIntent,
        WefolioInfo mTradeWefolioInfoIntent, int requestCode) {
        if (act == null) return;
        act.startActivityForResult(getIntentFrom(act, mTickerInfoIntent, mBrokerIdIntent, mTradeWefolioInfoIntent), requestCode);
    }

    /**
     * Takes the ticker and broker id only, so at most setTicker and setBrokerId run in bind.
     */
    public static Intent getIntentFrom(
        Context ctx, TickerBase mTickerInfoIntent, Integer mBrokerIdIntent) {
        Intent intent = new Intent(ctx, RecurringPlaceOrderActivity.class);
        if (mTickerInfoIntent != null) {
            intent.putExtra(M_TICKER_INFO_INTENT_KEY, mTickerInfoIntent);
        }
        if (mBrokerIdIntent != null) {
            intent.putExtra(M_BROKER_ID_INTENT_KEY, mBrokerIdIntent);
        }
        return intent;
    }

    public static void startActivity(
        Context ctx, TickerBase mTickerInfoIntent, Integer mBrokerIdIntent) {
        if (ctx == null) return;
        ctx.startActivity(getIntentFrom(ctx, mTickerInfoIntent, mBrokerIdIntent));
    }

    public static void startForResult(
        Activity act, TickerBase mTickerInfoIntent, Integer mBrokerIdIntent, int requestCode) {
        if (act == null) return;
        act.startActivityForResult(getIntentFrom(act, mTickerInfoIntent, mBrokerIdIntent), requestCode);
    }

    /**
     * The variants from here on omit the ticker. bind then leaves setTicker uncalled, and the
     * activity keeps whatever ticker it already holds.
     */
    public static Intent getIntentFrom(
        Context ctx, Integer mBrokerIdIntent,
        RecurringDetailInfo mRecurringDetailInfoIntent, WefolioInfo mTradeWefolioInfoIntent) {
        Intent intent = new Intent(ctx, RecurringPlaceOrderActivity.class);
        if (mBrokerIdIntent != null) {
            intent.putExtra(M_BROKER_ID_INTENT_KEY, mBrokerIdIntent);
        }
        if (mRecurringDetailInfoIntent != null) {
            intent.putExtra(M_RECURRING_DETAIL_INFO_INTENT_KEY, mRecurringDetailInfoIntent);
        }
        if (mTradeWefolioInfoIntent != null) {
            intent.putExtra(M_TRADE_WEFOLIO_INFO_INTENT_KEY, mTradeWefolioInfoIntent);
        }
        return intent;
    }

    public static void startActivity(
        Context ctx, Integer mBrokerIdIntent,
        RecurringDetailInfo mRecurringDetailInfoIntent, WefolioInfo mTradeWefolioInfoIntent) {
        if (ctx == null) return;
        ctx.startActivity(getIntentFrom(ctx, mBrokerIdIntent, mRecurringDetailInfoIntent, mTradeWefolioInfoIntent));
    }

    public static void startForResult(
        Activity act, Integer mBrokerIdIntent,
        RecurringDetailInfo mRecurringDetailInfoIntent, WefolioInfo mTradeWefolioInfoIntent, int requestCode) {
        if (act == null) return;
        act.startActivityForResult(getIntentFrom(act, mBrokerIdIntent, mRecurringDetailInfoIntent, mTradeWefolioInfoIntent), requestCode);
    }

    /**
     * This overload and the WefolioInfo one that follows share their parameter count, so
     * getIntentFrom(ctx, id, null) does not compile until the null is cast.
     */
    public static Intent getIntentFrom(
        Context ctx, Integer mBrokerIdIntent,
        RecurringDetailInfo mRecurringDetailInfoIntent) {
        Intent intent = new Intent(ctx, RecurringPlaceOrderActivity.class);
        if (mBrokerIdIntent != null) {
            intent.putExtra(M_BROKER_ID_INTENT_KEY, mBrokerIdIntent);
        }
        if (mRecurringDetailInfoIntent != null) {
            intent.putExtra(M_RECURRING_DETAIL_INFO_INTENT_KEY, mRecurringDetailInfoIntent);
        }
        return intent;
    }

    /**
     * Example: startActivity(ctx, 7, detail) sends an Intent holding the broker id 7 and the
     * detail info; bind then calls setBrokerId(7) and setPageState(detail) and skips the ticker
     * and wefolio setters.
     */
    public static void startActivity(
        Context ctx, Integer mBrokerIdIntent,
        RecurringDetailInfo mRecurringDetailInfoIntent) {
        if (ctx == null) return;
        ctx.startActivity(getIntentFrom(ctx, mBrokerIdIntent, mRecurringDetailInfoIntent));
    }

    public static void startForResult(
        Activity act, Integer mBrokerIdIntent,
        RecurringDetailInfo mRecurringDetailInfoIntent, int requestCode) {
        if (act == null) return;
        act.startActivityForResult(getIntentFrom(act, mBrokerIdIntent, mRecurringDetailInfoIntent), requestCode);
    }

    /**
     * Takes the broker id and wefolio info without a ticker; a null wefolio makes the Intent
     * equivalent to the broker-only variant below.
     */
    public static Intent getIntentFrom(
        Context ctx, Integer mBrokerIdIntent,
        WefolioInfo mTradeWefolioInfoIntent) {
        Intent intent = new Intent(ctx, RecurringPlaceOrderActivity.class);
        if (mBrokerIdIntent != null) {
            intent.putExtra(M_BROKER_ID_INTENT_KEY, mBrokerIdIntent);
        }
        if (mTradeWefolioInfoIntent != null) {
            intent.putExtra(M_TRADE_WEFOLIO_INFO_INTENT_KEY, mTradeWefolioInfoIntent);
        }
        return intent;
    }

    public static void startActivity(
        Context ctx, Integer mBrokerIdIntent,
        WefolioInfo mTradeWefolioInfoIntent) {
        if (ctx == null) return;
        ctx.startActivity(getIntentFrom(ctx, mBrokerIdIntent, mTradeWefolioInfoIntent));
    }

    public static void startForResult(
        Activity act, Integer mBrokerIdIntent,
        WefolioInfo mTradeWefolioInfoIntent, int requestCode) {
        if (act == null) return;
        act.startActivityForResult(getIntentFrom(act, mBrokerIdIntent, mTradeWefolioInfoIntent), requestCode);
    }

    /**
     * This is the smallest variant, holding at most the broker id. With a null id the Intent has
     * no extras and bind calls no setter.
     */
    public static Intent getIntentFrom(
        Context ctx, Integer mBrokerIdIntent) {
        Intent intent = new Intent(ctx, RecurringPlaceOrderActivity.class);
        if (mBrokerIdIntent != null) {
            intent.putExtra(M_BROKER_ID_INTENT_KEY, mBrokerIdIntent);
        }
        return intent;
    }

    public static void startActivity(
        Context ctx, Integer mBrokerIdIntent) {
        if (ctx == null) return;
        ctx.startActivity(getIntentFrom(ctx, mBrokerIdIntent));
    }

    /**
     * A null act skips the launch, so no result will arrive for requestCode.
     */
    public static void startForResult(
        Activity act, Integer mBrokerIdIntent, int requestCode) {
        if (act == null) return;
        act.startActivityForResult(getIntentFrom(act, mBrokerIdIntent), requestCode);
    }
}

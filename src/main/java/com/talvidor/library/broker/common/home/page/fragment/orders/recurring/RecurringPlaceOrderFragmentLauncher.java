/*
 * Builds RecurringPlaceOrderFragment instances whose arguments Bundle carries a ticker, a broker
 * id, a recurring detail and a wefolio payload, and reads them back into the fragment. Each
 * newInstance overload hands its parameters to the getBundleFrom overload of the same shape, which
 * writes only the non-null values under the four key constants. bind is the reverse step: it calls
 * the matching setter for each key that holds a non-null value, so a value left null at creation
 * never reaches its setter. Both sides must keep the same constants and value types, because bind
 * casts each stored value without checking.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring;

import android.os.Bundle;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.RecurringDetailInfo;
import com.talvidor.wefolio.model.WefolioInfo;

public final class RecurringPlaceOrderFragmentLauncher {
    /**
     * Every overload below writes under these same four keys, so a Bundle from any of them can be
     * read by bind.
     */
    public static final String M_TICKER_INFO_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.mTickerInfoIntentKey";
    public static final String M_BROKER_ID_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.mBrokerIdIntentKey";
    public static final String M_RECURRING_DETAIL_INFO_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.mRecurringDetailInfoIntentKey";
    public static final String M_TRADE_WEFOLIO_INFO_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.mTradeWefolioInfoIntentKey";

    /**
     * Reads arguments only, so it has effect only after setArguments has run, as each newInstance
     * here does before returning. For example, a fragment from newInstance(ticker, null, detail)
     * gets setAccountTickerInfo and setRecurringDetail calls, while setAccountBrokerId and
     * setWefolioData are skipped and the fragment keeps whatever values it already had.
     */
    public static void bind(RecurringPlaceOrderFragment t) {
        Bundle arguments = t.getArguments();
        if (arguments == null) {
            return;
        }
        // A key present with a null value takes the empty branch, and an absent key matches
        // neither branch; only a present non-null value is cast and passed on. A stored value of
        // another type would throw ClassCastException at the cast.
        if (arguments.containsKey(M_TICKER_INFO_INTENT_KEY) && arguments.getSerializable(M_TICKER_INFO_INTENT_KEY) == null) {
        } else if (arguments.containsKey(M_TICKER_INFO_INTENT_KEY)) {
            t.setAccountTickerInfo((TickerBase)arguments.getSerializable(M_TICKER_INFO_INTENT_KEY));
        }
        if (arguments.containsKey(M_BROKER_ID_INTENT_KEY) && arguments.getSerializable(M_BROKER_ID_INTENT_KEY) == null) {
        } else if (arguments.containsKey(M_BROKER_ID_INTENT_KEY)) {
            t.setAccountBrokerId((Integer) arguments.getSerializable(M_BROKER_ID_INTENT_KEY));
        }
        if (arguments.containsKey(M_RECURRING_DETAIL_INFO_INTENT_KEY) && arguments.getSerializable(M_RECURRING_DETAIL_INFO_INTENT_KEY) == null) {
        } else if (arguments.containsKey(M_RECURRING_DETAIL_INFO_INTENT_KEY)) {
            t.setRecurringDetail((RecurringDetailInfo)arguments.getSerializable(M_RECURRING_DETAIL_INFO_INTENT_KEY));
        }
        if (arguments.containsKey(M_TRADE_WEFOLIO_INFO_INTENT_KEY) && arguments.getSerializable(M_TRADE_WEFOLIO_INFO_INTENT_KEY) == null) {
        } else if (arguments.containsKey(M_TRADE_WEFOLIO_INFO_INTENT_KEY)) {
            t.setWefolioData((WefolioInfo)arguments.getSerializable(M_TRADE_WEFOLIO_INFO_INTENT_KEY));
        }
    }

    /**
     * Fullest overload; the three shorter ones below build the same kind of Bundle with fewer
     * keys.
     */
    public static RecurringPlaceOrderFragment newInstance(TickerBase tickerInfo, Integer brokerId, RecurringDetailInfo recurringDetailInfo, WefolioInfo wefolioInfo) {
        RecurringPlaceOrderFragment fragment = new RecurringPlaceOrderFragment();
        fragment.setArguments(getBundleFrom(tickerInfo, brokerId, recurringDetailInfo, wefolioInfo));
        return fragment;
    }

    /**
     * Skipping nulls keeps the Bundle free of null entries, so an omitted argument and a null one
     * look the same to bind.
     */
    public static Bundle getBundleFrom(TickerBase tickerInfo, Integer brokerId, RecurringDetailInfo recurringDetailInfo, WefolioInfo wefolioInfo) {
        Bundle bundle = new Bundle();
        if (tickerInfo != null) {
            bundle.putSerializable(M_TICKER_INFO_INTENT_KEY, tickerInfo);
        }

        if (brokerId != null) {
            bundle.putSerializable(M_BROKER_ID_INTENT_KEY, brokerId);
        }

        if (recurringDetailInfo != null) {
            bundle.putSerializable(M_RECURRING_DETAIL_INFO_INTENT_KEY, recurringDetailInfo);
        }

        if (wefolioInfo != null) {
            bundle.putSerializable(M_TRADE_WEFOLIO_INFO_INTENT_KEY, wefolioInfo);
        }

        return bundle;
    }

    /**
     * Same as the four-argument form with the wefolio key never written.
     */
    public static RecurringPlaceOrderFragment newInstance(TickerBase tickerInfo, Integer brokerId, RecurringDetailInfo recurringDetailInfo) {
        RecurringPlaceOrderFragment fragment = new RecurringPlaceOrderFragment();
        fragment.setArguments(getBundleFrom(tickerInfo, brokerId, recurringDetailInfo));
        return fragment;
    }

    public static Bundle getBundleFrom(TickerBase tickerInfo, Integer brokerId, RecurringDetailInfo recurringDetailInfo) {
        Bundle bundle = new Bundle();
        if (tickerInfo != null) {
            bundle.putSerializable(M_TICKER_INFO_INTENT_KEY, tickerInfo);
        }

        if (brokerId != null) {
            bundle.putSerializable(M_BROKER_ID_INTENT_KEY, brokerId);
        }

        if (recurringDetailInfo != null) {
            bundle.putSerializable(M_RECURRING_DETAIL_INFO_INTENT_KEY, recurringDetailInfo);
        }

        return bundle;
    }

    /**
     * Same as the four-argument form without a recurring detail, so bind leaves setRecurringDetail
     * uncalled.
     */
    public static RecurringPlaceOrderFragment newInstance(TickerBase tickerInfo, Integer brokerId, WefolioInfo wefolioInfo) {
        RecurringPlaceOrderFragment fragment = new RecurringPlaceOrderFragment();
        fragment.setArguments(getBundleFrom(tickerInfo, brokerId, wefolioInfo));
        return fragment;
    }

    public static Bundle getBundleFrom(TickerBase tickerInfo, Integer brokerId, WefolioInfo wefolioInfo) {
        Bundle bundle = new Bundle();
        if (tickerInfo != null) {
            bundle.putSerializable(M_TICKER_INFO_INTENT_KEY, tickerInfo);
        }

        if (brokerId != null) {
            bundle.putSerializable(M_BROKER_ID_INTENT_KEY, brokerId);
        }

        if (wefolioInfo != null) {
            bundle.putSerializable(M_TRADE_WEFOLIO_INFO_INTENT_KEY, wefolioInfo);
        }

        return bundle;
    }

    /**
     * Only the ticker and broker id are passed, so bind calls at most setAccountTickerInfo and
     * setAccountBrokerId.
     */
    public static RecurringPlaceOrderFragment newInstance(TickerBase tickerInfo, Integer brokerId) {
        RecurringPlaceOrderFragment fragment = new RecurringPlaceOrderFragment();
        fragment.setArguments(getBundleFrom(tickerInfo, brokerId));
        return fragment;
    }

    public static Bundle getBundleFrom(TickerBase tickerInfo, Integer brokerId) {
        Bundle bundle = new Bundle();
        if (tickerInfo != null) {
            bundle.putSerializable(M_TICKER_INFO_INTENT_KEY, tickerInfo);
        }

        if (brokerId != null) {
            bundle.putSerializable(M_BROKER_ID_INTENT_KEY, brokerId);
        }

        return bundle;
    }
}

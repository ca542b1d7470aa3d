/*
 * Builds option, warrant, trade and order fragments. Each method fills a Bundle and asks
 * JumpRouteRegistry to create the fragment for a route name. Ticker objects go in as JSON strings
 * from JsonUtils, while TickerData goes in directly as a Serializable. The keys and route names
 * must match what each created fragment reads. Some methods check their arguments for null, while
 * others use them directly.
 */
package com.talvidor.commonmodule.navigation;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.jump.JumpRouteRegistry;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OptionFragments {
    /**
     * tickerKey must be non-null. The ticker JSON is a String stored with putSerializable, so the
     * target must read it back as a Serializable under "ticker".
     */
    public static Fragment createOptionTickerFragment(TickerKey tickerKey){
        Bundle bundle = new Bundle();
        bundle.putSerializable("ticker", JsonUtils.toJson(tickerKey.genTicerBase()));
        bundle.putSerializable("key_ticker_paperid", tickerKey.paperId);
        return JumpRouteRegistry.createFragment("ticker_option_activity", bundle);
    }

    /**
     * flags is stored under "broker_id" and needStopRefresh under "show_broker_switch". The target
     * reads these keys, not the parameter names.
     */
    public static Fragment createBrokerSwitchFragment(TickerBase tickerBase,int flags,boolean needStopRefresh) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ticker",JsonUtils.toJson(tickerBase));
        bundle.putInt("broker_id", flags);
        bundle.putBoolean("show_broker_switch",needStopRefresh);
        return JumpRouteRegistry.createFragment(ActionCollection.actionPositionTradeRoute, bundle);
    }

    /**
     * A null ticker yields a bundle with no "warrant" key.
     */
    public static Fragment createWarrantFragment(Ticker ticker) {
        Bundle bundle = new Bundle();
        if(ticker!=null)
            bundle.putString("warrant", JsonUtils.toJson(ticker));
        return JumpRouteRegistry.createFragment("ticker_warrant_activity", bundle);
    }

    /**
     * Puts ticker_key plus the five display flags that createOptionDetailFragmentFromBundle also
     * sets, and targets the same route.
     */
    public static Fragment createOptionDetailFragment(TickerData tickerData, boolean showToolBar, boolean showSubTitle, boolean showLeftListMode, boolean showQuotesView, boolean isPadOptionDetail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ticker_key", tickerData);
        bundle.putBoolean("is_show_tool_bar", showToolBar);
        bundle.putBoolean("is_show_sub_title", showSubTitle);
        bundle.putBoolean("is_show_quotes_view", showQuotesView);
        bundle.putBoolean("is_show_left_list_mode", showLeftListMode);
        bundle.putBoolean("is_pad_option_detail", isPadOptionDetail);
        return JumpRouteRegistry.createFragment("ticker_option_detail_fragment", bundle);
    }

    /**
     * Writes the flags into the caller's bundle, changing it and overwriting any earlier flag
     * values. A null bundle is replaced by a new one that has no ticker_key.
     */
    public static Fragment createOptionDetailFragmentFromBundle(Bundle bundle, boolean showToolBar, boolean showSubTitle, boolean showLeftListMode, boolean showQuotesView, boolean isPadOptionDetail) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("is_show_tool_bar", showToolBar);
        bundle.putBoolean("is_show_sub_title", showSubTitle);
        bundle.putBoolean("is_show_left_list_mode", showLeftListMode);
        bundle.putBoolean("is_show_quotes_view", showQuotesView);
        bundle.putBoolean("is_pad_option_detail", isPadOptionDetail);
        return JumpRouteRegistry.createFragment("ticker_option_detail_fragment", bundle);
    }

    /**
     * The route is built from the belong ticker id and a list of at most one expiry time. That
     * time is the expire date parsed as yyyy-MM-dd in DateUtils2.defaultTimeZone, in epoch millis.
     * If the option bean is missing, the id stays null and the list is empty. If only the date is
     * missing or unparsable, the id is set and the list is empty.
     */
    public static Fragment createOptionExpiryFragment(TickerData tickerData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ticker_key", tickerData);
        List<Long> expireDates = new ArrayList<>();
        String belongTickerId = null;

        TickerOptionBean spreadTickerBean;
        if (tickerData != null && tickerData.tickerKey != null && (spreadTickerBean = tickerData.tickerKey.getTickerOptionBean()) != null) {
            belongTickerId = spreadTickerBean.getBelongTickerId();
            String expireDate = spreadTickerBean.getExpireDate();
            if (!TextUtils.isEmpty(expireDate)) {
                Calendar calendar = DateUtils2.parseCalendar(expireDate, "yyyy-MM-dd", DateUtils2.defaultTimeZone);
                // A date that fails to parse is skipped rather than reported.
                if (calendar != null) {
                    expireDates.add(Long.valueOf(calendar.getTimeInMillis()));
                }
            }
        }
        return JumpRouteRegistry.createFragment(ActionCollection.buildOptionRoute(belongTickerId, expireDates), bundle);
    }

    /**
     * optionAction may be null. ticker_info holds only the ticker id, and only when tickerKey is
     * present.
     */
    public static Fragment createPlaceOrderFragment(TickerData tickerData,boolean isShowToolBar,String optionAction) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ticker_key", tickerData);
        bundle.putBoolean("is_show_tool_bar", isShowToolBar);
        bundle.putString("optionAction",optionAction);
        if(tickerData != null && tickerData.tickerKey != null) {
            bundle.putString("ticker_info", tickerData.tickerKey.tickerId);
        }
        return JumpRouteRegistry.createFragment("ticker_pad_ticker_option_place_order_fragment",bundle);
    }

    /**
     * tickerData and its tickerKey must be non-null, because both are dereferenced before any
     * bundle entry is written. The leg list is passed as JSON under "option_leg_list".
     */
    public static Fragment createSimulateTradeFragment(TickerData tickerData,String optionStrategy,List<OptionLeg> optionLegList,boolean isFromPadDetail) {
        Bundle bundle = new Bundle();
        bundle.putString("paper_id",tickerData.paperId);
        bundle.putString("ticker_id",tickerData.tickerKey.tickerId);
        bundle.putString("option_Strategy",optionStrategy);
        bundle.putString("option_leg_list",JsonUtils.toJson(optionLegList));
        bundle.putBoolean("is_from_pad_detail",isFromPadDetail);
        return JumpRouteRegistry.createFragment("simulate_trade_option_place_order",bundle);
    }
}

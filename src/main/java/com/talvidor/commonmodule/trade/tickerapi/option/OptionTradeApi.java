/*
 * Declares the option trading entry points: opening option trade, order, strategy, spread and
 * chain screens, and showing option orders, positions, charts and lists. It also registers
 * callbacks and chart listeners, and queries or clears option state. Option legs travel as
 * OptionLeg lists.
 */
package com.talvidor.commonmodule.trade.tickerapi.option;

import android.content.Context;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.trade.api.TradeDataCallback;
import com.talvidor.commonmodule.trade.model.BrokerAccount;
import com.talvidor.commonmodule.trade.model.ChartTradeOrder;
import com.talvidor.commonmodule.trade.model.ChartTradePosition;
import com.talvidor.commonmodule.trade.tickerapi.data.TickerItemListener;
import com.talvidor.commonmodule.trade.tickerapi.option.chart.OptionChartListener;
import com.talvidor.financechats.v3.listener.OrderActionListener;

import java.util.ArrayList;
import java.util.List;

public interface OptionTradeApi {

    void openOptionTrade(Context context);

    void openOptionOrder(Context context, int mode, String source, String symbol, int tabId, List<OptionLeg> options, int quantity);

    void openOptionOrderWithLegs(Context context, int sourceTab, String source, String tabId, String symbol, int quantity, String tif, List<OptionLeg> legs);

    /**
     * Unlike openOptionOrderWithLegs, legs and minLegs must be ArrayList here, not any List.
     */
    void openOptionStrategy(Context context, int sourceTab, String source, String tabId, String symbol, String tif, String timeframe, String quantityId, ArrayList<OptionLeg> legs, ArrayList<OptionLeg> minLegs, int remainingQuantity);

    void openOptionSpread(Context context, int requestCode, String tab, String minAmount, String marketId, String symbol, List<OptionLeg> legs, List<OptionLeg> minLegs, String outcomeLabel, String outcomeType);

    /**
     * Many adjacent String parameters (pageTitle, from, tabId, symbol, expiryDate,
     * selectedStrikes, count, scale) are positional, so a swapped argument still compiles.
     */
    void openOptionChain(Context context, String pageTitle, String from, String tabId, BrokerAccount account, String symbol, String expiryDate, String selectedStrikes, String count, String scale, boolean selectableY, ArrayList<OptionLeg> uuid, ArrayList<OptionLeg> option, int action);

    /**
     * metric is a boxed Boolean and so may be passed as null, unlike the primitive isLoss.
     */
    void showOptionOrderDialog(Context context, String symbol, OptionPageController tab, Boolean metric, boolean isLoss);

    void showLegDetail(Context context, OptionLeg userGender, String route, OptionLayoutCallback tab);

    void showOptionItem(Context context, ChartTradeOrder chartOrder);

    void showOptionItemWithListener(Context context, ChartTradeOrder chartOrder, TickerItemListener listener);

    void showOptionInfo(Context context, ChartTradePosition position);

    void showOptionChart(Context context, ChartTradeOrder chartOrder, String chartKey, OrderActionListener listener);

    /**
     * The wildcard lets a list of any ChartTradeOrder subtype be passed as is.
     */
    void showOptionList(Context context, List<? extends ChartTradeOrder> options);

    void showOptionPosition(Context context, String symbol, boolean refresh, OptionPageController optionController);

    /**
     * removeOptionListener takes the same TradeDataCallback type, so the registered instance can
     * be passed back to it.
     */
    void setOptionListener(TradeDataCallback refresh);

    /**
     * Chart listeners are bound under a string key. unbindChartListener takes a key and listener
     * of the same types.
     */
    void bindChartListener(String chartKey, OptionChartListener listener);

    boolean isOptionEnabled();

    void resetOption();

    void refreshOptionView(Context context);

    void removeOptionListener(TradeDataCallback refresh);

    void setOptionCallback(OptionTradeCallback optionController);

    void unbindChartListener(String key, OptionChartListener fragment);

    String getOptionTitle(Context context);

    void clearOptionCache();

    boolean hasOptionData();

    String formatSymbol(String symbol);
}

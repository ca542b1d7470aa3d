/*
 * Declares the entry points of the ticker trade module: building its views, footer and pad
 * container fragment, and showing orders, positions and charts. It also covers loading and
 * refreshing a ticker and wiring listeners for data, status, messages, leverage and buy/sell
 * records. Queries report state such as the account, the selected tab and whether trading is
 * enabled or loaded.
 */
package com.talvidor.commonmodule.trade.tickerapi;

import android.content.Context;
import android.view.View;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.trade.tickerapi.data.TickerItemListener;
import com.talvidor.commonmodule.trade.tickerapi.data.BuySellRecordListener;
import com.talvidor.commonmodule.trade.tickerapi.data.TickerTradeDataListener;
import com.talvidor.commonmodule.trade.tickerapi.listener.LeverageInfoListener;
import com.talvidor.commonmodule.trade.tickerapi.listener.TickerTradeLayoutListener;
import com.talvidor.commonmodule.trade.tickerapi.listener.TickerTradeMessageListener;
import com.talvidor.commonmodule.trade.tickerapi.listener.TickerTradeStatusListener;
import com.talvidor.commonmodule.trade.tickerapi.view.BasePadTickerTradeContainerFragment;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.financechats.v3.listener.OrderActionListener;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;

import java.util.List;

public interface TickerTradeApi {

    View createView(Context context, int layoutRes, boolean withHeader);

    /**
     * Takes createView's arguments plus a string tag. createFragment and showLayoutWithListener
     * also take a tag string.
     */
    View createViewWithTag(Context context, int layoutRes, boolean withHeader, String tag);

    BasePadTickerTradeContainerFragment createFragment(Context context, int pageType, TickerBase ticker, String tag, int container);

    void setPageType(int boardType);

    void setAccountId(long accountId);

    void init(Context context);

    void showTip(Context context, int type, String dirType);

    void showTradeItem(Context context, Order2 order);

    /**
     * Adds a TickerItemListener to showTradeItem's arguments, while showChartForItem adds a chart
     * key and an OrderActionListener instead.
     */
    void showTradeItemWithListener(Context context, Order2 order, TickerItemListener listener);

    void showChartForItem(Context context, Order2 order, String chartKey, OrderActionListener listener);

    void showTradeInfo(Context context, Position position);

    /**
     * Variant of showTradeInfo that also takes a TickerTradeLayoutListener.
     */
    void showTradeInfoWithCallback(Context context, Position position, TickerTradeLayoutListener listener);

    void setLayoutListener(Context context, TickerTradeLayoutListener listener);

    void loadTicker(Context context, TickerBase ticker, String tab, boolean refresh);

    void showItemList(Context context, List<Order2> orders);

    void showItemListWithChart(Context context, List<Order2> orders, Order2 selected, String chartKey, OrderActionListener listener);

    void showLayoutWithListener(Context context, boolean withHeader, String tag, TickerTradeLayoutListener listener);

    void bindPage(TickerKey ticker, TickerTradeStatusListener listener);

    /**
     * unregisterListener takes the same BuySellRecordListener type, so a caller can pass back the
     * instance it registered.
     */
    void registerMessageListener(BuySellRecordListener listener);

    void registerMessageListenerWithFlag(BuySellRecordListener listener, boolean flag);

    /**
     * removeListListener takes the same TickerTradeDataListener type as this setter.
     */
    void setListListener(TickerTradeDataListener listener);

    void setStatusListener(TickerTradeStatusListener listener);

    void setMessageListener(TickerTradeMessageListener listener);

    void setLeverageListener(LeverageInfoListener listener);

    /**
     * Despite the setter name, it takes a TickerRealtimeViewModel rather than a listener
     * interface.
     */
    void setDetailListener(TickerRealtimeViewModel viewModel);

    boolean isTradeEnabled();

    boolean isSupported(TickerBase ticker);

    /**
     * Returns a boxed Integer, so a caller that unboxes it should allow for null.
     */
    Integer getSelectedTab();

    String getTradeTitle(TickerBase ticker);

    void selectAccount(long accountId);

    void refresh(Context context);

    void unregisterListener(BuySellRecordListener listener);

    void removeListListener(TickerTradeDataListener listener);

    boolean isTabEnabled(int tabType);

    void prepare(Context context);

    boolean isLoaded();

    View createFooterView(Context context);

    boolean isEmpty();

    boolean isShowing();

    long getAccountId();
}

/*
 * Hosts the click-to-trade order panel for one option leg on a chart. initData stores the account,
 * leg and quantity, looks up an option service by the leg's owning ticker id, and replaces the
 * presenter while carrying over its quantity and confirm flag. setOrientation builds a landscape
 * or portrait order layout and binds it to the presenter; that binding happens only there, so a
 * presenter made by a later initData reaches the view on the next rebuild. setTickerRealTime
 * caches close, bid and ask prices, pushes them to the presenter and computes a mid price.
 * onChartTradeDataLoaded feeds position and open orders, and startListening and stopListening must
 * be paired.
 */
package com.talvidor.library.broker.talvidor.option.chart.order;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBeanUtils;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.model.BracketOrder;
import com.talvidor.commonmodule.trade.model.ChartTradeOrder;
import com.talvidor.commonmodule.trade.model.ChartTradePosition;
import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.commonmodule.trade.model.PriceSection;
import com.talvidor.commonmodule.trade.tickerapi.option.OptionTradeApi;
import com.talvidor.commonmodule.trade.tickerapi.option.chart.BaseOptionChartTradeLayout;
import com.talvidor.commonmodule.trade.tickerapi.option.chart.OptionChartListener;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.session.TradeStatusListener;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OptionChartTradeLayout extends BaseOptionChartTradeLayout implements OptionChartListener {
    private AccountInfo accountInfo;
    private OptionLeg optionLeg;
    private OptionClickOrderBaseLayout orderLayout;

    private OptionChartOrderPresenter orderPresenter;
    /**
     * Last non-empty quote prices, kept so a new presenter from initData can be filled at once by
     * syncQuotePrices.
     */
    private String closePrice;
    private String bidPrice;
    private String askPrice;

    /**
     * Parsed in initData and passed to the order layout constructors when the layout is rebuilt.
     */
    private int quantity;
    /**
     * Zero means no layout has been built for the current data; initData resets it so the next
     * setOrientation rebuilds even if the orientation is unchanged.
     */
    private int orientation = 0;
    //订阅的期权信息
    private OptionTradeApi tickerOptionHelper;

    public OptionChartTradeLayout(Context context) {
        super(context);
    }

    public OptionChartTradeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionChartTradeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void initData(AccountInfo accountInfo, OptionLeg optionTradeBean, String quantity) {
        Logger.d("option_OptionChartTradeLayout", "initData optionLeg==>" + optionTradeBean);
        this.accountInfo = accountInfo;
        this.optionLeg = optionTradeBean;
        this.quantity = NumberUtils.parseInt(quantity);
        this.orientation = 0;
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        // The option service is replaced only when the service exists and the owning ticker id is
        // non-empty; otherwise the previous one stays.
        if (tradeService != null && !TextUtils.isEmpty(optionTradeBean.getBelongTickerId())) {
            tickerOptionHelper = tradeService.getOptionServiceFor(optionTradeBean.getBelongTickerId());
        }
        Boolean needConfirm = null;
        String oldQuantity = null;
        // Quantity and confirm flag are read from the old presenter before it is released.
        // needConfirm stays null when there was no presenter, leaving the new presenter's default.
        if (orderPresenter != null) {
            oldQuantity = orderPresenter.getQuantity();
            needConfirm = orderPresenter.getNeedConfirm();
            orderPresenter.release();
            orderPresenter.detachView();
        }
        orderPresenter = new OptionChartOrderPresenter(accountInfo, optionTradeBean);
        orderPresenter.setQuantity(oldQuantity);
        if (null != needConfirm) {
            orderPresenter.setNeedConfirm(needConfirm);
        }
        // Pushes any prices cached from earlier quotes into the new presenter.
        syncQuotePrices();
    }

    @Override
    protected void onInitLayout(Context context) {

    }

    @Override
    public void setClosePositionParams(PositionGroup cPosition) {
        if (orderPresenter != null) {
            orderPresenter.closePosition(cPosition);
        }
    }

    @Override
    public boolean onPriceItemClick(String symbol, boolean buy) {
        if (orderPresenter != null) {
            if (tickerOptionHelper != null) {
                symbol = tickerOptionHelper.formatSymbol(symbol);
            }
            return orderPresenter.handlePriceItemClick(buy ? "BUY" : "SELL", symbol);
        }
        return false;
    }

    @Override
    public void setTickerRealTime(TickerQuote quote) {
        if (quote == null) {
            return;
        }
        if (!TextUtils.isEmpty(quote.getClose())) {
            closePrice = quote.getClose();
        }
        List<TickerQuote.DepthLevel> bTickerQuote = quote.getBidList();
        if (!CollectionUtils.isEmpty(bTickerQuote)) {
            TickerQuote.DepthLevel bQuote = bTickerQuote.get(0);
            if (bQuote != null && !TextUtils.isEmpty(bQuote.getPrice())) {
                bidPrice = bQuote.getPrice();
            }
        }
        List<TickerQuote.DepthLevel> aTickerQuote = quote.getAskList();
        if (!CollectionUtils.isEmpty(aTickerQuote)) {
            TickerQuote.DepthLevel aQuote = aTickerQuote.get(0);
            if (aQuote != null && !TextUtils.isEmpty(aQuote.getPrice())) {
                askPrice = aQuote.getPrice();
            }
        }
        //公共组件中设置view报价
        TickerOptionBeanUtils.updateTickerOptionBean(optionLeg.getTickerOptionBean(), quote);
        //更新中间价
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the task executor after the cache is updated, so the presenter sees the
                // latest prices before the mid price is computed.
                syncQuotePrices();
                // Mid price needs both bid and ask to be valid numbers and a built layout.
                if (orderLayout != null && NumberUtils.isValidNumber(bidPrice) && NumberUtils.isValidNumber(askPrice)) {
                    int bidData = NumberUtils.getDecimalPlaces(bidPrice);
                    // Scale follows the bid's decimal places, rounding half up: bid 1.25 and ask
                    // 1.30 give 2.55 / 2 = 1.275, which becomes 1.28.
                    String tempPrice = NumberUtils.toBigDecimal(bidPrice).add(NumberUtils.toBigDecimal(askPrice)).divide(new BigDecimal("2"), bidData, BigDecimal.ROUND_HALF_UP).toPlainString();
                    orderLayout.setMidPrice(tempPrice);
                    orderLayout.setOptionBean(optionLeg.getTickerOptionBean());
                }
            }
        });
    }

    /**
     * Holds the class-wide lock while copying the cached prices, and skips any price that is still
     * empty.
     */
    private void syncQuotePrices() {
        if (orderPresenter == null) {
            return;
        }
        synchronized (OptionChartTradeLayout.class) {
            if (!TextUtils.isEmpty(closePrice)) {
                orderPresenter.setLastPrice(closePrice);
            }
            if (!TextUtils.isEmpty(bidPrice)) {
                orderPresenter.setBidPrice(bidPrice);
            }
            if (!TextUtils.isEmpty(askPrice)) {
                orderPresenter.setAskPrice(askPrice);
            }
        }
    }

    @Override
    public void setOrientation(int orientation) {
        // Rebuilds when no layout exists yet or the orientation changed; the same orientation
        // again does nothing.
        if (this.orientation == 0 || this.orientation != orientation) {
            this.orientation = orientation;

            if (orderPresenter != null) {
                // Detaches the presenter from the old view and clears the old layout before a new
                // one is attached.
                orderPresenter.detachView();
            }
            removeAllViews();
            if (orderLayout != null) {
                orderLayout.refreshData();
                orderLayout = null;
            }

            if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                orderLayout = new OptionClickOrderLandLayout(getContext(), quantity);
            } else {
                orderLayout = new OptionClickOrderPortLayout(getContext(), quantity);
            }
            orderLayout.setAccountInfo(accountInfo);

            // The two -1 values are the match-parent width and height, so the order panel fills
            // this layout.
            addView(orderLayout, -1, -1);
            if (orderPresenter != null) {
                orderLayout.bindPresenter(orderPresenter);
            }
        }
    }

    @Override
    public void startListening() {
        // Adds this layout's token listener and binds this chart listener for the leg's ticker;
        // stopListening removes both.
        TradeTokenStore.getInstance().addListener(orderListener);
        if (tickerOptionHelper != null) {
            tickerOptionHelper.bindChartListener(optionLeg.getTickerId(), this);
        }
    }

    @Override
    public void stopListening() {
        TradeTokenStore.getInstance().removeListener(orderListener);
        if (tickerOptionHelper != null) {
            tickerOptionHelper.unbindChartListener(optionLeg.getTickerId(), this);
        }
    }

    @Override
    public void releaseViews() {
        if (orderPresenter != null) {
            orderPresenter.release();
            orderPresenter.detachView();
        }
        removeAllViews();
        if (orderLayout != null) {
            orderLayout.refreshData();
            orderLayout = null;
        }
    }

    @Override
    public void onChartTradeDataLoaded(ChartTradePosition cPosition, List<? extends ChartTradeOrder> cTradeOrders, List<BracketOrder> oBracketOrders, List<? extends PriceSection> cPriceData) {
        // Data arriving before setOrientation has built a layout is dropped.
        if (orderLayout == null) {
            return;
        }
        orderLayout.setPositionData(null == cPosition ? null : cPosition.position);
        //OpenUpOrders
        List openUpOrders = new ArrayList<>();
        if (cTradeOrders != null) {
            for (ChartTradeOrder cOrder : cTradeOrders) {
                if (cOrder.order != null) {
                    openUpOrders.add(cOrder.order);
                }
            }
        }
        if (oBracketOrders != null) {
            for (BracketOrder oBracket : oBracketOrders) {
                if (oBracket.parentOrder != null &&
                        oBracket.parentOrder.order != null && oBracket.parentOrder.order.canCancel) {
                    openUpOrders.add(oBracket.parentOrder.order);
                }
                if (oBracket.lmtOrder != null && oBracket.lmtOrder.order != null &&
                        oBracket.lmtOrder.order.canCancel) {
                    openUpOrders.add(oBracket.lmtOrder.order);
                }
                if (oBracket.stopOrder != null && oBracket.stopOrder.order != null &&
                        oBracket.stopOrder.order.canCancel) {
                    openUpOrders.add(oBracket.stopOrder.order);
                }
            }
        }

        orderLayout.setOpenOrderList(openUpOrders);
    }

    /**
     * Hides any loading dialog and hands token expiry to TradeHelper; does nothing without a
     * context.
     */
    private TradeStatusListener orderListener = new TradeStatusListener() {
        @Override
        public void onTokenExpire(TradeLockInfo tradeLockInfo1) {
            if (getContext() == null) {
                return;
            }
            LoadingDialogManager.hideLoading();
            TradeHelper.handleTokenExpire(getContext(), tradeLockInfo1);

        }
    };
}

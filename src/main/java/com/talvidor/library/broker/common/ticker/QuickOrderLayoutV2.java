/*
 * Hosts the click-to-trade order panel for one ticker, switching between a portrait and a
 * landscape ClickOrderBaseLayout that share one DayTradePresenter. bindAccount must run first: it
 * looks up the account by broker id and creates the presenter, which onOrientationChanged then
 * detaches and rebinds to each new layout without a null check. Quotes from setTickerRealTime are
 * posted through TaskExecutor to the presenter and to the current layout. onResume, onPause and
 * onDestroy forward to both and add or remove the token-expiry listener, and isActive decides
 * whether a freshly built layout starts its quotes.
 */
package com.talvidor.library.broker.common.ticker;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.trade.tickerapi.view.BaseTickerTradeLayout;
import com.talvidor.commonmodule.trade.tickerapi.view.QuickOrderLayoutListener;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.QuoteUtils;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.library.broker.common.ticker.manager.TickerManager;
import com.talvidor.library.broker.common.ticker.manager.TickerTradeManager;
import com.talvidor.library.broker.common.ticker.view.ClickOrderBaseLayout;
import com.talvidor.library.broker.common.ticker.view.ClickOrderLandLayout;
import com.talvidor.library.broker.common.ticker.view.ClickOrderPortLayout;
import com.talvidor.library.broker.talvidor.order.daytrade.submit.DayTradePresenter;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.session.TradeStatusListener;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;

public class QuickOrderLayoutV2 extends BaseTickerTradeLayout {
    /**
     * True between onResume and onPause. It lets a layout built on rotation start quotes only
     * while the host is resumed.
     */
    private boolean isActive = false;

    private Context context;
    private ClickOrderBaseLayout orderLayout;
    private DayTradePresenter dayTradePresenter;
    private TickerBase tickerBean;
    // 横竖屏标志
    private Boolean portraitState;
    private AccountInfo accountInfo;

    public QuickOrderLayoutV2(Context context) {
        super(context);
    }

    public QuickOrderLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickOrderLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Registered with TradeTokenStore while resumed. On token expiry it hides any loading dialog
     * and then hands the lock info to TradeHelper.
     */
    private TradeStatusListener orderResultListener = new TradeStatusListener() {
        @Override
        public void onTokenExpire(TradeLockInfo info) {
            LoadingDialogManager.hideLoading();
            TradeHelper.handleTokenExpire(context, info);
        }
    };

    @Override
    protected void init(Context context) {
        super.init(context);
        // Kept so that sub-layouts built later on rotation, and the helper calls that need a
        // Context, can use it.
        this.context = context;
    }

    public void bindAccount(int brokerId, TickerBase tickerBean) {
        // Each call replaces the presenter. The current orderLayout is rebound only when
        // onOrientationChanged builds a new layout.
        this.accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        this.tickerBean = tickerBean;
        dayTradePresenter = new DayTradePresenter(this.accountInfo, tickerBean);
    }

    @Override
    public void setTickerRealTime(TickerQuote tickerQuote) {
        // The settings are read on the calling thread. When no ticker is bound, the region id
        // passed is an empty string.
        QuoteUtils.OrderSettings orderSettings = QuoteUtils.getOrderSettings(context, tickerQuote, tickerBean == null ? "" : String.valueOf(tickerBean.getRegionId()));
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                String pprice;
                // Uses the quote's pPrice when the order settings ask for it, and the close price
                // otherwise; null settings also fall back to close.
                if (orderSettings != null && orderSettings.showPPrice) {
                    pprice = tickerQuote.getpPrice();
                } else {
                    pprice = tickerQuote.getClose();
                }

                if (dayTradePresenter != null) {
                    dayTradePresenter.updateQuote(tickerQuote, pprice);
                }

                if (orderLayout != null) {
                    orderLayout.setQuantityText(tickerQuote, pprice);
                }
            }
        });
    }

    @Override
    public void onResume() {
        isActive = true;
        if (dayTradePresenter != null) {
            dayTradePresenter.resumeDayTradeModel();
        }
        if (orderLayout != null) {
            orderLayout.startQuotes();
        }
        TradeTokenStore.getInstance().addListener(orderResultListener);
    }

    @Override
    public void onPause() {
        isActive = false;
        if (dayTradePresenter != null) {
            dayTradePresenter.pauseDayTradeModel();
        }
        if (orderLayout != null) {
            orderLayout.pauseQuotes();
        }
        TradeTokenStore.getInstance().removeListener(orderResultListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dayTradePresenter != null) {
            dayTradePresenter.destroyDayTradeModel();
        }
        if (orderLayout != null) {
            orderLayout.stopQuotes();
        }
        TradeTokenStore.getInstance().removeListener(orderResultListener);
    }

    // 横竖屏变化
    @Override
    public void onOrientationChanged(boolean isPortrait) {
        // A repeat call with the same orientation is ignored, so the layout and its quote
        // subscription are not rebuilt.
        if (portraitState != null && portraitState.booleanValue() == isPortrait) {
            return;
        }
        portraitState = isPortrait;
        // The presenter is detached from the old view before that view is removed and its quotes
        // are stopped.
        dayTradePresenter.detachView();
        removeAllViews();
        if (this.orderLayout != null) {
            this.orderLayout.stopQuotes();
            this.orderLayout = null;
        }
        if (isPortrait) {
            this.orderLayout = new ClickOrderPortLayout(context);
        } else {
            this.orderLayout = new ClickOrderLandLayout(context);
        }
        // -1 is MATCH_PARENT for both width and height.
        addView(orderLayout, -1, -1);
        this.orderLayout.bindPresenter(dayTradePresenter, accountInfo, tickerBean);
        // When the rotation happens while paused, quotes wait for onResume to start them.
        if (isActive) {
            orderLayout.startQuotes();
        }
    }

    @Override
    public void setQuickOrderLayoutListener(QuickOrderLayoutListener quickOrderLayoutListener) {
        super.setQuickOrderLayoutListener(quickOrderLayoutListener);
    }

    @Override
    public void onPositionClick(Position position, String price) {
        // Before the first orientation change there is no layout, so the click is dropped; the
        // price argument is not used.
        if (orderLayout != null) {
            orderLayout.openPositionOrder(position);
        }
    }

    @Override
    public void setClickPrice(String price) {
    }

    @Override
    public void onQuickOrderClick(String price, boolean isBuy) {
        // Needs tickerBean and orderLayout to be set. A registered TickerTradeManager maps the
        // price through resolveKey; otherwise the price is parsed and truncated by OrderTypeUtils
        // with a null first argument.
        TickerTradeManager tickerTradeManager = TickerManager.getInstance().findTicker(tickerBean.getTickerId());
        if (tickerTradeManager != null) {
            price = tickerTradeManager.resolveKey(price);
        } else {
            price = OrderTypeUtils.truncatePriceToUnit(null, NumberUtils.toBigDecimal(price));
        }
        orderLayout.submitPriceOrder(isBuy ? "BUY" : "SELL", price);
    }
}

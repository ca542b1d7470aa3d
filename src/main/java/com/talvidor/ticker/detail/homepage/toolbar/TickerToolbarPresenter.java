/*
 * Shows and updates the ticker detail toolbar, and adds the current ticker to the watchlist when
 * the toolbar is clicked. The constructor registers the India relations model and builds the
 * follow-tips model. onViewReady then attaches the click listener, subscribes to portfolio changes
 * and starts both loads, and onDestroyed undoes the two registrations. Results come back through
 * modelListener and onTipsReceived. Each result reaches the view only while getView() is non-null.
 * tickerKey4 is the shared state: onTickerData replaces it, and the watchlist check, the relations
 * list and the add action all read it.
 */
package com.talvidor.ticker.detail.homepage.toolbar;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.ticker.TickerAggTips;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartDialogHelper;
import com.talvidor.commonmodule.utils.addPortfolio.AddPortfolioHelper;
import com.talvidor.commonmodule.utils.googleGuide.GoogleGuideHelper;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.portfolio.listener.SubscriptionListener;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;
import com.talvidor.ticker.detail.homepage.base.BaseTickerSubViewPresenter;
import com.talvidor.ticker.detail.homepage.model.TickerIndiaExtensionModel;
import com.talvidor.ticker.event.TickerChangeState;

import java.util.List;

import kotlin.Unit;

public class TickerToolbarPresenter extends BaseTickerSubViewPresenter<TickerDetailToolbarRelativeLayout> implements View.OnClickListener, SubscriptionListener {

    /**
     * The ticker currently shown; onTickerData replaces it, so later watchlist checks and adds use
     * the newest key.
     */
    private TickerKey tickerKey4;
    /**
     * Holds the last header listStatus from realtime data and stays 0 until the first update
     * arrives; addToWatchlist passes it to AddPortfolioHelper.addTicker.
     */
    private int listStatus = 0;


    /**
     * Stays null until onViewReady looks it up, and stays null if the registry has no
     * PortfolioService; every watchlist call checks it first.
     */
    private PortfolioService watchlistService;

    /**
     * Bound to the main looper so the delayed guide Runnable runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    //印度市场--关联品种数据
    private TickerIndiaExtensionModel indiaExtensionModel;
    //热度按钮tips--事件回调数据
    private TickerFollowTipsModel followTipsModel;

    public TickerToolbarPresenter(TickerData args) {
        super(args);
        this.tickerKey4 = args.tickerKey;

        indiaExtensionModel = new TickerIndiaExtensionModel(tickerKey4);
        // Field initializers run before this constructor body, so modelListener, declared further
        // down, is already non-null when registered here.
        indiaExtensionModel.register(modelListener);
        // The tips callback may fire after the view is gone, so onTipsReceived re-checks the view
        // before using it.
        followTipsModel = new TickerFollowTipsModel(tickerKey4.tickerId, tips -> onTipsReceived(tips));
    }

    //热度按钮  updateFollowCount--更新热度数据

    private Unit onTipsReceived(TickerAggTips tips) {
        TickerDetailToolbarRelativeLayout view = getView();
        // Follow counts are shown only when the tips say hot is open; null tips or a missing
        // ticker id leave the view unchanged.
        if (view != null && tickerKey4.tickerId != null && tips != null && tips.getHotOpen()) {
            view.updateFollowCount(tips);
        }
        // Returns null as the Unit value expected by the Kotlin-typed callback.
        return null;
    }

    //印度Relations=关联品种  initSwitch--初始化关联品种数据
    public void showPortfolioItems(TickerKey[] tickers) {
        TickerDetailToolbarRelativeLayout view = getView();
        if (view != null && tickerKey4.tickerId != null) {
            view.initSwitch(tickers, tickerKey4.tickerId);
        }
    }

    @Override
    public void onTickerData(TickerChangeState event) {
        TickerDetailToolbarRelativeLayout view = getView();
        // The key is replaced even when the view is null, so a later onViewReady works on the new
        // ticker.
        tickerKey4 = event.info;
        if (view != null) {
            view.bind(tickerKey4, event.viewModel);
            // Shows "--" with 0 in place of the old ticker's price until new quote data arrives.
            view.updatePrice("--", 0);
            // Passes false so switching tickers refreshes the checked state without triggering the
            // rating guide.
            updateWatchlistStatus(false);
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // getView() is dereferenced unchecked here, so this hook must only run once the view
        // exists.
        getView().setOnViewClickListener(this);
        watchlistService = ServiceRegistry.getInstance().getService(PortfolioService.class);

        if (watchlistService != null) {
            // Pairs with removeSubscriptionListener in onDestroyed; without it onPortfolioChanged
            // would never run.
            watchlistService.addSubscriptionListener(this);

            //更新添加自选的状态
            updateWatchlistStatus(false);
        }


        //印度
        if (tickerKey4.isIndiaExchange()) {
            // Relations are only loaded for India exchange tickers, and the result arrives through
            // modelListener.
            indiaExtensionModel.refresh();
        }
        //热度

        if (followTipsModel != null) {
            followTipsModel.load();
        }

    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        if (watchlistService != null) {
            watchlistService.removeSubscriptionListener(this);
        }
        if (indiaExtensionModel != null) {
            indiaExtensionModel.unRegister(modelListener);
        }
    }


    /**********
     *         自选逻辑
     **************************************************/
    @Override
    public void onTickerChanged(PortfolioTicker ticker) {

    }

    @Override
    public void onPortfolioChanged(int delta) {
        // This is the only caller passing true, so the guide can only follow an actual portfolio
        // change.
        updateWatchlistStatus(true);
    }

    @Override
    public void onTickersChanged(List<PortfolioTicker> tickers, int type) {

    }

    /**
     * 更新添加自选UI展现
     */
    private void updateWatchlistStatus(boolean isHint) {
        if (getView() != null && watchlistService != null) {
            // The ticker counts as watched if any portfolio contains its id; a null or empty list
            // clears the checked state.
            List<PortfolioInfo> allTickersInfo = watchlistService.getPortfoliosContaining(tickerKey4.tickerId);
            if (allTickersInfo != null && allTickersInfo.size() > 0) {
                getView().setTickerCheekStatus(true);
                // A change that removes the ticker falls into the else branch, so the guide
                // follows only a change that leaves the ticker in a portfolio.
                if (isHint) {
                    showGoogleGuide();
                }
            } else {
                getView().setTickerCheekStatus(false);
            }
        }
    }

    /**
     * 添加自选成功后，引导用户google评级
     */
    protected void showGoogleGuide() {
        final GoogleGuideHelper guideHelper = GoogleGuideHelper.getInstance();
        // Waits 1000 ms before showing the guide.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-checks at run time because the view may be detached or its Activity finishing
                // after the delay.
                if (getView() != null && getView().getContext() instanceof Activity
                        && !((Activity) getView().getContext()).isFinishing()) {
                    guideHelper.showGuide(getView().getContext());
                }
            }
        }, 1000);
    }


    @Override
    protected void onRealTimeData(TickerRealtimeViewModel realtimeData) {
        // Keeps only listStatus from the realtime header, for the later addTicker call.
        listStatus = realtimeData.headerModel.listStatus;

    }

    @Override
    public boolean needsRealTimeData() {
        return true;
    }

    @Override
    public void onBeanEvent(TickerQuote event) {
        super.onBeanEvent(event);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    /**
     * 加载印度关联品种数据
     */


    private BaseModel.ModelListener modelListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int errorCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            // Any errorCode other than 1 ends the callback without touching the view.
            if (errorCode != 1) return;
            if (getView() == null) return;
            if (indiaExtensionModel == null)
                return;
            // The view is fed only when the relations array is non-null.
            TickerKey[] tickers = indiaExtensionModel.getRelations();
            if (tickers != null) {
                showPortfolioItems(tickers);
            }
        }
    };

    //添加自选按钮
    private void addToWatchlist() {
        // Closes open chart detail dialogs before adding.
        ChartDialogHelper.dismissDetailDialogs();
        if (getView() != null) {
            // Both report events are sent only while a view exists.
            TalvidorReportManager.reportShareDefault("Stock", SuperBaseActivity.lastPageName, "Addtowatchlist");
            TalvidorReportManager.reportPageClick("stocks", SuperBaseActivity.lastPageName, "click",
                    ReportParams.from("content_type", "addToWatchlist_btn").create());
        }
        // Uses tickerKey4, the ticker currently shown. A key that needs rebuilding is
        // logged instead of added.
        if (getView() != null && !tickerKey4.isNeedRebuild()) {
            AddPortfolioHelper.addTicker(getView().getContext(), tickerKey4, listStatus, true);
        } else {
            // Also reached when the view is null, so the error log does not always mean the key
            // needed rebuilding.
            Logger2.error("TickerToolbarPresenter", "addTicker error:" + tickerKey4.tickerId + "--" + tickerKey4.getDisSymbol());
        }
    }


    @Override
    public void onClick(View v) {
        // Every click routed here from the toolbar view triggers the add, whatever view was
        // clicked.
        addToWatchlist();
    }

    @Override
    public void onSuspend() {
        super.onSuspend();
        if (followTipsModel != null) {
            // Each suspend reloads the follow tips, the same as onViewReady does.
            followTipsModel.load();
        }
    }
}

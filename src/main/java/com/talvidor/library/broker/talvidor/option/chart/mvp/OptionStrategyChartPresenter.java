/*
 * Drives an option strategy chart. It keeps the strategy in chartData, loads per-expiry strike
 * lists and option details through view models, subscribes to real-time quotes, and pushes the
 * results to the attached chart view and to the OrderLoopListener instances registered on that
 * view through EventDispatcher. attachView binds the listeners and then calls loadChartData.
 * detachView unregisters the models, drops queued handler work and pending callbacks, and destroys
 * the quote subscriptor. Quote updates, leg events and option detail results are routed through
 * LegUpdateHandler, which turns message codes into chart refreshes. Leg edits that need expiry
 * dates not yet loaded are parked in afterLoadCallbacks and replayed once the selected expiry has
 * loaded.
 */
package com.talvidor.library.broker.talvidor.option.chart.mvp;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.commonmodule.config2.OptionTickerInfo;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionExpirationDateSimpleInfo;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionIndicatorRepository;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionSimpleInfoWrapper;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionStrikePriceListData;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionDetailBean;
import com.talvidor.commonmodule.option.data.DateOptionListManager;
import com.talvidor.commonmodule.option.data.IndicatorItem;
import com.talvidor.commonmodule.option.data.OptionTickerCache;
import com.talvidor.commonmodule.option.order.OptionChainLookup;
import com.talvidor.commonmodule.option.order.OrderDataSource;
import com.talvidor.commonmodule.option.order.OrderEventListener;
import com.talvidor.commonmodule.option.order.OrderLegListener;
import com.talvidor.commonmodule.option.order.OrderLoopListener;
import com.talvidor.commonmodule.option.order.OrderStateListener;
import com.talvidor.commonmodule.option.data.DateOptionListViewModel;
import com.talvidor.commonmodule.option.data.OptionDateListViewModel;
import com.talvidor.commonmodule.option.model.GetOptionDetailsModel;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.option.strategy.OptionStrategyRule;
import com.talvidor.commonmodule.option.strategy.StrategyLayout;
import com.talvidor.commonmodule.option.f.LegUpdateTask;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.financechats.util.ActivityUtils;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.library.broker.talvidor.option.chart.OptionStrategyChartGroupView;
import com.talvidor.library.broker.talvidor.option.chart.data.OptionLegsChangeListener;
import com.talvidor.library.broker.talvidor.option.chart.data.OptionStrategyData;
import com.talvidor.library.broker.talvidor.option.OptionMenuDataProcessor;
import com.talvidor.library.broker.talvidor.option.viewmodel.PlaceOptionOrderViewModel;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.manager.RealTimeSubscriptor;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.LogHelper;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acts as the OptionChainLookup for the view, so strike, ticker and Greek queries are answered
 * from the strike data cached in the date list view models. It also receives load results from
 * those models and strategy events from chartData.
 */
public class OptionStrategyChartPresenter extends BasePresenter<OptionStrategyChartGroupView>
        implements OptionChainLookup, BaseModel.ModelListener, OptionStrategyData.StrategyListener {
    /**
     * Read only by updateOrderManager. When true it builds and starts a quote subscriptor; when
     * false it stops and releases any existing one.
     */
    protected boolean active;
    /**
     * Newest trade stamp accepted for the primary leg in handleOptionDetails. It is volatile so a
     * value written on one thread is seen by the next result handled on another.
     */
    protected volatile long lastTradeStamp;
    /**
     * Compared by identity in onLoadFinish to tell its results apart from other date list models.
     * computeStrikeNavigation and syncExpireDates do nothing while it is null. detachView
     * unregisters it and sets it to null.
     */
    protected OptionDateListViewModel dateListViewModel;
    /**
     * Hands out date list view models keyed by strategy name plus either the chart symbol or a
     * task's ticker id. The constructor registers this presenter, and detachView unregisters
     * everything.
     */
    protected final DateOptionListManager dateListCache = new DateOptionListManager();
    /**
     * Its load result triggers handleOptionDetails followed by a scheduled refresh. detachView
     * unregisters it and sets it to null.
     */
    protected GetOptionDetailsModel optionDetailsModel;
    /**
     * updateOrderManager replaces it with a new subscriptor on every call while active is true.
     */
    protected RealTimeSubscriptor orderManager;
    /**
     * Many methods, including getDateListViewModel, refreshChart and applyChartInfo, dereference
     * this without a null check, so it must be set before they run.
     */
    protected OptionStrategyData chartData;
    /**
     * Replaced only when setStrikePriceData receives valid data; otherwise the previous value is
     * what gets passed to view.setStrategyData.
     */
    protected OptionStrikePriceListData strikePriceData;
    /**
     * create() is called every time the order view model is needed, instead of keeping a reference
     * to the view model.
     */
    protected PlaceOptionOrderViewModel.Factory placeOrderHolder;
    /**
     * Builds expiry and strategy lists for the order screen, and skips a build whose inputs match
     * the previous request.
     */
    protected final OptionMenuDataProcessor legHelper = new OptionMenuDataProcessor();
    /**
     * Maps an expiry date to the retries waiting for that date to load. Concurrent collections let
     * notifyDateOptionLoaded remove entries and run callbacks while new callbacks are being added.
     */
    protected final ConcurrentMap<String, CopyOnWriteArrayList<Runnable>> afterLoadCallbacks = new ConcurrentHashMap<>();
    /**
     * When false, setLegs and onLegAdded stop fetching leg data. updateLegs still runs if it is
     * called with forceUpdate true.
     */
    protected boolean legUpdateEnabled = true;

    /**
     * Single-method callback used by LegUpdateHandler. The flag tells the receiver whether the
     * refresh is forced.
     */
    private interface LegUpdateCallback {
        void handleLegUpdate(boolean refreshForced);
    }

    /**
     * Turns message codes into leg callbacks. The presenter builds it with the no-argument Handler
     * constructor, so messages run on the Looper of the thread that created the presenter.
     */
    private static class LegUpdateHandler extends Handler {
        private final LegUpdateCallback legCallback;
        private final LegUpdateCallback refreshCallback;

        public LegUpdateHandler(LegUpdateCallback callback, LegUpdateCallback callback2) {
            this.legCallback = callback;
            this.refreshCallback = callback2;
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes 3, 6, 7, 10 and 11 ask refreshCallback for a forced refresh. Any other code,
            // such as the 8 sent after a price refresh, reaches refreshCallback with false.
            switch (msg.what) {
                case 3:
                case 6:
                case 7:
                case 10:
                case 11:
                    if (this.refreshCallback != null) {
                        this.refreshCallback.handleLegUpdate(true);
                        break;
                    }
                    break;
                default:
                    if (this.legCallback != null) {
                        this.refreshCallback.handleLegUpdate(false);
                        break;
                    }
                    break;
            }
        }
    }

    /**
     * Shared queue for leg events, quote updates and refresh posts. detachView empties it so
     * queued work does not reach a detached view.
     */
    protected LegUpdateHandler handler;

    /**
     * Field initializers run before the constructor body, so this lambda and refreshCallback
     * already exist when the constructor hands them to LegUpdateHandler.
     */
    protected LegUpdateCallback updateLegCallback = refreshFlag -> resetChart(refreshFlag);

    /**
     * Target of every LegUpdateHandler message. refreshWithFlag may clear the forced flag before
     * refreshChart runs.
     */
    protected LegUpdateCallback refreshCallback = refreshFlag -> refreshWithFlag(refreshFlag);

    /**
     * One reusable instance, posted by optionLegListener whenever the leg list changes.
     */
    protected Runnable refreshTask = () -> refreshChartView();

    private void resetChart(boolean force) {
        this.refreshChart(false);
    }

    /**
     * Forcing is suppressed while the view shows the leg chart. For example, flag true with
     * isLegChartEnabled() true calls refreshChart(false); with no view, or with the leg chart off,
     * flag true is passed through unchanged.
     */
    private void refreshWithFlag(boolean flag) {
        OptionStrategyChartGroupView view = getView();
        boolean force = view != null && view.isLegChartEnabled() ? false : flag;
        this.refreshChart(force);
    }

    private void refreshChartView() {
        OptionStrategyChartGroupView view = getView();
        if (view != null) {
            view.refreshChart();
        }
    }

    /**
     * Quote updates and quote details both go to onChartUpdate, which posts the work to the
     * handler. Errors and deal updates are ignored.
     */
    private final RealTimeSubscriptor.QuoteListener strategyListener = new RealTimeSubscriptor.QuoteListener() {

        @Override
        public void onQuoteUpdated(TickerQuote quote) {
            OptionStrategyChartPresenter.this.onChartUpdate(quote);
        }

        @Override
        public void onQuoteDetail(TickerQuote quote) {
            OptionStrategyChartPresenter.this.onChartUpdate(quote);
        }

        @Override
        public void onQuoteError() {
            // Method intentionally left empty.
        }

        @Override
        public void onDealUpdated(TickerQuote quote) {
            // Method intentionally left empty.
        }
    };

    /**
     * The leg event code is sent unchanged as the handler message code, so it picks the forced or
     * normal branch in LegUpdateHandler. Leg list updates, including those from notifyLegsChanged
     * after Greek calculation, post refreshTask.
     */
    private final OrderLoopListener optionLegListener = new OrderLegListener() {
        @Override
        public void onLegEvent(int event, List<OptionLeg> legList) {
            OptionStrategyChartPresenter.this.handler.sendEmptyMessage(event);
        }

        @Override
        public void onLegListUpdated(List<OptionLeg> legList) {
            OptionStrategyChartPresenter.this.handler.post(OptionStrategyChartPresenter.this.refreshTask);
        }
    };

    protected final OrderEventListener eventListener = new OrderStateListener() {
        // Keep empty
    };

    /**
     * Shows the single-option chart only when the view is visible and the list holds exactly one
     * non-null leg with an option bean that has a ticker id. Any other list size, or a null leg,
     * hides the chart, and a null list changes nothing.
     */
    protected final OptionLegsChangeListener legsChangeListener = new OptionLegsChangeListener() {
        @Override
        public void onLegsChanged(List<? extends OptionLeg> legList) {
            if (legList == null) {
                return;
            }
            OptionStrategyChartGroupView view = OptionStrategyChartPresenter.this.getView();
            if (view != null) {
                if (view.getVisibility() != View.VISIBLE) {
                    return;
                }
                if (legList.size() == 1) {
                    OptionLeg leg = legList.get(0);
                    if (leg != null) {
                        TickerOptionBean tickerOptionBean = leg.getTickerOptionBean();
                        String stockId = null;
                        if (tickerOptionBean != null) {
                            stockId = tickerOptionBean.getBelongTickerId();
                        }
                        // If the bean has no underlying ticker id, the strategy name is used
                        // instead. The chart is shown only if one of the two is non-empty.
                        if (TextUtils.isEmpty(stockId)) {
                            stockId = OptionStrategyChartPresenter.this.chartData.getStrategyName();
                        }
                        if (tickerOptionBean == null || TextUtils.isEmpty(tickerOptionBean.getTickerId())
                                || TextUtils.isEmpty(stockId)) {
                            view.showOptionChart(false);
                            return;
                        }
                        // The chart is fed a TickerData wrapping the leg's option bean, with
                        // stockId overwritten by the id resolved above.
                        TickerData tickerData = new TickerData(new OptionTickerInfo(tickerOptionBean));
                        tickerData.stockId = stockId;
                        view.setOptionChartData(tickerData);
                        view.showOptionChart(true);
                    } else {
                        view.showOptionChart(false);
                    }
                } else {
                    view.showOptionChart(false);
                }
            }
        }
    };

    public OptionStrategyChartPresenter() {
        this.handler = new LegUpdateHandler(this.updateLegCallback, this.refreshCallback);
        // Registering here makes load results from every model handed out by dateListCache reach
        // onLoadFinish.
        this.dateListCache.register(this);
    }

    /**
     * Does nothing without chartData, an attached view and an expiry date. Otherwise it selects
     * chart mode 1, refreshes the quote subscription, and hands the strike list for the expiry to
     * the view.
     */
    protected void loadChartData() {
        if (this.chartData == null) {
            return;
        }
        OptionStrategyChartGroupView view = getView();
        String expireDate = this.chartData.getExpireDate();
        if (view == null || TextUtils.isEmpty(expireDate)) {
            return;
        }
        // onStrategyEvent returns early when the mode is already 1, so repeated loads do not push
        // the same Greek selection to the view again.
        this.onStrategyEvent(new IndicatorItem(1, R.string.OT_XQY_2_1009));
        this.updateOrderManager();
        List<OptionLeg> legList = this.chartData.getLegs();
        DateOptionListViewModel viewModel = this.getDateListViewModel();
        if (viewModel != null) {
            OptionStrikePriceListData strikeData = viewModel.getStrikeData(expireDate);
            // If the view model has no strike list for this expiry yet, a default list is built
            // from the legs so the chart can still draw.
            if (strikeData == null) {
                strikeData = new OptionStrikePriceListData();
                strikeData.buildDefaultData(legList);
            }
            this.setStrikePriceData(strikeData, legList);
        }
        // Uses the field rather than the local, so if setStrikePriceData rejected an invalid list
        // the previously stored strike data is shown.
        view.setStrategyData(this.strikePriceData, this.chartData);
    }

    @Override
    public void attachView(OptionStrategyChartGroupView view) {
        // Listeners are bound before loadChartData, so the listener loops that run during loading
        // already reach optionLegListener and any other registered OrderLoopListener.
        super.attachView(view);
        if (view != null) {
            EventDispatcher.bindListener(view, OrderEventListener.class, eventListener);
            EventDispatcher.bindListener(view, OrderLoopListener.class, this.optionLegListener);
            EventDispatcher.addListener(view, OptionChainLookup.class, this);
            OptionStrategyData data = this.chartData;
            if (data != null) {
                // Editing is allowed only once the strategy data reports it has loaded.
                view.setEditable(data.isLoaded());
            }
        }
        this.loadChartData();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Unregistering every cached model stops load results from reaching this presenter after
        // it detaches.
        this.dateListCache.unregisterAll();
        if (this.dateListViewModel != null) {
            this.dateListViewModel.unRegister(this);
            this.dateListViewModel = null;
        }
        if (this.optionDetailsModel != null) {
            this.optionDetailsModel.unRegister(this);
            this.optionDetailsModel = null;
        }
        if (this.handler != null) {
            // A null token removes every pending message and posted runnable, including quote
            // updates and refreshTask posts.
            this.handler.removeCallbacksAndMessages(null);
        }
        // Parked retries are dropped so none of them runs against a detached view.
        this.afterLoadCallbacks.clear();
        if (this.orderManager != null) {
            this.orderManager.destroy();
        }
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // The presenter's own date list model is checked first by identity. Any other
        // DateOptionListViewModel, for example one from dateListCache, goes through
        // handleDateOptionResult, and the details model triggers a cache update and a refresh.
        if (this.dateListViewModel == model) {
            String currentDate = this.dateListViewModel.getCurrentDate();
            // updateShortSymbol reports whether the symbol changed for the current date, and only
            // then is the new short symbol pushed to the order view model.
            boolean shouldUpdate = this.chartData.updateShortSymbol(currentDate);
            if (this.placeOrderHolder != null) {
                PlaceOptionOrderViewModel viewModel = this.placeOrderHolder.create();
                // The order screen's expiry list is refreshed on every load of this model, whether
                // or not the symbol changed.
                viewModel.getExpirationDates().setValue(this.dateListViewModel.getExpireDateItems());
                if (shouldUpdate) {
                    this.setPlaceOrderSymbol(chartData.getShortSymbol());
                }
            }
        } else if (model instanceof DateOptionListViewModel) {
            this.handleDateOptionResult(model, code, msg, isEmpty, isFirstPage, hasNextPage);
        } else if (optionDetailsModel == model) {
            this.handleOptionDetails(this.optionDetailsModel);
            // Posted after the cache update so the recomputed prices use the option details just
            // stored.
            this.scheduleRefresh();
        }
    }

    /**
     * The key is the strategy name plus the chart symbol. Most lookups below go through this
     * model.
     */
    public DateOptionListViewModel getDateListViewModel() {
        return this.dateListCache.getViewModel(this.chartData.getStrategyName(), this.chartData.getSymbol());
    }

    @Override
    public OrderDataSource getDataSource() {
        return this.getChartData();
    }

    /**
     * A task carrying its own ticker id uses the model for that id; an empty id falls back to the
     * chart's model; a null task gives null.
     */
    public DateOptionListViewModel getViewModel(LegUpdateTask task) {
        if (task == null) {
            return null;
        } else {
            String tickerId = task.getTickerId();
            return TextUtils.isEmpty(tickerId) ? this.getDateListViewModel() : this.dateListCache.getViewModel(this.chartData.getStrategyName(), tickerId);
        }
    }

    /**
     * Matches the unSymbol of the order screen's selected expiration against the model's, so
     * results from models for other underlyings are ignored. It returns false when there is no
     * model, no order view model or no selection.
     */
    public boolean isCurrentExpireDate(DateOptionListViewModel viewModel) {
        if (viewModel == null) {
            return false;
        } else {
            PlaceOptionOrderViewModel orderViewModel = null;
            if (this.placeOrderHolder != null) {
                orderViewModel = this.placeOrderHolder.create();
            }
            if (orderViewModel == null) {
                return false;
            } else {
                OptionExpirationDateSimpleInfo currentInfo = orderViewModel.getSelectedExpirationDate().getValue();
                return currentInfo != null && TextUtils.equals(currentInfo.unSymbol, viewModel.getUnSymbol());
            }
        }
    }

    /**
     * Returns true only for a successful load whose loaded set contains the selected expiry, after
     * marking that expiry as loaded. A failed load whose selected expiry is missing from the
     * loaded set shows an error dialog, marks the expiry as failed and returns false. For example,
     * with selection D1 and loaded set {D2}, a failure triggers the dialog and
     * updateLoadFailedDates([D1]).
     */
    protected boolean updateExpireDateLoadStatus(DateOptionListViewModel viewModel, boolean loadSuccess) {
        if (viewModel == null) {
            return false;
        } else {
            Set<String> loadedDateSet = viewModel.getLoadedDates();
            PlaceOptionOrderViewModel orderViewModel = null;
            if (this.placeOrderHolder != null) {
                orderViewModel = this.placeOrderHolder.create();
            }
            if (orderViewModel == null) {
                return false;
            } else {
                OptionExpirationDateSimpleInfo currentInfo = orderViewModel.getSelectedExpirationDate().getValue();
                if (currentInfo == null) {
                    Logger2.d("option_OptionStrategyChartPresenter", "handleDateOptionListViewModelResult currentExpireDateValue==>null");
                    return false;
                } else {
                    String expireDateStr = currentInfo.expireDate;
                    Logger2.d("option_OptionStrategyChartPresenter", "updateExpireDateListLoadStatus currentExpireDateText==>" + expireDateStr);
                    if (loadedDateSet != null) {
                        Logger2.d("option_OptionStrategyChartPresenter", "updateExpireDateListLoadStatus loadedDateSet==>" + Arrays.toString(loadedDateSet.toArray()));
                    } else {
                        Logger2.d("option_OptionStrategyChartPresenter", "updateExpireDateListLoadStatus loadedDateSet null");
                    }
                    if (TextUtils.isEmpty(expireDateStr)) {
                        return false;
                    } else {
                        // The order view model takes a list, so the single selected expiry is
                        // wrapped in one.
                        List<String> dateList = new ArrayList<>();
                        dateList.add(expireDateStr);
                        if (loadSuccess) {
                            if (loadedDateSet != null && loadedDateSet.contains(expireDateStr)) {
                                orderViewModel.updateLoadSuccessDates(dateList);
                                return true;
                            }
                        } else if (loadedDateSet == null || loadedDateSet.isEmpty() || !loadedDateSet.contains(expireDateStr)) {
                            OptionStrategyChartGroupView strategyChartGroupView = this.getView();
                            if (strategyChartGroupView != null) {
                                DialogHelper.showSimpleDialog(strategyChartGroupView.getContext(), "",
                                        strategyChartGroupView.getResources().getString(R.string.OT_DTXD_2_1029));
                            }
                            orderViewModel.updateLoadFailedDates(dateList);
                            return false;
                        }
                        return false;
                    }
                }
            }
        }
    }

    /**
     * Acts only on results from the model whose unSymbol matches the selected expiration. Codes
     * -5, 0 and -2 take the failure path, 1 takes the success path, and any other code is ignored.
     */
    protected void handleDateOptionResult(BaseModel model, int code, String msg, boolean isCache, boolean needRequest, boolean needLogin) {
        if (model instanceof DateOptionListViewModel) {
            DateOptionListViewModel viewModel = (DateOptionListViewModel) model;
            if (this.isCurrentExpireDate(viewModel)) {
                switch (code) {
                    case -5:
                    case 0:
                    case -2:
                        Logger2.d("option_OptionStrategyChartPresenter", "handleDateOptionListViewModelResult responseCode==>" + code);
                        this.updateExpireDateLoadStatus(viewModel, false);
                        // Retries waiting on dates are dropped because the load they waited for
                        // did not succeed.
                        this.afterLoadCallbacks.clear();
                        break;
                    case 1:
                        Logger2.d("option_OptionStrategyChartPresenter", "handleDateOptionListViewModelResult ResponseCode.SUCCESS");
                        this.updateExpireDateLoadStatus(viewModel, true);
                        OptionStrategyChartGroupView view = this.getView();
                        String expireDate = this.chartData.getExpireDate();
                        if (view != null && !TextUtils.isEmpty(expireDate)) {
                            List<OptionLeg> legs = this.chartData.getLegs();
                            // Each leg is fetched again from the newly loaded model before the
                            // strike list is replaced.
                            this.setLegs(legs);
                            OptionStrikePriceListData strikePriceData = viewModel.getStrikeData(expireDate);
                            this.setStrikePriceData(strikePriceData, legs);
                            view.setStrategyData(this.strikePriceData, this.chartData);
                        }
                        this.syncExpireDates(viewModel);
                        // The expiry lists are synced before the parked retries run, so those
                        // retries see the updated expiry lists.
                        this.notifyDateOptionLoaded(viewModel);
                }
            }
        }

    }

    /**
     * Runs only the retries keyed by the order screen's selected expiry, and only if that date is
     * in the model's loaded set. If the date is missing from the set, every parked retry is
     * dropped. If no expiry is selected, nothing changes.
     */
    protected void notifyDateOptionLoaded(DateOptionListViewModel viewModel) {
        if (viewModel == null) {
            return;
        }

        if (this.afterLoadCallbacks.size() > 0) {
            String currentExpireDate = null;
            PlaceOptionOrderViewModel orderViewModel = this.placeOrderHolder.create();
            if (orderViewModel != null) {
                OptionExpirationDateSimpleInfo currentInfo = orderViewModel.getSelectedExpirationDate().getValue();
                if (currentInfo != null) {
                    currentExpireDate = currentInfo.expireDate;
                }
            }
            if (TextUtils.isEmpty(currentExpireDate)) {
                Logger2.d("option_OptionStrategyChartPresenter", "notifyDateOptionListResultCallback TextUtils.isEmpty(tempCurrentExpireDate)       return");
            } else {
                Set<String> loadedDateSet = viewModel.getLoadedDates();
                if (!loadedDateSet.contains(currentExpireDate)) {
                    this.afterLoadCallbacks.clear();
                    Logger2.d("option_OptionStrategyChartPresenter", "notifyDateOptionListResultCallback \tnot  loadedDateSet.contains(tempCurrentExpireDate)       mAfterDataLoadRunnableListMap.clear()");
                } else {
                    Iterator<Map.Entry<String, CopyOnWriteArrayList<Runnable>>> entryIterator = this.afterLoadCallbacks.entrySet().iterator();

                    // The do-while skips null entries and returns once the iterator is exhausted.
                    // Entries for other dates stay in the map.
                    while (true) {
                        Map.Entry<String, CopyOnWriteArrayList<Runnable>> mapEntry;
                        do {
                            if (!entryIterator.hasNext()) {
                                return;
                            }

                            mapEntry = entryIterator.next();
                        } while (mapEntry == null);

                        if (TextUtils.equals(currentExpireDate, mapEntry.getKey())) {
                            Logger2.d("option_OptionStrategyChartPresenter", "notifyDateOptionListResultCallback tempCurrentExpireDate==>" + currentExpireDate);
                            CopyOnWriteArrayList<Runnable> runnableList = mapEntry.getValue();
                            if (runnableList.size() > 0) {
                                // CopyOnWriteArrayList iterates a snapshot, so a retry that parks
                                // itself again during this loop does not change the pass in
                                // progress.
                                Iterator<Runnable> runnableIterator = runnableList.iterator();

                                while (runnableIterator.hasNext()) {
                                    Runnable runnable = runnableIterator.next();
                                    runnable.run();
                                }

                                runnableList.clear();
                            }

                            // Removing through the iterator is supported by ConcurrentHashMap, so
                            // the entry for the date that just ran is deleted.
                            entryIterator.remove();
                        }
                    }
                }
            }
        }

    }

    /**
     * Null or invalid strike data leaves everything as it was, including the legs. Otherwise the
     * legs are stored and the state is refreshed before the strike texts are read, so the texts
     * reflect the new legs, and then the navigation flags are recomputed.
     */
    public void setStrikePriceData(OptionStrikePriceListData data, List<OptionLeg> legList) {
        if (data != null && !data.isInvalid()) {
            this.strikePriceData = data;
            this.chartData.setLegs(legList);
            this.chartData.refreshState();
            String[] expireText = this.chartData.getStrikeTexts();
            this.forEachStrategyListener(listener -> {
                notifyStrikeAvailability2(expireText, listener);
            });
            this.computeLegAvailability();
        }
    }

    private static void notifyStrikeAvailability2(String[] strikeTexts, OrderLoopListener listener) {
        // The strike text array needs at least three entries. Entries 0 and 2 are reported as
        // available when they are non-null.
        listener.notifyStrikeAvailability(strikeTexts[0] != null, strikeTexts[2] != null);
    }

    /**
     * A non-forced update, so it does nothing while legUpdateEnabled is false.
     */
    public void setLegs(List<OptionLeg> legList) {
        this.updateLegs(legList, false);
    }

    @Override
    public void updateLegs(List<OptionLeg> legList, boolean forceUpdate) {
        // forceUpdate bypasses the enabled flag. A null or empty list is ignored, and each leg is
        // fetched through the chart's current date list model.
        if (this.legUpdateEnabled || forceUpdate) {
            if (legList == null) {
                return;
            }
            if (legList.size() <= 0) {
                return;
            }
            DateOptionListViewModel viewModel = this.getDateListViewModel();
            if (viewModel != null) {
                Iterator<OptionLeg> legIterator = legList.iterator();

                while (legIterator.hasNext()) {
                    OptionLeg leg = legIterator.next();
                    viewModel.fetchLeg(leg);
                }
            }
        }
    }

    @Override
    public void onLegAdded(OptionLeg leg) {
        // Same gate as updateLegs without the force override. A null leg or a missing model
        // fetches nothing.
        if (this.legUpdateEnabled) {
            if (leg == null) {
                return;
            }

            DateOptionListViewModel viewModel = this.getDateListViewModel();
            if (viewModel != null) {
                viewModel.fetchLeg(leg);
            }
        }
    }

    /**
     * Returns true when the model has no loaded dates yet, or when any entry from getTickerIds is
     * missing from its loaded set. It returns false for an empty list or a missing model. For
     * example, entries [D1, D2] with loaded {D1} give true, and with loaded {D1, D2} give false.
     */
    protected boolean hasUnloadedDates(LegUpdateTask task) {
        List<String> tickerIds = task.getTickerIds();
        if (tickerIds != null && !tickerIds.isEmpty()) {
            DateOptionListViewModel model = this.getViewModel(task);
            if (model == null) {
                return false;
            } else {
                Set<String> loadedDates = model.getLoadedDates();
                if (loadedDates != null && !loadedDates.isEmpty()) {
                    Iterator<String> dateIterator = tickerIds.iterator();

                    String binDate;
                    do {
                        if (!dateIterator.hasNext()) {
                            return false;
                        }

                        binDate = dateIterator.next();
                    } while (loadedDates.contains(binDate));

                    return true;
                } else {
                    return true;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * If all needed dates are loaded, it marks them as loaded on the order screen and applies the
     * task to the model. Otherwise it parks a retry of the same task under each entry, asks for
     * those dates to load, and replays through notifyDateOptionLoaded.
     */
    public void updateOptionLegInfo(final LegUpdateTask task) {
        if (task == null) {
            return;
        }
        DateOptionListViewModel model = this.getViewModel(task);
        if (model == null) {
            return;
        }

        PlaceOptionOrderViewModel orderModel = this.placeOrderHolder != null ? this.placeOrderHolder.create() : null;
        List<String> tickerIds = task.getTickerIds();
        if (!this.hasUnloadedDates(task)) {
            if (orderModel != null) {
                orderModel.updateLoadSuccessDates(tickerIds);
            }
            // applyToModel reports whether the model changed, and the dialog needs that together
            // with the task's own isChanged flag and an attached view.
            boolean changed = task.applyToModel(model);
            // The strike text for the dialog is built from the chart's ticker id and the task's
            // legs.
            String strikeText =
                    OptionStrategyManager.buildStrikeText(this.chartData.getTickerId(), task.getLegs(), false);
            OptionStrategyChartGroupView chartGroupView = this.getView();
            if (task.isChanged() && changed && chartGroupView != null) {
                DialogHelper.showSimpleDialog(chartGroupView.getContext(),
                        "", chartGroupView.getResources().getString(R.string.OT_DTXD_2_1030, strikeText));
            }
        } else {
            Iterator<String> dateIterator = tickerIds.iterator();

            while (dateIterator.hasNext()) {
                String tickerId = dateIterator.next();
                // Every entry in the list gets its own copy of the retry, not only the missing
                // ones. So the same task can be queued under several dates, and each date's list
                // runs when that date is the selected expiry.
                CopyOnWriteArrayList afterLoadCallbacks = this.afterLoadCallbacks.get(tickerId);
                if (afterLoadCallbacks == null) {
                    afterLoadCallbacks = new CopyOnWriteArrayList();
                    this.afterLoadCallbacks.put(tickerId, afterLoadCallbacks);
                }
                afterLoadCallbacks.add((Runnable) () -> {
                    LogHelper.d("option_OptionStrategyChartPresenter", "updateOptionLegInfo   afterDataLoadRunnableList run");
                    this.updateOptionLegInfo(task);
                });
            }

            if (orderModel != null) {
                orderModel.updateExpireDates(tickerIds);
            }

            // The task listener is notified here, before the missing dates have loaded, and
            // syncExpireDates then asks the model to load them.
            task.notifyApplied();
            model.syncExpireDates(tickerIds);
        }

    }

    @Override
    public void addOptionLegs(String tickerId, List<OptionLeg> legList, LegUpdateTask.LegTaskListener listener) {
        // A null or empty list does nothing. Null legs are skipped, stock legs are added as stock
        // legs, and every other leg becomes fix data built from that leg.
        if (legList != null && !legList.isEmpty()) {
            LegUpdateTask fetchTask = new LegUpdateTask(listener);
            // The given ticker id becomes the task's filter tag.
            fetchTask.setFilterTag(tickerId);
            Iterator<OptionLeg> legIterator = legList.iterator();

            while (legIterator.hasNext()) {
                OptionLeg leg = legIterator.next();
                if (leg != null) {
                    if (leg.isStock()) {
                        fetchTask.addStockLeg(leg);
                    } else {
                        fetchTask.addFixData(new LegUpdateTask.LegFixData(leg));
                    }
                }
            }

            this.updateOptionLegInfo(fetchTask);
        }
    }

    @Override
    public String formatStrikePrice(OptionLeg leg, boolean isAscending) {
        // Returns the neighbouring strike, above or below, in the list for the leg's expiry date,
        // or null for a null leg.
        return leg != null ? this.getAdjacentStrikePrice(leg.getDate(), leg.getStrikePrice(), isAscending) : null;
    }

    @Override
    public float getStrikeDiff(OptionLeg applyOption, boolean isAscending) {
        String formattedPrice = this.formatStrikePrice(applyOption, isAscending);
        // Distance to the neighbouring strike. For example, a strike of 100 whose next listed
        // strike is "105" gives 5.0 when ascending; it gives 0 when there is no neighbour or the
        // leg is null.
        return !TextUtils.isEmpty(formattedPrice) ? NumberUtils.parsePrice(formattedPrice) - applyOption.getStrikePrice() : 0.0F;
    }

    @Override
    public boolean hasTickerOption(OptionLeg leg) {
        if (leg != null) {
            // The lookup fills in a clone, so the caller's leg is not modified. It returns true
            // only if the clone ends up with an option bean.
            OptionLeg clonedLeg = leg.clone();
            DateOptionListViewModel viewModel = this.getDateListViewModel();
            if (viewModel != null) {
                OptionSimpleInfoWrapper info = viewModel.getSimpleInfo(clonedLeg);
                clonedLeg.updateDataFromOptionSimpleInfoWrapper(info);
                if (clonedLeg.getTickerOptionBean() != null) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public OptionStrikePriceListData getStrikePriceData(String tickerId, String date) {
        // The tickerId argument is not used, and the strike list always comes from the chart's own
        // model.
        DateOptionListViewModel viewModel = this.getDateListViewModel();
        return !TextUtils.isEmpty(date) && viewModel != null ? viewModel.getStrikeData(date) : null;
    }

    /**
     * Binary-searches the parsed price in the expiry's strike list and uses the matching list
     * entry as the lookup key for the option info. The tickerId argument is not used.
     */
    @Override
    public TickerOptionBean findTickerOption(String tickerId, String date, String price, String symbol) {
        DateOptionListViewModel viewModel = this.getDateListViewModel();

        String mSymbol = null;
        if (viewModel == null) {
            return null;
        } else {
            OptionStrikePriceListData strikeData = !TextUtils.isEmpty(date) ? viewModel.getStrikeData(date) : null;

            if (strikeData != null && !strikeData.isInvalid()) {
                List<String> mPriceList = strikeData.getStrikePriceList();
                int index = strikeData.binarySearchStrikePrice(NumberUtils.parsePrice(price));
                // An index outside the list leaves mSymbol null, and the lookup below still runs
                // with that null key.
                if (index >= 0 && index < mPriceList.size()) {
                    mSymbol = (String) mPriceList.get(index);
                }
            }

            OptionSimpleInfoWrapper simpleInfo = viewModel.getSimpleInfo(date, mSymbol);
            return simpleInfo != null ? viewModel.buildTickerOption(simpleInfo, mSymbol, date, symbol) : null;
        }
    }

    /**
     * Steps one place from an exact match. For example, with the list ["90", "95", "100"], price
     * 95 gives "100" ascending and "90" descending, while 100 ascending steps past the end and
     * gives null. A negative search result stays negative and also gives null.
     */
    @Override
    public String getAdjacentStrikePrice(String date, float price, boolean isAscending) {
        DateOptionListViewModel viewModel = this.getDateListViewModel();
        if (viewModel == null) {
            return null;
        } else {
            OptionStrikePriceListData strikeData = !TextUtils.isEmpty(date) ? viewModel.getStrikeData(date) : null;
            if (strikeData != null && !strikeData.isInvalid()) {
                List<String> priceList = strikeData.getStrikePriceList();
                int index = strikeData.binarySearchStrikePrice(price);
                if (index >= 0) {
                    index = isAscending ? index + 1 : index - 1;
                }
                return index >= 0 && index < priceList.size() ? (String) priceList.get(index) : null;
            } else {
                return null;
            }
        }
    }

    @Override
    public String getStrikePriceAt(String date, float price) {
        DateOptionListViewModel viewModel = this.getDateListViewModel();
        OptionStrikePriceListData strikeData = !TextUtils.isEmpty(date) && viewModel != null ? viewModel.getStrikeData(date) : null;
        if (strikeData != null && !strikeData.isInvalid()) {
            List<String> priceList = strikeData.getStrikePriceList();
            int index = strikeData.binarySearchStrikePrice(price);
            return index >= 0 && index < priceList.size() ? (String) priceList.get(index) : null;
        } else {
            return null;
        }
    }

    /**
     * Returns null until the repository for the current legs is ready, and starts the Greek
     * calculation in that case. When the calculation finishes, notifyLegsChanged reaches
     * optionLegListener, which posts refreshTask so the chart redraws and asks again. A failed
     * calculation is ignored here.
     */
    @Override
    public List<Entry> getGreekEntries(int greekType) {
        DateOptionListViewModel viewModel = getDateListViewModel();
        if (viewModel == null || !this.hasGreekData()) {
            return null;
        }
        List<OptionLeg> legList = this.chartData.getLegs();
        if (legList == null || legList.size() <= 0) {
            return null;
        }
        OptionIndicatorRepository indicatorRepository = viewModel.getIndicatorRepository(legList);
        if (indicatorRepository == null || !indicatorRepository.isReady()) {
            viewModel.calculateGreeks(legList, new OptionIndicatorRepository.IGreekCalculateCallBack() {
                @Override
                public void onGreekCalculateFinish(List<OptionLeg> changedLegs) {
                    OptionStrategyChartPresenter.this.notifyLegsChanged(changedLegs);
                }

                @Override
                public void onGreekCalculateFailed(List<OptionLeg> failedLegs) {
                }
            });
            return null;
        }
        return indicatorRepository.getGreekEntryList(greekType, legList);
    }

    @Override
    public String getChartTickerId() {
        return this.chartData != null ? this.chartData.getTickerId() : null;
    }

    private static void notifyLegs(List legList, OrderLoopListener listener) {
        listener.onLegListUpdated(legList);
    }

    /**
     * Forwards the changed legs to every OrderLoopListener found on the view.
     */
    protected void notifyLegsChanged(final List<OptionLeg> legList) {
        this.forEachStrategyListener(listener -> {
            notifyLegs(legList, listener);
        });
    }

    /**
     * Ignores null items and items whose type equals the current chart mode, so the view is
     * updated only when the mode actually changes.
     */
    public void onStrategyEvent(IndicatorItem item) {
        if (item == null || this.chartData == null) {
            return;
        }
        if (this.chartData.getChartMode() == item.type) {
            return;
        }
        this.chartData.setChartMode(item.type);
        OptionStrategyChartGroupView view = this.getView();
        if (view != null) {
            view.setCurrentGreek(item);
            // The second argument false is passed to the view's Greek update for each mode switch.
            view.updateGreekData(this.chartData, false);
        }
    }

    public boolean hasGreekData() {
        DateOptionListViewModel viewModel = getDateListViewModel();
        // False when there is no chart data or model, otherwise it depends on whether the model
        // reports Greeks for the current legs.
        return this.chartData != null && viewModel != null && viewModel.isGreekAvailable(this.chartData.getLegs());
    }

    /**
     * Assumes chartData is set. The state is refreshed first, because the strike texts and the
     * navigation flags are read from it, and then the view reloads with the given tab flag.
     */
    public void refreshChart(boolean refreshTab) {
        this.chartData.refreshState();
        String[] texts = this.chartData.getStrikeTexts();
        this.forEachStrategyListener(listener -> {
            notifyStrikeAvailability(texts, listener);
        });
        this.computeLegAvailability();
        OptionStrategyChartGroupView view = this.getView();
        if (view != null) {
            view.reloadChartData(this.chartData, refreshTab);
        }
    }

    private static void notifyStrikeAvailability(String[] strikeTexts, OrderLoopListener listener) {
        // Same contract as notifyStrikeAvailability2: entries 0 and 2 are reported as available
        // when non-null.
        listener.notifyStrikeAvailability(strikeTexts[0] != null, strikeTexts[2] != null);
    }

    /**
     * Combines the four flags from computeStrikeNavigation (strike previous, strike next, expiry
     * previous, expiry next) with AND across all option legs, skipping stock legs. For example, if
     * one of two legs sits on the last listed strike, strike next ends false for the strategy.
     * With no chart data or no legs nothing is sent.
     */
    public void computeLegAvailability() {
        if (this.chartData == null) {
            return;
        }
        List<OptionLeg> legs = this.chartData.getLegs();
        if (legs == null || legs.size() <= 0) {
            return;
        }

        boolean[] availability = new boolean[4];
        for (int i = 0; i < 4; i++) {
            availability[i] = true;
        }
        for (OptionLeg optionLeg : legs) {
            if (optionLeg == null || optionLeg.isStock()) {
                continue;
            }
            boolean[] legAvailability = this.computeStrikeNavigation(optionLeg.getDate(),
                    optionLeg.getStrikePriceText());
            // A missing or wrongly sized result for any leg turns all four flags off and stops the
            // loop.
            if (legAvailability == null || legAvailability.length != 4) {
                for (int i = 0; i < 4; i++) {
                    availability[i] = false;
                }
                break;
            }
            for (int i = 0; i < 4; i++) {
                availability[i] &= legAvailability[i];
            }
        }
        // With more than two legs, a strike step is also checked against the strategy rule by
        // moving a clone of the primary leg one strike. If there is no primary leg the method
        // returns without notifying anyone.
        if (legs.size() > 2) {
            {
                OptionStrategyRule strategy = OptionStrategyManager.getStrategyByName(this.chartData.getTickerId());
                StrategyLayout layout = OptionStrategyManager.buildLegPattern(legs);
                OptionLeg baseOptionLeg = this.chartData.getPrimaryLeg();
                if (baseOptionLeg == null) {
                    return;
                }
                if (availability[0]) {
                    OptionLeg optionLeg = baseOptionLeg.clone();
                    optionLeg.setStrikePrice(this.formatStrikePrice(optionLeg, false));
                    availability[0] = strategy.checkLeg(this, optionLeg, layout.legPattern, false, null);
                }
                if (availability[1]) {
                    OptionLeg optionLeg = baseOptionLeg.clone();
                    optionLeg.setStrikePrice(this.formatStrikePrice(optionLeg, true));
                    availability[1] = strategy.checkLeg(this, optionLeg, layout.legPattern, true, null);
                }
            }
        }
        // The array is sent as strike previous, strike next, expiry previous and expiry next, so
        // callers must pass at least four entries.
        this.notifyAvailability(availability);
    }

    public void notifyAvailability(boolean[] availability) {
        boolean strikePrev = availability[0];
        boolean strikeNext = availability[1];
        boolean expirePrev = availability[2];
        boolean expireNext = availability[3];

        this.forEachStrategyListener(listener -> {
            notifyAvailabilityFlags(strikePrev, strikeNext, expirePrev, expireNext, listener);
        });
    }

    private static void notifyAvailabilityFlags(boolean strikePrev, boolean strikeNext, boolean expirePrev, boolean expireNext, OrderLoopListener listener) {
        listener.notifyAvailabilityFlags(strikePrev, strikeNext, expirePrev, expireNext);
    }

    /**
     * The expiry flags come from the dateListViewModel field, while the strike flags come from the
     * model returned by getDateListViewModel. For example, dates [D1, D2, D3] with D2 give both
     * expiry flags true, and D3 gives previous true and next false. Without a date, a price or
     * either model, all four flags are false.
     */
    public boolean[] computeStrikeNavigation(String date, String price) {
        boolean strikePrev = false;
        boolean strikeNext = false;
        boolean expirePrev = false;
        boolean expireNext = false;
        List<String> dateList = null;
        DateOptionListViewModel viewModel = this.getDateListViewModel();
        if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(date) && this.dateListViewModel != null && viewModel != null) {
            dateList = this.dateListViewModel.getExpireDates();
            if (dateList != null && dateList.size() > 0) {
                int index = dateList.indexOf(date);
                expirePrev = index - 1 >= 0 && index - 1 < dateList.size();
                expireNext = index + 1 < dateList.size();
            }

            OptionStrikePriceListData strikePriceData = viewModel.getStrikeData(date);
            if (strikePriceData != null && !strikePriceData.isInvalid()) {
                List<String> priceList = strikePriceData.getStrikePriceList();
                if (priceList != null) {
                    // Strike neighbours count only after an exact in-range match. The first listed
                    // strike has no previous strike, and the last has no next strike.
                    int strikeIndex = strikePriceData.binarySearchStrikePrice(NumberUtils.parsePrice(price));
                    int size = priceList.size();
                    if (strikeIndex >= 0 && strikeIndex < size) {
                        strikePrev = strikeIndex - 1 >= 0 && strikeIndex - 1 < size;
                        strikeNext = strikeIndex + 1 >= 0 && strikeIndex + 1 < priceList.size();
                    }
                }
            }
        }

        return new boolean[]{strikePrev, strikeNext, expirePrev, expireNext};
    }

    /**
     * Listeners are fetched from the view on every call, so nothing is notified without a view,
     * and null listeners are skipped.
     */
    protected void forEachStrategyListener(OrderLoopListener.LoopCallback callback) {
        if (callback == null) return;
        OptionStrategyChartGroupView chartGroupView = this.getView();
        if (chartGroupView == null) return;
        List<OrderLoopListener> listeners = EventDispatcher.getListeners(chartGroupView, OrderLoopListener.class);
        if (listeners != null && listeners.size() > 0) {
            for (OrderLoopListener listener : listeners) {
                if (listener == null) {
                    continue;
                }
                callback.onLoopOptionStrategyDataListener(listener);
            }
        }
    }

    /**
     * Shows the view's loading indicator, and does nothing without a view.
     */
    public void showLoading() {
        OptionStrategyChartGroupView view = this.getView();
        if (view != null) {
            view.setLoadingVisible(true);
        }
    }

    public OptionStrategyData getChartData() {
        return this.chartData;
    }

    @Override
    public TickerQuote getChartParams() {
        // The latest quote stored by applyChartInfo, or null when there is no chart data.
        return this.chartData != null ? this.chartData.getTickerRealtime() : null;
    }

    /**
     * When active, it subscribes to the strategy name and starts refreshing. It needs a view for
     * the activity context and chart data for the name. When inactive, the existing subscriptor is
     * stopped, destroyed and cleared.
     */
    public void updateOrderManager() {
        if (this.active) {
            OptionStrategyChartGroupView view = this.getView();
            if (view == null) {
                return;
            }
            OptionStrategyData strategyData = this.getChartData();
            if (strategyData == null) {
                return;
            }
            this.orderManager = new RealTimeSubscriptor(ActivityUtils.getActivity(view.getContext()), this.strategyListener);
            this.orderManager.subscribe(strategyData.getStrategyName());
            this.orderManager.startRefresh();
        } else if (this.orderManager != null) {
            this.orderManager.stopRefresh();
            this.orderManager.destroy();
            this.orderManager = null;
        }
    }

    private void handleChartUpdate(TickerQuote quote) {
        this.applyChartInfo(quote, true);
    }

    /**
     * Quotes arrive on the subscriptor's callbacks and are posted to the handler, so
     * applyChartInfo runs on the handler's thread.
     */
    public void onChartUpdate(TickerQuote tickerQuote) {
        this.handler.post(() -> handleChartUpdate(tickerQuote));
    }

    /**
     * Caches every returned option bean, tagged with the detail's display symbol. The bean for the
     * primary leg is also checked against lastTradeStamp before it is stored.
     */
    protected void handleOptionDetails(GetOptionDetailsModel model) {
        TickerOptionDetailBean detailBean = model.getTickerOptionDetailBean();
        if (detailBean == null) {
            return;
        }

        List<TickerOptionBean> optionBeanList = detailBean.getData();
        if (CollectionUtils.isEmpty(optionBeanList)) {
            return;
        }
        OptionLeg leg = this.chartData.getPrimaryLeg();
        if (leg == null) {
            return;
        }
        String tickerId = leg.getTickerId();
        if (TextUtils.isEmpty(tickerId)) {
            return;
        }
        for (TickerOptionBean optionBean : optionBeanList) {
            if (optionBean.getTickerId().equals(tickerId)) {
                // Stale quote for the primary leg: stop processing
                if (optionBean.tradeStamp < this.lastTradeStamp && optionBean.tradeStamp > 0L) {
                    return;
                }
                this.lastTradeStamp = optionBean.tradeStamp;
            }
            optionBean.setSymbol(detailBean.getDisSymbol());
            OptionTickerCache.getInstance().update(optionBean);
        }
    }

    /**
     * Posted so the price recomputation runs on the handler's thread after the details have been
     * cached.
     */
    public void scheduleRefresh() {
        handler.post(() -> applyChartRefresh());
    }

    private void applyChartRefresh() {
        if (this.chartData == null) {
            return;
        }

        // Strategy info is refreshed before prices, and code 8 then reaches the handler's normal
        // branch, which redraws the chart without forcing.
        this.chartData.refreshStrategyInfo(true);
        this.chartData.refreshPrices();
        this.handler.sendEmptyMessage(8);
    }

    /**
     * The symbol is written into the value returned by getErrorMessage() on a freshly created
     * order view model.
     */
    public void setPlaceOrderSymbol(String symbol) {
        if (this.placeOrderHolder != null) {
            this.placeOrderHolder.create().getErrorMessage().setValue(symbol);
        }
    }

    /**
     * Always stores the quote, and pushes a new short symbol to the order screen when the quote
     * changes it. When refreshPL is true, spread strategies get a full chart refresh through
     * message 8, while other strategies only refresh the P/L views.
     */
    public void applyChartInfo(TickerQuote info, boolean refreshPL) {
        if (info == null) {
            return;
        }
        this.chartData.setTickerRealtime(info);
        if (this.chartData.updateSymbolFrom(info)) {
            this.setPlaceOrderSymbol(this.chartData.getShortSymbol());
        }

        if (!refreshPL) {
            return;
        }
        if (this.chartData.isSpreadStrategy()) {
            this.handler.sendEmptyMessage(8);
        } else {
            OptionStrategyChartGroupView view = this.getView();
            if (view != null) {
                view.refreshPLViews(this.chartData);
            }
        }
    }

    /**
     * Skipped without a view model, without the presenter's own model, or when legHelper reports
     * the same inputs as its last request. Otherwise legHelper builds the expiry and strategy
     * lists, and the result is posted back through postLegData.
     */
    public void syncExpireDates(DateOptionListViewModel viewModel) {
        if (viewModel == null) {
            return;
        }

        if (this.dateListViewModel == null) {
            return;
        }

        List<String> existedDateList = this.chartData.getExpirationList();
        // Entry 1 of the strike texts is passed as the first date, so this relies on at least two
        // entries.
        String firstDate = this.chartData.getStrikeTexts()[1];
        String tickerId = this.chartData.getTickerId();
        if (this.legHelper.matchesRequest(this.chartData.getStrategyName(), tickerId, existedDateList, firstDate)) {
            return;
        }
        this.legHelper.startBuild(this.chartData.getStrategyName(), tickerId, existedDateList, firstDate,
                viewModel, (expireDates, strategies) -> {
                    this.postLegData(expireDates, strategies);
                });
    }

    /**
     * view.post moves the result to the view's UI thread, and a result that arrives while no view
     * is attached is dropped.
     */
    private void postLegData(List x, List y) {
        OptionStrategyChartGroupView view = this.getView();
        if (view != null) {
            view.post(() -> this.setPlaceOrderLegs(x, y));
        }
    }

    /**
     * Writes the expiry strings and the strategies into a new order view model, and does nothing
     * when there is no factory or it creates null.
     */
    private void setPlaceOrderLegs(List orderList, List optionLegs) {
        if (this.placeOrderHolder == null) {
            return;
        }
        PlaceOptionOrderViewModel model = this.placeOrderHolder.create();
        if (model != null) {
            model.getExpireDateStrings().setValue(orderList);
            model.setTickerOptionStrategies(optionLegs);
        }
    }
}

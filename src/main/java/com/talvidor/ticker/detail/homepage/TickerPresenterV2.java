/*
 * Runs the ticker detail screen by polling a real-time quote model, taking MQTT push quotes,
 * loading data-level, NTV depth and BBO models, and passing their results to the fragment, its
 * sub-presenters and activity-scoped shared data holders. Polling continues through TickerHandler,
 * which refreshes the real-time model every loopIntervalMs while the ticker key allows looping.
 * Push quotes are checked against per-kind trade stamps and then dispatched, and the UI refreshes
 * they cause are throttled through the same handler. subscribe and unsubscribe register and remove
 * the MQTT, EventBus and model listeners as a pair, and a TickerChangeState event rebinds all of
 * them to a new ticker key. onCreate must run before any model callback, because the shared data
 * holders those callbacks post to are fetched there.
 */
package com.talvidor.ticker.detail.homepage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.config2.RealtimePrice;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.lv2free.CsmiDialog;
import com.talvidor.commonmodule.lv2free.Lv2FreeDialog;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.share.image.ImageSaver;
import com.talvidor.commonmodule.ticker.TickerRealTimeProviderHelper;
import com.talvidor.commonmodule.ticker.chart.common.config.ChartConfigStore;
import com.talvidor.commonmodule.ticker.chart.common.color.ColorChangeEvent;
import com.talvidor.commonmodule.ticker.view.SimpleBidAskView;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.tickerapi.TickerTradeApi;
import com.talvidor.commonmodule.utils.DialogManager;
import com.talvidor.commonmodule.utils.HkSubscriptionHelper;
import com.talvidor.commonmodule.utils.MqttPushManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.timezone.TimeZoneUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.PushMessageParser;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.databus.TalvidorDataBus;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.subscription.SubscriptionChangeListener;
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;
import com.talvidor.core.framework.service.services.operation.OperationService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener;
import com.talvidor.networkapi.mqttpush.model.MqttSubscription;
import com.talvidor.networkapi.mqttpush.model.MqttTopic;
import com.talvidor.ticker.chart.BrokerCacheSettings;
import com.talvidor.ticker.chart.TickerShareHelper;
import com.talvidor.ticker.common.TickerMessages;
import com.talvidor.ticker.common.data.TickerViewModel;
import com.talvidor.ticker.common.data.permission.TickerPermissionUtils;
import com.talvidor.ticker.common.viewmodel.IpoStatusViewModel;
import com.talvidor.ticker.component.UsChartJumper;
import com.talvidor.ticker.cyq.component.CYQDetailComponentPresenter;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;
import com.talvidor.ticker.detail.homepage.base.BaseTickerMainViewPresenter;
import com.talvidor.ticker.detail.homepage.base.BaseTickerSubViewPresenter;
import com.talvidor.ticker.detail.homepage.base.TickerDataListener;
import com.talvidor.ticker.detail.homepage.bidask.BboPresenter;
import com.talvidor.ticker.detail.homepage.bidask.BidAskPresenter;
import com.talvidor.ticker.detail.homepage.bottombar.TickerBottomBarPresenter;
import com.talvidor.ticker.detail.homepage.chart.ChartContentPresenter;
import com.talvidor.ticker.detail.homepage.crypto.CryptoPresenter;
import com.talvidor.ticker.detail.homepage.header.TickerHeaderPresenter;
import com.talvidor.ticker.detail.homepage.hkfinder.HkFinderListPresenter;
import com.talvidor.ticker.detail.homepage.ipo.IPOViewPresenter;
import com.talvidor.ticker.detail.homepage.ipo.secondaryipo.SecondaryIPOViewPresenter;
import com.talvidor.ticker.detail.homepage.model.DataLevelModel;
import com.talvidor.ticker.detail.homepage.model.DataLevelViewModel;
import com.talvidor.ticker.detail.homepage.model.TickerBboShareData;
import com.talvidor.ticker.detail.homepage.model.TickerNtvDepthShareData;
import com.talvidor.ticker.detail.homepage.model.TickerRealTimeShareData;
import com.talvidor.ticker.detail.homepage.tabpager.TickerTabPagerPresenterV2;
import com.talvidor.ticker.detail.homepage.tickbytick.TickByTickPresenter;
import com.talvidor.ticker.detail.homepage.tickbytick.moneyflow.MoneyFlowPresenter;
import com.talvidor.ticker.detail.homepage.tickbytick.tradeinfo.TradeInfoRatioInfoPresenter;
import com.talvidor.ticker.detail.homepage.toolbar.TickerDetailToolbarRelativeLayout;
import com.talvidor.ticker.detail.homepage.toolbar.TickerToolbarPresenter;
import com.talvidor.ticker.detail.homepage.totalview.TotalViewPresenter;
import com.talvidor.ticker.detail.homepage.totalview.noii.NOIIOrderPresenter;
import com.talvidor.ticker.detail.model.BboInsidequoteModel;
import com.talvidor.ticker.detail.model.NtvDepthModel;
import com.talvidor.ticker.detail.model.TickerRealTimeModelV2;
import com.talvidor.ticker.detail.tab.stock.toolkits.presenter.ShortDataViewPresent;
import com.talvidor.ticker.event.TickerChangeState;
import com.talvidor.ticker.event.TickerMarker;
import com.talvidor.ticker.event.TickerQuoteHolder;
import com.talvidor.ticker.event.TickerSeparator;
import com.talvidor.ticker.event.TickerSnapshotHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also reacts to subscription changes, but only after registerSubscriptionListener has been
 * called; destroy removes that listener again.
 */
public class TickerPresenterV2 extends BaseTickerMainViewPresenter<TickerFragmentV2> implements SubscriptionChangeListener {
    /**
     * Handles MSG_LOOP_REFRESH by polling the real-time model, and treats any other message as a
     * push-driven UI refresh; detachView clears all its pending messages and runnables.
     */
    protected TickerHandler uiHandler;
    /**
     * Kept equal to tickerKey2.tickerId; the TickerChangeState handler updates both together, and
     * updateRealTimeData posts under this id.
     */
    protected String tickerId;
    protected TickerHeaderPresenter headerPresenter; //header
    protected TradeInfoRatioInfoPresenter tradeInfoRatioPresenter;
    private TickByTickPresenter tickByTickPresenter;
    private TotalViewPresenter totalViewPresenter;
    protected TickerTabPagerPresenterV2 tabPagerPresenter;
    private ChartContentPresenter chartContentPresenter;
    private NOIIOrderPresenter noiiOrderPresenter;

    /**
     * Created again for each bound ticker key with the key's exchange code; its listener is
     * registered only while subscribed.
     */
    protected DataLevelModel dataLevelModel; //网络request
    private TickerRealTimeModelV2 realTimeModel;//网络request
    private NtvDepthModel ntvDepthModel;
    private BboInsidequoteModel bboInsidequoteModel;

    protected TickerRealTimeShareData realTimeShareData;
    protected TickerNtvDepthShareData ntvDepthShareData;//ntv数据
    private TickerBboShareData bboShareData; //bbo数据
    private DataLevelViewModel dataLevelViewModel;

    private MqttSubscription mqttPushSubscription;
    /**
     * Copy of the base class subPresenters taken in the constructor; presenters added to
     * subPresenters later, such as the NOII presenter, are not in this copy and so get no
     * TickerChangeState here.
     */
    private List<TickerDataListener> subPresenters2 = new ArrayList<>(10);
    /**
     * Reset to true on every bind and recomputed from each real-time quote; checkTickerChange runs
     * only when it is false.
     */
    protected boolean exchangeCodeEmpty = true;
    private ISubscriptionService subscriptionService;

    private TickerData tickerParams;
    protected TickerKey tickerKey2;

    /**
     * Trade stamp of the latest accepted polled quote; push messages update the per-kind stamps
     * only once this is positive.
     */
    protected long lastTradeStamp;
    /**
     * Time of the last UI refresh driven by push; the push listener compares against it for its
     * 300 ms throttle.
     */
    protected long lastPushTime;
    /**
     * Last data-level response that was applied, used to skip identical snapshots; bindTickerKey
     * clears it so a new ticker always applies its first response.
     */
    private DataLevelBean lastQuoteData;
    /**
     * Each push kind (depth, bid/ask lists, deal, price) keeps its own newest stamp, so a stale
     * message of one kind is dropped without blocking newer messages of another kind.
     */
    private  long quoteTradeStamp;
    private  long depthTradeStamp;
    private  long dealTradeStamp;
    private  long priceTradeStamp;
    /**
     * Epoch millis of market open, set once from the first quote that carries an open time or UTC
     * offset; zero means unknown and makes updateTickerView do nothing.
     */
    protected long marketOpenTime;
    /**
     * Applies a data-level response: skips duplicates, feeds the shared TickerViewModel, shows the
     * CSMI and free-trial dialogs when they apply, stores the data through updateDataLevel, then
     * checks exchange permission. Each dialog step has its own try block, so a failure in one does
     * not stop the others.
     */
    private BaseModel.ModelListener dataLevelListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int responseCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            if (getView() == null) return;

            // Responses count only when the code is 1 and the bean carries data; any other
            // response is ignored and leaves lastQuoteData unchanged.
            if (responseCode == 1 && dataLevelModel != null && dataLevelModel.getResponse() != null && dataLevelModel.getResponse().data != null){
                DataLevelBean data1 = dataLevelModel.getResponse();
                //过滤相同数据
                if (TickerHomepageUtils.isSameSnapshot(data1, lastQuoteData)) {
                    return;
                }
                try {
                    // The provider is scoped to the fragment's view and ticker id, so other
                    // components using the same provider see this data level.
                    if (getView() != null && getView().getView() != null && tickerKey2 != null ) {
                        TickerRealTimeProviderHelper.createProviderFromView(getView().getView(), tickerKey2.tickerId, TickerViewModel.class).applyDataLevel(data1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //csmi提示框
                try {
                    ISubscriptionService subscriptionService = ServiceKt.getService(ISubscriptionService.class);
                    Context context = getView().getContext();
                    // The A/B flag defaults to true. The dialog needs a CBOE-CSMI or CBOE-VIX
                    // exchange, a nonzero current data level, a user who owns the CSMI product,
                    // and isLv2Unlocked returning false, which means logged in and not yet shown
                    // for this account.
                    if (ABTestManager.getInstance().getBoolean("key_csmi_diaglog", true)) {
                        if (("CBOE-CSMI".equals(data1.data.exchangeCode) || "CBOE-VIX".equals(data1.data.exchangeCode)) && data1.data.currentDataLevel != 0 && subscriptionService != null && subscriptionService.hasCsmiProduct() && !isLv2Unlocked() && context != null) {
                            final CsmiDialog csmiDialog = new CsmiDialog(context);
                            Activity activity = ContextKt.findActivity(context);
                            // Inside a SuperBaseActivity the dialog is queued through
                            // DialogManager; in any other activity it is shown directly. In both
                            // cases it is then marked shown for the current account, so it does
                            // not appear again for that account.
                            if (activity instanceof SuperBaseActivity) {
                                SuperBaseActivity baseActivity = (SuperBaseActivity) activity;
                                DialogManager.getInstance(baseActivity).showDialog(csmiDialog, 3, null);
                            } else {
                                csmiDialog.show();
                            }
                            BrokerCacheSettings.getInstance().markCsmiDialogShown(AccountUtils.getCurrentUuid());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //免费体验对话框
                try {
                    // The cycle dialog is offered for any ticker that supports NTV; the expired
                    // dialog is also shown when NTV is supported but not held.
                    if (data1.data.supportNtv) {
                        Lv2FreeDialog.showCycleDialog(getView().getContext());
                        if (!data1.data.hasNtv) {
                            Lv2FreeDialog.showExpiredDialog(getView().getContext());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Recorded only after the dialogs, so a response that throws before this point is
                // not deduplicated and gets applied again on the next load.
                lastQuoteData = data1;
                updateDataLevel(dataLevelModel.getResponse());
                if (getView() != null) {
                    // Passes false and a callback that reloads the whole presenter; the callback
                    // returns null because Kotlin expects a Unit result.
                    TickerPermissionUtils.handleExchangePermission(
                            data1.data, getView().getContext(), tickerKey2, false,()-> {
                                reloadTicker();
                                return null;
                            }
                    );
                }
            }
        }

        // Gives the Kotlin callback a Unit-typed helper that runs the outer presenter's refresh.
        private Unit reloadTicker() {
            TickerPresenterV2.this.refresh();
            return null;
        }
    };
    //用于处理从支付页面返回时，延迟刷新datalevel
    private boolean pendingPurchaseRefresh = false;
    /**
     * Checked by the delayed subscription-change runnable, so nothing is refreshed if the
     * presenter was unsubscribed within those 5 seconds.
     */
    private boolean isSubscribed = false;

    private IpoStatusViewModel tickerViewModel;

    /**
     * Handles each polled quote. It starts depth and BBO loads, drops stale quotes, detects ticker
     * key changes, computes market-open state, updates the header, toolbar and shared data, and
     * then schedules the next poll.
     */
    private BaseModel.ModelListener realTimeListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int responseCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            Logger2.debug("testbidasdk", "realtimeListener rece");
            if (getView() == null) return;
            if (responseCode == 1) {
                Logger2.trace("ticker test, realtime ui receive start");
                TickerQuote quote = realTimeModel.getQuote();
                if (quote == null) return;
                TimeZoneUtils.updateTimeZone(quote.getTimeZone());
                try {
                    // NTV size arrives as a string; a value of 3 or more triggers a depth load. A
                    // parse failure is caught, so the rest of the quote is still handled.
                    if(quote.getNtvSize() != null && Integer.parseInt(quote.getNtvSize())  >= 3) {
                        loadNtvDepth();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(quote.getBboValve() == 1) {
                    loadBbo();
                }

                // The BBO valve is stored per exchange code even when it is not 1, so a later
                // value of 0 overwrites an earlier 1.
                ColorUtils.saveBboValve(tickerKey2.getExchangeCode(), quote.getBboValve());

                // Tolerates up to one second of going back in time. With lastTradeStamp 10000, a
                // quote stamped 8500 is below 9000 and is dropped, while 9500 is accepted. Stamps
                // of zero or less always pass. Like the other early returns here, this skips
                // scheduleRealTimeLoop at the end.
                if (quote.tradeStamp < lastTradeStamp - 1000L && quote.tradeStamp > 0) {
                    // invalid request, return directly
                    return;
                }
                lastTradeStamp = quote.tradeStamp;

                exchangeCodeEmpty = TextUtils.isEmpty(quote.getExchangeCode());
                // A true result means a rebuild of the ticker key was posted, so this quote is not
                // rendered.
                if (!exchangeCodeEmpty && checkTickerChange(quote)) {
                    return;
                }

                // Runs only until marketOpenTime becomes nonzero. An explicit open time is
                // preferred, then one derived from the UTC offset, and the opened flag for the
                // exchange is set from the current wall-clock time.
                if (marketOpenTime == 0L) {
                    if (quote.marketOpenTime != null) {
                        marketOpenTime = quote.marketOpenTime.getTime();
                    } else if (quote.getUtcOffset() != null) {
                        marketOpenTime = TickerHomepageUtils.getMarketOpenMillis(quote.getUtcOffset());
                    }
                    if (marketOpenTime != 0L) {
                        ColorUtils.setMarketOpened(tickerKey2.getExchangeCode(), System.currentTimeMillis() >= marketOpenTime);
                    }
                }

                Date tradeTime = quote.getTradeTime();
                // False when the trade time is missing or the open time is still unknown;
                // otherwise true for trades at or after the open.
                isTradeAfterOpen = tradeTime != null && marketOpenTime != 0L
                        && tradeTime.getTime() >= marketOpenTime;

                // Read by hasNtv(); true only when the parsed NTV size is positive.
                hasNtvData = NumberUtils.parseInt(quote.getNtvSize()) > 0;

                updateTickerView(realTimeModel.getQuote());

                // The NOII presenter is created at most once, the first time the fragment says
                // NOII should be shown for this key.
                if (getView().shouldShowNoii(tickerKey2) && noiiOrderPresenter == null) {
                    initNoiiPresenter();
                }
                // 更新header
                TickerRealtimeViewModel realTimeData = realTimeModel.getRealTimeData();
                TickerFragmentV2 detailFragment = getView();
                headerPresenter.setPushQuote(quote);

                try {
                    // Toolbar text is close, change and change ratio joined by single spaces. A
                    // missing header model throws here and is caught, which also skips
                    // updateRealTimeData and the total-view notice.
                    String price = realTimeData.headerModel.close + " "
                            + realTimeData.headerModel.change + " "
                            + realTimeData.headerModel.changeRatio;
                    detailFragment.getToolbarLayout().updatePrice(price, realTimeData.headerModel.colorChangeValue);
                    updateRealTimeData(realTimeData);

                    // The trade-info presenter is told total view is ready only when the ask side
                    // has at least one entry.
                    if( realTimeData.totalviewAskModel != null && realTimeData.totalviewAskModel.count > 0) {
                        tradeInfoRatioPresenter.onTotalViewReady();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The fragment is notified of status both before and after the shared provider
                    // receives the quote.
                    if (detailFragment != null) {
                        detailFragment.onStatusChanged(quote);
                    }
                    if (getView() != null && getView().getView() != null) {
                        TickerRealTimeProviderHelper.createProviderFromView(getView().getView(), tickerKey2.tickerId, TickerViewModel.class).setTickerData(quote, quote.isPush);
                    }
                    if (detailFragment != null) {
                        detailFragment.onStatusChanged(quote);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached for non-1 response codes as well, so a failed poll still schedules the next
            // one; the early returns above do not reach it.
            scheduleRealTimeLoop();
        }
    };

    /**
     * Posts the current depth for the bound ticker id whatever the response code, so a failed load
     * posts whatever the model holds.
     */
    private BaseModel.ModelListener ntvDepthListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int responseCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            ntvDepthShareData.postData(tickerKey2.tickerId, ntvDepthModel.getDepth());
        }
    };

    /**
     * Like the depth listener, posts the model's quote without checking the response code.
     */
    private BaseModel.ModelListener bboListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int responseCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            bboShareData.postData(tickerKey2.tickerId, bboInsidequoteModel.getQuote());
        }
    };

    /**
     * Polling interval of 20 seconds between real-time refreshes.
     */
    private long loopIntervalMs = 1000 * 20;
    private boolean hasNtvData;
    /**
     * Starts as true, so isTradeAfterOpenState reports true until the first polled quote sets it.
     */
    private boolean isTradeAfterOpen = true;

    /**
     * Copies the base class sub-presenter list, builds the handler, and binds the initial key,
     * which creates the real-time and data-level models. The data-level listener is registered
     * only later, in subscribe.
     */
    public TickerPresenterV2(Context context, TickerData paramsV2) {
        super(context, paramsV2);
        Logger2.trace("ticker test, presenter on create start");
        tickerParams=paramsV2;
        tickerKey2=paramsV2.tickerKey;
        subPresenters2.addAll(subPresenters);
        subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
        uiHandler = new TickerHandler();

        bindTickerKey(tickerKey2, context);
        Logger2.trace("ticker test, presenter on create end");
        tickerViewModel = new IpoStatusViewModel(paramsV2.tickerKey);
        tickerId = tickerKey2.tickerId;
    }

    /**
     * The shared holders come from the hosting activity, so components in the same activity share
     * them. The cast means the lifecycle owner must be a Fragment.
     */
    @Override
    protected void onCreate(LifecycleOwner lifecycleOwner) {
        super.onCreate(lifecycleOwner);
        Fragment fragment = (Fragment) lifecycleOwner;
        dataLevelViewModel = TalvidorDataBus.getShareData(fragment.getActivity(), DataLevelViewModel.class);
        realTimeShareData = TalvidorDataBus.getShareData(fragment.getActivity(), TickerRealTimeShareData.class);
        ntvDepthShareData = TalvidorDataBus.getShareData(fragment.getActivity(), TickerNtvDepthShareData.class);
        bboShareData = TalvidorDataBus.getShareData(fragment.getActivity(), TickerBboShareData.class);
    }

    /**
     * Builds the sub-presenter list and keeps fields for the ones this class calls directly. The
     * tick-by-tick presenter feeds money flow and trade-info ratio through listeners. The bottom
     * bar is skipped in the CN legacy build, the HK finder is added only for HK-region tickers or
     * HK warrants, and the crypto panel only for crypto.
     */
    @Override
    protected List<BaseTickerSubViewPresenter> createSubPresenters(TickerData params, Context context) {
        List<BaseTickerSubViewPresenter> presenters = new ArrayList<>();
        tabPagerPresenter = new TickerTabPagerPresenterV2(params);
        headerPresenter = new TickerHeaderPresenter(params);
        chartContentPresenter = new ChartContentPresenter(params);

        presenters.add(tabPagerPresenter);
        presenters.add(headerPresenter);
        presenters.add(new BidAskPresenter(params.tickerKey));
        presenters.add(new BboPresenter(params.tickerKey));
        tickByTickPresenter = new TickByTickPresenter(params);
        tradeInfoRatioPresenter = new TradeInfoRatioInfoPresenter(params);
        presenters.add(new CYQDetailComponentPresenter(params));
        presenters.add(new ShortDataViewPresent(params.tickerKey));

        MoneyFlowPresenter moneyFlowPresenter = new MoneyFlowPresenter(params.tickerKey); //资金流向
        presenters.add(moneyFlowPresenter);
        presenters.add(tradeInfoRatioPresenter);  //交易简要信息

        if (!BaseApplication.instance.isCnLegacy()){
            presenters.add(new TickerBottomBarPresenter(params));
        }
        presenters.add(new TickerToolbarPresenter(params));
        presenters.add(new IPOViewPresenter(params));
        presenters.add(tickByTickPresenter);
        tickByTickPresenter.addListener(moneyFlowPresenter);
        tickByTickPresenter.addListener(tradeInfoRatioPresenter);
        presenters.add(chartContentPresenter);
        presenters.add(new SecondaryIPOViewPresenter(params));
        totalViewPresenter = new TotalViewPresenter(params);
        presenters.add(totalViewPresenter);
        if (ColorUtils.isHkRegion(params.tickerKey.getRegionId()) || params.tickerKey.isHkWarrantAllType()) {
            presenters.add(new HkFinderListPresenter(params));
        }
        if (params.tickerKey.isCrypto()) {
            presenters.add(new CryptoPresenter(params));
        }
        return presenters;
    }

    /**
     * Does nothing before the header presenter exists, or after destroy.
     */
    public void updateHeaderVisibility(boolean enable) {
        if(headerPresenter != null){
            headerPresenter.applyOrientation(enable);
        }
    }

    public void updateHeaderState(int isTalvidor) {
        if(headerPresenter != null){
            headerPresenter.setDefaultItemCount(isTalvidor);
        }
    }

    /**
     * Resets dedup state and drops the lazily created depth and BBO models, so they are rebuilt
     * with the new ticker id. It then creates fresh real-time and data-level models. Callers that
     * rebind must unregister listeners from the old models first, as the TickerChangeState handler
     * does.
     */
    protected void bindTickerKey(TickerKey tickerKey, Context context) {
        exchangeCodeEmpty = true;
        lastQuoteData = null;
        if (ntvDepthModel != null) {
            ntvDepthModel.unRegister(ntvDepthListener);
            ntvDepthModel = null;
        }
        if (bboInsidequoteModel != null) {
            bboInsidequoteModel.unRegister(bboListener);
            bboInsidequoteModel = null;
        }
        initRealTimeModel(tickerKey, context);
        dataLevelModel = new DataLevelModel(tickerKey.getExchangeCode());
    }

    /**
     * The region id is passed as a string, and the V4 flag plus the ticker base are set before the
     * listener is attached.
     */
    protected void initRealTimeModel(TickerKey tickerKey, Context context) {
        realTimeModel = new TickerRealTimeModelV2(tickerKey.tickerId, context, String.valueOf(tickerKey.getRegionId()));
        realTimeModel.setUseV4(true);
        realTimeModel.setTickerBase(tickerKey.genTicerBase());
        realTimeModel.register(realTimeListener);
    }

    /**
     * Cancels in-flight loads before dropping both models; after this, registerListeners and
     * refreshRealTime find no models and do nothing.
     */
    protected void releaseModels() {
        releaseResources();
        dataLevelModel = null;
        realTimeModel = null;
    }

    private void registerListeners() {
        if(dataLevelModel != null) {
            dataLevelModel.register(dataLevelListener);
        }
        if(realTimeModel == null) return;
        realTimeModel.register(realTimeListener);
    }

    /**
     * Cancels pending requests before removing the real-time listener, so no late callback arrives
     * after unsubscribe. If the real-time model is gone, only the data-level listener is removed.
     */
    protected void unregisterListeners() {
        if(dataLevelModel != null) {
            dataLevelModel.unRegister(dataLevelListener);
        }
        if(realTimeModel == null) return;
        releaseResources();
        realTimeModel.unRegister(realTimeListener);
    }

    @Override
    public void releaseResources() {
        if (realTimeModel != null) {
            realTimeModel.cancel();
        }
        dataLevelModel.cancel();
        super.releaseResources();
    }

    /**
     * Returns true only when a full rebuild was posted, either because the key is flagged for
     * rebuild or because compareChange reports a difference. A template change alone posts a
     * TickerQuoteHolder and re-renders the current real-time data. In every case the data-level
     * model is pointed at the quote's exchange code.
     */
    public boolean checkTickerChange(TickerQuote quote) {
        if (getView() != null && quote != null) {
            boolean templateChanged = tickerKey2.checkTemplateChange(quote.getTemplate());
            dataLevelModel.setTickerId(quote.getExchangeCode());
            if (tickerKey2.isNeedRebuild()) {
                Logger2.info("TickerPresenter", "mTickerKey isNeedRebuild");
                tickerKey2.inject(quote);
                notifyTickerUpdated();
                return true;
            } else if (tickerKey2.compareChange(quote)) {
                Logger2.info("TickerPresenter", "mTickerKey compareChange rebuild");
                notifyTickerUpdated();
                return true;
            } else if (templateChanged) {
                EventBus.getDefault().post(new TickerQuoteHolder(tickerKey2));
                if (realTimeModel != null && realTimeModel.getRealTimeData() != null) {
                    updateRealTimeData(realTimeModel.getRealTimeData());
                }
            }
            tickerKey2.inject(quote);
            getView().updateTickerViewModel(tickerViewModel);
        }
        return false;
    }

    /**
     * Copies the latest close, change and ratio into the ticker params before posting the
     * snapshot, so receivers of TickerSnapshotHolder see the current price.
     */
    public void notifyTickerUpdated() {
        if (getView() == null) return;
        if (realTimeModel != null && realTimeModel.getRealTimeData() != null) {
            TickerQuote quote = realTimeModel.getQuote();
            if (quote != null) {
                tickerParams.realtimePrice = new RealtimePrice(quote.getClose(), quote.getChange(), quote.getChangeRatio());
            }
        }
        if (tickerViewModel != null) {
            tickerViewModel.updateTicker(tickerKey2);
        }
        EventBus.getDefault().post(new TickerSnapshotHolder(tickerParams));
    }

    /**
     * Needs an attached view for its context. Once the access check calls back, a full refresh
     * runs 5 seconds later.
     */
    public void requestShare() {
        HkSubscriptionHelper.checkAccess(getView().getContext(), this::scheduleRefresh);
    }

    /**
     * The delay gives the access change time to take effect; exceptions from posting or refreshing
     * are caught and printed.
     */
    private void scheduleRefresh(boolean retryLater) {
        try {
            TaskExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        refresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 5000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as requestShare but without a context, using the silent access check.
     */
    public void requestPermissionCheck() {

        HkSubscriptionHelper.checkAccessSilently(this::scheduleDelayedUpdate);
    }

    private void scheduleDelayedUpdate(boolean retryLater) {
        try {
            TaskExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        refresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 5000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks a pending refresh for the next subscribe. If still subscribed after 5 seconds, it
     * restores the polling permission, refreshes, and replaces the MQTT subscription so the new
     * entitlement applies to push.
     */
    @Override
    public void onSubscriptionChanged() {
        pendingPurchaseRefresh = true;
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isSubscribed) return;
                tickerKey2.restoreHasRealTimeLoopPer();
                refresh();
                if (mqttPushSubscription != null) {
                    MqttPushManager.unsubscribe(mqttPushSubscription);
                }
                subscribeMqttPush();
            }
        }, 5000L);
    }

    /**
     * Overwrites the stored subscription, so callers unsubscribe the previous one first when
     * resubscribing.
     */
    protected void subscribeMqttPush() {
        mqttPushSubscription = MqttPushManager.subscribeTicker(MqttTopic.TICKER_QUOTE, tickerKey2.tickerId, pushListener, getSubscribeParams());
    }

    protected void unsubscribeMqttPush() {
        if (mqttPushSubscription != null) {
            MqttPushManager.unsubscribe(mqttPushSubscription);
        }
    }

    /**
     * Parses each push message, drops it if the view is gone, it is stale for its kind, or it
     * belongs to another ticker. It fills missing fields from the key or the last polled quote,
     * dispatches it, and refreshes the UI, either immediately or deferred.
     */
    private MqttMessageListener pushListener = new MqttMessageListener() {
        @Override
        public void onMessageReceived(String type, byte[] payload, String messageType) {
            TickerFragmentV2 detailFragment = getView();
            if (detailFragment == null) return;
            if (!detailFragment.isAdded()) return;
            TickerQuote quote = PushMessageParser.parse(payload, messageType);

            if (quote == null) return;

            quote.isPush = true;

            long stamp = getStampForType(quote);

            // For example, with a depth stamp of 5000, a depth push stamped 4000 is dropped. A
            // push stamped 0 always passes, and a push of no recognised kind is compared against
            // 0, so it is never dropped.
            if (quote.tradeStamp < stamp && quote.tradeStamp > 0) {
                return;
            }

            // Until a polled quote has set a positive lastTradeStamp, per-kind stamps stay
            // untouched and no push is filtered by them.
            if (lastTradeStamp > 0) {
                lastTradeStamp = quote.tradeStamp;
                updateStamps(quote);
            }
            if (quote.getExchangeCode() == null) {
                quote.setExchangeCode(tickerKey2.getExchangeCode());
            }
            if (quote.getTemplate() == null) {
                quote.setTemplate(tickerKey2.getTemplate());
            }

            // Also dropped when the parsed id differs from the bound key, such as a message still
            // in flight from a ticker that was just switched away from.
            if (!quote.getTickerId().equals(tickerKey2.tickerId)) {
                // invalid request, return directly
                return;
            }

            if (quote.getPreClose() == null && realTimeModel != null && realTimeModel.getQuote() != null) {
                quote.setPreClose(realTimeModel.getQuote().getPreClose());
            }
            // Every accepted push is dispatched; only the UI refresh after it is throttled.
            dispatchEvent(quote);

            headerPresenter.setStatus(quote.getStatus());
            // If the last refresh was under 300 ms ago, any pending deferred refresh is replaced
            // by one 50 ms later. For example, pushes 120 ms and 200 ms after a refresh produce a
            // single deferred update. Otherwise the refresh is immediate and the poll timer
            // restarts.
            long delta = System.currentTimeMillis() - lastPushTime;
            if (delta < 300L) {
                // throttle ui updates within 300ms.
                uiHandler.removeMessages(TickerMessages.MSG_DELAYED_UPDATE);
                uiHandler.sendEmptyMessageDelayed(TickerMessages.MSG_DELAYED_UPDATE, 50);
            } else {
                uiHandler.sendEmptyMessage(TickerMessages.MSG_IMMEDIATE_UPDATE);
                lastPushTime = System.currentTimeMillis();
                scheduleRealTimeLoop();
                try {
                    if (getView() != null && getView().getView() != null) {
                        TickerRealTimeProviderHelper.createProviderFromView(getView().getView(), tickerKey2.tickerId, TickerViewModel.class).setTickerData(quote, quote.isPush);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    private String getSubscribeParams() {
        return "1,50,1";
    }

    /**
     * Acts only when state.changed is false. It unsubscribes from the old key before rebinding, so
     * listeners are removed from the old models, then passes the new key to each copied
     * sub-presenter, resubscribes and refreshes.
     */
    @Subscribe
    public void onEvent(TickerChangeState state) {
        if (getView() == null) return;

        if (!state.changed) {
            tickerKey2 = state.info;
            tickerId = tickerKey2.tickerId;
            tickerParams.tickerKey = tickerKey2;
            getView().setTickerKey(tickerKey2);
            unsubscribeAll();
            bindTickerKey(tickerKey2, getView().getContext());
            for (TickerDataListener l : subPresenters2) {
                if (l instanceof BaseTickerSubViewPresenter) {
                    BaseTickerSubViewPresenter presenter = (BaseTickerSubViewPresenter) l;
                    presenter.updateTickerKey(tickerKey2);
                }
                l.onTickerData(state);
            }
            subscribeAll();
            refresh();
        }
    }

    /**
     * Returns null when there is no presenter or no attached view.
     */
    @Override
    public Object createView(BaseTickerSubViewPresenter pt) {
        if (pt != null && getView() != null) {
            return ((TickerFragmentV2) getView()).getViewForPresenter(pt);
        }
        return null;
    }

    @Override
    public void attachView(TickerFragmentV2 v) {
        Logger2.trace("ticker test, presenter attachUI start");
        super.attachView(v);
    }

    /**
     * Removing all messages and runnables also cancels pending polls, deferred push refreshes,
     * subscription refreshes and the delayed market-open rebind.
     */
    @Override
    public void detachView() {
        super.detachView();
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Clears isSubscribed first, so a subscription refresh that is already pending does nothing.
     */
    @Override
    public void unsubscribe() {
        isSubscribed = false;
        Logger2.trace("ticker test, unsubscribe ticker realtime");
        unsubscribeAll();
        chartContentPresenter.onDetach();
        super.unsubscribe();

    }

    /**
     * Stops push, EventBus and polling, reports the ticker leave, then cancels and removes the
     * model listeners.
     */
    private void unsubscribeAll() {
        unregisterEventBus();
        notifyOperationService();
        unregisterListeners();
    }

    private void notifyOperationService() {
        OperationService operationService = ServiceRegistry.getInstance().getService(OperationService.class);
        if (tickerKey2.tickerId != null && operationService != null) {
            operationService.onTickerLeave(tickerKey2.tickerId);
        }
    }

    /**
     * Also removes any queued poll, so polling stops until a new real-time response or push
     * schedules it again.
     */
    private void unregisterEventBus() {
        unsubscribeMqttPush();
        EventBus.getDefault().unregister(this);
        uiHandler.removeMessages(TickerMessages.MSG_LOOP_REFRESH);
    }

    /**
     * Must be called for onSubscriptionChanged to fire; destroy undoes it.
     */
    public void registerSubscriptionListener() {
        if (subscriptionService != null) {
            subscriptionService.registerListener(this);
        }
    }

    /**
     * Registers everything, then starts a real-time poll. A pending purchase forces a full
     * refresh; otherwise only WB tickers also refresh the data level.
     */
    @Override
    public void subscribe(boolean isAttachedToWindow) {
        isSubscribed = true;
        Logger2.trace("ticker test, subscribe ticker realtime");
        subscribeAll();
        super.subscribe(isAttachedToWindow);
        refreshRealTime();
        if (pendingPurchaseRefresh) {
            Logger.debug("datalevel", " hasPurchase= true ");
            pendingPurchaseRefresh = false;
            refresh();
        }else if (tickerKey2.isWbTicker()){
            Logger.debug("datalevel", "userable  refresh");
            dataLevelModel.refresh();
        }
    }

    protected void refreshRealTime() {
        if (realTimeModel != null) {
            realTimeModel.refresh();
        }
    }

    /**
     * Creates a new MQTT subscription each time, so it must be paired with unsubscribeAll.
     */
    private void subscribeAll() {
        subscribeMqttPush();
        EventBus.getDefault().register(this);
        registerListeners();
    }

    /**
     * Tears down sub-presenters and models for good. After this the chart presenter is null, so
     * getChartPresenter returns null, and calling unsubscribe would fail.
     */
    public void destroy() {
        if (subscriptionService != null) {
            subscriptionService.unregisterListener(this);
        }
        if (tickByTickPresenter != null) {
            tickByTickPresenter.destroy();
            tickByTickPresenter.clearData();
        }
        releaseModels();
        tabPagerPresenter = null;
        subPresenters2.clear();
        chartContentPresenter.destroy();
        chartContentPresenter = null;
        if (totalViewPresenter != null) {
            totalViewPresenter.destroy();
        }

        if (noiiOrderPresenter != null) {
            noiiOrderPresenter.destroy();
        }
    }

    /**
     * Passing false skips the data-level refresh and only pauses sub-presenters and posts the
     * separator. The advanced chart opens only in landscape, dark mode, and for keys that support
     * it.
     */
    @Override
    public void onFirstVisible() {
        Logger2.trace("ticker test, presenter first visible start");
        refreshTicker(false);
        super.onFirstVisible();
        Logger2.trace("ticker test, presenter first visible loadComponents end");
        // 横屏时打开高级图表
        if (getView().getOrientation() == 2 && ChartConfigStore.getInstance().isDarkMode() && tickerKey2.isSupportSeniorChart()) {
             UsChartJumper.openUsChartThrottled(getView().getContext(),tickerParams, TickerFragmentV2.requestCodeFinish);
        }
    }

    @Override
    public void onFirstShown() {
        super.onFirstShown();
        // The tab pager's first-show hook runs only if its view is already ready.
        if (tabPagerPresenter.isViewReady()) {
            tabPagerPresenter.onFirstShow();
        }
        Logger2.debug("testbidasdk", "TickerFragment firstshowed");
    }

    /**
     * Polls real-time data, refreshes the data level for WB tickers, then lets the base class
     * refresh its sub-presenters.
     */
    @Override
    public void refresh() {
        refreshRealTime();
        refreshTicker(true);
        super.refresh();
    }

    /**
     * excludeSelf true also refreshes the data level for WB tickers. In every case sub-presenters
     * are paused and a TickerSeparator is posted on EventBus.
     */
    public void refreshTicker(boolean excludeSelf) {
        if (tickerKey2.isWbTicker() && excludeSelf) {
            dataLevelModel.refresh();
        }
        pauseAll();
        EventBus.getDefault().post(new TickerSeparator());
    }

    /**
     * Builds share images outside the CN legacy build. The short and long captures are saved as
     * JPEG files named from the current millis, and each bitmap is recycled once saved. A ratio is
     * width over height, so a 1080 by 2340 capture gives about 0.46. A failed or missing capture
     * leaves a null path and a zero ratio, and sharing still goes ahead.
     */
    @Subscribe
    public void onEvent(TickerMarker separator) {
        if (getView() == null || getView().getActivity() == null) {
            return;
        }
        if (!BaseApplication.instance.isCnLegacy()) {
            Bitmap shortCut = null, longCut = null;
            float shortRatio = 0.0f, longRatio = 0.0f;
            String shortPath = null, longPath = null;
            FragmentActivity activity = getView().getActivity();
            if(activity != null){
                shortCut = getView().captureScreenshot(); //短图
                if (shortCut != null) {
                    shortRatio = shortCut.getWidth() * 1f / shortCut.getHeight();
                    shortPath = ImageSaver.saveBitmap(activity, shortCut, System.currentTimeMillis() + "_s.jpg");
                    shortCut.recycle();
                }
                try {
                    longCut = getView().captureShareBitmap(); //长图
                    if (longCut != null) {
                        longRatio = longCut.getWidth() * 1f / longCut.getHeight();
                        longPath = ImageSaver.saveBitmap(activity, longCut, System.currentTimeMillis() + "_l.jpg");
                        longCut.recycle();
                    }
                } catch (Exception ex) {
                    Logger2.error("TickerPresenter", ex);
                }
            }

            TickerShareHelper.shareTickerWithText(tickerKey2.getDisExchangeCode(), tickerKey2.getDisSymbol(),tickerKey2.getName(),
                    getView().getActivity().getSupportFragmentManager(), getView().getContext(), shortPath, shortRatio, longPath, longRatio);
        } else {
            TickerShareHelper.shareTicker(tickerKey2.getDisExchangeCode(), tickerKey2.getDisSymbol(),tickerKey2.getName(),
                    getView().getActivity().getSupportFragmentManager(), getView().getContext());
        }
    }

    /**
     * Forwards chart color changes to the fragment while it is attached.
     */
    @Subscribe
    public void onEvent(ColorChangeEvent event) {
        TickerFragmentV2 detailFragment = getView();
        if (detailFragment == null) {
            return;
        }
        detailFragment.onColorChange(event);
    }

    /**
     * Quote permission counts as granted when Lv1 is held or the user owns NBBO. The result is
     * cached per exchange under "key_p_" plus the exchange code. Without it the Lv1 flag is
     * cleared and the no-permission view is shown. The passed bean is always posted to the shared
     * data-level holder, even when the model has no data.
     */
    protected void updateDataLevel(DataLevelBean data) {
        if(dataLevelModel !=null && dataLevelModel.getResponse() != null && dataLevelModel.getResponse().data != null) {
            boolean nbboOwner = dataLevelModel.getResponse().data.isNbboOwer();
            ColorUtils.saveDataLevelBean(data);
            if (dataLevelModel.getResponse().data.isHadLv1Permission() || nbboOwner) {
                ColorUtils.setQuotePermission(dataLevelModel.getResponse().data.exchangeCode, true, nbboOwner);
            } else {
                ColorUtils.setLv1Permission(dataLevelModel.getResponse().data.exchangeCode, false);
                if(getView() != null){
                    getView().showNoPermission();
                }
            }
            BrokerCacheSettings.getInstance().putBoolean("key_p_"+ dataLevelModel.getResponse().data.exchangeCode, dataLevelModel.getResponse().data.isHadLv1Permission() || nbboOwner);

            if(getView() != null){
                getView().onShowHook();
            }
        }
        dataLevelViewModel.postData(tickerKey2.tickerId, data);
    }

    /**
     * Posts to the shared holder under tickerId, notifies the fragment, and hands the view model
     * to the trade API for this ticker when the trade service provides one.
     */
    protected void updateRealTimeData(TickerRealtimeViewModel realtimeViewModel) {
        realTimeShareData.postData(tickerId, realtimeViewModel);
        if (getView() != null) {
            getView().onRealTimeDataUpdated();
        }

        TradeService tradeSvcProvider = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeSvcProvider != null && tickerKey2 != null) {
            TickerTradeApi tradeSvc = tradeSvcProvider.getTickerServiceFor(tickerKey2.tickerId);
            if (tradeSvc != null)
                tradeSvc.setDetailListener(realtimeViewModel);
        }
    }


    /**
     * Builds the NOII presenter in IPO mode, binds a view only if the fragment supplies one, and
     * adds it to the base list so base-class calls reach it. Errors are caught, which can leave
     * the field set even if setup did not finish.
     */
    private void initNoiiPresenter() {
        try{
            noiiOrderPresenter = new NOIIOrderPresenter(tickerArgs);
            noiiOrderPresenter.enableIpoMode();
            Object view = createView(noiiOrderPresenter);
            if (view != null) {
                noiiOrderPresenter.bindView(view);
            }
            subPresenters.add(noiiOrderPresenter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ChartContentPresenter getChartPresenter() {
        return chartContentPresenter;
    }

    /**
     * Logged-out users count as unlocked, so the CSMI dialog is never shown to them.
     */
    private boolean isLv2Unlocked() {
        if (! AccountUtils.checkLoggedIn(false)) return true;
        return BrokerCacheSettings.getInstance().isCsmiDialogShown(AccountUtils.getCurrentUuid());
    }
    /**
     * The depth model is created and its listener registered once per bound ticker; later calls
     * just reload it.
     */
    private void loadNtvDepth() {
        if (ntvDepthModel == null) {
            ntvDepthModel = new NtvDepthModel(tickerKey2.tickerId);
            ntvDepthModel.register(ntvDepthListener);
        }
        ntvDepthModel.load();
    }

    private void loadBbo() {
        if (bboInsidequoteModel == null) {
            bboInsidequoteModel = new BboInsidequoteModel(tickerKey2.tickerId);
            bboInsidequoteModel.register(bboListener);
        }
        bboInsidequoteModel.load();
    }

    /**
     * Picks the stamp to compare against by first match, in the order depth, bid/ask lists, deal,
     * then price. A quote carrying both depth and a close is checked against the depth stamp only,
     * while updateStamps sets both stamps.
     */
    protected long getStampForType(TickerQuote quote) {

        if (quote.getDepth() != null) {
            return depthTradeStamp;
        }

        if (quote.getBidList() != null || quote.getAskList() != null) {
            return quoteTradeStamp;
        }

        if( quote.getDeal() != null) {
            return dealTradeStamp;
        }

        if( !TextUtils.isEmpty(quote.getClose()) || !TextUtils.isEmpty(quote.getpPrice()) ) {
            return priceTradeStamp;
        }

        return 0;
    }

    /**
     * Updates every kind the quote carries, unlike getStampForType, which uses only the first
     * match.
     */
    protected void updateStamps(TickerQuote quote) {
        long tradeStamp = quote.tradeStamp;

        if (quote.getDepth() != null) {
            depthTradeStamp = tradeStamp;
        }
        if (quote.getBidList() != null || quote.getAskList() != null) {
            quoteTradeStamp = tradeStamp;
        }

        if( quote.getDeal() != null ) {
            dealTradeStamp = tradeStamp;
        }

        if( !TextUtils.isEmpty(quote.getClose()) || !TextUtils.isEmpty(quote.getpPrice()) ) {
            priceTradeStamp = tradeStamp;
        }
    }

    /**
     * Needs a known open time. When the trade is after the open and checkMarketOpen reports the
     * open, the IPO view is rebound 2 seconds later after resetting that state; other after-open
     * trades rebind at once, and earlier trades refresh only the NOII layout.
     */
    protected void updateTickerView(TickerQuote quote) {
        if (quote != null && getView() != null && marketOpenTime != 0) {
            if (tickerViewModel.isAfterMarketOpen(quote.getTradeTime(), marketOpenTime)) {
                if (tickerViewModel.checkMarketOpen(quote)) {
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tickerViewModel.resetMarketOpen();
                            TickerFragmentV2 v = getView();
                            if (v != null) {
                                bindFragment(v);
                            }
                        }
                    }, 2000L);
                } else {
                    bindFragment(getView());
                }
            } else {
                getView().refreshNoiiLayout();
            }
        }
    }

    /**
     * Updates the fragment and the chart with the same IPO status object.
     */
    private void bindFragment(TickerFragmentV2 v) {
        v.updateTickerWithIpo(tickerViewModel, tickerKey2);
        chartContentPresenter.onIpoStatusChanged(tickerViewModel);
    }

    /**
     * Uses the default Handler constructor, so it runs on the looper of the thread that builds the
     * presenter.
     */
    public class TickerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getView() == null) return;
            if (msg.what == TickerMessages.MSG_LOOP_REFRESH) {
                if (realTimeModel != null) {
                    realTimeModel.refresh();
                }
            } else {
                // Every message other than a poll is a push-driven refresh, which needs header
                // ticker info before it can run.
                if (headerPresenter == null || headerPresenter.tickerInfo == null) {
                    return;
                }
                TickerDetailToolbarRelativeLayout toolbarLayout = getView().getToolbarLayout();
                if (toolbarLayout != null) {
                    // Skips the toolbar update while the close is empty or the "--" placeholder.
                    if (!TextUtils.isEmpty(headerPresenter.tickerInfo.close) && !"--".equals(headerPresenter.tickerInfo.close)) {
                        toolbarLayout.updatePrice(headerPresenter.tickerInfo.getAllPriceText(), headerPresenter.tickerInfo.colorChangeValue);
                    }
                }
                refreshAll();
                TickerQuote quote = headerPresenter.getPushQuote();

                if (quote != null) {
                    updateTickerView(quote);
                    if(getView().shouldShowNoii(tickerKey2) && noiiOrderPresenter == null) {
                        // The NOII presenter is created in a posted task rather than inside this
                        // message.
                        TaskExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                initNoiiPresenter();
                            }
                        });
                    }
                }
                // Deferred refreshes also reset the throttle clock, so a steady stream of pushes
                // under 300 ms apart keeps being deferred.
                lastPushTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Removing the pending poll first keeps at most one queued, so each response or push pushes
     * the next poll a full interval away.
     */
    protected void scheduleRealTimeLoop() {
        if (tickerKey2.isHaveRealTimeLoopPer() == false) {
            return;
        }
        uiHandler.removeMessages(TickerMessages.MSG_LOOP_REFRESH);
        uiHandler.sendEmptyMessageDelayed(TickerMessages.MSG_LOOP_REFRESH, loopIntervalMs);
    }

    /**
     * Only shows the view for crypto tickers; it never hides it for other tickers.
     */
    public void applyCryptoBidAsk(SimpleBidAskView v) {
        if (tickerKey2.isCrypto()) {
            v.setVisibility(View.VISIBLE);
            v.setIsCrypto(true);
        }
    }

    public IpoStatusViewModel getViewModel() {
        return tickerViewModel;
    }

    /**
     * True while the IPO is processing, the ticker is pre-IPO, or the market-open state is set.
     */
    public boolean isDataBusy() {
        return tickerViewModel.isIpoProcessing()
                || tickerViewModel.isPreIpo()
                || tickerViewModel.isMarketOpen();
    }

    public boolean hasNtv() {
        return hasNtvData;
    }

    public boolean isTradeAfterOpenState() {
        return isTradeAfterOpen;
    }
}

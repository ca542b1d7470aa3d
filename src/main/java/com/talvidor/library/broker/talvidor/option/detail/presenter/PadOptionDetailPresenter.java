/*
 * Drives a tablet option detail screen from two inputs: one-shot ticker data and live MQTT quotes.
 * initParams stores the option and underlying ids, builds a fallback option bean and a TickerData
 * key, and registers with TickerManager. The data arrives in onTickerHttpDataCallback, and
 * bindDetailInfo fills the shared OptionDetailViewModel and picks the screen state from the
 * derivative status. Only status "1" starts the push subscriptions. Push handlers update the same
 * view model and the price fields that recalcProfitLoss reads. Lifecycle callbacks drop and
 * restore those subscriptions and release the service listeners.
 */
package com.talvidor.library.broker.talvidor.option.detail.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionDetailInfoBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.option.LegUtils;
import com.talvidor.commonmodule.option.viewmodel.OptionStrategyAsyncViewModel;
import com.talvidor.commonmodule.notes.service.ShareService;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.tickerapi.option.OptionTradeApi;
import com.talvidor.commonmodule.trade.tickerapi.option.OptionTradeCallback;
import com.talvidor.commonmodule.utils.MqttPushManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.addPortfolio.AddPortfolioHelper;
import com.talvidor.commonmodule.views.text.TitleDetail;
import com.talvidor.commonmodule.views.text.ValuePair;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.PushMessageParser;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.bean.TickerType;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.portfolio.listener.SubscriptionListener;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.datamodule.ticker.TickerHttpListener;
import com.talvidor.datamodule.ticker.TickerListResponse;
import com.talvidor.datamodule.ticker.TickerManager;
import com.talvidor.datamodule.ticker.TickerPushListener;
import com.talvidor.library.broker.talvidor.option.OptionPayoffCalculator;
import com.talvidor.library.broker.talvidor.option.PadOptionDetailView;
import com.talvidor.library.broker.talvidor.option.controller.OptionDetailController;
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDetailDataViewModel;
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDetailViewModel;
import com.talvidor.library.padtrade.R;
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener;
import com.talvidor.networkapi.mqttpush.model.MqttSubscription;
import com.talvidor.networkapi.mqttpush.model.MqttTopic;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.TraceLogger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One presenter serves as the listener for market-data permission, option trade status, portfolio
 * changes and TickerManager data, so all of those callbacks write into the same viewData.
 */
public class PadOptionDetailPresenter extends BasePresenter<PadOptionDetailView> implements ISubscriptionService.DatalevelListener, OptionTradeCallback, SubscriptionListener, TickerHttpListener, TickerPushListener {
    /**
     * First entry of the detail info's derivative list, assigned in bindDetailInfo; it stays null
     * until then, and openAlertEdit, addToPortfolio and onPermissionCheck do nothing while it is
     * null.
     */
    private TickerOptionBean optionBean;
    /**
     * Assigned in bindDetailInfo just before optionBean, so whenever optionBean is non-null this
     * is non-null too.
     */
    private TickerOptionDetailInfoBean detailInfo;
    // 期权唯一id
    private String derivativeId;
    // 标的唯一id
    private String tickerId;
    private String belongTickerId;
    // optionBean 为空时，此对象为期权初始数据
    private TickerOptionBean localOptionBean;
    /**
     * Caller-supplied titles; attachView and bindDetailInfo prefer them and fall back to the local
     * bean's subtitle detail or localSymbol when they are empty.
     */
    private String subTitle;
    private String displayTitle;
    private String localSymbol;
    private TradeService tradeService;
    /**
     * Obtained per underlying tickerId in bindDetailInfo; this presenter registers itself on it as
     * the OptionTradeCallback.
     */
    private OptionTradeApi optionQuoteCallback;
    private String optionSource;
    /**
     * Handles from subscribePush, kept so unsubscribePush can release exactly these two
     * subscriptions.
     */
    private MqttSubscription optionPushSubscription;
    private MqttSubscription tickerPushSubscription;
    /**
     * Top-of-book prices from option pushes. They persist across pushes, so a push that carries
     * only one side still lets the midpoint use the other side from an earlier push.
     */
    private String bidPrice;
    private String askPrice;
    /**
     * Strike price taken from push quotes; recalcProfitLoss leaves its results at "--" until this
     * is known.
     */
    private String strikePrice;
    /**
     * Option close from pushes, the fallback price when no midpoint can be formed.
     */
    private String lastClosePrice;
    private String optionDirection;
    /**
     * Denominator for the profit/loss ratio, set from the detail info close and from underlying
     * ticker pushes.
     */
    private String closePrice;
    private boolean quoteVisible = false;
    /**
     * Set only when a status "1" derivative has been bound; onStart and onStop touch MQTT
     * subscriptions only after that.
     */
    private boolean subscribed = false;
    /**
     * Key for the derivative, created in initParams and filled with display symbol, exchange, name
     * and region once detail info is bound.
     */
    private TickerData tickerKeyHolder;
    /**
     * Shown as "--" in rows 8 and 9 until recalcProfitLoss has enough inputs to replace them.
     */
    private String theoreticalValue = "--";
    private String profitLossRatio = "--";

    private LoginService quoteService;
    private PortfolioService subscriptionService;
    private OptionStrategyAsyncViewModel strategyViewModel;

    /**
     * Parses option pushes and hands them to bindQuote on the delivering thread; bindQuote itself
     * posts the view refresh through TaskExecutor.
     */
    private MqttMessageListener optionPushListener = new MqttMessageListener() {
        @Override
        public void onMessageReceived(String topic, byte[] payload, String key) {
            final TickerQuote tickerQuote = PushMessageParser.parse(payload, key);
            bindQuote(tickerQuote);
        }
    };

    /**
     * Underlying ticker pushes are handled entirely inside a TaskExecutor.post runnable, so the
     * viewData changes and view calls happen there.
     */
    private MqttMessageListener tickerPushListener = new MqttMessageListener() {
        @Override
        public void onMessageReceived(String topic, byte[] payload, String key) {
            final TickerQuote tickerQuote = PushMessageParser.parse(payload, key);
            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    // Any non-empty close replaces the ratio denominator, and rows 8 and 9 are
                    // refreshed even when the quote's ticker id does not match.
                    if (!TextUtils.isEmpty(tickerQuote.getClose())) {
                        closePrice = tickerQuote.getClose();
                        recalcProfitLoss();
                        TitleDetail theoreticalState = getDetailItem(8);
                        if (theoreticalState != null) {
                            theoreticalState.setDetail(theoreticalValue);
                        }
                        TitleDetail profitState = getDetailItem(9);
                        if (profitState != null) {
                            profitState.setDetail(profitLossRatio);
                        }
                        PadOptionDetailView mView = getView();
                        if (mView != null) {
                            mView.updateHeaderStatus(viewData);
                        }
                    }
                    // Extra info and probability rows change only for quotes of this underlying,
                    // and only when close, change ratio and change are all present.
                    if (tickerId.equalsIgnoreCase(tickerQuote.getTickerId())) {
                        PadOptionDetailView mView = getView();
                        if (mView == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(tickerQuote.getClose()) && !TextUtils.isEmpty(tickerQuote.getChangeRatio()) && !TextUtils.isEmpty(tickerQuote.getChange())) {
                            viewData.extraInfo = tickerQuote;
                            updateTheoreticalValue(tickerQuote.getClose());
                            mView.onDetailUpdated(viewData);
                        }
                    }
                }
            });
        }
    };

    private boolean delayedQuote = false;
    private OptionDetailViewModel viewData = new OptionDetailViewModel();

    /**
     * Fills the bid/ask texts with "--" so the header has text before any quote arrives, then
     * registers for portfolio changes; onDestroy removes that listener.
     */
    public PadOptionDetailPresenter() {
        // 初始化
        viewData.state.bidText = ResourceKt.getFormattedString(R.string.GGXQ_Option_List_1130, "--");
        viewData.state.askText = ResourceKt.getFormattedString(R.string.GGXQ_Option_List_1131, "--");
        viewData.state.askVolumeText = ResourceKt.getFormattedString(R.string.GGXQ_Option_List_1132, "--");
        viewData.state.bidVolumeText = ResourceKt.getFormattedString(R.string.GGXQ_Option_List_1132, "--");

        quoteService = ServiceRegistry.getInstance().getService(LoginService.class);
        // 获取订阅服务并添加监听器
        subscriptionService = ServiceRegistry.getInstance()
                .getService(PortfolioService.class);

        if (subscriptionService != null) {
            subscriptionService.addSubscriptionListener(this);
        }
    }

    /**
     * Builds a data view model bound to the attached view through the factory on every call;
     * attachView and onTickerHttpDataCallback each request their own.
     */
    public OptionDetailDataViewModel createDataViewModel() {
        PadOptionDetailView tmp = getView();
        OptionDetailDataViewModel dataViewModel = OptionDetailDataViewModel.Factory.create(tmp, "create OptionDetailDataViewModel from PadOptionDetailChartFragment");
        return dataViewModel;
    }

    /**
     * Registers this presenter for the underlying/derivative pair; results come back through this
     * class's TickerHttpListener callbacks.
     */
    public void subscribeDerivative() {
        TickerManager.getInstance().subscribe(tickerId, derivativeId, this);
    }

    public void setStrategyViewModel(OptionStrategyAsyncViewModel viewModel) {
        strategyViewModel = viewModel;
    }

    /**
     * Returns without changing any state when either id is empty. Otherwise it records the ids and
     * titles, starts the data subscription and prepares the key. The fallback bean built here is
     * what bindDetailInfo and attachView use for the subtitle when detail data is missing.
     */
    public void initParams(String tickerId, String belongTickerId, String derivativeId, String symbol, String direction, String quoteMultiplier, String expireDate, String optionSource, String subTitle, String optionDetailTitle) {
        TraceLogger.debug("pad_option_PadOptionDetailPresenter", "initPram===>\tmTickerId--" + tickerId + "\tmDerivativeId--" + derivativeId);
        if (TextUtils.isEmpty(tickerId) || TextUtils.isEmpty(derivativeId)) {
            return;
        }
        this.derivativeId = derivativeId;
        this.tickerId = tickerId;
        this.belongTickerId = belongTickerId;
        this.optionSource = optionSource;
        if (!TextUtils.isEmpty(symbol)) {
            this.localSymbol = symbol;
        } else {
            this.localSymbol = "";
        }
        TraceLogger.debug("pad_option_PadOptionDetailPresenter", "initPram===>      mLocalOptionInfo = new TickerOptionBean()");
        this.localOptionBean = new TickerOptionBean();
        this.localOptionBean.setTickerId(derivativeId);
        this.localOptionBean.setBelongTickerId(tickerId);
        this.localOptionBean.setDirection(direction);
        this.localOptionBean.setQuoteMultiplier(quoteMultiplier);
        this.localOptionBean.setExpireDate(expireDate);
        this.subTitle = subTitle;
        this.displayTitle = optionDetailTitle;

        if (!TextUtils.isEmpty(this.derivativeId) && !TextUtils.isEmpty(this.tickerId)) {
            subscribeDerivative();
        }

        // The key is typed as an option with the option template and ticker type "7"; the same "7"
        // is passed to openNotesEdit.
        TickerKey tickerKey = new TickerKey(derivativeId);
        tickerKey.belongTickerId = tickerId;
        tickerKey.setTemplate(TickerType.option.name());
        tickerKey.setTickerType(String.valueOf(7));
        tickerKey.setSymbol(symbol);
        tickerKeyHolder = new TickerData(tickerKey);
        tickerKeyHolder.stockId = tickerId;
    }

    /**
     * Pushes the resolved title and subtitle both to the data view model, when one is available,
     * and to the dialog. It reads fields set by initParams, so both being empty leaves the title
     * as localSymbol.
     */
    @Override
    public void attachView(PadOptionDetailView iPadOptionDetailView) {
        super.attachView(iPadOptionDetailView);
        Logger.debug("option_PadOptionDetailPresenter", "attachUI===>");
        if (getView() != null) {
            String subTitleTmp = TextUtils.isEmpty(subTitle) && localOptionBean != null ? localOptionBean.getSubTitleDetail() : subTitle;
            String titleTmp = TextUtils.isEmpty(displayTitle) ? localSymbol : displayTitle;

            OptionDetailDataViewModel vm = createDataViewModel();
            if (vm != null) {
                vm.setTickerSymbol(titleTmp);
                vm.setStrategyName(subTitleTmp);
            }

            getView().onDialogShown(titleTmp, subTitleTmp);
        }
    }

    /**
     * Unsubscribing first avoids a second pair of live subscriptions if any were still held.
     */
    @Override
    protected void onStart(LifecycleOwner owner) {
        super.onStart(owner);
        if (subscribed) {
            unsubscribePush();
            subscribePush();
        }
    }

    /**
     * Pushes are only dropped here; onStart re-subscribes them while subscribed stays true.
     */
    @Override
    protected void onStop(LifecycleOwner owner) {
        super.onStop(owner);
        if (subscribed) {
            unsubscribePush();
        }
    }

    /**
     * The cast selects the TickerPushListener overload of unsubscribe. The service is fetched
     * again before removing the listener that the constructor added.
     */
    @Override
    protected void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        TickerManager.getInstance().unsubscribe((TickerPushListener) this);

        subscriptionService = ServiceRegistry.getInstance()
                .getService(PortfolioService.class);
        if (subscriptionService != null) {
            subscriptionService.removeSubscriptionListener(this);
        }
    }

    /**
     * Has three outcomes. Null info shows only the header, with fallback titles. An empty
     * derivative list does the same and also shows the underlying quote. Otherwise the first
     * derivative drives greeks, probabilities, trade callbacks and, for status "1", live pushes.
     */
    private void bindDetailInfo(TickerOptionDetailInfoBean optionDetailInfo) {
        String t = optionDetailInfo != null ? optionDetailInfo.getTickerType() : null;
        if (getView() != null && optionDetailInfo != null) {
            getView().onTitleChanged(t);
        }
        if (getView() != null) {
            getView().onRefresh();
        }
        // When subTitle is empty this reads localOptionBean, so it relies on initParams having
        // run. The locals named changeRatio and closePrice shadow nothing in viewData and leave
        // the closePrice field untouched.
        if (optionDetailInfo == null) {
            viewData.derivativeActive = false;
            viewData.enabled = false;
            //期权名称
            String changeRatio = TextUtils.isEmpty(subTitle) ? localOptionBean.getSubTitleDetail() : subTitle;
            String closePrice = TextUtils.isEmpty(displayTitle) ? localSymbol : displayTitle;
            viewData.closeText = closePrice;
            viewData.changeRatioText = changeRatio;
            viewData.derivativeStatusText = BaseApplication.getFormattedString(R.string.GGXQ_Option_List_1127);
            refreshPortfolioState();

            if (getView() != null) {
                getView().showHeaderOnly(viewData);
                getView().onEventReported(viewData.closeText, viewData.changeRatioText);
            }
            return;
        }
        // Stored before the empty-list check because bindDerivativeQuote in that branch reads
        // detailInfo.
        this.detailInfo = optionDetailInfo;
        // 现在服务端返回的期权合约列表可能是空的，所以需要做判断。
        if (CollectionUtils.isEmpty(optionDetailInfo.getDerivativeList()) && getView() != null) {
            viewData.derivativeActive = false;
            viewData.enabled = false;
            //期权名称
            String changeRatio = TextUtils.isEmpty(subTitle) ? localOptionBean.getSubTitleDetail() : subTitle;
            String closePrice = TextUtils.isEmpty(displayTitle) ? localSymbol : displayTitle;
            viewData.closeText = closePrice;
            viewData.changeRatioText = changeRatio;
            viewData.derivativeStatusText = BaseApplication.getFormattedString(R.string.GGXQ_Option_List_1127);
            refreshPortfolioState();
            bindDerivativeQuote();

            if (getView() != null) {
                getView().showHeaderOnly(viewData);
                getView().onEventReported(viewData.closeText, viewData.changeRatioText);
            }
            return;
        }
        // The first derivative in the list is taken as the option this screen shows.
        this.optionBean = (TickerOptionBean) optionDetailInfo.getDerivativeList().get(0);
        if (getView() != null) {
            getView().onTickerLoaded(this.optionBean);
        }

        viewData.closeText = optionDetailInfo.getOptionDetailTitleShowStr();
        viewData.changeRatioText = this.optionBean.getSubTitleDetail();
        if (getView() != null) {
            getView().onEventReported(viewData.closeText, viewData.changeRatioText);
            refreshPortfolioState();
        }

        // 获取行情权限
        ISubscriptionService sis = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
        if (sis != null) {
            sis.isUserSubscribed("OPRA", this);
        }

        viewData.bindTicker(this.optionBean);

        if (getView() != null) {
            TickerQuote quote = new TickerQuote();
            // Depth lists are copied into the seed quote only when both sides are present, so the
            // view never receives a one-sided book from this snapshot.
            if (!CollectionUtils.isEmpty(this.optionBean.getBidList())
                    && !CollectionUtils.isEmpty(this.optionBean.getAskList())
            ) {
                quote.setBidList(new ArrayList<>(this.optionBean.getBidList()));
                quote.setAskList(new ArrayList<>(this.optionBean.getAskList()));
            }

            if (!TextUtils.isEmpty(this.optionBean.getClose())) {
                quote.setClose(this.optionBean.getClose());
            }
            if (!TextUtils.isEmpty(this.optionBean.getChangeRatio())) {
                quote.setChangeRatio(this.optionBean.getChangeRatio());
            }
            if (!TextUtils.isEmpty(this.optionBean.getChange())) {
                quote.setChange(this.optionBean.getChange());
            }
            getView().onTradeInfoChanged(quote);
            getView().onTradeStatusChanged(quote);
        }
        // Seeds the ratio denominator from the snapshot. Unless pushes have already set bid/ask or
        // strike, recalcProfitLoss returns early here and rows 8 and 9 keep "--".
        if (!TextUtils.isEmpty(detailInfo.getClose())) {
            closePrice = detailInfo.getClose();
        }

        recalcProfitLoss();
        bindDerivativeQuote();

        // Status "4" shows the header only but does not return, so greeks and probabilities are
        // still built; it does not subscribe to pushes, because that needs "1". For example,
        // status "3" sets the OT_GLFX_1_1013 text, marks the derivative inactive and returns
        // before trade callbacks, greeks or pushes.
        if (getView() != null) {
            if ("4".equalsIgnoreCase(this.optionBean.getDerivativeStatus())) {
                viewData.derivativeActive = false;
                viewData.derivativeStatusText = BaseApplication.getFormattedString(R.string.GGXQ_Option_List_1127);
                getView().showHeaderOnly(viewData);
            } else if (!"1".equalsIgnoreCase(this.optionBean.getDerivativeStatus())) {
                viewData.derivativeActive = false;
                if ("3".equalsIgnoreCase(this.optionBean.getDerivativeStatus())) {
                    viewData.derivativeStatusText = BaseApplication.getFormattedString(R.string.OT_GLFX_1_1013);
                } else if ("5".equalsIgnoreCase(this.optionBean.getDerivativeStatus())) {
                    viewData.derivativeStatusText = BaseApplication.getFormattedString(R.string.OT_GLFX_1_1014);
                } else {
                    viewData.derivativeStatusText = BaseApplication.getFormattedString(R.string.GGXQ_Option_List_1127);
                }
                getView().showHeaderOnly(viewData);
                return;
            } else {
                viewData.derivativeActive = true;
                getView().onPriceUpdated(viewData);
                getView().updateHeader(viewData);
            }
        }
        // Registers for option trade status; the answers come back as onOptionStatusChanged and
        // onOptionUpdated.
        tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService != null) {
            optionQuoteCallback = tradeService.getOptionServiceFor(tickerId);
            if (optionQuoteCallback != null) {
                optionQuoteCallback.setOptionCallback(this);
            }
        }
        // 指标
        viewData.viewList.items.clear();
        // 德尔塔
        ValuePair deltaValue = new ValuePair();
        deltaValue.setPrimary(BaseApplication.getFormattedString(R.string.OT_XQY_2_1009));
        if (!TextUtils.isEmpty(this.optionBean.getDelta())) {
            deltaValue.setSecondary(this.optionBean.getDelta());
        }
        viewData.viewList.items.add(deltaValue);

        // 伽马
        ValuePair gammaValue = new ValuePair();
        gammaValue.setPrimary(BaseApplication.getFormattedString(R.string.OT_XQY_2_1010));
        if (!TextUtils.isEmpty(this.optionBean.getGamma())) {
            gammaValue.setSecondary(this.optionBean.getGamma());
        }
        viewData.viewList.items.add(gammaValue);

        // 赛塔
        ValuePair thetaValue = new ValuePair();
        thetaValue.setPrimary(BaseApplication.getFormattedString(R.string.OT_XQY_2_1011));
        if (!TextUtils.isEmpty(this.optionBean.getTheta())) {
            thetaValue.setSecondary(this.optionBean.getTheta());
        }
        viewData.viewList.items.add(thetaValue);

        // 维格
        ValuePair vegaValue = new ValuePair();
        vegaValue.setPrimary(BaseApplication.getFormattedString(R.string.OT_XQY_2_1012));
        if (!TextUtils.isEmpty(this.optionBean.getVega())) {
            vegaValue.setSecondary(this.optionBean.getVega());
        }
        viewData.viewList.items.add(vegaValue);

        // rho
        ValuePair rhoValue = new ValuePair();
        rhoValue.setPrimary(BaseApplication.getFormattedString(R.string.OT_XQY_2_1013));
        if (!TextUtils.isEmpty(this.optionBean.getRho())) {
            rhoValue.setSecondary(this.optionBean.getRho());
        }
        viewData.viewList.items.add(rhoValue);

        if (getView() != null) {
            getView().onStrategyLoaded(viewData.viewList);
        }

        // Builds the probability rows from the snapshot close; ticker pushes later rebuild them
        // from live closes.
        updateTheoreticalValue(optionDetailInfo.getClose());

        if ("1".equalsIgnoreCase(this.optionBean.getDerivativeStatus())) {
            this.subscribed = true;
            subscribePush();
        }

        // A regionId that fails to parse is caught and only logged, leaving the key's previous
        // region in place.
        if (tickerKeyHolder != null && detailInfo != null) {
            tickerKeyHolder.tickerKey.setDisSymbol(viewData.closeText + " " + viewData.changeRatioText);
            tickerKeyHolder.tickerKey.setExchangeCode(detailInfo.getDisExchangeCode());
            tickerKeyHolder.tickerKey.setName(detailInfo.getName());
            try {
                String regionId = optionBean.getRegionId();
                tickerKeyHolder.tickerKey.setRegionId(Integer.parseInt(regionId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps the underlying's snapshot fields in a stock-template quote under tickerId. It needs
     * detailInfo to be non-null, and it sets extraInfo only while a view is attached.
     */
    private void bindDerivativeQuote() {
        TickerQuote quote = new TickerQuote();
        quote.setTickerId(tickerId);
        quote.setDisSymbol(detailInfo.getDisSymbol());
        quote.setTemplate(TickerType.stock.name());
        quote.setExchangeCode(detailInfo.getExchangeCode());
        quote.setChangeRatio(detailInfo.getChangeRatio());
        quote.setChange(detailInfo.getChange());
        quote.setClose(detailInfo.getClose());
        if (getView() != null) {
            viewData.extraInfo = quote;
            if (!TextUtils.isEmpty(detailInfo.getTickerId())) {
                getView().onMessageShown(detailInfo.getTickerId());
            }
            getView().onDetailUpdated(viewData);
        }
    }

    /**
     * 打开提醒编辑
     */
    public void openAlertEdit() {
        if (optionBean != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("ticker_id", tickerId);
            params.put("option_id", optionBean.getTickerId());
            JumpRouter.jump(getView().getContext(), "alert.edit", params);
        }
    }

    /**
     * Adds only active derivatives; the added-listener refreshes portfolio state once the add
     * completes.
     */
    private void addToPortfolio() {
        if (getView() == null || optionBean == null) {
            return;
        }
        if (!viewData.derivativeActive) {
            return;
        }
        if (getView() == null) {
            return;
        }
        Context context = getView().getContext();
        if (context == null) {
            return;
        }
        AddPortfolioHelper.addToPortfolio(context, optionBean);
        AddPortfolioHelper.addListener(new AddPortfolioHelper.PortfolioAddedListener() {
            @Override
            public void onPortfolioAdded(String tickerID) {
                refreshPortfolioState();
            }
        });
    }

    public void onAddPortfolioClicked() {
        addToPortfolio();
    }

    /**
     * If derivativeId belongs to at least one portfolio, setLoadingEnabled(true) is called and
     * changeNegative becomes true; otherwise both are false.
     */
    private void refreshPortfolioState() {
        PortfolioService subscriptionService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        if (subscriptionService == null || getView() == null) {
            return;
        }
        List<PortfolioInfo> portfolioInfo = subscriptionService.getPortfoliosContaining(derivativeId);
        if (portfolioInfo != null && portfolioInfo.size() > 0) {
            getView().setLoadingEnabled(true);
            if (viewData != null) {
                viewData.changeNegative = true;
            }
        } else {
            getView().setLoadingEnabled(false);
            if (viewData != null) {
                viewData.changeNegative = false;
            }
        }
    }

    /**
     * 计算盈亏率
     */
    private void recalcProfitLoss() {
        String price;
        //从顶往下的优先级
        //1实时买卖档位中间价格
        //2实时收盘价（中间价格为空时候才用）
        if (!TextUtils.isEmpty(askPrice) && !TextUtils.isEmpty(bidPrice)) {
            price = OptionPayoffCalculator.calcMidpoint(bidPrice, askPrice).toString();
        } else {
            price = null;
        }

        if (TextUtils.isEmpty(price)) {
            //如果获取不到中间价，取实时收盘价
            price = lastClosePrice;
        }

        if (TextUtils.isEmpty(strikePrice)
                || TextUtils.isEmpty(price)
                || TextUtils.isEmpty(optionDirection)) {
            return;
        }

        BigDecimal priceDec;
        if (optionDirection.equalsIgnoreCase("call")) {
            priceDec = OptionPayoffCalculator.calcSumPrices(price, strikePrice);
        } else {
            priceDec = OptionPayoffCalculator.calcDiffPrices(price, strikePrice);
        }
        theoreticalValue = priceDec.toString();
        if (TextUtils.isEmpty(closePrice)) {
            return;
        }
        profitLossRatio = OptionPayoffCalculator.calcPercentChange(priceDec, closePrice);
    }

    /**
     * Null checks cover a stop that happens before subscribePush has ever run.
     */
    private void unsubscribePush() {
        if (optionPushSubscription != null) {
            MqttPushManager.unsubscribe(optionPushSubscription);
        }
        if (tickerPushSubscription != null) {
            MqttPushManager.unsubscribe(tickerPushSubscription);
        }
    }

    /**
     * Two topics are tracked: option quotes keyed by derivativeId and ticker quotes keyed by
     * tickerId, each with its own listener.
     */
    private void subscribePush() {
        optionPushSubscription = MqttPushManager.subscribeTicker(MqttTopic.OPTION_QUOTE, "optionDetailOption", derivativeId, optionPushListener);
        tickerPushSubscription = MqttPushManager.subscribeTicker(MqttTopic.TICKER_QUOTE, "tickerDetailOption", tickerId, tickerPushListener);
    }


    /**
     * Rebuilds lists.views as two rows: the probability from LegUtils.calculateProbability, then
     * its complement. For example, 0.25 gives 0.75 on the second row. Any missing input, a null
     * result or a formatting exception shows "--". It reads optionBean unguarded, so it relies on
     * bindDetailInfo having set it.
     */
    private void updateTheoreticalValue(String latestPrice) {
        if (CollectionUtils.isEmpty(latestPrice)) {
            return;
        }
        if (viewData == null || viewData.lists == null || viewData.lists.views == null) {
            return;
        }
        ValuePair theoreticalValuePair;
        viewData.lists.views.clear();
        theoreticalValuePair = new ValuePair();
        theoreticalValuePair.setPrimary(BaseApplication.getFormattedString(R.string.OT_XQY_2_1016));
        Double tmp = null;
        if (TextUtils.isEmpty(latestPrice) || TextUtils.isEmpty(optionBean.getStrikePrice()) || TextUtils.isEmpty(optionBean.getExpireDate()) || TextUtils.isEmpty(optionBean.getImpVol()) || TextUtils.isEmpty(optionBean.getDirection())) {
            theoreticalValuePair.setSecondary("--");
        } else {
            tmp = LegUtils.calculateProbability(latestPrice, optionBean.getStrikePrice(), optionBean.getExpireDate(), optionBean.getImpVol(), optionBean.getDirection());
            if (tmp != null) {
                try {
                    theoreticalValuePair.setSecondary(NumberUtils.formatPercent(tmp));
                } catch (Exception e) {
                    theoreticalValuePair.setSecondary("--");
                }
            } else {
                theoreticalValuePair.setSecondary("--");
            }
        }
        viewData.lists.views.add(theoreticalValuePair);
        theoreticalValuePair = new ValuePair();
        theoreticalValuePair.setPrimary(BaseApplication.getFormattedString(R.string.OT_XQY_2_1017));
        // The complement row also needs the option's own close to be present, even when a
        // probability was computed.
        if (!TextUtils.isEmpty(optionBean.getClose())) {
            try {
                if (tmp != null) {
                    theoreticalValuePair.setSecondary(NumberUtils.formatPercent(1.0 - tmp));
                } else {
                    theoreticalValuePair.setSecondary("--");
                }
            } catch (Exception e) {
                theoreticalValuePair.setSecondary("--");
            }
        } else {
            theoreticalValuePair.setSecondary("--");
        }
        viewData.lists.views.add(theoreticalValuePair);
        if (getView() != null) {
            getView().onQuoteLoaded(viewData.lists);
        }
    }

    /**
     * Row ids used in this class: 1 open/previous close, 2 low–high range, 3 midpoint, 4 latest
     * price volume, 5 volume, 8 theoretical value and 9 profit/loss ratio. It returns null when
     * the state is missing.
     */
    public TitleDetail getDetailItem(int id) {
        if (viewData != null && viewData.state != null) {
            return viewData.state.getRow(id);
        }
        return null;
    }

    /**
     * Only non-empty fields overwrite viewData, so partial pushes keep earlier values. Depth uses
     * level 0 of each side. The midpoint row updates whenever both remembered prices exist, even
     * if this push carried only one side. View calls are posted through TaskExecutor because this
     * runs on the push thread.
     */
    private void bindQuote(TickerQuote tickerQuote) {
        if (!TextUtils.isEmpty(tickerQuote.getClose())) {
            viewData.state.close = tickerQuote.getClose();
        }
        if (!TextUtils.isEmpty(tickerQuote.getChange())) {
            viewData.state.change = NumberUtils.formatChange(tickerQuote.getChange());
            viewData.state.changeValue = NumberUtils.parseChange(tickerQuote.getChange()).floatValue();
            viewData.state.changeColor = ColorUtils.getChangeColor(BaseApplication.instance, StringUtils.parseDouble(tickerQuote.getChange()));
        }
        if (!TextUtils.isEmpty(tickerQuote.getChangeRatio())) {
            viewData.state.changeRatio = NumberUtils.formatChangeRatio(tickerQuote.getChangeRatio());
        }
        if (!TextUtils.isEmpty(tickerQuote.getOpen()) && !TextUtils.isEmpty(tickerQuote.getPreClose())) {
            TitleDetail open_close = getDetailItem(1);
            if (open_close != null) {
                open_close.setDetail(BaseApplication.getFormattedString(com.talvidor.library.trade.R.string.Android_option_expand_place_holder_compare, new Object[]{tickerQuote.getOpen(), tickerQuote.getPreClose()}));
            }
        }
        if (!TextUtils.isEmpty(tickerQuote.getHigh()) && !TextUtils.isEmpty(tickerQuote.getLow())) {
            TitleDetail high_low = getDetailItem(2);
            if (high_low != null) {
                high_low.setDetail(BaseApplication.getFormattedString(com.talvidor.library.trade.R.string.Android_option_expand_place_holder_range, new Object[]{tickerQuote.getLow(), tickerQuote.getHigh()}));
            }
        }

        if (!CollectionUtils.isEmpty(tickerQuote.getBidList())) {
            if (!TextUtils.isEmpty(((TickerQuote.DepthLevel) tickerQuote.getBidList().get(0)).getPrice())) {
                viewData.state.bidText = ResourceKt.getFormattedString(R.string.GGXQ_Option_List_1130, ((TickerQuote.DepthLevel) tickerQuote.getBidList().get(0)).getPrice());
                bidPrice = ((TickerQuote.DepthLevel) tickerQuote.getBidList().get(0)).getPrice();
            }

            if (!TextUtils.isEmpty(((TickerQuote.DepthLevel) tickerQuote.getBidList().get(0)).getVolume())) {
                viewData.state.bidVolumeText = ResourceKt.getFormattedString(R.string.GGXQ_Option_List_1132, ((TickerQuote.DepthLevel) tickerQuote.getBidList().get(0)).getVolume());
            }
        }

        if (!CollectionUtils.isEmpty(tickerQuote.getAskList())) {
            if (!TextUtils.isEmpty(((TickerQuote.DepthLevel) tickerQuote.getAskList().get(0)).getPrice())) {
                viewData.state.askText = ResourceKt.getFormattedString(R.string.GGXQ_Option_List_1131, ((TickerQuote.DepthLevel) tickerQuote.getAskList().get(0)).getPrice());
                askPrice = ((TickerQuote.DepthLevel) tickerQuote.getAskList().get(0)).getPrice();
            }

            if (!TextUtils.isEmpty(((TickerQuote.DepthLevel) tickerQuote.getAskList().get(0)).getVolume())) {
                viewData.state.askVolumeText = ResourceKt.getFormattedString(R.string.GGXQ_Option_List_1132, ((TickerQuote.DepthLevel) tickerQuote.getAskList().get(0)).getVolume());
            }
        }

        if (!TextUtils.isEmpty(askPrice) && !TextUtils.isEmpty(bidPrice)) {
            TitleDetail midscore = getDetailItem(3);
            if (midscore != null) {
                midscore.setDetail(OptionPayoffCalculator.calcMidpoint(bidPrice, askPrice).toString());
            }
        }
        if (!TextUtils.isEmpty(tickerQuote.getLatestPriceVol())) {
            TitleDetail openInterestState = getDetailItem(4);
            if (openInterestState != null) {
                openInterestState.setDetail(tickerQuote.getLatestPriceVol());
            }
        }

        if (!TextUtils.isEmpty(tickerQuote.getVolume())) {
            TitleDetail openInterestState = getDetailItem(5);
            if (openInterestState != null) {
                openInterestState.setDetail(tickerQuote.getVolume());
            }
        }

        // Strike and option close are kept for recalcProfitLoss, which runs right after them so
        // rows 8 and 9 reflect this push.
        if (!TextUtils.isEmpty(tickerQuote.getStrikePrice())) {
            strikePrice = tickerQuote.getStrikePrice();
        }
        if (!TextUtils.isEmpty(tickerQuote.getClose())) {
            lastClosePrice = tickerQuote.getClose();
        }
        recalcProfitLoss();
        TitleDetail theoreticalState = getDetailItem(8);
        if (theoreticalState != null) {
            theoreticalState.setDetail(theoreticalValue);
        }
        TitleDetail profitState = getDetailItem(9);
        if (profitState != null) {
            profitState.setDetail(profitLossRatio);
        }
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                PadOptionDetailView mView = getView();
                if (mView != null) {
                    mView.updateHeaderStatus(viewData);
                    mView.onTradeInfoChanged(tickerQuote);
                    mView.onTradeStatusChanged(tickerQuote);
                }
            }
        });
    }

    /**
     * Without level-1 permission the delay icon is chosen; the light or dark variant follows the
     * active theme.
     */
    @Override
    public void onPermissonGet(boolean hasLv1Permission, boolean isNbboOwner, boolean hasNtv) {
        delayedQuote = !hasLv1Permission;
        if (ThemeUtils.isLightFamilyThemeActive()) {
            viewData.delayIconRes = !hasLv1Permission ? com.talvidor.resource.R.drawable.ic_option_delay_light : com.talvidor.resource.R.drawable.ic_option_realtime_light;
        } else {
            viewData.delayIconRes = !hasLv1Permission ? com.talvidor.resource.R.drawable.ic_option_delay_dark : com.talvidor.resource.R.drawable.ic_option_realtime_dark;
        }

        if (getView() != null) {
            getView().onActionUpdated(viewData);
        }
    }

    /**
     * A true first flag marks quotes visible and selects tab 0; otherwise tab 8 is selected.
     */
    @Override
    public void onOptionStatusChanged(boolean b, boolean b1) {
        if (getView() != null) {
            if (b) {
                quoteVisible = true;
                getView().onTabSelected(0);
            } else {
                getView().onTabSelected(8);
            }
        }
    }

    @Override
    public void onOptionUpdated() {
        if (getView() != null) {
            getView().onTabSelected(8);
        }
    }

    @Override
    public void onTickerChanged(PortfolioTicker portfolioTicker) {

    }

    @Override
    public void onTickersChanged(List<PortfolioTicker> list, int changeType) {

    }

    /**
     * Any portfolio operation re-checks whether this derivative is still in a portfolio.
     */
    @Override
    public void onPortfolioChanged(int operationType) {
        refreshPortfolioState();
    }

    @Override
    public void onTickerDataFirstCallback(TickerListResponse httpResult) {
        Logger.info("PadOptionDetailPresenter", "onTickerDataFirstCallback===>" + httpResult);
    }

    /**
     * Valid data for derivativeId hides loading, binds the detail, links viewData as the delegate
     * of a fresh data view model and posts true to its loading state. Missing or invalid data
     * shows loading again.
     */
    @Override
    public void onTickerHttpDataCallback(TickerListResponse httpResult) {
        if (getView() == null) {
            return;
        }
        com.talvidor.datamodule.ticker.TickerData tickerData = httpResult.getTickerData(derivativeId);
        if (tickerData != null && !tickerData.isInvalid()) {
            getView().hideLoading();
            bindDetailInfo(tickerData.getOptionDetailInfo());
            OptionDetailDataViewModel vm = createDataViewModel();
            vm.setDelegate(viewData);
            vm.getLoadingState().postValue(true);
        } else {
            // 没有可用数据时显示loading
            getView().onRefresh();
            getView().showLoading();
        }
    }

    /**
     * A logged-out user, or a missing view, triggers refreshAccount. Otherwise the notes editor
     * opens with the bound option's fields, and detailInfo is non-null there because optionBean is
     * only set after it.
     */
    public void onPermissionCheck() {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService == null) {
            return;
        }

        PadOptionDetailView view = getView();
        if (!loginService.isLoggedIn() || view == null) {
            //未登录，则去登录
            loginService.refreshAccount();
        } else {
            //已经登录则去分享
            ShareService shareService = ServiceRegistry.getInstance().getService(ShareService.class);
            Context mContext = view.getContext();
            if (shareService != null && mContext != null && optionBean != null) {
                shareService.openNotesEdit(mContext, detailInfo.getDisExchangeCode(), optionBean.getSymbol(), optionBean.getTickerId(), optionBean.getTitle(), optionBean.getSubTitleDetail(), detailInfo.getName(), "7", 2, optionBean.getClose(), optionBean.getChange(), optionBean.getChangeRatio());
            }
        }
    }

    /**
     * Returns true only for a non-null bean whose id differs, case-sensitively, from the current
     * derivativeId.
     */
    public boolean isDerivativeChanged(TickerOptionBean optionBean) {
        if (optionBean != null) {
            String newDerivativeId = optionBean.getTickerId();
            TraceLogger.debug("wb_option_PadOptionDetailPresenter", "mDerivativeId==>" + this.derivativeId + "\ttickerId==>" + newDerivativeId);
            if (!TextUtils.equals(this.derivativeId, newDerivativeId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Repeats the TickerManager subscription once both ids have been set by initParams.
     */
    public void resubscribeIfReady() {
        if (!TextUtils.isEmpty(this.derivativeId) && !TextUtils.isEmpty(this.tickerId)) {
            subscribeDerivative();
        }
    }

    /**
     * Applies the same status mapping as bindDetailInfo, but "0" behaves like "1" and both leave
     * viewData unchanged; it never marks a derivative active. For example, "5" sets the
     * OT_GLFX_1_1014 text and shows the header only.
     */
    public void updateDerivativeStatus(OptionDetailController optionDetailController) {
        if (optionDetailController == null) {
            return;
        }
        TickerData tickerData = optionDetailController.getTickerData();
        if (tickerData == null || tickerData.tickerKey == null) {
            return;
        }
        TickerKey bean = tickerData.tickerKey;
        TickerOptionBean derivativeBean = bean.getTickerOptionBean();
        if (derivativeBean == null) {
            return;
        }
        String derivativeStatus = derivativeBean.getDerivativeStatus();
        if (getView() != null) {
            if ("4".equalsIgnoreCase(derivativeStatus)) {
                viewData.derivativeActive = false;
                viewData.derivativeStatusText = ResourceKt.getFormattedString(R.string.GGXQ_Option_List_1127);
                getView().showHeaderOnly(viewData);
            } else if (!"1".equalsIgnoreCase(derivativeStatus) && !"0".equalsIgnoreCase(derivativeStatus)) {
                viewData.derivativeActive = false;
                if ("3".equalsIgnoreCase(derivativeStatus)) {
                    viewData.derivativeStatusText = ResourceKt.getFormattedString(R.string.OT_GLFX_1_1013);
                } else if ("5".equalsIgnoreCase(derivativeStatus)) {
                    viewData.derivativeStatusText = ResourceKt.getFormattedString(R.string.OT_GLFX_1_1014);
                } else {
                    viewData.derivativeStatusText = ResourceKt.getFormattedString(R.string.GGXQ_Option_List_1127);
                }
                getView().showHeaderOnly(viewData);
            }
        }
    }
}

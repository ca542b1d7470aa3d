/*
 * Drives an option detail screen: it takes page arguments, loads the option's detail through
 * OptionDetailModel, fills OptionDetailViewModel and pushes it to the attached
 * OptionDetailActivity. The detail result arrives in onLoadFinish. On success it goes to
 * onDetailLoaded, which picks the first derivative, sets titles, asks for the data-level
 * permission and builds the Greek and theoretical-value rows; only when the derivative status is
 * "1" does it subscribe to MQTT quotes for the option and its underlying. Pushed quotes are parsed
 * in the listeners, posted through TaskExecutor and merged into the shared view model before the
 * view is refreshed. Lifecycle callbacks drop the subscriptions on pause and renew them on resume.
 * The bound trade handler reports back through the OptionTradeCallback methods, which show or hide
 * the bottom trade views; bindArguments must run before bindTradeService and before the detail
 * arrives, since both read the ids and overrides it stores.
 */
package com.talvidor.library.broker.talvidor.option.detail.presenter;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBeanUtils;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionDetailInfoBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.option.LegUtils;
import com.talvidor.commonmodule.notes.service.ShareService;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.tickerapi.option.OptionPageController;
import com.talvidor.commonmodule.trade.tickerapi.option.OptionTradeApi;
import com.talvidor.commonmodule.trade.tickerapi.option.OptionTradeCallback;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.MqttPushManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.text.TitleDetail;
import com.talvidor.commonmodule.views.text.ValuePair;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.PushMessageParser;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.bean.TickerType;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.talvidor.option.detail.activity.OptionDetailActivity;
import com.talvidor.library.broker.talvidor.option.detail.model.OptionDetailModel;
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDetailViewModel;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener;
import com.talvidor.networkapi.mqttpush.model.MqttSubscription;
import com.talvidor.networkapi.mqttpush.model.MqttTopic;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Presenter that listens on three channels: data-level permission results arrive in
 * onPermissonGet, trade-service status in onOptionStatusChanged and onOptionUpdated, and model
 * results in onLoadFinish. Most view calls are guarded by getView() != null because results can
 * arrive while no view is attached.
 */
public class OptionDetailPresenter extends BasePresenter<OptionDetailActivity> implements ISubscriptionService.DatalevelListener, OptionTradeCallback, BaseModel.ModelListener {

    /**
     * Starts as the page argument and is replaced by the detail bean's ticker type in
     * onDetailLoaded; openOptionOrderWithLegs receives whatever value it holds when an order is
     * placed.
     */
    public String tickerType;
    /**
     * Set true only in onOptionStatusChanged after a successful report; onConfirmClick and
     * onPositionClick return early while it is false.
     */
    private boolean tradeEnabled = false;
    /**
     * Set true once a detail with derivative status "1" subscribes to pushes. onPause does not
     * clear it, which is what lets onResume know the subscriptions must be restored.
     */
    private boolean subscribed = false;
    /**
     * True when the data-level check reports OPRA as not enabled; onUpgradeClick then shows the
     * popup menu instead of the product page.
     */
    private boolean delayedQuote = false;
    private LoginService tradeCommandService;
    private TradeService tradeService;
    private OptionDetailModel model;
    private String tickerId;
    private String paramTag;
    private String underlyingTickerId;
    private String symbol;
    /**
     * Last non-null detail result. updateUnderlyingQuote and the menu actions read it, so they
     * depend on onDetailLoaded having stored it.
     */
    private TickerOptionDetailInfoBean detailInfo;
    /**
     * First entry of the detail's derivative list; pushed option quotes are merged into this same
     * object by applyQuoteUpdate.
     */
    private TickerOptionBean derivativeOption;//当前展示的合约
    /**
     * Supplies the fallback subtitle in bindArguments and in the disabled branches of
     * onDetailLoaded when no subtitle override is given.
     */
    private TickerOptionBean seedOption;//由页面参数构造的期权
    private OptionTradeApi tradeHandler;
    /**
     * Single view-model instance shared by the push listeners, detail handling and click handlers;
     * the view receives this same object on every refresh.
     */
    private OptionDetailViewModel viewModel = new OptionDetailViewModel();

    /**
     * Handles option-topic pushes: the payload is parsed inside the listener callback, then
     * applyQuoteUpdate is posted through TaskExecutor, so the merge into derivativeOption and the
     * view model runs outside that callback.
     */
    private MqttMessageListener optionDetailListener = new MqttMessageListener() {
        @Override
        public void onMessageReceived(String topic, byte[] payload, String subTopic) {
            final TickerQuote quote = PushMessageParser.parse(payload, subTopic);
            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    applyQuoteUpdate(quote);
                }
            });
        }
    };

    /**
     * Handles underlying-ticker pushes in two stages. Any quote with a close updates the
     * multiplier and header status before the ticker id is checked. The extra-info merge and the
     * theoretical-value rows require a quote for underlyingTickerId that carries close, change
     * ratio and change.
     */
    private MqttMessageListener tickerDetailListener = new MqttMessageListener() {
        @Override
        public void onMessageReceived(String topic, byte[] payload, String subTopic) {
            final TickerQuote quote = PushMessageParser.parse(payload, subTopic);
            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(quote.getClose())) {
                        if (viewModel != null) {
                            // A pushed close resets the multiplier, and refreshDerived re-derives
                            // the dependent view-model values before the header status redraws.
                            viewModel.setMultiplier(quote.getClose());
                            viewModel.refreshDerived();
                        }
                        if (getView() != null) {
                            getView().updateHeaderStatus(viewModel);
                        }
                    }
                    if (!underlyingTickerId.equalsIgnoreCase(quote.getTickerId())) {
                        return;
                    }
                    if (getView() == null) {
                        return;
                    }
                    // Partial quotes stop here, so this path feeds extraInfo only with quotes
                    // carrying close, change and change ratio together.
                    if (TextUtils.isEmpty(quote.getClose())
                            || TextUtils.isEmpty(quote.getChangeRatio())
                            || TextUtils.isEmpty(quote.getChange())) {
                        return;
                    }

                    // The first complete quote becomes the extra info; later ones are merged into
                    // it through updateTickerRealTime.
                    if (viewModel.extraInfo == null) {
                        viewModel.extraInfo = quote;
                    } else {
                        TickerOptionBeanUtils.updateTickerRealTime(viewModel.extraInfo, quote);
                    }

                    // The theoretical price depends on the underlying price, so each fresh close
                    // recomputes the risk rows before the header redraws.
                    updateTheoValueRows(quote.getClose());
                    getView().onHeaderRefresh(viewModel);
                }
            });
        }
    };


    /**
     * Handles kept so unsubscribeQuotes can release them; each subscribeQuotes call replaces both.
     */
    private MqttSubscription tickerSubscription;
    private MqttSubscription optionSubscription;

    /**
     * Seeds the bid, ask and volume texts with "--" placeholders until the first quote arrives. It
     * also registers as the model's listener; the matching unRegister happens in onDestroy.
     */
    public OptionDetailPresenter() {
        viewModel.state.bidText = ResourceKt.getFormattedString(R.string.GGXQ_Option_List_1130, "--");
        viewModel.state.askText = ResourceKt.getFormattedString(R.string.GGXQ_Option_List_1131, "--");
        viewModel.state.askVolumeText = ResourceKt.getFormattedString(R.string.GGXQ_Option_List_1132, "--");
        viewModel.state.bidVolumeText = ResourceKt.getFormattedString(R.string.GGXQ_Option_List_1132, "--");

        model = new OptionDetailModel();
        model.register(this);
        tradeCommandService = ServiceRegistry.getInstance().getService(LoginService.class);
    }

    /**
     * Stores the page arguments and derives the initial display state. A null or empty symbol
     * becomes "", so the title fallback never yields null. A blank title override falls back to
     * the symbol and a blank subtitle override to seedOption's subtitle: titleOverride "" with
     * symbol "ABC" gives the title "ABC". onDetailLoaded later completes the TickerData built at
     * the end with a display symbol, exchange, name and region.
     */
    public void bindArguments(String underlyingTickerId, String tickerType, String tickerId, String symbol, String direction, String quoteMultiplier, String expireDate, String paramTag, String subTitleOverride, String titleOverride, String paperId) {
        this.tickerId = tickerId;
        this.underlyingTickerId = underlyingTickerId;
        this.paperId = paperId;
        this.tickerType = tickerType;
        this.paramTag = paramTag;

        if (!TextUtils.isEmpty(symbol)) {
            this.symbol = symbol;
        } else {
            this.symbol = "";
        }

        seedOption = new TickerOptionBean();
        seedOption.setTickerId(tickerId);
        seedOption.setBelongTickerId(underlyingTickerId);
        seedOption.setDirection(direction);
        seedOption.setQuoteMultiplier(quoteMultiplier);
        seedOption.setExpireDate(expireDate);

        this.subTitleOverride = subTitleOverride;
        this.titleOverride = titleOverride;

        // The view receives titles right away from the arguments, before any detail has loaded.
        if (getView() != null) {
            //自定义标题
            String subTitle = TextUtils.isEmpty(this.subTitleOverride) ? seedOption.getSubTitleDetail() : this.subTitleOverride;
            String title = TextUtils.isEmpty(this.titleOverride) ? this.symbol : this.titleOverride;
            getView().setDealTitles(title, subTitle);
        }

        if (!TextUtils.isEmpty(this.tickerId) && !TextUtils.isEmpty(this.underlyingTickerId)) {
            clearState();
        }

        // The key carries the option template and the underlying as its belong id, and tickerInfo
        // keeps the same underlying as stockId.
        TickerKey key = new TickerKey(tickerId);
        key.setTemplate(TickerType.option.name());
        key.belongTickerId = underlyingTickerId;
        key.setTickerType(String.valueOf(7));
        key.setSymbol(symbol);
        key.paperId = paperId;
        tickerInfo = new TickerData(key);
        tickerInfo.stockId = underlyingTickerId;
        tickerInfo.paperId = paperId;
        if (getView() != null) {
            getView().onDataChanged(tickerInfo);
        }
    }

    /**
     * Needs underlyingTickerId from bindArguments, because the option handler is looked up per
     * underlying. The bottom trade views start visible or hidden according to isOptionEnabled.
     * Registering this presenter as the callback lets later status reports change them.
     */
    public void bindTradeService() {
        // 有 paperId 时不绑定交易服务
        if (!CollectionUtils.isEmpty(paperId)) {
            return;
        }
        tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService != null) {
            tradeHandler = tradeService.getOptionServiceFor(underlyingTickerId);
            if (tradeHandler != null) {
                if (getView() != null) {
                    getView().setBottomViewsVisibility(tradeHandler.isOptionEnabled() ? View.VISIBLE : View.GONE);
                }
                tradeHandler.setOptionCallback(this);
            }
        }
    }

    /**
     * Unsubscribing first releases the previous handles, since subscribeQuotes overwrites both
     * fields without looking at them.
     */
    @Override
    protected void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        if (subscribed) {
            unsubscribeQuotes();
            subscribeQuotes();
        }
    }

    /**
     * Stops pushes while the page is hidden but keeps subscribed true, so onResume restores them.
     */
    @Override
    protected void onPause(LifecycleOwner owner) {
        super.onPause(owner);
        if (subscribed) {
            unsubscribeQuotes();
        }
    }

    @Override
    protected void onDestroy(LifecycleOwner owner) {
        // Removing the model listener stops later load results from reaching this presenter.
        super.onDestroy(owner);
        model.unRegister(this);
    }


    /**
     * Only errCode 1 counts as success. Any other code shows the error state whatever isFirstPage
     * says. Nothing happens without an attached view.
     */
    @Override
    public void onLoadFinish(BaseModel m, int errCode, String errMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // On error stopRefresh is called here; on success onDetailLoaded calls it itself.
        if (m instanceof OptionDetailModel && getView() != null) {
            if (errCode != 1) {
                getView().stopRefresh();
                getView().showError();
            } else {
                getView().hideLoading();
                onDetailLoaded(((OptionDetailModel) m).getDetailInfo());
            }
        }
    }

    /**
     * Turns a detail result into view state, with three outcomes. A null detail, or an empty
     * derivative list, shows the disabled layout with fallback titles. With a view attached, a
     * derivative status other than "1" shows the disabled layout with a status text. Status "1"
     * builds the Greek and theoretical-value rows, subscribes to pushes and completes tickerInfo.
     */
    private void onDetailLoaded(TickerOptionDetailInfoBean detailInfo) {
        if (getView() != null) {
            getView().stopRefresh();
        }

        // A missing detail leaves this.detailInfo unchanged, so any detail loaded earlier stays in
        // place for the menu actions.
        if (detailInfo == null) {
            viewModel.derivativeActive = false;
            viewModel.enabled = false;

            // Same title fallback as bindArguments. In the disabled layout the close and
            // change-ratio texts carry the title and subtitle instead of prices.
            String subTitle = TextUtils.isEmpty(subTitleOverride) ? seedOption.getSubTitleDetail() : subTitleOverride;
            String title = TextUtils.isEmpty(this.titleOverride) ? this.symbol : this.titleOverride;
            //自定义标题
            viewModel.closeText = title;
            viewModel.changeRatioText = subTitle;

            viewModel.derivativeStatusText = BaseApplication.getFormattedString(R.string.GGXQ_Option_List_1127);
            if (getView() != null) {
                getView().showDisabledLayout(viewModel);
                getView().setToolBarTitles(viewModel.closeText, viewModel.changeRatioText);
            }

            return;
        }

        this.detailInfo = detailInfo;
        // The code treats the detail's close as the underlying price: it feeds the multiplier here
        // and, further down, the underlying quote and the theoretical-price computation.
        if (this.detailInfo != null && !TextUtils.isEmpty(this.detailInfo.getClose()) && viewModel != null) {
            viewModel.setMultiplier(this.detailInfo.getClose());
        }

        if (this.detailInfo != null) {
            this.tickerType = this.detailInfo.getTickerType();
        }

        // handle derivativeList len 0
        if (CollectionUtils.isEmpty(detailInfo.getDerivativeList()) && getView() != null) {
            viewModel.derivativeActive = false;
            viewModel.enabled = false;

            String subTitle = TextUtils.isEmpty(subTitleOverride) ? seedOption.getSubTitleDetail() : subTitleOverride;
            String title = TextUtils.isEmpty(this.titleOverride) ? this.symbol : this.titleOverride;

            //自定义标题
            viewModel.closeText = title;
            viewModel.changeRatioText = subTitle;

            viewModel.derivativeStatusText = BaseApplication.getFormattedString(R.string.GGXQ_Option_List_1127);

            updateUnderlyingQuote();
            if (getView() != null) {
                getView().showDisabledLayout(viewModel);
                getView().setToolBarTitles(viewModel.closeText, viewModel.changeRatioText);
            }
            return;
        }

        // Only the first derivative in the list is displayed.
        derivativeOption = detailInfo.getDerivativeList().get(0);
        if (getView() != null) {
            getView().updateAmFlag(derivativeOption);
        }
        if (derivativeOption == null) {
            return;
        }
        // A missing region id defaults to "6"; the value is parsed into tickerInfo's region at the
        // end of this method.
        if (TextUtils.isEmpty(derivativeOption.getRegionId())) {
            derivativeOption.setRegionId("6");
        }

        // Once a derivative is available, the titles come from the detail and the contract instead
        // of from the page overrides.
        viewModel.closeText = detailInfo.getOptionDetailTitleShowStr();
        viewModel.changeRatioText = derivativeOption.getSubTitleDetail();

        if (getView() != null) {
            getView().setToolBarTitles(viewModel.closeText, viewModel.changeRatioText);
        }

        // Asks whether the user holds the "OPRA" data level. The answer comes back through
        // onPermissonGet, which sets delayedQuote and the delay icon.
        ISubscriptionService subscription = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
        if (subscription != null) {
            subscription.isUserSubscribed("OPRA", this);
        }

        // bindTicker feeds the view model from the contract; applyQuoteUpdate calls it again after
        // each push merge.
        viewModel.bindTicker(derivativeOption);

        // Builds a seed quote from the detail so the view shows prices before the first push. Bid
        // and ask lists are copied only when both are non-empty, and new lists are built so the
        // quote does not share list objects with derivativeOption.
        if (getView() != null) {
            TickerQuote initQuote = new TickerQuote();
            if (!CollectionUtils.isEmpty(derivativeOption.getBidList()) && !CollectionUtils.isEmpty(derivativeOption.getAskList())) {
                initQuote.setBidList(new ArrayList<>(derivativeOption.getBidList()));
                initQuote.setAskList(new ArrayList<>(derivativeOption.getAskList()));
            }
            if (!TextUtils.isEmpty(derivativeOption.getClose())) {
                initQuote.setClose(derivativeOption.getClose());
            }
            if (!TextUtils.isEmpty(derivativeOption.getChangeRatio())) {
                initQuote.setChangeRatio(derivativeOption.getChangeRatio());
            }
            if (!TextUtils.isEmpty(derivativeOption.getChange())) {
                initQuote.setChange(derivativeOption.getChange());
            }
            getView().onMessageReceived(initQuote);
            getView().onMessageDelivered(initQuote);
        }

        updateUnderlyingQuote();

        // "1" continues as live. "4", and any code other than "1", "3" or "5", uses the
        // GGXQ_Option_List_1127 text; "3" and "5" get their own texts. The "4" branch does not
        // return, so row building continues after its disabled layout.
        if (getView() != null) {
            if ("4".equalsIgnoreCase(derivativeOption.getDerivativeStatus())) {
                viewModel.derivativeActive = false;
                viewModel.derivativeStatusText = BaseApplication.getFormattedString(R.string.GGXQ_Option_List_1127);
                getView().showDisabledLayout(viewModel);
            } else if ("1".equalsIgnoreCase(derivativeOption.getDerivativeStatus())) {
                viewModel.derivativeActive = true;
                getView().refreshHeaderData(viewModel);
            } else {
                viewModel.derivativeActive = false;
                if ("3".equalsIgnoreCase(derivativeOption.getDerivativeStatus())) {
                    viewModel.derivativeStatusText = BaseApplication.getFormattedString(R.string.OT_GLFX_1_1013);
                } else if ("5".equalsIgnoreCase(derivativeOption.getDerivativeStatus())) {
                    viewModel.derivativeStatusText = BaseApplication.getFormattedString(R.string.OT_GLFX_1_1014);
                } else {
                    viewModel.derivativeStatusText = BaseApplication.getFormattedString(R.string.GGXQ_Option_List_1127);
                }
                getView().showDisabledLayout(viewModel);
                return;
            }
        }

        // The Greek rows are rebuilt from scratch in the fixed order delta, gamma, theta, vega,
        // rho. A missing value leaves that row's secondary text unset rather than "--".
        viewModel.viewList.items.clear();
        ValuePair delta = new ValuePair();
        delta.setPrimary(BaseApplication.getFormattedString(R.string.OT_XQY_2_1009));
        if (!TextUtils.isEmpty(derivativeOption.getDelta())) {
            delta.setSecondary(derivativeOption.getDelta());
        }
        viewModel.viewList.items.add(delta);

        ValuePair gamma = new ValuePair();
        gamma.setPrimary(BaseApplication.getFormattedString(R.string.OT_XQY_2_1010));
        if (!TextUtils.isEmpty(derivativeOption.getGamma())) {
            gamma.setSecondary(derivativeOption.getGamma());
        }
        viewModel.viewList.items.add(gamma);

        ValuePair theta = new ValuePair();
        theta.setPrimary(BaseApplication.getFormattedString(R.string.OT_XQY_2_1011));
        if (!TextUtils.isEmpty(derivativeOption.getTheta())) {
            theta.setSecondary(derivativeOption.getTheta());
        }
        viewModel.viewList.items.add(theta);

        ValuePair vega = new ValuePair();
        vega.setPrimary(BaseApplication.getFormattedString(R.string.OT_XQY_2_1012));
        if (!TextUtils.isEmpty(derivativeOption.getVega())) {
            vega.setSecondary(derivativeOption.getVega());
        }
        viewModel.viewList.items.add(vega);

        ValuePair rho = new ValuePair();
        rho.setPrimary(BaseApplication.getFormattedString(R.string.OT_XQY_2_1013));
        if (!TextUtils.isEmpty(derivativeOption.getRho())) {
            rho.setSecondary(derivativeOption.getRho());
        }
        viewModel.viewList.items.add(rho);

        if (getView() != null) {
            getView().setViewList(viewModel.viewList);
            getView().setTickerType(this.detailInfo.getTickerType());
        }

        // Uses the detail's close as the underlying price for the first theoretical-value
        // computation; later underlying pushes recompute it.
        updateTheoValueRows(this.detailInfo.getClose());

        // update status
        if ("1".equalsIgnoreCase(derivativeOption.getDerivativeStatus())) {
            subscribed = true;
            subscribeQuotes();
        }

        // Completes the ticker key with a display symbol made of title and subtitle joined by a
        // space: "ABC" and "Call 100" give "ABC Call 100". A region id that is not an integer is
        // logged and leaves the key's region as it was.
        if (tickerInfo != null && this.detailInfo != null) {
            tickerInfo.tickerKey.setDisSymbol(viewModel.closeText + " " + viewModel.changeRatioText);
            tickerInfo.tickerKey.setExchangeCode(this.detailInfo.getDisExchangeCode());
            tickerInfo.tickerKey.setName(this.detailInfo.getName());
            try {
                String regionIdStr = derivativeOption.getRegionId();
                tickerInfo.tickerKey.setRegionId(Integer.parseInt(regionIdStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a stock-template quote for the underlying from the detail's fields and, with a view
     * attached, stores it as viewModel.extraInfo; the underlying push listener later merges into
     * it. It needs this.detailInfo to be non-null, and both callers run after that field is
     * assigned.
     */
    private void updateUnderlyingQuote() {
        TickerQuote underlyingQuote = new TickerQuote();
        underlyingQuote.setTickerId(underlyingTickerId);
        underlyingQuote.setDisSymbol(detailInfo.getDisSymbol());
        underlyingQuote.setTemplate(TickerType.stock.name());
        underlyingQuote.setExchangeCode(detailInfo.getExchangeCode());

        underlyingQuote.setChangeRatio(detailInfo.getChangeRatio());
        underlyingQuote.setChange(detailInfo.getChange());
        underlyingQuote.setClose(detailInfo.getClose());

        if (getView() != null) {
            viewModel.extraInfo = underlyingQuote;
            if (!TextUtils.isEmpty(detailInfo.getTickerId())) {
                this.getView().onTickerChanged(detailInfo.getTickerId());
            }
            getView().onHeaderRefresh(viewModel);
        }
    }

    /**
     * Dispatches by view id; any other id is ignored.
     */
    public void onClick(int resId) {
        if (resId == R.id.tv_confirm) {
            onConfirmClick();
        } else if (R.id.iv_search == resId) {
            onSearchClick();
        } else if (R.id.ic_more == resId) {
            onMoreClick();
        } else if (resId == R.id.ll_position) {
            onPositionClick();
        }
    }

    /**
     * Opens the option chain for the underlying, passing the displayed contract's expiry as a
     * one-element list of epoch milliseconds. An expiry that does not match yyyy-MM-dd, such as
     * "abc", is sent as 0.
     */
    public void onSearchClick() {
        if (derivativeOption == null || derivativeOption.getExpireDate() == null) {
            return;
        }
        List<Long> dateList = new ArrayList<>();
        Date tmpDate = DateUtils2.parseDate(derivativeOption.getExpireDate(), "yyyy-MM-dd");
        dateList.add(tmpDate != null ? tmpDate.getTime() : 0L);
        JumpRouter.jump(getView(), ActionCollection.optionChainUrl(underlyingTickerId, dateList));
    }

    /**
     * Needs a loaded detail and contract. A logged-in user gets the notes editor prefilled with
     * the contract's exchange, symbol, titles and latest prices; otherwise refreshAccount is
     * called and nothing opens.
     */
    public void onMoreClick() {
        if (detailInfo == null) {
            return;
        }
        if (derivativeOption == null) {
            return;
        }
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService == null) {
            return;
        }
        if (loginService.isLoggedIn()) {
            ShareService shareService = ServiceRegistry.getInstance().getService(ShareService.class);
            if (shareService != null && getView() != null) {
                shareService.openNotesEdit(
                        getView(),
                        detailInfo.getDisExchangeCode(),
                        derivativeOption.getSymbol(),
                        derivativeOption.getTickerId(),
                        derivativeOption.getTitle(),
                        derivativeOption.getSubTitleDetail(),
                        detailInfo.getName(),
                        "7",
                        2,
                        derivativeOption.getClose(),
                        derivativeOption.getChange(),
                        derivativeOption.getChangeRatio()
                );
            }
        } else {
            loginService.refreshAccount();
        }
    }

    /**
     * Users with delayed quotes get the popup menu, others the "opra-derivative" product page.
     * Until onPermissonGet has run, delayedQuote is false, so the product-page path is taken.
     */
    public void onUpgradeClick() {
        if (null != getView()) {
            if (this.delayedQuote) {
                getView().showPopupMenu();
            } else {
                ISubscriptionService subscription = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
                if (subscription != null) {
                    subscription.showProductDetails(getView(), "opra-derivative");
                }
            }
        }
    }

    /**
     * Placing an order needs a bound trade handler, a successful option status report and an
     * active derivative. The dialog reports the chosen tab back, and the order is then opened as a
     * single leg on the displayed contract.
     */
    public void onConfirmClick() {
        if (tradeHandler == null || !tradeEnabled) {
            return;
        }

        if (!viewModel.derivativeActive) {
            return;
        }

        tradeHandler.showOptionOrderDialog(getView(), underlyingTickerId, new OptionPageController() {
            @Override
            public void onTabSelected(int tabId) {
                if (detailInfo == null || derivativeOption == null) {
                    return;
                }

                OptionLeg optionLeg = new OptionLeg();
                optionLeg.setTickerOptionBean(derivativeOption);
                optionLeg.setAction(1);
                optionLeg.setGravity(1);

                ArrayList<OptionLeg> optionLegs = new ArrayList<>();
                optionLegs.add(optionLeg);

                // Any direction other than "call" (case-insensitive), including null, maps to the
                // put strategy. The view model's ask price is passed as the order price.
                String strategy = "call".equalsIgnoreCase(derivativeOption.getDirection()) ? "SingleLongCalls" : "SingleLongPuts";
                String lastPrice = (viewModel != null) ? viewModel.getAskPrice() : "";

                tradeHandler.openOptionOrderWithLegs(
                        getView(),
                        tabId,
                        underlyingTickerId,
                        tickerType,
                        strategy,
                        1,
                        lastPrice,
                        optionLegs
                );
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onHide() {

            }
        }, false, false);
    }

    /**
     * Uses the same checks as onConfirmClick; the chosen tab is forwarded to the underlying's
     * ticker service to show its tip.
     */
    public void onPositionClick() {
        if (tradeHandler == null || !tradeEnabled) {
            return;
        }
        if (!viewModel.derivativeActive) {
            return;
        }
        tradeHandler.showOptionOrderDialog(getView(), underlyingTickerId, new OptionPageController() {
            @Override
            public void onTabSelected(int tabId) {
                TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
                if (tradeService != null) {
                    tradeService.getTickerServiceFor(underlyingTickerId).showTip(getView(), tabId, underlyingTickerId);
                }
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onHide() {

            }
        }, false, false);
    }

    /**
     * Releases whichever subscription handles have been created.
     */
    private void unsubscribeQuotes() {
        if (optionSubscription != null) {
            MqttPushManager.unsubscribe(optionSubscription);
        }
        if (tickerSubscription != null) {
            MqttPushManager.unsubscribe(tickerSubscription);
        }
    }

    /**
     * Subscribes the option topic by tickerId and the ticker topic by underlyingTickerId, each
     * with its own tag and listener. Callers unsubscribe first because both fields are overwritten
     * here.
     */
    private void subscribeQuotes() {
        optionSubscription = MqttPushManager.subscribeTicker(MqttTopic.optionTopic, "optionDetailOption", tickerId, optionDetailListener);
        tickerSubscription = MqttPushManager.subscribeTicker(MqttTopic.tickerTopic, "tickerDetailOption", underlyingTickerId, tickerDetailListener);
    }

    /**
     * Returns the header detail row at index, or null when the view model has no state.
     * applyQuoteUpdate uses rows 1, 2, 4 and 5.
     */
    public TitleDetail getDetailItem(int index) {
        if (viewModel == null || viewModel.state == null) {
            return null;
        }
        return viewModel.state.getRow(index);
    }

    /**
     * delayedQuote is taken from isOpraEnable alone. The icon is chosen by the light or dark theme
     * family and by the delayed or real-time state.
     */
    @Override
    public void onPermissonGet(boolean isOpraEnable, boolean isDerivativeEnable, boolean isOpraDelayed) {
        this.delayedQuote = !isOpraEnable;
        if (ThemeUtils.isLightFamilyThemeActive()) {
            viewModel.delayIconRes = !isOpraEnable ? com.talvidor.resource.R.drawable.ic_option_delay_light : com.talvidor.resource.R.drawable.ic_option_realtime_light;
        } else {
            viewModel.delayIconRes = !isOpraEnable ? com.talvidor.resource.R.drawable.ic_option_delay_dark : com.talvidor.resource.R.drawable.ic_option_realtime_dark;
        }
        if (getView() != null) {
            getView().showDelayIcon(viewModel);
        }
    }

    @Override
    public void onOptionStatusChanged(boolean isSuccess, boolean tradeEnabled) {
        if (getView() != null) {
            if (isSuccess) {
                this.tradeEnabled = true;
                getView().setBottomViewsVisibility(View.VISIBLE);
                getView().refreshOptionView();
            } else {
                getView().setBottomViewsVisibility(View.GONE);
            }
        }
    }

    /**
     * Any option update hides the bottom trade views.
     */
    @Override
    public void onOptionUpdated() {
        if (getView() != null) {
            getView().setBottomViewsVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the two risk rows from an underlying price. The first is the theoretical price from
     * LegUtils.calculateTheoPrice, which needs strike, expiry, implied volatility and direction
     * all present; the second is derived from it. A missing input, a null result or a formatting
     * failure shows "--" instead of an empty row. Without a derivative the existing rows are left
     * untouched.
     */
    private void updateTheoValueRows(String underlyingPrice) {
        if (CollectionUtils.isEmpty(underlyingPrice)) {
            return;
        }

        if (viewModel == null || viewModel.lists == null || viewModel.lists.views == null) {
            return;
        }

        if (derivativeOption == null) {
            return;
        }

        viewModel.lists.views.clear();

        Double theoValue = null;
        ValuePair theoPrice = new ValuePair();
        theoPrice.setPrimary(BaseApplication.getFormattedString(R.string.OT_XQY_2_1016));
        if (!TextUtils.isEmpty(underlyingPrice) &&
                !TextUtils.isEmpty(derivativeOption.getStrikePrice()) &&
                !TextUtils.isEmpty(derivativeOption.getExpireDate()) &&
                !TextUtils.isEmpty(derivativeOption.getImpVol()) &&
                !TextUtils.isEmpty(derivativeOption.getDirection())) {
            theoValue = LegUtils.calculateTheoPrice(underlyingPrice,
                    derivativeOption.getStrikePrice(),
                    derivativeOption.getExpireDate(),
                    derivativeOption.getImpVol(),
                    derivativeOption.getDirection());
            if (theoValue == null) {
                theoPrice.setSecondary("--");
            } else {
                try {
                    theoPrice.setSecondary(NumberUtils.formatNumber(theoValue));
                } catch (Exception e) {
                    theoPrice.setSecondary("--");
                }
            }
        } else {
            theoPrice.setSecondary("--");
        }
        viewModel.lists.views.add(theoPrice);

        // Filled only when the contract has a close and a theoretical value was computed above;
        // otherwise "--".
        ValuePair diff = new ValuePair();
        diff.setPrimary(BaseApplication.getFormattedString(R.string.OT_XQY_2_1017));
        if (!TextUtils.isEmpty(derivativeOption.getClose())) {
            try {
                if (theoValue != null) {
                    diff.setSecondary(NumberUtils.formatNumber(1.0 - theoValue));
                } else {
                    diff.setSecondary("--");
                }
            } catch (Exception e) {
                diff.setSecondary("--");
            }
        } else {
            diff.setSecondary("--");
        }
        viewModel.lists.views.add(diff);

        if (getView() != null) {
            getView().setRiskData(viewModel.lists);
        }
    }


    /**
     * Merges a pushed option quote into derivativeOption, rebinds the view model and updates only
     * the header fields present in the quote, so partial pushes keep earlier values. The view
     * calls are posted once more through TaskExecutor, so they run after all model updates here.
     */
    private void applyQuoteUpdate(final TickerQuote quote) {
        if (viewModel == null) {
            return;
        }

        TickerOptionBeanUtils.updateTickerOptionBean(derivativeOption, quote);
        viewModel.bindTicker(derivativeOption);

        if (!TextUtils.isEmpty(quote.getClose())) {
            viewModel.state.close = quote.getClose();
        }

        if (!TextUtils.isEmpty(quote.getChange())) {
            // Change is kept as a float for its sign and as text with two decimals; the color
            // comes from the sign of the raw string.
            viewModel.state.changeValue = NumberUtils.parseNumber(quote.getChange()).floatValue();
            viewModel.state.change = NumberUtils.formatWithScale(quote.getChange(), 2);
            viewModel.state.changeColor = ColorUtils.getChangeColor(BaseApplication.instance, StringUtils.parseSign(quote.getChange()));
        }

        if (!TextUtils.isEmpty(quote.getChangeRatio())) {
            viewModel.state.changeRatio = NumberUtils.formatRatio(quote.getChangeRatio());
        }

        if (!TextUtils.isEmpty(quote.getOpen()) && !TextUtils.isEmpty(quote.getPreClose())) {
            TitleDetail openPreClose = getDetailItem(1);
            if (openPreClose != null) {
                openPreClose.setDetail(BaseApplication.getFormattedString(R.string.Android_option_expand_place_holder_compare, quote.getOpen(), quote.getPreClose()));
            }
        }

        // Today's range prefers the push's own low and high. Without them it widens the stored
        // price range with the latest close, so the displayed range can only grow while pushes
        // lack high and low.
        TitleDetail todayRange = getDetailItem(2);
        if (todayRange != null) {
            if (!TextUtils.isEmpty(quote.getHigh()) && !TextUtils.isEmpty(quote.getLow())) {
                todayRange.setDetail(BaseApplication.getFormattedString(R.string.Android_option_expand_place_holder_range, quote.getLow(), quote.getHigh()));
            } else if (viewModel.priceRange != null && !TextUtils.isEmpty(viewModel.priceRange.getHigh()) && !TextUtils.isEmpty(viewModel.priceRange.getLow())) {
                extendRange(viewModel.priceRange, quote.getClose());
                todayRange.setDetail(BaseApplication.getFormattedString(R.string.Android_option_expand_place_holder_range, viewModel.priceRange.getLow(), viewModel.priceRange.getHigh()));
            }
        }

        viewModel.updateBidAsk(quote);

        // Rows 4 and 5 take the latest trade volume and the total volume, only when the push
        // carries them.
        TitleDetail item1 = getDetailItem(4);
        if (!TextUtils.isEmpty(quote.getLatestPriceVol())) {
            if (item1 != null) {
                item1.setDetail(quote.getLatestPriceVol());
            }
        }
        TitleDetail item2 = getDetailItem(5);
        if (!TextUtils.isEmpty(quote.getVolume())) {
            if (item2 != null) {
                item2.setDetail(quote.getVolume());
            }
        }

        if (!TextUtils.isEmpty(quote.getStrikePrice())) {
            viewModel.setStrikePrice(quote.getStrikePrice());
        }

        if (!TextUtils.isEmpty(quote.getClose())) {
            viewModel.setClosePrice(quote.getClose());
        }

        // Recomputes the view-model values that depend on the strike and close set just above, so
        // it must follow those setters.
        viewModel.refreshDerived();

        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().updateHeaderStatus(viewModel);
                    getView().onMessageReceived(quote);
                    getView().onMessageDelivered(quote);
                }
            }
        });
    }

    public void clearState() {

    }

    /**
     * Widens the quote's low or high to include lastPrice, changing at most one side per call.
     * With low 1.20 and high 1.50, a last price of 1.10 sets low to 1.10, 1.60 sets high to 1.60,
     * and 1.30 changes nothing. The comparison uses BigDecimal, so "1.5" and "1.50" count as
     * equal.
     */
    protected void extendRange(TickerQuote quote, String lastPrice) {
        if (quote == null || TextUtils.isEmpty(lastPrice)) {
            return;
        }
        String high = quote.getHigh();
        String low = quote.getLow();
        if (TextUtils.isEmpty(high) || TextUtils.isEmpty(low))
            return;
        BigDecimal lowbd = NumberUtils.toBigDecimal(low);
        BigDecimal highbd = NumberUtils.toBigDecimal(high);
        BigDecimal lastbd = NumberUtils.toBigDecimal(lastPrice);
        if (lowbd.compareTo(lastbd) > 0)
            quote.setLow(lastPrice);
        else if (highbd.compareTo(lastbd) < 0)
            quote.setHigh(lastPrice);
    }

    /**
     * True only when a derivative account exists, the option-detail A/B switch is on, an account
     * for broker id 8 exists, and that account's status is "active" or "audit_success"
     * (case-insensitive).
     */
    public boolean isOptionTradeActive() {
        boolean isActive = false;
        if (!TradeAccountDataManager.getInstance().hasDerivativeAccount()) {
            return false;
        }
        boolean isTestOpen = ABTestManager.getInstance().isOptionDetailEnabled();
        if (!isTestOpen) {
            return false;
        }

        AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(8);
        if (accountInfo == null) {
            return false;
        }
        String status = accountInfo.status;
        boolean displayfirstInTab = accountInfo.displayfirstInTab;

        if ("active".equalsIgnoreCase(status) || "audit_success".equalsIgnoreCase(status)) {
            isActive = true;
        }
        return isActive;
    }

    /**
     * The overrides replace the fallback title and subtitle, a non-empty paperId makes
     * bindTradeService return early, and tickerInfo is the ticker data sent to the view in
     * bindArguments.
     */
    private String subTitleOverride;
    private String titleOverride;
    private String paperId;
    private TickerData tickerInfo;
}

/*
 * Runs an order-entry screen for one ticker and one trading account, for both new orders and
 * modifications of an existing order. initArguments reads every launch value from a bundle nested
 * in the arguments. initData then wires the side, order-type, tax-type and currency selectors
 * around a child fragment in R.id.fl_child_layout. Combination types OCO, OTO and OTOCO get a
 * CombinationOrderFragment; every other type gets a NormalOrderFragment. The fields orderType,
 * action, accountTaxType and tradeCurrency are shared state: selectors write them and the child
 * fragment is built from them. Quote, depth and account pushes go to the ticker header, the
 * bid/ask presenter, the child fragment and the view model.
 */
package com.talvidor.library.broker.common.order.v2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveDataExtKt;

import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.ticker.chart.common.widget.TickerInterceptRelativeLayout;
import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.QuoteUtils;
import com.talvidor.commonmodule.utils.ViewEffectUtils;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.operation.OperationCallback;
import com.talvidor.core.framework.service.services.operation.OperationListener;
import com.talvidor.core.framework.service.services.operation.OperationService;
import com.talvidor.core.framework.service.services.operation.bean.OperationMessage;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.ktx.viewmodel.ViewModelExtensionsKt;
import com.talvidor.core.statistics.Tracer;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ExchangeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.base.item.CurrencyItem;
import com.talvidor.library.base.item.GeneralItem;
import com.talvidor.library.base.item.SpecificItem;
import com.talvidor.library.base.item.TypeItem;
import com.talvidor.library.base.item.UsdItem;
import com.talvidor.library.broker.common.fractional.UsFractionalConfig;
import com.talvidor.library.broker.common.fractional.UsFractionalManager;
import com.talvidor.library.broker.common.order.converter.PlaceTradeTracker;
import com.talvidor.library.broker.common.order.guide.FractionalInputGuide;
import com.talvidor.library.broker.common.order.normal.view.TickerInfoLayout;
import com.talvidor.library.broker.common.order.setting.config.OrderSettingConfig;
import com.talvidor.library.broker.common.order.setting.config.SettingChangeListener;
import com.talvidor.library.broker.common.order.setting.config.TradeSettingBase;
import com.talvidor.library.broker.common.order.v2.fragment.BaseOrderTypeFragment;
import com.talvidor.library.broker.common.order.v2.fragment.NormalOrderFragment;
import com.talvidor.library.broker.common.order.v2.manager.OrderTypeManager;
import com.talvidor.library.broker.common.order.v2.viewmodel.CryptoTradeViewModel;
import com.talvidor.library.broker.common.order.v2.viewmodel.NormalTradeViewModel;
import com.talvidor.library.broker.common.order.view.FormFieldsLayoutV2;
import com.talvidor.library.broker.common.order.view.select.AccountTaxTypeSelectInputLayout;
import com.talvidor.library.broker.common.order.view.select.CurrencyTypeSelectInputLayout;
import com.talvidor.library.broker.common.order.view.select.OrderSelectInputLayoutV2;
import com.talvidor.library.broker.common.order.view.select.OrderTypeSelectInputLayout;
import com.talvidor.library.broker.common.search.TradeSearchTickerActivity;
import com.talvidor.library.broker.common.ticker.tradeinfomore.BaseTradeInfoMoreView;
import com.talvidor.library.broker.common.ticker.tradeinfomore.TradeInfoMoreLandView;
import com.talvidor.library.broker.common.ticker.tradeinfomore.TradeInfoMorePresenter;
import com.talvidor.library.broker.talvidor.crypto.SuspendTimeView;
import com.talvidor.library.broker.talvidor.order.daytrade.util.DayTradeStyles;
import com.talvidor.library.broker.wbhk.guard.HkTradeTimeUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.framework.common.OrderField;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.confirm.callback.OrderActionCallback;
import com.talvidor.library.trade.order.common.confirm.callback.OrderConfirmHelper;
import com.talvidor.library.trade.order.common.views.input.action.OrderActionSelectLayout;
import com.talvidor.library.trade.order.common.views.input.action.shortsell.HtbRateInfoView;
import com.talvidor.library.trade.order.common.views.input.ordertype.OrderTypeItem;
import com.talvidor.library.trade.order.talvidor.CombinationOrderFragment;
import com.talvidor.library.trade.order.talvidor.combination.details.CombinationOrderDetailsActivity;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.BooleanResult;
import com.talvidor.library.tradenetwork.bean.SubAccountInfo;
import com.talvidor.networkapi.http.ResponseErrorHelper;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 普通下单
 */
@ScopedTypeAnnotation(value = TradePage.AllPurposeOrder)
public class NormalTradeFragment extends TradeOrderBaseFragment implements PriceClickListener, ActivityResultListener, SettingChangeListener, OrderViewCallback, OrderParamsCallback, FormFieldsLayoutV2.ScrollListener {

    /**
     * Bundle stored under "intent_super_data" in the arguments. Every launch key is read from it,
     * and it is also passed whole to NormalOrderFragment.newInstance.
     */
    protected Bundle superData;

    /**
     * Built in initOrderTypeManager. It stays null when initData returns early, so
     * onActionSelected and selectMarketOrderType depend on initData having run to completion.
     */
    protected OrderTypeManager orderTypeManager;

    /**
     * Looked up by the "intent_key_broker_id" value, which defaults to -1. When this is null,
     * initData skips all view setup.
     */
    protected AccountInfo accountInfo;
    /**
     * In modify mode this is the order's ticker; otherwise it comes from "intent_key_ticker".
     * onTickerChanged replaces it.
     */
    protected TickerBase ticker;
    // 是下单还是改单
    protected boolean isModify;
    // 是否是平仓
    protected boolean isClosePosition;
    // 当前下单交易属性
    protected String orderType;
    // 交易账户类型
    protected String accountTaxType;
    // 交易的货币类型
    protected String tradeCurrency;
    // 是否允许盘口
    protected boolean bidAskPermission;
    /**
     * Created in initTradeInfoPresenter and created again for each new ticker in
     * setupTradeInfoMore. It receives quote and depth pushes while it is non-null.
     */
    protected TradeInfoMorePresenter tradeInfoMorePresenter;
    protected OrderActionSelectLayout actionSelectLayout;
    protected OrderTypeSelectInputLayout orderTypeSelectLayout;
    protected AccountTaxTypeSelectInputLayout taxTypeSelectLayout;
    protected CurrencyTypeSelectInputLayout currencyTypeSelectLayout;
    //买卖类型
    protected String action;
    //不同交易属性生产对应的fragment处理
    protected BaseOrderTypeFragment orderTypeFragment;

    private NestedScrollView scrollView;
    private TickerInterceptRelativeLayout tipContentLayout;
    private TickerInfoLayout tickerInfoLayout;
    private FrameLayout operationMsgContainer;
    private RelativeLayout operationMsgLayout;
    private FrameLayout bidAskHorizontal;
    private BaseTradeInfoMoreView tradeInfoMoreView;

    /**
     * While true, onQuoteUpdated drops every quote push before touching any view.
     */
    private boolean isQuotePaused = false;
    private TextView cancelView;
    private SubmitButton submitButton;
    private AppCompatImageView cryptoLogo;
    private SuspendTimeView suspendTimeView;
    private HtbRateInfoView htbRateInfoView;
    /**
     * Order being modified, read from "intent_key_order" only in modify mode. The cancel dialog
     * passes it to cancelOrder.
     */
    private Order2 modifyOrder;

    private NormalTradeViewModel tradeViewModel;
    private CryptoTradeViewModel cryptoViewModel;
    /**
     * Given to requestTradeInfo so that price adjustment in the view model is switched back on
     * when called. It returns null because a Java lambda must return a value for Function0<Unit>.
     */
    private final Function0<Unit> refreshCallback = () -> {
        tradeViewModel.setPriceAdjustEnabled(true);
        return null;
    };

    /**
     * getFragmentTag maps every order type to either the normal tag or the combo tag. Looking up
     * by these tags lets a switch reuse an existing child instead of adding a second one of the
     * same kind.
     */
    private final String tagNormalOrder = "tag_normal_order_fragment";
    private final String tagRecurringOrder = "tag_recurring_order_fragment";
    private final String tagComboOrder = "tag_combo_order_fragment";

    /**
     * Keys for the values saved in onSaveInstanceState and read back in onViewStateRestored.
     */
    private final String keyBidAskPermission = "key_bid_ask_permission";
    private final String keyInitOrderType = "key_init_order_type";
    private final String keyInitTaxType = "key_init_tax_type";

    /**
     * Nests the caller's bundle under "intent_super_data", the key that initArguments reads back.
     */
    public static NormalTradeFragment newInstance(Bundle intentSuperData) {

        NormalTradeFragment normalTradeFragment = new NormalTradeFragment();

        Bundle bundle = new Bundle();
        bundle.putBundle("intent_super_data", intentSuperData);
        normalTradeFragment.setArguments(bundle);

        return normalTradeFragment;
    }

    public NormalTradeFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // accountInfo and ticker must already be set when they reach the view model here.
        // initArguments assigns them from the arguments.
        tradeViewModel = ViewModelExtensionsKt.getViewModel(this, NormalTradeViewModel.class);
        tradeViewModel.setBrokerInfo(accountInfo);
        tradeViewModel.setTickerInfo(ticker);
        // The crypto view model uses the activity as its owner, not this fragment. It stays null
        // when there is no activity, which is why switchOrderTypeFragment checks it before use.
        if (getActivity() != null) {
            cryptoViewModel = ViewModelExtensionsKt.getViewModel(getActivity(), CryptoTradeViewModel.class);
        }
    }

    @Override
    protected void initArguments() {
        // A missing arguments bundle or missing nested bundle leaves every field at its default,
        // including a null ticker and account.
        if (getArguments() == null) return;
        superData = getArguments().getBundle("intent_super_data");
        if (superData == null) return;
        int brokerId = superData.getInt("intent_key_broker_id", -1);
        accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        isClosePosition = superData.getBoolean("intent_key_is_close_position", false);
        isModify = superData.getBoolean("intent_key_is_modify", false);
        // In modify mode, ticker, type, tax type, currency and side all come from the order. If
        // the order is absent they stay null.
        if (isModify) {
            modifyOrder = (Order2) superData.getSerializable("intent_key_order");
            if (modifyOrder != null) {
                ticker = modifyOrder.ticker;
                orderType = modifyOrder.orderType;
                accountTaxType = modifyOrder.accountTaxType;
                tradeCurrency = modifyOrder.tradeCurrency;
                action = modifyOrder.action;
            }
        } else {
            ticker = (TickerBase) superData.getSerializable("intent_key_ticker");

            //买卖类型 优先使用从外部传进来的值，如果为空再取默认值
            action = superData.getString("intent_key_action");
            // An empty or missing side falls back to the saved order-side setting.
            if (CollectionUtils.isEmpty(action)) action = OrderSettingConfig.getInstance().getOrderSide();

            //优先取外部参数, 然后按照市场类型获取默认订单类型
            String outerOrderType = superData.getString("intent_key_order_type");
            // Precedence, for example: an explicit "STP" wins; otherwise a limit-only ticker
            // forces "LMT"; otherwise the three broker groups take a ticker-based default;
            // otherwise the broker's saved type is used.
            if (!CollectionUtils.isEmpty(outerOrderType)) {
                orderType = outerOrderType;
            } else if (ExchangeUtils.isLimitOnlyTicker(ticker)) {
                orderType = "LMT";
            } else if (TradeHelper.isBroker9Id(brokerId) || TradeHelper.isRestrictionBroker(brokerId) || TradeHelper.isTaxTypeBroker(brokerId)) {
                orderType = HkTradeTimeUtils.getInstance().getDefaultOrderType(ticker);
            } else {
                orderType = OrderSettingConfig.getInstance().getOrderType(brokerId);
            }

            // An explicit tax type wins. Otherwise a SubAccountInfo flagged specific gets
            // "SPECIFIC" and all other accounts get "GENERAL". tradeCurrency is not set on this
            // path; it stays null until setupCurrencySelect or a currency pick.
            String taxType = superData.getString("intent_key_tax_type");
            if (!CollectionUtils.isEmpty(taxType)) {
                accountTaxType = taxType;
            } else if (accountInfo instanceof SubAccountInfo && ((SubAccountInfo) accountInfo).isSpecific()) {
                accountTaxType = "SPECIFIC";
            } else {
                accountTaxType = "GENERAL";
            }
        }
    }

    //不同交易属性生产对应的fragment处理
    protected BaseOrderTypeFragment createFragment(String orderType) {
        // The switch selects the fragment class from the parameter, but the fragment is built with
        // the field this.orderType. switchOrderTypeFragment assigns the field before calling here,
        // so the two agree.
        switch (orderType) {
            case "OCO":
            case "OTO":
            case "OTOCO":
                return CombinationOrderFragment.newInstance(accountInfo, ticker, this.orderType);
        }
        // tradeCurrency can still be null at this point for a new order on an account that is not
        // a tax-type account.
        return NormalOrderFragment.newInstance(superData, this.orderType, accountTaxType, tradeCurrency, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child manager can already hold a fragment under this tag. It is
        // shown and adopted instead of being added again. orderType must be non-null, because a
        // switch on a null String throws NullPointerException.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(getFragmentTag(orderType));

        if (fragment instanceof BaseOrderTypeFragment) {
            orderTypeFragment = (BaseOrderTypeFragment) fragment;
            getChildFragmentManager().beginTransaction().show(orderTypeFragment).commitAllowingStateLoss();
        } else {
            switchOrderTypeFragment(orderType);
        }

        // When restriction turns false on a BUY, the value is first set to true, so the observer's
        // next call does nothing. Then the market type is selected.
        LiveDataExtKt.observeSafe(tradeViewModel.getRestrictionData(), getViewLifecycleOwner(), false, (it, restricted) -> {
            if (!restricted && "BUY".equals(action)) {
                tradeViewModel.getRestrictionData().setValue(true);
                selectMarketOrderType();
            }
            return null;
        });
    }

    /**
     * Examples: "OTOCO" returns the combo tag, while "LMT" or "MKT" return the normal tag.
     */
    private String getFragmentTag(String orderType) {
        switch (orderType) {
            case "OCO":
            case "OTO":
            case "OTOCO":
                return tagComboOrder;
            default:
                return tagNormalOrder;
        }
    }

    //切换fragment
    protected void switchOrderTypeFragment(String type) {
        // Fragment transactions need an attached fragment, so the method returns early when there
        // is no activity.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // If a child of the target kind exists, it is shown and the current one is hidden.
        // Switching "LMT" to "MKT" finds the same normal fragment, so no transaction runs and only
        // onModeChanged("MKT") is called.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(getFragmentTag(type));
        if (fragment instanceof BaseOrderTypeFragment) {
            if (fragment != orderTypeFragment) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                if (orderTypeFragment != null) {
                    transaction.hide(orderTypeFragment);
                }
                transaction.show(fragment).commitAllowingStateLoss();
                orderTypeFragment = (BaseOrderTypeFragment) fragment;
            }
            // onModeChanged runs only when the type really changes, and the field is updated after
            // it.
            if (!TextUtils.equals(orderType, type)) {
                orderTypeFragment.onModeChanged(type);
                orderType = type;
            }
        } else {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (orderTypeFragment != null) {
                transaction.hide(orderTypeFragment);
            }

            // The field must be assigned before createFragment, because createFragment reads
            // this.orderType. Switching "LMT" to "OCO" for the first time hides the normal child
            // and adds a combo child under the combo tag.
            orderType = type;
            orderTypeFragment = createFragment(type);
            transaction.add(R.id.fl_child_layout, orderTypeFragment, getFragmentTag(type));
            transaction.commitAllowingStateLoss();

            // Only a newly added child triggers syncing with the activity; showing an existing
            // child does not.
            syncToActivity();
        }

        // Runs after orderType is updated, so the side selector matches the child that is now
        // visible.
        updateActionSelectVisibility();

        // For restriction accounts, each switch fetches the restriction flag again and observes it
        // with the view lifecycle.
        if (TradeHelper.isRestrictionAccount(accountInfo)) {
            tradeViewModel.fetchHasRestriction(accountInfo.secAccountId, ticker)
                    .observe(getViewLifecycleOwner(), this::onRestrictionLoaded);
        }

        // Publishes the chosen type to the crypto view model shared at activity level.
        if (cryptoViewModel != null) cryptoViewModel.getOrderType().setValue(type);
    }

    /**
     * has is unboxed here, so a null value would throw NullPointerException.
     */
    private void onRestrictionLoaded(Boolean has) {
        if (has) {
            showTradeLimitTips();
        }
    }

    /**
     * Only a normal child shows the buy/sell selector; a combination child hides it.
     */
    private void updateActionSelectVisibility() {
        if (tagNormalOrder.equals(getFragmentTag(orderType))) {
            Logger2.debug("TradeViewTag", "NormalTradeFragment set mActionSelectLayout visibility == true");
            actionSelectLayout.setVisibility(View.VISIBLE);
        } else {
            Logger2.debug("TradeViewTag", "NormalTradeFragment set mActionSelectLayout visibility == false");
            actionSelectLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Selects the first "MKT" entry in the manager's list; if there is none, nothing changes. The
     * child is cleared 200 ms later on the main thread.
     */
    private void selectMarketOrderType() {
        List<OrderTypeItem> types = orderTypeManager.getOrderTypes();
        for (int i = 0; i < types.size(); i++) {
            if ("MKT".equals(types.get(i).value)) {
                orderTypeSelectLayout.selectIndex(i);
                ThreadUtils.postOnMain(200L, () -> {
                    resetOrderTypeFragment();
                });
                break;
            }
        }
    }

    /**
     * 修改交易属性时要清空一波数据状态
     */
    private void resetOrderTypeFragment() {
        // Requires a current child fragment. It clears the child's input, then shows the
        // fractional hint.
        orderTypeFragment.onCleared();
        showFractionalTips();
    }

    /**
     * If the fractional guide has already been shown, only a toast appears. Otherwise the symbol
     * and the minimum order amount, formatted in the ticker's currency, go to the child, provided
     * the broker has a fractional config.
     */
    private void showFractionalTips() {
        if (FractionalInputGuide.Launcher.INSTANCE.isGuideShown()) {
            ToastHelper.showToast(R.string.Fracs_Share_1003);
            return;
        }
        UsFractionalConfig config = UsFractionalManager.getInstance().getConfig(accountInfo.brokerId);
        if (config == null) {
            return;
        }
        orderTypeFragment.onTextChanged(ticker.getDisSymbol(), NumberUtils.formatWithCurrency(config.getMinOrderAmount(), ticker.getCurrencyId()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_place_order_normal_v6;
    }

    /**
     * All views are looked up first, because initData and the helpers it calls use every one of
     * these fields.
     */
    @Override
    protected void initViews() {
        tipContentLayout = (TickerInterceptRelativeLayout) findViewById(R.id.rl_tipview_content);
        operationMsgContainer = (FrameLayout) findViewById(R.id.fl_operation_msg_container);
        operationMsgLayout = (RelativeLayout) findViewById(R.id.rl_operation_msg_container);

        this.scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        this.tickerInfoLayout = (TickerInfoLayout) findViewById(R.id.ticker_info_layout);
        this.bidAskHorizontal = (FrameLayout) findViewById(R.id.bid_ask_horizontal);

        this.actionSelectLayout = (OrderActionSelectLayout) findViewById(R.id.cusActionSelect);
        this.orderTypeSelectLayout = (OrderTypeSelectInputLayout) findViewById(R.id.order_type_select);
        this.taxTypeSelectLayout = (AccountTaxTypeSelectInputLayout) findViewById(R.id.sub_account_type_select);
        this.currencyTypeSelectLayout = (CurrencyTypeSelectInputLayout) findViewById(R.id.currency_type_select);

        this.cryptoLogo = (AppCompatImageView) findViewById(R.id.iv_crypto_logo);
        this.submitButton = (SubmitButton) findViewById(R.id.submit);
        this.cancelView = (TextView) findViewById(R.id.tv_cancel);
        // The cancel button style comes from DayTradeStyles with the same constant for background
        // and text color.
        cancelView.setBackground(DayTradeStyles.getDefaultBackground(getContext(), 1001));
        cancelView.setTextColor(DayTradeStyles.getTextColor(getContext(), 1001));

        initData();
    }

    private void initListeners() {
        // Each scroll passes the offset and the real-time header height to the hosting
        // PlaceOrderActivityV2 so it can update its action bar.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (getActivity() instanceof PlaceOrderActivityV2) {
                ((PlaceOrderActivityV2) getActivity()).updateActionBar(scrollY, tickerInfoLayout.getTickerRealTimeViewHeight());
            }
        });

        tickerInfoLayout.setPriceClickListener(this);
        tickerInfoLayout.setSwitchTickerInterface(new TickerInfoLayout.SwitchTickerInterface() {
            @Override
            public void onExpand() {
                // Changing the ticker is blocked while modifying an order. Otherwise a ticker
                // search opens with request code 4387, and needCrypto decides whether crypto
                // tickers are offered.
                if (isModify) return;
                TradeSearchTickerActivity.launchForResult(getActivity(), accountInfo.brokerId, needCrypto(), 4387);
            }

            @Override
            public void onCollapse() {
                scrollView.scrollTo(0, 0);
            }
        });

        // Registers for setting keys 22 and 23; onSettingChanged refreshes the bid/ask panel for
        // exactly these two keys.
        TradeSettingBase.registerListener(22, this);
        TradeSettingBase.registerListener(23, this);

        // Debounced, so quick repeated taps produce one tracking event and one refreshUi call on
        // the child.
        submitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                PlaceTradeTracker.trackPlaceTrade(ticker);

                if (orderTypeFragment != null) {
                    orderTypeFragment.refreshUi();
                }
            }
        });

        // Permission and crypto state are applied only after the tip layout has been laid out,
        // which ensures views such as bidAskHorizontal have sizes.
        tipContentLayout.runAfterLayout(() -> refreshTickerState());

        // Registers for activity results; onDestroy removes the listener.
        if (getActivity() instanceof SuperBaseActivity) {
            ((SuperBaseActivity) getActivity()).addActivityResultListener(this);
        }
    }

    protected void initData() {
        // Returns when there is no account or no ticker. On return no listeners are set and
        // orderTypeManager stays null.
        if (accountInfo == null || ticker == null) {
            return;
        }

        // Stores the scroll view as its own tag under the keyboard-content id.
        scrollView.setTag(com.talvidor.resource.R.id.order_keyboard_content_view, this.scrollView);

        // Order matters. initOrderTypeManager must come before setupOrderTypeSelect, because
        // updateOrderTypeList reads the manager. initTradeInfoPresenter must come before the
        // deferred refreshTickerState, which attaches the presenter.
        initListeners();
        setupActionSelect();
        initOrderTypeManager();
        setupOrderTypeSelect();
        setupTaxTypeSelect();
        setupCurrencySelect();
        initTradeInfoPresenter();
        tickerInfoLayout.updateTickerInfo(ticker);
        initCancelButton();

        // The boot trace stops only after the first layout pass.
        tipContentLayout.runAfterLayout(this::stopBootTrace);

        TradeEventTracker.trackPageEvent(this, EventType.Open, "All Purpose Order");
    }

    protected void stopBootTrace() {
        Tracer.stopTraces(new String[]{"normal_trade_boot"});
    }

    //刷新ticker状态
    private void refreshTickerState() {
        // Recomputes bid/ask permission, which rebuilds the depth panel, then shows or hides the
        // crypto views for the current ticker.
        updateBidAskPermission();
        updateCryptoView(ticker);
    }

    @Override
    protected void onPageShown() {
        super.onPageShown();
        // Each time the page is shown, the activity receives this fragment's current data again.
        syncToActivity();
    }

    private void syncToActivity() {
        if (getActivity() instanceof PlaceOrderActivityV2) {
            ((PlaceOrderActivityV2) getActivity()).syncFragmentData((TradeOrderBaseFragment) this);
        }
    }

    //初始化买卖类型和回调
    private void setupActionSelect() {
        // The side cannot be changed while modifying an order or closing a position.
        actionSelectLayout.bindData(action, ticker, accountInfo.isSupportShortSell(), isModify, accountInfo.brokerId);
        actionSelectLayout.setEnableChange(!isModify && !isClosePosition);
        actionSelectLayout.setFullStyle(true);
        actionSelectLayout.setSelectedListener(this::onActionSelected);
    }

    private void onActionSelected(String type) {
        Logger2.debug("TradeViewTag", "NormalTradeFragment mActionSelectLayout onActionSelect (" + type + "," + actionSelectLayout.isShown() + ")");
        // Side is set on the manager before the list is rebuilt, so the rebuilt list reflects the
        // new side. The list is pushed with setData3, the path that updates the component.
        action = type;
        orderTypeManager.setSide(type);
        orderTypeSelectLayout.setAction(type);
        updateOrderTypeList(true);

        if (orderTypeFragment instanceof NormalOrderFragment) ((NormalOrderFragment) orderTypeFragment).onActionChanged(type);

        // For tax-type accounts with a visible currency selector, SELL forces USD, tells a normal
        // child, and locks the selector. BUY unlocks the selector but keeps the current currency.
        if (TradeHelper.isTaxTypeAccount(accountInfo) && currencyTypeSelectLayout.getVisibility() == View.VISIBLE) {
            if ("SELL".equals(action)) {
                currencyTypeSelectLayout.setData(CurrencyUtils.getCurrencyCode(CurrencyUtils.USD_ID));
                if (orderTypeFragment instanceof NormalOrderFragment) {
                    ((NormalOrderFragment) orderTypeFragment).onCurrencySelected(UsdItem.INSTANCE);
                }
                currencyTypeSelectLayout.setEnableChange(false);
            } else if ("BUY".equals(action)) {
                currencyTypeSelectLayout.setEnableChange(true);
            }
        }
    }

    //初始化交易属性管理
    protected void initOrderTypeManager() {
        // isComboChild is false here. It is a protected hook, so subclasses can build the manager
        // differently.
        orderTypeManager = new OrderTypeManager(accountInfo, ticker, isModify, orderType, isComboChild(), true);
        orderTypeManager.setSide(action);
        orderTypeManager.setSelectedType(orderType);
    }

    private void updateOrderTypeEnable() {
        // In modify mode, accounts that support the order-type FAQ get a locked order-type
        // selector; every other case can change it.
        if (isModify && TradeHelper.supportsOrderTypeFaq(accountInfo)) {
            orderTypeSelectLayout.setEnableChange(false);
        } else {
            orderTypeSelectLayout.setEnableChange(true);
        }
    }

    //初始化交易属性选择（市价限价）
    private void setupOrderTypeSelect() {
        // The first fill uses setDataSilently. Trade info is requested only when
        // shouldRequestTradeInfo allows it.
        orderTypeSelectLayout.setAction(this.action);
        updateOrderTypeList(false);
        orderTypeSelectLayout.setCrypto(ColorUtils.isCrypto(ticker));
        orderTypeSelectLayout.setShowImage(!ColorUtils.isHkRegion(ticker.getRegionId()));
        if (shouldRequestTradeInfo()) {
            orderTypeSelectLayout.requestTradeInfo(getContext(), accountInfo.brokerId, ticker, refreshCallback);
        }
        orderTypeSelectLayout.setFullStyle(true);
        updateOrderTypeEnable();
        orderTypeSelectLayout.setSelectedListener(new OrderSelectInputLayoutV2.SelectedListener<OrderTypeItem>() {
            @Override
            public void onPopupShow() {
                TalvidorReportManager.reportShareDefault("WtradePlaceorder", SuperBaseActivity.lastPageName, "order_type");
            }

            @Override
            public boolean onBeforeSelect(OrderTypeItem item) {
                // Returning false rejects a null item. For a real item, switchOrderTypeFragment
                // updates orderType first, and the manager then receives that updated field.
                if (item == null) {
                    return false;
                }
                TradeEventTracker.trackFieldEvent(NormalTradeFragment.this, EventType.Switch, OrderField.OrderType, item.value);
                switchOrderTypeFragment(item.value);
                orderTypeManager.setSelectedType(orderType);
                return true;
            }
        });
    }

    //初始化账户类型（普通or专户）
    private void setupTaxTypeSelect() {
        // The cast relies on tax-type accounts being SubAccountInfo. The selector is made visible
        // only for new orders.
        if (TradeHelper.isTaxTypeAccount(accountInfo)) {
            SubAccountInfo info = (SubAccountInfo) accountInfo;
            if (!isModify) taxTypeSelectLayout.setVisibility(View.VISIBLE);

            // Changing tax type is allowed only for a specific-type sub-account on a new order
            // that does not close a position.
            boolean enable = info.isSpecific() && !isModify && !isClosePosition;
            taxTypeSelectLayout.setEnableChange(enable);

            // Any value other than GENERAL's type, including null, maps to SpecificItem.
            TypeItem item = GeneralItem.INSTANCE.getType().equals(accountTaxType)
                    ? GeneralItem.INSTANCE : SpecificItem.INSTANCE;
            taxTypeSelectLayout.setData(item);

            taxTypeSelectLayout.setSelectedListener(new OrderSelectInputLayoutV2.SelectedListener<TypeItem>() {
                @Override
                public void onPopupShow() {

                }

                @Override
                public boolean onBeforeSelect(TypeItem item) {
                    // The chosen type is stored and forwarded only to a normal child; a
                    // combination child is not told.
                    accountTaxType = item.getType();
                    if (orderTypeFragment instanceof NormalOrderFragment)
                        ((NormalOrderFragment) orderTypeFragment).onTaxTypeSelected(item);
                    return true;
                }
            });
        }
    }

    //初始化币种选择
    private void setupCurrencySelect() {
        // Runs only for tax-type accounts. For a SELL, the currency is forced to USD before the
        // selector is filled.
        if (TradeHelper.isTaxTypeAccount(accountInfo)) {
            currencyTypeSelectLayout.setVisibility(View.VISIBLE);

            if ("SELL".equals(action)) {
                tradeCurrency = CurrencyUtils.getCurrencyCode(CurrencyUtils.USD_ID);
            }

            // A null currency leaves the selector's own default in place.
            if (tradeCurrency != null) this.currencyTypeSelectLayout.setData(tradeCurrency);
            this.currencyTypeSelectLayout.setEnableChange(!isModify && !this.isClosePosition);
            this.currencyTypeSelectLayout.setSelectedListener(new OrderSelectInputLayoutV2.SelectedListener<CurrencyItem>() {
                @Override
                public void onPopupShow() {

                }

                @Override
                public boolean onBeforeSelect(CurrencyItem item) {
                    // Stores the currency code for the picked id, then forwards the item to a
                    // normal child.
                    tradeCurrency = CurrencyUtils.getCurrencyCode(item.getCurrencyId());
                    if (orderTypeFragment instanceof NormalOrderFragment)
                        ((NormalOrderFragment) orderTypeFragment).onCurrencySelected(item);
                    return true;
                }
            });
        }
    }

    /**
     * onActionSelected passes true. Initial setup and ticker changes pass false.
     */
    protected void updateOrderTypeList(boolean isNeedUpdateCmp) {
        // true pushes the list through setData3; false uses setDataSilently.
        if (isNeedUpdateCmp) {
            this.orderTypeSelectLayout.setData3(this.orderTypeManager.getOrderTypes(), this.orderTypeManager.getSelectedIndex());
        } else {
            this.orderTypeSelectLayout.setDataSilently(this.orderTypeManager.getOrderTypes(), this.orderTypeManager.getSelectedIndex());
        }

        // The FAQ and modify flags are applied again on every call, whichever data path was used.
        orderTypeSelectLayout.setShowOrderTypeFAQ(TradeHelper.supportsOrderTypeFaq(accountInfo));
        orderTypeSelectLayout.setModify(isModify);
    }

    protected void initTradeInfoPresenter() {
        tradeInfoMorePresenter = new TradeInfoMorePresenter(ticker);
    }

    /**
     * The depth panel appears only when bid/ask permission is granted and option 23 is enabled.
     * The view is created once and reused, while the presenter is attached on every call.
     */
    private void updateTradeInfoMore() {
        if (getContext() == null) {
            return;
        }

        if (bidAskPermission && isOption23Enabled()) {
            this.bidAskHorizontal.setVisibility(View.VISIBLE);
            if (tradeInfoMoreView == null) {
                this.tradeInfoMoreView = new TradeInfoMoreLandView(getContext());
                this.tradeInfoMoreView.bindTicker(ticker);
                this.tradeInfoMoreView.setItemClickListener(this);
                this.bidAskHorizontal.addView(tradeInfoMoreView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            this.tradeInfoMorePresenter.attachView(tradeInfoMoreView);
            this.tickerInfoLayout.setFocusableInTouchMode(true);
            this.tickerInfoLayout.requestFocus();
        } else {
            this.bidAskHorizontal.setVisibility(View.GONE);
        }
    }

    /**
     * isCancelButtonShown returns false here, so the button stays hidden unless a subclass
     * overrides it.
     */
    private void initCancelButton() {
        if (!isCancelButtonShown()) {
            cancelView.setVisibility(View.GONE);
            return;
        }
        cancelView.setVisibility(View.VISIBLE);
        cancelView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // The final true argument is passed through to showOptionDialog. Confirming
                // cancels modifyOrder.
                DialogHelper.showOptionDialog(
                        getActivity(),
                        getString(R.string.Account_Amt_Chck_1069),
                        getString(R.string.GGXQ_Option_List_1101),
                        new DialogHelper.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                cancelOrder(modifyOrder);
                            }

                            @Override
                            public void onCancel() {

                            }
                        },
                        true
                );
            }
        });
    }

    /**
     * The loading dialog cannot be dismissed by the user. Both outcomes hide it: success shows a
     * toast and finishes the activity, and failure shows the server error message.
     */
    private void cancelOrder(Order2 order) {
        LoadingDialogManager.showLoadingNotCancelable(getActivity(), "");
        OrderConfirmHelper.cancelOrder(accountInfo, order, new OrderActionCallback() {
            @Override
            public void onSuccess(BooleanResult data) {
                LoadingDialogManager.hideLoading();
                ToastHelper.showToast(R.string.Order_Cancel_Sts_1008);
                getActivity().finish();
            }

            @Override
            public void onError(ErrorResponse error) {
                LoadingDialogManager.hideLoading();
                ToastHelper.showToast(ResponseErrorHelper.getErrorMessage(error.code, error.msg, getContext()));
            }
        });
    }

    @Override
    public void showText(String action, boolean clickable, SpannableStringBuilder htbRate) {

        if (isModify) {
            this.submitButton.setText(R.string.JY_XD_12_1016);
        } else if (TextUtils.isEmpty(action)) {
            this.submitButton.setText(R.string.Buy_Sell_Order_1011);
        } else {
            this.submitButton.setText(TradeOrderUtils.getSideText(getContext(), action));
        }

        if (TextUtils.isEmpty(action)) {
            submitButton.applyEmptyStyle();
        } else {
            submitButton.applyOrderStyle(action, ColorUtils.isCrypto(ticker));
        }

        if (orderTypeFragment != null && orderTypeFragment instanceof CombinationOrderFragment) {
            submitButton.setClickable(clickable);
        } else {
            submitButton.setClickable(true);
        }

        updateHtbRateInfo(htbRate);
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is cached in the field. Later
     * calls just toggle its visibility.
     */
    private void updateHtbRateInfo(SpannableStringBuilder htbRate) {
        if (htbRate == null) {
            if (htbRateInfoView != null) {
                htbRateInfoView.setVisibility(View.GONE);
            }
        } else {
            if (htbRateInfoView == null) {
                ViewStub stub = (ViewStub) findViewById(R.id.wb_htb_view_stub);
                htbRateInfoView = (HtbRateInfoView) stub.inflate();
            }
            htbRateInfoView.setVisibility(View.VISIBLE);
            htbRateInfoView.setData(htbRate);
        }
    }

    @Override
    public void scrollViewToVisible(View view) {
        ViewEffectUtils.scrollToView(scrollView, view);
    }

    @Override
    public void onScrollFinished() {
        // Scrolls until the data disclaimer view is visible.
        scrollViewToVisible(findViewById(R.id.dataDisclamerView));
    }


    //重新刷新数据
    @Override
    public void onReloadData() {
        // Expands the chart and sets its broker only when those objects exist, then reloads the
        // operation banner without first closing the current one.
        super.onReloadData();
        if (this.tickerInfoLayout != null) {
            this.tickerInfoLayout.expandChart();
            if (this.accountInfo != null) {
                this.tickerInfoLayout.setChartOrderBroker(this.accountInfo.brokerId);
            }
        }

        loadOperationTip(false);
    }

    /**
     * 加载运营位
     */
    private void loadOperationTip(boolean closeOpt) {
        // closeOpt hides the current banner before a new request; onTickerChanged passes true.
        if (closeOpt) {
            hideOperationBanner();
        }

        OperationService service = ServiceRegistry.getInstance().getService(OperationService.class);
        // Nothing is requested when there is no service, account, ticker or exchange code.
        if (service == null || accountInfo == null) {
            return;
        }

        if (ticker == null || TextUtils.isEmpty(ticker.getExchangeCode())) {
            return;
        }

        // The same listener is unregistered and then registered again for each request, using
        // banner position 7.
        service.unregisterListener(operationListener);
        service.requestOperation(7, accountInfo.brokerId, ticker.getTickerId(), ticker.getExchangeCode(), operationListener);
    }

    /**
     * One shared instance, so the unregister calls in loadOperationTip and onPageHidden refer to
     * the same object that was registered.
     */
    private final OperationCallback operationListener = new OperationCallback() {
        @Override
        public void onMessageLoaded(final OperationMessage operationBean) {
            showOperationBanner(operationBean);
        }

        @Override
        public void onMessageEmpty() {
            hideOperationBanner();
        }

        @Override
        public void onMessageClosed() {
            hideOperationBanner();
        }
    };

    private void showOperationBanner(OperationMessage operationBean) {
        // The container is shown before the service check, so with no service it stays visible but
        // empty.
        operationMsgContainer.setVisibility(View.VISIBLE);
        operationMsgLayout.removeAllViews();

        OperationService service = ServiceRegistry.getInstance().getService(OperationService.class);
        if (service == null) {
            return;
        }
        View view = service.createMessageView(getContext(), new OperationListener() {
            @Override
            public void onClickClose(View view) {
                hideOperationBanner();
            }
        }, operationBean);
        operationMsgLayout.addView(view);
        view.setSelected(true);
        view.setFocusable(true);
    }

    private void hideOperationBanner() {
        operationMsgLayout.removeAllViews();
        operationMsgContainer.setVisibility(View.GONE);
    }

    @Override
    public void onPageHidden() {
        super.onPageHidden();
        // Hiding the page collapses the chart and stops banner callbacks, which makes
        // showOperationBanner and hideOperationBanner run only while the page is shown.
        if (this.tickerInfoLayout != null) {
            this.tickerInfoLayout.collapseChart();
        }

        OperationService service = ServiceRegistry.getInstance().getService(OperationService.class);
        if (service != null) {
            service.unregisterListener(operationListener);

        }
    }

    @Override
    public void onTickerChanged(TickerBase item) {
        // The new ticker replaces the field before every refresh below reads it.
        this.ticker = item;

        // This is a first value, false for crypto. updateBidAskPermission below recomputes it, and
        // crypto then becomes true.
        this.bidAskPermission = !ColorUtils.isCrypto(ticker);

        this.tickerInfoLayout.updateTickerInfo(ticker);
        if (orderTypeFragment != null) orderTypeFragment.clearOrderInfo(ticker);

        // The list is refreshed silently and the depth panel is rebuilt before the permission
        // update attaches it again.
        updateOrderTypeList(false);
        setupTradeInfoMore(this.ticker);
        updateBidAskPermission();
        updateCryptoView(ticker);

        loadOperationTip(true);

        if (shouldRequestTradeInfo()) {
            orderTypeSelectLayout.requestTradeInfo(getContext(), accountInfo.brokerId, this.ticker, refreshCallback);
        }
    }

    /**
     * The old presenter and view are dropped. The new view is added with default layout params,
     * while updateTradeInfoMore uses MATCH_PARENT.
     */
    private void setupTradeInfoMore(TickerBase ticker) {
        tradeInfoMorePresenter = new TradeInfoMorePresenter(ticker);

        bidAskHorizontal.removeAllViews();
        tradeInfoMoreView = null;

        this.tradeInfoMoreView = new TradeInfoMoreLandView(getContext());
        this.tradeInfoMoreView.bindTicker(this.ticker);
        this.tradeInfoMoreView.setItemClickListener(this);
        bidAskHorizontal.addView(tradeInfoMoreView);

        this.tradeInfoMorePresenter.attachView(tradeInfoMoreView);
    }

    /**
     * 行情数据推送
     */
    @Override
    public void onQuoteUpdated(TickerQuote tickerQuote, QuoteUtils.OrderSettings settings) {
        // A null quote or a paused state ignores the push. Otherwise the header, presenter, child
        // fragment and view model each receive it.
        if (isQuotePaused || tickerQuote == null) {
            return;
        }

        tickerInfoLayout.updateQuote(tickerQuote);
        if (this.tradeInfoMorePresenter != null) this.tradeInfoMorePresenter.updateQuote(tickerQuote);
        if (this.orderTypeFragment != null) this.orderTypeFragment.setOrderInfo(tickerQuote, settings);
        tradeViewModel.setQuote(tickerQuote);
    }

    /**
     * 行情数据推送 盘口数据更新
     */
    @Override
    public void onBidAskUpdated(TickerQuote tickerQuote) {
        // Depth updates go only to the depth presenter.
        if (this.tradeInfoMorePresenter != null)
            this.tradeInfoMorePresenter.updateDepth(tickerQuote);
    }

    /**
     * 账户信息推送
     */
    @Override
    public void onAccountUpdated(AccountBalance accountBalance) {
        // The balance goes to the child fragment when one exists, and always to the view model.
        if (this.orderTypeFragment != null) this.orderTypeFragment.setOrderBean(accountBalance);
        tradeViewModel.setAccountInfo(accountBalance);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the addActivityResultListener(this) call in initListeners.
        if (getActivity() instanceof SuperBaseActivity) {
            ((SuperBaseActivity) getActivity()).removeActivityResultListener(this);
        }
        if (this.tickerInfoLayout != null) {
            this.tickerInfoLayout.releaseChart();
        }

        TradeEventTracker.trackPageEvent(this, EventType.Exit, "All Purpose Order");
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Only request code 4388 with RESULT_OK is handled. The activity reports OK and finishes,
        // and combination order details open when a result intent is present.
        if (requestCode == 4388 && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();

            if (data != null) {
                String comboId = data.getStringExtra("combo_order_id");
                CombinationOrderDetailsActivity.start(getContext(), accountInfo, comboId);
            }
        }
    }

    @Override
    public String getReportTag() {
        return "WtradePlaceorder";
    }

    private void updateBidAskPermission() {
        // A non-crypto ticker outside bid/ask-free regions first uses the exchange permission,
        // then the subscription service may overwrite it. Crypto tickers and free regions always
        // get true.
        if (!ColorUtils.isCrypto(ticker)
                && !ColorUtils.isBidAskFreeRegion(ticker.getRegionId())) {
            this.bidAskPermission = ColorUtils.hasBidAskPermission(ticker.getExchangeCode());
            refreshTradeInfo();

            ISubscriptionService service = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
            if (service != null) {
                service.isUserSubscribed(ticker.getExchangeCode(), this::onSubscriptionResult);
            }
        } else {
            this.bidAskPermission = true;
            refreshTradeInfo();
        }
    }

    /**
     * Only the first flag is used; the other two are ignored.
     */
    private void onSubscriptionResult(boolean bidAskSubscribed, boolean ukStockSubscribed, boolean showTradeSub) {
        bidAskPermission = bidAskSubscribed;
        refreshTradeInfo();
    }

    private void refreshTradeInfo() {
        updateTradeInfoMore();
    }

    @Override
    public void onPriceClick(String price) {
        if (orderTypeFragment instanceof PriceClickListener) {
            ((PriceClickListener) orderTypeFragment).onPriceClick(price);
        }
    }

    /**
     * 更新加密货币视图
     */
    private void updateCryptoView(TickerBase ticker) {
        // Non-crypto tickers hide the logo and force the suspend view hidden, if it exists. Crypto
        // tickers inflate the suspend view once from its stub.
        if (!ColorUtils.isCrypto(ticker)) {
            cryptoLogo.setVisibility(View.GONE);
            if (suspendTimeView != null) {
                suspendTimeView.setForceHide(true);
            }
            return;
        }

        cryptoLogo.setVisibility(View.VISIBLE);
        if (suspendTimeView == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.crypto_suspend_time_view_stub);
            suspendTimeView = (SuspendTimeView) stub.inflate();
        }
        suspendTimeView.setForceHide(false);
    }

    @Override
    public void onSettingChanged(int settingKey) {
        // Settings 22 and 23 redraw the depth panel. All other keys are ignored, and nothing is
        // redrawn without a context.
        switch (settingKey) {
            case 22:
            case 23:
                if (getContext() == null) {
                    Logger2.warn("NormalTradeFragment", "onOrderPreferenceChange, getContext is null");
                    return;
                }
                updateTradeInfoMore();
                break;
        }
    }

    public void refreshNormalOrder() {
        if (orderTypeFragment != null && orderTypeFragment instanceof NormalOrderFragment) {
            ((NormalOrderFragment) orderTypeFragment).refreshOrderAction();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // An empty string stands for "no selection"; onViewStateRestored ignores empty values.
        outState.putBoolean(keyBidAskPermission, bidAskPermission);
        OrderTypeItem item = orderTypeSelectLayout.getCurSelectItem();
        outState.putString(keyInitOrderType, item == null ? "" : item.value);
        TypeItem orderTaxType = taxTypeSelectLayout.getCurSelectItem();
        outState.putString(keyInitTaxType, orderTaxType == null ? "" : orderTaxType.getType());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // Restored values override what initArguments set. A missing permission key keeps the
        // current value.
        if (savedInstanceState != null) {
            bidAskPermission = savedInstanceState.getBoolean(keyBidAskPermission, bidAskPermission);
            String initOrderType = savedInstanceState.getString(keyInitOrderType);
            if (!TextUtils.isEmpty(initOrderType)) {
                orderType = initOrderType;
            }
            String initTaxType = savedInstanceState.getString(keyInitTaxType);
            if (!TextUtils.isEmpty(initTaxType)) {
                accountTaxType = initTaxType;
            }
        }
        super.onViewStateRestored(savedInstanceState);
    }

    public boolean isOption23Enabled() {
        return OrderSettingConfig.getInstance().isOption23Enabled();
    }

    @Override
    public void showImage(Bitmap bitmap, String code, String name, String text) {

    }

    @Override
    public void onParamsReady(Map<String, String> params) {
        currencyTypeSelectLayout.updateBuyingPower(params);
    }

    /**
     * Overridable hooks. In this class, combination-child mode, the cancel button and trade-info
     * requests are fixed, and needCrypto lets the ticker search include crypto.
     */
    protected boolean isComboChild() {
        return false;
    }

    private View tradeLimitTipsView = null;

    /**
     * The stub is inflated on the first call only. Later calls reuse the view and set its click
     * listener again.
     */
    private void showTradeLimitTips() {
        if (tradeLimitTipsView == null) {
            tradeLimitTipsView = ((ViewStub) findViewById(R.id.tradeLimitTips)).inflate();
        }
        tradeLimitTipsView.setVisibility(View.VISIBLE);
        tradeLimitTipsView.findViewById(R.id.learnMoreLayout).setOnClickListener(this::openLearnMore);
    }

    private void openLearnMore(View v) {
        // The help URL is formatted with the broker id and then the security account id, in that
        // order.
        String url = String.format(HelpFaqUrl.ACCOUNT_STATUS_URL.toUrl(), accountInfo.brokerId, accountInfo.secAccountId);
        TalvidorTradeWebViewActivity.start(getContext(), url, "", DeviceUtils.getDeviceType());
    }

    @Override
    public boolean isReady() {
        return true;
    }

    protected boolean isCancelButtonShown() {
        return false;
    }

    protected boolean needCrypto() {
        return true;
    }

    protected boolean shouldRequestTradeInfo() {
        return true;
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

}

/*
 * Hosts the order entry area of a ticker trade panel: it shows one child order fragment at a time
 * (a normal order form or a combination order form, chosen by order type) and sits between that
 * child and the shared trading services. The action, order type, tax type and currency selectors
 * live here and forward each choice to the child found under fragmentTag. While the page is
 * visible it subscribes to ticker quotes and runs the PlaceOrderInfoLoader refresh timer; quotes
 * become priceCalcInfo and loaded balances become order beans, and both are handed to the current
 * child. initView must run before the first switchFragment and before any selector callback,
 * because it builds orderConfig, orderManager and accountType. Listeners added in initView are
 * removed in onDestroy; listeners added in onUserVisible are removed in onUserInvisible.
 */
package com.talvidor.library.broker.common.ticker.fragment.normal;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBeanUtils;
import com.talvidor.commonmodule.tip.WaringTipsView;
import com.talvidor.commonmodule.trade.listener.TradeStateListener;
import com.talvidor.commonmodule.trade.tickerapi.data.TickerTradeCallback;
import com.talvidor.commonmodule.utils.QuoteUtils;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.ktx.viewmodel.ViewModelExtensionsKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.ExchangeUtils;
import com.talvidor.datamodule.ticker.TickerData;
import com.talvidor.datamodule.ticker.TickerDataCallback;
import com.talvidor.datamodule.ticker.TickerDataListener;
import com.talvidor.datamodule.ticker.TickerListener;
import com.talvidor.datamodule.ticker.TickerManager;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.base.item.CurrencyItem;
import com.talvidor.library.base.item.GeneralItem;
import com.talvidor.library.base.item.SpecificItem;
import com.talvidor.library.base.item.TypeItem;
import com.talvidor.library.base.item.UsdItem;
import com.talvidor.library.broker.common.order.openorder.ReSizeListenerRelativeLayout;
import com.talvidor.library.broker.common.order.setting.config.OrderSettingConfig;
import com.talvidor.library.broker.common.order.v2.OrderParamsCallback;
import com.talvidor.library.broker.common.order.v2.OrderViewCallback;
import com.talvidor.library.broker.common.order.v2.fragment.BaseOrderTypeFragment;
import com.talvidor.library.broker.common.order.v2.fragment.NormalOrderFragment;
import com.talvidor.library.broker.common.order.v2.manager.CryptoTradeUtils;
import com.talvidor.library.broker.common.order.v2.manager.OrderTypeManager;
import com.talvidor.library.broker.common.order.v2.setting.PlaceOrderSettingDialogKt;
import com.talvidor.library.broker.common.order.v2.viewmodel.CryptoTradeViewModel;
import com.talvidor.library.broker.common.order.view.select.AccountTaxTypeSelectInputLayout;
import com.talvidor.library.broker.common.order.view.select.CurrencyTypeSelectInputLayout;
import com.talvidor.library.broker.common.order.view.select.OrderSelectInputLayoutV2;
import com.talvidor.library.broker.common.order.view.select.OrderTypeSelectInputLayout;
import com.talvidor.library.broker.common.ticker.fragment.PadTickerTradeContainerFragment;
import com.talvidor.library.broker.wbhk.guard.HkTradeTimeUtils;
import com.talvidor.library.broker.talvidor.crypto.SuspendTimeView;
import com.talvidor.library.padtrade.R;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.framework.common.OrderField;
import com.talvidor.library.trade.login.TradeLoginListener;
import com.talvidor.library.trade.login.TradeLoginManager;
import com.talvidor.library.trade.mananger.BrokerPermissionManager;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.mananger.cache.TickerTradeCache;
import com.talvidor.library.trade.order.common.manager.PlaceOrderInfoCallback;
import com.talvidor.library.trade.order.common.manager.PlaceOrderInfoLoader;
import com.talvidor.library.trade.order.common.views.input.action.OrderActionSelectLayout;
import com.talvidor.library.trade.order.common.views.input.action.shortsell.HtbRateInfoView;
import com.talvidor.library.trade.order.common.views.input.action.shortsell.ShortSellTipsManager;
import com.talvidor.library.trade.order.common.views.input.ordertype.OrderTypeItem;
import com.talvidor.library.trade.order.talvidor.CombinationOrderFragment;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.SubAccountInfo;
import com.talvidor.library.tradenetwork.session.TradeStatusListener;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;
import com.talvidor.networkapi.logging.ListUtils;

import java.util.List;
import java.util.Map;

/**
 * Takes quote callbacks from TickerManager, loader results from PlaceOrderInfoLoader, and button,
 * image and parameter callbacks from its child order fragments through the interfaces it
 * implements; most of these find the current child by fragmentTag and return early once the
 * fragment is detached.
 */
public class PadNormalOrderContainerFragment extends BaseViewPagerVisibleFragment implements TickerTradeCallback, TickerDataCallback, TickerDataListener, OrderViewCallback, OrderParamsCallback, PlaceOrderInfoCallback {

    private TickerBase tickerInfo;
    private AccountInfo account;

    /**
     * Set from arguments; when true, onLazyLoad hides the submit button and shows the forbid view,
     * and showText returns early so a child cannot make the button visible again.
     */
    private boolean forbidTrade = false;

    private CryptoTradeViewModel cryptoTradeViewModel;

    private NestedScrollView scrollView;
    private WaringTipsView forbidView;
    private ReSizeListenerRelativeLayout delayLayout;
    private OrderActionSelectLayout actionSelect;
    private OrderTypeSelectInputLayout orderTypeSelect;
    private SubmitButton submitButton;
    protected AccountTaxTypeSelectInputLayout accountTaxTypeSelect;
    protected CurrencyTypeSelectInputLayout currencyTypeSelect;
    private AppCompatImageView cryptoLogo;
    private SuspendTimeView suspendTimeView; // 加密货币暂停交易
    private HtbRateInfoView htbRateInfoView; // HTB费率

    private final boolean enabled = true;
    /**
     * Tag of the child currently shown, either "tag_normal_order_fragment" or
     * "tag_combination_order_fragment"; switchFragment updates it, and every child lookup in this
     * class reads it.
     */
    private String fragmentTag = "tag_normal_order_fragment";

    /**
     * Side passed to the action selector and orderConfig; onActionChanged compares it with "BUY"
     * and "SELL".
     */
    private String action = "BUY";
    /**
     * Only a starting value: updateOrderType in initView replaces it, and the order type listener
     * replaces it on each choice.
     */
    protected String orderType = "LMT";

    /**
     * Set at the end of initView and read by createFragment, so the normal order child receives it
     * when first created.
     */
    protected String accountType;
    /**
     * Stays null until a SELL default or a currency pick sets it; createFragment passes it to a
     * normal order child created later.
     */
    protected String currencyCode;

    /**
     * Created in initView and set to null in onDestroy; its refresh timer is started only while
     * the page is visible or after a login.
     */
    private PlaceOrderInfoLoader orderManager;

    // 请求网络获得的实时行情数据
    private TickerQuote tickerRealTime;

    /**
     * Rebuilt from tickerRealTime by refreshOrderFragment; it is null until the first quote
     * arrives, and createFragment hands its current value to each new child.
     */
    private QuoteUtils.OrderSettings priceCalcInfo;
    /**
     * Replaced by every updateOrderType call; onActionChanged and the order type listener keep its
     * side and selected type in step with the selectors.
     */
    private OrderTypeManager orderConfig;

    /**
     * The bundle keys written here must match the keys read in initArguments.
     */
    public static PadNormalOrderContainerFragment newInstance(int brokerId, TickerBase tickerInfo, boolean forbidTrade) {
        PadNormalOrderContainerFragment fragment = new PadNormalOrderContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("brokerId", brokerId);
        bundle.putSerializable("ticker_info", tickerInfo);
        bundle.putBoolean("intent_key_forbid_trade", forbidTrade);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        if (getArguments() != null) {
            // Only the broker id is carried in the bundle; the account object is looked up from
            // TradeAccountDataManager each time the arguments are read.
            int brokerId = getArguments().getInt("brokerId", -1);
            account = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
            tickerInfo = (TickerBase) getArguments().getSerializable("ticker_info");
            forbidTrade = getArguments().getBoolean("intent_key_forbid_trade",false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pad_ticker_trade_normal_order_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            // Scoped to the activity, so the view model is shared with other fragments of that
            // activity; createFragment writes the normal child's order type into it.
            cryptoTradeViewModel = ViewModelExtensionsKt.getViewModel(getActivity(), CryptoTradeViewModel.class);
        }
    }

    @Override
    protected void initView() {
        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        // Stores the scroll view as its own tag under the order_keyboard_content_view key.
        scrollView.setTag(com.talvidor.resource.R.id.order_keyboard_content_view,scrollView);
        forbidView = (WaringTipsView) findViewById(R.id.forbid_view);
        submitButton  = (SubmitButton) findViewById(R.id.tv_submit);
        delayLayout = (ReSizeListenerRelativeLayout) findViewById(R.id.rl_delay_layout);
        actionSelect = (OrderActionSelectLayout) findViewById(R.id.cusActionSelect);
        orderTypeSelect = (OrderTypeSelectInputLayout) findViewById(R.id.order_type_select);
        accountTaxTypeSelect = (AccountTaxTypeSelectInputLayout) findViewById(R.id.sub_account_type_select);
        currencyTypeSelect = (CurrencyTypeSelectInputLayout) findViewById(R.id.currency_type_select);
        cryptoLogo = (AppCompatImageView) findViewById(R.id.iv_crypto_logo);

        // The listener is attached before updateOrderType fills the selector; initView calls it
        // with false so the list is loaded through setDataSilently, not setData3.
        orderTypeSelect.setSelectedListener(orderTypeListener);
        orderTypeSelect.setFullStyle(true);
        orderTypeSelect.setCrypto(ColorUtils.isCrypto(tickerInfo));
        orderTypeSelect.setShowImage(!ColorUtils.isCnRegion(tickerInfo.getRegionId()));
        if (getContext() != null) {
            // Trade info is requested only while a context exists; if there is none, the selector
            // keeps whatever data it already has.
            orderTypeSelect.requestTradeInfo(getContext(),account.brokerId,tickerInfo);
        }

        // The three selectors are set up before updateOrderType because it reads action. The tax
        // type and currency selectors are set up only for broker group 13 accounts.
        initActionSelect();
        initAccountTaxType();
        initCurrencyType();

        // Creates orderConfig; onActionChanged and the order type listener dereference it, so it
        // must exist before either can fire.
        updateOrderType(false);

        submitButton.setOnClickListener(v -> onSubmitClicked(v));

        delayLayout.setSizeChangeListener((i, i1, i2, i3) -> onSizeChanged(i, i1, i2, i3));

        // The loader reports back through onOrderInfoLoaded and onOrderInfoFailed. Binding only
        // prepares it; polling starts in onUserVisible.
        orderManager = new PlaceOrderInfoLoader();
        orderManager.setCallback(this);
        orderManager.bindTicker(getContext(), account, tickerInfo);

        // Both listeners stay registered for the whole life of the fragment and are removed in
        // onDestroy.
        TradeTokenStore.getInstance().addListener(tradeErrorListener);
        TradeLoginManager.getInstance().addListener(tradeStateListener);

        ShortSellTipsManager.getInstance().refreshTips(getContext(),tickerInfo.getTickerId());

        // SPECIFIC only when the account is a SubAccountInfo whose isSpecific is true; any other
        // account, including a plain AccountInfo, gets GENERAL.
        if (account instanceof SubAccountInfo && ((SubAccountInfo)account).isSpecific()) {
            accountType = "SPECIFIC";
        } else {
            accountType = "GENERAL";
        }
    }

    /**
     * The click does not place an order here; it re-runs the account and token checks and asks the
     * current child to refresh its UI.
     */
    private void onSubmitClicked(View view) {
        // 提交时，再判断下是否可以交易
        checkTradeAvailable();
    }

    /**
     * Always opens the normal order child first, passing the current orderType, then applies the
     * crypto view state and, when trading is forbidden, the forbid view.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();

        switchFragment("tag_normal_order_fragment", orderType);

        updateCryptoSuspendView(tickerInfo);

        if (forbidTrade) { // 不支持交易
            submitButton.setVisibility(View.GONE);
            forbidView.setVisibility(View.VISIBLE);

            // The forbid text comes from cached broker permission info; with no cache entry the
            // forbid view is shown without setData being called.
            TickerTradeCache cacheItem = BrokerPermissionManager.getInstance().getCachedInfo(tickerInfo.getTickerId());
            if (cacheItem != null) {
                forbidView.setData(cacheItem.wbNotSupportTips);
            }
        }
    }

    // 校验账户后刷新下单页
    private void checkTradeAvailable() {
        // check账户权限
        if (ColorUtils.isCrypto(tickerInfo) && !CryptoTradeUtils.checkCryptoAccountOpened(getContext(), account)) {
            // For crypto tickers a closed crypto account stops the check here, so the token is not
            // verified and the child is not refreshed.
            return;
        }

        // Token verification completes through a callback; only success reaches the child, and
        // failure does nothing here.
        TradeTokenGuard.verifyToken(getContext(), new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                // The callback can arrive after the fragment has been detached, when
                // getChildFragmentManager would not be usable, so it stops early.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                androidx.fragment.app.Fragment fragment = getChildFragmentManager().findFragmentByTag(fragmentTag);
                if (fragment instanceof BaseOrderTypeFragment){
                    ((BaseOrderTypeFragment)fragment).refreshUi();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Registered only for crypto tickers in onUserVisible. When the account data finishes loading,
     * the account field is reloaded by its broker id so later checks see the refreshed record.
     */
    private final TradeStateListener accountChangeListener = new TradeStateListener() {
        @Override
        public void onFinished() {
            // If account was never resolved, there is no broker id to reload by, so the field
            // stays null.
            if (account != null) {
                account = TradeAccountDataManager.getInstance().getAccountByBrokerId(account.brokerId);
            }
        }

        @Override
        public void onFeatureChanged2(String key) {

        }
    };

    // token 过期时重置提交按钮并停止轮询
    private final TradeStatusListener tradeErrorListener = new TradeStatusListener() {
        @Override
        public void onTokenExpire(TradeLockInfo lockInfo) {
            // Each step is null-guarded because a token expiry can be reported before initView has
            // run or after onDestroy has cleared orderManager.
            if (submitButton != null) {
                submitButton.setText(R.string.IPAD_Trade_1003);
                submitButton.applyEmptyStyle();
            }

            if (orderManager != null) {
                orderManager.stopRefreshTimer();
            }

            if (getContext() != null) {
                // lockInfo from the token store is passed on to TradeHelper.handleTokenExpire
                // together with the context.
                TradeHelper.handleTokenExpire(getContext(), lockInfo);
            }
        }
    };

    /**
     * Registered in initView and removed in onDestroy; after a successful login the current child
     * reloads its order bean and polling resumes.
     */
    private final TradeLoginListener tradeStateListener = new TradeLoginListener() {
        @Override
        public void onLoginSuccess() {
            if (getActivity() == null || !isAdded()) {
                return;
            }
            // 刷新输入框的数据
            androidx.fragment.app.Fragment fragment = getChildFragmentManager().findFragmentByTag(fragmentTag);
            if (fragment instanceof BaseOrderTypeFragment) {
                ((BaseOrderTypeFragment) fragment).updateOrderBean();
            }
            // 刷新时间
            if (isUserVisible()) {
                // The timer is restarted only while the page is visible, because onUserInvisible
                // stops it and a hidden page should not poll.
                orderManager.startRefreshTimer();
            }
        }

        @Override
        public void onLoginCancel() {
        }

    };


    private void initActionSelect() {
        // The selector is bound with the stored side, the account's short sell support and its
        // broker id.
        actionSelect.bindData(this.action, tickerInfo, account.isSupportShortSell(), false, account.brokerId);
        actionSelect.setFullStyle(true);
        actionSelect.setSelectedListener(action -> onActionChanged(action));
    }

    /**
     * Keeps the side in four places at once: the action field, orderConfig, the order type
     * selector and, for a normal order child, the child itself.
     */
    private void onActionChanged(String action) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        this.action = action;
        // orderConfig already exists here because initView called updateOrderType before the
        // selector could report a change.
        orderConfig.setSide(action);
        orderTypeSelect.setAction(action);

        // 重新选择一次
        orderTypeSelect.setData3(orderConfig.getOrderTypes(), orderConfig.getSelectedIndex());

        // Only a NormalOrderFragment receives the new side; a combination child is left as it is.
        androidx.fragment.app.Fragment fragment = getChildFragmentManager().findFragmentByTag(fragmentTag);
        boolean isNormalOrder = fragment instanceof NormalOrderFragment;
        if (isNormalOrder) {
            ((NormalOrderFragment) fragment).onActionChanged(action);
        }

        // Only broker group 13 accounts with a visible currency selector get the currency rule.
        // SELL resets the selector to the default currency code, tells a normal child
        // UsdItem.INSTANCE and locks the selector; BUY unlocks it but leaves the current value.
        if (TradeHelper.isBrokerGroup13(account) && currencyTypeSelect.getVisibility() == View.VISIBLE) {
            if ("SELL".equals(this.action)) {
                currencyTypeSelect.setData(CurrencyUtils.getCurrencyCode(CurrencyUtils.DEFAULT_CURRENCY_ID.intValue()));
                if (isNormalOrder) {
                    ((NormalOrderFragment) fragment).onCurrencySelected(UsdItem.INSTANCE);
                }
                currencyTypeSelect.setEnableChange(false);
            } else if ("BUY".equals(this.action)) {
                currencyTypeSelect.setEnableChange(true);
            }
        }
    }

    /**
     * Shown only for broker group 13 accounts. The cast assumes such an account is always a
     * SubAccountInfo; another account type would throw ClassCastException here.
     */
    private void initAccountTaxType() {
        if (!TradeHelper.isBrokerGroup13(account)) {
                return;
        }

        SubAccountInfo subAccount = (SubAccountInfo) account;

        if (!TradeHelper.isBrokerGroup13(account)) {
            return;
        }

        accountTaxTypeSelect.setVisibility(View.VISIBLE);
        // Users can change the tax type only on a specific sub-account; the starting item is
        // SpecificItem or GeneralItem to match isSpecific.
        accountTaxTypeSelect.setEnableChange(subAccount.isSpecific());
        accountTaxTypeSelect.setData(subAccount.isSpecific() ?
                SpecificItem.INSTANCE : GeneralItem.INSTANCE);

        // The child is looked up each time a tax type is chosen, so changes reach the order
        // fragment shown at that moment.
        accountTaxTypeSelect.setSelectedListener(new OrderSelectInputLayoutV2.SelectedListener<TypeItem>() {
            @Override
            public boolean onBeforeSelect(TypeItem item) {
                androidx.fragment.app.Fragment fragment = getChildFragmentManager().findFragmentByTag(fragmentTag);
                if (fragment instanceof NormalOrderFragment) {
                    ((NormalOrderFragment) fragment).onTaxTypeSelected(item);
                }
                // Always returns true, so every tax type choice is accepted even when there is no
                // normal order child to receive it.
                return true;
            }

            @Override
            public void onPopupShow() {
            }
        });
    }

    /**
     * Shown only for broker group 13 accounts. At the initView call, action still holds its
     * initial "BUY", so currencyCode stays null and setData is skipped unless the field was set
     * before.
     */
    private void initCurrencyType() {
        if (!TradeHelper.isBrokerGroup13(account)) {
            return;
        }

        currencyTypeSelect.setVisibility(View.VISIBLE);
        if ("SELL".equals(this.action)) {
            currencyCode = CurrencyUtils.getCurrencyCode(CurrencyUtils.DEFAULT_CURRENCY_ID.intValue());
        }
        if (currencyCode != null) {
            currencyTypeSelect.setData(currencyCode);
        }
        currencyTypeSelect.setEnableChange(true);

        // The child is looked up each time a currency is chosen. currencyCode is still stored, so
        // a normal order fragment created later receives it.
        currencyTypeSelect.setSelectedListener(new OrderSelectInputLayoutV2.SelectedListener<CurrencyItem>() {
            @Override
            public boolean onBeforeSelect(CurrencyItem currencyItem) {
                // The code is stored before the child is notified, so it is kept even when the
                // current child is a combination order and nothing receives the item.
                currencyCode = CurrencyUtils.getCurrencyCode(currencyItem.getCurrencyId());
                androidx.fragment.app.Fragment fragment = getChildFragmentManager().findFragmentByTag(fragmentTag);
                if (fragment instanceof NormalOrderFragment) {
                    ((NormalOrderFragment) fragment).onCurrencySelected(currencyItem);
                }
                return true;
            }

            @Override
            public void onPopupShow() {
            }
        });
    }

    /**
     * The side selector appears only with the normal order child; a combination order carries its
     * own legs.
     */
    private void updateActionVisibility() {
        if ("tag_normal_order_fragment".equals(this.fragmentTag)) {
            actionSelect.setVisibility(View.VISIBLE);
        } else {
            // 组合委托隐藏
            actionSelect.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the order type in this order: the selector's current item, then "LMT" for a
     * limit-only ticker, then the saved setting for brokers other than broker 9, Singapore and AU,
     * then the time-based default for those three. For example, with nothing selected and a
     * limit-only ticker, orderType becomes "LMT" before orderConfig is rebuilt.
     */
    private void updateOrderType(boolean notify) {
        OrderTypeItem curSelectOrderType = orderTypeSelect.getCurSelectItem();
        if (curSelectOrderType != null) {
            orderType = curSelectOrderType.value;
        } else {
            if (ExchangeUtils.isLimitOnlyTicker(tickerInfo)) {
                orderType = "LMT";
            } else if (!TradeHelper.isBroker9(account) && !TradeHelper.isSingaporeBroker(account) && !TradeHelper.isAuBroker(account)) {
                orderType = OrderSettingConfig.getInstance().getOrderType(account.brokerId);
            } else {
                orderType = HkTradeTimeUtils.getInstance().getDefaultOrderType(tickerInfo);
            }
        }

        orderConfig = new OrderTypeManager(account, tickerInfo, false, orderType, false,true);
        orderConfig.setSide(action);
        // With notify true the list is applied through setData3, as onActionChanged does; the only
        // call in this class passes false.
        if (notify) {
            orderTypeSelect.setData3(orderConfig.getOrderTypes(), orderConfig.getSelectedIndex());
        } else {
            orderTypeSelect.setDataSilently(orderConfig.getOrderTypes(), orderConfig.getSelectedIndex());
        }
    }

    /**
     * The suspend view is inflated from its ViewStub once and then reused; a ViewStub can be
     * inflated only once, so the null check prevents a second inflate. For non-crypto tickers the
     * view is force-hidden only if it was inflated earlier.
     */
    private void updateCryptoSuspendView(TickerBase tickerInfo) {
        if (ColorUtils.isCrypto(tickerInfo)) {
            cryptoLogo.setVisibility(View.VISIBLE);
            if (suspendTimeView == null) {
                ViewStub viewStub = (ViewStub) findViewById(R.id.crypto_suspend_time_view_stub);
                suspendTimeView = (SuspendTimeView) viewStub.inflate();
            }
            suspendTimeView.setForceHide(false);
        } else {
            cryptoLogo.setVisibility(View.GONE);
            if (suspendTimeView != null) {
                suspendTimeView.setForceHide(true);
            }
        }
    }

    /**
     * "OTO", "OCO" and "OTOCO" map to the combination tag; every other value, including null and
     * "LMT", maps to the normal tag.
     */
    private String getFragmentTag(String orderType) {
        if ("OTO".equals(orderType) || "OCO".equals(orderType) || "OTOCO".equals(orderType)) {
            return "tag_combination_order_fragment";
        }
        return "tag_normal_order_fragment";
    }


    /**
     * Starts the visible-only work: the quote callback and subscription, the order info timer and,
     * for crypto, an account refresh plus the account listener. onUserInvisible undoes all except
     * the subscription.
     */
    @Override public void onUserVisible() {
        super.onUserVisible();
        TickerBase ticker = tickerInfo;
        if (ticker != null) {
            // The cast selects the TickerDataCallback overload, because this class implements
            // several ticker callback interfaces.
            TickerManager.getInstance().addCallback(ticker.getTickerId(), (TickerDataCallback) this);
            TickerManager.getInstance().subscribe(tickerInfo.getTickerId(),this);
        }
        // 轮询信息
        orderManager.startRefreshTimer();

        if (ColorUtils.isCrypto(tickerInfo)) {
            CryptoTradeUtils.refreshCryptoAccount(account);

            TradeAccountDataManager.getInstance().addListener(accountChangeListener);
        }
    }

    /**
     * Stops polling and quote callbacks while hidden; the account listener is removed here even
     * when it was never added for a non-crypto ticker.
     */
    @Override public void onUserInvisible() {
        super.onUserInvisible();
        orderManager.stopRefreshTimer();
        TickerManager.getInstance().unregister((TickerDataCallback) this);
        TradeAccountDataManager.getInstance().removeListener(accountChangeListener);
    }

    /**
     * Removes all three listeners, then releases the loader and drops its callback before clearing
     * the field; the null checks elsewhere rely on orderManager being null after this.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        TradeTokenStore.getInstance().removeListener(tradeErrorListener);
        TradeLoginManager.getInstance().removeListener(tradeStateListener);
        TradeAccountDataManager.getInstance().removeListener(accountChangeListener);

        if (orderManager != null) {
            orderManager.release();
            orderManager.clearCallback();
            orderManager = null;
        }
    }

    /**
     * Does nothing when no child has the given tag.
     */
    private void hideFragment(String tag) {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        androidx.fragment.app.Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            // commitAllowingStateLoss does not throw when the state is already saved, at the cost
            // of the change possibly not being restored.
            getChildFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * fragmentTag is updated first, so every later lookup finds the new child. An existing child
     * is shown again and keeps the order type it was created with; callers then send it
     * onModeChanged.
     */
    private void switchFragment(String fragmentTag, String orderType) {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        this.fragmentTag = fragmentTag;
        androidx.fragment.app.Fragment nextFragment = getChildFragmentManager().findFragmentByTag(fragmentTag);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (nextFragment == null) {
            nextFragment = createFragment(fragmentTag, orderType);
            // createFragment returns null for an unknown tag, and the transaction then commits
            // without adding anything.
            if (nextFragment != null) {
                ft.add(R.id.fl_normal_trade_content, nextFragment, fragmentTag);
            }
        } else {
            ft.show(nextFragment);
        }
        ft.commitAllowingStateLoss();

        // Run after the tag changes so the side selector follows the child that is now shown.
        updateActionVisibility();
    }

    /**
     * Both kinds of child receive the current quote and priceCalcInfo at creation, and both can
     * still be null before the first ticker callback. The normal child also gets the broker id and
     * ticker in its bundle, plus orderType, accountType and currencyCode.
     */
    private androidx.fragment.app.Fragment createFragment(String fragmentTag, String orderType) {
        if ("tag_normal_order_fragment".equals(fragmentTag)) {
            Bundle bundle = new Bundle();
            bundle.putInt("intent_key_broker_id", account.brokerId);
            bundle.putSerializable("intent_key_ticker", tickerInfo);
            PadNormalOrderFragment normalOrderFragment = PadNormalOrderFragment.newInstance(bundle, orderType, accountType, currencyCode, false);
            normalOrderFragment.setOrderInfo(tickerRealTime, priceCalcInfo);
            if (cryptoTradeViewModel != null) {
                // Only the normal order child publishes its order type to the shared view model.
                cryptoTradeViewModel.getOrderType().setValue(orderType);
            }
            return normalOrderFragment;
        }

        if ("tag_combination_order_fragment".equals(fragmentTag)) {
            // 组合单
            CombinationOrderFragment combinationOrderFragment = CombinationOrderFragment.newInstance(account, tickerInfo, orderType);
            combinationOrderFragment.setOrderInfo(tickerRealTime, priceCalcInfo);
            return combinationOrderFragment;
        }

        return null;
    }

    // 管理底部按钮的操作
    @Override
    public void showText(String orderAction, boolean nbbo, SpannableStringBuilder htbRate) {
        // A forbidden ticker ignores every child request, so the button stays hidden.
        if(forbidTrade) return;

        submitButton.setVisibility(View.VISIBLE);
        submitButton.setClickable(true);
        submitButton.applyOrderStyle(orderAction,ColorUtils.isCrypto(tickerInfo));

        // The HTB rate row is updated before the mask check, so it follows the child's data even
        // while the button text is masked.
        updateHtbRate(htbRate);

        // While account details are masked, the button shows fixed text in place of the side.
        if (AccountMaskSwitch.isMasked()) {
            submitButton.setText(R.string.IPAD_Trade_1003);
            return;
        }

        // An empty side falls back to a generic order label; otherwise the localized side text is
        // used.
        if (TextUtils.isEmpty(orderAction)) {
            submitButton.setText(com.talvidor.library.trade.R.string.Buy_Sell_Order_1011);
        } else {
            submitButton.setText(TradeOrderUtils.getSideText(getContext(), orderAction));
        }
    }

    /**
     * A null rate hides the row only if it was inflated before; a non-null rate inflates the stub
     * on first use and then shows the row.
     */
    private void updateHtbRate(SpannableStringBuilder htbRate) {
        if (htbRate == null) {
            if (htbRateInfoView != null) {
                htbRateInfoView.setVisibility(View.GONE);
            }
            return;
        }

        if (htbRateInfoView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.wb_htb_view_stub);
            htbRateInfoView = (HtbRateInfoView) viewStub.inflate();
        }
        htbRateInfoView.setVisibility(View.VISIBLE);
        htbRateInfoView.setData(htbRate);
    }

    /**
     * The image reaches the screen only when the parent is a PadTickerTradeContainerFragment;
     * under any other parent it is dropped.
     */
    @Override
    public void showImage(Bitmap bitmap, String tipsText, String leftImageUrl, String rightImageUrl) {
        // 图片展示到tickertradecontainer上面
        Fragment fragmentParent = getParentFragment();
        if (fragmentParent instanceof PadTickerTradeContainerFragment) {
            ((PadTickerTradeContainerFragment) fragmentParent).showImage(bitmap, tipsText, leftImageUrl, rightImageUrl);
        }
    }

    @Override
    protected boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    /**
     * The first callback and pushes are handled as pushes: the quote merges into the stored one
     * once a quote exists.
     */
    @Override
    public void onTickerDataFirstCallback(TickerData value) {
        handleTickerData(value, true);
    }

    @Override
    public void onTickerPushDataCallback(TickerData value) {
        handleTickerData(value, true);
    }

    /**
     * A plain data callback always replaces the stored quote with the new object.
     */
    @Override
    public void onTickerDataCallback(TickerData value) {
        handleTickerData(value, false);
    }

    /**
     * Null data or a missing quote is ignored. For example, the first callback with no stored
     * quote takes the new object as it is; a later push merges its fields into that object through
     * updateTickerRealTime, and a plain callback swaps it out.
     */
    private void handleTickerData(TickerData value, boolean isPush) {
        if (value == null) {
            return;
        }

        TickerQuote newTickerRealTime = value.getTickerQuote();
        if (newTickerRealTime == null) {
            return;
        }
        if (isPush && tickerRealTime != null) {
            TickerOptionBeanUtils.updateTickerRealTime(tickerRealTime, newTickerRealTime);
        } else {
            tickerRealTime = newTickerRealTime;
        }
        // The child refresh goes through TaskExecutor, which is why refreshOrderFragment checks
        // attachment again.
        TaskExecutor.execute(() -> {
            refreshOrderFragment();
        });
    }

    /**
     * Recomputes priceCalcInfo from the stored quote, using the ticker's region id as a string,
     * and updates only the child under fragmentTag. A hidden child keeps older values until a
     * later quote arrives while it is shown.
     */
    private void refreshOrderFragment() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // 刷新下单页
        priceCalcInfo = QuoteUtils.buildOrderSettings(getContext(), tickerRealTime, String.valueOf(tickerInfo.getRegionId()));
        androidx.fragment.app.Fragment fragment = getChildFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment instanceof BaseOrderTypeFragment) {
            ((BaseOrderTypeFragment)fragment).setOrderInfo(tickerRealTime, priceCalcInfo);
        }
    }

    /**
     * A tapped price reaches only a NormalOrderFragment; for a combination child it is ignored.
     */
    public void onPriceClick2(String price) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        androidx.fragment.app.Fragment fragment = getChildFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment instanceof NormalOrderFragment) {

             ((NormalOrderFragment)fragment).onPriceClick(price);

        }
    }

     private static void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
    }

    /**
     * Applies the loaded balance to the current child, then updates short sell tips. An Arms
     * broker needs both account support and the balance's canSellShort, keyed by the reported
     * brokerId; other brokers use account support alone, keyed by account.brokerId.
     */
    @Override
    public void onOrderInfoLoaded(int brokerId, AccountBalance accountBalance) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        androidx.fragment.app.Fragment fragment = getChildFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment instanceof BaseOrderTypeFragment) {
            ((BaseOrderTypeFragment)fragment).applyOrderBean(accountBalance);
        }

        // 计算卖空提示状态
        if (TradeHelper.isArmsBroker(account)) {
            ShortSellTipsManager.getInstance().setBrokerEnabled(brokerId, account.isSupportShortSell() && accountBalance.canSellShort);
        } else {
            ShortSellTipsManager.getInstance().setBrokerEnabled(account.brokerId, account.isSupportShortSell());
        }
    }

    @Override
    public void onOrderInfoFailed() {

    }

    /**
     * A preset whose order type is not in the selector's list is ignored entirely. For example,
     * "OCO" absent from the list gives index -1 and returns before anything is hidden.
     */
    @Override
    public void applyOrderPreset(String action, String orderType, String currencyCode, String accountType) {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        int orderTypeIndex = findOrderTypeIndex(orderType);
        if (orderTypeIndex == -1 ){ return;}

        // 隐藏当前
        hideFragment(fragmentTag);

        // 切换订单类型
        orderTypeSelect.selectIndex(orderTypeIndex);

        // 切换买卖方向
        actionSelect.setData(action);

        // fragmentTag is read again after the order type and side have been set, so if those
        // selectors switched the child through their listeners, the preset goes to the child now
        // shown.
        androidx.fragment.app.Fragment fragment = getChildFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment instanceof TickerTradeCallback) {
            ((TickerTradeCallback)fragment).applyOrderPreset(action, orderType, currencyCode, accountType);
        }
    }

    /**
     * Returns the first index whose value equals orderType, skipping null items; a null or empty
     * list, or no match, gives -1.
     */
    private int findOrderTypeIndex(String orderType){
        List<OrderTypeItem> data = orderTypeSelect.getData();
        if(!ListUtils.isEmpty(data)){
            for (int i=0,size=data.size(); i<size; i++){
                OrderTypeItem viewItem = data.get(i);
                if(viewItem !=null && TextUtils.equals(orderType,viewItem.value)){
                    return i;
                }
            }
        }
        return -1;
    }

    // 选择订单类型
    private final OrderSelectInputLayoutV2.SelectedListener<OrderTypeItem> orderTypeListener = new OrderSelectInputLayoutV2.SelectedListener<OrderTypeItem>() {
        // Returning false rejects the choice when the fragment is detached or the item is null.
        @Override
        public boolean onBeforeSelect(OrderTypeItem typeDetail) {
            if (getActivity() == null || !isAdded()) {
                return false;
            }

            if (typeDetail == null) return false;

            // Order matters: the type is recorded and tracked, the old child is hidden, then
            // switchFragment updates fragmentTag so the lookup below finds the new child. For
            // example, LMT to OCO hides the normal child and creates a combination child with
            // "OCO".
            orderType = typeDetail.value;
            TradeEventTracker.track(this, EventType.Switch, OrderField.OrderType, orderType);
            hideFragment(fragmentTag);
            switchFragment(getFragmentTag(orderType), orderType);


            // onModeChanged matters most for a reused child, which otherwise keeps the order type
            // it was created with.
            androidx.fragment.app.Fragment fragment = getChildFragmentManager().findFragmentByTag(fragmentTag);
            if(fragment instanceof BaseOrderTypeFragment){
                ((BaseOrderTypeFragment)fragment).onModeChanged(orderType);
            }

            // Keeping orderConfig's selection in step lets onActionChanged reselect the same type
            // after a side change.
            orderConfig.setSelectedType(orderType);

            return true;
        }

        @Override
        public void onPopupShow() {

        }
    };

    @Override
    public void onParamsReady(Map<String,String> params){
        currencyTypeSelect.updateBuyingPower(params);
    }

    /**
     * Opens the default order setting dialog for this account's broker and ticker; it needs an
     * attached activity.
     */
    public void openOrderSetting() {
        if (getActivity() == null) {
            return;
        }
        PlaceOrderSettingDialogKt.showPlaceOrderSettingDialogDefault(getActivity(), account.brokerId, tickerInfo);
    }
}

/*
 * Hosts the order-entry screen and switches R.id.fl_content between a normal-trade fragment and a
 * day-trade fragment. The static launch methods build an Intent of "intent_key_*" extras and start
 * this activity. initData reads the extras back into fields, and loadData closes the page unless
 * both an account and a ticker were found. loadData then sets up the action bar and picks the
 * first fragment. Quotes, bid/ask updates and account previews from the base class are cached and
 * forwarded to the fragment named by currentTag, which is saved and restored with instance state.
 * Switching accounts updates the intent and rebuilds the fragments from it.
 */
package com.talvidor.library.broker.common.order.v2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talvidor.commonmodule.ticker.chart.common.widget.TickerInterceptRelativeLayout;
import com.talvidor.commonmodule.ticker.chart.trade.event.ViewPositionEvent;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.QuoteUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.statistics.Tracer;
import com.talvidor.core.statistics.performance.PageKind;
import com.talvidor.core.statistics.performance.PageLoadTimer;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ActivityUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ExchangeUtils;
import com.talvidor.library.broker.common.order.v2.manager.CryptoTradeUtils;
import com.talvidor.library.broker.common.order.v2.setting.PlaceOrderSettingDialogKt;
import com.talvidor.library.broker.common.order.view.title.OrderActionBar;
import com.talvidor.library.broker.common.order.view.title.OrderPageType;
import com.talvidor.library.broker.talvidor.order.daytrade.DayTradeFragment;
import com.talvidor.library.broker.wbhk.guard.HkTradeTimeUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.BasePlaceOrderActivity;
import com.talvidor.library.trade.order.common.views.input.action.shortsell.ShortSellTipsManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@ScopedTypeAnnotation(value = TradePage.AllPurposeOrder)
public class PlaceOrderActivityV2 extends BasePlaceOrderActivity {

    /**
     * Static, so every instance shares it. launchWithPageTag sets it, launchInternal copies it
     * into the intent, initData overwrites it from the intent, and onDestroy clears it. Intents
     * from the close-position, limit and modify launchers carry no tag, so initData then sets it
     * to null.
     */
    public static String fromPageTag;
    /**
     * Set only when the given source is non-empty, so an earlier value otherwise stays in place.
     */
    public static String sourceTag;

    protected AccountInfo broker = null;
    protected TickerBase ticker = null;
    public boolean isModify = false;
    protected boolean isClosePosition = false;
    /**
     * Set in initData when the intent action is "SHORT" and the account is not a cash account.
     * Cleared when the user picks a different account object.
     */
    public boolean isShortRestricted = false;
    // 是否为普通交易页面，如果修改订单、清空仓位，不显示日内交易
    protected boolean isNormalOrder = true;
    // 强制不显示日内交易
    protected boolean forceHideDayTrade = false;

    /**
     * Tag of the fragment currently in the content container. switchFragment skips a switch to the
     * same tag unless replacing, and the tag survives recreation through onSaveInstanceState.
     */
    private String currentTag;
    private TickerInterceptRelativeLayout tipContainer;
    private OrderActionBar orderActionBar;
    /**
     * Self reference so the anonymous action bar listener can pass this activity to the setting
     * dialog.
     */
    private PlaceOrderActivityV2 activity;
    /**
     * The latest account preview, quote and order settings. syncFragmentData hands these to a
     * fragment, and they stay null until the first callbacks arrive.
     */
    private AccountBalance previewResult;
    private TickerQuote realTimeQuote;
    private QuoteUtils.OrderSettings quoteData;

    public static void launch(Context context, int brokerId, TickerBase ticker) {
        // A request code of -1 makes launchInternal use startActivity rather than
        // startActivityForResult.
        launch(context, brokerId, ticker, -1);
    }

    public static void launchWithPageTag(Context context, int brokerId, TickerBase ticker,
                                         String pageTag, String source) {
        // Assigned before launching because launchInternal copies this static into the intent.
        fromPageTag = pageTag;
        if (!TextUtils.isEmpty(source)) {
            sourceTag = source;
        }
        launch(context, brokerId, ticker, -1);
    }

    public static void launch(Context context, int brokerId, TickerBase ticker, int requestCode) {
        launch(context, brokerId, ticker, "", "", "", requestCode);
    }

    public static void launch(Context context, int brokerId, TickerBase ticker, String defaultAction, String defaultQuantity, String assetType, boolean isLegOut, String legOutId) {
        // Leg-out entry with no order type or limit price. Unlike the price-carrying overloads, it
        // does not force the day-trade tab hidden.
        launchInternal(context, brokerId, ticker, defaultAction, defaultQuantity, "", "", assetType, false, -1, isLegOut, legOutId);
    }

    public static void launch(Context context, int brokerId, TickerBase ticker, String defaultAction, String defaultQuantity, String assetType, int requestCode) {
        launch(context, brokerId, ticker, defaultAction, defaultQuantity, "", assetType, requestCode);
    }

    public static void launch(Context context, int brokerId, TickerBase ticker, String defaultAction, String defaultQuantity, String defaultLmtPrice, String assetType, int requestCode) {
        // Goes through the order-type overload below with an empty type, which is left unchanged
        // there but still sets forceHideDayTrade to true.
        launch(context, brokerId, ticker, defaultAction, defaultQuantity, "", defaultLmtPrice, assetType, false, requestCode);
    }

    public static void launch(Context context, int brokerId, TickerBase ticker, String defaultAction, String defaultQuantity, String orderType, String defaultLmtPrice, String assetType, int requestCode) {
        String defaultOrderType = orderType;
        // For brokers matched by TradeHelper.isBroker9Id and tickers outside the US region, "LMT"
        // becomes HkTradeTimeUtils' default type and "MKT" becomes "AUO". Any other type,
        // including "", passes unchanged. The region is read only when the broker matches.
        if (TradeHelper.isBroker9Id(brokerId) && !ColorUtils.isUsRegion(ticker.getRegionId())) {
            if ("LMT".equals(orderType)) {
                defaultOrderType = HkTradeTimeUtils.getInstance().getDefaultOrderType(ticker);
            } else if ("MKT".equals(orderType)) {
                defaultOrderType = "AUO";
            }
        }
        // This path always hides the day-trade tab.
        launch(context, brokerId, ticker, defaultAction, defaultQuantity, defaultOrderType, defaultLmtPrice, assetType, true, requestCode);
    }

    public static void launch(Context context, int brokerId, TickerBase ticker, String defaultAction, String defaultQuantity, String orderType, String defaultLmtPrice, String assetType, boolean forceHideDayTrade, int requestCode) {
        launchInternal(context, brokerId, ticker, defaultAction, defaultQuantity, orderType, defaultLmtPrice, assetType, forceHideDayTrade, requestCode, false, "");
    }

    public static void launchInternal(Context context, int brokerId, TickerBase ticker, String defaultAction, String defaultQuantity, String orderType, String defaultLmtPrice, String assetType, boolean forceHideDayTrade, int requestCode, boolean isLegOut, String legOutId) {

        Intent intent = new Intent(context, PlaceOrderActivityV2.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_key_broker_id", brokerId);
        intent.putExtra("intent_key_ticker", ticker);
        intent.putExtra("intent_key_action", defaultAction);
        // A quantity that parses to zero is left out of the intent, so the order page gets no
        // default number.
        if (NumberUtils.parseNumber(defaultQuantity).doubleValue() != 0) {
            intent.putExtra("intent_key_number", defaultQuantity);
        }
        intent.putExtra("intent_key_is_leg_out", isLegOut);
        intent.putExtra("intent_key_leg_out_id", legOutId);
        intent.putExtra("intent_key_lmt_price", defaultLmtPrice);
        intent.putExtra("intent_key_order_type", orderType);
        intent.putExtra("intent_key_asset_type", assetType);
        intent.putExtra("intent_key_force_hide_day_trade", forceHideDayTrade);

        // Reads the static page tag at launch time, which is why launchWithPageTag sets it first.
        intent.putExtra("intent_key_isfrompage_tag", fromPageTag);
        if (requestCode != -1) { // requestCode 不为-1时调startActivityForResult
            // The result path needs ContextUtils.getActivity to find an Activity behind the given
            // context.
            ContextUtils.getActivity(context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Opens a limit order at a given price with day trade hidden. It sets no quantity, asset type
     * or page tag. The broker-9 check picks HkTradeTimeUtils' default type, otherwise "LMT".
     */
    public static void launchLimit(Context context, int brokerId, TickerBase ticker,
                                   String defaultAction, String price) {
        Intent intent = new Intent(context, PlaceOrderActivityV2.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_key_broker_id", brokerId);
        intent.putExtra("intent_key_ticker", ticker);
        intent.putExtra("intent_key_action", defaultAction);
        if (TradeHelper.isBroker9Id(brokerId)) {
            intent.putExtra("intent_key_order_type", HkTradeTimeUtils.getInstance().getDefaultOrderType(ticker));
        } else {
            intent.putExtra("intent_key_order_type", "LMT");
        }
        intent.putExtra("intent_key_lmt_price", price);
        intent.putExtra("intent_key_force_hide_day_trade", true);
        context.startActivity(intent);
    }

    public static void launch(Context context, int brokerId, TickerBase ticker,
                              String defaultAction, String defaultQuantity,
                              String assetType, String defaultOrderType) {
        // Both overloads with an order type but no request code end in close-position mode.
        launchClosePosition(context, brokerId, ticker, defaultAction, defaultQuantity, assetType, defaultOrderType, false, "");
    }

    public static void launch(Context context, int brokerId, TickerBase ticker,
                              String defaultAction, String defaultQuantity,
                              String assetType, String defaultOrderType, boolean isLegOut, String legOutId) {
        launchClosePosition(context, brokerId, ticker, defaultAction, defaultQuantity, assetType, defaultOrderType, isLegOut, legOutId);
    }

    /**
     * Marks the page as close-position and hides day trade. The order type is added only when
     * non-empty, and no limit price or page tag is set.
     */
    public static void launchClosePosition(Context context, int brokerId, TickerBase ticker,
                                           String defaultAction, String defaultQuantity,
                                           String assetType, String defaultOrderType, boolean isLegOut, String legOutId) {
        Intent intent = new Intent(context, PlaceOrderActivityV2.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_key_broker_id", brokerId);
        intent.putExtra("intent_key_ticker", ticker);
        intent.putExtra("intent_key_action", defaultAction);
        if (NumberUtils.parseNumber(defaultQuantity).doubleValue() != 0) {
            intent.putExtra("intent_key_number", defaultQuantity);
        }
        intent.putExtra("intent_key_asset_type", assetType);
        if (!TextUtils.isEmpty(defaultOrderType))
            intent.putExtra("intent_key_order_type", defaultOrderType);
        intent.putExtra("intent_key_is_close_position", true);
        intent.putExtra("intent_key_force_hide_day_trade", true);

        intent.putExtra("intent_key_is_leg_out", isLegOut);
        intent.putExtra("intent_key_leg_out_id", legOutId);
        context.startActivity(intent);
    }

    /**
     * Same as launchClosePosition without leg-out extras, plus an "intent_key_tax_type" extra when
     * taxBalance is non-empty.
     */
    public static void launchClosePositionWithTax(Context context, int brokerId, TickerBase ticker,
                                           String defaultAction, String defaultQuantity,
                                           String assetType, String defaultOrderType, String taxBalance) {
        Intent intent = new Intent(context, PlaceOrderActivityV2.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_key_broker_id", brokerId);
        intent.putExtra("intent_key_ticker", ticker);
        intent.putExtra("intent_key_action", defaultAction);
        if (NumberUtils.parseNumber(defaultQuantity).doubleValue() != 0) {
            intent.putExtra("intent_key_number", defaultQuantity);
        }
        intent.putExtra("intent_key_asset_type", assetType);
        if (!TextUtils.isEmpty(defaultOrderType))
            intent.putExtra("intent_key_order_type", defaultOrderType);
        if (!TextUtils.isEmpty(taxBalance))
            intent.putExtra("intent_key_tax_type", taxBalance);
        intent.putExtra("intent_key_is_close_position", true);
        intent.putExtra("intent_key_force_hide_day_trade", true);
        context.startActivity(intent);
    }

    public static void launch(Context context, int brokerId, TickerBase ticker,
                              String defaultAction, String defaultQuantity,
                              String assetType) {
        // This six-argument overload also lands in close-position mode, with an empty order type.
        launch(context, brokerId, ticker, defaultAction, defaultQuantity, assetType, "");
    }

    public static void launchClosePositionDefault(Context context, int brokerId, TickerBase ticker,
                                                  String defaultAction, String defaultQuantity,
                                                  String assetType, boolean isLegOut, String legOutId) {
        launchClosePosition(context, brokerId, ticker, defaultAction, defaultQuantity, assetType, "", isLegOut, legOutId);
    }

    /**
     * Needs an Activity because the result comes back through startActivityForResult. The ticker
     * is taken from the order in initData, and a legInOrLegOut of "LO" in any case marks a
     * leg-out.
     */
    public static void launchModify(Activity activity, int brokerId, Order2 order, int requestCode) {
        Intent intent = new Intent(activity, PlaceOrderActivityV2.class);
        intent.putExtra("intent_key_broker_id", brokerId);
        intent.putExtra("intent_key_order", order);
        intent.putExtra("intent_key_is_leg_out", "LO".equalsIgnoreCase(order.legInOrLegOut));
        intent.putExtra("intent_key_is_modify", true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.activity = this;
        startBootTrace();
        super.onCreate(savedInstanceState);
    }

    protected void startBootTrace() {
        // Starts the boot trace, links two trace names and finishes it under the StockPlaceOrder
        // page kind. onDestroy stops traces of that kind.
        PageLoadTimer pageLoadTimer = Tracer.startTrace("normal_order_boot");
        Tracer.linkTrace("normal_trade_boot", "button_trade_boot");
        Tracer.finishTalvidorTrace(PageKind.StockPlaceOrder.name(), pageLoadTimer);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A transparent theme gets no transition animation.
        if (isTransparentTheme()) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        // The system action bar is hidden after the base refresh, and the OrderActionBar view from
        // the layout is used in its place.
        hideActionBar();
    }

    @Override
    protected void initData() {
        try {
            // A failure here is only logged, so reading the intent still runs.
            ActivityUtils.fixActivityLayout(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int brokerId = getIntent().getIntExtra("intent_key_broker_id", -1);
        // If no account is found for the id, broker stays null and loadData closes the page.
        broker = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        isModify = getIntent().getBooleanExtra("intent_key_is_modify", false);

        boolean short_action = "SHORT".equals(getIntent().getStringExtra("intent_key_action"));
        if (short_action && !TradeHelper.isCashAccount(broker)) {
            isShortRestricted = true;
        }
        isClosePosition = getIntent().getBooleanExtra("intent_key_is_close_position", false);
        // Only an order that is neither a modification nor a close-position counts as normal. The
        // setting dialog receives this flag.
        isNormalOrder = !isModify && !isClosePosition;
        forceHideDayTrade = getIntent().getBooleanExtra("intent_key_force_hide_day_trade", false);
        // The static tag is replaced by this intent's value, which can be null.
        fromPageTag = getIntent().getStringExtra("intent_key_isfrompage_tag");

        // In modify mode the ticker comes from the serialized order. A missing order leaves ticker
        // null, and the page then closes.
        if (isModify) {
            Order2 order = (Order2) getIntent().getSerializableExtra("intent_key_order");
            if (order != null) {
                ticker = order.ticker;
            }
        } else {
            ticker = (TickerBase) getIntent().getSerializableExtra("intent_key_ticker");
        }

        try {
            // Logging errors are swallowed so initialisation is not interrupted.
            TradeEventTracker.log(this, EventType.Event, "PlaceOrderActivity init Params:" + getIntent().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_place_order_v2;
    }

    @Override
    protected void initListeners() {
        // Only looks up views here. The action bar listener is attached later, in onDrawPrepared.
        tipContainer = findViewById(R.id.rl_tipview_content);
        orderActionBar = findViewById(R.id.order_action_bar);
    }

    /**
     * Passes scroll progress to the action bar. It needs initListeners to have run so
     * orderActionBar is set.
     */
    public void updateActionBar(int total, int position) {
        orderActionBar.onScrolled(total, position);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Registers on EventBus before the validity check, so an immediately finished page is
        // still registered until onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // The page closes when there is no account or no ticker.
        boolean valid = broker != null && ticker != null;
        if (!valid) {
            finish();
            return;
        }
        // The action bar gets its data first, then page selection creates the first fragment, then
        // short-sell tips are refreshed for the ticker.
        onDrawPrepared();
        ShortSellTipsManager.getInstance().refreshTips(this, ticker.getTickerId());
    }

    private void onPageSelected(String pageType) {
        TradeEventTracker.log(this, EventType.Event,"onPageSelect:" + pageType);
        // Only "button" shows day trade. Every other value shows normal trade.
        switch (pageType) {
            case "button":
                showDayTrade(false);
                break;
            default:
                showNormalTrade(false);
                break;
        }

    }

    /**
     * 页面切换到普通交易
     */
    public void showNormalTrade(boolean useReplace) {
        // hide day trade
        hideFragment("tag_day_trade_fragment");
        // With useReplace false, a fragment already added under the tag is shown again rather than
        // recreated.
        switchFragment("tag_normal_trade_fragment", useReplace);
        orderActionBar.setForceShowPrice(false);
    }

    /**
     * 页面切换到日内交易
     *
     * @param useReplace 是否使用replace
     */
    public void showDayTrade(boolean useReplace) {
        // The normal fragment gets onPageHidden before it is hidden.
        TradeOrderBaseFragment f = getCurrentFragment();
        if (f instanceof NormalTradeFragment) {
            ((NormalTradeFragment) f).onPageHidden();
        }
        // hide normal trade
        hideFragment("tag_normal_trade_fragment");
        switchFragment("tag_day_trade_fragment", useReplace);

        // switchFragment has just set currentTag to the day-trade tag, so this lookup returns the
        // day-trade fragment when one exists.
        TradeOrderBaseFragment f1 = getCurrentFragment();
        if (f1 instanceof DayTradeFragment) {
            ((DayTradeFragment) f1).showButtonFragment();
        }

        orderActionBar.setForceShowPrice(true);
    }

    private void hideFragment(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            // commitAllowingStateLoss lets the hide go through even after instance state was
            // saved.
            getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    private void switchFragment(String targetTag, boolean useReplace) {
        // Without a replace, switching to the tag already current does nothing, and no page view
        // is reported.
        if (!useReplace && TextUtils.equals(currentTag, targetTag)) {
            return;
        }
        currentTag = targetTag;
        // currentTag is updated and a page view reported before the transaction, even if no
        // fragment can be created below.
        reportPageView();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(targetTag);
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        // An existing fragment is shown. Otherwise a new one is added, or replaces the container's
        // contents when useReplace is true.
        if (fragment != null && !useReplace) {
            tx.show(fragment);
        } else {
            fragment = createFragment(targetTag);
            if (fragment == null) {
                // The empty transaction is still committed, and currentTag keeps the new tag.
                tx.commitAllowingStateLoss();
                return;
            }
            if (useReplace) {
                tx.replace(R.id.fl_content, fragment, targetTag);
            } else {
                tx.add(R.id.fl_content, fragment, targetTag);
            }
        }
        tx.commitAllowingStateLoss();
    }

    private TradeOrderBaseFragment getCurrentFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentTag);
        // Returns null when nothing is registered under currentTag or the fragment is of another
        // type.
        return fragment instanceof TradeOrderBaseFragment ? (TradeOrderBaseFragment) fragment : null;
    }

    protected Fragment createFragment(String tag) {
        // No fragment is built without both an account and a ticker.
        if (broker == null || ticker == null) {
            return null;
        }
        if ("tag_day_trade_fragment".equals(tag)) {
            return DayTradeFragment.newInstance(broker, ticker);
        } else if ("tag_normal_trade_fragment".equals(tag)) {
            // The normal fragment gets all intent extras, including the broker id and action that
            // onBrokerSwitched rewrites.
            return NormalTradeFragment.newInstance(getIntent().getExtras());
        }
        return null;
    }

    private void onDrawPrepared() {
        // isModify is passed twice, once directly and once through isModifying(), and both give
        // the same value.
        orderActionBar.updateData(broker, ticker, isModify, isModifying(), canSwitchAccount());
        orderActionBar.setListener(actionBarListener);

        refreshActionBarState();
    }

    private void refreshActionBarState() {
        String orderPageType = OrderPageType.getPageType();
        
        // Defaults to "full" (normal trade). The "button" page type is kept only when day trade
        // may be shown and the intent action is empty or "BUY". For example, action "SELL" gives
        // "full".
        String pageSelect = "full";
        if ("button".equals(orderPageType)) {
            if (canShowDayTrade()) {
                String intentAction = getIntent().getStringExtra("intent_key_action");
                pageSelect = !TextUtils.isEmpty(intentAction) && !"BUY".equals(intentAction)
                        ? "full" : orderPageType;
            }

        }
        onPageSelected(pageSelect);

        // Settings are disabled for modifications and close-position orders.
        boolean hideSetting = isModifying() || isClosePosition;
        orderActionBar.setRightSettingDisable(hideSetting);

        if (isClosePosition) {
            orderActionBar.setOptionShow(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the page resumes. Cancelling the crypto first-trade dialog closes the
        // page.
        CryptoTradeUtils.showCryptoFirstTradeDialog(this, ticker, new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
        if (broker != null) {
            // Re-selects this page's account in TradeAccountDataManager on every resume, so the
            // shared selection matches the page.
            TradeAccountDataManager.getInstance().selectBroker(broker.brokerId);
        }
    }

    public OrderActionBar.OrderActionBarListener actionBarListener = new OrderActionBar.OrderActionBarListener() {
        @Override
        public void onAccountSelected(AccountInfo brokerInfo) {
            // Compares references, so picking the same account object keeps the short restriction.
            if (broker != brokerInfo) {
                isShortRestricted = false;
            }
            onBrokerSwitched(brokerInfo);
            orderActionBar.switchAccount(brokerInfo);
        }

        @Override
        public void onBackClick() {
            finish();
        }

        @Override
        public void onSettingClick() {
            // Dismissing the dialog re-runs refreshActionBarState, which can switch tabs if the
            // page-type setting changed.
            PlaceOrderSettingDialogKt.showPlaceOrderSettingDialog(activity, broker.brokerId, ticker, isNormalOrder, canShowDayTrade(), this::onDismiss);
        }

        private void onDismiss(DialogInterface di) {
            refreshActionBarState();
        }

    };

    @Override
    protected void initObservers() {

    }

    @Override
    protected String getPageName() {
        return "WtradePlaceorder";
    }

    @Override
    protected String getReportTag() {
        return "pageReportPending";
    }

    public boolean canSwitchAccount() {
        // The account cannot be switched in close-position or modify mode.
        return !isClosePosition && !isModify;
    }

    public boolean isModifying() {
        return isModify;
    }

    /**
     * 判断是否可以展示日内交易
     *
     * @return true 可以展示日内交易  false：不可以展示日内交易
     */
    protected boolean canShowDayTrade() {
        // Japan region and option tickers never show day trade. Otherwise it needs a normal order
        // that did not force day trade hidden.
        boolean isJpRegion = BaseApplication.instance.isJpRegion();
        if (isJpRegion) return false;
        boolean isOption = ExchangeUtils.isOption(ticker);
        if (isOption) {
            return false;
        }

        return !isModify && !forceHideDayTrade && !isClosePosition;
    }

    /**
     * 当券商切换时，在原来的基础上更新数据
     */
    private void onBrokerSwitched(AccountInfo brokerInfo) {
        super.updateAccount(brokerInfo);
        TradeEventTracker.log(this, EventType.Event,"switch broker:" + brokerInfo.brokerId);
        broker = brokerInfo;
        // The new broker id goes into the intent because the rebuilt normal fragment reads its
        // extras. A "SHORT" action is cleared when the new account does not support short selling.
        getIntent().putExtra("intent_key_broker_id", brokerInfo.brokerId);
        if (!isModify) {
            String action = getIntent().getStringExtra("intent_key_action");
            if ("SHORT".equals(action) && !brokerInfo.isSupportShortSell()) {
                getIntent().putExtra("intent_key_action", "");
            }
        }
        // Both fragments are removed, then only the current tag is rebuilt with a replace. The
        // other tab is created later on demand. If currentTag is still null, createFragment
        // returns null and nothing is added.
        removeFragment("tag_day_trade_fragment");
        removeFragment("tag_normal_trade_fragment");
        switchFragment(currentTag, true);
        TradeAccountDataManager.getInstance().selectBroker(brokerInfo.brokerId);
    }

    private void removeFragment(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            try {
                // Removal errors are only logged so the switch continues.
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void reportPageView() {
        // 清仓订单和改单页面不上报
        if (!isClosePosition && !isModify) {
            String pageName = getPageName();
            // showFilledHeader adds the ticker's symbol and id to the report, or an empty string
            // when there is no ticker.
            TalvidorReportManager.reportPageView(pageName, SuperBaseActivity.lastPageName, showFilledHeader());
        }
    }


    @Override
    public void setTradeEnabled(boolean enabled) {

    }

    @Override
    public void onNetworkChanged(int networkState) {

    }

    @Override
    public TickerBase getTicker() {
        return ticker;
    }

    @Override
    public AccountInfo getAccountInfo() {
        return broker;
    }

    @Override
    public void showOrderError(TickerQuote tickerQuote) {
        // The action bar gets the quote immediately, and settings are built with the ticker's
        // region or "" without a ticker. Caching and the fragment update are posted through
        // ThreadUtils.post.
        orderActionBar.setRealTime(tickerQuote);
        QuoteUtils.OrderSettings setting = QuoteUtils.buildOrderSettings(this, tickerQuote, ticker == null ? "" : String.valueOf(ticker.getRegionId()));
        ThreadUtils.post(() -> updateQuote(tickerQuote, setting));
    }

    private void updateQuote(TickerQuote tickerQuote, QuoteUtils.OrderSettings setting) {
        // Cached so that syncFragmentData can give a fragment the latest quote after a tab switch.
        realTimeQuote = tickerQuote;
        quoteData = setting;
        TradeOrderBaseFragment currentFragment = getCurrentFragment();
        if(currentFragment!= null) {
            currentFragment.onQuoteUpdated(tickerQuote, setting);
        }
    }

    @Override
    protected void onOrderWarning(TickerQuote realTime) {
        // The base class handles the warning first, then the current fragment gets the bid/ask
        // data.
        super.onOrderWarning(realTime);
        TradeOrderBaseFragment f = getCurrentFragment();
        if (f != null) {
            f.onBidAskUpdated(realTime);
        }
    }

    @Override
    public void onOrderEvent(AccountBalance ob) {
        // Cached before forwarding for the same tab-switch sync.
        previewResult = ob;
        TradeOrderBaseFragment currentFragment = getCurrentFragment();
        if(currentFragment!=null){
            currentFragment.onAccountUpdated(ob);
        }
        // For ARMS brokers, short selling is enabled only when the account supports it and the
        // preview also allows it. Other brokers use account support alone.
        if (TradeHelper.isArmsBroker(broker)) {
            ShortSellTipsManager.getInstance().setBrokerEnabled(broker.brokerId, broker.isSupportShortSell() && ob.canSellShort);
        } else {
            ShortSellTipsManager.getInstance().setBrokerEnabled(broker.brokerId, broker.isSupportShortSell());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static page tag is cleared so a later launch without a tag does not inherit it.
        fromPageTag = null;
        EventBus.getDefault().unregister(this);
        Tracer.stopTraces(PageKind.StockPlaceOrder.name());
    }

    @Subscribe
    public void onEvent(ViewPositionEvent event) {
        try {
            View view = event.view;
            if (view != null) {
                // The event's view is added to the tip container at the given offsets and becomes
                // its current tip. Any error is logged and ignored.
                tipContainer.addView(view);
                view.setX(event.offsetX);
                view.setY(event.offsetY);

                tipContainer.resetTips();
                tipContainer.setTipsView(view);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The visible tag is saved so that, after recreation, switchFragment and
        // getCurrentFragment find the fragments restored by the FragmentManager.
        outState.putString("key_current_tag", currentTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Read before super so currentTag is set before the base restore runs.
            currentTag = savedInstanceState.getString("key_current_tag");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**页面切换同步fragment数据*/
    public void syncFragmentData(TradeOrderBaseFragment fragment) {
        // Pushes the cached preview, quote and settings. These can be null when the sync happens
        // before the first update.
        fragment.onAccountUpdated(previewResult);
        fragment.onQuoteUpdated(realTimeQuote, quoteData);
    }

    private String showFilledHeader() {
        // Returns "" without a ticker. Otherwise symbol and ticker_id are added only when
        // non-empty.
        if (ticker == null) {
            return "";
        }
        ReportParams reportParams = ReportParams.builder();
        String symbol = ticker.getSymbol();
        if (!TextUtils.isEmpty(symbol)) {
            reportParams.addKeyMap("symbol", symbol);
        }
        String tickerId = ticker.getTickerId();
        if (!TextUtils.isEmpty(tickerId)) {
            reportParams.addKeyMap("ticker_id", tickerId);
        }
        return reportParams.create();
    }
}

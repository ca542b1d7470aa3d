/*
 * Drives the entry form for a normal order. readArguments builds one OrderFields object from the
 * launch bundle, either for an existing order being modified or for a new or closing order, and
 * loadData binds that object to the form, description and crypto hint views. Form callbacks then
 * edit the same object and rerun validity and calculation. Quotes arrive through applyOrderData
 * and balances through applyOrderBean. The CalculatorManager returns tagged results to
 * onCalculatorResult, which stores buying power and maximum quantities back into OrderFields.
 * Submitting runs a risk check, then an account-specific order builder, then a stop-loss dialog,
 * confirm dialog or day-trade callback, ending in onOrderSubmitted.
 */
package com.talvidor.library.broker.common.order.v2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.view.ViewKt;
import androidx.fragment.app.Fragment;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.tickerapi.data.BidAskAdapter;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.QuoteUtils;
import com.talvidor.commonmodule.views.ClickableColorSpan;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.ui.view.ViewExtKt;
import com.talvidor.core.ktx.viewmodel.ViewModelExtensionsKt;
import com.talvidor.core.statistics.Tracer;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.base.item.CurrencyItem;
import com.talvidor.library.base.item.TypeItem;
import com.talvidor.library.broker.common.order.guide.FractionalGuide;
import com.talvidor.library.broker.common.order.guide.FractionalInputGuide;
import com.talvidor.library.broker.common.order.normal.builder.BaseOrderBuilder;
import com.talvidor.library.broker.common.order.normal.builder.HkOrderBuilder;
import com.talvidor.library.broker.common.order.normal.builder.OrderBuilderFactory;
import com.talvidor.library.broker.common.order.normal.builder.OrderResultListener;
import com.talvidor.library.broker.common.order.normal.builder.SgOrderBuilder;
import com.talvidor.library.broker.common.order.normal.builder.TalvidorOrderBuilder;
import com.talvidor.library.broker.common.order.normal.calcul.CalculatorManager;
import com.talvidor.library.broker.common.order.openorder.ReSizeListenerLinearLayout;
import com.talvidor.library.broker.common.order.report.OrderReporter;
import com.talvidor.library.broker.common.order.setting.config.OrderSettingConfig;
import com.talvidor.library.broker.common.order.setting.config.SettingChangeListener;
import com.talvidor.library.broker.common.order.setting.config.TradeSettingBase;
import com.talvidor.library.broker.common.order.v2.NormalTradeFragment;
import com.talvidor.library.broker.common.order.v2.OrderParamsCallback;
import com.talvidor.library.broker.common.order.v2.PlaceOrderActivityV2;
import com.talvidor.library.broker.common.order.v2.combination.StopLossConfirmDialogLauncher;
import com.talvidor.library.broker.common.order.v2.manager.CryptoTradeUtils;
import com.talvidor.library.broker.common.order.v2.viewmodel.CryptoTradeViewModel;
import com.talvidor.library.broker.common.order.view.FormFieldsLayoutV2;
import com.talvidor.library.broker.common.order.view.quantity.OrderQuantityInputLayout;
import com.talvidor.library.broker.talvidor.order.daytrade.submit.DayTradeConfirmBase;
import com.talvidor.library.broker.talvidor.order.views.TalvidorStopLossProfitOrderLayout;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.entrust.activity.OrderDetailsActivityV2;
import com.talvidor.library.trade.mananger.BrokerPermissionManager;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.mananger.cache.TickerTradeCache;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.confirm.OrderConfirmDialog;
import com.talvidor.library.trade.order.common.confirm.ShareCallback;
import com.talvidor.library.trade.order.common.confirm.items.BaseOrderConfirm;
import com.talvidor.library.trade.order.common.confirm.items.OrderConfirmFactory;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.trade.order.common.views.desc.DescContentLayoutV2;
import com.talvidor.library.trade.order.common.views.input.action.shortsell.ShortSellTipsManager;
import com.talvidor.library.trade.order.talvidor.combination.details.CombinationOrderDetailsActivity;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OrderResult;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.library.tradenetwork.bean.TradePermission;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.logging.SerialIdGenerator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;

/**
 * The fragment implements the form, price-click, quote-depth, setting and scroll listener
 * interfaces, so every change made in those views comes back here and updates the single
 * orderFields instance it owns.
 */
public class NormalOrderFragment extends BaseOrderTypeFragment implements PriceClickListener, BidAskAdapter, ActivityResultListener, SettingChangeListener, FormFieldsLayoutV2.ScrollListener, FormFieldsLayoutV2.FormListener {
    /**
     * 普通交易FormFields表单布局
     */
    protected FormFieldsLayoutV2 formLayout;
    /**
     * This is the order state shared by the form, the description layout, the related-order layout
     * and the calculator. applyOrderBean replaces it with the object returned by
     * OrderTypeUtils.applyPositionMap, so code should always read the field again rather than keep
     * an earlier reference.
     */
    protected OrderFields orderFields = new OrderFields();
    /**
     * 关联单布局
     */
    protected TalvidorStopLossProfitOrderLayout relatedOrderLayout;
    /**
     * This is looked up from the broker id in readArguments. loadData, clearOrderInfo, submitOrder
     * and most helpers dereference it directly, so they rely on readArguments having found an
     * account.
     */
    protected AccountInfo accountInfo;
    /**
     * This holds the latest balance passed to applyOrderBean. It is null before the first balance
     * arrives and again after resetAfterSubmit; while it is null, triggerCalculation skips the
     * calculator except for isBroker9 accounts.
     */
    protected AccountBalance accountBalance;
    protected String orderType;
    protected String taxType;
    /**
     * This is set only on the new-order path, from the bundle. It keeps the fractional flag that
     * readArguments set, lets max buy or sell results fill the quantity, and suppresses the margin
     * tip.
     */
    protected boolean isClosePosition;
    private boolean isLegOut;
    /**
     * This is copied into orderFields.mLegOutId only when the order closes a position.
     */
    private String legOutId; // 用于字段orderFields
    /**
     * This stays false until loadData has bound the views. Until then applyOrderData only caches
     * the quote, and loadData replays that cached quote once the flag is set.
     */
    private boolean dataLoaded = false;
    /**
     * This records the order from the last failure that was not a repeat-order error. A later
     * "trade.place.order.repeat" failure uses it to build the comparison summary for the resubmit
     * dialog. onOrderSubmitted clears it.
     */
    private TradeOrder lastFailedOrder;
    /**
     * This is passed to the order builder and stamped on the confirmed TradeOrder. It is
     * regenerated after a successful new order that stays on the page, and it is replaced by the
     * server's lastSerialId when a failure carries one.
     */
    private String serialId = new SerialIdGenerator().toHexString();
    /**
     * This is the last non-null quote and its settings, kept so that loadData, resetAfterSubmit
     * and a newly inflated related-order layout can replay them.
     */
    private TickerQuote lastQuote;
    private QuoteUtils.OrderSettings lastSettings;
    private CalculatorManager calculatorManager;
    private TextView cryptoBpDesc;
    /**
     * This accumulates the JP calculator results across calls; each tag overwrites its own entry,
     * and the map is never cleared in this class.
     */
    private Map<String, String> paramsMap;
    private CryptoTradeViewModel cryptoViewModel;
    /**
     * This holds the related orders of the order being modified; it is filled from Order2.rels in
     * readArguments.
     */
    private List<Order2> relOrders;  // 修改时存储的关联订单
    /**
     * This is rebuilt on every submitOrder. orderResultListener checks it to decide between the
     * stop-loss/profit dialog and the ordinary confirm paths.
     */
    private List<TradeOrder> comboOrders;
    protected ReSizeListenerLinearLayout rootView;
    /**
     * This keeps the most recent PlaceOrderCallback referenced while the confirm flow it was
     * handed to runs.
     */
    private PlaceOrderCallback submitCallback;
    private FractionalGuide fractionalGuide;
    private DescContentLayoutV2 descContentLayout;
    /**
     * One listener instance is kept so that the same reference can be added to and later removed
     * from a view tree observer.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener paintingCallback = () -> {
        updateGuidePosition();
    };
    /**
     * This makes sure a max buy or sell result fills the quantity at most once. onActionChanged,
     * for isBroker9 LMTO orders, and onModeChanged, when switching to LMTO, set it back to false.
     */
    private boolean autoFilled = false;

    public NormalOrderFragment() {

    }
    /**
     * The caller's bundle is nested under "intent_super_data", and readArguments reads account,
     * ticker and modify data from it. The order type, tax type, currency and action-select flag
     * sit at the top level of the arguments.
     */
    public static NormalOrderFragment newInstance(Bundle data, String orderType, String taxType,String tradingCurrency, boolean isShowActionSelect) {
        NormalOrderFragment fragment = new NormalOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putBundle("intent_super_data", data);
        bundle.putString("orderType", orderType);
        // Empty tax type and currency are left out of the bundle, so readArguments reads null and
        // uses its fallbacks.
        if (!TextUtils.isEmpty(taxType)) {
            bundle.putString("taxType", taxType);
        }
        if (!TextUtils.isEmpty(tradingCurrency)) {
            bundle.putString("tradeCurrency", tradingCurrency);
        }
        bundle.putBoolean("intent_show_action_select", isShowActionSelect);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The view model is looked up with the activity as owner, so the value pushed in
     * onTimeInForceChanged goes to that activity-level instance. When the fragment is not
     * attached, the field stays null and onTimeInForceChanged skips it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null) {
            cryptoViewModel = ViewModelExtensionsKt.getViewModel(getActivity(), CryptoTradeViewModel.class);
        }
    }

    @Override
    protected void readArguments() {
        super.readArguments();

        if (getArguments() != null) {
            Bundle bundle = getArguments().getBundle("intent_super_data");
            // Without the nested bundle, or without an account for the broker id, the method stops
            // early and orderFields keeps its defaults.
            if (bundle == null) return;

            // The broker id defaults to -1 when it is absent, and the account lookup is expected
            // to find nothing for that value.
            int brokerId = bundle.getInt("intent_key_broker_id", -1);
            accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
            isLegOut = bundle.getBoolean("intent_key_is_leg_out", false);
            if(accountInfo == null){
                return;
            }
            orderFields.isNeedShowActionSelect = getArguments().getBoolean("intent_show_action_select",true);
            orderFields.isNeedOrderType = getArguments().getBoolean("intent_show_order_type_select",false);

            // The assignment inside the condition stores the modify flag on orderFields and
            // branches on it in one step.
            if (orderFields.isModify = bundle.getBoolean("intent_key_is_modify", false)) {
                Order2 order = (Order2) bundle.getSerializable("intent_key_order");
                if (order != null) {
                    orderFields.mOrderId = order.orderId;

                    orderFields.mAssetType = order.assetType;
                    orderFields.mOptionAction = order.action;
                    orderFields.mOrderType = order.orderType;
                    orderFields.mQuantity = order.totalQuantity;
                    orderFields.mLmtPrice = order.lmtPrice;
                    orderFields.mAuxPrice = order.auxPrice;
                    orderFields.mTrailingStopStep = order.trailingStopStep;
                    orderFields.mWBTrailingType = order.trailingType;
                    orderFields.mTimeInForce = order.timeInForce;
                    orderFields.mOutsideRegularTradingHour = order.outsideRegularTradingHour;
                    orderFields.isLegOut = isLegOut;

                    orderFields.ticker = order.ticker;
                    relOrders = order.rels;
                    // A modify order never trades fractional shares; checkFractionalSupport
                    // enforces the same rule again later.
                    orderFields.isSupportUsFractional = false;
                    orderFields.taxType = order.accountTaxType;
                }
            } else {
                // The assignment stores the close flag in the field and branches on it; leg-out
                // data is read only for a closing order.
                if (isClosePosition = bundle.getBoolean("intent_key_is_close_position", false)) {
                    isLegOut = bundle.getBoolean("intent_key_is_leg_out", false);
                    legOutId = bundle.getString("intent_key_leg_out_id", null);

                    orderFields.isLegOut = isLegOut;
                    orderFields.mLegOutId = legOutId;
                }
                // A closing order locks the buy/sell choice, because the action was decided by the
                // caller.
                orderFields.isEnableModifyAction = !isClosePosition;
                orderFields.ticker = (TickerBase) bundle.getSerializable("intent_key_ticker");
                String action = bundle.getString("intent_key_action");
                if (!CollectionUtils.isTextEmpty(action)) {
                    orderFields.mOptionAction = action;
                } else {
                    orderFields.mOptionAction = OrderSettingConfig.getInstance().getOrderSide();
                }
                String lmtPrice = bundle.getString("intent_key_lmt_price");
                if (!CollectionUtils.isTextEmpty(lmtPrice)) {
                    orderFields.mLmtPrice = lmtPrice;
                }
                String number = bundle.getString("intent_key_number");
                if (!CollectionUtils.isTextEmpty(number)) {
                    orderFields.mQuantity = number;
                } else if (orderFields.ticker != null) {
                    // Without a quantity in the bundle, the configured default amount is used and
                    // truncated by intValue, so for example a result of 10.7 becomes "10".
                    BigDecimal quantity = OrderSettingConfig.getInstance().calculateAmount(null, BigDecimal.ZERO);
                    if (quantity != null) {
                        orderFields.mQuantity = String.valueOf(quantity.intValue());
                    }
                }
                orderFields.mTimeInForce = OrderSettingConfig.getInstance().getTimeInForce();
                orderFields.mOutsideRegularTradingHour = OrderSettingConfig.getInstance().isQuickOrderEnabled();
                // The default asset type is computed from orderFields, so it must run after the
                // ticker has been set above.
                orderFields.mAssetType = TradeHelper.getDefaultAssetType(getContext(), brokerId, orderFields);
            }

            // The chained assignment overwrites both the field and orderFields.mOrderType with the
            // argument value, which on the modify path replaces the order type copied from Order2.
            orderFields.mOrderType = this.orderType = getArguments().getString("orderType");
            orderFields.taxType = this.taxType = getArguments().getString("taxType");
            String tradeCurrency = getArguments().getString("tradeCurrency");
            // When no currency argument was given and a ticker exists, the ticker's currency id is
            // used; otherwise the argument string is parsed.
            if (TextUtils.isEmpty(tradeCurrency) && orderFields.ticker != null) {
                orderFields.tradeCurrencyId = orderFields.ticker.getCurrencyId();
            } else {
                orderFields.tradeCurrencyId = StringUtils.parseInt(tradeCurrency);
            }
            // initOrderConfig runs only after the order type, tax type and currency are set,
            // because it reads them from orderFields.
            OrderTypeUtils.initOrderConfig(accountInfo, orderFields);
            orderFields.isNeedShowShortSell = accountInfo.isSupportShortSell();

            // A closing MKT order on a non-crypto ticker with a fractional quantity turns on
            // fractional trading. For example, "2.5" leaves a remainder of 0.5 after division by
            // 1, which sets the flag, while "3" leaves 0 and does not.
            if (isClosePosition && !ColorUtils.isCrypto(orderFields.ticker) && "MKT".equals(orderFields.mOrderType)) {
                if (TradeHelper.getRemainderBy(orderFields.mQuantity, 1).compareTo(BigDecimal.ZERO) != 0) { // 小数仓位
                    orderFields.isSupportUsFractional = true;
                }
            }
        }
    }

    @Override
    public void initViews() {
        rootView = (ReSizeListenerLinearLayout) findView(R.id.root_view);
        formLayout = (FormFieldsLayoutV2) findView(R.id.form_fields_layout);
        descContentLayout = (DescContentLayoutV2) findView(R.id.desc_content_layout);
        cryptoBpDesc = (TextView) findView(R.id.tv_crypto_bp_desc);
    }

    @Override
    public void initListeners() {
        formLayout.setListener(this);
        formLayout.setScrollViewForVisibleListener(this);
        // The two interceptors let the fragment veto a quantity step or a typed quantity before
        // the form accepts it; the form treats a true return as blocked.
        formLayout.setQuantityIncreaseInterceptor(this::interceptQuantityIncrease);
        formLayout.setQuantityLotSizeCheckInterceptor(this::interceptLotSizeCheck);
        // These four setting tags are the only ones onSettingChanged handles.
        TradeSettingBase.registerListener(21, this);
        TradeSettingBase.registerListener(6, this);
        TradeSettingBase.registerListener(11, this);
        TradeSettingBase.registerListener(24, this);
    }

    /**
     * This returns true to block an increase step. It applies only to isBroker9 accounts with an
     * LMTO order on an HK ticker. For example, with canBuyQuantity "300" and a current quantity of
     * "300", the comparison gives 0, the input is forced to 300 and a dialog explains the limit.
     */
    private boolean interceptQuantityIncrease(boolean isUp) {
        if (orderFields.ticker != null && TradeHelper.isBroker9(accountInfo)) {
            if ("LMTO".equals(orderFields.mOrderType) && ColorUtils.isHkRegion(orderFields.ticker.getRegionId()) && isUp) {
                if ("BUY".equals(orderFields.mOptionAction)) {
                    if (!TextUtils.isEmpty(orderFields.canBuyQuantity) && NumberUtils.toBigDecimal(orderFields.mQuantity).compareTo(NumberUtils.toBigDecimal(orderFields.canBuyQuantity)) >= 0) {
                        formLayout.setQuantityInputForce(orderFields.canBuyQuantity);
                        String msg;
                        // A zero maximum means nothing can be bought, so a different message is
                        // chosen than the one that shows the formatted maximum.
                        if (NumberUtils.toDouble(orderFields.canBuyQuantity).doubleValue() == 0d) {
                            msg = getString(R.string.HK_Oddlot_Buy_1001);
                        } else {
                            msg = getString(R.string.HK_Odd_Lot_Trade_1008, NumberUtils.format(orderFields.canBuyQuantity));
                        }
                        DialogHelper.showSimpleDialog(getContext(), "", msg);
                        return true;
                    }
                } else {
                    if (!TextUtils.isEmpty(orderFields.canSellQuantity) && NumberUtils.toBigDecimal(orderFields.mQuantity).compareTo(NumberUtils.toBigDecimal(orderFields.canSellQuantity)) >= 0) {
                        formLayout.setQuantityInputForce(orderFields.canSellQuantity);
                        String msg = getString(R.string.HK_Odd_Lot_Trade_1009);
                        DialogHelper.showSimpleDialog(getContext(), "", msg);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * For LMTO orders on HK tickers, the quantity may not exceed the remainder of the maximum
     * divided by getLostSize. For example, canBuyQuantity 1250 with getLostSize 500 leaves 250, so
     * an entry of 300 shows a dialog and is forced down to 250.
     */
    private boolean interceptLotSizeCheck(String value) {
        if (orderFields.ticker != null && (TradeHelper.isBroker9(accountInfo) || TradeHelper.isSingaporeBroker(accountInfo))) {
            if ("LMTO".equals(orderFields.mOrderType) && ColorUtils.isHkRegion(orderFields.ticker.getRegionId())) {
                BigDecimal lostSize = NumberUtils.toBigDecimal(Integer.valueOf(orderFields.getLostSize()));
                // A zero getLostSize returns before divideAndRemainder, which would otherwise
                // throw on division by zero.
                if (BigDecimal.ZERO.compareTo(lostSize) == 0) {
                    return false;
                }

                if ("BUY".equals(orderFields.mOptionAction)) {
                    BigDecimal[] bigDecimals = NumberUtils.toBigDecimal(orderFields.canBuyQuantity).divideAndRemainder(lostSize);
                    if (NumberUtils.toBigDecimal(orderFields.mQuantity).compareTo(bigDecimals[1]) > 0) {
                        String msg;
                        if (NumberUtils.toDouble(orderFields.canBuyQuantity).doubleValue() == 0d) {
                            msg = getString(R.string.HK_Oddlot_Buy_1001);
                        } else {
                            msg = getString(R.string.HK_Odd_Lot_Trade_1008, NumberUtils.format(orderFields.canBuyQuantity));
                        }
                        DialogHelper.showSimpleDialog(getContext(), "", msg);
                        // setScale with DOWN drops the decimal places of the remainder, so 250.00
                        // is written back as "250".
                        formLayout.setQuantityInputForce(bigDecimals[1].setScale(0, RoundingMode.DOWN).toString());
                        return true;
                    }
                } else {
                    BigDecimal[] bigDecimals = NumberUtils.toBigDecimal(orderFields.canSellQuantity).divideAndRemainder(lostSize);
                    if (NumberUtils.toBigDecimal(orderFields.mQuantity).compareTo(bigDecimals[1]) > 0) {
                        String msg = getString(R.string.HK_Odd_Lot_Trade_1009);
                        DialogHelper.showSimpleDialog(getContext(), "", msg);
                        formLayout.setQuantityInputForce(bigDecimals[1].setScale(0, RoundingMode.DOWN).toString());
                        return true;
                    }
                }
            }

            // For CN-region sells, the input is blocked without a dialog whenever canSellQuantity
            // is not a whole multiple of getLostSize, whatever the order type.
            if (ColorUtils.isCnRegion(orderFields.ticker.getRegionId()) && "SELL".equals(orderFields.mOptionAction)) {
                BigDecimal sellRemain = TradeHelper.getRemainderBy(orderFields.canSellQuantity, orderFields.getLostSize());
                if (BigDecimal.ZERO.compareTo(sellRemain) != 0) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void loadData() {
        descContentLayout.bindOrder(accountInfo.brokerId, orderFields);
        updateCryptoDesc();
        onPageFlag(isParentValid());
        updateOrderBean();
        formLayout.initData(orderFields);
        formLayout.setSlideBarLabel(getSlideLabel());
        checkFractionalSupport();

        // Every size change of the root layout calls reportBootEvent, which stops the boot trace.
        rootView.setSizeChangeListener((w, h, oldw, oldh) -> reportBootEvent());
        dataLoaded = true;
        applyOrderData(lastQuote, lastSettings);
    }

    /**
     * Building the attributes is wrapped in try so that stopTraces runs even if an attribute read
     * throws.
     */
    protected void reportBootEvent() {
        try {
            HashMap<String, String> attr = new HashMap<>();
            attr.put("orderType", orderFields.mOrderType);
            attr.put("isPad", String.valueOf(BaseApplication.instance.isCnLegacy()));
            attr.put("brokerId", String.valueOf(accountInfo.brokerId));
            Tracer.putAttributes("normal_order_boot", attr);
        } catch (Exception e) {
            // ignore
        }
        Tracer.stopTraces("normal_order_boot");
    }

    /**
     * 根据美股开户配置，显示/隐藏表单的“按美元购买”
     */
    protected void checkFractionalSupport() {
        if (orderFields.isModify) {
            orderFields.isSupportUsFractional = false;
            return;
        }

        // This keeps the fractional flag that readArguments set for a non-whole market close; the
        // permission check below would otherwise reset it to false.
        if (isClosePosition && orderFields.isSupportUsFractional) { // 保留外部显式打开美股碎股交易的配置
            return;
        }

        if (!accountInfo.isOpenUsFrac()) {
            orderFields.isSupportUsFractional = false;
            return;
        }

        // The flag and the form are reset before the asynchronous load, so a true value left from
        // an earlier ticker does not stay visible while permissions load or after they fail.
        orderFields.isSupportUsFractional = false;
        formLayout.setFractionalConfig(false, null, orderFields.getTradeCurrencyId());
        if (orderFields.ticker == null) {
            return;
        }

        BrokerPermissionManager.getInstance().loadPermissions(getContext(), orderFields.ticker.getTickerId(), false, new BrokerPermissionManager.PermissionCallback() {
            @Override
            public void onPermissionsLoaded(TickerTradeCache cache) {
                if (cache == null || !cache.enableTrade) {
                    return;
                }
                if (CollectionUtils.isEmpty(cache.brokerEnableTrades)) {
                    return;
                }

                for (TradePermission tradePermission : cache.brokerEnableTrades) {
                    // The first permission entry for this account's broker with canFract turns
                    // fractional on and pushes the config to the form; the loop stops there.
                    if (accountInfo.brokerId == tradePermission.brokerId && tradePermission.canFract) {
                        orderFields.isSupportUsFractional = true;
                        formLayout.setFractionalConfig(orderFields.isUsFractionalOrder(), orderFields.fractionalConfig, orderFields.getTradeCurrencyId());
                        break;
                    }
                }
            }

            @Override
            public void onLoadFailed(String msg) {

            }
        });
    }

    /**
     * 更新Crypto产品描述文本
     */
    private void updateCryptoDesc() {
        if (ColorUtils.isCrypto(orderFields.ticker) && getActivity() != null) {
            cryptoBpDesc.setVisibility(View.VISIBLE);
            String text1 = getString(R.string.JY_Crypto_Trade_1123);
            String text2 = getString(R.string.JY_Crypto_Trade_1124) + ">";
            SpannableString spannableString = new SpannableString(text1 + text2);
            // The span covers the text from the end of text1 to the end of the combined string, so
            // only text2 and its ">" react to taps.
            spannableString.setSpan(new ClickableColorSpan(getContext()) {
                @Override
                public void onClick(View view) {
                    String cryptoBPUrl;
                    if (DeviceUtils.isChinese()) {
                        cryptoBPUrl = HelpFaqUrl.Crypto_BP_Desc_CN.toUrl(false);
                    } else {
                        cryptoBPUrl = HelpFaqUrl.Crypto_BP_Desc_EN.toUrl(false);
                    }

                    JumpRouter.jump(NormalOrderFragment.this.getActivity(), ActionCollection.webUrl(cryptoBPUrl, ""));
                }
            }, text1.length(), text1.length() + text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            cryptoBpDesc.setText(spannableString);
            // LinkMovementMethod is needed for a ClickableSpan inside a TextView to receive
            // clicks.
            cryptoBpDesc.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            cryptoBpDesc.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_place_order_normal_layout_v2;
    }

    @Override
    public void refreshOrderAction() {
        super.refreshOrderAction();

        SpannableStringBuilder tipText;
        if (orderFields.ticker != null
                && ShortSellTipsManager.getInstance().canShortSell(orderFields.mOptionAction, orderFields.ticker.getTickerId(), accountInfo.brokerId)) {
            tipText = ShortSellTipsManager.getInstance().buildTipText(getContext(), orderFields.ticker.getTickerId(), accountInfo.brokerId);
        } else {
            tipText = null;
        }

        notifyParent(orderFields.mOptionAction, !formLayout.isInputInvalid(orderFields), tipText);
    }

    @Override
    protected void applyOrderData(TickerQuote ticker, QuoteUtils.OrderSettings settings) {
        if (ticker == null) {
            return;
        }

        long startMs = System.currentTimeMillis();
        lastQuote = ticker;
        lastSettings = settings;
        if (!dataLoaded) {
            return;
        }
        String price;
        // When the settings ask for the pre/post price, getpPrice is used instead of the regular
        // price.
        if (settings != null && settings.usePrePostPrice) {
            price = ticker.getpPrice();
        } else {
            price = ticker.getPrice();
        }

        boolean priceChanged = false;
        // The market price changes only for a non-empty value that differs from the stored one.
        // For example, "10.5" followed by a quote of "10.6" updates it and sets priceChanged,
        // while an empty quote price keeps "10.5".
        if (!TextUtils.isEmpty(price) && !TextUtils.equals(orderFields.mMarketPrice, price)) {
            orderFields.mMarketPrice = price;
            priceChanged = true;
            descContentLayout.updateOrderDetails(orderFields);
        }

        if (ColorUtils.isCrypto(orderFields.ticker)) {
            List askList = ticker.getAskList();
            if (!CollectionUtils.isEmpty(askList)) {
                // The list is raw, so the first entry is cast to DepthLevel; index 0 is taken as
                // the best ask, and below as the best bid.
                TickerQuote.DepthLevel data = (TickerQuote.DepthLevel) askList.get(0);
                if (data != null && !TextUtils.isEmpty(data.getPrice())) {
                    orderFields.mCryptoAskPrice = data.getPrice();
                }
            }

            List bidList = ticker.getBidList();
            if (!CollectionUtils.isEmpty(bidList)) {
                TickerQuote.DepthLevel data = (TickerQuote.DepthLevel) bidList.get(0);
                if (data != null && !TextUtils.isEmpty(data.getPrice())) {
                    orderFields.mCryptoBidPrice = data.getPrice();
                }
            }
        }
        formLayout.setPriceData(orderFields, ticker, settings);

        Logger2.debug("NormalOrderFragment", "updateTickerRealTime:" + (System.currentTimeMillis() - startMs));

        if (this.isRelatedOrderEnabled()) {
            this.relatedOrderLayout.onQuoteUpdate(ticker, settings);
            Logger2.debug("NormalOrderFragment", "mTalvidorRelatedOrderLayout:" + (System.currentTimeMillis() - startMs));
        }
        // Only AUO, MKT and STP TRAIL orders recalculate on a market price change; limit- and
        // stop-priced types recalculate in onLimitPriceChanged and onStopPriceChanged instead.
        if (priceChanged && ("AUO".equals(orderFields.mOrderType) || "MKT".equals(orderFields.mOrderType) || "STP TRAIL".equals(orderFields.mOrderType))) {
            triggerCalculation();
            Logger2.debug("NormalOrderFragment", "calculFullPosition:" + (System.currentTimeMillis() - startMs));
        }

    }

    /**
     * 关联单开启
     */
    private boolean isRelatedOrderEnabled() {
        return (TradeHelper.isArmsBroker(accountInfo) || TradeHelper.isSingaporeBroker(accountInfo) || TradeHelper.isBroker9(accountInfo)) && this.relatedOrderLayout != null;
    }

    @Override
    public void applyOrderBean(AccountBalance accountInfo) {
        Logger2.debug("fieldsObj", "STEP 00 --> addCalculateTask，updateOrderAccountInfo");

        this.accountBalance = accountInfo;
        // This must be read before applyPositionMap replaces orderFields, so it reflects whether the
        // server lot size was still unknown before this balance arrived.
        boolean cnAccountGot = orderFields.ticker != null && ColorUtils.isHkRegion(orderFields.ticker.getRegionId()) && orderFields.getServerLostSize() == null;
        // The returned object replaces orderFields; every later call in this method works on the
        // new object.
        orderFields = OrderTypeUtils.applyPositionMap(accountInfo, orderFields);
        if(isRelatedOrderEnabled()){
            this.relatedOrderLayout.updatePriceUnits();
        }

        formLayout.updateCurrency(orderFields);
        descContentLayout.updateAccount(accountInfo, orderFields);
        // For isBroker9 accounts, a balance triggers recalculation only when an HK ticker still
        // had no server value before this call; other accounts recalculate on every balance.
        if(cnAccountGot || !TradeHelper.isBroker9(this.accountInfo)){
            triggerCalculation();
        }
    }

    /**
     * This picks the slider label from the action. SHORT adds a full-width colon for Chinese
     * devices and an ASCII colon otherwise. BUY on a non-arms, non-crypto order in CASH quantity
     * mode gets its own label. Without an activity it returns an empty string, because getString
     * needs a context.
     */
    private String getSlideLabel() {
        if (getActivity() == null) {
            return "";
        }

        String labelText = getString(R.string.JY_XD_Quick_Trade_1162);
        if ("SELL".equals(orderFields.mOptionAction)) {
            labelText = getString(R.string.JY_XD_Quick_Trade_1162);
        } else if ("SHORT".equals(orderFields.mOptionAction)) {
            if (DeviceUtils.isChinese()) {
                labelText = getString(R.string.Buy_Power_Dtl_1025) + "：";
            } else {
                labelText = getString(R.string.Buy_Power_Dtl_1025) + ":";
            }
        } else if ("BUY".equals(orderFields.mOptionAction)) {
            if (!TradeHelper.isArmsBroker(accountInfo) && !ColorUtils.isCrypto(orderFields.ticker) &&
                    "CASH".equals(orderFields.mQuantityType)) {
                labelText = getString(R.string.EDDA_Deposit_Dtl_1019);
            } else {
                labelText = getString(R.string.JY_XD_Quick_Trade_1161);
            }
        } else {
            labelText = getString(R.string.JY_XD_12_1001);
        }

        return labelText;
    }


    /**
     * 清除订单部分信息
     */
    @Override
    public void clearOrderInfo(TickerBase tickerBase) {
        super.clearOrderInfo(tickerBase);
        orderFields.ticker = tickerBase;
        orderFields.mMarketPrice = "";
        orderFields.mAssetType = TradeHelper.getDefaultAssetType(getActivity(), accountInfo.brokerId, orderFields);
        orderFields.mPositionMap = null;
        orderFields.isEnableModifyAction = true;

        OrderTypeUtils.initOrderConfig(accountInfo, orderFields);
        formLayout.updateTicker(orderFields);
        formLayout.reset();
        descContentLayout.bindOrder(accountInfo.brokerId, orderFields);
        checkFractionalSupport();
        updateCryptoDesc();
        if (this.relatedOrderLayout != null) {
            this.relatedOrderLayout.reset();
        }
    }

    @Override
    public void onPageFlag(boolean active) {
        super.onPageFlag(active);

        formLayout.enableFullStyle(active);
        if (relatedOrderLayout != null) {
            relatedOrderLayout.setFullStyle(active);
        }
    }

    @Override
    public void onResult(int i, int i1, Intent intent) {

    }

    @Override
    public void onActionChanged(String action) {
        orderFields.mOptionAction = action;
        formLayout.refreshOnAction(orderFields);
        descContentLayout.refresh(orderFields);
        if (isRelatedOrderEnabled()) {
            relatedOrderLayout.onOrderChanged(orderFields);
        }
        if (TradeHelper.isBroker9(accountInfo) && "LMTO".equals(orderFields.mOrderType)) {
            formLayout.setQuantityInputForce("");
            autoFilled = false;
        }
        triggerCalculation();
        updateOrderBean();
        formLayout.setSlideBarLabel(getSlideLabel());
    }

    @Override
    public void onTimeInForceChanged(String timeInForce) {
        orderFields.mTimeInForce = timeInForce;
        if (cryptoViewModel != null) {
            cryptoViewModel.getTimeInForce().setValue(timeInForce);
        }
    }

    @Override
    public void onModeChanged(String orderType) {
        String updatedOrderType = orderType;
        boolean relatedSelected = false;
        if (TextUtils.equals(updatedOrderType, "STOP_LOSS_PROFIT") || TextUtils.equals(updatedOrderType, "STOP_LOSS_PROFIT_SELECT")) {
            relatedSelected = true;
            orderFields.isSupportUsFractional = false;
            if (TextUtils.equals(updatedOrderType, "STOP_LOSS_PROFIT_SELECT")) {
                updatedOrderType = "MKT";
            } else {
                updatedOrderType = "LMT";
            }
        } else {
            this.checkFractionalSupport();
        }
        // This is computed before mOrderType is overwritten. It is true when moving into or out of
        // LMTO: LMT to LMTO clears the quantity, while LMTO to LMTO does not.
        boolean clearQuantity = ("LMTO".equals(orderFields.mOrderType) || "LMTO".equals(updatedOrderType)) && !TextUtils.equals(orderFields.mOrderType, updatedOrderType);
        orderFields.mOrderType = updatedOrderType;
        updateExtHourSupport(updatedOrderType, relatedSelected);
        formLayout.refreshForOrder(orderFields);
        descContentLayout.updateQuantity(orderFields);

        // The related layout is inflated on the first related-mode selection. If
        // canShowRelatedOrder refuses, the field stays null and the visibility call is skipped.
        if (relatedSelected && relatedOrderLayout == null) {
            inflateRelatedOrderLayout();
        }
        if (relatedOrderLayout != null) {
            relatedOrderLayout.setVisible(relatedSelected);
        }
        updateOrderBean();

        // The quantity is cleared after updateOrderBean, so the parent's validity reflects the old
        // quantity until the cleared input reports back through onQuantityInputChanged.
        if (clearQuantity) {
            formLayout.setQuantityInputForce("");
        }

        if ("LMTO".equals(updatedOrderType)) {
            autoFilled = false;
        }

        triggerCalculation();
    }

    /**
     * For arms-broker accounts, extended hours are turned off while a related-order mode is
     * selected; other brokers follow the account's supportOutsideRth regardless.
     */
    protected void updateExtHourSupport(String orderType, boolean onlyRelOrder) {
        if (TradeHelper.isArmsBroker(accountInfo)) {
            orderFields.isSupportExtHour = !onlyRelOrder && accountInfo.supportOutsideRth;
        } else {
            orderFields.isSupportExtHour = accountInfo.supportOutsideRth;
        }
    }

    @Override
    public void onQuantityInputChanged(String quantity, String quantityType) {
        orderFields.mInputQuantity = quantity;
        // 日元账户，按金额交易，Amount换算为股数
        if (214 == orderFields.getTradeCurrencyId().intValue() && "CASH".equals(quantityType)) {
            // An amount in currency 214 is converted to shares with usdToJpyRate, rounding down.
            // For example, 10000 with a rate of 150 gives 66. A missing or non-positive rate
            // leaves the quantity null.
            if (NumberUtils.toBigDecimal(orderFields.usdToJpyRate).compareTo(BigDecimal.ZERO) > 0) {
                orderFields.mQuantity = NumberUtils.toBigDecimal(quantity).divide(NumberUtils.toBigDecimal(orderFields.usdToJpyRate), 0, RoundingMode.DOWN).toPlainString();
            } else {
                orderFields.mQuantity = null;
            }
        } else {
            orderFields.mQuantity = quantity;
        }
        orderFields.mQuantityType = quantityType;
        descContentLayout.updateOrderExtras(orderFields);
        if (this.isRelatedOrderEnabled()) {
            this.relatedOrderLayout.refreshEstimates();
        }
        formLayout.setSlideBarLabel(getSlideLabel());
        updateOrderBean();
        triggerCalculation();
    }

    @Override
    public void onLimitPriceChanged(String price) {
        orderFields.mLmtPrice = price;
        descContentLayout.updateLimitDetails(orderFields);
        if (this.isRelatedOrderEnabled()) {
            this.relatedOrderLayout.onLimitOrderTypeChanged(orderFields);
        }
        updateOrderBean();

        if ("ALO".equals(orderFields.mOrderType) || "ELO".equals(orderFields.mOrderType) || "LMTO".equals(orderFields.mOrderType) || "LMT".equals(orderFields.mOrderType) || "STP LMT".equals(orderFields.mOrderType)) {
            triggerCalculation();
            formLayout.setQuantityMaxText(price);
        }
    }

    @Override
    public void onStopPriceChanged(String price) {
        orderFields.mAuxPrice = price;
        descContentLayout.updateStopDetails(orderFields);
        if (this.isRelatedOrderEnabled()) {
            this.relatedOrderLayout.onStopOrderTypeChanged(orderFields);
        }
        updateOrderBean();

        if ("STP".equals(orderFields.mOrderType)) {
            triggerCalculation();
            formLayout.setQuantityMaxText(price);
        }
    }

    @Override
    public void onTrailingStepChanged(String trailingStopStep, String WBTrailingType) {
        orderFields.mTrailingStopStep = trailingStopStep;
        orderFields.mWBTrailingType = WBTrailingType;
        updateOrderBean();
    }

    /**
     * 时段单变更
     */
    @Override
    public void onInputFlagChanged(boolean isOutsideRegularTradingHour) {
        // Only the stored flag is updated here; nothing is recalculated and no view is refreshed.
        orderFields.mOutsideRegularTradingHour = isOutsideRegularTradingHour;
    }

    /**
     * 到底部按钮下单
     */
    @Override
    public void refreshUi() {
        if (!this.formLayout.checkInputValid(this.orderFields)) {
            return;
        }
        if (this.isRelatedOrderEnabled() && this.relatedOrderLayout != null && this.relatedOrderLayout.isShown()) {
            if (!this.relatedOrderLayout.validate()) {
                return;
            }
        }

        CryptoTradeUtils.checkOrderRisk(
                getChildFragmentManager(),
                accountInfo,
                orderFields,
                orderFields.mMarketPrice,
                this::onRiskConfirmed
        );
    }

    /**
     * 下单方法
     */
    private Unit onRiskConfirmed() {
        submitOrder();
        return null;
    }

    /**
     * This builds the order and sends it to a broker-specific builder. It sets isShortSupport,
     * collects combo orders from a visible related layout, and creates the builder from the
     * account and serialId; when no builder exists, it only logs and stops. The result arrives in
     * orderResultListener.
     */
    private void submitOrder() {
        orderFields.isShortSupport = TradeHelper.isArmsBroker(accountInfo) && !TradeHelper.isIraBroker(accountInfo);
        comboOrders = new ArrayList<>();
        if (this.isRelatedOrderEnabled() && this.relatedOrderLayout != null && this.relatedOrderLayout.isShown()) {
            comboOrders.addAll(this.relatedOrderLayout.buildOrders(orderFields));
        }
        BaseOrderBuilder orderBuilder = OrderBuilderFactory.createOrderBuilder(accountInfo, serialId);
        if (orderBuilder == null) {
            Logger2.error("NormalOrderFragment", "orderPreSubmitter is null");
            return;
        }

        OrderReporter.getInstance().startTickerOrder(Integer.valueOf(accountInfo.brokerId), orderFields.ticker);
        // Extra checks are on unless option 132 is enabled; combo orders always turn them on again
        // below.
        orderBuilder.setExtraChecksEnabled(!OrderSettingConfig.getInstance().isOption132Enabled());
        if (!CollectionUtils.isEmpty(comboOrders)) {
            // Each of the three builder kinds receives the combo orders; any other builder kind is
            // executed without them.
            if (orderBuilder instanceof TalvidorOrderBuilder) {
                ((TalvidorOrderBuilder) orderBuilder).setSelectedItems(comboOrders);
            } else if (orderBuilder instanceof SgOrderBuilder) {
                ((SgOrderBuilder) orderBuilder).setSelectedItems(comboOrders);
            } else if (orderBuilder instanceof HkOrderBuilder) {
                ((HkOrderBuilder) orderBuilder).setSelectedItems(comboOrders);
            }
            orderBuilder.setExtraChecksEnabled(true);
        }

        orderBuilder.execute(getContext(), orderFields, orderResultListener);
    }

    /**
     * This listener handles the three possible outcomes of a builder run: a confirmation is
     * required, a direct result arrived, or an error occurred.
     */
    private final OrderResultListener orderResultListener = new OrderResultListener() {
        @Override
        public void onConfirmRequired(TradeOrder tradeOrder, boolean dayTrade) {
            if (getActivity() == null) {
                return;
            }

            // The cash buying power from the last calculation is copied onto the order so the
            // confirm flow can show it.
            tradeOrder.cashBuyingPower = (orderFields != null) ? orderFields.cashBuyingPower : null;
            if (!CollectionUtils.isEmpty(comboOrders)) {
                TradeOrder stopLossOrder = null;
                TradeOrder stopProfitOrder = null;
                if (!CollectionUtils.isEmpty(comboOrders)) {
                    // Combo orders are matched by comboType; if a type appears twice, the later
                    // order wins, and other types are ignored.
                    for (TradeOrder order : comboOrders) {
                        if ("STOP_LOSS".equals(order.comboType)) {
                            stopLossOrder = order;
                        } else if ("STOP_PROFIT".equals(order.comboType)) {
                            stopProfitOrder = order;
                        }
                    }
                }
                StopLossConfirmDialogLauncher.newInstance(accountInfo, orderFields, stopProfitOrder, stopLossOrder)
                        .setOnConfirm(this::openCombinationDetails)
                        .show(getChildFragmentManager());
                LoadingDialogManager.hideLoading();
            } else if (OrderSettingConfig.getInstance().isOption132Enabled()) {
                LoadingDialogManager.hideLoading();
                showConfirmDialog(accountInfo, orderFields, tradeOrder);
            } else {
                // The page serialId is stamped on the order before confirmation, so a resubmit
                // after a repeat error reuses the id current at that time.
                tradeOrder.serialId = serialId;
                BaseOrderConfirm orderConfirm = new OrderConfirmFactory().createConfirm(tradeOrder, accountInfo);
                submitCallback = new PlaceOrderCallback(tradeOrder);
                orderConfirm.setCallback(submitCallback);
                orderConfirm.submitOrder(getContext(), dayTrade);
            }
        }

        private void openCombinationDetails(String orderId) {
            CombinationOrderDetailsActivity.start(getContext(), accountInfo, orderId);
        }

        @Override
        public void onOrderResult(TradeOrder tradeOrder, OrderResult orderResult) {
            BaseOrderConfirm.submitOrderSuccess(null, true, orderResult);
            submitCallback = new PlaceOrderCallback(tradeOrder);
            submitCallback.onOrderSuccess(orderResult);
        }

        @Override
        public void onError(String errorMessage) {
            LoadingDialogManager.hideLoading();
        }
    };

    /**
     * Confirming runs submitOrder again. onOrderFailed updates serialId right after showing this
     * dialog when the server returns a lastSerialId, so the resubmit uses that id.
     */
    private void showRepeatOrderDialog(String summary) {
        DialogHelper.showActivityDialog(getActivity(), "", summary, getString(R.string.JY_XD_12_1050), getString(R.string.JY_XD_12_1049), new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                submitOrder();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Subclasses can override this to change the dialog; the width comes from
     * getConfirmDialogWidth.
     */
    protected OrderConfirmDialog createConfirmDialog(AccountInfo account, OrderFields fields, TradeOrder order) {
        return OrderConfirmDialog.newInstance(account, fields, order, getConfirmDialogWidth());
    }

    /**
     * 横屏下弹窗宽度
     */
    private int getConfirmDialogWidth() {
        try {
            if (BaseApplication.instance.isCnLegacy() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.pad_land_page_width);
            } else {// 默认match_parent
                return -1;
            }
        } catch (Exception ignored) {
        }

        return -1;
    }

    /**
     * In the option-132 path, the share callback is the only link from this dialog to
     * onOrderSubmitted, and it passes the captured image and the order details.
     */
    private void showConfirmDialog(AccountInfo account, OrderFields fields, TradeOrder tradeOrder) {
        createConfirmDialog(account, fields, tradeOrder).setShareCallback(new ShareCallback() {
            @Override
            public void onShare(Bitmap bm, String orderAction, String orderTicker, String orderQty, String orderId) {
                onOrderSubmitted(bm, orderAction, orderTicker, orderQty, orderId);
            }
        }).show(getChildFragmentManager());
    }

    /**
     * This handles success. A modify order closes the activity. Otherwise the order details page
     * opens and the activity closes, unless a subclass disables that; in that case the page shows
     * a toast, forwards the share image, resets and takes a fresh serialId. The ticker-source
     * report is skipped when details were opened.
     */
    protected void onOrderSubmitted(Bitmap bitmap, String orderAction, String orderTicker, String orderQty, String orderId) {
        this.lastFailedOrder = null;
        if (getActivity() == null) {
            return;
        }

        getActivity().setResult(Activity.RESULT_OK);
        // The extra purchase report is sent only when the page was opened from the deposit guide
        // and a BUY order returned a non-empty id.
        if (PlaceOrderActivityV2.fromPageTag != null && PlaceOrderActivityV2.fromPageTag.equals("DepositGuidePageTag")
                && !TextUtils.isEmpty(orderId) && "BUY".equals(orderAction)) {
            TalvidorReportManager.reportPageFull("WtradePlaceorder", PlaceOrderActivityV2.sourceTag, "buy", ReportParams.from("order_id", String.valueOf(orderId)), 2020);
        }
        if (orderFields.isModify) {
            getActivity().finish();
        } else {
            if (shouldOpenDetailsAfterSubmit()) {
                OrderDetailsActivityV2.startFull(getActivity(), this.accountInfo, orderId, orderFields.mAssetType, orderAction, false, true);
                getActivity().finish();
                return;
            } else {
                ToastHelper.showToast(R.string.Margin_Status_Rqst_1012);
                forwardShareImage(bitmap, orderAction, orderTicker, orderQty);
                resetAfterSubmit();
                // A new serial id makes the next order placed from this page a separate
                // submission.
                serialId = new SerialIdGenerator().toHexString();
            }
        }

        if (orderFields.ticker == null) {
            return;
        }
        try {
            TalvidorReportManager.reportTickerSource(orderFields.ticker.getTickerId(), 10093, ((TickerBase) orderFields.ticker).source, "" + orderId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clearing the balance makes calculations wait for a new balance, except for isBroker9
     * accounts. Replaying lastQuote refills the market price after the form reset.
     */
    private void resetAfterSubmit() {
        accountBalance = null;
        formLayout.reset();
        applyOrderData(lastQuote, lastSettings);
    }


    @Override
    public void updateOrderBean() {
        updateMarginTips();
        boolean valid = !formLayout.isInputInvalid(orderFields);
        if (this.relatedOrderLayout != null && this.relatedOrderLayout.getVisibility() == View.VISIBLE) {
            valid = valid && this.relatedOrderLayout.isPriceFilled();
        }

        TickerBase ticker = orderFields.ticker;
        if (ticker == null) {
            return;
        }

        SpannableStringBuilder tipText;
        // This uses orderFields.brokerId, while refreshOrderAction passes accountInfo.brokerId.
        if (ShortSellTipsManager.getInstance().canShortSell(orderFields.mOptionAction, ticker.getTickerId(), orderFields.brokerId)) {
            tipText = ShortSellTipsManager.getInstance().buildTipText(getContext(), ticker.getTickerId(), orderFields.brokerId);
        } else {
            tipText = null;
        }
        notifyParent(orderFields.mOptionAction, valid, tipText);
    }

    /**
     * This runs on every global layout of the quantity view. Once the guide is gone or hidden, it
     * removes itself; otherwise it keeps the guide's shadow 1dp above the quantity layout's screen
     * position.
     */
    private void updateGuidePosition() {
        OrderQuantityInputLayout quantityLayout = formLayout.getQuantityInputLayout();
        if (quantityLayout == null) {
            return;
        }

        if (fractionalGuide == null || !fractionalGuide.isShowing()) {
            detachLayoutListener(quantityLayout);
            return;
        }

        fractionalGuide.setShadowHeight(ViewExtKt.getScreenLocation(quantityLayout).y - DisplayKt.dpToPx(1));
    }

    private void detachLayoutListener(View view) {
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.removeOnGlobalLayoutListener(paintingCallback);
    }

    /**
     * The guide is shown only after the quantity view has been laid out, so its screen position is
     * known, and only while the fragment is resumed.
     */
    @Override
    public void onTextChanged(String label, String message) {
        View view = formLayout.getQuantityInputLayout();
        if (view == null) {
            return;
        }

        if (isResumed()) {
            ViewKt.doOnLayout(view, anchorView -> showGuideAt(label, message, view, anchorView));
        }
    }

    /**
     * This does nothing while a guide is already showing. The resumed state is checked again
     * because the layout callback can run after the fragment pauses. The layout listener is added
     * even when no guide was created; updateGuidePosition then removes it on the next layout.
     */
    private Unit showGuideAt(String label, String message, View parent, View anchorView) {
        if (fractionalGuide != null && fractionalGuide.isShowing()) {
            return null;
        }
        onScrollFinished();
        if (isResumed()) {
            // The guide is anchored 1dp above the anchor's screen y with a 46dp band; its dismiss
            // action removes the tracking listener from the same view it was added to.
            fractionalGuide = FractionalInputGuide.Launcher.show(
                    label,
                    message,
                    anchorView,
                    ViewExtKt.getScreenLocation(anchorView).y - DisplayKt.dpToPx(1),
                    DisplayKt.dpToPx(46),
                    buildGuideClickAreas(),
                    () -> {
                        detachGuideLayoutListener(parent);
                    }
            );
        }

        // 持续跟踪
        ViewTreeObserver observer2 = parent.getViewTreeObserver();
        observer2.addOnGlobalLayoutListener(paintingCallback);
        return null;
    }

    private void detachGuideLayoutListener(View view) {
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.removeOnGlobalLayoutListener(paintingCallback);
    }

    /**
     * The tap areas are measured from the screen's right edge inside the 46dp band. With a 1080px
     * screen at density 3: increase covers 948–1044px, reduce 852–948px, and the area from 480px
     * to 852px hides the keyboard. A quantity-type toggle area is added only when that view
     * exists.
     */
    private List<Pair<RectF, View.OnClickListener>> buildGuideClickAreas() {
        OrderQuantityInputLayout inputLayout = formLayout.getQuantityInputLayout();
        List<Pair<RectF, View.OnClickListener>> result = new ArrayList<>();

        result.add(new Pair<>(new RectF(DisplayKt.screenWidth() - DisplayKt.dpToPx(44), 0, DisplayKt.screenWidth() - DisplayKt.dpToPx(12), DisplayKt.dpToPx(46)), view -> {
            inputLayout.onIncrease();
        }));

        result.add(new Pair<>(new RectF(DisplayKt.screenWidth() - DisplayKt.dpToPx(76), 0, DisplayKt.screenWidth() - DisplayKt.dpToPx(44), DisplayKt.dpToPx(46)), view -> {
            inputLayout.onReduce();
        }));

        result.add(new Pair<>(new RectF(DisplayKt.dpToPx(160), 0, DisplayKt.screenWidth() - DisplayKt.dpToPx(76), DisplayKt.dpToPx(46)), view -> {
            inputLayout.hideKeyboard();
        }));

        // 切换按钮
        View changeTypeView = inputLayout.getChangeTypeView();
        if (changeTypeView != null) {
            result.add(new Pair<>(new RectF(changeTypeView.getLeft(), 0, changeTypeView.getRight(), DisplayKt.dpToPx(46)), view -> {
                inputLayout.setQtyType();
            }));
        }
        return result;
    }

    /**
     * The reference is dropped after registerWithModel, so showGuideAt may show a guide again
     * later.
     */
    public void dismissGuide() {
        if (fractionalGuide != null) {
            fractionalGuide.registerWithModel();
        }
        fractionalGuide = null;
    }

    @Override
    public void onDestroyView() {
        OrderQuantityInputLayout quantityLayout = formLayout.getQuantityInputLayout();
        if (quantityLayout != null) {
            detachLayoutListener(quantityLayout);
        }

        super.onDestroyView();
    }

    @Override
    public void onCleared() {
        formLayout.getQuantityInputLayout().setCashType();
    }

    /**
     * A related order is never offered when modifying an order or for crypto tickers, and only for
     * the three broker checks.
     */
    private boolean canShowRelatedOrder() {
        return (TradeHelper.isArmsBroker(accountInfo) || TradeHelper.isBroker9(accountInfo) || TradeHelper.isSingaporeBroker(accountInfo))
                && !orderFields.isModify && !ColorUtils.isCrypto(orderFields.ticker);
    }

    /**
     * The ViewStub is inflated once. The callback reads lastQuote and the orderFields field on
     * every call, so it sees the object that applyOrderBean put in place. A related-only
     * visibility turns extended hours off. The cached quote is applied before bindOrder.
     */
    private void inflateRelatedOrderLayout() {
        if (relatedOrderLayout == null && canShowRelatedOrder()) {
            ViewStub viewStub = (ViewStub) findView(R.id.talvidor_related_order_view_stub);
            if (viewStub != null) {
                relatedOrderLayout = (TalvidorStopLossProfitOrderLayout) viewStub.inflate();
                relatedOrderLayout.setScrollViewForVisibleListener(this);
                relatedOrderLayout.setFullStyle(isParentValid());
                relatedOrderLayout.setCallback(new TalvidorStopLossProfitOrderLayout.OrderCallback() {
                    @Override
                    public TickerQuote getQuote() {
                        return lastQuote;
                    }

                    @Override
                    public OrderFields getOrder() {
                        return orderFields;
                    }

                    @Override
                    public void onOrderUpdated() {
                        updateOrderBean();
                    }

                    @Override
                    public void onVisibilityChanged(boolean isRelatedOnly) {
                        if (isRelatedOnly) {
                            orderFields.isSupportExtHour = false;
                        } else {
                            orderFields.isSupportExtHour = accountInfo.supportOutsideRth;
                        }

                        formLayout.updateExtendedHours(orderFields);
                    }
                });
                relatedOrderLayout.onQuoteUpdate(this.lastQuote, this.lastSettings);
                relatedOrderLayout.bindOrder(accountInfo, orderFields);
            }
        }
    }

    /**
     * The calculator is created lazily on the first triggerCalculation; its results all go to
     * onCalculatorResult, and the broker id is set only when an account exists.
     */
    private void initCalculator() {
        calculatorManager = new CalculatorManager();
        calculatorManager.setCallback(this::onCalculatorResult);

        if (accountInfo != null) {
            calculatorManager.setBrokerId(accountInfo.brokerId);
        }
    }

    /**
     * Without a balance, only isBroker9 accounts still calculate; in that case a null balance is
     * passed to calculate.
     */
    private void triggerCalculation() {
        if (calculatorManager == null) {
            initCalculator();
        }
        if (accountBalance == null && !TradeHelper.isBroker9(accountInfo)) {
            return;
        }
        Logger2.debug("fieldsObj", "STEP 00 --> addCalculateTask，mAccountInfoAtOrderPage = " + this.accountBalance);
        calculatorManager.calculate(accountBalance, orderFields);
    }

    /**
     * Besides an explicit close, an order counts as closing when its side opposes the position.
     * For example, a position of 100 with SELL, or -50 with BUY, is closing; a zero position or
     * SHORT never is.
     */
    private boolean isClosingPosition() {
        if (isClosePosition) {
            return true;
        }

        if (NumberUtils.toDouble(orderFields.getPositionNumber()).doubleValue() == 0d || "SHORT".equals(orderFields.mOptionAction)) {
            return false;
        }

        String closeAction = NumberUtils.toDouble(orderFields.getPositionNumber()).doubleValue() > 0 ?
                "SELL" :
                "BUY";
        return closeAction.equals(orderFields.mOptionAction);
    }

    /**
     * Tagged results are written into orderFields or the form. Except for a null max buy or max
     * sell result, which returns early, every tag, known or not, is then passed to the description
     * layout and the margin tips are refreshed.
     */
    private void onCalculatorResult(String tag, String data) {
        switch (tag) {
            case "wb_au_cash_buying_power":
            case "wb_sg_cash_buying_power":
            case "wb_jp_cash_buying_power":
            case "cashBuyPower":
                orderFields.cashBuyingPower = data;
                break;

            case "wb_hk_max_cash_buy":
                orderFields.canCashBuyQuantity = data;
                break;

            case "full_position": {
                // The full-position result dereferences the ticker, so it assumes a ticker is set.
                formLayout.applyFullPosition(orderFields.ticker.getTickerId(), data);
                formLayout.setIsClosePosition(isClosingPosition());
                break;
            }

            case "wb_jp_max_sell":
            case "wb_hk_max_sell":
            case "wb_sg_max_sell": {
                if (data == null) {
                    return;
                }
                orderFields.canSellQuantity = data;
                // The maximum fills the quantity once, for non-arms accounts that are closing or
                // using LMTO, and only when the side matches. For example, a SELL LMTO order
                // receiving "200" sets the quantity to 200 unless the form has locked it.
                if (!TradeHelper.isArmsBroker(accountInfo) && !autoFilled
                        && (isClosePosition || "LMTO".equals(orderFields.mOrderType))
                        && "SELL".equals(orderFields.mOptionAction)) {
                    autoFilled = true;
                    formLayout.setQuantityIfNotLocked(data);
                }
                break;
            }

            case "wb_jp_max_buy":
            case "wb_hk_max_buy":
            case "wb_sg_max_buy": {
                if (data == null) {
                    return;
                }
                orderFields.canBuyQuantity = data;
                if (!TradeHelper.isArmsBroker(accountInfo) && !autoFilled
                        && (isClosePosition || "LMTO".equals(orderFields.mOrderType))
                        && "BUY".equals(orderFields.mOptionAction)) {
                    autoFilled = true;
                    formLayout.setQuantityIfNotLocked(data);
                }
                break;
            }


            // All four JP tags write their value into paramsMap; only the rate tag sets
            // usdToJpyRate and the shown rate. The whole
            // accumulated map is forwarded: to a NormalTradeFragment parent, or in the CN-legacy
            // JP setup to the grandparent when it implements OrderParamsCallback.
            case "wb_jpy_usd_rate":
            case "wb_jp_buying_power_usd":
            case "wb_jp_buying_power_jpy":
            case "wb_jp_buying_power_jpy_usd": {
                if ("wb_jpy_usd_rate".equals(tag)) {
                    this.orderFields.usdToJpyRate = data;
                }
                if (this.paramsMap == null) {
                    this.paramsMap = new HashMap<>();
                }
                this.paramsMap.put(tag, data);
                Fragment fragment = getParentFragment();
                if (fragment instanceof NormalTradeFragment) {
                    ((NormalTradeFragment) fragment).onParamsReady(this.paramsMap);
                } else if (BaseApplication.instance.isCnLegacy() && BaseApplication.instance.isJpRegion()) {
                    Fragment pFragment = fragment == null ? null : fragment.getParentFragment();
                    if (pFragment instanceof OrderParamsCallback) {
                        ((OrderParamsCallback) pFragment).onParamsReady(this.paramsMap);
                    }
                }

                if ("wb_jpy_usd_rate".equals(tag)) {
                    formLayout.setRate(data);
                }
                break;
            }

            // The value is expected as two prices joined by "_,_". For example, "9.50_,_11.60"
            // sets a range from 9.50 to 11.60; any other number of parts is ignored, and only
            // CN-region tickers use it.
            case "wb_a_share_limit_price": {
                if (ColorUtils.isCnRegion(orderFields.ticker.getRegionId()) && !TextUtils.isEmpty(data)) {
                    String[] prices = data.split("_,_");
                    if (prices.length == 2) {
                        formLayout.setPriceRange(prices[0], prices[1]);
                    }
                }
                break;
            }

            default:
                break;
        }

        this.descContentLayout.setDescText(tag, data);
        updateMarginTips();
    }

    @Override
    public void onPriceClick(String price) {
        formLayout.setClickPrice(price);
    }

    @Override
    public void onQuickTrade(String action, String orderType, String price, String quantity) {
        orderFields.mOptionAction = action;
        formLayout.setActionSelectData(orderFields);
        onModeChanged(orderType);
        formLayout.setClickPrice(price);
        if (!TextUtils.isEmpty(quantity)) {
            formLayout.setQuantityInputForce(quantity);
        }
    }

    @Override
    public void onSettingChanged(int settingTag) {
        switch (settingTag) {
            case 6: {
                formLayout.fillByFullPosition(orderFields.ticker.getTickerId());
                break;
            }
            case 11: {
                orderFields.mTimeInForce = OrderSettingConfig.getInstance().getTimeInForce();
                formLayout.updateTimeInForce(orderFields);
                break;
            }
            case 21: {
                if (!orderFields.isModify) {
                    orderFields.mOptionAction = OrderSettingConfig.getInstance().getOrderSide();
                    formLayout.setActionSelectData(orderFields);
                    onActionChanged(orderFields.mOptionAction);
                }
                break;
            }
            case 24: {
                if (!orderFields.isModify) {
                    orderFields.mOutsideRegularTradingHour = OrderSettingConfig.getInstance().isQuickOrderEnabled();
                    formLayout.updateExtendedHours(orderFields);
                    onInputFlagChanged(orderFields.mOutsideRegularTradingHour);
                }
            }
        }
    }

    @Override
    public void scrollViewToVisible(View focusedView) {
        if (getParentFragment() instanceof FormFieldsLayoutV2.ScrollListener) {
            ((FormFieldsLayoutV2.ScrollListener) getParentFragment()).scrollViewToVisible(focusedView);
        }
    }

    @Override
    public void onScrollFinished() {
        if (getParentFragment() instanceof FormFieldsLayoutV2.ScrollListener) {
            ((FormFieldsLayoutV2.ScrollListener) getParentFragment()).onScrollFinished();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (calculatorManager != null) {
            calculatorManager.release();
        }
    }

    /**
     * 下单保证金提示
     */
    public void updateMarginTips() {
        if (!"BUY".equals(orderFields.mOptionAction)
                || TradeHelper.isArmsBroker(accountInfo)
                || !NumberUtils.hasValue(orderFields.cashBuyingPower)
                || orderFields.ticker == null
                || (!ColorUtils.isUsRegion(orderFields.ticker.getRegionId()) && !ColorUtils.isHkRegion(orderFields.ticker.getRegionId()))) {
            formLayout.setMarginTips((String) null);
            return;
        }

        String orderQty = orderFields.mQuantity;
        String calcPrice = orderFields.getCalculPrice();
        if (TradeHelper.isCashAccount(accountInfo) || !NumberUtils.hasValue(calcPrice) || !NumberUtils.isValidNumber(orderQty)) {
            formLayout.setMarginTips((String) null);
            return;
        }

        BigDecimal cashBP = NumberUtils.toBigDecimal(orderFields.cashBuyingPower);
        BigDecimal diff;
        if ("CASH".equals(orderFields.mQuantityType)) {
            // new BigDecimal is used directly here because isValidNumber has already rejected
            // quantities it could not parse.
            diff = new BigDecimal(orderQty).subtract(cashBP);
        } else {
            diff = new BigDecimal(calcPrice).multiply(new BigDecimal(orderQty)).subtract(cashBP);
        }

        if (diff.compareTo(BigDecimal.ZERO) > 0) {
            if (getContext() != null && !isClosePosition){
                String leverage = getContext().getString(R.string.HK_Margin_Act_1052, NumberUtils.formatCurrency(diff, orderFields.getTickerCurrencyId()));
                formLayout.setMarginTips(leverage);
            }
        } else {
            formLayout.setMarginTips((String) null);
        }
    }

    /**
     * A tax type change only recalculates; the form and description are not refreshed.
     */
    public void onTaxTypeSelected(TypeItem currency) {
        orderFields.taxType = currency.getType();
        triggerCalculation();
    }

    /**
     * The currency is stored before recalculation so the calculator and the refreshed currency,
     * fractional and description views all use the new id.
     */
    public void onCurrencySelected(CurrencyItem currency) {
        orderFields.setTradeCurrencyId(currency.getCurrencyId());
        triggerCalculation();
        formLayout.updateCurrency(orderFields);
        formLayout.updateFractionalConfig(orderFields);
        descContentLayout.bindOrder(accountInfo.brokerId, orderFields);
    }

    /**
     * Each instance keeps the TradeOrder it was created for, so success and failure handling refer
     * to that exact order rather than to the current form state.
     */
    private class PlaceOrderCallback extends DayTradeConfirmBase {
        private final TradeOrder tradeOrder;

        PlaceOrderCallback(TradeOrder tradeOrder) {
            this.tradeOrder = tradeOrder;
        }

        @Override
        public void onOrderSuccess(OrderResult orderResult) {
            LoadingDialogManager.hideLoading();
            // The root view is captured as the share image and passed with the order's action,
            // display symbol, quantity and the server's order id.
            onOrderSubmitted(DensityUtils.captureView(rootView), this.tradeOrder.action, this.tradeOrder.ticker.getDisSymbol(), this.tradeOrder.quantity, orderResult.orderId);
        }

        @Override
        public void onOrderFailed(ErrorResponse errorResponse) {
            LoadingDialogManager.hideLoading();
            if (getActivity() == null) {
                return;
            }

            if ("trade.place.order.repeat".equals(errorResponse.code) && lastFailedOrder != null) {
                String summaryText = TradeHelper.getModifyOrderSummaryText(getContext(), accountInfo, lastFailedOrder, this.tradeOrder);
                showRepeatOrderDialog(summaryText);
            } else {
                if ("network_error_code".equals(errorResponse.code)) {
                    DialogHelper.showSimpleDialog(getContext(), "", TradeHelper.getOrderSummaryText(getContext(), accountInfo, this.tradeOrder));
                } else {
                    DialogHelper.showSimpleDialog(getContext(), "", errorResponse.msg);
                }

                lastFailedOrder = this.tradeOrder;
            }

            // A lastSerialId returned by the server replaces the page serialId, so the next submit
            // carries it.
            if (errorResponse.pwdResult != null && !TextUtils.isEmpty(errorResponse.pwdResult.lastSerialId)) {
                serialId = errorResponse.pwdResult.lastSerialId;
            }
        }
    }

    /**
     * Subclasses return false to stay on the page after a successful new order and reset the form
     * instead of opening the details page.
     */
    protected boolean shouldOpenDetailsAfterSubmit() {
        return true;
    }
}

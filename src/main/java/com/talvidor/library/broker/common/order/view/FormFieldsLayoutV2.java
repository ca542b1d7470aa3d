/*
 * Builds the order-entry form: an action selector, a quantity input, time-in-force and
 * extended-hours selectors, and an order-type selector and price inputs that are inflated from
 * ViewStubs the first time they are needed. A host fills it from an OrderFields snapshot through
 * initData, then keeps it current through setPriceData, refreshOnAction, refreshForOrder,
 * updateTicker and updateCurrency. User edits go back out through FormListener callbacks, and
 * TradeEventTracker logs each one. Price inputs stay null until their order type is first shown,
 * so every method that touches them checks for null first. Default prices come from a reference
 * price with fixed percentage offsets, and checkInputValid and isInputInvalid gate submission by
 * order type.
 */
package com.talvidor.library.broker.common.order.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.trade.model.PriceSection;
import com.talvidor.commonmodule.utils.ViewEffectUtils;
import com.talvidor.commonmodule.utils.QuoteUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ExchangeUtils;
import com.talvidor.library.broker.common.abtest.BrokerABTestManager;
import com.talvidor.library.broker.common.fractional.UsFractionalConfig;
import com.talvidor.library.broker.common.order.setting.config.OrderSettingConfig;
import com.talvidor.library.broker.common.order.view.dialog.ExtendedHoursIntroduceDialog;
import com.talvidor.library.broker.common.order.view.price.LmtPriceInputLayout;
import com.talvidor.library.broker.common.order.view.price.OrderPriceInputLayout;
import com.talvidor.library.broker.common.order.view.price.StopPriceInputLayout;
import com.talvidor.library.broker.common.order.view.quantity.IncreaseInterceptor;
import com.talvidor.library.broker.common.order.view.quantity.LotSizeCheckInterceptor;
import com.talvidor.library.broker.common.order.view.quantity.OrderQuantityInputLayout;
import com.talvidor.library.broker.common.order.view.select.ExtendedHoursSelectLayoutV7;
import com.talvidor.library.broker.common.order.view.select.OrderSelectInputLayoutV2;
import com.talvidor.library.broker.common.order.view.select.OrderTypeSelectInputLayout;
import com.talvidor.library.broker.common.order.view.trailing.WBTrailingStopStepInputLayout;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.framework.common.OrderField;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.trade.order.common.manager.TimeInForceManager;
import com.talvidor.library.trade.order.common.views.input.BaseOrderSelectDialogV7;
import com.talvidor.library.trade.order.common.views.input.action.OrderActionSelectLayout;
import com.talvidor.library.trade.order.common.views.input.ordertype.OrderTypeItem;
import com.talvidor.library.trade.order.common.views.input.timeinforce.OrderSingleSelectDialogV7;
import com.talvidor.library.trade.order.common.views.input.timeinforce.TimeInForceSelectLayout;
import com.talvidor.library.trade.order.common.views.input.timeinforce.TimeInForceSwitchItem;
import com.talvidor.library.trade.order.common.views.input.timeinforce.TimeInForceTextItem;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.Logger2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * A vertical LinearLayout that owns every order field view. It keeps the latest quote, the
 * auto-fill flags and the style flag, which later calls depend on.
 */
@ScopedTypeAnnotation(TradePage.AllPurposeOrder)
public class FormFieldsLayoutV2 extends LinearLayout {

    /**
     * Callbacks to the host. None fire until setListener has been called, and no null listener is
     * ever invoked.
     */
    public interface FormListener {
        /**
         * Receives the value of the item picked in the order-type selector. It runs from
         * onBeforeSelect, before the selector applies the choice.
         */
        void onModeChanged(String orderType);

        void onActionChanged(String action);

        /**
         * 数量变化
         *
         * @param quantity     数量文本
         * @param quantityType 数量类型
         */
        void onQuantityInputChanged(String quantity, String quantityType);

        /**
         * Fired by the limit input and by the limit part of a stop-limit order.
         * setUIVisibleByOrderType also calls it to re-announce the current limit text when the
         * order type changes.
         */
        void onLimitPriceChanged(String text);

        void onStopPriceChanged(String text);

        /**
         * Receives the step text together with the trailing type that the trailing-stop input
         * currently reports.
         */
        void onTrailingStepChanged(String text, String trailingType);

        /**
         * Called from onBeforeSelect, so it runs before the time-in-force selector commits the new
         * item.
         */
        void onTimeInForceChanged(String timeInForceValue);

        /**
         * The extended-hours selector is the only caller. It passes the boolean value of the
         * chosen switch item.
         */
        void onInputFlagChanged(boolean isAllInput);
    }

    /**
     * Lets the host scroll a field into view. shakeInvalidInput calls scrollViewToVisible before
     * shaking a failed field.
     */
    public interface ScrollListener {
        void scrollViewToVisible(View view);

        /**
         * Has an empty default, so implementers only need to override scrollViewToVisible.
         */
        default void onScrollFinished() {
        }
    }

    /**
     * Saved in init. It is used to load the stop-limit label string when that input is inflated.
     */
    private Context context;
    /**
     * Set by initData and updateTicker. setFractionalConfig and the crypto check in
     * updateTimeInForce read this field rather than the fields passed in.
     */
    private TickerBase ticker;
    /**
     * Set only by initData and passed to the extended-hours intro dialog.
     */
    private int brokerId;

    private OrderActionSelectLayout actionSelectLayout;
    /**
     * Null until setupOrderType first sees isNeedOrderType true. After that it is reused and only
     * hidden or shown.
     */
    private OrderTypeSelectInputLayout orderTypeSelectLayout;
    private OrderQuantityInputLayout quantityInputLayout;
    /**
     * Null until initLimitPriceInput inflates its ViewStub. A stub can be inflated only once,
     * which is why each init method checks for null first.
     */
    private LmtPriceInputLayout limitPriceInput;
    /**
     * Stop price input, created with stop type 0. Its text also feeds the parent price of the
     * stop-limit input.
     */
    private StopPriceInputLayout stopPriceInput;
    /**
     * Same class as the stop input but created with stop type 1. It holds the limit price of a STP
     * LMT order.
     */
    private StopPriceInputLayout stopLimitPriceInput;
    private WBTrailingStopStepInputLayout trailingStopStepInput;
    /**
     * Explains stop orders. setStopOrderTipsMsg hides it by default and shows it only for STP and
     * STP LMT.
     */
    private TextView stopOrderTipsView;

    private TimeInForceSelectLayout timeInForceSelectLayout;

    private ExtendedHoursSelectLayoutV7 extendedHoursSelectLayout;

    private FormListener listener;

    /**
     * The latest quote cached by setPriceData. Inputs inflated later apply it right away. It stays
     * null until the first non-null quote arrives.
     */
    private TickerQuote priceInfo;
    /**
     * Null until setPriceData. When it is set and its usePPrice is true, getReferencePrice takes
     * the quote's pPrice instead of its price.
     */
    private QuoteUtils.OrderSettings priceSource = null;

    /**
     * Makes sure applyFullPosition auto-fills quantity at most once. initData and reset clear it,
     * and fillByFullPosition clears it when the position number is not a valid number.
     */
    private boolean quantityAutoFilled = false;
    /**
     * Makes sure setPriceData auto-fills prices at most once after initData or reset.
     */
    private boolean priceAutoFilled = false;
    /**
     * Set through setScrollViewForVisibleListener. It may stay null, and shakeInvalidInput then
     * only shakes.
     */
    private ScrollListener scrollViewListener;

    /**
     * Logs the action change with the action selector's shown state, records it with
     * TradeEventTracker, then passes it to the host if one is set.
     */
    private final OrderActionSelectLayout.OnActionSelectListener actionSelectListener = new OrderActionSelectLayout.OnActionSelectListener() {
        @Override
        public void onActionSelect(String optionAction) {
            Logger2.d("TradeViewTag", "FormFieldsLayoutV2 mActionSelectLayout onActionSelect (" + optionAction + "," + actionSelectLayout.isShown() + ")");
            TradeEventTracker.track(FormFieldsLayoutV2.this, EventType.Switch, OrderField.OrderAction, optionAction);
            if (listener != null) {
                listener.onActionChanged(optionAction);
            }

        }
    };

    /**
     * Reports the popup opening to the report manager. Each selection is tracked and forwarded
     * before it is applied.
     */
    private final OrderSelectInputLayoutV2.SelectedListener<TimeInForceTextItem> timeInForceListener = new OrderSelectInputLayoutV2.SelectedListener<TimeInForceTextItem>() {
        @Override
        public void onPopupShow() {
            TalvidorReportManager.reportShareDefault("WtradePlaceorder", SuperBaseActivity.lastPageName, "time_in_force");
        }

        @Override
        public boolean onBeforeSelect(TimeInForceTextItem item) {
            TradeEventTracker.track(FormFieldsLayoutV2.this, EventType.Switch, OrderField.TimeInForce, item.value);
            if (listener != null) {
                listener.onTimeInForceChanged(item.value);
            }
            // Returning true lets the selector go ahead with the selection.
            return true;
        }
    };

    public FormFieldsLayoutV2(Context context) {
        this(context, null);
    }

    public FormFieldsLayoutV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so init runs exactly once per instance, after the
     * LinearLayout base is built.
     */
    public FormFieldsLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * The order matters: the layout must be inflated before findViews can find children, and
     * bindListeners needs the views that findViews assigns.
     */
    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);

        // Inflates straight into this layout, so the order fields become direct children of this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_order_form_fields, this);

        findViews();

        bindListeners();
    }

    /**
     * The last full position number. It starts as "0", applyFullPosition replaces it, reset sets
     * it to "", and fillByFullPosition reads it.
     */
    private String fullPositionNumber = "0";
    /**
     * Looks up only the views that are always in the layout. The order-type selector and the price
     * inputs stay ViewStubs until they are needed.
     */
    private void findViews() {
        //操作按钮
        actionSelectLayout = findViewById(R.id.actionSelect);
        quantityInputLayout = findViewById(R.id.quantityInput);
        stopOrderTipsView = findViewById(R.id.tvStpPriceTips);

        timeInForceSelectLayout = findViewById(R.id.tv_time_in_force_select);

        extendedHoursSelectLayout = findViewById(R.id.extendedHoursSelectLayout);

        // Margin tips label, shown or hidden by setMarginTips.
        marginTips = findViewById(R.id.marginTips);
    }

    /**
     * Wires the fixed views to listeners that forward user changes to FormListener. The lazily
     * inflated inputs attach their own callbacks in their init methods.
     */
    private void bindListeners() {
        actionSelectLayout.setSelectedListener(actionSelectListener);

        // Uses only the quantity argument and the layout's current quantity type. Without a
        // listener the change is neither tracked nor forwarded.
        quantityInputLayout.setTextChangeCallback((action, text, quantity) -> {
            if (listener == null) return;
            TradeEventTracker.track(this, EventType.Input, OrderField.Quantity, quantity + "(" + quantityInputLayout.getQuantityType() + ")");
            listener.onQuantityInputChanged(quantity, quantityInputLayout.getQuantityType());
        });

        timeInForceSelectLayout.setSelectedListener(timeInForceListener);

        extendedHoursSelectLayout.setSelectedListener(new OrderSelectInputLayoutV2.SelectedListener<TimeInForceSwitchItem>() {
            @Override
            public void onPopupShow() {
            }

            @Override
            public boolean onBeforeSelect(TimeInForceSwitchItem item) {
                TradeEventTracker.track(FormFieldsLayoutV2.this, EventType.Switch, OrderField.OrderExtendedHours, String.valueOf(item.value));
                // Reports the extended-hours choice to the host through onInputFlagChanged.
                notifyInputFlag(item.value);
                // Passes the new extended-hours value to the time-in-force selector before the
                // choice is committed.
                timeInForceSelectLayout.setContainerExtendedHours(item.value);
                return true;
            }
        });

        // The help action opens the extended-hours intro dialog.
        extendedHoursSelectLayout.setHelpClickListener(item -> showExtendedHoursIntro(item));

        // Supplies the single-select dialog that the extended-hours selector opens.
        extendedHoursSelectLayout.setSelectDialogCreatorV7(((list, item) -> createSelectDialog(list, item)));
    }

    /**
     * Finds the hosting Activity and shows the intro dialog with the stored brokerId. Any
     * exception is swallowed, for example when the context is not an AppCompatActivity and the
     * cast fails. It returns true in every case.
     */
    private boolean showExtendedHoursIntro(TimeInForceSwitchItem item) {
        try {
            Activity ownerActivity = ContextUtils.getActivity(getContext());
            new ExtendedHoursIntroduceDialog(brokerId).show(((AppCompatActivity) ownerActivity).getSupportFragmentManager(), "");
        } catch (Exception ignore) {
        }
        return true;
    }

    /**
     * Builds a single-select dialog with the given items, the current item preselected and a title
     * from resources.
     */
    private BaseOrderSelectDialogV7<TimeInForceSwitchItem> createSelectDialog(List<TimeInForceSwitchItem> list, TimeInForceSwitchItem itemValue) {
        OrderSingleSelectDialogV7<TimeInForceSwitchItem> dialog = new OrderSingleSelectDialogV7<TimeInForceSwitchItem>();
        return dialog.setSelection(itemValue, getResources().getString(R.string.JY_XD_Quick_Trade_1126), list);
    }

    public OrderQuantityInputLayout getQuantityInputLayout() {
        return quantityInputLayout;
    }

    /**
     * Replaces any earlier listener. Passing null stops all forwarding and the tracking that goes
     * with it.
     */
    public void setListener(FormListener listener) {
        this.listener = listener;
    }

    // 设置用于滑动滚动滚动View的监听器
    public void setScrollViewForVisibleListener(ScrollListener listener) {
        this.scrollViewListener = listener;
    }

    /**
     * Order matters here. The auto-fill flags are cleared first. setupOrderType runs before
     * setUIVisibleByOrderType, which inflates the needed price inputs and seeds them with the
     * cached quote. fillDefaultPrices then runs with forceFill false, so it fills only the inputs
     * whose seeded text came out empty.
     */
    public void initData(OrderFields orderFields) {
        quantityAutoFilled = false;
        priceAutoFilled = false;
        ticker = orderFields.ticker;
        brokerId = orderFields.brokerId;

        TradeEventTracker.track(this, EventType.AutoFill, OrderField.OrderAction, "initData:" + orderFields.mOptionAction);

        Logger2.d("TradeViewTag", "FormFieldsLayoutV2 set mActionSelectLayout visibility == " + orderFields.isNeedShowActionSelect);
        // The action selector is always given the data, even when it is hidden.
        actionSelectLayout.setVisibility(orderFields.isNeedShowActionSelect ? VISIBLE : GONE);
        actionSelectLayout.setData(orderFields);

        setupOrderType(orderFields);

        setUIVisibleByOrderType(orderFields);

        String quantity = orderFields.mQuantity;
        // Quantity rules depend on the ticker, fractional support and trade currency, so they are
        // set before the quantity text is applied.
        quantityInputLayout.setTicker(orderFields.ticker, orderFields.isUsFractionalOrder(), orderFields.fractionalConfig, orderFields.getTradeCurrencyId());
        quantityInputLayout.setAction(orderFields.mOptionAction);
        // When OrientationKt.isAppReady() is true the header is hidden. The price inputs do the
        // same with setShowHeader(false).
        if (OrientationKt.isAppReady()) {
            quantityInputLayout.hideHeader();
        }

        TradeEventTracker.track(this, EventType.AutoFill, OrderField.Quantity, "initData:" + orderFields.mQuantity);
        // Puts back the quantity carried in OrderFields. An empty value leaves the field free for
        // applyFullPosition to auto-fill later.
        quantityInputLayout.setText(quantity);

        fillDefaultPrices(orderFields, false);

        updateExtendedHours(orderFields);

        // The action can change only when not modifying and when action changes are allowed. For
        // example, isModify true disables it whatever isEnableModifyAction says.
        actionSelectLayout.setEnableChange(orderFields.isModify || !orderFields.isEnableModifyAction ? false : true);

        //修改时，GTC 订单的有效期不可修改
        if ((TradeHelper.isBroker9Id(orderFields.brokerId) || TradeHelper.isSingaporeBrokerId(orderFields.brokerId) || TradeHelper.isBrokerGroup13Id(orderFields.brokerId))
                && orderFields.isModify) {
            // For these broker groups in modify mode, this overwrites the flag on orderFields
            // itself: a GTC order keeps its time in force, and any other value stays editable. For
            // other brokers the flag is left as given.
            orderFields.isEnableModifyTimeInforce = !"GTC".equals(orderFields.mTimeInForce);
        }

        timeInForceSelectLayout.setEnableChange(orderFields.isEnableModifyTimeInforce);

        setFractionalConfig(orderFields.isUsFractionalOrder(), orderFields.fractionalConfig, orderFields.getTradeCurrencyId());
    }

    /**
     * Uses the cached ticker field, so it must follow initData or updateTicker.
     */
    public void setFractionalConfig(boolean supportsUsFractionalOrder, UsFractionalConfig config, Integer tradeCurrencyId) {
        quantityInputLayout.setTicker(ticker, supportsUsFractionalOrder, config, tradeCurrencyId);
    }

    /**
     * Runs only once per instance. It attaches the text callback, styles the input for the current
     * fullStyle, sets price stepping for crypto, applies whatever quote is cached (possibly none
     * yet), then seeds the text from mLmtPrice.
     */
    private void initLimitPriceInput(OrderFields orderFields) {
        if (limitPriceInput == null) {
            ViewStub viewStub = findViewById(R.id.lmt_price_input);
            limitPriceInput = (LmtPriceInputLayout) viewStub.inflate();
            limitPriceInput.setTextChangeCallback(new OrderPriceInputLayout.TextChangeListener() {
                @Override
                public void textChanged(int action, Editable editable, String text) {
                    if (listener == null) {
                        return;
                    }
                    TradeEventTracker.track(FormFieldsLayoutV2.this, EventType.Input, OrderField.LimitPrice, text);
                    listener.onLimitPriceChanged(text);
                }
            });

            // The fullStyle field may already have been changed by enableFullStyle, so a newly
            // inflated input takes the current style.
            limitPriceInput.setFullStyle(this.fullStyle);
            boolean isCrypto = ColorUtils.isCrypto(orderFields.ticker);
            limitPriceInput.setTickerBase(orderFields.ticker);
            limitPriceInput.stepPrice(isCrypto);
            // If setPriceData has not run yet, priceInfo and priceSource are still null here.
            // setPriceData reapplies them once a quote arrives.
            limitPriceInput.applyQuote(priceInfo, priceSource);
            if (OrientationKt.isAppReady()) {
                limitPriceInput.setShowHeader(false);
            }
            limitPriceInput.setCurrencySymbol(orderFields.getTickerCurrencySymbol());
            limitPriceInput.setPriceUnits(orderFields.getTickerPriceUnits());

            TradeEventTracker.track(this, EventType.AutoFill, OrderField.LimitPrice, "initData:" + orderFields.mLmtPrice);
            limitPriceInput.setText(orderFields.mLmtPrice);
        }
    }

    /**
     * Inflates the stop input once and seeds it from mAuxPrice. Its callback also pushes each new
     * stop price into the stop-limit input as that input's parent price.
     */
    private void initStopPriceInput(OrderFields orderFields) {
        if (stopPriceInput == null) {
            ViewStub viewStub = findViewById(R.id.stp_price_input);
            stopPriceInput = (StopPriceInputLayout) viewStub.inflate();
            stopPriceInput.setTextChangeCallback(new OrderPriceInputLayout.TextChangeListener() {
                @Override
                public void textChanged(int action, Editable editable, String text) {
                    if (listener == null) {
                        return;
                    }

                    TradeEventTracker.track(FormFieldsLayoutV2.this, EventType.Input, OrderField.StopPrice, text);

                    listener.onStopPriceChanged(text);

                    // 如果止损价格变化，需要同步变化
                    if (stopLimitPriceInput != null) stopLimitPriceInput.setParentPrice(text);
                }
            });

            stopPriceInput.setFullStyle(fullStyle);
            boolean isCrypto = ColorUtils.isCrypto(orderFields.ticker);
            stopPriceInput.setTickerBase(orderFields.ticker);
            stopPriceInput.applyQuote(priceInfo, priceSource);
            stopPriceInput.setAction(orderFields.mOptionAction);
            // Type 0 marks this input as the stop price. The stop-limit input uses type 1 for the
            // limit price of a STP LMT order.
            stopPriceInput.setStopType(0);
            // Starts with the market price as parent. setPriceData later replaces it with the
            // reference price from each quote.
            stopPriceInput.setParentPrice(orderFields.mMarketPrice);
            if (OrientationKt.isAppReady()) {
                stopPriceInput.setShowHeader(false);
            }
            stopPriceInput.setCurrencySymbol(orderFields.getTickerCurrencySymbol());
            stopPriceInput.setPriceUnits(orderFields.getTickerPriceUnits());

            TradeEventTracker.track(this, EventType.AutoFill, OrderField.StopPrice, "initData:" + orderFields.mAuxPrice);
            stopPriceInput.setText(orderFields.mAuxPrice);
        }
    }

    /**
     * Inflates the stop-limit input once. Its parent price starts at the stop price mAuxPrice, and
     * after that the stop input's callback keeps it current. Its edits are reported as limit-price
     * changes.
     */
    private void initStopLimitPriceInput(OrderFields orderFields) {
        if (stopLimitPriceInput == null) {
            ViewStub viewStub = findViewById(R.id.stop_lmt_price_input);
            stopLimitPriceInput = (StopPriceInputLayout) viewStub.inflate();
            stopLimitPriceInput.setTextChangeCallback(new OrderPriceInputLayout.TextChangeListener() {
                @Override
                public void textChanged(int action, Editable editable, String text) {
                    if (listener == null) {
                        return;
                    }
                    TradeEventTracker.track(FormFieldsLayoutV2.this, EventType.Input, OrderField.LimitPrice, text);
                    listener.onLimitPriceChanged(text);
                }
            });

            stopLimitPriceInput.setFullStyle(fullStyle);
            boolean isCrypto = ColorUtils.isCrypto(orderFields.ticker);
            stopLimitPriceInput.setTickerBase(orderFields.ticker);
            stopLimitPriceInput.setAction(orderFields.mOptionAction);
            stopLimitPriceInput.setStopType(1);
            stopLimitPriceInput.setParentPrice(orderFields.mAuxPrice);
            stopLimitPriceInput.applyQuote(priceInfo, priceSource);

            // Replaces the input's own label and hint with the stop-limit resource string, so the
            // same class can serve the limit side.
            stopLimitPriceInput.setLeftLabelText(R.string.Position_Profit_Ls_1004);
            stopLimitPriceInput.setHint(context.getString(R.string.Position_Profit_Ls_1004));
            stopLimitPriceInput.setCurrencySymbol(orderFields.getTickerCurrencySymbol());
            stopLimitPriceInput.setPriceUnits(orderFields.getTickerPriceUnits());

            TradeEventTracker.track(this, EventType.AutoFill, OrderField.LimitPrice, "initData:" + orderFields.mLmtPrice);
            stopLimitPriceInput.setText(orderFields.mLmtPrice);
        }
    }

    /**
     * Inflates the trailing-step input once. It reports the step text with the current trailing
     * type and seeds the value from mWBTrailingType and mTrailingStopStep.
     */
    private void initTrailingStopStepInput(OrderFields orderFields) {
        if (trailingStopStepInput == null) {
            ViewStub wbStpStepStub = findViewById(R.id.wb_stp_step_input);
            trailingStopStepInput = (WBTrailingStopStepInputLayout) wbStpStepStub.inflate();
            trailingStopStepInput.setTextChangeCallback(new OrderPriceInputLayout.TextChangeListener() {
                @Override
                public void textChanged(int action, Editable editable, String text) {
                    if (listener == null) {
                        return;
                    }
                    TradeEventTracker.track(FormFieldsLayoutV2.this, EventType.Input, OrderField.WBStopStep, text + "(" + trailingStopStepInput.getTrailingType() + ")");
                    listener.onTrailingStepChanged(text, trailingStopStepInput.getTrailingType());
                }
            });

            //修改时，移动止损是不可改的
            trailingStopStepInput.setEnabledChange(!orderFields.isModify);
            trailingStopStepInput.setFullStyle(fullStyle);
            trailingStopStepInput.setCurrencySymbol(orderFields.getTickerCurrencySymbol());
            trailingStopStepInput.updateTypeDescription(orderFields.mOptionAction);
            // Applies the cached quote, which may still be null. setPriceData refreshes it later.
            trailingStopStepInput.setHeadData(priceInfo, priceSource);
            // Must run after the field is assigned, because setStpTrailPriceUnits does nothing
            // while trailingStopStepInput is null.
            setStpTrailPriceUnits(orderFields);
            TradeEventTracker.track(this, EventType.AutoFill, OrderField.WBStopStep, "initData:" + orderFields.mTrailingStopStep + "(" + orderFields.mWBTrailingType + ")");
            trailingStopStepInput.setTrailingValue(orderFields.mWBTrailingType, orderFields.mTrailingStopStep);
        }
    }

    public void setQuantityIncreaseInterceptor(IncreaseInterceptor interceptor) {
        quantityInputLayout.setIncreaseInterceptor(interceptor);
    }

    public void setQuantityLotSizeCheckInterceptor(LotSizeCheckInterceptor lotSizeCheckInterceptor) {
        quantityInputLayout.setLotSizeCheckInterceptor(lotSizeCheckInterceptor);
    }

    /**
     * Refreshes the parts that depend on the ticker after the instrument changes. It does not
     * re-inflate inputs or refill prices, and it ends by rebuilding the time-in-force options for
     * the new ticker.
     */
    public void updateTicker(OrderFields orderFields) {
        ticker = orderFields.ticker;

        // Same rule as initData: modify mode, or a disallowed action change, locks the selector.
        actionSelectLayout.setEnableChange(orderFields.isModify || !orderFields.isEnableModifyAction ? false : true);
        actionSelectLayout.setData(orderFields);

        // Only the limit input gets crypto price stepping. The stop inputs only receive the new
        // ticker.
        boolean isCrypto = ColorUtils.isCrypto(orderFields.ticker);

        quantityInputLayout.setTicker(orderFields.ticker, orderFields.isSupportUsFractional, orderFields.fractionalConfig, orderFields.getTradeCurrencyId());
        if (limitPriceInput != null) {
            limitPriceInput.setTickerBase(orderFields.ticker);
            limitPriceInput.stepPrice(isCrypto);
        }

        if (stopPriceInput != null) {
            stopPriceInput.setTickerBase(orderFields.ticker);
        }
        if (stopLimitPriceInput != null) {
            stopLimitPriceInput.setTickerBase(orderFields.ticker);
        }

        quantityInputLayout.setAction(orderFields.mOptionAction);

        //重新设置时间周期
        updateTimeInForce(orderFields);
    }

    /**
     * Forwards the boolean to the host, if one is set.
     */
    private void notifyInputFlag(boolean inputed) {
        if (listener != null) {
            listener.onInputFlagChanged(inputed);
        }
    }

    /**
     * Rebuilds the extended-hours options from fields, then hands fields to the time-in-force
     * selector. When extended hours are not supported, the switch is hidden and reset to off,
     * unless modifying, where the existing value is left alone. When supported, it is shown,
     * locked in modify mode, and checked from mOutsideRegularTradingHour.
     */
    public void updateExtendedHours(OrderFields orderFields) {
        setExtendedHoursSelectData(orderFields);

        timeInForceSelectLayout.setFieldsObj(orderFields);

        if (!orderFields.isSupportExtendedHours()) {
            //交易时间set
            if (!orderFields.isModify) {
                extendedHoursSelectLayout.setChecked(false);
            }
            extendedHoursSelectLayout.setVisibility(GONE);
        } else {
            if (orderFields.isModify) {
                extendedHoursSelectLayout.setEnableChange(false);//修改模式不可改
            }
            extendedHoursSelectLayout.setVisibility(VISIBLE);
            extendedHoursSelectLayout.setChecked(orderFields.mOutsideRegularTradingHour);
        }
    }

    // true 全屏模式
    private boolean fullStyle = true;

    /**
     * When isNeedOrderType is false it only hides an already inflated selector and returns, so it
     * never inflates. Otherwise it inflates once, sets 12dp start and end margins and the
     * selection listener, then refreshes the selector's state and items on every call.
     */
    private void setupOrderType(OrderFields orderFields) {

        if (!orderFields.isNeedOrderType) {
            if (orderTypeSelectLayout != null) {
                orderTypeSelectLayout.setVisibility(GONE);
            }
            return;
        }
        if (orderTypeSelectLayout == null) {
            ViewStub stub = findViewById(R.id.order_type_select);
            orderTypeSelectLayout = (OrderTypeSelectInputLayout) stub.inflate();

            ViewGroup.LayoutParams layoutParams = orderTypeSelectLayout.getLayoutParams();
            // The margins are applied only when the inflated view's params support margins.
            if (layoutParams instanceof MarginLayoutParams) {
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) layoutParams;
                marginLayoutParams.setMarginStart(com.talvidor.core.ktx.dimen.DisplayKt.getDp(12));
                marginLayoutParams.setMarginEnd(com.talvidor.core.ktx.dimen.DisplayKt.getDp(12));
            }

            orderTypeSelectLayout.setSelectedListener(new OrderSelectInputLayoutV2.SelectedListener<OrderTypeItem>() {
                @Override
                public void onPopupShow() {
                }

                @Override
                public boolean onBeforeSelect(OrderTypeItem item) {
                    TradeEventTracker.track(FormFieldsLayoutV2.this, EventType.Switch, OrderField.OrderType, item.value);
                    if (listener != null) {
                        listener.onModeChanged(item.value);
                    }
                    return true;
                }
            });
        }

        orderTypeSelectLayout.setAction(orderFields.mOptionAction);
        orderTypeSelectLayout.setCrypto(ColorUtils.isCrypto(orderFields.ticker));
        // The image is shown unless the ticker's region is Hong Kong.
        orderTypeSelectLayout.setShowImage(!ColorUtils.isHkRegion(orderFields.ticker.getRegionId()));
        orderTypeSelectLayout.setFullStyle(fullStyle);
        orderTypeSelectLayout.setSupportFractional(orderFields.isSupportUsFractional);
        orderTypeSelectLayout.setModify(orderFields.isModify);

        ArrayList<OrderTypeItem> orderTypeItems = orderFields.getOrderTypeList();
        // Finds where mOrderType sits in the allowed list. setDataSilently then shows that item.
        int selectIndex = OrderTypeUtils.indexOfOrderType(orderTypeItems, orderFields.mOrderType);
        orderTypeSelectLayout.setDataSilently(orderTypeItems, selectIndex);
        orderTypeSelectLayout.setVisibility(orderFields.isNeedOrderType ? VISIBLE : GONE);
    }

    /**
     * Updates the selector from the action string alone, unlike setData(OrderFields) used in
     * initData and updateTicker.
     */
    public void setActionSelectData(OrderFields fields) {
        actionSelectLayout.setData(fields.mOptionAction);
    }

    /**
     * Builds one item per entry in mTimeInForces, then preselects mTimeInForce. indexOf works
     * through TimeInForceTextItem's equals with a probe that carries only the value. A value that
     * is not found gives -1, which is passed to setData3 unchanged.
     */
    private void setTimeInForceSelectData(OrderFields fields) {
        ArrayList<TimeInForceTextItem> dataList = new ArrayList<>();

        for (String one : fields.mTimeInForces) {
            TimeInForceTextItem item = new TimeInForceTextItem(
                    TimeInForceManager.getInstance().getTimeInForceTextByType(-1, one),
                    TimeInForceManager.getInstance().getTimeInForceDetail(one, fields.brokerId, fields.isSimulatedTrade),
                    one);
            dataList.add(item);
        }

        TimeInForceTextItem dataValue = new TimeInForceTextItem("", fields.mTimeInForce);
        int selectIndex = dataList.indexOf(dataValue);
        timeInForceSelectLayout.setData3(dataList, selectIndex);
        timeInForceSelectLayout.setFieldsObj(fields);
    }

    /**
     * Always offers exactly two items, false first and true second. The one matching
     * mOutsideRegularTradingHour is found through TimeInForceSwitchItem's equals, so the index is
     * 0 for off and 1 for on when they match.
     */
    private void setExtendedHoursSelectData(OrderFields fields) {
        ArrayList<TimeInForceSwitchItem> dataList = new ArrayList<>();

        TimeInForceSwitchItem item = new TimeInForceSwitchItem(
                getResources().getString(R.string.JY_XD_Quick_Trade_1127),
                getResources().getString(R.string.JY_XD_Quick_Trade_1128),
                false);
        dataList.add(item);

        item = new TimeInForceSwitchItem(
                getResources().getString(R.string.JY_XD_Quick_Trade_1129),
                getResources().getString(R.string.JY_XD_Quick_Trade_1130),
                true);
        dataList.add(item);

        TimeInForceSwitchItem dataValue = new TimeInForceSwitchItem("", fields.mOutsideRegularTradingHour);
        int selectIndex = dataList.indexOf(dataValue);
        extendedHoursSelectLayout.setData3(dataList, selectIndex);
    }

    /**
     * A null quote gives "". Otherwise it takes pPrice when priceSource.usePPrice is true and
     * price if not. A crypto ticker overrides both with mCryptoAskPrice for BUY and
     * mCryptoBidPrice for any other action, even when that string is empty.
     */
    private String getReferencePrice(OrderFields fields, TickerQuote priceInfo, QuoteUtils.OrderSettings priceSource) {
        if (priceInfo == null) return "";
        String referPrice = priceSource != null && priceSource.usePPrice ? priceInfo.getpPrice() : priceInfo.getPrice();
        if (fields != null && ColorUtils.isCrypto(fields.ticker)) {
            boolean isBuy = "BUY".equals(fields.mOptionAction);
            referPrice = isBuy ? fields.mCryptoAskPrice : fields.mCryptoBidPrice;
        }
        return referPrice;
    }

    /**
     * A null quote is ignored and the earlier cache is kept. Otherwise the quote is tagged with
     * the ticker's region and cached, pushed to every inflated input, and the reference price is
     * handed to the stop input and the quantity input. Empty price inputs, or all of them after
     * reset, are filled at most once.
     */
    public void setPriceData(OrderFields fields, TickerQuote priceInfo, QuoteUtils.OrderSettings priceSource) {
        if (priceInfo == null) return;
        // This writes the region onto the caller's TickerQuote object.
        priceInfo.setRegionId(fields.ticker.getRegionId());
        this.priceInfo = priceInfo;
        this.priceSource = priceSource;
        String referPrice = getReferencePrice(fields, priceInfo, priceSource);
        if (limitPriceInput != null) {
            limitPriceInput.applyQuote(priceInfo, priceSource);
        }
        if (stopPriceInput != null) {
            stopPriceInput.applyQuote(priceInfo, priceSource);
            stopPriceInput.setParentPrice(referPrice);
        }
        if (trailingStopStepInput != null) {
            trailingStopStepInput.setHeadData(priceInfo, priceSource);
        }

        // Called on every quote, so quantity calculations always follow the latest reference
        // price.
        quantityInputLayout.setLastPrice(priceInfo, referPrice);

        // 限价、市价、止损价只有第一次进入清空时需要带入
        if (!TextUtils.isEmpty(referPrice) && !priceAutoFilled) {
            // The flag is set before filling, so later quotes do not refill. An empty reference
            // price skips this block and leaves the flag false, so the next quote tries again.
            priceAutoFilled = true;
            // After reset, forceAdjustPrice overwrites existing text. Otherwise only an empty
            // input is filled.
            if (limitPriceInput != null && (forceAdjustPrice || TextUtils.isEmpty(limitPriceInput.getText()))) {
                limitPriceInput.setAdjustText(referPrice);
            }
            if (stopPriceInput != null && (forceAdjustPrice || TextUtils.isEmpty(stopPriceInput.getText()))) {
                BigDecimal stopPrice;
                // BUY stops sit 1% above the reference and SELL stops 1% below. For example, a
                // reference "100" gives 101.00 for BUY and 99.00 for SELL. BigDecimal adds the
                // factor's two decimals, and toPlainString keeps the result out of exponent form.
                if ("BUY".equals(fields.mOptionAction)) {
                    stopPrice = NumberUtils.toBigDecimal(referPrice).multiply(new BigDecimal("1.01"));
                } else {
                    stopPrice = NumberUtils.toBigDecimal(referPrice).multiply(new BigDecimal("0.99"));
                }
                stopPriceInput.setAdjustText(stopPrice.toPlainString());
            }
            // Cleared only once a non-empty reference price has reached this block, so one reset
            // forces a single refill.
            forceAdjustPrice = false;
        }

        // The market price may have moved into another price section, so the trailing-step units
        // are recomputed.
        setStpTrailPriceUnits(fields);
    }

    /**
     * Pushes the ticker's currency symbol and price units to every inflated input, then refreshes
     * the quantity lot size.
     */
    public void updateCurrency(OrderFields fields) {
        String symbol = fields.getTickerCurrencySymbol();
        if (limitPriceInput != null) {
            limitPriceInput.setCurrencySymbol(symbol);
            limitPriceInput.setPriceUnits(fields.getTickerPriceUnits());
        }
        if (stopPriceInput != null) {
            stopPriceInput.setCurrencySymbol(symbol);
            stopPriceInput.setPriceUnits(fields.getTickerPriceUnits());
        }
        if (stopLimitPriceInput != null) {
            stopLimitPriceInput.setCurrencySymbol(symbol);
            stopLimitPriceInput.setPriceUnits(fields.getTickerPriceUnits());
        }
        if (trailingStopStepInput != null) {
            trailingStopStepInput.setCurrencySymbol(symbol);
        }
        setStpTrailPriceUnits(fields);

        // LMTO orders use a lot size of 1 while keeping the normal increase step. Every other type
        // uses getLostSize(). refreshForOrder applies the same rule.
        if ("LMTO".equals(fields.mOrderType)) {
            quantityInputLayout.setLotSizeAndRefresh(fields.getIncreaseStep(), 1);
        } else {
            quantityInputLayout.setLotSizeAndRefresh(fields.getIncreaseStep(), fields.getLostSize());
        }
    }

    /**
     * Finds the price section that contains mMarketPrice and gives the trailing-step input a
     * single section with that section's unit. It does nothing when the market price is empty, the
     * units are null, no section matches, or the trailing input is not inflated.
     */
    private void setStpTrailPriceUnits(OrderFields orderFields) {
        if (!TextUtils.isEmpty(orderFields.mMarketPrice) && orderFields.getTickerPriceUnits() != null) {
            PriceSection matchSection = OrderTypeUtils.getPriceRange(orderFields.getTickerPriceUnits(), orderFields.mMarketPrice);
            if (matchSection != null) {
                ArrayList<PriceSection> priceSections = new ArrayList<>(1);
                PriceSection section = new PriceSection();
                section.priceUnit = matchSection.priceUnit;
                // The matched section's bounds are replaced with a begin of "0" and a null end, so
                // only its unit carries over.
                section.rangeBegin = "0";
                section.rangeEnd = null;
                priceSections.add(section);

                if (trailingStopStepInput != null) {
                    trailingStopStepInput.setPriceUnits(priceSections);
                }
            }
        }
    }

    /**
     * @param fields
     * @return true: 输入有效，false 输入无效
     */
    public boolean checkInputValid(OrderFields fields) {
        // Checks run in a fixed order, and only the first failure is shaken, then it returns
        // false. The order is action, stop price, trailing step, limit price, stop-limit price,
        // and last quantity. An input that was never inflated counts as invalid for the types that
        // need it.
        if (TextUtils.isEmpty(fields.mOptionAction)) {
            shakeInvalidInput(actionSelectLayout);
            return false;
        }

        // Both STP and STP LMT need a positive stop price.
        if ("STP".equals(fields.mOrderType) || "STP LMT".equals(fields.mOrderType)) {
            if (stopPriceInput == null || NumberUtils.toDouble(stopPriceInput.getText()) <= 0) {
                shakeInvalidInput(stopPriceInput);
                return false;
            }
        }
        if ("STP TRAIL".equals(fields.mOrderType)) {
            // A STP TRAIL order needs a positive trailing step.
            if (trailingStopStepInput == null || NumberUtils.toDouble(trailingStopStepInput.getText()) <= 0) {
                shakeInvalidInput(trailingStopStepInput);
                return false;
            }
        }
        // The four limit-style types need a positive limit price.
        if ("ALO".equals(fields.mOrderType) || "ELO".equals(fields.mOrderType)
                || "LMTO".equals(fields.mOrderType) || "LMT".equals(fields.mOrderType)) {
            if (limitPriceInput == null || NumberUtils.toDouble(limitPriceInput.getText()) <= 0) {
                shakeInvalidInput(limitPriceInput);
                return false;
            }
        }
        if ("STP LMT".equals(fields.mOrderType)) {
            if (stopLimitPriceInput == null || NumberUtils.toDouble(stopLimitPriceInput.getText()) <= 0) {
                shakeInvalidInput(stopLimitPriceInput.getShakeItemView());
                return false;
            }
        }
        // Quantity rules such as lot size are left to the quantity layout.
        if (!quantityInputLayout.checkInputValid()) {
            shakeInvalidInput(quantityInputLayout.getShakeItemView());
            return false;
        }
        return true;
    }

    /**
     * Does nothing for null. A price layout is replaced by its inner shake view, so that view is
     * scrolled to and shaken rather than the whole layout.
     */
    private void shakeInvalidInput(View invalidView) {
        if (invalidView == null) return;
        if (invalidView instanceof OrderPriceInputLayout) {
            invalidView = ((OrderPriceInputLayout) invalidView).getShakeItemView();
        }
        if (scrollViewListener != null) scrollViewListener.scrollViewToVisible(invalidView);
        ViewEffectUtils.shakeView(invalidView);
    }

    /**
     * The silent counterpart of checkInputValid: no shaking and no scrolling. Quantity here is
     * checked only as text greater than zero. For example, a STP LMT order with stop "10" and an
     * empty stop-limit price returns true.
     */
    public boolean isInputInvalid(OrderFields orderFields) {
        boolean stopEmpty = stopPriceInput == null || NumberUtils.toDouble(stopPriceInput.getText()) <= 0;
        boolean limitEmpty = limitPriceInput == null || NumberUtils.toDouble(limitPriceInput.getText()) <= 0;
        boolean stopLimitEmpty = stopLimitPriceInput == null || NumberUtils.toDouble(stopLimitPriceInput.getText()) <= 0;

        if (TextUtils.isEmpty(orderFields.mOptionAction)
                || NumberUtils.toDouble(quantityInputLayout.getText()) <= 0
                || ("STP".equals(orderFields.mOrderType) && stopEmpty)
                || (("ALO".equals(orderFields.mOrderType) || "ELO".equals(orderFields.mOrderType)
                || "LMTO".equals(orderFields.mOrderType) || "LMT".equals(orderFields.mOrderType)
        ) && limitEmpty)
                || ("STP LMT".equals(orderFields.mOrderType) && (stopEmpty || stopLimitEmpty))
                || ("STP TRAIL".equals(orderFields.mOrderType) && (trailingStopStepInput == null || NumberUtils.toDouble(trailingStopStepInput.getText()) <= 0))) {
            return true;
        }

        return false;
    }

    /**
     * Called when the side flips. Non-crypto LMT orders keep the user's limit price. Every other
     * type, and crypto LMT, is force-refilled because the default offsets depend on BUY or SELL.
     * The side is then passed to each inflated side-aware input and to the tip text.
     */
    public void refreshOnAction(OrderFields fields) {
        //切换买卖
        actionSelectLayout.setAction(fields.mOptionAction, false);

        // For example, a non-crypto LMT order skips the refill. A STP order on reference 100 is
        // refilled from 101.00 to 99.00 when switching from BUY to SELL.
        if (!"LMT".equals(fields.mOrderType) || ColorUtils.isCrypto(fields.ticker)) {
            fillDefaultPrices(fields, true);
        }

        if (trailingStopStepInput != null) {
            trailingStopStepInput.updateTypeDescription(fields.mOptionAction);
        }
        if (stopPriceInput != null) {
            stopPriceInput.setAction(fields.mOptionAction);
        }
        if (stopLimitPriceInput != null) {
            stopLimitPriceInput.setAction(fields.mOptionAction);
        }

        quantityInputLayout.setAction(fields.mOptionAction);

        // 设置止损和止损限价订单的说明
        setStopOrderTipsMsg(fields);
    }

    public void setSlideBarLabel(String label) {
        quantityInputLayout.setSlideBarTotalLabel(label);
    }

    /**
     * Re-applies the fractional settings from fields through setFractionalConfig.
     */
    public void updateFractionalConfig(OrderFields orderFields) {
        setFractionalConfig(orderFields.isUsFractionalOrder(), orderFields.fractionalConfig, orderFields.getTradeCurrencyId());
    }

    /**
     * Called after the order type changes. It shows the right inputs, inflating any still needed,
     * force-fills default prices, refreshes extended hours, lot size and fractional config.
     */
    public void refreshForOrder(OrderFields fields) {
        setUIVisibleByOrderType(fields);
        fillDefaultPrices(fields, true);
        updateExtendedHours(fields);
        if ("LMTO".equals(fields.mOrderType)) {
            quantityInputLayout.setLotSizeAndRefresh(fields.getIncreaseStep(), 1);
        } else {
            quantityInputLayout.setLotSizeAndRefresh(fields.getIncreaseStep(), fields.getLostSize());
        }
        setFractionalConfig(fields.isUsFractionalOrder(), fields.fractionalConfig, fields.getTradeCurrencyId());
    }

    /**
     * Does nothing in modify mode, so an existing order's prices are never replaced. The reference
     * price is mMarketPrice, or the crypto ask for BUY and the bid otherwise. Nothing is filled
     * unless order type, reference price and action are all non-empty. forceFill overwrites
     * existing text; otherwise only empty inputs are filled.
     */
    private void fillDefaultPrices(OrderFields fields, boolean forceFill) {
        if (fields.isModify) return;
        boolean isCrypto = ColorUtils.isCrypto(fields.ticker);
        String referPrice = fields.mMarketPrice;
        if (isCrypto) {
            boolean isBuy = "BUY".equals(fields.mOptionAction);
            referPrice = isBuy ? fields.mCryptoAskPrice : fields.mCryptoBidPrice;
        }
        if (!TextUtils.isEmpty(fields.mOrderType) && !TextUtils.isEmpty(referPrice) && !TextUtils.isEmpty(fields.mOptionAction)) {
            switch (fields.mOrderType) {
                // Crypto STP LMT uses wider offsets with rounding in fillCryptoPrices. Otherwise
                // the limit goes 1.5% and the stop 1% beyond the reference in the trade direction.
                // For example, reference 200 with BUY gives limit 203.000 and stop 202.00, and
                // with SELL gives 197.000 and 198.00.
                case "STP LMT":
                    if (isCrypto) {
                        fillCryptoPrices(fields, forceFill);
                        break;
                    }


                    if (stopLimitPriceInput != null
                            && (forceFill || TextUtils.isEmpty(stopLimitPriceInput.getText()))) {
                        BigDecimal price;
                        if ("BUY".equals(fields.mOptionAction)) {
                            // Todo 现在修改前端写死买入+1.5%
                            price = NumberUtils.toBigDecimal(referPrice).multiply(new BigDecimal("1.015"));
                        } else {
                            price = NumberUtils.toBigDecimal(referPrice).multiply(new BigDecimal("0.985"));
                        }
                        stopLimitPriceInput.setAdjustTextNoResetPriceChangeType(price);
                        TradeEventTracker.track(this, EventType.AutoFill, OrderField.LimitPrice, price.toString());
                    }

                    if (stopPriceInput != null
                            && (forceFill || TextUtils.isEmpty(stopPriceInput.getText()))) {
                        BigDecimal price;
                        if ("BUY".equals(fields.mOptionAction)) {
                            // Todo 现在修改前端写死买入+1%
                            price = NumberUtils.toBigDecimal(referPrice).multiply(new BigDecimal("1.01"));
                        } else {
                            price = NumberUtils.toBigDecimal(referPrice).multiply(new BigDecimal("0.99"));
                        }
                        stopPriceInput.setAdjustTextNoResetPriceChangeType(price);
                        TradeEventTracker.track(this, EventType.AutoFill, OrderField.StopPrice, price.toString());
                    }
                    break;
                // Limit-style types take the reference price unchanged as the limit.
                case "ALO":
                case "ELO":
                case "LMTO":
                case "LMT":
                    if (limitPriceInput != null && (forceFill || TextUtils.isEmpty(limitPriceInput.getText()))) {
                        TradeEventTracker.track(this, EventType.AutoFill, OrderField.LimitPrice, referPrice);
                        limitPriceInput.setAdjustTextNoResetPriceChangeType(referPrice);
                    }
                    break;
                // STP TRAIL shares the STP branch. setUIVisibleByOrderType does not inflate the
                // stop input for STP TRAIL, so this acts only if an earlier order type inflated
                // it. The trailing step itself is never auto-filled.
                case "STP TRAIL":
                case "STP":
                    if (stopPriceInput != null && (forceFill || TextUtils.isEmpty(stopPriceInput.getText()))) {
                        BigDecimal price;
                        if ("BUY".equals(fields.mOptionAction)) {
                            price = NumberUtils.toBigDecimal(referPrice).multiply(new BigDecimal("1.01"));
                        } else {
                            price = NumberUtils.toBigDecimal(referPrice).multiply(new BigDecimal("0.99"));
                        }
                        stopPriceInput.setAdjustTextNoResetPriceChangeType(price);
                        TradeEventTracker.track(this, EventType.AutoFill, OrderField.StopPrice, price.toString());
                    }
                    break;
            }
        }
    }

    /**
     * Crypto stop-limit defaults. The stop goes 3% and the limit 5% beyond the ask for BUY or the
     * bid for SELL, rounded down (FLOOR) to the scale NumberUtils.getScale reports for that
     * string. For example, if the ask "30000.5" has scale 1, BUY gives stop 30900.5 (from
     * 30900.515) and limit 31500.5 (from 31500.525).
     */
    private void fillCryptoPrices(OrderFields fields, boolean forceFill) {
        String askPrice = fields.mCryptoAskPrice;
        String bidPrice = fields.mCryptoBidPrice;

        if (stopPriceInput != null
                && (forceFill || TextUtils.isEmpty(stopPriceInput.getText()))) {
            BigDecimal price;
            if ("BUY".equals(fields.mOptionAction)) {
                int ps = NumberUtils.getScale(askPrice);
                price = NumberUtils.toBigDecimal(askPrice).multiply(new BigDecimal("1.03"))
                        .setScale(ps, RoundingMode.FLOOR);
            } else {
                int ps = NumberUtils.getScale(bidPrice);
                price = NumberUtils.toBigDecimal(bidPrice).multiply(new BigDecimal("0.97"))
                        .setScale(ps, RoundingMode.FLOOR);
            }
            stopPriceInput.setAdjustTextNoResetPriceChangeType(price);
            TradeEventTracker.track(this, EventType.AutoFill, OrderField.StopPrice, price.toString());
        }

        if (stopLimitPriceInput != null
                && (forceFill || TextUtils.isEmpty(stopLimitPriceInput.getText()))) {
            BigDecimal price;
            if ("BUY".equals(fields.mOptionAction)) {
                int ps = NumberUtils.getScale(askPrice);
                price = NumberUtils.toBigDecimal(askPrice).multiply(new BigDecimal("1.05"))
                        .setScale(ps, RoundingMode.FLOOR);
            } else {
                int ps = NumberUtils.getScale(bidPrice);
                price = NumberUtils.toBigDecimal(bidPrice).multiply(new BigDecimal("0.95"))
                        .setScale(ps, RoundingMode.FLOOR);
            }
            stopLimitPriceInput.setAdjustTextNoResetPriceChangeType(price);
            TradeEventTracker.track(this, EventType.AutoFill, OrderField.LimitPrice, price.toString());
        }
    }

    /**
     * Passes the close-position flag on to the quantity input.
     */
    public void setIsClosePosition(boolean isClose) {
        quantityInputLayout.setIsClosePosition(isClose);
    }

    /**
     * Set by reset and cleared by setPriceData after its one auto-fill, so the first quote after a
     * reset overwrites any existing price text.
     */
    private boolean forceAdjustPrice = false;
    /**
     * Clears every input and the auto-fill state. The next quote refills prices with force, and
     * the next applyFullPosition may auto-fill quantity again.
     */
    public void reset() {
        fullPositionNumber = "";
        quantityAutoFilled = false;
        priceAutoFilled = false;
        forceAdjustPrice = true;
        quantityInputLayout.setText("");
        if (limitPriceInput != null) limitPriceInput.reset();
        if (stopLimitPriceInput != null) stopLimitPriceInput.reset();
        if (stopPriceInput != null) stopPriceInput.reset();

        if (trailingStopStepInput != null) trailingStopStepInput.clearValue();
    }

    /**
     * Always stores the position number and passes it to the quantity input. The auto-fill happens
     * once, only for a positive number and an empty quantity, using calculateAmount with the lot
     * size. A null result clears the text. The flag is set even when the quantity already has
     * text, so later position updates never overwrite it.
     */
    public void applyFullPosition(String positionString, String positionNumber) {
        this.fullPositionNumber = positionNumber;
        quantityInputLayout.setFullPositionNumber(positionNumber);
        if (!quantityAutoFilled && NumberUtils.toDouble(fullPositionNumber) > 0) {
            quantityAutoFilled = true;
            if (TextUtils.isEmpty(quantityInputLayout.getText())) {
                BigDecimal autoFillNumber = OrderSettingConfig.getInstance().calculateAmount(NumberUtils.toBigDecimal(positionNumber), NumberUtils.toBigDecimal(quantityInputLayout.getLostSize()));
                if (autoFillNumber == null) {
                    quantityInputLayout.setText("");
                } else {
                    quantityInputLayout.setAdjustText(autoFillNumber.toString());
                }
            }
        }
    }

    /**
     * 设置数量
     */
    public void setQuantityInputForce(String quantity) {
        quantityInputLayout.setText(quantity);
    }

    /**
     * 不在输入中时设置数量
     */
    public void setQuantityIfNotLocked(String quantity) {
        if (!quantityInputLayout.isEditFocused()) {
            quantityInputLayout.setText(quantity);
        }
    }

    /**
     * Passes the low and high bounds to every inflated price input except the trailing-step input.
     */
    public void setPriceRange(String low, String high) {
        if (limitPriceInput != null) {
            limitPriceInput.applyPriceRange(low, high);
        }
        if (stopPriceInput != null) {
            stopPriceInput.applyPriceRange(low, high);
        }
        if (stopLimitPriceInput != null) {
            stopLimitPriceInput.applyPriceRange(low, high);
        }
    }

    /**
     * Non-positive click prices are ignored. A visible limit input takes the price first,
     * otherwise a visible stop-limit input. setUIVisibleByOrderType never shows both, and the stop
     * price is never set by a click.
     */
    public void setClickPrice(String clickPrice) {
        if (NumberUtils.toDouble(clickPrice) <= 0) return;

        if (limitPriceInput != null && limitPriceInput.getVisibility() == View.VISIBLE) {
            TradeEventTracker.track(FormFieldsLayoutV2.this, EventType.Input, OrderField.LimitPrice, "click input :" + clickPrice);
            ViewEffectUtils.vibrateTap(getContext());
            limitPriceInput.setTextWithShakeAnimator(clickPrice);
        } else if (stopLimitPriceInput != null && stopLimitPriceInput.getVisibility() == View.VISIBLE) {
            TradeEventTracker.track(FormFieldsLayoutV2.this, EventType.Input, OrderField.LimitPrice, "click input :" + clickPrice);
            ViewEffectUtils.vibrateTap(getContext());
            stopLimitPriceInput.setTextWithShakeAnimator(clickPrice);
        }
    }

    /**
     * Recomputes quantity from the stored position with calculateAmount and the lot size, clearing
     * it on a null result. An invalid stored number clears quantity and re-arms the one-time
     * auto-fill for the next applyFullPosition.
     */
    public void fillByFullPosition(String behavior) {
        if (NumberUtils.isValidNumber(fullPositionNumber)) {
            BigDecimal autoFillNumber = OrderSettingConfig.getInstance().calculateAmount(NumberUtils.toBigDecimal(fullPositionNumber), NumberUtils.toBigDecimal(quantityInputLayout.getLostSize()));
            if (autoFillNumber != null) {
                quantityInputLayout.setAdjustText(autoFillNumber.toString());
            } else {
                quantityInputLayout.setText("");
            }
        } else {
            quantityInputLayout.setText("");
            quantityAutoFilled = false;
        }
    }

    /**
     * Passes the behavior to the quantity input's onSettingUpdated.
     */
    public void setQuantityMaxText(String behavior) {
        quantityInputLayout.onSettingUpdated(behavior);
    }

    /**
     * Does nothing for null fields or an empty order type. It hides every inflated input, then
     * shows the ones this type needs, inflating on first use. Types not listed here, such as MKT,
     * leave all price inputs hidden. It finishes by rebuilding the time-in-force options and the
     * stop tips.
     */
    private void setUIVisibleByOrderType(OrderFields fields) {
        if (fields == null || (TextUtils.isEmpty(fields.mOrderType))) return;

        // all invisible on default
        if (stopPriceInput != null) {
            stopPriceInput.setVisibility(GONE);
            stopPriceInput.setNeedShowTopTitle(false);
        }
        if (limitPriceInput != null) {
            limitPriceInput.setVisibility(GONE);
            limitPriceInput.setNeedShowTopTitle(false);
        }
        if (stopLimitPriceInput != null) {
            stopLimitPriceInput.setVisibility(GONE);
            stopLimitPriceInput.setNeedShowTopTitle(false);
        }

        if (trailingStopStepInput != null) {
            trailingStopStepInput.setVisibility(GONE);
            trailingStopStepInput.setNeedShowTopTitle(false);
        }

        // setting according to order type
        switch (fields.mOrderType) {
            case "STP":
                if (stopPriceInput == null) {
                    initStopPriceInput(fields);
                }
                stopPriceInput.setVisibility(VISIBLE);
                break;
            case "STP LMT":
                if (stopLimitPriceInput == null) {
                    initStopLimitPriceInput(fields);
                }

                stopLimitPriceInput.setVisibility(VISIBLE);
                stopLimitPriceInput.setNeedShowTopTitle(true);
                if (listener != null) {
                    // The limit value comes from a different input for each type, so the host is
                    // told the stop-limit input's current text when this type is chosen.
                    listener.onLimitPriceChanged(stopLimitPriceInput.getText());
                }

                // For STP LMT the stop input is shown together with the limit input, both with top
                // titles.
                if (stopPriceInput == null) {
                    initStopPriceInput(fields);
                }
                stopPriceInput.setVisibility(VISIBLE);
                stopPriceInput.setNeedShowTopTitle(true);
                break;
            case "ALO":
            case "ELO":
            case "LMT":
            case "LMTO":
                if (limitPriceInput == null) {
                    initLimitPriceInput(fields);
                }
                limitPriceInput.setVisibility(VISIBLE);
                if (listener != null) {
                    // Re-announces the limit input's current text so the host's limit value
                    // follows the input now shown.
                    listener.onLimitPriceChanged(limitPriceInput.getText());
                }
                break;
            case "STP TRAIL":
                if (trailingStopStepInput == null) {
                    initTrailingStopStepInput(fields);
                }
                trailingStopStepInput.setVisibility(VISIBLE);
                break;
        }

        updateTimeInForce(fields);

        // 设置止损和止损限价订单的说明
        setStopOrderTipsMsg(fields);
    }

    /**
     * Hides the tip first, so every type other than STP and STP LMT ends with it hidden. STP LMT
     * picks the text by side and by whether the ticker is crypto. STP picks it by side only. Any
     * action other than "BUY" gets the sell text.
     */
    private void setStopOrderTipsMsg(OrderFields fields) {
        stopOrderTipsView.setVisibility(GONE);

        switch (fields.mOrderType) {
            case "STP LMT":
                if ("BUY".equals(fields.mOptionAction)) {
                    boolean isCryptoCategory = ColorUtils.isCrypto(fields.ticker);
                    stopOrderTipsView.setText(isCryptoCategory ? R.string.Order_Type_Dscpt_1066 : R.string.JY_XD_Quick_Trade_1107);
                } else {
                    boolean isCryptoCategory = ColorUtils.isCrypto(fields.ticker);
                    stopOrderTipsView.setText(isCryptoCategory ? R.string.Order_Type_Dscpt_1067 : R.string.JY_XD_Quick_Trade_1108);
                }
                stopOrderTipsView.setVisibility(VISIBLE);
                break;
            case "STP":
                if ("BUY".equals(fields.mOptionAction)) {
                    stopOrderTipsView.setText(R.string.JY_XD_Quick_Trade_1105);
                } else {
                    stopOrderTipsView.setText(R.string.JY_XD_Quick_Trade_1106);
                }
                stopOrderTipsView.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * The crypto check reads the cached ticker field, so initData or updateTicker must have run
     * first. Crypto orders get IOC for MKT, or DAY plus GTC when the broker supports crypto GTC.
     * The listed broker groups get DAY, plus GTC for qualifying US or HK stocks and ETFs. Other
     * brokers get a fixed DAY for MKT and STP TRAIL, or the list from mTimeInForces otherwise.
     */
    public void updateTimeInForce(OrderFields fields) {
        if (ColorUtils.isCrypto(ticker)) {
            AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(fields.brokerId);
            ArrayList<TimeInForceTextItem> dataList = new ArrayList<>();
            if ("MKT".equals(fields.mOrderType)) {
                dataList.add(TimeInForceManager.getInstance().createTimeInForceItem("IOC", true, fields.brokerId, fields.isSimulatedTrade));
            } else {
                dataList.add(TimeInForceManager.getInstance().createTimeInForceItem("DAY", true, fields.brokerId, fields.isSimulatedTrade));

                if (accountInfo != null && BrokerABTestManager.getInstance().supportsCryptoGtc(accountInfo.brokerId)) {
                    dataList.add(TimeInForceManager.getInstance().createTimeInForceItem("GTC", true, fields.brokerId, fields.isSimulatedTrade));
                }
            }

            // Defaults to the first item. It looks for mTimeInForce only when crypto GTC is
            // supported, and then a missing value gives -1.
            int selectIndex = 0;
            if (accountInfo != null && BrokerABTestManager.getInstance().supportsCryptoGtc(accountInfo.brokerId)) {
                TimeInForceTextItem dataValue = new TimeInForceTextItem("", fields.mTimeInForce);
                selectIndex = dataList.indexOf(dataValue);
            }
            timeInForceSelectLayout.setData3(dataList, selectIndex);
        } else {
            if (TradeHelper.isBroker9Id(fields.brokerId) || TradeHelper.isSingaporeBrokerId(fields.brokerId)
                    || TradeHelper.isBrokerGroup13Id(fields.brokerId)) {
                ArrayList<TimeInForceTextItem> dataList = new ArrayList<>();
                // DAY is always offered first for these broker groups.
                dataList.add(TimeInForceManager.getInstance().createTimeInForceItem("DAY", true, fields.brokerId, fields.isSimulatedTrade));

                if (fields.ticker != null) {
                    TickerKey tickerKey = new TickerKey(fields.ticker);
                    // US GTC needs a stock or ETF in the US region on an exchange that
                    // ExchangeUtils does not exclude.
                    if ((tickerKey.isStock() || tickerKey.isETF())
                            && ColorUtils.isUsRegion(fields.ticker.getRegionId())
                            && !ExchangeUtils.isExchangeExcluded(tickerKey.getExchangeCode())) {//支持美股的gtc
                        AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(fields.brokerId);
                        // Needs the account found by brokerId, US equity GTC support for that
                        // account, and GTC enabled by the A/B switch.
                        if (accountInfo != null && BrokerABTestManager.getInstance().supportsUsEquityGtc(accountInfo) && ABTestManager.getInstance().isGtcEnabled()) {
                            if (fields.mOrderType.equals("LMT") || fields.mOrderType.equals("STP") || fields.mOrderType.equals("STP LMT") || fields.mOrderType.equals("STOP_LOSS_PROFIT")) {//指价(LMT)，止损(STP)，止损限价(STP LMT)，止损止盈单
                                // Leg-out orders still return here with DAY only, so the later HK
                                // and fallback branches are skipped.
                                if (!fields.isLegOut) {
                                    dataList.add(TimeInForceManager.getInstance().createTimeInForceItem("GTC", true, fields.brokerId, fields.isSimulatedTrade));
                                }
                                TimeInForceTextItem dataValue = new TimeInForceTextItem("", fields.mTimeInForce);
                                int selectIndex = dataList.indexOf(dataValue);
                                timeInForceSelectLayout.setData3(dataList, selectIndex);
                                return;
                            }
                        }
                    }

                    if ((tickerKey.isStock() || tickerKey.isETF())
                            && ColorUtils.isHkRegion(fields.ticker.getRegionId())) {//支持港股的gtc
                        AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(fields.brokerId);
                        if (accountInfo != null && BrokerABTestManager.getInstance().supportsHkEquityGtc(accountInfo) && ABTestManager.getInstance().isGtcEnabled()) {
                            // HK GTC is offered for ALO and ELO, and for any order in modify mode.
                            if (fields.mOrderType.equals("ALO") || fields.mOrderType.equals("ELO") || fields.isModify) {
                                dataList.add(TimeInForceManager.getInstance().createTimeInForceItem("GTC", true, fields.brokerId, fields.isSimulatedTrade));
                                TimeInForceTextItem dataValue = new TimeInForceTextItem("", fields.mTimeInForce);
                                int selectIndex = dataList.indexOf(dataValue);
                                timeInForceSelectLayout.setData3(dataList, selectIndex);
                                return;
                            }

                        }
                    }
                }

                // Reached when no GTC branch returned. The options are DAY alone, with
                // mTimeInForce matched through equals, so any other value gives -1.
                TimeInForceTextItem dataValue = new TimeInForceTextItem("", fields.mTimeInForce);
                int selectIndex = dataList.indexOf(dataValue);
                timeInForceSelectLayout.setData3(dataList, selectIndex);
            } else if ("MKT".equals(fields.mOrderType) || "STP TRAIL".equals(fields.mOrderType)) {
                ArrayList<TimeInForceTextItem> dataList = new ArrayList<>();
                dataList.add(new TimeInForceTextItem(
                        TimeInForceManager.getInstance().getTimeInForceHint("DAY", false),
                        TimeInForceManager.getInstance().getTimeInForceSubtitle("DAY", false, fields.brokerId, fields.isSimulatedTrade), "DAY"));
                // MKT and STP TRAIL on other brokers get a single DAY item, always selected.
                timeInForceSelectLayout.setData3(dataList, 0);
            } else {
                setTimeInForceSelectData(fields);
            }
        }
    }

    /**
     * Stores the style so inputs inflated later pick it up, then pushes it to every view that
     * already exists.
     */
    public void enableFullStyle(boolean enable) {
        this.fullStyle = enable;

        if (orderTypeSelectLayout != null) {
            orderTypeSelectLayout.setFullStyle(fullStyle);
        }
        actionSelectLayout.setFullStyle(fullStyle);
        quantityInputLayout.setFullStyle(fullStyle);

        if (limitPriceInput != null) {
            limitPriceInput.setFullStyle(fullStyle);
        }

        if (stopLimitPriceInput != null) {
            stopLimitPriceInput.setFullStyle(fullStyle);
        }

        if (stopPriceInput != null) {
            stopPriceInput.setFullStyle(fullStyle);
        }

        if (trailingStopStepInput != null) {
            trailingStopStepInput.setFullStyle(fullStyle);
        }

        timeInForceSelectLayout.setFullStyle(fullStyle);

        extendedHoursSelectLayout.setFullStyle(fullStyle);
    }

    private TextView marginTips;
    /**
     * A non-empty tip is shown. An empty or null tip hides the label.
     */
    public void setMarginTips(String tips) {
        if (!TextUtils.isEmpty(tips)) {
            marginTips.setText(tips);
            marginTips.setVisibility(VISIBLE);
        } else {
            marginTips.setVisibility(GONE);
        }
    }

    /**
     * Passes the assets rate to the quantity input.
     */
    public void setRate(String assetsRate) {
        quantityInputLayout.setRate(assetsRate);
    }
}

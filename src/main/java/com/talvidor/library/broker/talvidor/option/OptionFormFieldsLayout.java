/*
 * Runs an option order entry form: a vertical LinearLayout that inflates its child inputs and
 * keeps one bound OptionOrderData in step with what the user picks or types, reporting each change
 * to a single FieldChangeListener. Callers bind an order with bindFields or fillFields first;
 * later quotes go through onTickerUpdate, which caches bid, ask and a strategy price hint that
 * getInitPrice turns into default stop and limit prices. An order type pick decides which price
 * inputs are shown and may inflate a stop-loss/take-profit section whose combined orders are
 * written back onto the bound order. checkAndValidate and isOrderReady read the inputs before
 * placement, and a check view model observed while attached logs the form's current values.
 */
package com.talvidor.library.broker.talvidor.option;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.option.OptionGreeksCalculator;
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.trade.api.StrategyListener;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.model.PriceSection;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.ViewEffectUtils;
import com.talvidor.commonmodule.views.edittext.TextChangeCallback;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.databus.SafeObserver;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.util.ActivityUtils;
import com.talvidor.library.base.item.AccountInfoItem;
import com.talvidor.library.broker.common.abtest.BrokerABTestManager;
import com.talvidor.library.broker.common.order.view.FormFieldsLayoutV2;
import com.talvidor.library.broker.common.order.view.price.LmtPriceInputLayout;
import com.talvidor.library.broker.common.order.view.price.OrderPriceInputLayout;
import com.talvidor.library.broker.common.order.view.price.StopPriceInputLayout;
import com.talvidor.library.broker.common.order.view.quantity.OrderQuantityInputLayout;
import com.talvidor.library.broker.common.order.view.select.OrderSelectInputLayoutV2;
import com.talvidor.library.broker.common.order.view.select.OrderTypeSelectInputLayout;
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewResult;
import com.talvidor.library.broker.talvidor.option.view.OptionActionSwitchLayout;
import com.talvidor.library.broker.talvidor.option.view.OptionDirectionSwitchLayout;
import com.talvidor.library.broker.talvidor.option.view.OptionExpirationSelectData;
import com.talvidor.library.broker.talvidor.option.view.OptionExpirationSelectLayout;
import com.talvidor.library.broker.talvidor.option.view.OptionStrategySwitchLayout;
import com.talvidor.library.broker.talvidor.option.view.OptionStrikeWidthChangeLayout;
import com.talvidor.library.broker.talvidor.option.view.OptionStrikesSelectLayout;
import com.talvidor.library.broker.talvidor.option.view.OptionStrikeItem;
import com.talvidor.library.broker.talvidor.option.view.StrikeWidthItem;
import com.talvidor.library.broker.talvidor.option.view.select.OptionBaseSelectLayout;
import com.talvidor.library.broker.talvidor.option.viewmodel.OptionFormFieldsLayoutCheckViewModel;
import com.talvidor.library.broker.talvidor.option.viewmodel.PlaceOptionOrderViewModel;
import com.talvidor.library.broker.talvidor.order.views.TalvidorOptionStopLossProfitLayout;
import com.talvidor.library.broker.talvidor.order.views.TalvidorStopLossProfitOrderLayout;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.framework.common.OrderField;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.trade.order.common.views.input.action.OrderActionSelectLayout;
import com.talvidor.library.trade.order.common.views.input.ordertype.OrderTypeItem;
import com.talvidor.library.trade.order.common.views.input.timeinforce.TimeInForceSelectLayout;
import com.talvidor.library.trade.order.common.views.input.timeinforce.TimeInForceTextItem;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Form view for an option order. It registers itself as the text change callback of the price and
 * quantity inputs, and its strike, width, expiry and strategy pickers get their items from a
 * PlaceOptionOrderViewModel found through the enclosing fragment or activity.
 */
@ScopedTypeAnnotation(value = TradePage.OptionOrder)
public class OptionFormFieldsLayout extends LinearLayout implements TextChangeCallback, OrderPriceInputLayout.TextChangeListener {

    /**
     * Looked up on attach from the view tree's ViewModelStoreOwner; stays null when the view tree
     * has no such owner, and then nothing is observed.
     */
    private OptionFormFieldsLayoutCheckViewModel checkViewModel;

    /**
     * Kept so onDetachedFromWindow can remove exactly the observer added in bindCheckViewModel;
     * set back to null after removal.
     */
    private SafeObserver<Boolean> canPlaceOrderObserver;

    private OptionStrategySwitchLayout strategySwitchLayout;

    private OptionActionSwitchLayout actionSwitchLayout;

    private OptionDirectionSwitchLayout directionSwitchLayout;

    private OptionStrikesSelectLayout strikesSelectLayout;

    private OptionStrikeWidthChangeLayout strikeWidthChangeLayout;

    private OptionExpirationSelectLayout expirationSelectLayout;

    private OrderSelectInputLayoutV2<AccountInfoItem> brokerSelect;

    private OrderActionSelectLayout actionSelectLayout;

    private OrderQuantityInputLayout quantityInputLayout;

    private OrderTypeSelectInputLayout orderTypeSelectLayout;

    private TextView stpPriceTipsView;

    private StopPriceInputLayout stopPriceInputLayout;

    private LmtPriceInputLayout lmtPriceInputLayout;

    private StopPriceInputLayout stopLmtPriceInputLayout;

    /**
     * Raw value of the last order type pick. setUIVisibleByOrderType rewrites the two stop-loss
     * pseudo types in the bound order to LMT or MKT, so setOrderTypeSelectData reads this field to
     * keep the pseudo type selected in the list.
     */
    private String lastOrderType;

    private TimeInForceSelectLayout timeInForceSelectLayout;

    private FieldChangeListener fieldChangeListener;

    /**
     * The bound order, null until fillFields runs; most handlers return early while it is null. It
     * is changed in place and the stop-loss section's callback reads the same object.
     */
    private OptionOrderData fieldsObj;
    private FormFieldsLayoutV2.ScrollListener scrollListener;

    /**
     * Written into a single-leg price input when the keyboard closes on a zero value, for example
     * "0" becomes "0.01".
     */
    private final BigDecimal minPrice = new BigDecimal("0.01");
    /**
     * Written into the quantity input when the keyboard closes on a zero value, so "0" becomes
     * "1".
     */
    private final BigDecimal minQuantity = new BigDecimal("1");
    /**
     * Top-of-book bid and ask from the last quote, cleared by clearFields; getInitPrice picks one
     * of them by action for single-leg limit orders.
     */
    public String bidPrice;
    public String askPrice;
    /**
     * Strategy price taken from each quote by OptionGreeksCalculator; getInitPrice uses it for
     * multi-leg orders and for STP and STP LMT types.
     */
    private String marketPriceHint;
    /**
     * Starts true and is switched by setIsSigleLeg. Single-leg price checks treat zero as missing,
     * while multi-leg checks only treat empty text as missing, and only single-leg inputs get the
     * minimum price on keyboard close.
     */
    private boolean isSingleLeg = true;
    /**
     * Makes the first quote with a valid initial price seed the price inputs only once per
     * binding; clearFields sets it back to false.
     */
    private boolean initPriceApplied = false;
    protected ViewGroup optionButtonRow1;
    protected ViewGroup optionButtonRow2;
    protected TalvidorOptionStopLossProfitLayout stopLossProfitLayout;

    private boolean priceUnitsReady;
    /**
     * Set by lockFields and read only in fillFields, where it keeps the time in force picker
     * disabled on a modified order.
     */
    private boolean fieldsLocked;
    private PlaceOptionOrderViewModel placeOptionOrderViewModel;
    /**
     * Empty by default. When non-empty and the strategy is CoveredStock or Single, onTickerUpdate
     * takes the market price from ask or bid instead of the quote's close.
     */
    private String paperId = "";
    /**
     * Tracks whether the width is at least the dd360 dimension; onSizeChanged flips it and
     * setFullStyle2 pushes it to every child input.
     */
    private boolean isFullStyle = false;
    /**
     * Last non-null quote, returned to the stop-loss section through its callback's getQuote.
     */
    private TickerQuote tickerRealTime;

    /**
     * Kinds of change passed to FieldChangeListener. This class sends every value except
     * OFFSET_REDUCE and OFFSET_ADD, and the stop-loss callback sends null instead of a value.
     */
    public enum ChangeType {
        STRATEGY,
        ACTION,
        ORDER_TYPE,
        QUANTITY,
        LMT_PRICE,
        STP_PRICE,
        DIRECTION,
        OFFSET_REDUCE,
        OFFSET_ADD
    }

    /**
     * The one listener set through setListener; each notification checks it for null, and
     * textChanged does nothing at all while it is null.
     */
    public interface FieldChangeListener {
        void onFieldChanged(OptionFormFieldsLayout.ChangeType changeType);
    }

    /**
     * Each constructor ends in initView, so all child views are found and wired once any
     * constructor returns.
     */
    public OptionFormFieldsLayout(Context context) {
        super(context);
        initView(context);
    }

    public OptionFormFieldsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OptionFormFieldsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Handed to the strategy dialog in showTradeInputDialog; its two arguments are passed to
     * onStrategyChanged in the order received.
     */
    private final StrategyListener priceUnitCallback = (key, value) -> {
        onStrategyChanged(key, value);
    };

    /**
     * Stores the second argument as the bound order's strategy through updateStrategyView, which
     * does nothing while no order is bound, then notifies STRATEGY in either case.
     */
    private void onStrategyChanged(String value, String optionStrategyKey) {
        TradeEventTracker.track(OptionFormFieldsLayout.this, EventType.Switch, OrderField.OptionStrategy, value + "(" + optionStrategyKey + ")");
        updateStrategyView(optionStrategyKey);
        if (fieldChangeListener != null) {
            fieldChangeListener.onFieldChanged(ChangeType.STRATEGY);
        }
    }

    /**
     * Registered on the action dropdown in initView; unlike the action switch click, it goes
     * through onActionChanged, which re-seeds prices even over user input.
     */
    private final OrderActionSelectLayout.OnActionSelectListener actionSelectedListener = (selectActionStr) -> {
        onActionChanged(selectActionStr);
    };

    /**
     * onBeforeSelect returns false to reject the pick while no order is bound. Otherwise the steps
     * run in order: store the type, switch the visible inputs, rebuild the time in force list for
     * that type, re-seed prices, notify ORDER_TYPE, then remember the raw pick.
     */
    private final OrderSelectInputLayoutV2.SelectedListener<OrderTypeItem> orderTypeSelectedListener = new OrderSelectInputLayoutV2.SelectedListener<OrderTypeItem>() {
        @Override
        public boolean onBeforeSelect(OrderTypeItem item) {
            TradeEventTracker.track(OptionFormFieldsLayout.this, EventType.Switch, OrderField.OrderType, item.value);
            if (fieldsObj == null) {
                return false;
            }

            fieldsObj.mOrderType = item.value;
            // May rewrite mOrderType for the stop-loss pseudo types, so the raw pick is saved
            // separately in lastOrderType below.
            setUIVisibleByOrderType(fieldsObj);
            setTimeInForceSelectData(fieldsObj);
            // Both flags true make the new type's price inputs take the initial price even when
            // they hold text or user input.
            OptionFormFieldsLayout.this.initInputPrice(true, true, getInitPrice());

            if (fieldChangeListener != null) {
                fieldChangeListener.onFieldChanged(ChangeType.ORDER_TYPE);
            }

            lastOrderType = item.value;
            return true;
        }

        @Override
        public void onPopupShow() {

        }
    };

    /**
     * Rejects the pick while no order is bound; otherwise only the bound order's time in force
     * changes and no listener is notified.
     */
    private final OrderSelectInputLayoutV2.SelectedListener<TimeInForceTextItem> timeInForceSelectedListener = new OrderSelectInputLayoutV2.SelectedListener<TimeInForceTextItem>() {
        @Override
        public boolean onBeforeSelect(TimeInForceTextItem item) {
            TradeEventTracker.track(OptionFormFieldsLayout.this, EventType.Switch, OrderField.TimeInForce, item.value);
            if (fieldsObj == null) {
                return false;
            }
            fieldsObj.mTimeInForce = item.value;
            return true;
        }

        @Override
        public void onPopupShow() {

        }
    };


    /**
     * Inflates the form, finds every child, then wires pickers, dropdowns, text callbacks and
     * keyboard listeners; it must run before any other method since they all use these fields.
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_option_form_fields, this);
        this.optionButtonRow1 = findViewById(R.id.option_button_layout_row1);
        this.optionButtonRow2 = findViewById(R.id.option_button_layout_row2);
        strategySwitchLayout = findViewById(R.id.strategy_switch_layout);
        actionSwitchLayout = findViewById(R.id.action_switch_layout);
        directionSwitchLayout = findViewById(R.id.direction_switch_layout);
        strikesSelectLayout = findViewById(R.id.strikes_select_layout);
        strikeWidthChangeLayout = findViewById(R.id.strike_width_change_layout);
        expirationSelectLayout = findViewById(R.id.expiration_select_layout);
        brokerSelect = findViewById(R.id.broker_select);
        actionSelectLayout = findViewById(R.id.action_select);
        quantityInputLayout = findViewById(R.id.quantityInput);
        orderTypeSelectLayout = findViewById(R.id.order_type_select);
        stpPriceTipsView = findViewById(R.id.tvStpPriceTips);
        stopPriceInputLayout = findViewById(R.id.stp_price_input);
        // Both StopPriceInputLayout instances are given different stop types; the one below also
        // serves as the limit price input of an STP LMT order, as textChanged shows.
        stopPriceInputLayout.setStopType(0);
        lmtPriceInputLayout = findViewById(R.id.lmt_price_input);
        stopLmtPriceInputLayout = findViewById(R.id.stop_lmt_price_input);
        stopLmtPriceInputLayout.setStopType(1);
        timeInForceSelectLayout = findViewById(R.id.tv_time_in_force_select);

        if (OrientationKt.isAppReady()) {
            lmtPriceInputLayout.setShowHeader(false);
            stopPriceInputLayout.setShowHeader(false);
            stopLmtPriceInputLayout.setShowHeader(false);
            quantityInputLayout.hideHeader();
        }

        // Clicks on the three switch rows go to handlers that first refuse while expiration dates
        // are loading.
        this.strategySwitchLayout.setOnClickListener(v -> onStrategyClick(v));
        this.actionSwitchLayout.setOnClickListener(v -> onActionClick(v));
        this.directionSwitchLayout.setOnClickListener(v -> onDirectionClick(v));
        // Items for the strike width picker: null while expirations load (a dialog is shown) or
        // when the view model's string list is empty or fails, otherwise one item per non-null
        // string, paired with its formatted text.
        this.strikeWidthChangeLayout.setSelectDataCreator(new OptionBaseSelectLayout.SelectDataProvider<StrikeWidthItem>() {
            @Override
            public List<StrikeWidthItem> getItems() {
                if (isExpireDateLoading()) {
                    TradeEventTracker.track(OptionFormFieldsLayout.this, EventType.Dialog, OrderField.OptionStrikeWidth, "isSwitchExpireDateLoadingWithDialog");
                    return null;
                }
                try {
                    PlaceOptionOrderViewModel viewModel = getPlaceOptionOrderViewModel();
                    List<String> liststrings = viewModel.getExpireDateStringsValue();
                    if (!CollectionUtils.isEmpty(liststrings)) {
                        List<StrikeWidthItem> newLists = new ArrayList<>();
                        StrikeWidthItem itemData;
                        for (String item : liststrings) {
                            if (item != null) {
                                itemData = new StrikeWidthItem(item, NumberUtils.formatNumber(item));
                                newLists.add(itemData);
                            }
                        }
                        return newLists;
                    }
                } catch (Exception e) {
                    TradeEventTracker.track(OptionFormFieldsLayout.this, EventType.Error, "StrikeWidthChangeLayout createSelectData exception" + e.toString());
                }
                TradeEventTracker.track(OptionFormFieldsLayout.this, EventType.Error, "StrikeWidthChangeLayout createSelectData is null");
                return null;
            }

            // Returning -1 leaves no item preselected when the picker opens.
            @Override
            public int findIndex(String selectData) {
                return -1;
            }
        });
        // The chosen width goes to the view model; the form itself keeps no copy.
        this.strikeWidthChangeLayout.setSelectListener((value) -> {
            onStrikeWidthSelected(value);
        });

        // Items for the strike picker, one per non-null strategy bean in the view model's current
        // list, each labelled by OptionStrategyManager.buildStrikeText; null while expirations
        // load, when the list is empty, or on an exception.
        this.strikesSelectLayout.setSelectDataCreator(new OptionBaseSelectLayout.SelectDataProvider<OptionStrikeItem>() {
            @Override
            public List<OptionStrikeItem> getItems() {
                if (isExpireDateLoading()) {
                    TradeEventTracker.track(OptionFormFieldsLayout.this, EventType.Dialog, OrderField.OptionStrikePrice, "isSwitchExpireDateLoadingWithDialog");
                    return null;
                }
                try {
                    PlaceOptionOrderViewModel viewModel = getPlaceOptionOrderViewModel();
                    List<OptionStrategyBean> taskTmp = viewModel.getTickerOptionStrategies().getValue();
                    if (!CollectionUtils.isEmpty(taskTmp)) {
                        List<OptionStrikeItem> newLists = new ArrayList<>();
                        OptionStrikeItem itemData;
                        for (OptionStrategyBean item : taskTmp) {
                            if (item != null) {
                                itemData = new OptionStrikeItem(item, OptionStrategyManager.buildStrikeText(item.getStrategy(), item.getOptionLegList(), false));
                                newLists.add(itemData);
                            }
                        }
                        return newLists;
                    }
                } catch (Exception e) {
                    TradeEventTracker.track(OptionFormFieldsLayout.this, EventType.Error, "StrikePriceChangeLayout createSelectData exception" + e.toString());
                }
                TradeEventTracker.track(OptionFormFieldsLayout.this, EventType.Error, "StrikePriceChangeLayout createSelectData is null");
                return null;
            }

            @Override
            public int findIndex(String selectData) {
                return -1;
            }
        });
        this.strikesSelectLayout.setSelectListener((value) -> {
            onStrikePriceSelected(value);
        });


        // Items for the expiration picker come straight from the view model's
        // buildExpirationItems; null while loading, when no view model is found, or on an
        // exception, each case tracked as an event.
        this.expirationSelectLayout.setSelectDataCreator(new OptionBaseSelectLayout.SelectDataProvider<OptionExpirationSelectData>() {
            @Override
            public List<OptionExpirationSelectData> getItems() {
                if (isExpireDateLoading()) {
                    TradeEventTracker.track(OptionFormFieldsLayout.this, EventType.Dialog, OrderField.OptionExpireDate, "isSwitchExpireDateLoadingWithDialog");
                    return null;
                }
                try {
                    PlaceOptionOrderViewModel viewModel = getPlaceOptionOrderViewModel();
                    if (viewModel != null) {
                        return viewModel.buildExpirationItems();
                    }
                } catch (Exception e) {
                    TradeEventTracker.track(OptionFormFieldsLayout.this, EventType.Error, "ExpirationSelectLayout createSelectData exception" + e.toString());
                }
                TradeEventTracker.track(OptionFormFieldsLayout.this, EventType.Error, "ExpirationSelectLayout createSelectData is null");
                return null;
            }

            @Override
            public int findIndex(String selectData) {
                return -1;
            }
        });
        this.expirationSelectLayout.setSelectListener((value) -> {
            onExpireDateSelected(value);
        });


        this.actionSelectLayout.setSelectedListener(actionSelectedListener);
        this.orderTypeSelectLayout.setSelectedListener(orderTypeSelectedListener);
        this.timeInForceSelectLayout.setSelectedListener(timeInForceSelectedListener);

        // The form becomes the text callback of all three price inputs and the quantity input;
        // setUIVisibleByOrderType later detaches the limit and stop-limit inputs when they are
        // hidden and reattaches them for the type that shows them.
        this.lmtPriceInputLayout.setTextChangeCallback(this);
        this.stopLmtPriceInputLayout.setTextChangeCallback(this);
        this.stopPriceInputLayout.setTextChangeCallback(this);
        this.quantityInputLayout.setTextChangeCallback(this);
        this.quantityInputLayout.setMaxLength(4);
        this.quantityInputLayout.setIncreaseSize(1);

        // On keyboard hide each input swaps a zero value for its minimum; the listener receives
        // whether the keyboard is now shown.
        this.lmtPriceInputLayout.setKeyboardVisibleListener((show) -> {
            fillDefaultLmtPrice(show);
        });
        this.stopPriceInputLayout.setKeyboardVisibleListener((show) -> {
            fillDefaultStpPrice(show);
        });
        this.stopLmtPriceInputLayout.setKeyboardVisibleListener((show) -> {
            fillDefaultStopLmtPrice(show);
        });
        this.quantityInputLayout.setKeyboardVisibleListener((show) -> {
            fillDefaultQuantity(show);
        });

        // Applies the narrow style, since isFullStyle starts false, before any size is known;
        // onSizeChanged switches it once the width crosses the threshold.
        setFullStyle2(isFullStyle);
    }

    /**
     * Blocked while expirations load, since isExpireDateLoading shows a dialog and returns true;
     * otherwise opens the strategy dialog.
     */
    private void onStrategyClick(View v) {
        if (isExpireDateLoading()) {
            TradeEventTracker.track(OptionFormFieldsLayout.this, EventType.Dialog, OrderField.OptionStrategy, "isSwitchExpireDateLoadingWithDialog");
            return;
        }
        TradeEventTracker.track(OptionFormFieldsLayout.this, EventType.Dialog, OrderField.OptionStrategy, "");
        showTradeInputDialog();
    }

    /**
     * Toggles the action: BUY in any case becomes SELL, and anything else, null included, becomes
     * BUY. Prices are re-seeded only in inputs the user has not typed into, then the new action is
     * pushed to every sub-view.
     */
    private void onActionClick(View v) {
        if (fieldsObj == null) {
            return;
        }
        if (isExpireDateLoading()) {
            TradeEventTracker.track(OptionFormFieldsLayout.this, EventType.Switch, OrderField.OrderAction, "isSwitchExpireDateLoadingWithDialog");
            return;
        }
        ViewEffectUtils.vibrateTap(getContext());
        fieldsObj.mOptionAction = "BUY".equalsIgnoreCase(fieldsObj.mOptionAction) ? "SELL" : "BUY";
        TradeEventTracker.track(OptionFormFieldsLayout.this, EventType.Switch, OrderField.OrderAction, fieldsObj.mOptionAction);
        // With orderActionOrTypeChanged false, inputs holding user input keep it; untouched inputs
        // take the new initial price even if non-empty, because resetPriceChangeType is true.
        this.initInputPrice(true, false, getInitPrice());

        if (fieldChangeListener != null) {
            fieldChangeListener.onFieldChanged(ChangeType.ACTION);
        }
        setActionSelectData(fieldsObj);
    }


    /**
     * Changes nothing in the bound order; it only notifies DIRECTION, so the listener must apply
     * the switch. The tracked event records the switch's value before the change.
     */
    private void onDirectionClick(View v) {
        if (isExpireDateLoading()) {
            TradeEventTracker.track(OptionFormFieldsLayout.this, EventType.Switch, OrderField.OptionDirection, "isSwitchExpireDateLoadingWithDialog");
            return;
        }
        ViewEffectUtils.vibrateTap(getContext());
        TradeEventTracker.track(OptionFormFieldsLayout.this, EventType.Switch, OrderField.OptionDirection, "switch before is " + directionSwitchLayout.getData());
        if (fieldChangeListener != null) {
            fieldChangeListener.onFieldChanged(ChangeType.DIRECTION);
        }
    }

    /**
     * Runs only for single-leg orders and only when the keyboard hides; empty text is left empty,
     * and a zero value such as "0.00" becomes "0.01".
     */
    private void fillDefaultLmtPrice(boolean show) {
        String lmtPrice = lmtPriceInputLayout.getText();
        if (isSingleLeg && !show && !TextUtils.isEmpty(lmtPrice) && NumberUtils.toDouble(lmtPrice).doubleValue() == 0) {
            lmtPriceInputLayout.setText(minPrice.toString());
        }
    }

    private void fillDefaultStpPrice(boolean show) {
        String stpPrice = stopPriceInputLayout.getText();
        if (isSingleLeg && !show && !TextUtils.isEmpty(stpPrice) && NumberUtils.toDouble(stpPrice).doubleValue() == 0) {
            stopPriceInputLayout.setText(minPrice.toString());
        }
    }

    private void fillDefaultStopLmtPrice(boolean show) {
        String stopLmtPrice = stopLmtPriceInputLayout.getText();
        if (isSingleLeg && !show && !TextUtils.isEmpty(stopLmtPrice) && NumberUtils.toDouble(stopLmtPrice).doubleValue() == 0) {
            stopLmtPriceInputLayout.setText(minPrice.toString());
        }
    }

    /**
     * Unlike the price fillers this runs for any leg count, replacing a zero quantity with 1 when
     * the keyboard hides.
     */
    private void fillDefaultQuantity(boolean show) {
        String quantity = quantityInputLayout.getText();
        if (!show && !TextUtils.isEmpty(quantity) && NumberUtils.toDouble(quantity).doubleValue() == 0) {
            quantityInputLayout.setText(minQuantity.toString());
        }
    }

    /**
     * XOR means work happens only when the value changes; then the order type and time in force
     * lists are rebuilt, which needs a bound order.
     */
    public void setIsSigleLeg(boolean isSigleLeg) {
        if (this.isSingleLeg ^ isSigleLeg) {
            this.isSingleLeg = isSigleLeg;
            setOrderTypeSelectData(fieldsObj);
            setTimeInForceSelectData(fieldsObj);
        }
    }

    /**
     * Passes the width to the view model; any exception, such as a null item, is dropped and no
     * event is tracked.
     */
    private void onStrikeWidthSelected(StrikeWidthItem value) {
        try {
            PlaceOptionOrderViewModel viewModel = getPlaceOptionOrderViewModel();
            viewModel.setStrikePriceStep(value.item);
            TradeEventTracker.track(OptionFormFieldsLayout.this, EventType.Select, OrderField.OptionStrikeWidth, value.item);
        } catch (Exception e) {
        }
    }

    /**
     * Passes the chosen strategy bean to the view model and tracks it as JSON; failures are
     * dropped silently.
     */
    private void onStrikePriceSelected(OptionStrikeItem value) {
        try {
            PlaceOptionOrderViewModel viewModel = getPlaceOptionOrderViewModel();
            viewModel.setTickerOptionStrategy(value.item);
            TradeEventTracker.track(OptionFormFieldsLayout.this, EventType.Select, OrderField.OptionStrikePrice, JSON.toJSONString(value.item));
        } catch (Exception e) {
        }
    }

    /**
     * Only the first entry of the item's list is used; an empty list throws inside the try and the
     * pick is ignored.
     */
    private void onExpireDateSelected(OptionExpirationSelectData value) {
        try {
            PlaceOptionOrderViewModel viewModel = getPlaceOptionOrderViewModel();
            viewModel.setSelectedExpirationDate(value.itemList.get(0));
            TradeEventTracker.track(OptionFormFieldsLayout.this, EventType.Select, OrderField.OptionExpireDate, JSON.toJSONString(value.itemList.get(0)));
        } catch (Exception e) {
        }
    }

    /**
     * Picks the fragment manager: the child manager of the fragment holding this view, else the
     * support manager of a BaseActivity host. FragmentManager.findFragment throws when the view is
     * not in a fragment, which is caught. No dialog opens without a manager or a registered
     * TradeService.
     */
    protected void showTradeInputDialog() {
        if (fieldsObj == null) {
            return;
        }
        FragmentManager fragmentManager = null;
        Fragment fragment = null;
        try {
            fragment = FragmentManager.findFragment(this);
        } catch (Exception ignored) {
        }
        if (fragment != null) {
            fragmentManager = fragment.getChildFragmentManager();
        } else {
            Activity activity = ActivityUtils.getActivity(getContext());
            if (activity instanceof BaseActivity) {
                fragmentManager = ((BaseActivity) activity).getSupportFragmentManager();
            }
        }

        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (fragmentManager != null && tradeService != null) {
            boolean isWbAccount = TradeHelper.isSupportedBrokerId(fieldsObj.brokerId);
            // An empty belong ticker id is passed when the bound order has no ticker.
            String belongTickerId = fieldsObj.ticker != null ? fieldsObj.ticker.getBelongTickerId() : "";
            tradeService.showStrategyDialog(fieldsObj.brokerId, "", "trade_input", isWbAccount, fragmentManager, belongTickerId, fieldsObj.stockTickerType, fieldsObj.mOptionStrategy, false, priceUnitCallback);
        }
    }

    /**
     * Stores the strategy key on the bound order and shows its title from OptionStrategyManager;
     * no listener is notified here.
     */
    public void updateStrategyView(String value) {
        if (fieldsObj == null) {
            return;
        }
        Logger.d("OptionFormFieldsLayout", "475 OptionFormFieldsLayout updateOptionStrategyViewByKey mFieldsObj old==>" + fieldsObj.mOptionStrategy + "\tnew==>" + value);
        fieldsObj.mOptionStrategy = value;
        this.strategySwitchLayout.setData(OptionStrategyManager.getStrategyTitle(fieldsObj.mOptionStrategy));
    }

    /**
     * Builds a two-line label; the second line, holding the formatted multiplier such as "100", is
     * found with indexOf and given the dd11 text size and the nc302 theme color.
     */
    public void setQuantityContractsMultiplier(String contractsMultiplier) {
        String textOne = getResources().getString(R.string.GGXQ_Option_List_1051);
        String textTwo = getResources().getString(R.string.GGXQ_Option_List_1052, NumberUtils.formatNumber(contractsMultiplier));
        String text = textOne + "\n" + textTwo;
        SpannableString coloredText = new SpannableString(text);
        int size = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd11);
        int index = text.indexOf(textTwo);
        coloredText.setSpan(new AbsoluteSizeSpan(size), index, index + textTwo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        coloredText.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc302)), index, index + textTwo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        quantityInputLayout.setLeftLabelText(coloredText);
    }

    /**
     * Order matters: the quote is stored and pushed to the price inputs and stop-loss section, the
     * market price is set, bid and ask are refreshed, the strategy hint is recalculated, and only
     * then is the initial price computed and applied. A null quote stops everything after the
     * tracking event.
     */
    public void onTickerUpdate(TickerQuote tickerRealTime) {
        TradeEventTracker.track(TradePage.OptionOrder, EventType.Event, "updateTickerRealTime start");
        if (tickerRealTime == null) {
            return;
        }
        this.tickerRealTime = tickerRealTime;
        this.lmtPriceInputLayout.applyQuote(tickerRealTime, null);
        this.stopPriceInputLayout.applyQuote(tickerRealTime, null);
        this.stopLmtPriceInputLayout.applyQuote(tickerRealTime, null);
        if (this.stopLossProfitLayout != null) {
            this.stopLossProfitLayout.onQuoteUpdate(tickerRealTime, null);
        }
        if (fieldsObj != null) {
            // 获取ticker最新价格值
            if (!TextUtils.isEmpty(paperId) && (fieldsObj.mOptionStrategy.equals("CoveredStock") || fieldsObj.mOptionStrategy.equals("Single"))) {
                fieldsObj.mMarketPrice = ("BUY".equalsIgnoreCase(fieldsObj.mOptionAction)) ? askPrice : bidPrice;
            } else {
                fieldsObj.mMarketPrice = tickerRealTime.getClose();
            }
            TradeEventTracker.track(TradePage.OptionOrder, EventType.Event, "updateTickerRealTime, close:" + fieldsObj.mMarketPrice);
            Logger.log("option_OptionFormFieldsLayout", "option_place_order updateTickerRealTime, close:" + fieldsObj.mMarketPrice);
        }
        // 赋值买一卖一价格
        List<TickerQuote.DepthLevel> bidList = tickerRealTime.getBidList();
        if (!CollectionUtils.isEmpty(bidList)) {
            TickerQuote.DepthLevel data = bidList.get(0);
            if (data != null) {
                String price = data.getPrice();
                if (!TextUtils.isEmpty(price)) {
                    this.bidPrice = price;
                    TradeEventTracker.track(TradePage.OptionOrder, EventType.Event, "updateTickerRealTime, bid price:" + this.bidPrice);
                    Logger.log("option_OptionFormFieldsLayout", "option_place_order updateTickerRealTime, bid price:" + this.bidPrice);
                }
            }
        }
        List<TickerQuote.DepthLevel> askList = tickerRealTime.getAskList();
        if (!CollectionUtils.isEmpty(askList)) {
            TickerQuote.DepthLevel data = askList.get(0);
            if (data != null) {
                String price = data.getPrice();
                if (!TextUtils.isEmpty(price)) {
                    this.askPrice = price;
                    TradeEventTracker.track(TradePage.OptionOrder, EventType.Event, "updateTickerRealTime, ask price:" + this.askPrice);
                    Logger.log("option_OptionFormFieldsLayout", "option_place_order updateTickerRealTime, ask price:" + this.askPrice);
                }
            }
        }

        this.marketPriceHint = OptionGreeksCalculator.getStrategyPrice(tickerRealTime);
        // 默认值设置
        String initPrice = getInitPrice();
        // The first valid initial price after binding seeds the inputs once; every valid price
        // after that still updates the stop input's parent price.
        if (NumberUtils.isValidNumber(initPrice)) {
            if (!initPriceApplied) {
                initPriceApplied = true;
                // Both flags false: only empty inputs the user has not typed into get the price.
                this.initInputPrice(false, false, initPrice);
            }
            this.stopPriceInputLayout.setParentPrice(initPrice);
        }
    }

    /**
     * A null or empty list is replaced by one section starting at 0 inclusive with a 0.01 tick;
     * for one specific ticker id the tick is 0.05 and the three price inputs switch to short
     * dialog text.
     */
    public void setTickerPriceUnit(ArrayList<PriceSection> priceUnits) {
        if (CollectionUtils.isEmpty(priceUnits)) {
            priceUnits = new ArrayList<>();
            PriceSection defaultPriceSection = new PriceSection();
            if (fieldsObj != null && fieldsObj.ticker != null && "913354362".equalsIgnoreCase(fieldsObj.ticker.getTickerId())) {
                defaultPriceSection.rangeBegin = "0";
                defaultPriceSection.containBegin = true;
                defaultPriceSection.priceUnit = "0.05";

                this.lmtPriceInputLayout.useShortDialogText = true;
                this.stopLmtPriceInputLayout.useShortDialogText = true;
                this.stopPriceInputLayout.useShortDialogText = true;
            } else {
                defaultPriceSection.rangeBegin = "0";
                defaultPriceSection.containBegin = true;
                defaultPriceSection.priceUnit = "0.01";
            }
            priceUnits.add(defaultPriceSection);
        }
        int maxDecPoint = 2;
        for (PriceSection item : priceUnits) {
            if (item == null) {
                continue;
            }
            maxDecPoint = Math.max(maxDecPoint, NumberUtils.getDecimalPlaces(item.priceUnit));
        }
        // The same list goes to all three price inputs and, when it exists, the stop-loss section.
        this.lmtPriceInputLayout.setPriceUnits(priceUnits);
        this.stopLmtPriceInputLayout.setPriceUnits(priceUnits);
        this.stopPriceInputLayout.setPriceUnits(priceUnits);
        if (this.stopLossProfitLayout != null) {
            this.stopLossProfitLayout.setTickerPriceUnits(priceUnits);
        }
        this.priceUnitsReady = true;
    }

    /**
     * Reached from the action dropdown. Unlike onActionClick it passes true for
     * orderActionOrTypeChanged, so prices are re-seeded even over user input, and the order type
     * list learns the action before the other sub-views.
     */
    private void onActionChanged(String actionStr) {
        TradeEventTracker.track(OptionFormFieldsLayout.this, EventType.Select, OrderField.OrderAction, actionStr);
        if (fieldsObj == null) {
            return;
        }
        fieldsObj.mOptionAction = actionStr;
        orderTypeSelectLayout.setAction(actionStr);
        initInputPrice(true, true, getInitPrice());
        this.setActionChange(actionStr);

        if (fieldChangeListener != null) {
            fieldChangeListener.onFieldChanged(ChangeType.ACTION);
        }
    }

    public void showActionSelect() {
        actionSelectLayout.setVisibility(VISIBLE);
    }

    /**
     * Fills the form from the order, then clearFields drops cached quote prices, empties
     * mMarketPrice and resets the three price inputs, so the next valid quote seeds prices again.
     */
    public void bindFields(OptionOrderData mFieldsObj) {
        fillFields(mFieldsObj);
        // 清除数据
        clearFields();
    }

    /**
     * The order must not be null; it becomes the bound order before any sub-view is filled. The
     * steps run in order: action, order type, time in force, quantity, prices, edit locks for
     * modified orders, then the leg count.
     */
    public void fillFields(OptionOrderData mFieldsObj) {
        this.fieldsObj = mFieldsObj;

        TradeEventTracker.track(this, EventType.AutoFill, OrderField.OrderAction, "initData:" + mFieldsObj.mOptionAction);
        setActionSelectData(mFieldsObj);
        actionSelectLayout.setData(mFieldsObj);

        TradeEventTracker.track(this, EventType.AutoFill, OrderField.OrderType, "initData:" + mFieldsObj.mOrderType);
        setOrderTypeSelectData(mFieldsObj);

        TradeEventTracker.track(this, EventType.AutoFill, OrderField.TimeInForce, "initData:" + mFieldsObj.mTimeInForce);
        setTimeInForceSelectData(mFieldsObj);

        TradeEventTracker.track(this, EventType.AutoFill, OrderField.Quantity, "initData:" + mFieldsObj.mQuantity);
        quantityInputLayout.setText(mFieldsObj.mQuantity);

        TradeEventTracker.track(this, EventType.AutoFill, OrderField.LimitPrice, "initData:" + mFieldsObj.mLmtPrice);
        lmtPriceInputLayout.setText(mFieldsObj.mLmtPrice);
        // Both limit inputs get the same mLmtPrice, since LMT and STP LMT orders share that field.
        stopLmtPriceInputLayout.setText(mFieldsObj.mLmtPrice);

        TradeEventTracker.track(this, EventType.AutoFill, OrderField.StopPrice, "initData:" + mFieldsObj.mAuxPrice);
        stopPriceInputLayout.setText(mFieldsObj.mAuxPrice);

        if (mFieldsObj.isModify) {
            // 先禁止修改所有，然后局部放开可以修改的
            if (mFieldsObj.isOptionRolling) {
                // 展期单不高亮
                actionSelectLayout.setActionSelectEnableNoHighLight(false);
            } else {
                // Of the pickers, only the action dropdown is set up differently for a rolling
                // order; the rest are disabled in both cases.
                actionSelectLayout.setEnableChange(false);
            }
            actionSwitchLayout.setEnableChange(false);
            directionSwitchLayout.setEnableChange(false);
            strikesSelectLayout.setEnableChange(false);
            strikeWidthChangeLayout.setEnableChange(false);
            expirationSelectLayout.setEnableChange(false);
            orderTypeSelectLayout.setEnableChange(false);

            // On a modified order only quantity, limit price and time in force can stay editable,
            // all gated by isComboOrderMasterCanModify; time in force also needs
            // isEnableModifyTimeInforce and no earlier lockFields call.
            quantityInputLayout.setEnabled(mFieldsObj.isComboOrderMasterCanModify);
            lmtPriceInputLayout.setEnabledChange(mFieldsObj.isComboOrderMasterCanModify);
            timeInForceSelectLayout.setEnableChange(mFieldsObj.isComboOrderMasterCanModify && mFieldsObj.isEnableModifyTimeInforce && !fieldsLocked);
            // A modified order that already carries combined orders opens the stop-loss section.
            if (!CollectionUtils.isEmpty(mFieldsObj.getCombinedOrders())) {
                showStopLossProfit();
            }
        }

        // Applies whether or not the order is being modified.
        if (!mFieldsObj.isEnableModifyAction) {
            actionSelectLayout.setEnableChange(false);
            actionSwitchLayout.setEnableChange(false);
            directionSwitchLayout.setEnableChange(false);
            strikesSelectLayout.setEnableChange(false);
            strikeWidthChangeLayout.setEnableChange(false);
            expirationSelectLayout.setEnableChange(false);
        }

        // A rolling order counts as multi-leg whatever its strategy.
        boolean isSingle = !mFieldsObj.isOptionRolling && OptionStrategyManager.isSingleLeg(mFieldsObj.mOptionStrategy);
        Logger2.d("OptionFormFieldsLayout", "setTickerOptionBean, isSingle:" + isSingle);
        setIsSigleLeg(isSingle);

        // Negative price entry is offered only to multi-leg orders.
        lmtPriceInputLayout.setShowNegative(!isSingle);
        stopLmtPriceInputLayout.setShowNegative(!isSingle);
        stopPriceInputLayout.setShowNegative(!isSingle);

        // Multi-leg orders get the default price section at once instead of waiting for
        // setTickerPriceUnit; the bound order is already set, so the ticker id check applies.
        if (!isSingle) {
            setTickerPriceUnit(null);
        }
    }

    /**
     * A null action is ignored. The action is pushed to every sub-view that depends on it and
     * written to the bound order, which must be non-null, and the stop-loss section is told the
     * order changed.
     */
    private void setActionChange(String action) {
        if (action != null) {
            actionSelectLayout.setAction(action, false);
            fieldsObj.mOptionAction = action;
            actionSwitchLayout.setAction(fieldsObj.mOptionAction);
            orderTypeSelectLayout.setAction(action);
            stopPriceInputLayout.setAction(action);
            quantityInputLayout.setAction(action);
            stopLmtPriceInputLayout.setAction(action);
            if(stopLossProfitLayout != null) {
                stopLossProfitLayout.onOrderChanged(fieldsObj);
            }
        }
    }

    /**
     * Needs a bound order; a null or unchanged quantity is ignored, otherwise order, input and
     * stop-loss estimates are updated without notifying the listener.
     */
    public void setQuantityChange(String quantity) {
        if (quantity == null || quantity.equals(fieldsObj.mQuantity)) return;
        fieldsObj.mQuantity = quantity;
        quantityInputLayout.setText(quantity);
        if (stopLossProfitLayout != null) {
            stopLossProfitLayout.refreshEstimates();
        }
    }

    /**
     * A null, empty or unchanged value is ignored; unlike setQuantityChange it leaves the
     * stop-loss estimates alone.
     */
    public void applyQuantityFromInput(String quantity) {
        //输入框没获取焦点时直接赋值数量
        if (quantityInputLayout.isEditFocused()) return;
        if (CollectionUtils.isEmptyText(quantity) || quantity.equals(fieldsObj.mQuantity)) return;
        fieldsObj.mQuantity = quantity;
        quantityInputLayout.setText(quantity);
    }

    /**
     * Applies only to LMT and STP LMT orders, vibrating and animating the matching input; any
     * other type ignores the price. Only the LMT path informs the stop-loss section.
     */
    public void setLimitPrice(String lmtPrice) {
        if (lmtPrice == null || lmtPrice.equals(fieldsObj.mLmtPrice)) return;
        if ("LMT".equals(fieldsObj.mOrderType)) {
            ViewEffectUtils.vibrateTap(getContext());
            fieldsObj.mLmtPrice = lmtPrice;
            lmtPriceInputLayout.setTextWithShakeAnimator(lmtPrice);
            if(stopLossProfitLayout != null) {
                stopLossProfitLayout.onLimitOrderTypeChanged(fieldsObj);
            }
        } else if ("STP LMT".equals(fieldsObj.mOrderType)) {
            ViewEffectUtils.vibrateTap(getContext());
            fieldsObj.mLmtPrice = lmtPrice;
            stopLmtPriceInputLayout.setTextWithShakeAnimator(lmtPrice);
        }
    }

    public void setListener(FieldChangeListener listener) {
        this.fieldChangeListener = listener;
    }

    /**
     * Selects the bound order's type in its type list, except after a stop-loss pseudo pick: then
     * the bound type reads LMT or MKT, and lastOrderType keeps the pseudo entry selected instead.
     */
    private void setOrderTypeSelectData(OptionOrderData mFieldsObj) {
        ArrayList<OrderTypeItem> allTypes = mFieldsObj.getOrderTypeList();
        String orderType = mFieldsObj.mOrderType;
        if ("STOP_LOSS_PROFIT".equals(lastOrderType) || "STOP_LOSS_PROFIT_SELECT".equals(lastOrderType)) {
            orderType = lastOrderType;
        }

        int curSelectIndex = OrderTypeUtils.indexOfOrderType(allTypes, orderType);
        orderTypeSelectLayout.setDataSilently(allTypes, curSelectIndex);
        orderTypeSelectLayout.setAction(mFieldsObj.mOptionAction);
    }

    public void setActionSelectData(OptionOrderData mFieldsObj) {
        this.setActionChange(mFieldsObj.mOptionAction);
    }

    /**
     * The current entry is found with indexOf on an item built from the bound value with empty
     * text, so the match rests on TimeInForceTextItem's equals. The bound order is handed to the
     * picker and to the stop-loss section only when the account supports option GTC and the GTC
     * test flag is on.
     */
    public void setTimeInForceSelectData(OptionOrderData mFieldsObj) {
        List<TimeInForceTextItem> allTimeInForces = mFieldsObj.getTimeInForces(mFieldsObj.isSimulatedTrade);
        int curSelectIndex = allTimeInForces.indexOf(new TimeInForceTextItem("", mFieldsObj.mTimeInForce));
        timeInForceSelectLayout.setDataSilently(allTimeInForces, curSelectIndex);
        AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(mFieldsObj.brokerId);
        if (accountInfo != null && BrokerABTestManager.getInstance().supportsUsOptionGtc(accountInfo) && ABTestManager.getInstance().isGtcEnabled()) {
            timeInForceSelectLayout.setFieldsObj(mFieldsObj);
        }

        if (stopLossProfitLayout != null && accountInfo != null && BrokerABTestManager.getInstance().supportsUsOptionGtc(accountInfo) && ABTestManager.getInstance().isGtcEnabled()) {
            stopLossProfitLayout.bindFields(mFieldsObj, true);
        }
    }

    /**
     * Needs a bound order. Single-leg orders other than STP and STP LMT use ask for BUY and bid
     * otherwise, so a BUY with ask "1.25" gives "1.25"; other cases use marketPriceHint. An empty
     * or invalid choice falls back to mMarketPrice, which may itself be empty.
     */
    private String getInitPrice() {
        String standardPrice;
        if (isSingleLeg && !"STP".equals(fieldsObj.mOrderType) && !"STP LMT".equals(fieldsObj.mOrderType)) {
            standardPrice = ("BUY".equalsIgnoreCase(fieldsObj.mOptionAction)) ? askPrice : bidPrice;
        } else {
            standardPrice = marketPriceHint;
        }
        if (TextUtils.isEmpty(standardPrice) || !NumberUtils.isValidNumber(standardPrice)) {
            // 没有可用价格时使用 mMarketPrice
            TradeEventTracker.track(this, EventType.Event, OrderField.Default, "getInitPrice, No Bid Ask, use close:" + fieldsObj.mMarketPrice);
            return fieldsObj.mMarketPrice;
        }
        return standardPrice;
    }

    /**
     * resetPriceChangeType lets the price replace non-empty text; orderActionOrTypeChanged lets it
     * replace user input. Modified orders, invalid prices and orders missing a type or action are
     * never seeded, and types other than the three below set nothing.
     */
    private void initInputPrice(boolean resetPriceChangeType, boolean orderActionOrTypeChanged, String initPrice) {
        if (fieldsObj == null || fieldsObj.isModify) {
            return;
        }
        TradeEventTracker.track(TradePage.OptionOrder, EventType.AutoFill, "initInputPrice, ignoreNotEmpty:" + resetPriceChangeType + ", ignoreUserInput:" + orderActionOrTypeChanged + ", initPrice:" + initPrice);
        Logger.d("option_OptionFormFieldsLayout", "option_place_order initInputPrice, ignoreNotEmpty:" + resetPriceChangeType + ", ignoreUserInput:" + orderActionOrTypeChanged + ", initPrice:" + initPrice);
        if (!NumberUtils.isValidNumber(initPrice)) {
            return;
        }
        if (!TextUtils.isEmpty(fieldsObj.mOrderType) && !TextUtils.isEmpty(fieldsObj.mOptionAction)) {
            switch (fieldsObj.mOrderType) {
                case "LMT":
                    // 对于LMT单，只有在用户没有输入的情况下才进行默认值填入
                    if (orderActionOrTypeChanged || !lmtPriceInputLayout.hasUserInput()) {
                        if (resetPriceChangeType || TextUtils.isEmpty(lmtPriceInputLayout.getText())) {
                            TradeEventTracker.track(this, EventType.AutoFill, OrderField.LimitPrice, initPrice);
                            lmtPriceInputLayout.setAdjustTextNoResetPriceChangeType(initPrice);
                        }
                    }
                    break;
                // For an initial price of 2.00, a BUY stop becomes 2.00 × 1.01 = 2.02 and a SELL
                // stop 2.00 × 0.99 = 1.98.
                case "STP":
                    // 对于STP单，BUY取初始价x1.01；SELL取初始价x0.99
                    if (orderActionOrTypeChanged || !stopPriceInputLayout.hasUserInput()) {
                        if (resetPriceChangeType || TextUtils.isEmpty(stopPriceInputLayout.getText())) {
                            BigDecimal limitResultPrice;
                            if ("BUY".equalsIgnoreCase(fieldsObj.mOptionAction)) {
                                limitResultPrice = NumberUtils.toBigDecimal(initPrice).multiply(new BigDecimal("1.01"));
                            } else {
                                limitResultPrice = NumberUtils.toBigDecimal(initPrice).multiply(new BigDecimal("0.99"));
                            }
                            stopPriceInputLayout.setAdjustTextNoResetPriceChangeType(limitResultPrice);
                            TradeEventTracker.track(this, EventType.AutoFill, OrderField.StopPrice, initPrice);
                        }
                    }
                    break;
                // Both inputs are seeded, each under its own user-input check: for an initial
                // price of 2.00 a BUY gets a limit of 2.00 × 1.015 = 2.03 and a stop of 2.02; a
                // SELL gets 1.97 and 1.98.
                case "STP LMT":
                    if (orderActionOrTypeChanged || !stopLmtPriceInputLayout.hasUserInput()) {
                        if (resetPriceChangeType || TextUtils.isEmpty(stopLmtPriceInputLayout.getText())) {
                            BigDecimal stopLmtResultPrice;
                            if ("BUY".equalsIgnoreCase(fieldsObj.mOptionAction)) {
                                stopLmtResultPrice = NumberUtils.toBigDecimal(initPrice).multiply(new BigDecimal("1.015"));
                            } else {
                                stopLmtResultPrice = NumberUtils.toBigDecimal(initPrice).multiply(new BigDecimal("0.985"));
                            }
                            stopLmtPriceInputLayout.setAdjustTextNoResetPriceChangeType(stopLmtResultPrice);
                            TradeEventTracker.track(this, EventType.AutoFill, OrderField.LimitPrice, initPrice);
                        }
                    }
                    if (orderActionOrTypeChanged || !stopPriceInputLayout.hasUserInput()) {
                        if (resetPriceChangeType || TextUtils.isEmpty(stopPriceInputLayout.getText())) {
                            BigDecimal limitResultPrice;
                            if ("BUY".equalsIgnoreCase(fieldsObj.mOptionAction)) {
                                limitResultPrice = NumberUtils.toBigDecimal(initPrice).multiply(new BigDecimal("1.01"));
                            } else {
                                limitResultPrice = NumberUtils.toBigDecimal(initPrice).multiply(new BigDecimal("0.99"));
                            }
                            stopPriceInputLayout.setAdjustTextNoResetPriceChangeType(limitResultPrice);
                            TradeEventTracker.track(this, EventType.AutoFill, OrderField.StopPrice, initPrice);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Hides every price input and the stop-loss section, then shows only what the order type
     * needs. Both callers in this file pass the bound order, which the stop-loss cases below write
     * through fieldsObj.
     */
    private void setUIVisibleByOrderType(OptionOrderData mFieldsObj) {
        if (mFieldsObj == null || TextUtils.isEmpty(mFieldsObj.mOrderType))
            return;
        this.stopPriceInputLayout.setVisibility(GONE);
        this.lmtPriceInputLayout.setVisibility(GONE);
        // Hidden limit inputs lose the text callback so their changes are not reported; the stop
        // price input keeps it for every type.
        this.lmtPriceInputLayout.setTextChangeCallback(null);
        this.stopLmtPriceInputLayout.setVisibility(GONE);
        this.stopLmtPriceInputLayout.setTextChangeCallback(null);
        this.stopPriceInputLayout.setNeedShowTopTitle(false);
        this.lmtPriceInputLayout.setNeedShowTopTitle(false);
        this.stopLmtPriceInputLayout.setNeedShowTopTitle(false);
        if (this.stopLossProfitLayout != null) {
            stopLossProfitLayout.setVisible(false);
        }

        switch (mFieldsObj.mOrderType) {
            case "STP LMT":
                this.stopPriceInputLayout.setVisibility(VISIBLE);
                this.stopLmtPriceInputLayout.setVisibility(VISIBLE);
                this.stopLmtPriceInputLayout.setTextChangeCallback(this);
                this.stopPriceInputLayout.setNeedShowTopTitle(true);
                this.stopLmtPriceInputLayout.setNeedShowTopTitle(true);
                break;
            case "LMT":
                this.lmtPriceInputLayout.setVisibility(VISIBLE);
                this.lmtPriceInputLayout.setTextChangeCallback(this);
                break;
            case "STP":
                this.stopPriceInputLayout.setVisibility(VISIBLE);
                break;
            // STOP_LOSS_PROFIT becomes an LMT order; a new order also takes getInitPrice as its
            // limit price, while a modified order keeps its own.
            case "STOP_LOSS_PROFIT":
                fieldsObj.mOrderType = "LMT";
                if (!fieldsObj.isModify) {
                    fieldsObj.mLmtPrice = getInitPrice();
                }
                this.lmtPriceInputLayout.setVisibility(VISIBLE);
                this.lmtPriceInputLayout.setTextChangeCallback(this);
                showStopLossProfit();
                break;
            // STOP_LOSS_PROFIT_SELECT becomes an MKT order, so no price input is shown, only the
            // stop-loss section.
            case "STOP_LOSS_PROFIT_SELECT":
                fieldsObj.mOrderType = "MKT";
                showStopLossProfit();
                break;
        }

        // The tips read the rewritten type, so the MKT tip also appears after a
        // STOP_LOSS_PROFIT_SELECT pick.
        setStopOrderTipsMsg(mFieldsObj);
    }

    /**
     * Inflates the stop-loss section from its ViewStub on first use, sets it up, binds the bound
     * order and feeds it the last quote; later calls only show it again.
     */
    private void showStopLossProfit() {
        if (stopLossProfitLayout == null) {
            ViewStub stub = findViewById(R.id.talvidor_related_order_view_stub);
            if (stub != null) {
                stopLossProfitLayout = (TalvidorOptionStopLossProfitLayout) stub.inflate();
                stopLossProfitLayout.setPriceRange(0.05F, 0.1F, 0.2F, 0.3F);
                stopLossProfitLayout.setFullStyle(isFullStyle);
                // The callback reads tickerRealTime and fieldsObj on each call, so later quotes
                // and a rebound order reach the section.
                stopLossProfitLayout.setCallback(new TalvidorStopLossProfitOrderLayout.OrderCallback() {
                    @Override
                    public TickerQuote getQuote() {
                        return tickerRealTime;
                    }

                    @Override
                    public OrderFields getOrder() {
                        return fieldsObj;
                    }

                    // Rebuilds the bound order's combined orders from the section and notifies the
                    // listener with a null change type.
                    @Override
                    public void onOrderUpdated() {
                        fieldsObj.setCombinedOrders(stopLossProfitLayout.buildStopLossOrder(fieldsObj));
                        if (fieldChangeListener != null) {
                            fieldChangeListener.onFieldChanged(null);
                        }
                    }

                    // Showing the section attaches freshly built combined orders; hiding it clears
                    // them from the bound order.
                    @Override
                    public void onVisibilityChanged(boolean show) {
                        if (show) {
                            fieldsObj.setCombinedOrders(stopLossProfitLayout.buildStopLossOrder(fieldsObj));
                        } else {
                            fieldsObj.setCombinedOrders(null);
                        }
                    }
                });

                stopLossProfitLayout.bindFields(fieldsObj, false);
                stopLossProfitLayout.onQuoteUpdate(tickerRealTime, null);
            }
        }
        stopLossProfitLayout.setVisible(true);
    }

    /**
     * 根据订单类型和买卖方向显示价格提示
     */
    private void setStopOrderTipsMsg(OptionOrderData mFieldsObj) {
        // The tip is hidden first, so types other than these three leave it hidden. The action
        // check here is case-sensitive, unlike the equalsIgnoreCase checks elsewhere; MKT shows
        // one tip for either action.
        stpPriceTipsView.setVisibility(GONE);
        switch (mFieldsObj.mOrderType) {
            case "MKT":
                stpPriceTipsView.setText(R.string.Options_Opt_Order_1001);
                stpPriceTipsView.setVisibility(VISIBLE);
                break;
            case "STP":
                if ("BUY".equals(mFieldsObj.mOptionAction)) {
                    stpPriceTipsView.setText(R.string.JY_XD_Quick_Trade_1105);
                } else {
                    stpPriceTipsView.setText(R.string.JY_XD_Quick_Trade_1106);
                }
                stpPriceTipsView.setVisibility(VISIBLE);
                break;
            case "STP LMT":
                if ("BUY".equals(mFieldsObj.mOptionAction)) {
                    stpPriceTipsView.setText(R.string.JY_XD_Quick_Trade_1107);
                } else {
                    stpPriceTipsView.setText(R.string.JY_XD_Quick_Trade_1108);
                }
                stpPriceTipsView.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Routes input by view id. Both limit inputs write mLmtPrice, so each is recorded only when
     * the bound type is the one that shows it. Stop price input is always recorded and also
     * becomes the stop-limit input's parent price.
     */
    @Override
    public void textChanged(int viewId, Editable s, String text) {
        if (fieldChangeListener == null) {
            return;
        }
        if (fieldsObj == null) {
            return;
        }

        if (viewId == lmtPriceInputLayout.getId()) {
            if (!"LMT".equals(fieldsObj.mOrderType)) {
                return;
            }
            fieldsObj.mLmtPrice = text;
            TradeEventTracker.track(this, EventType.Input, OrderField.LimitPrice, text);
            fieldChangeListener.onFieldChanged(ChangeType.LMT_PRICE);
            if (stopLossProfitLayout != null) {
                stopLossProfitLayout.onLimitOrderTypeChanged(fieldsObj);
            }
        } else if (viewId == stopLmtPriceInputLayout.getId()) {
            if (!"STP LMT".equals(fieldsObj.mOrderType)) {
                return;
            }
            fieldsObj.mLmtPrice = text;
            TradeEventTracker.track(this, EventType.Input, OrderField.LimitPrice, text);
            fieldChangeListener.onFieldChanged(ChangeType.LMT_PRICE);
        } else if (viewId == stopPriceInputLayout.getId()) {
            fieldsObj.mAuxPrice = text;
            TradeEventTracker.track(this, EventType.Input, OrderField.StopPrice, text);
            fieldChangeListener.onFieldChanged(ChangeType.STP_PRICE);
            // The stop-limit input gets the typed stop price as its parent price whenever the stop
            // price changes.
            this.stopLmtPriceInputLayout.setParentPrice(text);
        } else if (viewId == quantityInputLayout.getId()) {
            // 数量为0且输入框为空时不更新
            if (!TextUtils.isEmpty(text) && NumberUtils.toDouble(text).doubleValue() == 0f && quantityInputLayout.isInputEmpty()) {
                return;
            }
            // Each accepted quantity change updates the bound order, notifies QUANTITY and
            // refreshes the stop-loss estimates.
            fieldsObj.mQuantity = text;
            TradeEventTracker.track(this, EventType.Input, OrderField.Quantity, text);
            fieldChangeListener.onFieldChanged(ChangeType.QUANTITY);
            if (stopLossProfitLayout != null) {
                stopLossProfitLayout.refreshEstimates();
            }
        }
    }

    public OptionOrderData getFieldsObj() {
        return fieldsObj;
    }

    /**
     * Resets only quote-derived state and the price inputs; quantity, action and type on the bound
     * order are kept.
     */
    private void clearFields() {
        Logger.log("option_OptionFormFieldsLayout", "option_place_order main step 66 clear OptionFormFieldsLayout");
        this.initPriceApplied = false;
        lmtPriceInputLayout.reset();
        stopLmtPriceInputLayout.reset();
        stopPriceInputLayout.reset();
        bidPrice = null;
        askPrice = null;
        this.marketPriceHint = null;
        if(fieldsObj != null){
            fieldsObj.mMarketPrice = "";
        }
    }


    /**
     * Stops at the first failure: no bound order, expirations still loading with a dialog, a
     * quantity of zero or less, or a missing stop or limit price, each failed input scrolled into
     * view and shaken. A visible stop-loss section then decides the result and sets or clears the
     * combined orders to match.
     */
    public boolean checkAndValidate() {
        if (fieldsObj == null) {
            return false;
        }
        if (expirationSelectLayout.isLoading()) {
            DialogHelper.showSimpleDialog(this.getContext(), "", getResources().getString(R.string.OT_DTXD_2_1028));
            return false;
        }

        if (NumberUtils.toDouble(quantityInputLayout.getText()) <= 0) {
            scrollAndShake(quantityInputLayout);
            return false;
        }
        if ("STP".equals(fieldsObj.mOrderType) || "STP LMT".equals(fieldsObj.mOrderType) || "STP TRAIL".equals(fieldsObj.mOrderType)) {
            // && binds tighter than ||: single-leg fails on a zero value, multi-leg fails only on
            // empty text, so a multi-leg zero passes.
            if (isSingleLeg && NumberUtils.toDouble(stopPriceInputLayout.getText()) == 0 || !isSingleLeg && TextUtils.isEmpty(stopPriceInputLayout.getText())) {
                scrollAndShake(stopPriceInputLayout);
                return false;
            }
        }

        if ("LMT".equals(fieldsObj.mOrderType)) {
            if (isSingleLeg && NumberUtils.toDouble(lmtPriceInputLayout.getText()) == 0 || !isSingleLeg && TextUtils.isEmpty(lmtPriceInputLayout.getText())) {
                scrollAndShake(lmtPriceInputLayout);
                return false;
            }
        } else if ("STP LMT".equals(fieldsObj.mOrderType)) {
            if (isSingleLeg && NumberUtils.toDouble(stopLmtPriceInputLayout.getText()) == 0 || !isSingleLeg && TextUtils.isEmpty(stopLmtPriceInputLayout.getText())) {
                scrollAndShake(stopLmtPriceInputLayout);
                return false;
            }
        }

        if (stopLossProfitLayout != null && stopLossProfitLayout.getVisibility() == View.VISIBLE) {
            boolean isCombineOrderValid = stopLossProfitLayout.validate();
            if (isCombineOrderValid) {
                fieldsObj.setCombinedOrders(stopLossProfitLayout.buildStopLossOrder(fieldsObj));
            } else {
                fieldsObj.setCombinedOrders(null);
            }
            return isCombineOrderValid;
        }

        return true;
    }

    /**
     * Shows the loading dialog as a side effect when it returns true, so callers just return.
     */
    public boolean isExpireDateLoading() {
        if (expirationSelectLayout.isLoading()) {
            DialogHelper.showSimpleDialog(this.getContext(), "", getResources().getString(R.string.OT_DTXD_2_1028));
            return true;
        }
        return false;
    }

    /**
     * Scrolls only when a scroll listener is set; the shake runs either way.
     */
    private void scrollAndShake(View editView) {
        if (scrollListener != null) {
            scrollListener.scrollViewToVisible(editView);
        }
        ViewEffectUtils.shakeView(editView);
    }

    public void scrollToQuantity() {
        if (scrollListener != null) {
            scrollListener.scrollViewToVisible(quantityInputLayout);
        }
        ViewEffectUtils.shakeView(quantityInputLayout);
    }

    public void setScrollViewForVisibleListener(FormFieldsLayoutV2.ScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Returns true when something is missing: no action, a quantity of zero or less, the price the
     * type needs, or an unfilled visible stop-loss section. It returns false with no bound order
     * or when all is present. Single-leg prices count when non-zero, multi-leg when numeric, so a
     * multi-leg "0" counts.
     */
    public boolean isOrderReady() {
        boolean hasStp = false;
        boolean hasLmt = false;
        boolean hasStpLmt = false;
        if (isSingleLeg) {
            hasStp = NumberUtils.toDouble(stopPriceInputLayout.getText()) != 0;
            hasLmt = NumberUtils.toDouble(lmtPriceInputLayout.getText()) != 0;
            hasStpLmt = NumberUtils.toDouble(stopLmtPriceInputLayout.getText()) != 0;
        } else {
            hasStp = NumberUtils.isNumeric(stopPriceInputLayout.getText());
            hasLmt = NumberUtils.isNumeric(lmtPriceInputLayout.getText());
            hasStpLmt = NumberUtils.isNumeric(stopLmtPriceInputLayout.getText());
        }
        if (fieldsObj == null) {
            return false;
        }
        if (TextUtils.isEmpty(fieldsObj.mOptionAction)) {
            return true;
        }
        if (NumberUtils.toDouble(quantityInputLayout.getText()) <= 0) {
            return true;
        }

        if ("STP".equals(fieldsObj.mOrderType) && !hasStp)
            return true;
        if ("LMT".equals(fieldsObj.mOrderType) && !hasLmt)
            return true;
        if ("STP LMT".equals(fieldsObj.mOrderType) && !(hasStp && hasStpLmt))
            return true;

        return stopLossProfitLayout != null && stopLossProfitLayout.getVisibility() == View.VISIBLE && !stopLossProfitLayout.isPriceFilled();
    }

    /**
     * An empty or null step leaves the width picker as it is.
     */
    public void setStrikePriceWidthData(String strikePriceStep) {
        if (strikeWidthChangeLayout != null && !TextUtils.isEmpty(strikePriceStep)) {
            strikeWidthChangeLayout.setValue(strikePriceStep);
        }
    }

    /**
     * Shows the inputs that belong to the bound order's type, as a pick in the order type list
     * does; fillFields alone leaves them as they were.
     */
    public void refreshViews() {
        if (fieldsObj == null) {
            return;
        }
        setUIVisibleByOrderType(fieldsObj);
    }

    /**
     * Both button rows are shown or hidden together.
     */
    public void setButtonRowsVisible(boolean show) {
        this.optionButtonRow1.setVisibility(show ? View.VISIBLE : View.GONE);
        this.optionButtonRow2.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Needs a bound order. Forces an LMT order with the given action, reselects the type in the
     * list and notifies ACTION before setLimitPrice, which stores the limit only if it differs.
     */
    public void applyActionAndLimit(String action, String limit) {
        fieldsObj.mOptionAction = action;
        actionSwitchLayout.setAction(action);
        actionSelectLayout.setAction(action, false);
        fieldsObj.mOrderType = "LMT";
        setOrderTypeSelectData(fieldsObj);
        if (fieldChangeListener != null) {
            fieldChangeListener.onFieldChanged(ChangeType.ACTION);
        }
        setLimitPrice(limit);
    }

    /**
     * Only read by fillFields on a modified order, so it must be called before binding to disable
     * the time in force picker.
     */
    public void lockFields() {
        fieldsLocked = true;
    }

    /**
     * Read on each quote in onTickerUpdate to choose between bid/ask and the close as market
     * price.
     */
    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void updateQuantityState(boolean canAdd, boolean canSubtract, boolean askNotEnough) {
        quantityInputLayout.updateState(canAdd, canSubtract, askNotEnough);
    }

    public void setPreviewResult(OptionPreviewResult previewResult) {
        quantityInputLayout.setBuyPowerInfo(previewResult);
    }

    public void setQuantityHint(String hint) {
        quantityInputLayout.setTradeHint(hint);
    }

    public void setQuantityTip(String tip) {
        quantityInputLayout.setLimitTip(tip);
    }

    /**
     * Cached after the first lookup. Scoped to the fragment holding this view if there is one,
     * else to the host activity cast to AppCompatActivity, so views under the same owner share one
     * instance through ViewModelProvider.
     */
    public PlaceOptionOrderViewModel getPlaceOptionOrderViewModel() {
        if (placeOptionOrderViewModel != null) {
            return placeOptionOrderViewModel;
        }
        Fragment fragment = null;
        try {
            fragment = FragmentManager.findFragment(this);
        } catch (Exception ignored) {
        }
        if (fragment == null) {
            Activity activity = ContextUtils.getActivity(this.getContext());
            placeOptionOrderViewModel = new ViewModelProvider((AppCompatActivity) activity).get(PlaceOptionOrderViewModel.class);
        } else {
            placeOptionOrderViewModel = new ViewModelProvider(fragment).get(PlaceOptionOrderViewModel.class);
        }
        return placeOptionOrderViewModel;
    }

    /**
     * Re-styles only when the width crosses the dd360 dimension, so repeated size changes on one
     * side of it do nothing.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        boolean isFullStyle = w >= getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd360);
        if (isFullStyle ^ this.isFullStyle) {
            setFullStyle2(isFullStyle);
        }
    }

    /**
     * The stop-loss section is restyled only if already inflated; showStopLossProfit applies the
     * current style when it inflates it later.
     */
    private void setFullStyle2(boolean isFullStyle) {
        this.isFullStyle = isFullStyle;
        this.lmtPriceInputLayout.setFullStyle(isFullStyle);
        this.stopLmtPriceInputLayout.setFullStyle(this.isFullStyle);
        this.stopPriceInputLayout.setFullStyle(this.isFullStyle);
        this.quantityInputLayout.setFullStyle(this.isFullStyle);
        this.timeInForceSelectLayout.setFullStyle(this.isFullStyle);
        this.orderTypeSelectLayout.setFullStyle(this.isFullStyle);
        this.actionSelectLayout.setFullStyle(this.isFullStyle);
        this.brokerSelect.setFullStyle(this.isFullStyle);
        if (this.stopLossProfitLayout != null) {
            this.stopLossProfitLayout.setFullStyle(this.isFullStyle);
        }
    }

    public OrderSelectInputLayoutV2<AccountInfoItem> getBrokerSelect() {
        return this.brokerSelect;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach binds afresh; the observer added here is removed on detach.
        bindCheckViewModel();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the observer here keeps a later attach from adding a second one to the same
        // view model.
        if (checkViewModel != null && canPlaceOrderObserver != null) {
            checkViewModel.getCanPlaceOrder().removeObserver(canPlaceOrderObserver);
            canPlaceOrderObserver = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Finds the check view model and lifecycle owner from the view tree; without either nothing is
     * observed.
     */
    private void bindCheckViewModel() {
        {
            ViewModelStoreOwner owner = ViewTreeViewModelStoreOwner.get(this);
            if (owner != null) {
                checkViewModel = new ViewModelProvider(owner).get(OptionFormFieldsLayoutCheckViewModel.class);
            }
        }
        if (checkViewModel != null) {
            LifecycleOwner owner1 = ViewTreeLifecycleOwner.get(this);
            if (owner1 != null) {
                // The emitted Boolean is not read; each emission copies the current action, order
                // type text, limit price, quantity and time in force into the view model and logs
                // the order.
                checkViewModel.getCanPlaceOrder().observe(owner1, canPlaceOrderObserver = new SafeObserver<Boolean>() {
                    @Override
                    protected void onDataReceived(Boolean data) {
                        checkViewModel.setBuySell(actionSelectLayout.getCurAction());
                        OrderTypeItem item = (OrderTypeItem) orderTypeSelectLayout.getCurSelectItem();
                        if (item != null) {
                            checkViewModel.setOrderType(item.itemTextDesc);
                        }
                        // An STP LMT order reports the stop-limit input's text as its limit price,
                        // any other type the plain limit input's text.
                        if (fieldsObj != null && "STP LMT".equals(fieldsObj.mOrderType)) {
                            checkViewModel.setLmtPrice(stopLmtPriceInputLayout.getText());
                        } else {
                            checkViewModel.setLmtPrice(lmtPriceInputLayout.getText());
                        }
                        checkViewModel.setContractNum(quantityInputLayout.getText());
                        TimeInForceTextItem timeInForceItem = (TimeInForceTextItem) timeInForceSelectLayout.getCurSelectItem();
                        if (timeInForceItem != null) {
                            checkViewModel.setOrderValidityPeriod(timeInForceItem.itemTextDesc);
                        }
                        checkViewModel.logOrder();
                    }
                });
            }
        }
    }

    /**
     * Enables or disables the action dropdown and the action switch together.
     */
    public void setActionSelectEnable(boolean enable) {
        this.actionSelectLayout.setEnableChange(enable);
        this.actionSwitchLayout.setEnableChange(enable);
    }

    /**
     * Same as setActionSelectEnable, but the dropdown uses its no-highlight variant, as fillFields
     * does for rolling orders.
     */
    public void setActionSelectEnableNoHighLight(boolean enable) {
        this.actionSelectLayout.setActionSelectEnableNoHighLight(enable);
        this.actionSwitchLayout.setEnableChange(enable);
    }
}

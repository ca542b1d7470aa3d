/*
 * A composite quantity field for an order form that keeps the entered quantity as a string and
 * syncs it with a custom numeric edit box, +/- step buttons, a percentage slider and a
 * frequent-quantity header. The text in quantityText is the working value: setText stores it and
 * pushes it into the edit box, and a text watcher copies user typing back into it. A left view,
 * chosen by ticker kind (crypto, fractional or normal), also acts as the edit box's input filter
 * and reports QTY/CASH switches, which change the step size, decimal scale and currency display.
 * Lot-size rules round quantities up when the keyboard closes and floor quantities chosen by
 * percentage.
 */
package com.talvidor.library.broker.common.order.view.quantity;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvidor.commonmodule.listener.LongClickListener;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.ViewEffectUtils;
import com.talvidor.commonmodule.views.edittext.KeyboardVisibleListener;
import com.talvidor.commonmodule.views.edittext.SetTextCallback;
import com.talvidor.commonmodule.views.edittext.TextChangeCallback;
import com.talvidor.commonmodule.views.edittext.TalvidorQuantityEditText;
import com.talvidor.commonmodule.views.keyboard.model.AmountItem;
import com.talvidor.commonmodule.views.keyboard.model.PercentPicker;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.fractional.UsFractionalConfig;
import com.talvidor.library.broker.common.order.openorder.ReSizeListenerRelativeLayout;
import com.talvidor.library.broker.common.order.setting.config.OrderSettingConfig;
import com.talvidor.library.broker.common.order.setting.config.SettingChangeListener;
import com.talvidor.library.broker.common.order.setting.config.TradeSettingBase;
import com.talvidor.library.broker.common.order.v7.input.quantity.FrequentlyQuantityView;
import com.talvidor.library.broker.common.order.view.animation.LayoutStyleUtils;
import com.talvidor.library.broker.common.order.view.quantity.title.BaseQuantityLeftView;
import com.talvidor.library.broker.common.order.view.quantity.title.CryptoQuantityLeftView;
import com.talvidor.library.broker.common.order.view.quantity.title.FractionalQuantityLeftView;
import com.talvidor.library.broker.common.order.view.quantity.title.NormalQuantityLeftView;
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewResult;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Must be built through a constructor that receives the attribute set, because attributes are read
 * before the layout is inflated and the inflated children are used right away.
 */
public class OrderQuantityInputLayout extends ConstraintLayout implements View.OnClickListener, SetTextCallback, SettingChangeListener {
    private Context context;

    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private ReSizeListenerRelativeLayout resizeLayout;

    private TextView currencyText;
    private TalvidorQuantityEditText quantityEdit;
    private TextView hintText;
    private IconFontTextView reduceButton;
    private IconFontTextView addButton;

    private TextView topTipsText;
    private TextView bottomTipsText;
    private TextView usdText;

    private SlideSelectQuantityLayout slideLayout;

    private BaseQuantityLeftView leftView;

    private int labelWidth;
    private CharSequence labelText;
    private String hint;
    private CharSequence fullStyleHint;
    private boolean showHeader;
    private boolean showNext;
    private boolean supportSlideInput = false;
    /**
     * The current quantity as a trimmed string; it may be null or empty. Every step, lot and
     * conversion calculation reads this value, not the edit box.
     */
    private String quantityText;
    private String lastPrice;
    /**
     * Amount added or removed by the normal +/- path. It is replaced by refreshIncreaseSize,
     * setIncreaseSize or the left view's switch callback.
     */
    private String increaseSize = String.valueOf(100);
    private TickerBase ticker;
    private int lotSize = 1;
    /**
     * Either "QTY" (units) or "CASH" (an amount of money); only onQuantityTypeChanged changes it.
     */
    private String quantityType = "QTY";
    private boolean isFractional = false;//是否是碎股
    private boolean isClosePosition;
    private UsFractionalConfig fractionalConfig = null;
    private String action;
    /**
     * Holdings already truncated to the current scale by setFullPositionNumber; percentage picks
     * multiply against it.
     */
    private String fullPosition;
    private TextChangeCallback textChangeCallback;
    private KeyboardVisibleListener keyboardVisibleListener;
    private IncreaseInterceptor increaseInterceptor;
    private LotSizeCheckInterceptor lotSizeCheckInterceptor;
    private boolean fullStyle = true;//true为一般样式，false为紧凑样式

    private int currencyId = CurrencyUtils.DEFAULT_CURRENCY_ID;

    public OrderQuantityInputLayout(Context context) {
        this(context, null);
    }

    public OrderQuantityInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderQuantityInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be parsed before initView, which reads showNext, labelText, hint,
        // showHeader and supportSlideInput.
        parseStyledAttributes(context, attrs);
        initView(context);
    }

    private void parseStyledAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OrderQuantityInputLayout);
        // Falls back to the shared left-label dimension when the attribute is absent;
        // applyLabelWidth only applies values above zero.
        labelWidth = typedArray.getDimensionPixelSize(R.styleable.OrderQuantityInputLayout_label_width, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.trade_order_left_label_width));
        labelText = typedArray.getString(R.styleable.OrderQuantityInputLayout_label_text);

        if(typedArray.hasValue(R.styleable.OrderQuantityInputLayout_hint_text)){
            hint = typedArray.getString(R.styleable.OrderQuantityInputLayout_hint_text);
        } else {
            // With no explicit hint, the label text doubles as the compact-style hint.
            hint = typedArray.getString(R.styleable.OrderQuantityInputLayout_label_text);
        }

        if (typedArray.hasValue(R.styleable.OrderQuantityInputLayout_full_style_hint_text)) {
            fullStyleHint = typedArray.getString(R.styleable.OrderQuantityInputLayout_full_style_hint_text);
        } else {
            fullStyleHint = " 0";
        }

        showHeader = typedArray.getBoolean(R.styleable.OrderQuantityInputLayout_show_header, false);
        showNext = typedArray.getBoolean(R.styleable.OrderQuantityInputLayout_show_next, true);
        supportSlideInput = typedArray.getBoolean(R.styleable.OrderQuantityInputLayout_support_slide_input, false);
        typedArray.recycle();
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates into this layout itself, so the found views are children of this
        // ConstraintLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_quantity_input_new, this);
        bindViews(view);
        bindListeners();
        quantityEdit.setShowNextButton(showNext);
        applyLabelWidth();
        // Runs before updateLeftView creates the left view, so only labelText is stored here;
        // updateLeftView hands it to the new view later.
        setLeftLabelText(labelText);
        setHint(hint);
        LayoutStyleUtils.animateLeftView(leftLayout, fullStyle, false);
        updateLeftView();
        updateSlideVisibility();
    }

    private void bindViews(View view) {
        leftLayout = view.findViewById(R.id.rl_left);
        rightLayout = view.findViewById(R.id.right_layout);
        resizeLayout = view.findViewById(R.id.resize_layout);
        currencyText = view.findViewById(R.id.tv_currency);
        quantityEdit = view.findViewById(R.id.edit_quantity_text);
        hintText = view.findViewById(R.id.tv_hint);
        addButton = view.findViewById(R.id.iv_add);
        reduceButton = view.findViewById(R.id.iv_reduce);
        topTipsText = view.findViewById(R.id.tv_top_tips);
        bottomTipsText = view.findViewById(R.id.tv_tips);
        usdText = view.findViewById(R.id.usdText);
        slideLayout = view.findViewById(R.id.slide_layout);
    }

    /**
     * Wires the buttons, both text watchers, the keyboard hooks, the slider and the settings
     * listener. textWatcher is added first, so its onTextChanged has already refreshed
     * quantityText before the second watcher's afterTextChanged reads it.
     */
    private void bindListeners() {
        addButton.setOnClickListener(this);
        reduceButton.setOnClickListener(this);
        addButton.setOnLongClickListener(new LongClickListener() {
            @Override
            public void onLongClick() {
                // A long press takes the same path as a single tap.
                adjustQuantity(true);
            }
        });
        reduceButton.setOnLongClickListener(new LongClickListener() {
            @Override
            public void onLongClick() {
                adjustQuantity(false);
            }
        });
        quantityEdit.addTextChangedListener(textWatcher);
        quantityEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChangeCallback != null) {
                    // Reports both the raw edit text and the stored quantityText, which can differ
                    // when the watcher skipped a non-numeric string.
                    textChangeCallback.textChanged(OrderQuantityInputLayout.this.getId(), quantityEdit.getText(), quantityText);
                }
                // Keeps the slider in line with typed or programmatic changes. updateTextSize,
                // updateHint and the left view all read quantityText.
                slideLayout.setCurProgressNumber(quantityText);
                updateTextSize();
                updateHint();
                if (leftView != null) {
                    leftView.setInputText(getText());
                }
                checkInputValid();
            }
        });

        quantityEdit.setKeyboardVisibleListener(this::onKeyboardVisibleChanged);
        quantityEdit.setSetTextCallback(this);
        // The frequent-quantity header and the percent keyboard callback are attached only when
        // the show_header attribute was set.
        if (showHeader) {
            quantityEdit.setShowHeader(true);
            quantityEdit.setKeyBoardCallback(quantityFormatter);
            quantityEdit.setHeaderCallback(this::createFrequentlyView);
        }

        slideLayout.setChangedListener(new SlideSelectQuantityLayout.OnChangedListener() {
            @Override
            public void onChanged(float progress, String selectNumber) {
                TradeEventTracker.track(this, EventType.Input, "quantity slide progress change:" +
                        selectNumber);
                // Slider values are snapped with the same lot or scale rules used for percent
                // picks, then the edit box's input state is reset.
                setText(formatQuantity(NumberUtils.toBigDecimal(selectNumber)));
                quantityEdit.resetInput();
            }
        });

        resizeLayout.setTag(com.talvidor.resource.R.id.order_keyboard_target_view, resizeLayout);
        resizeLayout.setSizeChangeListener(this::onResizeChanged);

        // Setting key 77 controls whether the slider shows; onSettingChanged reacts to the same
        // key.
        TradeSettingBase.registerListener(77, this);
    }

    /**
     * setEditText(visible) rewrites the edit box from quantityText each time the keyboard opens or
     * closes. When the keyboard closes, the lot-size check runs unless an interceptor claims the
     * current text by returning true.
     */
    private void onKeyboardVisibleChanged(boolean visible) {
        setEditText(visible);
        if (!visible) {
            if (lotSizeCheckInterceptor == null || !lotSizeCheckInterceptor.intercept(getText())) {
                checkLotSize();
            }
            rightLayout.setBackgroundResource(R.drawable.order_input_btn_strok);
        } else {
            //获取选中状态的背景
            int selectedColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006);
            // A 1px stroke in the theme colour with a 6dp corner marks the field as focused; the
            // stroke drawable is put back on hide.
            rightLayout.setBackground(DrawableUtils.createRoundDrawable(1, selectedColor, new float[]{6.0f}));
        }
        if (leftView != null) {
            leftView.onKeyboardVisibleChange(visible);
        }
        if (keyboardVisibleListener != null) {
            keyboardVisibleListener.onKeyboardVisibleChange(visible);
        }
    }

    private View createFrequentlyView(Context context) {
        FrequentlyQuantityView frequentlyView = new FrequentlyQuantityView(context, null);
        frequentlyView.setCallback(new FrequentlyQuantityView.SelectCallback() {
            @Override
            public void onSelected(String quantity) {
                // Header picks go through setAdjustText, so they are rounded up to the lot or
                // minimum step like other inputs.
                setTextWithShakeAnimator(quantity);
            }
        });
        if (ticker != null) {
            frequentlyView.bindTickerId(ticker.getTickerId());
        }
        return frequentlyView;
    }

    private void onResizeChanged(int w, int h, int oldw, int oldh) {
        // Stores this layout's width rather than the resize layout's new width, under a tag next
        // to the keyboard target tag set in bindListeners.
        resizeLayout.setTag(com.talvidor.resource.R.id.order_keyboard_custom_width, getWidth());
    }

    public void hideHeader() {
        quantityEdit.setShowHeader(false);
    }

    /**
     * Normal stocks only. If quantityText is not a whole multiple of lotSize, a dialog states the
     * lot size and the value is rounded up, e.g. lot 100 and 250 becomes 300.
     */
    private void checkLotSize() {
        //碎股 或者币种 不校验
        if (ColorUtils.isCrypto(ticker) || isFractional) {
            return;
        }
        if (OrderTypeUtils.isMultipleOf(lotSize, quantityText)) {
            return;
        }
        Context context = this.context;
        DialogHelper.showSimpleDialog(context, context.getString(R.string.Account_Amt_Chck_1069),
                context.getString(R.string.HK_Odd_Lot_Trade_1013, String.valueOf(lotSize)));
        setAdjustText(quantityText);
    }

    public void setAction(String action) {
        this.action = action;
        // Short orders take whole units only, so the decimal point is turned off.
        quantityEdit.setSupportDot(!"SHORT".equals(action));
        if (leftView != null) {
            leftView.setAction(this.action);
        }
    }

    /**
     * Sets the ticker state that updateLeftView reads, so the assignments must come before it.
     * currencyId is unboxed, so callers pass a value rather than null.
     */
    public void setTicker(TickerBase newTicker, boolean isFractional, UsFractionalConfig config, Integer currencyId) {
        this.currencyId = currencyId;
        this.isFractional = isFractional;
        this.ticker = newTicker;
        this.fractionalConfig = config;
        quantityEdit.setTicker(newTicker);
        if (ColorUtils.isCrypto(newTicker)) {
            quantityEdit.showCryptoInput();
        } else {
            quantityEdit.showStockInput();
        }
        // The fractional case with currency 214 shows that currency's symbol; all other cases show
        // the ticker's own currency.
        if (this.isFractional && currencyId.intValue() == 214) {
            currencyText.setText(CurrencyUtils.getCurrencySymbol(214));
        } else if (ticker != null) {
            currencyText.setText(CurrencyUtils.getCurrencySymbol(ticker.getCurrencyId()));
        }
        updateLeftView();
    }

    /**
     * Keeps the current left view when the existing child already matches the ticker kind; only
     * the fractional view has its currency refreshed. Otherwise a new view of the right kind is
     * created, becomes the edit box's only input filter, receives the shared tip views and current
     * state, and the tips are hidden until it shows them.
     */
    private void updateLeftView(){
        View leftChildView = leftLayout.getChildAt(0);
        if (ColorUtils.isCrypto(this.ticker)) {
            if (leftChildView instanceof CryptoQuantityLeftView) {
                return;
            }
            leftView = new CryptoQuantityLeftView(getContext(), null);
        } else if(isFractional) {
            if (leftChildView instanceof FractionalQuantityLeftView) {
                ((FractionalQuantityLeftView) leftChildView).setCurrencyId(this.currencyId);
                return;
            }
            leftView = new FractionalQuantityLeftView(getContext(), null);
            ((FractionalQuantityLeftView) leftView).setCurrencyId(this.currencyId);
        }else {
            if (leftChildView instanceof NormalQuantityLeftView) {
                return;
            }
            leftView = new NormalQuantityLeftView(getContext(), null);
        }
        topTipsText.setVisibility(View.GONE);
        bottomTipsText.setVisibility(View.GONE);
        usdText.setVisibility(View.GONE);
        // The edit box's size-limit watcher stays off for the fractional view.
        quantityEdit.setNeedLimitSizeNumberWatch(!(leftView instanceof FractionalQuantityLeftView));
        leftLayout.removeAllViews();
        //左侧视图同时作为输入过滤器
        quantityEdit.setFilters(new InputFilter[]{leftView});
        leftLayout.addView(leftView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftView.setAction(this.action);
        leftView.setTicker(this.ticker);
        leftView.setLeftLabel(labelText);
        leftView.setLastPrice(this.lastPrice);
        leftView.setMTvTopTips(topTipsText);
        leftView.setMTvBottomTips(bottomTipsText);
        leftView.setMTvBottomUsdTips(usdText);
        leftView.setInputText(getText());
        leftView.setFractionalConfig(this.fractionalConfig);
        if (leftView instanceof FractionalQuantityLeftView) {
            // Only the fractional view asks the keyboard for extra height (dd32); all others reset
            // the tag to 0.
            setTag(com.talvidor.resource.R.id.order_keyboard_extra_height, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd32));
        } else {
            setTag(com.talvidor.resource.R.id.order_keyboard_extra_height, 0);
        }
        leftView.setSwitchCallBack((quantityType, afterDor, increaseSize, keepInput) -> {
            onQuantityTypeChanged(quantityType, afterDor, increaseSize, keepInput);
        });
        // Called after the switch callback is set, so a type it restores reaches
        // onQuantityTypeChanged.
        leftView.restoreQuantityType();
    }

    /**
     * Handles a QTY/CASH switch from the left view. afterDor sets how many decimals the edit box
     * accepts, and a null increaseSize falls back to refreshIncreaseSize. The value is converted
     * only when the type really changed.
     */
    private void onQuantityTypeChanged(String quantityType, int afterDor, String increaseSize, boolean keepInputText) {
        // Computed before the field is overwritten; recalculateQuantity depends on it at the end.
        boolean changed = !TextUtils.equals(this.quantityType, quantityType);
        this.quantityType = quantityType;
        //碎股切换类型时 不保留输入则清空
        if (isFractional && !keepInputText) {
            quantityEdit.setText("");
        }
        quantityEdit.setAfterDor(afterDor);
        // Pushes the stored text back through the new decimal setting. quantityText is untouched,
        // so the fractional clear above only empties the box.
        quantityEdit.setText(getText());
        quantityEdit.setIsAmountInput(TextUtils.equals(this.quantityType, "CASH"));
        slideLayout.setTotalUnit("");
        if ("CASH".equals(this.quantityType)) {
            currencyText.setVisibility(View.VISIBLE);
            // A currency set through setTicker overrides the ticker's own currency for the slider
            // unit.
            if(currencyId != CurrencyUtils.DEFAULT_CURRENCY_ID.intValue()){
                slideLayout.setTotalUnit(CurrencyUtils.getCurrencySymbol(currencyId));
            }else{
                slideLayout.setTotalUnit(CurrencyUtils.getCurrencySymbol(ticker.getCurrencyId()));
            }
        } else {
            currencyText.setVisibility(View.GONE);
            if (ColorUtils.isCrypto(ticker)) {
                // Crypto in QTY mode shows a unit taken from the cached quantity settings; a space
                // separates it from the number.
                slideLayout.setTotalUnit(QuantityTextUtils.getQuantityUnit(QuantityManager.getInstance().getQuantityCache(ticker), this.quantityType, ticker.getDisSymbol()) + " ");
            }
        }
        //跟随输入框类型改变加减size
        if (increaseSize != null) {
            this.increaseSize = increaseSize;
        } else {
            refreshIncreaseSize();
        }

        if (changed) {
            recalculateQuantity();
        }
    }

    /**
     * Converts the value between units and money using lastPrice and rounds HALF_UP to the cached
     * scale, e.g. 1000 cash at price 150 with scale 4 becomes 6.6667 shares, and 3 shares at
     * 150.25 with scale 2 becomes 450.75. A zero or missing price or quantity clears the field.
     */
    private void recalculateQuantity() {
        String quantity = getText();
        if (BigDecimal.ZERO.compareTo(NumberUtils.toBigDecimal(lastPrice)) == 0
                || BigDecimal.ZERO.compareTo(NumberUtils.toBigDecimal(quantity)) == 0) {
            quantity = "";
            setText(quantity);
        } else {
            int afterDor = QuantityTextUtils.getScale(QuantityManager.getInstance().getQuantityCache(ticker), this.quantityType);
            // The type has already switched, so "QTY" here means the old value was cash and must
            // be divided by the price.
            if ("QTY".equals(this.quantityType)) {
                quantity = NumberUtils.toBigDecimal(quantity).divide(NumberUtils.toBigDecimal(lastPrice), afterDor, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
            } else {
                quantity = NumberUtils.toBigDecimal(quantity).multiply(NumberUtils.toBigDecimal(lastPrice)).setScale(afterDor, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
            }
            setText(quantity);
        }
        // Callers are told directly, on top of the watcher's own callback.
        if (textChangeCallback != null) {
            textChangeCallback.textChanged(OrderQuantityInputLayout.this.getId(), quantityEdit.getText(), quantityText);
        }
    }

    public void setSlideBarTotalLabel(String label) {
        slideLayout.setTotalLabel(label);
    }

    /**
     * Only the previous-price string is stored; it feeds recalculateQuantity and the left view.
     */
    public void setLastPrice(TickerQuote tickerQuote, String prePrice) {
        this.lastPrice = prePrice;
        if (leftView != null) {
            leftView.setLastPrice(this.lastPrice);
        }
    }

    private void applyLabelWidth() {
        if (labelWidth > 0) {
            ViewGroup.LayoutParams labelLayoutParams = leftLayout.getLayoutParams();
            labelLayoutParams.width = labelWidth;
            leftLayout.setLayoutParams(labelLayoutParams);
        }
    }

    public void setLeftLabelText(int resId) {
        setLeftLabelText(context.getString(resId));
    }

    /**
     * Safe to call before the left view exists; updateLeftView passes the stored label on later.
     */
    public void setLeftLabelText(CharSequence labelText) {
        this.labelText = labelText;
        if (leftView != null) {
            leftView.setLeftLabel(this.labelText);
        }
    }

    /**
     * The left view decides whether to switch. This layout's quantityType changes only if it
     * reports back through the switch callback.
     */
    public void setCashType() {
        if (leftView != null) {
            leftView.setQuantityType("CASH");
        }
    }

    public void updateHint() {
        // The overlay hint shows only when both the stored text and the edit box are non-empty;
        // its text depends on the style.
        hintText.setVisibility(CollectionUtils.isNotEmptyText(this.quantityText) && !quantityEdit.isEmpty() ? View.VISIBLE : View.GONE);
        if(fullStyle) {
            hintText.setText(fullStyleHint);
        } else {
            hintText.setText(hint);
        }

    }

    public boolean isInputEmpty(){
        return quantityEdit.isEmpty();
    }

    public void setHint(String hint) {
        this.hint = hint;
        updateHint();
    }

    /**
     * Disabled or unsupported layouts always hide the slider. The layout-editor preview keeps its
     * inflated visibility because the settings singleton is not queried there.
     */
    private void updateSlideVisibility(){
        if(!supportSlideInput || !isEnabled()){
            slideLayout.setVisibility(View.GONE);
            return;
        }

        if(isInEditMode()){
            return;
        }

        slideLayout.setVisibility(OrderSettingConfig.getInstance().isSettingEnabled(77)?View.VISIBLE: View.GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        quantityEdit.setEnabled(enabled);
        quantityEdit.setAlpha(enabled ? 1.0f : 0.5f);
        reduceButton.setEnabled(enabled);
        reduceButton.setAlpha(enabled ? 1.0f : 0.5f);
        addButton.setEnabled(enabled);
        addButton.setAlpha(enabled ? 1.0f : 0.5f);

        updateSlideVisibility();
    }

    /**
     * Enables the +/- buttons one by one, dimmed like setEnabled when off; + also stays off while
     * the ask side cannot fill more.
     */
    public void updateState(boolean canAdd, boolean canSubtract, boolean askNotEnough) {
        boolean addEnabled = canAdd && !askNotEnough;
        addButton.setEnabled(addEnabled);
        addButton.setAlpha(addEnabled ? 1.0f : 0.5f);
        reduceButton.setEnabled(canSubtract);
        reduceButton.setAlpha(canSubtract ? 1.0f : 0.5f);
    }

    public void setMaxLength(int length) {
        quantityEdit.setMaxLength(length);
    }

    @Override
    public void setAdjustText(String orderQuantity) {
        // The step to round up to is the crypto minimum quantity for the type, 10^-5 for
        // fractional shares, or the lot size otherwise. A zero step becomes 1.
        String lotSize;
        if (ColorUtils.isCrypto(ticker)) {
            lotSize = QuantityTextUtils.getMinQuantityText(QuantityManager.getInstance().getQuantityCache(ticker), this.quantityType);
        } else if (isFractional) {
            try {
                // A negative exponent needs a MathContext; debug builds rethrow any failure and
                // release builds fall back to the same literal.
                lotSize = BigDecimal.TEN.pow(-5, MathContext.DECIMAL32).toPlainString();
            } catch (Exception e) {
                if (BaseApplication.instance.isDebuggable()) {
                    throw e;
                }
                lotSize = "0.00001";
            }
        } else {
            lotSize = String.valueOf(this.lotSize);
        }

        if (NumberUtils.toDouble(lotSize) == 0) {
            lotSize = "1";
        }

        if (NumberUtils.isNotBlank(orderQuantity)) {
            BigDecimal lotSizeValue = NumberUtils.toBigDecimal(lotSize).stripTrailingZeros();
            BigDecimal quantityValue = NumberUtils.toBigDecimal(orderQuantity);
            // Divides, rounds up to a whole number of steps and multiplies back, e.g. crypto
            // minimum 0.001 and input 0.0025 gives 3 steps, so 0.003. Blank input is left as is.
            setText(quantityValue.divide(lotSizeValue, 0, BigDecimal.ROUND_UP)
                    .multiply(lotSizeValue).stripTrailingZeros().toPlainString());
        }
    }

    /**
     * Stores the trimmed value first. The edit box is then rewritten through setEditText, whose
     * path depends on whether the box is currently empty.
     */
    public void setText(String text) {
        this.quantityText = text;
        if (!TextUtils.isEmpty(quantityText)) {
            quantityText = quantityText.trim();
        }
        setEditText(quantityEdit.isEmpty());
    }

    public boolean isEditFocused() {
        if (quantityEdit != null) {
            return quantityEdit.isInputFocused();
        }
        return false;
    }

    /**
     * When showHint is false, the watcher guard is dropped while the text is written, so the
     * watcher leaves quantityText as it is and does not copy the edit box back. When true, the
     * text goes in with the watcher active. The cursor is always moved to the end, and any
     * exception from that is swallowed.
     */
    private void setEditText(boolean showHint) {
        updateHint();
        if (showHint) {
            quantityEdit.setText(quantityText);
        } else {
            ignoreTextChange = false;
            quantityEdit.setText(NumberUtils.valueOrDefault(quantityText, ""));
            ignoreTextChange = true;
        }
        try {
            //此处需要重置光标到文本末尾
            quantityEdit.setSelection(quantityEdit.getText().length());
        } catch (Exception ignore) {

        }
    }

    /**
     * Normal stocks always recompute the step from the new lot size. Crypto and fractional tickers
     * do so only when no step is held.
     */
    public void setLotSizeAndRefresh(int minQuantity, int lotSize) {
        this.lotSize = lotSize;
        if (ColorUtils.isCrypto(ticker) || isFractional) {
            if (increaseSize == null) {
                refreshIncreaseSize();
            }
        } else {
            refreshIncreaseSize();
        }
    }

    public void setIncreaseSize(int size) {
        this.increaseSize = String.valueOf(size);
    }

    /**
     * 是否支持小数股V2
     *
     * @return true为支持，false为不支持
     */
    private boolean isSupportV2() {
        if (fractionalConfig == null) {
            return false;
        }
        Boolean isSupportV2 = fractionalConfig.isSupportV2();
        return isSupportV2 != null && isSupportV2;
    }

    /**
     * An interceptor that returns true blocks the change, but the tap still vibrates and input
     * resets. Fractional values, and crypto values other than zero, step by one unit of their own
     * last decimal, e.g. "1.25" moves by 0.01. Otherwise the step is increaseSize, capped at
     * 9.99999999E8.
     */
    private void adjustQuantity(boolean isAdd) {
        if (increaseInterceptor != null && increaseInterceptor.intercept(isAdd)) {
            ViewEffectUtils.vibrateTap(getContext());
            quantityEdit.resetInput();
            return;
        }

        if (isFractional || (ColorUtils.isCrypto(ticker) && NumberUtils.toDouble(quantityText) != 0)) {
            int afterDor = NumberUtils.getDecimalPlaces(quantityText);
            // A whole fractional value without V2 support falls through to the normal increaseSize
            // step.
            if (afterDor > 0 || isSupportV2()) {
                String increaseSize = String.valueOf((double) 1 / Math.pow(10, afterDor));
                if (!isAdd) {
                    increaseSize = "-" + increaseSize;
                }
                // Cash input without V2 gets a slightly higher cap than quantities.
                double maxQuantity = "CASH".equals(this.quantityType) && !isSupportV2() ? 9.9999999999E8 : 9.99999999E8;
                String lastQuantityNum = OrderTypeUtils.adjustQuantityDown(quantityText, increaseSize, maxQuantity);
                ViewEffectUtils.vibrateTap(getContext());
                quantityEdit.resetInput();
                //不支持小数股V2时 从小于1加到大于等于1的数量不应用
                if (isAdd && "QTY".equals(this.quantityType) && !isSupportV2()
                        && NumberUtils.toDouble(quantityText) < 1
                        && NumberUtils.toDouble(lastQuantityNum) >= 1) {
                    return;
                }
                setText(lastQuantityNum);
                return;
            }
        }
        //通常情况 按加减size调整
        if (isAdd) {
            setText(OrderTypeUtils.adjustQuantityDown(quantityText, this.increaseSize, 9.99999999E8));
        } else {
            setText(OrderTypeUtils.adjustQuantityDown(quantityText, "-" + this.increaseSize, 9.99999999E8));
        }
        ViewEffectUtils.vibrateTap(getContext());
        quantityEdit.resetInput();
    }

    public void setIncreaseInterceptor(IncreaseInterceptor increaseInterceptor) {
        this.increaseInterceptor = increaseInterceptor;
    }

    public void setLotSizeCheckInterceptor(LotSizeCheckInterceptor lotSizeCheckInterceptor) {
        this.lotSizeCheckInterceptor = lotSizeCheckInterceptor;
    }

    /**
     * Uses the configured amount increment only when it is an exact multiple of lotSize, e.g. 500
     * with lot 100 gives 500 while 250 gives 100. The editor preview always uses lotSize.
     */
    private void refreshIncreaseSize(){
        //预览布局不用获取数据
        BigDecimal increaseSizeBig = isInEditMode()?null: OrderSettingConfig.getInstance().getAmountIncrement();
        if (increaseSizeBig != null
                && increaseSizeBig.divideAndRemainder(new BigDecimal(lotSize))[1].compareTo(BigDecimal.ZERO) == 0) {
            this.increaseSize = String.valueOf(increaseSizeBig.intValue());
        } else {
            this.increaseSize = String.valueOf(lotSize);
        }
    }

    /**
     * Truncates holdings to the scale the slider and percent picks should use: the crypto cache
     * scale, 0 or 2 decimals for fractional cash, 5 for fractional shares, 0 otherwise. For
     * example, 12.345678 fractional shares become 12.34567.
     */
    public void setFullPositionNumber(String allPositionNumber) {
        int afterDor = 0;
        if (ColorUtils.isCrypto(ticker)) {
            afterDor = QuantityTextUtils.getScale(QuantityManager.getInstance().getQuantityCache(this.ticker), this.quantityType);
        } else if (isFractional) {
            if ("CASH".equals(this.quantityType)) {
                afterDor = isSupportV2() ? 0 : 2;
            } else {
                afterDor = 5;
            }
        }
        fullPosition = NumberUtils.toBigDecimal(allPositionNumber).setScale(afterDor, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
        slideLayout.setFullPosition(fullPosition, afterDor);
    }

    public void setIsClosePosition(boolean isClosePosition) {
        this.isClosePosition = isClosePosition;
        this.quantityEdit.setIsClosePosition(isClosePosition);
    }

    /**
     * 设置紧凑样式
     *
     * @param fullStyle true: 一般样式，无padding false: 紧凑样式，左侧padding为dd12
     */
    public void setFullStyle(boolean fullStyle) {
        // Repeat calls with the same style do nothing, so padding and the animation are not
        // applied again.
        if (this.fullStyle == fullStyle) {
            return;
        }
        this.fullStyle = fullStyle;
        if (fullStyle) {
            setPadding(0, 0, 0, 0);
        } else {
            setPadding(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12), 0, 0, 0);
        }
        LayoutStyleUtils.animateLeftView(leftLayout, fullStyle);
        updateHint();
    }

    /**
     * button event
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_add) {
            adjustQuantity(true);
        } else if (id == R.id.iv_reduce) {
            adjustQuantity(false);
        }
    }

    public String getText() {
        return quantityText;
    }

    public String getQuantityType() {
        return quantityType;
    }

    /**
     * input event
     */
    private boolean ignoreTextChange = true;
    /**
     * Copies typed text into quantityText, trimmed, unless it is non-empty and not a number.
     * Despite its name, ignoreTextChange being false is what makes the watcher skip; setEditText
     * sets it false around its own write.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(!ignoreTextChange){
                return;
            }
            String text = quantityEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(text) && !NumberUtils.isNumber(text)) {
                return;
            }
            quantityText = text;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public void setTextChangeCallback(TextChangeCallback textChangeCallback) {
        this.textChangeCallback = textChangeCallback;
    }

    public void setKeyboardVisibleListener(KeyboardVisibleListener keyboardVisibleListener) {
        this.keyboardVisibleListener = keyboardVisibleListener;
    }

    @Override
    public void onSettingChanged(int type) {
        // Only the slider setting matters to this layout.
        if (type == 77) {
            updateSlideVisibility();
        }
    }

    PercentPicker quantityFormatter = new PercentPicker() {
        @Override
        public String formatValue(float percent) {
            // Picks a share of fullPosition, e.g. 50% of 1234 with lot 100 becomes 617 and then
            // 600. With no holdings set it returns an empty string.
            if (NumberUtils.isNotBlank(fullPosition)) {
                BigDecimal stepAmount = NumberUtils.toBigDecimal(fullPosition).multiply(NumberUtils.toBigDecimal(percent));

                //该地区满仓时不按每手股数取整
                if (percent == 1 && ticker != null && ColorUtils.isZaRegion(ticker.getRegionId())) {
                    return formatQuantityWithStep(stepAmount, null);
                }

                return formatQuantity(stepAmount);
            }
            return "";
        }

        @Override
        public void setTitle(CharSequence title) {
            setTextWithShakeAnimator(title.toString());
        }

        @Override
        public void setValue(float value) {
        }

        @Override
        public List<AmountItem> getItems() {
            // Preset cash amounts: each base number is multiplied by 10, or by 1000 in the two
            // regions below, e.g. 50 becomes 500 or 50000, formatted in the ticker's currency.
            List<Integer> itemNumber = Arrays.asList(1, 5, 10, 20, 50, 100, 200, 500, 1000);
            int multiple = 10;
            if (ticker != null && (ColorUtils.isAuRegion(ticker.getRegionId()) || ColorUtils.isZaRegion(ticker.getRegionId()))) {
                multiple = 1000;
            }
            List<AmountItem> items = new ArrayList<>();
            int currencyId = CurrencyUtils.DEFAULT_CURRENCY_ID;
            if (ticker != null) {
                currencyId = ticker.getCurrencyId();
            }
            for (int number : itemNumber) {
                int amount = number * multiple;
                items.add(new AmountItem(NumberUtils.formatAmount(amount, currencyId), String.valueOf(amount)));
            }
            return items;
        }
    };

    /**
     * Shrinks the font as the text grows: more than 12 characters gets dd10, 11 or 12 gets dd12,
     * anything shorter dd15. Empty text keeps the current size.
     */
    private void updateTextSize() {
        if (TextUtils.isEmpty(quantityText)) {
            return;
        } else if (quantityText.length() > 12) {
            quantityEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10));
        } else if (quantityText.length() > 10) {
            quantityEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12));
        } else {
            quantityEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd15));
        }
    }

    /**
     * Crypto and fractional tickers use the current step, since whole lots do not apply; normal
     * stocks return the lot size.
     */
    public String getLostSize() {
        if (ColorUtils.isCrypto(ticker) || isFractional) {
            return increaseSize;
        }
        return String.valueOf(lotSize);
    }

    /**
     * 快捷选择键盘 执行动画
     */
    public void setTextWithShakeAnimator(String quantity) {
        // Rounds up like setAdjustText, then resets input and registers the edit box's animation
        // listener.
        setAdjustText(quantity);
        quantityEdit.resetInput();
        quantityEdit.registerAnimationListener();
    }

    /**
     * Crypto gets no lot, so it is only rounded to its scale. Other tickers use getLostSize, with
     * zero treated as 1.
     */
    private String formatQuantity(BigDecimal stepAmount) {
        BigDecimal lotSize = null;
        if (!ColorUtils.isCrypto(ticker)) {
            lotSize = NumberUtils.toBigDecimal(getLostSize());
            if (lotSize.compareTo(BigDecimal.ZERO) == 0) {
                lotSize = BigDecimal.ONE;
            }
        }
        return formatQuantityWithStep(stepAmount, lotSize);
    }

    /**
     * Cash is rounded HALF_UP to 2 decimals and crypto to its QTY scale. Fractional shares keep 5
     * decimals under V2 or below one share. Whole-lot cases are floored to a multiple of the lot,
     * then rounded to 0 decimals.
     */
    private String formatQuantityWithStep(BigDecimal stepAmount, BigDecimal lotSize) {
        int afterDor = 0;
        if ("CASH".equals(this.quantityType)) {
            //金额取小数点后2位
            afterDor = 2;
        } else if (ColorUtils.isCrypto(ticker)) {
            afterDor = QuantityTextUtils.getScale(QuantityManager.getInstance().getQuantityCache(this.ticker), "QTY");
        } else {
            if (isFractional) {
                if (isSupportV2() || stepAmount.compareTo(BigDecimal.ONE) < 0) {
                    // 小数股数量保留5位小数
                    afterDor = 5;
                } else {
                    //按每手股数向下取整
                    if (lotSize != null && lotSize.compareTo(BigDecimal.ZERO) != 0) {
                        // The integer part of the quotient times the lot floors the amount, e.g.
                        // 617 with lot 100 gives 6, then 600.
                        stepAmount = stepAmount.divideAndRemainder(lotSize)[0];
                        stepAmount = stepAmount.multiply(lotSize);
                    }
                }
            } else {
                //按每手股数向下取整
                if (lotSize != null && lotSize.compareTo(BigDecimal.ZERO) != 0) {
                    stepAmount = stepAmount.divideAndRemainder(lotSize)[0];
                    stepAmount = stepAmount.multiply(lotSize);
                }
            }
        }
        return stepAmount.setScale(afterDor, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }

    public boolean checkInputValid() {
        // False until a left view exists; otherwise the left view decides whether the text is a
        // positive quantity.
        return leftView != null && leftView.isPositive(getText());
    }

    public View getShakeItemView() {
        return rightLayout;
    }

    public void setRate(String rate) {
        // Only the fractional view uses a conversion rate, and only numeric strings are passed on.
        if (leftView instanceof FractionalQuantityLeftView && NumberUtils.isNumber(rate)) {
            ((FractionalQuantityLeftView) leftView).setOtherToUsdRate(NumberUtils.toDouble(rate));
        }
    }

    public void setFilterEnabled(boolean negative, boolean zeroStart, boolean maxLimit) {
        quantityEdit.setFilterEnabled(negative, zeroStart, maxLimit);
        // Allowing negatives also attaches the percent keyboard callback, which is otherwise set
        // only with show_header.
        if (negative) {
            quantityEdit.setKeyBoardCallback(quantityFormatter);
        }
    }

    public void setBuyPowerInfo(OptionPreviewResult data) {
        quantityEdit.setPositionInfo(data.canCashBuyQuantity, data.canBuyQuantity, data.canSellQuantity, data.canShortQuantity);
    }

    public void setTradeHint(String hint) {
        quantityEdit.setHintText(hint);
    }

    public void setLimitTip(String limitDesc) {
        quantityEdit.setSubHintText(limitDesc);
    }

    public View getChangeTypeView() {
        if (leftView != null) {
            return leftView.getChangeTypeView();
        }
        return null;
    }

    public void hideKeyboard() {
        quantityEdit.dismissKeyboard();
    }

    /**
     * Same path as tapping +, including the interceptor and vibration.
     */
    public void onIncrease() {
        adjustQuantity(true);
    }

    public void onReduce() {
        adjustQuantity(false);
    }

    /**
     * Like setCashType, the stored type changes only through the left view's switch callback.
     */
    public void setQtyType() {
        if (leftView != null) {
            leftView.setQuantityType("QTY");
        }
    }

    public void onSettingUpdated(String netConfigKey) {

    }
}

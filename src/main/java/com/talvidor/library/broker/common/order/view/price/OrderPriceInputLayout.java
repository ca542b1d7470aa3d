/*
 * Price entry widget for an order form, made of a label column, an editable price field with plus
 * and minus buttons, an optional slide bar, a currency symbol and a hint. The committed value is
 * kept in the text field, apart from what the field shows. Code paths (setText, stepping, the
 * slide bar, the sign switch) write text and then push it into editText through setEditText.
 * Typing flows back through the chartEvents watcher, which copies numeric input into text and
 * marks it as user input. After each edit, a second watcher recomputes the price step, notifies
 * the TextChangeListener, moves the slide bar and refreshes the hint and font size. When the
 * keyboard hides, the field is reformatted and an alert dialog is shown if OrderTypeUtils reports
 * the price as not aligned to its units.
 */
package com.talvidor.library.broker.common.order.view.price;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvidor.commonmodule.trade.model.PriceSection;
import com.talvidor.commonmodule.utils.ViewEffectUtils;
import com.talvidor.commonmodule.utils.QuoteUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.edittext.VisibilityChangeListener;
import com.talvidor.commonmodule.views.edittext.SetTextCallback;
import com.talvidor.commonmodule.views.edittext.KeyboardVisibleListener;
import com.talvidor.commonmodule.listener.DecimalInputWatcher;
import com.talvidor.commonmodule.listener.LongClickListener;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.library.broker.common.order.openorder.ReSizeListenerRelativeLayout;
import com.talvidor.library.broker.common.order.setting.config.OrderSettingConfig;
import com.talvidor.library.broker.common.order.setting.config.TradeSettingBase;
import com.talvidor.library.broker.common.order.setting.config.SettingChangeListener;
import com.talvidor.library.broker.common.order.view.animation.LayoutStyleUtils;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.trade.R;
import com.talvidor.networkapi.logging.LogUtil;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 限价输入键盘
 */
public class OrderPriceInputLayout extends ConstraintLayout implements View.OnClickListener, KeyboardVisibleListener, VisibilityChangeListener, SetTextCallback, SettingChangeListener {
    /**
     * Width in pixels of the left label column, taken from label_width or a default dimension; it
     * stays 0 when no attributes are given, and applyLabelWidth then leaves the layout width as
     * inflated.
     */
    private int labelWidth;
    protected LinearLayout leftLayout;
    protected TextView labelView;
    protected TextView topLabelView;

    //编辑区域
    private LinearLayout rightLayout;
    private TextView currencyView;
    protected TalvidorPriceEditText editText;
    private TextView hintView;

    /**
     * Current price value, kept apart from what editText shows: this holds the trimmed raw value,
     * while the field may show a formatted form when the keyboard is hidden. It is null until
     * something sets it.
     */
    private String text;

    //当前价格的步长
    private String priceStep = "0.01";

    /**
     * Bounds handed to clampPriceToRange whenever the plus or minus button steps the price.
     */
    public static final BigDecimal MAX_PRICE = new BigDecimal("99999999.99999999");
    public static final BigDecimal MIN_PRICE = new BigDecimal("0");

    private boolean showHeader;
    private boolean showNext;
    private boolean showSwitch;
    /**
     * Passed inverted to clampPriceToRange in stepPrice, so while false the stepping is asked to
     * disallow negative results.
     */
    private boolean showNegative;

    private boolean showTopTitle = false;
    /**
     * Starts true, so the setUIStyle call in initView lays out the full style; setFullStyle
     * returns early when the value is unchanged.
     */
    private boolean fullStyle = true;
    protected boolean inputEnabled = true;

    private IconFontTextView addButton;
    private IconFontTextView reduceButton;

    protected String labelText;
    private boolean supportSlideInput;
    private SlideSelectPriceLayout slideLayout;

    /**
     * Price sections used for rounding, truncation, step lookup and alignment checks; null until
     * setPriceUnits receives a non-empty list, after which the same list is cleared and refilled.
     */
    private ArrayList<PriceSection> priceUnits;

    private TextChangeListener textChangeListener;
    private KeyboardVisibleListener keyboardVisibleListener;

    private DecimalInputWatcher decimalWatcher;
    /**
     * While true, updateStep still records the new step but leaves the decimal digit limit of
     * decimalWatcher unchanged.
     */
    private boolean watcherSuppressed = false;
    /**
     * Set when applyPriceRange accepts a range; from then on applyQuote and applyPriceRange leave
     * the slide range alone until reset clears the flag.
     */
    private boolean rangeApplied = false;
    /**
     * Turned off around the formatted setText in setEditText so chartEvents does not copy the
     * formatted display back into text.
     */
    private boolean textWatcherEnabled = true;
    // The text came from the user's typing, not from code (see hasUserInput).
    private boolean userInput = false;

    private String hintText;
    private ReSizeListenerRelativeLayout resizeLayout;

    private Context context;
    //是否短文案展示
    public boolean useShortDialogText;

    public OrderPriceInputLayout(Context context) {
        this(context, null);
    }

    public OrderPriceInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be read before initView, because initView applies labelWidth, labelText,
     * hintText, showNext, showHeader and showSwitch read there.
     */
    public OrderPriceInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Without attributes the fields keep Java defaults: labelWidth 0, showHeader, showNext,
        // showSwitch and supportSlideInput false, label and hint null.
        if (attrs == null) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OrderPriceInputLayout);
        labelWidth = typedArray.getDimensionPixelSize(R.styleable.OrderPriceInputLayout_label_width,
                getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.trade_order_left_label_width));
        labelText = typedArray.getString(R.styleable.OrderPriceInputLayout_label_text);
        showHeader = typedArray.getBoolean(R.styleable.OrderPriceInputLayout_show_header, false);
        showNext = typedArray.getBoolean(R.styleable.OrderPriceInputLayout_show_next, true);
        showSwitch = typedArray.getBoolean(R.styleable.OrderPriceInputLayout_show_switch, true);
        supportSlideInput = typedArray.getBoolean(R.styleable.OrderPriceInputLayout_support_slide_input, false);
        hintText = typedArray.getString(R.styleable.OrderPriceInputLayout_hint_text);
        typedArray.recycle();
    }

    protected void initView(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout to this widget and returns this widget,
        // so bindViews searches its own children.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_order_price_input_new, this);
        bindViews(root);
        bindListeners();
        applyLabelWidth();
        setLeftLabelText(labelText);
        setHint(hintText);
        this.editText.setShowNextButton(showNext);
        setShowHeader(showHeader);
        setShowSwitch(showSwitch);
        updateSlideVisibility();
        // Registers for setting changes; onSettingChanged reacts to item 710 by recomputing slide
        // bar visibility.
        TradeSettingBase.registerListener(710, this);
        // Initial style is applied without animation; setFullStyle later reapplies it with
        // animation.
        setUIStyle(false);
    }

    protected void bindViews(View root) {
        leftLayout = root.findViewById(R.id.left_layout);
        labelView = root.findViewById(R.id.tv_label);
        if (OrientationKt.isAppReady()) {
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }

        rightLayout = root.findViewById(R.id.right_layout);
        resizeLayout = root.findViewById(R.id.resize_layout);
        topLabelView = root.findViewById(R.id.tv_top_label);
        currencyView = root.findViewById(R.id.tv_currency);
        editText = root.findViewById(R.id.edit_text);
        hintView = root.findViewById(R.id.tv_hint);
        addButton = root.findViewById(R.id.iv_add);
        reduceButton = root.findViewById(R.id.iv_reduce);
        slideLayout = root.findViewById(R.id.slide_layout);
    }

    protected void bindListeners() {
        addButton.setOnClickListener(this);
        reduceButton.setOnClickListener(this);
        addButton.setOnLongClickListener(new LongClickListener() {
            @Override
            public void onLongClickAction() {
                stepPrice(true);
            }
        });
        reduceButton.setOnLongClickListener(new LongClickListener() {
            @Override
            public void onLongClickAction() {
                stepPrice(false);
            }
        });
        // The decimal digit limit set here is later replaced through setDecimalDigits by
        // updateStep and stepPrice.
        decimalWatcher = new DecimalInputWatcher(8, 4);
        editText.addTextChangedListener(decimalWatcher);
        // chartEvents updates text in onTextChanged, which Android calls on each watcher before
        // any afterTextChanged, so the watcher below already sees the new value.
        editText.addTextChangedListener(chartEvents);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The unit is looked up by the current price, so the step is recomputed on each
                // change to keep the plus and minus buttons in line with the new value.
                updateStep();
                if (textChangeListener != null) {
                    // Listeners get both the field content and text; the two differ when the field
                    // shows a formatted value or when non-numeric input was not copied into text.
                    textChangeListener.textChanged(getId(), editText.getText(), text);
                }
                slideLayout.setCurProgressNumber(text);
                updateHintVisibility();
                updateTextSize();
            }
        });
        // editText calls back into this widget for keyboard visibility, for adjusted values
        // through SetTextCallback, and for the sign switch through onVisibilityChanged.
        editText.setKeyboardVisibleListener(this);
        editText.setSetTextCallback(this);
        editText.setNegativeSwitch(this);
        slideLayout.setChangedListener(new SlideSelectPriceLayout.ProgressChangeListener() {
            @Override
            public void onProgressChanged(String price) {
                TradeEventTracker.log(this, EventType.Input, "price slide progress change:" + price);
                //滑动条变化后，价格应该同步
                setAdjustText(price);
                //每次滑动条变化后，要设置一下光标
                editText.moveCursorToEnd();
            }
        });
        // The resize layout is tagged as its own keyboard target view; the size listener below
        // keeps a width tag on it current.
        resizeLayout.setTag(com.talvidor.resource.R.id.order_keyboard_target_view, resizeLayout);
        resizeLayout.setSizeChangeListener(this::onResizeLayoutSizeChanged);
    }

    private void onResizeLayoutSizeChanged(int w, int h, int oldw, int oldh) {
        // Stores this widget's current width, not the new width w of the resize layout, under the
        // custom width tag.
        resizeLayout.setTag(com.talvidor.resource.R.id.order_keyboard_custom_width, getWidth());
    }

    public void setTickerBase(TickerBase tickerBase) {
        // Crypto tickers, as judged by ColorUtils.isCrypto, switch the field into ticker input
        // mode; any other ticker switches it back.
        if (ColorUtils.isCrypto(tickerBase)) {
            this.editText.enableTickerInputMode();
        } else {
            this.editText.disableTickerInputMode();
        }
    }

    private void applyLabelWidth() {
        // Only a positive width overrides the inflated layout width.
        if (labelWidth > 0) {
            ViewGroup.LayoutParams layoutParams = leftLayout.getLayoutParams();
            layoutParams.width = labelWidth;
            leftLayout.setLayoutParams(layoutParams);
        }
    }

    public void setLeftLabelText(int strId) {
        setLeftLabelText(context.getString(strId));
    }

    public void setLeftLabelText(String value) {
        labelText = value;
        setLabel(labelText);
    }

    protected void setLabel(String value) {
        labelView.setText(value);
        // Both labels get the same text because setUIStyle decides which of the two is visible.
        topLabelView.setText(value);
    }

    /**
     * Builds a slide range from 90% to 110% of a reference price with that price as the middle
     * point. E.g. price "12.50" has scale 2, giving min 11.25 and max 13.75 before rounding to
     * price units.
     */
    public void applyQuote(TickerQuote tickerQuote, QuoteUtils.OrderSettings orderSettings) {
        if (tickerQuote == null) return;
        String price;
        // The reference is the previous close for regions where ColorUtils.usesPreCloseRange
        // holds, the extended hours price when orderSettings.extendedHours is set, and the last
        // price otherwise.
        if (ColorUtils.usesPreCloseRange(tickerQuote.getRegionId())) {
            price = tickerQuote.getPreClose();
        } else {
            if (orderSettings != null) {
                if (orderSettings.extendedHours) {
                    //盘前限价
                    price = tickerQuote.getpPrice();
                } else {
                    price = tickerQuote.getPrice();
                }
            } else {
                price = tickerQuote.getPrice();
            }
        }
        // A range set by applyPriceRange wins over quotes, and an empty price leaves the slide bar
        // as it was.
        if (rangeApplied || CollectionUtils.isEmpty(price)) return;

        // Bounds are rounded HALF_UP to the scale of the reference price so they carry as many
        // decimals as the quote.
        int digits = NumberUtils.getScale(price);
        BigDecimal minPrice = NumberUtils.toBigDecimal(price).multiply(new BigDecimal("0.9")).setScale(digits,
                RoundingMode.HALF_UP);
        BigDecimal maxPrice = NumberUtils.toBigDecimal(price).multiply(new BigDecimal("1.1")).setScale(digits,
                RoundingMode.HALF_UP);
        minPrice = OrderTypeUtils.roundPriceToUnit(priceUnits, minPrice);
        maxPrice = OrderTypeUtils.roundPriceToUnit(priceUnits, maxPrice);
        slideLayout.setPriceRange(minPrice, NumberUtils.toBigDecimal(price), maxPrice);
    }

    /**
     * Accepts a range only when both ends are valid numbers and max is above min; the middle is
     * (min + max) / 2 at max's scale, HALF_UP. E.g. min 10.00 and max 10.05 give 10.025, rounded
     * to 10.03.
     */
    public void applyPriceRange(String min, String max) {
        if (rangeApplied) return;
        if (NumberUtils.isValidNumber(min) && NumberUtils.isValidNumber(max)) {
            BigDecimal minPrice = NumberUtils.toBigDecimal(min);
            BigDecimal maxPrice = NumberUtils.toBigDecimal(max);
            if (maxPrice.compareTo(minPrice) <= 0) return;
            // Set before the slide bar is updated, which locks out later quote ranges and repeated
            // calls.
            rangeApplied = true;
            // Drops any range from applyQuote before the new one is set.
            slideLayout.clearRange();
            slideLayout.setPriceRange(minPrice, maxPrice.add(minPrice).divide(new BigDecimal("2"), maxPrice.scale(), BigDecimal.ROUND_HALF_UP), maxPrice);
            // Positions the slider at the current value inside the new range.
            slideLayout.setCurProgressNumber(getText());
        }
    }

    /**
     * Entry point for values set by code: the value is trimmed, written to the field (raw while
     * the keyboard shows, formatted otherwise), and then userInput is cleared.
     */
    public void setText(String text) {
        LogUtil.info("OrderPriceInputLayout", "setText, id=" + getId() + ", value = " + text);
        this.text = text;
        if (!TextUtils.isEmpty(this.text)) {
            //value不应该包含空格
            this.text = this.text.trim();
        }
        setEditText(editText.isKeyboardShowing());
        // Cleared after setEditText because writing the field with the keyboard showing fires
        // chartEvents, which sets userInput to true.
        userInput = false;
    }

    public void setTextWithShakeAnimator(String text) {
        setAdjustText(text);
        editText.moveCursorToEnd();
        // Behaves like setAdjustText plus moving the cursor to the end, then has editText register
        // its animation listener.
        editText.registerAnimationListener();
    }

    public void reset() {
        // Clears the value first, then the range lock and slide range so the next applyQuote or
        // applyPriceRange can set a fresh range, then lets editText reset its own input state.
        setText("");
        rangeApplied = false;
        slideLayout.clearRange();
        editText.resetInput();
    }

    /**
     * True when the text was typed by the user; setting it from code (setText, setAdjustText,
     * reset) clears this, setAdjustTextNoResetPriceChangeType leaves it as it was.
     */
    public boolean hasUserInput() {
        return userInput;
    }

    //输入框是否有焦点
    public boolean hasInputFocus() {
        // Null check guards calls made before bindViews has run.
        return editText != null && editText.isInputFocused();
    }

    @Override
    public void setAdjustText(String price) {
        // Invalid numbers are ignored; valid ones are truncated to the price units before setText,
        // which also clears userInput.
        if (NumberUtils.isValidNumber(price)) {
            setText(OrderTypeUtils.truncatePriceToUnit(priceUnits, new BigDecimal(price)));
        }
    }

    @Override
    public void onVisibilityChanged(boolean show) {
        // 正负号按钮点击事件，点击后value更新
        if (show) {
            // Showing the sign adds one leading minus: empty becomes "-", "5" becomes "-5", and
            // "-5" stays; hiding strips one, so "-5" becomes "5". The result goes through setText,
            // which clears userInput.
            if (TextUtils.isEmpty(text)) {
                text = "-";
            } else if (!text.startsWith("-")) {
                text = "-" + text;
            }
        } else {
            if (!TextUtils.isEmpty(text) && text.startsWith("-")) {
                text = text.substring(1);
            }
        }
        setText(text);
    }

    //调整price值不影响priceChangeType
    public void setAdjustTextNoResetPriceChangeType(String price) {
        if (NumberUtils.isValidNumber(price)) {
            setAdjustTextNoResetPriceChangeType(NumberUtils.toBigDecimal(price));
        }
    }

    public void setAdjustTextNoResetPriceChangeType(BigDecimal price) {
        if (price != null) {
            // Writes text directly, without the trim that setText does.
            this.text = OrderTypeUtils.truncatePriceToUnit(priceUnits, price);
            // userInput is saved and restored around setEditText because writing the field with
            // the keyboard showing fires chartEvents and would otherwise mark the value as typed.
            boolean typed = userInput;
            setEditText(editText.isKeyboardShowing());
            userInput = typed;
            LogUtil.info("OrderPriceInputLayout", "setText, id=" + getId() + ", setAdjustTextNoResetPriceChangeType value = " + this.text);

            Logger.d("option_OrderPriceInputLayout", "option_place_order setText, id=" + getId() + ", setAdjustTextNoResetPriceChangeType value = " + this.text);
        }
    }

    /**
     * With the keyboard showing, the raw text is shown so the user edits the exact value; with it
     * hidden, formatOrDefault output is shown, falling back to an empty string.
     */
    private void setEditText(boolean keyboardVisible) {
        if (keyboardVisible) {
            editText.setText(this.text);
        } else {
            // 格式化文本时暂停输入监听，避免回写value
            textWatcherEnabled = false;
            editText.setText(NumberUtils.formatOrDefault(this.text, ""));
            textWatcherEnabled = true;
        }
        try {
            // Moves the cursor to the end; any exception thrown by setSelection is caught and
            // ignored.
            editText.setSelection(editText.getText().length());
        } catch (Exception ex) {

        }
        // Hint visibility depends on both text and keyboard state, so it is refreshed after each
        // write.
        updateHintVisibility();
    }

    public void setPriceUnits(ArrayList<PriceSection> priceUnits) {
        // Null or empty lists are ignored and the previous units stay in effect.
        if (priceUnits == null || priceUnits.isEmpty()) return;
        if (this.priceUnits == null) {
            this.priceUnits = new ArrayList<>();
        }
        //线程安全
        synchronized (OrderPriceInputLayout.class) {
            this.priceUnits.clear();
            this.priceUnits.addAll(priceUnits);
        }
        updateStep();
    }

    public void setCurrencySymbol(String currencySymbol) {
        // An empty or null symbol hides the currency view.
        currencyView.setVisibility(TextUtils.isEmpty(currencySymbol) ? View.GONE : View.VISIBLE);
        currencyView.setText(currencySymbol);
    }

    /**
     * Looks up the unit for the current price, then prefers the step from OrderSettingConfig when
     * it is a whole multiple of that unit. E.g. unit 0.01 with setting 0.05 leaves remainder 0, so
     * the step becomes 0.05; setting 0.015 leaves 0.005, so 0.01 stays.
     */
    protected void updateStep() {
        String newStep = OrderTypeUtils.getPriceUnit((List) priceUnits, text);

        // An invalid unit leaves priceStep unchanged.
        if (!NumberUtils.isValidNumber(newStep))
            return;
        BigDecimal stepSettings = OrderSettingConfig.getInstance().getQuantityStep();
        if (stepSettings != null) {
            // 无论哪个品种一定要取新step的整数倍之一
            BigDecimal[] divideResult = stepSettings.divideAndRemainder(new BigDecimal(newStep));
            if (divideResult[1].compareTo(BigDecimal.ZERO) == 0) {
                newStep = stepSettings.toString();
            }
        }
        // The decimal limit follows the scale of the step only when the step changes, e.g. "0.05"
        // gives 2 digits.
        if (!newStep.equals(priceStep)) {
            priceStep = newStep;
            if (!watcherSuppressed) {
                decimalWatcher.setDecimalDigits(NumberUtils.getScale(priceStep));
            }
        }
    }

    public void setEnabledChange(boolean enabled) {
        // inputEnabled also gates onClick; slide visibility depends on isEnabled, so it is
        // recomputed after super.setEnabled.
        super.setEnabled(enabled);
        inputEnabled = enabled;
        editText.setEnabled(enabled);
        editText.setAlpha(enabled ? 1 : 0.5f);
        reduceButton.setEnabled(enabled);
        reduceButton.setAlpha(enabled ? 1 : 0.5f);
        addButton.setEnabled(enabled);
        addButton.setAlpha(enabled ? 1 : 0.5f);
        updateSlideVisibility();
    }

    /**
     * 是否显示价格滑动条
     */
    public void updateSlideVisibility() {
        // The slide bar shows only when the support_slide_input attribute was set, the widget is
        // enabled, and setting 710 is on.
        if (supportSlideInput && isEnabled()) {
            boolean enableSlide = OrderSettingConfig.getInstance().isSettingEnabled(710);
            slideLayout.setVisibility(enableSlide ? View.VISIBLE : View.GONE);
        } else {
            slideLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a signed step, e.g. step "0.05" with plus false gives -0.05, and lets
     * clampPriceToRange apply it to text within MIN_PRICE and MAX_PRICE using priceUnits and the
     * negative flag.
     */
    private void stepPrice(boolean plus) {
        BigDecimal value = OrderTypeUtils.clampPriceToRange(text, priceUnits, new BigDecimal((plus ? "" : "-") + priceStep), !showNegative, MIN_PRICE, MAX_PRICE);
        // The digit limit is set to the scale of the result before setText writes it into the
        // field.
        decimalWatcher.setDecimalDigits(value.scale());
        setText(value.toPlainString());
        ViewEffectUtils.vibrateTap(getContext());
        editText.moveCursorToEnd();
    }

    public void setTextChangeCallback(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while input is disabled through setEnabledChange.
        if (!inputEnabled)
            return;
        int id = v.getId();
        if (id == R.id.iv_add) {
            stepPrice(true);
        } else if (id == R.id.iv_reduce) {
            stepPrice(false);
        }
    }

    /**
     * Returns the stored value, which may differ from the formatted text the field shows.
     */
    public String getText() {
        return this.text;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        this.editText.setShowHeader(showHeader);
    }

    public void setShowSwitch(boolean showSwitch) {
        // Only records the flag; the field itself is not updated here.
        this.showSwitch = showSwitch;
    }

    public void setShowNegative(boolean showNegative) {
        this.showNegative = showNegative;
        this.editText.setShowNegative(showNegative);
    }

    /**
     * Font size follows the combined length of the value and currency symbol: above 12 characters
     * dd10, 11 or 12 dd12, else dd15. E.g. "$" with "12345.6789" is 11 characters, giving dd12.
     */
    private void updateTextSize() {
        // An empty value keeps the current font size.
        if (TextUtils.isEmpty(this.text))
            return;
        int textLength = this.text.length() + (TextUtils.isEmpty(currencyView.getText()) ? 0 : currencyView.getText().length());
        if (textLength > 12) {
            currencyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10));
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10));
        } else if (textLength > 10) {
            currencyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12));
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12));
        } else {
            currencyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd15));
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd15));
        }
    }

    @Override
    public void onSettingChanged(int itemType) {
        if (itemType == 710) {
            updateSlideVisibility();
        }
    }

    @Override
    public void onKeyboardVisibleChange(boolean visible) {
        // Re-renders the field for the new keyboard state, checks the price on hide, swaps the
        // right-side background (outline resource when hidden, a rounded drawable in theme color
        // cg006 when shown), then forwards to the outer listener.
        setEditText(visible);
        if (!visible) {
            showErrorDialog();
            rightLayout.setBackgroundResource(R.drawable.order_input_btn_strok);
        } else {
            rightLayout.setBackground(DrawableUtils.createRoundDrawable(1, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006), new float[]{6.0F}));
        }
        if (keyboardVisibleListener != null) {
            keyboardVisibleListener.onKeyboardVisibleChange(visible);
        }
    }

    private void showErrorDialog() {
        // The dialog shows only when the price is not aligned to its units; useShortDialogText
        // picks fixed text over the range hint built from priceUnits and text.
        if (!OrderTypeUtils.isPriceAligned(priceUnits, text)) {
            if (useShortDialogText) {
                DialogHelper.showSimpleDialog(context, context.getString(R.string.Account_Amt_Chck_1069), context.getString(R.string.popup001));
            } else {
                DialogHelper.showSimpleDialog(context, context.getString(R.string.Account_Amt_Chck_1069), OrderTypeUtils.getPriceRangeHint(context, priceUnits, text));
            }
        }
    }

    /**
     * 是否需要展示top标题
     */
    public void setNeedShowTopTitle(boolean showTopTitle) {
        // setUIStyle reapplies the layout without animation so the top label follows the new flag.
        this.showTopTitle = showTopTitle;
        setUIStyle(false);
    }

    public void setFullStyle(boolean fullStyle) {
        if (this.fullStyle == fullStyle)
            return;
        this.fullStyle = fullStyle;
        setUIStyle(true);
        updateHintVisibility();
    }

    private void setUIStyle(boolean hasAnim) {
        // Full style removes padding and hides the top label; the compact style adds dd12 left
        // padding and shows the top label when showTopTitle is set. The flag passed to
        // animateLeftView follows fullStyle.
        if (fullStyle) {
            setPadding(0, 0, 0, 0);
            topLabelView.setVisibility(View.GONE);
            LayoutStyleUtils.animateLeftView(leftLayout, true, hasAnim);
        } else {
            setPadding(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12), 0, 0, 0);
            topLabelView.setVisibility(showTopTitle ? View.VISIBLE : View.GONE);
            LayoutStyleUtils.animateLeftView(leftLayout, false, hasAnim);
        }
    }

    public void setHint(String hint) {
        this.hintText = hint;
        hintView.setText(hint);
    }

    private void updateHintVisibility() {
        // Hint shows only for an empty value with the keyboard hidden and the compact style in
        // use.
        hintView.setVisibility(TextUtils.isEmpty(text) && !editText.isKeyboardShowing() && !fullStyle ? View.VISIBLE : View.GONE);
    }

    public void setKeyboardVisibleListener(KeyboardVisibleListener keyboardVisibleListener) {
        this.keyboardVisibleListener = keyboardVisibleListener;
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Children restore first; the Bundle saved under this view's id then restores text through
        // setText, keeping the current value when the key is missing.
        super.dispatchRestoreInstanceState(container);
        Bundle bundle = (Bundle) container.get(getId());
        if (bundle != null) {
            setText(bundle.getString("save_data" + getId(), text));
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The parent state is nested in the Bundle so onRestoreInstanceState can unwrap it.
        bundle.putParcelable("super_data", super.onSaveInstanceState());
        bundle.putString("save_data" + getId(), this.text);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Assumes the state is the Bundle built by onSaveInstanceState.
        Bundle bundle = (Bundle) state;
        Parcelable superData = bundle.getParcelable("super_data");
        super.onRestoreInstanceState(superData);
    }

    public View getShakeItemView() {
        return resizeLayout;
    }

    /**
     * Receives this view's id, the field's editable and the stored value after each change.
     */
    public interface TextChangeListener {
        void textChanged(int id, Editable editable, String value);
    }

    /**
     * Copies typed text into text during onTextChanged and marks it as user input; it does nothing
     * while textWatcherEnabled is off.
     */
    private final TextWatcher chartEvents = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!textWatcherEnabled) return;
            if (editText.getText() == null) return;
            String str = editText.getText().toString().trim();
            // Trimmed text that is non-empty and not numeric is dropped, leaving text at its
            // previous value; empty text is stored and also sets userInput.
            if (!TextUtils.isEmpty(str) && !NumberUtils.isNumeric(str)) {
                return;
            }
            text = str;
            userInput = true;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}

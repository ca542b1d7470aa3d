/*
 * An order-form input for a trailing stop offset that switches between a DOLLAR amount and a
 * PERCENTAGE mode. The field valueText holds the value. setText stores it and pushes it into the
 * edit text, while inputWatcher copies back each empty or numeric edit. A second watcher then
 * refreshes the step, the callback, the hint and the text size. In percentage mode the user sees a
 * whole percent: setTrailingValue multiplies incoming fractions by 100 and getText divides by 100.
 * The plus and minus buttons step the value through OrderTypeUtils. The keyboard header views are
 * built lazily on the first request.
 */
package com.talvidor.library.broker.common.order.view.trailing;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.listener.DecimalInputWatcher;
import com.talvidor.commonmodule.listener.LongClickListener;
import com.talvidor.commonmodule.trade.model.PriceSection;
import com.talvidor.commonmodule.utils.QuoteUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.ViewEffectUtils;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.library.broker.common.order.openorder.ReSizeListenerRelativeLayout;
import com.talvidor.library.broker.common.order.setting.config.OrderSettingConfig;
import com.talvidor.library.broker.common.order.setting.config.SettingChangeListener;
import com.talvidor.library.broker.common.order.setting.config.TradeSettingBase;
import com.talvidor.library.broker.common.order.view.animation.LayoutStyleUtils;
import com.talvidor.library.broker.common.order.view.price.OrderPriceInputLayout;
import com.talvidor.library.broker.common.order.view.price.TalvidorPriceEditText;
import com.talvidor.library.broker.common.order.v7.input.price.PriceInputCallback;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.math.BigDecimal;
import java.util.ArrayList;

public class WBTrailingStopStepInputLayout extends RelativeLayout implements View.OnClickListener, SettingChangeListener {

    /**
     * Kept from init so the resource-id overload of setLeftLabelText can resolve strings.
     */
    private Context context;
    /**
     * Compared against "DOLLAR" and "PERCENTAGE"; set in init from
     * TrailingTypeHelper.getDefaultType.
     */
    private String trailingType; // 当前选中的类型
    /**
     * Stays null until setPriceUnits receives a non-empty list; feeds both the step lookup and
     * getNextPrice in dollar mode.
     */
    private ArrayList<PriceSection> priceUnits;
    /**
     * Upper bound passed to getNextPrice so plus and minus steps cannot exceed it.
     */
    private final BigDecimal maxValue = new BigDecimal("99999999.99999999");
    /**
     * Dollar-mode step for plus and minus; replaced only when updateStepValue finds a valid
     * number.
     */
    private String stepValue = "0.01";
    private OrderPriceInputLayout.TextChangeListener textChangeCallback;

    private TextView typeDescView;
    private TextView labelView;
    private TextView topLabelView;
    private TextView currencyView;// 货币符号
    private TextView percentView;// 百分比
    private TalvidorPriceEditText editText;
    private TextView hintView;
    private IconFontTextView addButton;
    private IconFontTextView reduceButton;
    private IconFontTextView priceSourceButton;
    private TextView trailingTipsView;

    private String labelText;
    private String hintText;
    /**
     * The unformatted value the view reports; in percentage mode it is a whole percent such as
     * "5", not a fraction.
     */
    private String valueText;
    /**
     * Kept as a field so the type switch and updateStepValue can change the allowed decimal digits
     * later.
     */
    private DecimalInputWatcher decimalWatcher;
    private ReSizeListenerRelativeLayout resizeLayout;
    private int labelWidth;
    private boolean showTopTitle = true;
    private boolean fullStyle = false;
    private boolean enabled = true; // 是否允许修改类型
    /**
     * setEditText drops it to false around the formatted write, so the formatted display does not
     * overwrite valueText.
     */
    private boolean ignoreTextChange = true; // 为 false 时忽略 TalvidorPriceEditText 的 TextChanged

    /**
     * Attributes are read before init because init applies labelWidth, labelText and hintText.
     */
    public WBTrailingStopStepInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        init(context);
    }

    public WBTrailingStopStepInputLayout(Context context) {
        this(context, null);
    }

    public WBTrailingStopStepInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Without attributes, labelWidth stays 0, so applyLabelWidth leaves the layout width
        // alone.
        if (attrs == null) {
            return;
        }

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.WBTrailingStopStepInputLayout);
        labelWidth = arr.getDimensionPixelSize(R.styleable.WBTrailingStopStepInputLayout_label_width, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.trade_order_left_label_width));
        labelText = arr.getString(R.styleable.WBTrailingStopStepInputLayout_label_text);
        hintText = arr.getString(R.styleable.WBTrailingStopStepInputLayout_hint_text);
        arr.recycle();
    }

    /**
     * The order matters: views must be bound before listeners, and bindListeners creates
     * decimalWatcher, which setTrailingType uses.
     */
    private void init(Context context) {
        setGravity(Gravity.CENTER_HORIZONTAL);
        this.context = context;
        // Inflating with this as root attaches the layout's children directly to this
        // RelativeLayout.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_order_wb_trailing_stop_step, this);
        bindViews(contentView);
        bindListeners();
        applyLabelWidth();
        setLeftLabelText(labelText);
        setHint(hintText);
        // This replaces the label and hint just set from XML attributes with the mode's own label
        // and a "0" hint.
        setTrailingType(TrailingTypeHelper.getDefaultType());
        // Registered for keys 710 and 13, but onSettingChanged acts only on 13.
        TradeSettingBase.registerListener(710, this);
        TradeSettingBase.registerListener(13, this);
        // Applies the initial label layout without animation.
        setUIStyle(false);
    }

    private void bindViews(View contentView) {
        typeDescView = contentView.findViewById(R.id.tv_order_type_desc);
        labelView = contentView.findViewById(R.id.tv_label);
        topLabelView = contentView.findViewById(R.id.tv_top_label);
        currencyView = contentView.findViewById(R.id.tv_currency);
        percentView = contentView.findViewById(R.id.tv_percent);
        editText = contentView.findViewById(R.id.edit_text);
        hintView = contentView.findViewById(R.id.tv_hint);
        addButton = contentView.findViewById(R.id.iv_add);
        reduceButton = contentView.findViewById(R.id.iv_reduce);
        priceSourceButton = contentView.findViewById(R.id.iv_price_source_select);
        trailingTipsView = contentView.findViewById(R.id.tv_trailing_tips);
        this.resizeLayout = contentView.findViewById(R.id.resize_layout);
    }

    private void bindListeners() {
        addButton.setOnClickListener(this);
        reduceButton.setOnClickListener(this);
        priceSourceButton.setOnClickListener(this);

        // A long press runs the same adjustValue as a tap on the matching button.
        addButton.setOnLongClickListener(new LongClickListener() {
            @Override
            public void onLongPressed() {
                adjustValue(true);
            }
        });
        reduceButton.setOnLongClickListener(new LongClickListener() {
            @Override
            public void onLongPressed() {
                adjustValue(false);
            }
        });

        editText.addTextChangedListener(decimalWatcher = new DecimalInputWatcher(8, 4));
        // 记录输入框中合法的输入值
        editText.addTextChangedListener(inputWatcher);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The step is refreshed first because the price-unit tier depends on the new
            // valueText. The callback then receives getText, the converted percentage.
            @Override
            public void afterTextChanged(Editable s) {
                updateStepValue();
                if (textChangeCallback != null) {
                    textChangeCallback.textChanged(getId(), editText.getText(), getText());
                }
                updateHintVisibility();
                updateTextSize();
            }
        });
        // Percentage input is whole numbers, so the keyboard's dot key is hidden there. The text
        // is then rewritten as raw while the keyboard shows and formatted when it hides.
        editText.setKeyboardVisibleListener(visible -> onKeyboardVisibleChanged(visible));
        // The keyboard asks for its header through this; the header is created on the first
        // request and then reused.
        editText.setHeaderViewCallback(this::getHeaderView);

        resizeLayout.setTag(com.talvidor.resource.R.id.order_keyboard_target_view, resizeLayout);
        // On each size change, this view's width is stored as the custom keyboard width tag on
        // resizeLayout.
        resizeLayout.setSizeChangeListener((w, h, oldw, oldh) -> onResizeChanged(w, h, oldw, oldh));
    }

    private void onKeyboardVisibleChanged(boolean visible) {
        if ("PERCENTAGE".equals(trailingType)) {
            editText.setShowKeyBoardDot(false);
        } else {
            editText.setShowKeyBoardDot(true);
        }
        setEditText(visible);
    }

    private View getHeaderView(Context context) {
        if (headContainer == null) {
            headContainer = createHeadContainer();
        }
        return headContainer;
    }

    private void onResizeChanged(int w, int h, int oldw, int oldh) {
        resizeLayout.setTag(com.talvidor.resource.R.id.order_keyboard_custom_width, getWidth());
    }

    // 根据 labelWidth 设置标签宽度
    private void applyLabelWidth() {
        // A non-positive width keeps whatever width the inflated layout gives the label.
        if (labelWidth > 0) {
            ViewGroup.LayoutParams lp = labelView.getLayoutParams();
            lp.width = labelWidth;
            labelView.setLayoutParams(lp);
        }
    }

    // 设置左侧标签文本
    public void setLeftLabelText(int labelStringId) {
        setLeftLabelText(context.getString(labelStringId));
    }

    // 设置左侧标签文本
    public void setLeftLabelText(String titleStr) {
        this.labelText = titleStr;
        labelView.setText(labelText);
        // Both labels carry the same text; setUIStyle decides which one is shown.
        topLabelView.setText(labelText);
    }

    // 设置移动止损的类型
    private void setTrailingType(String trailingType) {
        // Switching type clears the value, persists the type and shows the matching header. The
        // label and hint are then set per mode. Any other type string is only stored, cleared and
        // saved, and the views are left as they were.
        this.trailingType = trailingType;
        // The value is cleared before updateStepValue runs below, so the step is computed for an
        // empty value.
        setText("");
        TrailingTypeHelper.saveDefaultType(trailingType);
        updateHeadVisibility();
        if ("DOLLAR".equals(trailingType)) {
            priceSourceButton.setText(com.talvidor.core.R.string.icon_dollar);
            currencyView.setVisibility(View.VISIBLE);
            percentView.setVisibility(View.GONE);
            setLeftLabelText(R.string.JY_XD_Trail_Stop_1002);
            setHint("0");
            updateStepValue();
        } else if ("PERCENTAGE".equals(trailingType)) {
            priceSourceButton.setText(com.talvidor.core.R.string.icon_percentage);
            currencyView.setVisibility(View.GONE);
            percentView.setVisibility(View.VISIBLE);
            setLeftLabelText(R.string.JY_XD_Trail_Stop_1003);
            setHint("0");
            // 如果切换到百分比类型，则只允许输入整数
            decimalWatcher.setDecimalDigits(0);
        }
    }

    // 设置移动止损的类型和值
    public void setTrailingValue(String trailingType, String value) {
        // An empty type leaves both the type and the current value unchanged.
        if (TextUtils.isEmpty(trailingType)) {
            return;
        }
        setTrailingType(trailingType);

        if ("PERCENTAGE".equals(trailingType)) {
            if (NumberUtils.isValidNumber(value)) {
                // The incoming percentage is a fraction. For example, "0.05" becomes 5.00, then
                // "5"; "0.125" becomes 12.5, and HALF_UP rounds it to "13".
                BigDecimal newValue = NumberUtils.toBigDecimal(value).multiply(new BigDecimal("100"));
                setText(newValue.setScale(0, BigDecimal.ROUND_HALF_UP).toString());
            } else {
                setText("");
            }
        } else {
            // Dollar values are stored as given, with no validation.
            setText(value);
        }
    }

    // 设置移动止损的值
    private void setText(String value) {
        Logger2.debug("OrderPriceInputLayout", "setText, id=" + getId() + ", value = " + value);
        valueText = value;
        // The display form follows the keyboard state: raw text while editing, formatted text
        // otherwise.
        setEditText(editText.isKeyboardShowing());
    }

    // 清空输入值
    public void clearValue() {
        setText("");
    }

    // 设置 editText
    private void setEditText(boolean isEdited) {
        // In the raw path inputWatcher stays active and records the same text again. In the
        // formatted path it is muted, and formatOrDefault falls back to an empty string. The
        // afterTextChanged watcher runs in both paths.
        if (isEdited) {
            editText.setText(valueText);
        } else {
            ignoreTextChange = false;
            editText.setText(NumberUtils.formatOrDefault(valueText, ""));
            ignoreTextChange = true;
        }
        // Moves the cursor to the end; any exception from setSelection is swallowed.
        try {
            editText.setSelection(editText.getText().length());
        } catch (Exception e) {
        }
        updateHintVisibility();
    }

    /**
     * Null quotes are ignored. The head views exist only after the keyboard has requested the
     * header, so earlier calls bind nothing.
     */
    public void setHeadData(TickerQuote data, QuoteUtils.OrderSettings settings) {
        if (data == null) {
            return;
        }
        if (amountHeadView != null) {
            amountHeadView.bindQuote(data, settings);
        }
        if (percentHeadView != null) {
            percentHeadView.bindQuote(data, settings);
        }
    }

    // 设置价格阶梯，设置后会影响加减操作的步幅
    public void setPriceUnits(ArrayList<PriceSection> priceUnits) {
        // A null or empty list keeps the previous units.
        if (priceUnits == null || priceUnits.isEmpty()) {
            return;
        }

        this.priceUnits = priceUnits;
        updateStepValue();
    }

    // 设置货币符号
    public void setCurrencySymbol(String symbol) {
        currencyView.setText(symbol);
    }

    // 更新加减操作的步幅
    private void updateStepValue() {
        // Looks up the price-unit tier that applies to the current value.
        String newStepValue = OrderTypeUtils.getPriceUnit(priceUnits, valueText);
        if (!NumberUtils.isValidNumber(newStepValue)) {
            return;
        }

        // 如果在交易设置中设置过对应的精度，且能被最小价格单位整除，则用该精度
        BigDecimal step = OrderSettingConfig.getInstance().getQuantityStep();
        // The configured step is used only if it is an exact multiple of the unit. With step 0.05
        // and unit 0.01 the remainder is 0, so 0.05 is used. With step 0.015 the remainder is
        // 0.005, so 0.01 stays.
        if (step != null && step.divideAndRemainder(new BigDecimal(newStepValue))[1].compareTo(BigDecimal.ZERO) == 0) {
            newStepValue = step.toString();
        }
        stepValue = newStepValue;
        // 非百分比类型时，输入精度与步幅的小数位数一致
        if (!"PERCENTAGE".equals(trailingType)) {
            // For example, step "0.05" allows 2 decimal places of input.
            decimalWatcher.setDecimalDigits(NumberUtils.getDecimalScale(stepValue));
        }
    }

    /**
     * The enabled flag only guards the type toggle; the plus and minus buttons still work. The
     * toggle is dimmed to half alpha when disabled.
     */
    public void setEnabledChange(boolean enabled) {
        super.setEnabled(enabled);
        this.enabled = enabled;
        priceSourceButton.setAlpha(enabled ? 1.0f : 0.5f);
    }

    /**
     * Dollar mode moves by the signed stepValue within priceUnits. Percentage mode builds a single
     * section starting at 0 with unit 1, so each press moves by ±1. The result goes through
     * setText, then the device gives a tap vibration.
     */
    private void adjustValue(boolean increase) {
        String new_stepValue;

        if ("DOLLAR".equals(trailingType)) {
            // 如果为 +，则阶梯为正数；如果为 -，则阶梯为负数
            new_stepValue = OrderTypeUtils.getNextPrice(valueText, priceUnits, NumberUtils.toBigDecimal((increase ? "" : "-") + stepValue), maxValue).toPlainString();
            setText(new_stepValue);
        } else {
            // This local list shadows the field so the dollar price units are left untouched.
            ArrayList<PriceSection> priceUnits = new ArrayList<>();
            PriceSection priceSection = new PriceSection();
            priceSection.containBegin = true;
            priceSection.rangeBegin = "0";
            priceSection.priceUnit = "1";
            priceUnits.add(priceSection);
            new_stepValue = OrderTypeUtils.getNextPrice(valueText, priceUnits, NumberUtils.toBigDecimal((increase ? "" : "-") + priceSection.priceUnit), maxValue).toPlainString();
            setText(new_stepValue);
        }
        ViewEffectUtils.vibrateTap(getContext());
    }

    public void setTextChangeCallback(OrderPriceInputLayout.TextChangeListener textChangeCallback) {
        this.textChangeCallback = textChangeCallback;
    }

    private final TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Skipped during the formatted write in setEditText.
            if (!ignoreTextChange) {
                return;
            }
            if (editText.getText() == null) {
                return;
            }
            String value = editText.getText().toString();
            // Partial or non-numeric text leaves the previous valueText in place, so getText keeps
            // reporting the last usable number.
            if (TextUtils.isEmpty(value) || NumberUtils.isNumber(value)) {
                valueText = value;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_add) {
            adjustValue(true);
        } else if (id == R.id.iv_reduce) {
            adjustValue(false);
        } else if (id == R.id.iv_price_source_select) {
            // When disabled, the toggle does nothing.
            if (!enabled) {
                return;
            }
            // Any type other than DOLLAR toggles to DOLLAR.
            setTrailingType("DOLLAR".equals(trailingType) ? "PERCENTAGE" : "DOLLAR");
            // 切换类型后清空输入
            setText("");
        }
    }

    public String getText() {
        // Converts whole percent back to a fraction, keeping two more decimal places than the
        // input has. "5" has scale 0 and becomes "0.05"; "12.5" has scale 1 and becomes "0.125".
        if ("PERCENTAGE".equals(trailingType) && NumberUtils.isValidNumber(valueText)) {
            int inputScale = NumberUtils.getDecimalScale(valueText);
            return NumberUtils.toBigDecimal(valueText).divide(new BigDecimal("100"), inputScale + 2, BigDecimal.ROUND_HALF_UP).toString();
        }
        return valueText;
    }

    public String getTrailingType() {
        return trailingType;
    }

    // 根据长度更改显示文本的大小
    private void updateTextSize() {
        // An empty value leaves the text sizes as they were.
        if (TextUtils.isEmpty(valueText)) {
            return;
        }

        // The currency text is counted even in percentage mode, where it is hidden. "$" plus
        // "123456789.5" gives 12, which falls in the dd12 band because it is over 10 but not over
        // 12.
        int length = valueText.length() + (TextUtils.isEmpty(currencyView.getText()) ? 0 : currencyView.getText().length());
        if (length > 12) {
            currencyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10));
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10));
        } else if (length > 10) {
            currencyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12));
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12));
        } else {
            currencyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));
        }
    }


    @Override
    public void onSettingChanged(int settingKey) {
        // Key 13 refreshes the step because it may change the configured step; other keys,
        // including 710, do nothing.
        switch (settingKey) {
            case 13:
                updateStepValue();
                break;
        }
    }

    public void setNeedShowTopTitle(boolean showTopTitle) {
        this.showTopTitle = showTopTitle;
        // Re-applies the style with animation even if the value did not change.
        setUIStyle(true);
    }

    // isFullStyle 为 true 时，隐藏顶部标题，hint 会自动隐藏
    public void setFullStyle(boolean isFullStyle) {
        // Repeating the same style is a no-op, which avoids re-running the animation.
        if (this.fullStyle == isFullStyle) {
            return;
        }

        this.fullStyle = isFullStyle;
        setUIStyle(true);
        updateHintVisibility();
    }

    private void setUIStyle(boolean animate) {
        if (fullStyle) {
            topLabelView.setVisibility(GONE);
            LayoutStyleUtils.animateLeftView(labelView, true, animate);
            // The tips text is indented by the label width. If the label has not been laid out
            // yet, this falls back to the configured width, then to the default dimension.
            int contentTagViewWith = labelView.getWidth();
            if (contentTagViewWith == 0) { // label 尚未测量时使用配置的宽度
                contentTagViewWith = labelWidth;
            }
            if (contentTagViewWith == 0) {
                // 使用默认标签宽度
                contentTagViewWith = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.trade_order_left_label_width);
            }
            // 提示文本左侧留出标签的宽度
            trailingTipsView.setPadding(contentTagViewWith, trailingTipsView.getPaddingTop(), trailingTipsView.getPaddingRight(), trailingTipsView.getPaddingBottom());
        } else {
            topLabelView.setVisibility(showTopTitle ? VISIBLE : GONE);
            LayoutStyleUtils.animateLeftView(labelView, false, animate);
            trailingTipsView.setPadding(0, trailingTipsView.getPaddingTop(), trailingTipsView.getPaddingRight(), trailingTipsView.getPaddingBottom());
        }
    }

    // 设置文本框内的提示文本
    public void setHint(String hint) {
        hintText = hint;
        hintView.setText(hint);
    }

    // 是否显示 hint，如果已经输入了内容会自动隐藏
    private void updateHintVisibility() {
        // The hint shows only when the value is empty, the keyboard is hidden and the full style
        // is off.
        hintView.setVisibility(!TextUtils.isEmpty(valueText) || editText.isKeyboardShowing() || fullStyle ? GONE : VISIBLE);
    }

    public void updateTypeDescription(String orderType) {
        // Any order type other than "BUY" gets the second description.
        typeDescView.setText("BUY".equals(orderType) ? R.string.JY_XD_Trail_Stop_1004 : R.string.JY_XD_Trail_Stop_1005);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // The bundle from onSaveInstanceState is stored under this view's id. Restoring it through
        // setTrailingValue turns a saved percentage fraction such as "0.05" back into "5". Missing
        // keys fall back to the current text and type.
        super.dispatchRestoreInstanceState(container);
        Parcelable parcelable = container.get(getId());
        if (parcelable != null) {
            Bundle bundle = (Bundle) parcelable;

            String text = bundle.getString("save_data" + getId(), getText());
            String type = bundle.getString("save_data_type" + getId(), getTrailingType());
            setTrailingValue(type, text);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("super_data", super.onSaveInstanceState());
        // The keys are suffixed with the view id so several instances do not collide; the text is
        // saved in its converted form from getText.
        bundle.putString("save_data" + getId(), getText());
        bundle.putString("save_data_type" + getId(), getTrailingType());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only the parent state is unwrapped here; the value and type are restored in
        // dispatchRestoreInstanceState.
        Bundle bundle = (Bundle) state;
        Parcelable baseParcelable = bundle.getParcelable("super_data");
        super.onRestoreInstanceState(baseParcelable);
    }

    /**
     * Built on the first getHeaderView call and reused afterwards.
     */
    private FrameLayout headContainer;
    /**
     * Shows the amount head in DOLLAR mode and the percent head in PERCENTAGE mode; before the
     * header exists, this does nothing.
     */
    private void updateHeadVisibility() {
        if (amountHeadView != null) {
            amountHeadView.setVisibility("DOLLAR".equals(trailingType) ? VISIBLE : GONE);
        }
        if (percentHeadView != null) {
            percentHeadView.setVisibility("PERCENTAGE".equals(trailingType) ? VISIBLE : GONE);
        }
    }

    private TrailAmountHeadView amountHeadView;
    private TrailPercentHeadView percentHeadView;

    private FrameLayout createHeadContainer() {
        // Both heads are stacked in one frame; updateHeadVisibility leaves only the one for the
        // current type visible.
        FrameLayout frameContainer = new FrameLayout(getContext());
        amountHeadView = createAmountHead();
        frameContainer.addView(amountHeadView);

        percentHeadView = createPercentHead();
        frameContainer.addView(percentHeadView);

        updateHeadVisibility();
        return frameContainer;
    }

    private TrailAmountHeadView createAmountHead() {
        TrailAmountHeadView headContainer = new TrailAmountHeadView(getContext());
        // Both heads share headCallback, so their price events write into this view's value.
        headContainer.setCallback(headCallback);
        headContainer.bindQuickButtons();
        return headContainer;
    }

    private TrailPercentHeadView createPercentHead() {
        TrailPercentHeadView headContainer = new TrailPercentHeadView(getContext());
        headContainer.setCallback(headCallback);
        headContainer.bindQuickButtons();
        return headContainer;
    }

    private final PriceInputCallback headCallback = new PriceInputCallback() {
        @Override
        public void onPresetOffsetSelected(float value) {

        }

        @Override
        public void onFollowPriceUpdated(CharSequence priceText) {
            // The text is written straight into valueText, whatever the mode; setEditText then
            // picks the raw or formatted display.
            setText(priceText.toString());
        }

        @Override
        public void onFollowPriceClicked(CharSequence priceText) {
            setText(priceText.toString());
            // A click also dismisses the keyboard and drops focus, so the value is shown in its
            // formatted form.
            editText.dismissKeyboard();
            editText.clearFocus();
        }

        @Override
        public void updateQuickOffsets(String symbol, int price_digit) {

        }
    };
}

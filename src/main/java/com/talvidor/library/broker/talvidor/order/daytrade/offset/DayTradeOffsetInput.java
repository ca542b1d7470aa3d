/*
 * A price-offset entry widget for day-trade orders: a text field with plus, minus and clear
 * buttons, which keeps its value in priceText apart from what the field displays. While the
 * keyboard is open, the field shows the raw number. When the keyboard closes, the value is
 * clamped, snapped to the price step and shown behind a label, and a text watcher is paused so the
 * label does not leak back into priceText. The step size is resolved once, after both
 * setPriceUnits and setLastPrice have delivered usable data. Steps and keyboard dismissal report
 * the new value through TextChangedCallback, and priceText is saved and restored with the view
 * state.
 */
package com.talvidor.library.broker.talvidor.order.daytrade.offset;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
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
import android.view.TouchDelegate;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvidor.commonmodule.listener.DecimalInputWatcher;
import com.talvidor.commonmodule.listener.LongClickListener;
import com.talvidor.commonmodule.trade.model.PriceSection;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.ViewEffectUtils;
import com.talvidor.commonmodule.views.edittext.KeyboardVisibleListener;
import com.talvidor.commonmodule.views.edittext.SetTextCallback;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.order.view.price.TalvidorPriceEditText;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements SetTextCallback so the field can route adjusted text back through setAdjustText,
 * which snaps the value and reports it.
 */
public class DayTradeOffsetInput extends RelativeLayout implements View.OnClickListener, SetTextCallback {
    private Context context;
    private TalvidorPriceEditText editText;
    private IconFontTextView addButton;
    private IconFontTextView reduceButton;
    private IconFontTextView closeButton;
    /**
     * Mirrors the state set by setEnabledChange; clicks and steps are dropped while it is false.
     */
    private boolean inputEnabled = true;
    /**
     * Upper bound handed to OrderTypeUtils.getNextPrice; the stricter maxPriceCap is applied to
     * the result afterwards.
     */
    private BigDecimal maxAmount = new BigDecimal("99999999.99999999");
    /**
     * Step size for plus and minus, and the floor used when the keyboard closes; applyPriceUnits
     * replaces it with the step resolved from the quote.
     */
    private String priceUnit = "0.01";
    /**
     * Set once applyPriceUnits has run, so later price or unit updates do not reset the step or
     * the entered value.
     */
    private boolean unitsBuilt = false;
    /**
     * A single section starting at zero, built in applyPriceUnits, so snapping and stepping use
     * one step size over the whole range; null until then.
     */
    private ArrayList<PriceSection> unitList;
    private DecimalInputWatcher decimalWatcher;
    private boolean ignorePriceUnit = false;
    private TextChangedCallback textChangeCallback;

    private boolean showCloseButton;
    /**
     * Cleared while setEditText writes the labelled display text, so textWatcher does not copy
     * that text into priceText.
     */
    private boolean textWatchEnabled = true;
    private List<PriceSection> priceUnits;

    private String lastPrice;
    /**
     * The value reported through getText and the callbacks; the field itself may be showing a
     * label instead.
     */
    private String priceText;
    /**
     * Hard ceiling for the offset. Stepping up and closing the keyboard both clamp to it, so 12.5
     * becomes 10.00.
     */
    private static final BigDecimal maxPriceCap = new BigDecimal("10.00");

    public DayTradeOffsetInput(Context context) {
        this(context, null);
    }

    public DayTradeOffsetInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayTradeOffsetInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER_HORIZONTAL);
        this.context = context;

        // Inflating with this as the root attaches the layout's children directly to the widget,
        // so bindViews finds them on the returned view.
        bindViews(LayoutInflater.from(context).inflate(R.layout.layout_day_trade_offset_input, this));
        setListeners();
        editText.setShowHeader(false);
        updateCloseButton();
    }

    private void bindViews(View root) {
        editText = root.findViewById(R.id.edit_text);

        addButton = root.findViewById(R.id.iv_add);
        reduceButton = root.findViewById(R.id.iv_reduce);
        closeButton = root.findViewById(R.id.iv_close);

        GradientDrawable unSelectDrawable = DrawableUtils.createStrokeDrawable(Color.TRANSPARENT, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx004), 1.0F, new float[]{9.0F});
        addButton.setBackground(unSelectDrawable);
        reduceButton.setBackground(unSelectDrawable);
        expandTouchArea(addButton);
        expandTouchArea(reduceButton);
    }

    /**
     * Enlarges the view's tap area by the dd08 dimension on each side through a TouchDelegate on
     * its parent. The work is posted so the hit rect is read after layout, when it has real
     * bounds. If anything fails, the original tap area is kept.
     */
    private void expandTouchArea(View view) {
        if (view.getParent() instanceof View) {
            final View parent = (View) view.getParent();
            parent.post(() -> {
                try {
                    int touchPadding = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08);
                    Rect bounds = new Rect();
                    view.setEnabled(true);
                    view.getHitRect(bounds);

                    bounds.top -= touchPadding;
                    bounds.bottom += touchPadding;
                    bounds.left -= touchPadding;
                    bounds.right += touchPadding;

                    TouchDelegate delegate = new TouchDelegate(bounds, view);
                    parent.setTouchDelegate(delegate);
                } catch (Exception ignored) {
                }
            });
        }
    }

    private void setListeners() {
        addButton.setOnClickListener(this);
        reduceButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);


        // A long press repeats steps through onLongClickRepeat, with the same enabled and
        // lower-bound checks that a tap gets.
        addButton.setOnLongClickListener(new LongClickListener() {
            @Override
            public void onLongClickRepeat() {
                stepPrice(true);
            }
        });

        reduceButton.setOnLongClickListener(new LongClickListener() {
            @Override
            public void onLongClickRepeat() {
                stepPrice(false);
            }
        });


        // The decimal watcher constrains typed input; setEditText changes its digit limit and
        // applyPriceUnits changes its decimal places.
        decimalWatcher = new DecimalInputWatcher(3, 2);
        editText.addTextChangedListener(decimalWatcher);
        editText.addTextChangedListener(textWatcher);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCloseButton();
                updateTextSize();
            }
        });

        editText.setKeyboardVisibleListener(new KeyboardVisibleListener() {
            @Override
            public void onKeyboardVisibleChange(boolean onKeyboardVisible) {
                setEditText(onKeyboardVisible);
                setEditTextBackground(onKeyboardVisible);
                // 收起键盘的时候 严格校验
                if (!onKeyboardVisible) {
                    // Values at or below zero fall back to one step, and values at or above the
                    // cap become "10.00". With the default step, -1 becomes 0.01 and 15 becomes
                    // 10.00. setAdjustText then snaps the value to the step and notifies the
                    // callback.
                    double value = NumberUtils.parseDouble(priceText);
                    if (value <= 0) {
                        priceText = priceUnit;
                    } else if (value >= maxPriceCap.doubleValue()) {
                        priceText = maxPriceCap.toString();
                    }
                    setAdjustText(priceText);
                }

            }
        });

        editText.setSetTextCallback(this);

    }

    /**
     * Stores the value without validation or callback, then redraws for the current keyboard
     * state. Clear, restore and stepping all use it.
     */
    public void setText(String value) {
        Logger2.debug("OrderPriceInputLayout", "setText, id=" + getId() + ", value = " + value);

        priceText = value;
        setEditText(editText.isKeyboardShowing());
    }

    @Override
    public void setAdjustText(String value) {
        if (NumberUtils.isValidNumber(value)) {
            String text = value;
            if (!ignorePriceUnit) {
                text = OrderTypeUtils.truncatePriceToUnit(unitList, new BigDecimal(value));
            }
            setText(text);
            if (textChangeCallback != null) {
                textChangeCallback.textChanged(getId(), editText.getText(), priceText);
            }
        }
    }

    public void setIgnorePriceUnit(boolean ignorePriceUnit) {
        this.ignorePriceUnit = ignorePriceUnit;
    }

    /**
     * Switches the field between editing mode, which shows the raw priceText at dd14 size, and
     * display mode, which shows the label plus the value at dd11. In display mode the watcher's
     * digit limit is raised to 50, and textWatchEnabled is dropped around the setText call so the
     * label is not taken as the price. The cursor then moves to the end; errors there are ignored.
     */
    private void setEditText(boolean onKeyboardVisible) {
        // 开启小键盘
        if (onKeyboardVisible) {
            decimalWatcher.setMaxDigits(2);
            editText.setText(priceText);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));
        }
        // 关闭小键盘
        else {
            decimalWatcher.setMaxDigits(50);
            textWatchEnabled = false;
            String hint = String.format("%s: %s", context.getString(R.string.JY_XD_Quick_Trade_1019), NumberUtils.toStringOrDefault(priceText, ""));
            editText.setText(hint);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd11));
            textWatchEnabled = true;
        }
        try {
            editText.setSelection(editText.getText().length());
        } catch (Exception ex) {
            // ignored
        }
    }

    /**
     * A null or empty list is ignored, so any earlier list is kept.
     */
    public void setPriceUnits(List<PriceSection> priceUnits) {
        if (priceUnits == null || priceUnits.isEmpty()) return;
        this.priceUnits = priceUnits;
        applyPriceUnits();
    }

    /**
     * An empty price is ignored, so any earlier quote is kept.
     */
    public void setLastPrice(String lastPrice) {
        if (TextUtils.isEmpty(lastPrice)) return;
        this.lastPrice = lastPrice;
        applyPriceUnits();
    }

    /**
     * Runs at most once, on whichever of setPriceUnits or setLastPrice first leaves both inputs
     * usable. It picks the step for lastPrice and sets the watcher's decimal places to that step's
     * decimal count, so "0.001" gives 3. It then seeds the field with one step as the starting
     * value, which also reports that value to the callback.
     */
    private void applyPriceUnits() {
        if (unitsBuilt) return;
        if (priceUnits == null || !NumberUtils.isValidNumber(lastPrice)) return;

        unitsBuilt = true;
        priceUnit = OrderTypeUtils.getPriceUnit(priceUnits, lastPrice);
        int precision = NumberUtils.getDecimalCount(priceUnit);
        decimalWatcher.setDecimalPlaces(precision);

        unitList = new ArrayList<>();
        PriceSection priceSection = new PriceSection();
        priceSection.containBegin = true;
        priceSection.rangeBegin = "0";
        priceSection.priceUnit = priceUnit;
        unitList.add(priceSection);

        // 以priceUnit为初始值，让priceText处理precision
        setAdjustText(priceUnit);
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    /**
     * Besides enabling the field, this dims the plus and minus buttons to half opacity when
     * disabled; the close button keeps its opacity.
     */
    public void setEnabledChange(boolean enabled) {
        super.setEnabled(enabled);
        inputEnabled = enabled;
        editText.setEnabled(enabled);
        reduceButton.setAlpha(enabled ? 1f : 0.5f);
        addButton.setAlpha(enabled ? 1f : 0.5f);
    }

    /**
     * true steps up and false steps down. The tap vibration plays whenever the widget is enabled,
     * even if a step down is then refused. A step down is refused while priceText is at or below
     * one step, so with step 0.01 a value of 0.01 stays put. The signed step is built by prefixing
     * "-" to the unit string and passed to getNextPrice with unitList and maxAmount. The result is
     * capped at 10.00 before it is displayed and reported.
     */
    private void stepPrice(boolean addOrSub) {
        if (!inputEnabled) return;
        // 操作触感反馈
        ViewEffectUtils.vibrateTap(getContext());

        if (!addOrSub && NumberUtils.parseBigDecimal(priceText).compareTo(NumberUtils.parseBigDecimal(priceUnit)) <= 0) {
            return;
        }
        BigDecimal unit = new BigDecimal((addOrSub ? "" : "-") + priceUnit);
        BigDecimal nextPrice = OrderTypeUtils.getNextPrice(priceText, unitList, unit, maxAmount);
        setText(nextPrice.min(maxPriceCap).toPlainString());
        editText.refreshDisplay();

        if (textChangeCallback != null) {
            textChangeCallback.textChanged(getId(), editText.getText(), priceText);
        }
    }

    public void setTextChangeCallback(TextChangedCallback textChangeCallback) {
        this.textChangeCallback = textChangeCallback;
    }

    @Override
    public void onClick(View v) {
        // The close button clears priceText through setText alone, so no callback fires for the
        // clear.
        if (!inputEnabled) return;

        int id = v.getId();
        if (id == R.id.iv_add) {
            stepPrice(true);
        } else if (id == R.id.iv_reduce) {
            stepPrice(false);
        } else if (id == R.id.iv_close) {
            setText("");
        }
    }

    public String getText() {
        return priceText;
    }

    /**
     * The close button shows only when showCloseButton is on and priceText is non-empty. It is
     * refreshed after every text change.
     */
    private void updateCloseButton() {
        if (!showCloseButton) {
            closeButton.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(priceText)) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }


    public interface TextChangedCallback {

        void textChanged(int id, Editable editable, String priceText);
    }

    /**
     * Copies the field text into priceText only when the text is empty or numeric, so labelled or
     * non-numeric text does not replace the last valid value.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (!textWatchEnabled) return;
            String text = editText.getText().toString();
            if (TextUtils.isEmpty(text) || NumberUtils.isNumeric(text)) {
                priceText = text;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    // 激活状态显示文本边框
    private void setEditTextBackground(boolean onKeyboardVisible) {
        // The border appears only while editing. The fill uses nc124 at full strength in the dark
        // theme and at 60% in the light theme, and the stroke uses nc401 at 48%.
        if (onKeyboardVisible) {
            int strokeColor = ThemeUtils.applyAlphaRatio(0.48F, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401));
            int fillColor = ThemeUtils.isDarkThemeActive() ? ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc124) : ThemeUtils.applyAlphaRatio(0.6f, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc124));
            editText.setBackground(DrawableUtils.createStrokeDrawable(fillColor, strokeColor, 1.0F, new float[]{4.0F}));
        } else {
            editText.setBackground(null);
        }
    }

    /**
     * Applies only while editing. Text longer than 10 characters drops from dd14 to dd13; display
     * mode keeps the size that setEditText chose.
     */
    private void updateTextSize() {
        if (TextUtils.isEmpty(priceText)) return;
        if (editText.isKeyboardShowing()) {
            if (editText.length() > 10) {
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd13));
            } else {
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));
            }
        }
    }

    /**
     * ========================================
     * dispatchRestoreInstanceState()
     * 恢复 View 的状态
     * ========================================
     */
    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Reads back the Bundle saved under this view's id and restores priceText through setText.
        // Unlike setAdjustText, this does no snapping and fires no callback.
        super.dispatchRestoreInstanceState(container);
        Bundle mBundle = (Bundle) container.get(getId());
        if (mBundle != null) {
            setText(mBundle.getString("save_data" + getId()));
        }
    }

    /**
     * ========================================
     * onSaveInstanceState()
     * 保存 View 的状态
     * ========================================
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the parent's state and priceText in one Bundle, with the value's key built from
        // the id. Android saves view state only for views that have an id.
        Bundle bundle = new Bundle();
        bundle.putParcelable("super_data", super.onSaveInstanceState());
        bundle.putString("save_data" + getId(), priceText);
        return bundle;
    }

    /**
     * ========================================
     * onRestoreInstanceState()
     * 恢复保存的状态
     * ========================================
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Unwraps the parent's state from the Bundle built in onSaveInstanceState; priceText
        // itself is restored in dispatchRestoreInstanceState.
        Bundle bundle = (Bundle) state;
        Parcelable superData = bundle.getParcelable("super_data");
        super.onRestoreInstanceState(superData);
    }

}

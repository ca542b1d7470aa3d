/*
 * Day-trade order quantity field with plus/minus buttons (tap or repeating long press), a clear
 * icon, a settings dialog and a keyboard of preset amounts. The current value lives in valueText.
 * setText and the step buttons write it, a TextWatcher copies valid typed text back into it, and
 * setEditText pushes it to the field: raw while the keyboard is up, formatted otherwise. For
 * fractional tickers a fetched quantity cache sets the unit label, decimal scale and step.
 * Switching between "QTY" and the other quantity type converts the value using the price passed to
 * setPrice. Edits are reported to a TextChangedCallback along with this view's id.
 */
package com.talvidor.library.broker.talvidor.order.daytrade.quantity;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.listener.LongClickListener;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.ViewEffectUtils;
import com.talvidor.commonmodule.views.DelayloadRelativeLayout;
import com.talvidor.commonmodule.views.edittext.KeyboardAnimations;
import com.talvidor.commonmodule.views.edittext.KeyboardVisibleListener;
import com.talvidor.commonmodule.views.edittext.SetTextCallback;
import com.talvidor.commonmodule.views.edittext.TalvidorQuantityEditText;
import com.talvidor.commonmodule.views.keyboard.model.AmountItem;
import com.talvidor.commonmodule.views.keyboard.model.PercentPicker;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.library.broker.common.order.setting.TickerAmountDialog;
import com.talvidor.library.broker.common.order.view.quantity.QuantityListener;
import com.talvidor.library.broker.common.order.view.quantity.QuantityManager;
import com.talvidor.library.broker.common.order.view.quantity.QuantityTextUtils;
import com.talvidor.library.broker.talvidor.order.daytrade.offset.DayTradeOffsetInput;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.tradenetwork.bean.summary.TickerQuantityCache;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DayTradeQuantityInput extends DelayloadRelativeLayout implements View.OnClickListener, SetTextCallback {
    private ViewGroup contentLayout;
    private TalvidorQuantityEditText editText;
    private TextView hintView;
    private IconFontTextView addIcon;
    private IconFontTextView reduceIcon;
    private IconFontTextView closeIcon;
    private IconFontTextView settingIcon;
    private String hintText;
    /**
     * Authoritative value returned by getText. Typed text replaces it only when empty or numeric,
     * so an invalid keystroke leaves the last valid value in place.
     */
    private String valueText;
    private TextWatcher textWatcher;
    /**
     * Step used by the plus/minus buttons and, in lot-size regions, as the multiplier for the
     * keyboard presets. setIncreaseSize overwrites it for non-fractional tickers, and
     * setQuantityTypeStyle overwrites it from the quantity cache.
     */
    private String increaseStep = String.valueOf(1);
    private DayTradeOffsetInput.TextChangedCallback textChangeCallback;
    /**
     * setAdjustText rounds down to a multiple of this, and the settings dialog receives it as its
     * step.
     */
    private int unitStep = 1;
    private RelativeLayout quantityTypeLayout;
    private TextView quantityTypeText;
    private TickerAmountDialog.AmountCallback amountCallback;
    /**
     * "QTY" selects plain quantity. setQuantityType treats every other value as the type that is
     * converted by multiplying by price.
     */
    private String quantityType = "QTY";
    private TickerBase tickerBase;
    private boolean showClose = false;
    private boolean fullChart = false;
    private boolean optionMode = false;
    /**
     * Set while a pulse animation runs so that rapid preset taps do not start overlapping
     * animations.
     */
    private boolean animating = false;
    private String price;
    /**
     * Turned off while formatted text is written to the field, so the first watcher does not
     * replace the raw valueText with display formatting.
     */
    private boolean watchEnabled = true;

    public DayTradeQuantityInput(Context context) {
        this(context, null);
    }

    public DayTradeQuantityInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayTradeQuantityInput(Context context, AttributeSet atts, int defaultStyle) {
        super(context, atts, defaultStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Views must be inflated and bound before listeners and the hint are set, because those
        // steps dereference the bound fields.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_day_trade_order_quantity_input, this);
        bindViews(view);
        setListeners();
        hintText = context.getString(R.string.JY_XD_Quick_Trade_1005);
        setHint(hintText);
        updateCloseVisibility();
    }

    private void bindViews(View view) {
        contentLayout = view.findViewById(R.id.ll_content);
        editText = view.findViewById(R.id.edit_quantity_text);
        hintView = view.findViewById(R.id.tv_hint);
        addIcon = view.findViewById(R.id.iv_add);
        reduceIcon = view.findViewById(R.id.iv_reduce);
        settingIcon = view.findViewById(R.id.iv_quantity_setting);
        closeIcon = view.findViewById(R.id.iv_close);
        quantityTypeLayout = view.findViewById(R.id.rl_quantity_type);
        quantityTypeText = view.findViewById(R.id.tv_quantity_type);
    }

    private void setListeners() {
        addIcon.setOnClickListener(this);
        reduceIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        // LongClickListener calls onLongClickRepeat repeatedly while pressed, so holding the
        // button keeps stepping.
        addIcon.setOnLongClickListener(new LongClickListener() {
            @Override
            public void onLongClickRepeat() {
                stepValue(true);
            }
        });
        reduceIcon.setOnLongClickListener(new LongClickListener() {
            @Override
            public void onLongClickRepeat() {
                stepValue(false);
            }
        });
        settingIcon.setOnClickListener(this);
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!watchEnabled) return;
                String text = editText.getText().toString();
                // Empty text is accepted so that clearing the field by hand also clears valueText.
                if (TextUtils.isEmpty(text) || NumberUtils.isNumber(text)) {
                    valueText = text;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        editText.addTextChangedListener(textWatcher);
        // Runs after the value watcher above, so the callback and close icon see the
        // already-updated valueText.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChangeCallback != null) {
                    textChangeCallback.textChanged(getId(), editText.getText(), valueText);
                }
                updateCloseVisibility();
                checkEmptyValue();
            }
        });
        // Keyboard show/hide switches between raw and formatted display and between the focused
        // and plain border.
        editText.setKeyboardVisibleListener(new KeyboardVisibleListener() {
            @Override
            public void onKeyboardVisibleChange(boolean isShow) {
                setEditText(isShow);
                setEditTextBackground(isShow);
            }
        });
        editText.setSetTextCallback(this);
        editText.setShowHeader(true);
        editText.setIsAmountInput(true);
        editText.setKeyBoardCallback(new PercentPicker() {
            @Override
            public List<AmountItem> getItems() {
                // Presets are these multiples of a base. For example, for options the base is 1,
                // giving 1 to 1000. Otherwise the base is 10, giving 10 to 10000. In a lot-size
                // region with increaseStep "100", the presets run from 100 to 100000.
                List<Integer> seqList = Arrays.asList(1, 2, 5, 10, 20, 50, 100, 200, 500, 1000);
                int quoteBaseNum = optionMode ? 1 : 10;
                if (tickerBase != null && NumberUtils.isValidNumber(increaseStep)) {
                    if (ColorUtils.isLotSizeRegion(tickerBase.getRegionId()) || ColorUtils.isAltLotSizeRegion(tickerBase.getRegionId())) {
                        quoteBaseNum = NumberUtils.toDouble(increaseStep, 1000d).intValue();
                    }
                }
                List<AmountItem> result = new ArrayList<>();
                for (Integer i : seqList) {
                    int item = i * quoteBaseNum;
                    result.add(new AmountItem(NumberUtils.formatNumber(Integer.valueOf(item)), String.valueOf(item)));
                }
                return result;
            }

            @Override
            public String formatValue(float f) {
                return "";
            }

            @Override
            public void setValue(float f) {

            }

            @Override
            public void setTitle(CharSequence number) {
                // A chosen preset goes through setAdjustText, so it is truncated to a unitStep
                // multiple and pulses the field.
                setTextWithShakeAnimator(number.toString());
            }
        });

        amountCallback = new TickerAmountDialog.AmountCallback() {
            @Override
            public void onAmountSelected(BigDecimal amount) {
                // A null amount from the dialog clears the field. The keyboard is then refreshed
                // to match the new value.
                if (amount != null) {
                    setText(amount.toString());
                } else {
                    setText("");
                }
                editText.refreshKeyboard();
            }
        };
    }

    /**
     * Sets the value and refreshes the keyboard every time. Only the pulse animation is skipped
     * when one is already playing, and the flag is cleared on both end and cancel so a cancelled
     * pulse cannot block later ones.
     */
    public void setTextWithShakeAnimator(String text) {
        setAdjustText(text);
        editText.refreshKeyboard();
        if (animating) return;
        KeyboardAnimations.playPulseAnimation(editText, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void setQuantityType(String quantityType) {
        // An empty type is ignored, and re-selecting the current type does nothing, so the value
        // is not converted twice.
        if (TextUtils.isEmpty(quantityType)) return;
        if (TextUtils.isEmpty(this.quantityType) || !TextUtils.equals(this.quantityType, quantityType)) {
            // Read before the type changes, because the conversion below needs the value in the
            // old unit.
            String quantity = getText();
            this.quantityType = quantityType;
            // The chosen type is persisted under a fixed settings key.
            AppSettings.getInstance().putString("sp_key_day_trade_quantity_type", this.quantityType);
            setQuantityTypeStyle(QuantityManager.getInstance().getQuantityCache(tickerBase));
            // Conversion needs a nonzero price and quantity, otherwise the field is cleared.
            // Example with price 20: switching from "QTY" with 100 gives 100 × 20 = 2000, and
            // switching back gives 2000 ÷ 20 = 100. Both results are rounded half-up to the new
            // type's scale.
            if (BigDecimal.ZERO.compareTo(NumberUtils.toBigDecimal(price)) != 0 && BigDecimal.ZERO.compareTo(NumberUtils.toBigDecimal(quantity)) != 0) {
                int after = QuantityTextUtils.getScale(QuantityManager.getInstance().getQuantityCache(tickerBase), this.quantityType);
                if ("QTY".equals(this.quantityType)) {
                    setText(NumberUtils.toBigDecimal(quantity).divide(NumberUtils.toBigDecimal(price), after, BigDecimal.ROUND_HALF_UP).toPlainString());
                } else {
                    setText(NumberUtils.toBigDecimal(quantity).multiply(NumberUtils.toBigDecimal(price)).setScale(after, BigDecimal.ROUND_HALF_UP).toPlainString());
                }
            } else {
                setText("");
            }
            // Notifies the callback directly as well, so listeners see the converted value
            // together with the new type.
            if (textChangeCallback != null) {
                textChangeCallback.textChanged(getId(), editText.getText(), valueText);
            }
        }
    }

    /**
     * 期权交易Hint提示文字处理
     */
    public void setOptionModel(boolean option) {
        optionMode = option;
        if (optionMode) {
            setHint(getContext().getString(R.string.Options_Opt_Order_1006));
        }
    }

    /**
     * Returns to whole-share quantity: "QTY" type, zero decimals, type selector and settings icon
     * hidden, and an empty value.
     */
    public void resetQuantity() {
        quantityTypeLayout.setVisibility(GONE);
        quantityType = "QTY";
        editText.setAfterDor(0);
        settingIcon.setVisibility(GONE);
        setText("");
    }

    public void setTickerBase(TickerBase base) {
        tickerBase = base;
        // Fractional tickers allow decimal input. Non-fractional ones are reset to whole-share
        // quantity and stop here.
        if (ColorUtils.isFractionalTicker(base)) {
            editText.enableFractional();
        } else {
            editText.disableFractional();
        }
        if (!ColorUtils.isFractionalTicker(tickerBase)) {
            resetQuantity();
            return;
        }
        settingIcon.setVisibility(GONE);
        quantityTypeLayout.setVisibility(VISIBLE);
        // Applies whatever cache is already held so the label and scale update at once, then
        // requests a fresh cache.
        setQuantityTypeStyle(QuantityManager.getInstance().getQuantityCache(tickerBase));
        QuantityManager.getInstance().requestQuantityCache(base, new QuantityListener() {
            @Override
            public void onSuccess(TickerQuantityCache response) {
                // Drops a late response if the ticker was changed while the request was in flight.
                if (!TextUtils.equals(tickerBase.getTickerId(), response.tickerId)) {
                    return;
                }
                setQuantityTypeStyle(response);
            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }

    /**
     * Stored only for quantity-type conversion; it does not change the displayed value.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Label, decimal scale and step all depend on both the cache and the current quantityType, so
     * this must be re-run whenever either changes.
     */
    private void setQuantityTypeStyle(TickerQuantityCache ticker) {
        quantityTypeText.setText(QuantityTextUtils.getQuantityUnit(ticker, quantityType, tickerBase != null ? tickerBase.getDisSymbol() : ""));
        editText.setAfterDor(QuantityTextUtils.getScale(ticker, quantityType));
        increaseStep = QuantityTextUtils.getIncreaseStep(ticker, quantityType);
        editText.setIsAmountInput(true);
    }

    public String getQuantityType() {
        return quantityType;
    }

    public void updateHintVisibility() {
        // The hint shows only when there is no value and the keyboard is hidden.
        boolean showHint = CollectionUtils.isEmpty(valueText) && !editText.isKeyboardShowing();
        hintView.setVisibility(showHint ? VISIBLE : GONE);
    }

    public void setHint(String hint) {
        hintText = hint;
        hintView.setText(hint);
    }

    public void updateCloseVisibility() {
        // The close icon needs showClose enabled and a non-empty value.
        if (!showClose) {
            closeIcon.setVisibility(GONE);
            return;
        }
        if (!TextUtils.isEmpty(valueText)) {
            closeIcon.setVisibility(VISIBLE);
        } else {
            closeIcon.setVisibility(GONE);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
        // Disabling dims the step icons to half opacity alongside disabling the text field.
        reduceIcon.setAlpha(enabled ? 1f : 0.5f);
        addIcon.setAlpha(enabled ? 1f : 0.5f);
    }

    public void setMaxLength(int maxLength) {
        editText.setMaxLength(maxLength);
    }

    @Override
    public void setAdjustText(String text) {
        // Integer division then multiplication rounds down to a multiple of unitStep. For example,
        // with a step of 5, 37 becomes 35; with a step of 1, the integer passes through unchanged.
        int value = NumberUtils.toInt(text);
        value = value / unitStep * unitStep;
        setText(String.valueOf(value));
    }

    public void setText(String text) {
        // Writing the field afterwards fires both watchers, so callers get the change callback and
        // close-icon update without extra calls.
        this.valueText = text;
        setEditText(editText.isKeyboardShowing());
    }

    public void setFullChart(boolean fullChart) {
        this.fullChart = fullChart;
    }

    public void setTextChangeCallback(DayTradeOffsetInput.TextChangedCallback textChangeCallback) {
        this.textChangeCallback = textChangeCallback;
    }

    private void setEditText(boolean showKeyBoard) {
        updateHintVisibility();
        // While the keyboard is open the raw value is shown so formatting does not disturb typing.
        // When closed, the formatted value is written with the watcher paused so valueText stays
        // raw.
        if (showKeyBoard) {
            editText.setText(valueText);
        } else {
            watchEnabled = false;
            editText.setText(NumberUtils.formatOrDefault(valueText, ""));
            watchEnabled = true;
        }
        try {
            // Keeps the cursor after the last character. Any failure here is swallowed so a
            // selection error cannot break the update.
            editText.setSelection(editText.getText().length());
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * 加减步长
     */
    public void setIncreaseSize(int increaseSize) {
        Logger2.debug("DayTradeQuantityInput", "setIncreaseSize:" + increaseSize);
        // Ignored for fractional tickers because their step comes from the quantity cache.
        if (ColorUtils.isFractionalTicker(tickerBase)) return;
        this.increaseStep = String.valueOf(increaseSize);
    }

    private void stepValue(boolean isAdd) {
        Logger2.debug("DayTradeQuantityInput", "increaseSize is:" + increaseStep);
        // Adds or subtracts increaseStep through OrderTypeUtils, capped at 9999 in option mode and
        // 999,999,999 otherwise. The keyboard is then refreshed so its header matches.
        String adjustText = OrderTypeUtils.adjustQuantityDown(valueText, isAdd ? increaseStep : "-" + increaseStep, optionMode ? 9999d : 9.99999999E08);
        setText(adjustText);
        ViewEffectUtils.vibrateTap(getContext());
        editText.refreshKeyboard();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_add) {
            stepValue(true);
        } else if (viewId == R.id.iv_reduce) {
            stepValue(false);
        } else if (viewId == R.id.iv_close) {
            setText("");
        } else if (viewId == R.id.iv_quantity_setting) {
            // The settings dialog needs a ticker id, so the tap does nothing until setTickerBase
            // has been called.
            if (tickerBase == null) return;
            new TickerAmountDialog(getContext(), tickerBase.getTickerId(), BigDecimal.ONE, String.valueOf(unitStep), false, this.fullChart, amountCallback).show();
        }
    }

    public String getText() {
        return valueText;
    }

    private void checkEmptyValue() {
        if (TextUtils.isEmpty(valueText)) {
        }
    }

    private void setEditTextBackground(boolean hasFocus) {
        if (hasFocus) {
            // Focused state draws a rounded border in the theme colour cg006. Otherwise the static
            // stroke drawable is restored.
            Drawable shapeDrawable = DrawableUtils.createRoundDrawable(1, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006), new float[]{6f});
            contentLayout.setBackground(shapeDrawable);
        } else {
            contentLayout.setBackgroundResource(R.drawable.icon_order_day_trade_btn_stroke);
        }
    }
}

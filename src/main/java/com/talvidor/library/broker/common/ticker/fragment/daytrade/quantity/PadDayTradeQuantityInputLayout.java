/*
 * A quantity field and a 100-step slider, both reporting to a QuantityChangeListener.
 * setQuantityScale controls how many decimals survive typing and whether the keyboard offers a
 * dot. setLotSize controls the rounding applied when the done action fires. The slider never
 * writes into the field, it only reports its share. initTicker clears both the field and the
 * slider when a new ticker comes in.
 */
package com.talvidor.library.broker.common.ticker.fragment.daytrade.quantity;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.broker.common.ticker.fragment.daytrade.QuantityChangeListener;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Quantity input of the tablet day-trade panel: a quantity field and a slider for the share of the
 * full position. Typing reports each quantity, the keyboard's done action reports the final one
 * (rounded down to the lot size), and moving the slider reports its share and a "quantity_slide"
 * event.
 */
public class PadDayTradeQuantityInputLayout extends LinearLayout {

    private final EditText quantityEdit;
    private final SeekBar slider;
    private QuantityChangeListener listener;
    private TickerBase ticker;
    /**
     * Starts at 0, so until setQuantityScale runs, a typed dot is deleted along with what follows
     * it, even though the first input type accepts decimals.
     */
    private int quantityScale = 0;
    /**
     * Null or not positive means the done action leaves the text as typed.
     */
    private BigDecimal lotSize;
    private int currencyId;

    public PadDayTradeQuantityInputLayout(Context context) {
        this(context, null);
    }

    public PadDayTradeQuantityInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        quantityEdit = new EditText(context);
        quantityEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        quantityEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        quantityEdit.setSingleLine(true);
        addView(quantityEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        slider = new SeekBar(context);
        // 100 steps, so progress / 100 is the share reported.
        slider.setMax(100);
        addView(slider, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        quantityEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Digits beyond the quantity scale are dropped as they are typed.
                String text = s.toString();
                // Only the first dot counts when counting decimals.
                int dot = text.indexOf('.');
                // Scale 2, "1.234": 3 decimals, so text from index 4 on is deleted, leaving
                // "1.23". Scale 0, "7.5": deleted from the dot, leaving "7". A bare trailing dot
                // has no digits after it and passes.
                if (dot >= 0 && text.length() - dot - 1 > quantityScale) {
                    s.delete(quantityScale == 0 ? dot : dot + quantityScale + 1, s.length());
                    // The delete runs this watcher again with the trimmed text, and that pass
                    // reports it, so each edit reaches the listener once and never in its
                    // untrimmed form.
                    return;
                }
                if (listener != null) {
                    listener.onQuantityChanged(text);
                }
            }
        });
        quantityEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_DONE) {
                return false;
            }
            // The rounded text is written back before onQuantityFinished. That setText goes
            // through the watcher, so onQuantityChanged hears the rounded value first.
            String quantity = roundToLotSize(getText());
            // The text is rewritten only when rounding changed it, so an unchanged quantity causes
            // no extra change report.
            if (!TextUtils.equals(quantity, getText())) {
                quantityEdit.setText(quantity);
            }
            if (listener != null) {
                listener.onQuantityFinished(quantity);
            }
            // Returning false lets the default handling of the done action still run.
            return false;
        });
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic moves, such as the reset in initTicker, are not reported.
                if (!fromUser || listener == null) {
                    return;
                }
                // The share is reported first, then the "quantity_slide" event.
                listener.onSliderChanged(progress / 100f);
                listener.onQuantityEvent("quantity_slide");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void initTicker(TickerBase ticker) {
        this.ticker = ticker;
        // A ticker with currency id 0, or no ticker, keeps the currency id already held.
        if (ticker != null && ticker.getCurrencyId() != 0) {
            currencyId = ticker.getCurrencyId();
        }
        // Clearing the text passes through the watcher, so a listener already set hears an empty
        // quantity.
        quantityEdit.setText("");
        slider.setProgress(0);
    }

    public void setListener(QuantityChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Decimals the quantity may have; 0 allows whole quantities only.
     */
    public void setQuantityScale(int quantityScale) {
        // A negative scale is clamped to 0.
        this.quantityScale = Math.max(0, quantityScale);
        // With scale 0 the decimal flag is dropped, so the keyboard offers no dot.
        int type = InputType.TYPE_CLASS_NUMBER;
        if (this.quantityScale > 0) {
            type |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
        }
        quantityEdit.setInputType(type);
    }

    public void setLotSize(BigDecimal lotSize) {
        this.lotSize = lotSize;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public boolean hasInput() {
        return !TextUtils.isEmpty(getText());
    }

    /**
     * Never returns null, so callers can compare the text or test it for emptiness directly.
     */
    public String getText() {
        return quantityEdit.getText() == null ? "" : quantityEdit.getText().toString();
    }

    /**
     * Rounds a typed quantity down to a whole number of lots, keeping the quantity scale; text that
     * is not a number, or no lot size, is returned as it is.
     */
    private String roundToLotSize(String quantity) {
        if (TextUtils.isEmpty(quantity) || lotSize == null || lotSize.signum() <= 0) {
            return quantity;
        }
        try {
            BigDecimal value = new BigDecimal(quantity);
            // Rounds toward zero to whole lots. Quantity 250 with lot 100 gives 2 lots, so "200".
            // Lot 0.5, scale 2, quantity 1.7 gives 3 lots, so "1.50". Text that is not a number
            // throws here and is returned unchanged.
            BigDecimal lots = value.divide(lotSize, 0, RoundingMode.DOWN);
            // setScale pads or cuts to exactly quantityScale decimals, so the result always shows
            // that many.
            return lots.multiply(lotSize).setScale(quantityScale, RoundingMode.DOWN).toPlainString();
        } catch (NumberFormatException e) {
            return quantity;
        }
    }
}

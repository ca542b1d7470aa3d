/*
 * A slider splits a full position into 100 steps, and a line under it shows the total.
 * setFullPosition sets the position and the decimals kept, and enables the slider only when the
 * position is positive; setTotalLabel and setTotalUnit rebuild the total line. A drag by the user
 * reports the share and the quantity rounded down to the listener. setCurProgressNumber moves the
 * thumb to match a typed quantity without reporting, because only changes made by the user reach
 * the listener.
 */
package com.talvidor.library.broker.common.order.view.quantity;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.NumberUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Slider under the quantity input: its thumb picks a share of the full position (0 to 100%), shown
 * with the total ("label total unit"); moving it reports the share and the quantity it gives.
 */
public class SlideSelectQuantityLayout extends LinearLayout {

    /**
     * Slider maximum. Progress 0 to 100 maps to a share of 0 to 1, and the same value is the
     * divisor in quantityAt and the multiplier in setCurProgressNumber.
     */
    private static final int STEPS = 100;

    public interface OnChangedListener {
        void onChanged(float progress, String selectNumber);
    }

    private final SeekBar seekBar;
    private final TextView totalView;
    private OnChangedListener changedListener;
    private BigDecimal fullPosition;
    private int scale;
    private String totalLabel = "";
    private String totalUnit = "";

    public SlideSelectQuantityLayout(Context context) {
        this(context, null);
    }

    public SlideSelectQuantityLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideSelectQuantityLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        seekBar = new SeekBar(context);
        seekBar.setMax(STEPS);
        // The slider stays disabled until setFullPosition receives a positive position.
        seekBar.setEnabled(false);
        totalView = new TextView(context);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(totalView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only the user's moves are reported; positions set from the text are not.
                if (fromUser && changedListener != null && hasPosition()) {
                    // For example, progress 25 gives a share of 0.25.
                    float share = progress / (float) STEPS;
                    changedListener.onChanged(share, quantityAt(progress).toPlainString());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    public void setChangedListener(OnChangedListener listener) {
        this.changedListener = listener;
    }

    private boolean hasPosition() {
        return fullPosition != null && fullPosition.signum() > 0;
    }

    /**
     * Multiplies before dividing, so there is one rounding, and it goes down, so a quantity never
     * exceeds its share. Full 7, scale 0, progress 33: 231 / 100 = 2.31, reported as "2". Full 10,
     * scale 2, progress 50: 5.00 is stripped to 5. toPlainString at the caller keeps 100 from
     * showing as 1E+2.
     */
    private BigDecimal quantityAt(int progress) {
        return fullPosition.multiply(BigDecimal.valueOf(progress))
                .divide(BigDecimal.valueOf(STEPS), scale, RoundingMode.DOWN).stripTrailingZeros();
    }

    /**
     * The full position the slider shares out, and the decimals its quantities keep.
     */
    public void setFullPosition(String fullPosition, int scale) {
        // Text rejected by isValidNumber leaves the position null, which hasPosition treats as no
        // position.
        this.fullPosition = NumberUtils.isValidNumber(fullPosition) ? NumberUtils.toBigDecimal(fullPosition) : null;
        // A negative scale is clamped to 0, so quantities are then whole numbers.
        this.scale = Math.max(0, scale);
        // A zero, negative or missing position disables the thumb.
        seekBar.setEnabled(hasPosition());
        updateTotal();
    }

    public void setTotalLabel(String label) {
        this.totalLabel = label == null ? "" : label;
        updateTotal();
    }

    public void setTotalUnit(String unit) {
        this.totalUnit = unit == null ? "" : unit;
        updateTotal();
    }

    private void updateTotal() {
        // Shows "--" without a position. Otherwise trailing zeros go, so "12.500" shows as 12.5.
        String total = hasPosition() ? fullPosition.stripTrailingZeros().toPlainString() : "--";
        // Without a label the text is "total unit", otherwise "label total unit". An empty unit
        // still leaves the space before it.
        totalView.setText(TextUtils.isEmpty(totalLabel) ? total + " " + totalUnit : totalLabel + " " + total + " " + totalUnit);
    }

    /**
     * Puts the thumb at the share of the full position that the given quantity is.
     */
    public void setCurProgressNumber(String number) {
        // Without a positive position there is nothing to divide by, so the thumb stays where it
        // is.
        if (!hasPosition() || !NumberUtils.isValidNumber(number)) {
            return;
        }
        // Rounds to the nearest step, unlike quantityAt, which rounds down. Quantity 3 of full 8:
        // 300 / 8 = 37.5, so the thumb goes to 38.
        BigDecimal ratio = NumberUtils.toBigDecimal(number).multiply(BigDecimal.valueOf(STEPS))
                .divide(fullPosition, 0, RoundingMode.HALF_UP);
        // Clamps to 0..100, so a quantity above the full position pins the thumb at the end. The
        // change is not from the user, so the listener is not called.
        seekBar.setProgress(Math.max(0, Math.min(STEPS, ratio.intValue())));
    }
}

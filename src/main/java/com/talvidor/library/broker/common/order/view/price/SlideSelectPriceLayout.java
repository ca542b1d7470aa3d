package com.talvidor.library.broker.common.order.view.price;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.talvidor.commonmodule.utils.NumberUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Slider under the price input: its thumb runs over a price range (min to max), and moving it
 * reports the price at the thumb, at the scale of max.
 */
public class SlideSelectPriceLayout extends LinearLayout {

    private static final int STEPS = 100;

    public interface ProgressChangeListener {
        void onProgressChanged(String price);
    }

    private final SeekBar seekBar;
    private ProgressChangeListener changedListener;
    private BigDecimal minPrice;
    private BigDecimal maxPrice;

    public SlideSelectPriceLayout(Context context) {
        this(context, null);
    }

    public SlideSelectPriceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideSelectPriceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        seekBar = new SeekBar(context);
        seekBar.setMax(STEPS);
        seekBar.setEnabled(false);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only the user's moves are reported; positions set from the text are not.
                if (fromUser && changedListener != null && hasRange()) {
                    changedListener.onProgressChanged(priceAt(progress).toPlainString());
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

    public void setChangedListener(ProgressChangeListener listener) {
        this.changedListener = listener;
    }

    private boolean hasRange() {
        return minPrice != null && maxPrice != null && maxPrice.compareTo(minPrice) > 0;
    }

    private BigDecimal priceAt(int progress) {
        BigDecimal span = maxPrice.subtract(minPrice);
        return minPrice.add(span.multiply(BigDecimal.valueOf(progress)).divide(BigDecimal.valueOf(STEPS), maxPrice.scale(), RoundingMode.HALF_UP));
    }

    /**
     * Sets the range and puts the thumb at current.
     */
    public void setPriceRange(BigDecimal min, BigDecimal current, BigDecimal max) {
        this.minPrice = min;
        this.maxPrice = max;
        seekBar.setEnabled(hasRange());
        moveTo(current);
    }

    public void clearRange() {
        minPrice = null;
        maxPrice = null;
        seekBar.setProgress(0);
        seekBar.setEnabled(false);
    }

    /**
     * Puts the thumb at the given price; a price outside the range goes to the nearer end.
     */
    public void setCurProgressNumber(String price) {
        if (NumberUtils.isValidNumber(price)) {
            moveTo(NumberUtils.toBigDecimal(price));
        }
    }

    private void moveTo(BigDecimal price) {
        if (!hasRange() || price == null) {
            return;
        }
        BigDecimal ratio = price.subtract(minPrice).multiply(BigDecimal.valueOf(STEPS))
                .divide(maxPrice.subtract(minPrice), 0, RoundingMode.HALF_UP);
        seekBar.setProgress(Math.max(0, Math.min(STEPS, ratio.intValue())));
    }
}

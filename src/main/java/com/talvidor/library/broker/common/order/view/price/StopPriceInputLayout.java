package com.talvidor.library.broker.common.order.view.price;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.library.broker.common.order.v7.input.price.PriceInputCallback;
import com.talvidor.library.broker.common.order.v7.input.price.head.StopPriceHeadView;

import java.math.BigDecimal;

/**
 * Price input of stop orders: the stop price of a stop (stop type 0) or stop-limit (1) order, or
 * the trigger of a stop-loss (2) or take-profit (3) child order. Its head offers preset offsets in
 * percent, applied to the parent price.
 */
public class StopPriceInputLayout extends OrderPriceInputLayout {

    protected StopPriceHeadView headView;
    private String action;
    private int stopType;
    private String parentPrice;
    /**
     * The head's four preset offsets, as fractions of the parent price.
     */
    private float[] offsets = {0.01f, 0.02f, 0.05f, 0.10f};

    public StopPriceInputLayout(Context context) {
        super(context);
    }

    public StopPriceInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StopPriceInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Each call builds a new head and replaces the headView field.
        editText.setHeaderViewCallback(this::createHeadView);
    }

    private View createHeadView(Context context) {
        headView = new StopPriceHeadView(getContext());
        headView.setCallback(priceCallback);
        headView.setOffsets(offsets[0], offsets[1], offsets[2], offsets[3]);
        headView.setupClickListeners();
        updateHeadOffsets();
        return headView;
    }

    /**
     * The order side: a buy stop triggers above the parent price, a sell stop below it.
     */
    public void setAction(String action) {
        this.action = action;
        updateHeadOffsets();
    }

    public void setStopType(int stopType) {
        this.stopType = stopType;
        updateHeadOffsets();
    }

    /**
     * The price the preset offsets are taken from.
     */
    public void setParentPrice(String parentPrice) {
        this.parentPrice = parentPrice;
    }

    /**
     * Sets the head's four preset offsets (fractions of the parent price, smallest first).
     */
    public void setPriceRange(float one, float two, float five, float ten) {
        offsets = new float[]{one, two, five, ten};
        if (headView != null) {
            headView.setOffsets(one, two, five, ten);
        }
        updateHeadOffsets();
    }

    /**
     * The smallest preset offset: how far from the reference price a stop-loss or take-profit
     * price starts.
     */
    public float getStepOne() {
        return offsets[0];
    }

    private void updateHeadOffsets() {
        if (headView != null) {
            headView.updateQuickOffsets(action == null ? "" : action, stopType);
        }
    }

    protected PriceInputCallback priceCallback = new PriceInputCallback() {
        @Override
        public void onFollowPriceUpdated(CharSequence price) {
            StopPriceInputLayout.this.setText(price.toString());
        }

        @Override
        public void updateQuickOffsets(String symbol, int value) {
            updateHeadOffsets();
        }

        @Override
        public void onPresetOffsetSelected(float value) {
            // Without a parent price there is nothing to take the offset from.
            if (TextUtils.isEmpty(parentPrice) || !NumberUtils.isValidNumber(parentPrice)) {
                return;
            }
            BigDecimal price = NumberUtils.toBigDecimal(parentPrice).multiply(BigDecimal.ONE.add(new BigDecimal(String.valueOf(value))));
            setAdjustText(price.toPlainString());
            editText.notifyTextChanged();
        }

        @Override
        public void onFollowPriceClicked(CharSequence price) {
            StopPriceInputLayout.this.setText(price.toString());
            editText.dismissKeyboard();
            editText.notifyTextChanged();
        }
    };
}

/*
 * Variant of the ticker price view that inflates its own layout. When its price view is a
 * FadeyTextView, it sets that view's fade colours and maximum text size before each bind. setData
 * applies this setup first and then hands over to the parent's normal price and change rendering.
 */
package com.talvidor.commonmodule.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.FadeyTextView;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.ColorUtils;

public class TickerFadeyPriceView extends TickerPriceView {

    public TickerFadeyPriceView(Context context) {
        super(context);
    }

    public TickerFadeyPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TickerFadeyPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // Called from the parent's constructor, before this subclass's own initialisation runs, so
        // it must not depend on subclass fields.
        return R.layout.view_ticker_fadey_price_layout;
    }

    @Override
    public void setData(TickerQuote ticker) {
        // The fade setup has to be applied before the parent writes the new price text.
        applyFadeAnimation();
        super.setData(ticker);
    }

    private void applyFadeAnimation() {
        // The three fade colours are the change colours for types 1, -1 and 0; the max size is
        // given in pixels (unit 0).
        if (priceView instanceof FadeyTextView) {
            ((FadeyTextView)priceView).setFadeColors(ColorUtils.getChangeColor(getContext(), 1), ColorUtils.getChangeColor(getContext(), -1), ColorUtils.getChangeColor(getContext(), 0));
            ((FadeyTextView)priceView).setMaxTextSize(0, getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd15));
        }
    }

    public void clearPriceText() {
        // Only clears the text when the price view is a fade view; a plain TextView keeps its
        // text.
        if (priceView instanceof FadeyTextView) {
            priceView.setText("");
        }
    }
}

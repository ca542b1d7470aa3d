package com.talvidor.library.broker.talvidor.order.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 期权简要行情头部: the quote strip of an option or an option strategy, in the option colours. The
 * page hands it each quote snapshot through bindQuote.
 */
public class OptionSimpleQuoteView extends BaseSimpleQuoteView {

    public OptionSimpleQuoteView(Context context) {
        super(context);
    }

    public OptionSimpleQuoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionSimpleQuoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Gives the bid and ask rows the option colours and the option label.
     */
    public void init() {
        applyTheme(true);
    }
}

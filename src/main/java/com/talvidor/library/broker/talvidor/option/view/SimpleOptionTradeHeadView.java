/*
 * Like OptionTradeHeadView, the two rows are built in code. setData fills them from an
 * OptionStrategyBean and an order action string. TradeOrderUtils turns the action into its side
 * text, which goes in front of the title. ColorUtils gives the title its colour, chosen by whether
 * the action is a buy. The subtitle row is hidden whenever it is empty.
 */
package com.talvidor.library.broker.talvidor.option.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.option.strategy.OptionStrategyBean;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.library.trade.util.TradeOrderUtils;

/**
 * Header of the simple option order page: the order side with the strategy's title on one line,
 * coloured by the side, and the strategy's subtitle (expiry, direction, multiplier) below it.
 */
public class SimpleOptionTradeHeadView extends LinearLayout {
    private final TalvidorTextView titleView;
    private final TalvidorTextView subTitleView;

    public SimpleOptionTradeHeadView(Context context) {
        this(context, null);
    }

    public SimpleOptionTradeHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = DensityUtils.dpToPx(context, 12f);
        // The sides get 12dp and the top and bottom get half of that, about 6dp; the half comes
        // from integer division of the pixel value.
        setPadding(padding, padding / 2, padding, padding / 2);
        titleView = addText(16f, true);
        subTitleView = addText(12f, false);
    }

    /**
     * Adds one single-line text row at the given dp size, bold when asked, and returns it. Rows
     * stack in call order, so the title is added first.
     */
    private TalvidorTextView addText(float sizeDp, boolean bold) {
        TalvidorTextView textView = new TalvidorTextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        textView.setMaxLines(1);
        if (bold) {
            textView.setBold(true);
        }
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return textView;
    }

    /**
     * A null strategy leaves the header as it is; a blank action shows the title alone.
     */
    public void setData(OptionStrategyBean strategy, String orderAction) {
        if (strategy == null) {
            return;
        }
        String title = strategy.getTitle();
        if (TextUtils.isEmpty(orderAction)) {
            titleView.setText(title);
        } else {
            // For example, an action of "BUY" gives the buy side text, a space, then the strategy
            // title, all on one line that maxLines 1 cuts when it is too long.
            titleView.setText(TradeOrderUtils.getSideText(getContext(), orderAction) + " " + title);
            // The comparison ignores case, so "buy" and "Buy" also take the buy colour; any other
            // non-blank action takes the other order-action colour.
            titleView.setTextColor(ColorUtils.getOrderActionColor(getContext(), "BUY".equalsIgnoreCase(orderAction), false));
        }
        String subTitle = strategy.getSubTitle();
        subTitleView.setText(subTitle);
        // An empty subtitle is hidden so it takes no height under the title.
        subTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
    }
}

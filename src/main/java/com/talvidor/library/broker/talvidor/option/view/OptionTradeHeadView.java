/*
 * Both text rows are built in code when the view is constructed, so no layout file is needed.
 * setData fills them from one option contract and hides the subtitle row when it has no text, so
 * the header shrinks to the title alone. Repeated calls overwrite the texts in place.
 */
package com.talvidor.library.broker.talvidor.option.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.DensityUtils;

/**
 * Header of the pages that act on one option contract (exercise, do-not-exercise): the contract's
 * title (underlying and strike) and its subtitle (expiry, direction, multiplier) below it.
 */
public class OptionTradeHeadView extends LinearLayout {
    private final TalvidorTextView titleView;
    private final TalvidorTextView subTitleView;

    public OptionTradeHeadView(Context context) {
        this(context, null);
    }

    public OptionTradeHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The sides get 12dp and the top and bottom get half of that, about 6dp; the half comes
        // from integer division of the pixel value.
        int padding = DensityUtils.dpToPx(context, 12f);
        setPadding(padding, padding / 2, padding, padding / 2);
        titleView = addText(16f, true);
        subTitleView = addText(12f, false);
    }

    /**
     * Adds one single-line text row at the given dp size, bold when asked, and returns it so the
     * constructor can keep it. Rows stack in call order, so the title has to be added before the
     * subtitle.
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
     * A null contract leaves the header as it is.
     */
    public void setData(TickerOptionBean tickerOption) {
        if (tickerOption == null) {
            return;
        }
        titleView.setText(tickerOption.getTitle());
        String subTitle = tickerOption.getSubTitle();
        subTitleView.setText(subTitle);
        // An empty subtitle is hidden rather than left blank, so it takes no height under the
        // title.
        subTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
    }
}

/*
 * Shows a multi-leg strike string in a fixed-width auto-resizing text view, using one line or two
 * depending on whether the text fits. setData resets the text-size bounds, then shows either the
 * strike taken from the strategy group bean or a dash placeholder. setStrikeText measures the text
 * with a StaticLayout at the largest size before choosing the line mode.
 */
package com.talvidor.ticker.detailsub.view.option;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerStrategyGroupBean;
import com.talvidor.commonmodule.option.viewmodel.OptionLegViewModel;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.ticker.R;

public class OptionItemLegFixQuoteView extends LinearLayout {
    private Context context;
    /**
     * Width available for the strike text, taken from the shared option header fixed width.
     * Horizontal padding is subtracted from it before measuring.
     */
    private int fixWidth;
    private TalvidorAutoResizeTextView strikeText;

    public OptionItemLegFixQuoteView(Context context) {
        super(context);
        init(context);
    }

    public OptionItemLegFixQuoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OptionItemLegFixQuoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_option_item_multi_leg_fix_layout, this);
        setOrientation(1);
        this.strikeText = (TalvidorAutoResizeTextView) findViewById(R.id.tv_strike);
        this.fixWidth = context.getResources().getDimensionPixelSize(com.talvidor.commonmodule.R.dimen.dimen_option_header_fix_width);
    }

    public void setData(OptionLegViewModel data) {
        // The size bounds are reset on every call because the two-line case lowers the maximum to
        // dd12. Without the reset, a reused view would keep the smaller size.
        this.strikeText.setMinTextSize(this.context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08));
        this.strikeText.setMaxTextSizeInUnit(0, this.context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd13));
        // When the params are invalid, a single-line "--" is shown instead.
        if (data.isValidParams()) {
            setStrikeText(extractStrike(data.getTickerStrategyGroupBean()));
            return;
        }
        this.strikeText.setMaxLines(1);
        this.strikeText.setText("--");
    }

    // Text that does not fit on one line is split into two lines at the zero-width space.
    private void setStrikeText(String strike) {
        // A copy of the view's paint is used, so setting the text size for measurement leaves the
        // displayed paint unchanged.
        TextPaint contentPaint = new TextPaint(this.strikeText.getPaint());
        contentPaint.setTextSize(this.context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd13));
        // Measures at the dd13 maximum size within the width left after horizontal padding. The
        // final true argument includes font padding in the line heights.
        StaticLayout stextSideLayout = new StaticLayout(strike, contentPaint, (this.fixWidth - this.strikeText.getPaddingLeft()) - this.strikeText.getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        if (stextSideLayout.getLineCount() == 1) {
            this.strikeText.setMaxLines(1);
            this.strikeText.setText(strike);
        } else if (strike.contains("\u200b")) {
            this.strikeText.setMaxTextSizeInUnit(0, this.context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12));
            this.strikeText.setMaxLines(2);
            this.strikeText.setText(strike.replace("\u200b", "\n"));
        } else {
            this.strikeText.setMaxLines(1);
            this.strikeText.setText(strike);
        }
    }

    private String extractStrike(TickerStrategyGroupBean stGroupBean) {
        // A null bean yields an empty string, which measures as one line and so clears the text.
        if (stGroupBean == null) {
            return "";
        }
        return stGroupBean.getMultiLegStrike();
    }
}

package com.talvidor.ticker.detail.homepage.bottombar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;

/**
 * One row of the bottom bar's rolling related tickers: name, close and change ratio in the change
 * colour. A tap opens that ticker's page.
 */
public class RelatedTickerItemView extends LinearLayout implements View.OnClickListener {

    private final TalvidorTextView nameView;
    private final TalvidorTextView closeView;
    private final TalvidorTextView changeRatioView;
    private RelatedTicker data;

    public RelatedTickerItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dpToPx(12.0f);
        setPadding(padding, 0, padding, 0);
        // The name gets weight 1 and takes the width left after close and ratio, which wrap their
        // own text.
        nameView = addText(context, 1.0f);
        nameView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.nc302));
        closeView = addText(context, 0);
        changeRatioView = addText(context, 0);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private TalvidorTextView addText(Context context, float weight) {
        TalvidorTextView textView = new TalvidorTextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setSingleLine(true);
        // A positive weight gives a zero width so the weight alone shares out the space; weight 0
        // falls back to wrap content.
        LayoutParams params = new LayoutParams(weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, weight);
        params.leftMargin = DensityUtils.dpToPx(8.0f);
        addView(textView, params);
        return textView;
    }

    /**
     * The first call keeps the item; later calls (pushes) take only close and change, and only when
     * they carry a change.
     */
    public void setData(RelatedTicker ticker) {
        // With no data yet, or a null argument, the argument replaces the item outright, so
        // setData(null) drops the data and the next call is kept whole.
        if (data == null || ticker == null) {
            data = ticker;
        } else if (ticker.change != null) {
            // A push without a change is ignored; otherwise the kept object is updated in place,
            // not replaced.
            data.close = ticker.close;
            data.change = ticker.change;
            data.changeValue = ticker.changeValue;
            data.changeRatio = ticker.changeRatio;
        }
        // Only after a null item: the texts keep what they last showed.
        if (data == null) {
            return;
        }
        nameView.setText(data.name);
        closeView.setText(data.close);
        changeRatioView.setText(data.changeRatio);
        // The colour comes from changeValue, the raw change, not from the formatted ratio text.
        int color = ColorUtils.getChangeColor(getContext(), NumberUtils.parseDouble(data.changeValue));
        closeView.setTextColor(color);
        changeRatioView.setTextColor(color);
    }

    public RelatedTicker getData() {
        return data;
    }

    @Override
    public void onClick(View v) {
        // A row made from a null quote has no page to open, so a tap does nothing.
        if (data == null || data.ticker == null) {
            return;
        }
        JumpRouter.jump(getContext(), ActionCollection.tickerDetailUrl(new TickerData(data.ticker)));
    }
}

/*
 * Builds one ticker marker's chip: a vertical, centered stack of two single-line auto-resizing
 * text views, with the name on top and the formatted change ratio below. setData picks a
 * background color from the marker's changeType and passes it to bind. bind fills both texts and
 * applies the background, and a caller can also call it directly with its own drawable. Every
 * constructor runs init first, because bind and setData both depend on the two text views that
 * init creates.
 */
package com.talvidor.marketmodule.list.view.globalindex.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.list.view.globalindex.map.point.TickerMarker;
import com.talvidor.resource.R;

public class GlobalIndexItemView extends LinearLayout {

    private TalvidorAutoResizeTextView nameView;
    private TalvidorAutoResizeTextView changeView;
    /**
     * Kept from init so that setData can resolve theme colors after construction.
     */
    private Context context;

    public GlobalIndexItemView(Context context) {
        super(context);
        init(context);
    }

    public GlobalIndexItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GlobalIndexItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Padding is added only on the left and right, so each line shrinks between dd12 and dd09
        // to fit the width that remains, while the full height stays for the two lines.
        int ddp7 = context.getResources().getDimensionPixelOffset(R.dimen.dd07);
        setPadding(ddp7, 0, ddp7, 0);

        nameView = new TalvidorAutoResizeTextView(context);
        nameView.setMaxTextSize(context.getResources().getDimensionPixelSize(R.dimen.dd12));
        nameView.setMinTextSize(context.getResources().getDimensionPixelSize(R.dimen.dd09));
        nameView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.c312));
        nameView.setMaxLines(1);
        nameView.setGravity(Gravity.CENTER);
        addView(nameView);

        changeView = new TalvidorAutoResizeTextView(context);
        changeView.setMaxTextSize(context.getResources().getDimensionPixelSize(R.dimen.dd12));
        changeView.setMinTextSize(context.getResources().getDimensionPixelSize(R.dimen.dd09));
        changeView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.c312));
        changeView.setMaxLines(1);
        changeView.setGravity(Gravity.CENTER);
        addView(changeView);
    }

    public void bind(TickerMarker tickerMarker, Drawable drawable) {
        nameView.setText(tickerMarker.name);
        changeView.setText(NumberUtils.formatChangeRatio(tickerMarker.changeRatio));
        setBackground(drawable);
    }

    public void setData(TickerMarker tickerMarker) {
        // A changeType of 0 uses the theme attribute zx002. Any other value, of either sign, goes
        // through ColorUtils.getColorBySign.
        int changeBgColor = tickerMarker.changeType == 0
                ? ThemeUtils.resolveThemeColor(context, R.attr.zx002)
                : ColorUtils.getColorBySign(context, tickerMarker.changeType);
        bind(tickerMarker, DrawableUtils.createColorDrawable(changeBgColor));
    }
}

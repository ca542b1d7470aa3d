package com.talvidor.ticker.detailsub.view.warrant;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;

/**
 * The scrolling columns of one warrant row: price, change ratio, volume, strike, expiry and
 * implied volatility. The same layout, with setHeader, gives the column titles above the table.
 */
public class WarrantItemScrollLayout extends LinearLayout {

    private static final int[] COLUMN_TITLES = {
            R.string.ticker_warrant_col_price,
            R.string.ticker_warrant_col_change_ratio,
            R.string.ticker_warrant_col_volume,
            R.string.ticker_warrant_col_strike,
            R.string.ticker_warrant_col_expire,
            R.string.ticker_warrant_col_imp_vol
    };

    private final TalvidorTextView[] columns = new TalvidorTextView[COLUMN_TITLES.length];

    public WarrantItemScrollLayout(Context context) {
        this(context, null);
    }

    public WarrantItemScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int width = DensityUtils.dpToPx(84.0f);
        for (int i = 0; i < columns.length; i++) {
            TalvidorTextView textView = new TalvidorTextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            textView.setSingleLine(true);
            textView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.nc302));
            addView(textView, new LayoutParams(width, LayoutParams.MATCH_PARENT));
            columns[i] = textView;
        }
    }

    public void setHeader() {
        for (int i = 0; i < columns.length; i++) {
            columns[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            columns[i].setTextColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.nc303));
            columns[i].setText(COLUMN_TITLES[i]);
        }
    }

    public void setData(TickerQuote quote) {
        if (quote == null) {
            return;
        }
        int changeColor = ColorUtils.getChangeColor(getContext(), NumberUtils.parseDouble(quote.changeRatio));
        columns[0].setText(NumberUtils.formatPrice(quote.close));
        columns[0].setTextColor(changeColor);
        columns[1].setText(NumberUtils.formatChangeRatio(quote.changeRatio));
        columns[1].setTextColor(changeColor);
        columns[2].setText(NumberUtils.formatVolume(quote.volume));
        columns[3].setText(NumberUtils.formatStrike(quote.strikePrice));
        columns[4].setText(quote.expireDate == null ? "--" : quote.expireDate);
        columns[5].setText(NumberUtils.formatImpliedVol(quote.impVol));
    }
}

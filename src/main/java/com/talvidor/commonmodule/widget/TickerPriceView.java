/*
 * Shows a ticker's price above a coloured change line, in a vertical column aligned to the end
 * edge. setData first asks ColorUtils for a status type and tag. A non-empty tag replaces the
 * price with that text and hides the change line; otherwise the status selects pre-market,
 * after-hours or regular change figures, each coloured by the direction of its own change.
 * Subclasses can override getLayoutId to supply another layout, which must contain the same two
 * view ids.
 */
package com.talvidor.commonmodule.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.Locale;

public class TickerPriceView extends LinearLayout {
    /**
     * Kept for the string, theme and colour lookups in the show methods.
     */
    private Context context;
    protected TextView priceView;
    private TalvidorAutoResizeTextView changeView;

    public TickerPriceView(Context context) {
        super(context);
        initViews(context);
    }

    public TickerPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TickerPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // getLayoutId is called here, during construction, so an override runs before its own
        // class has finished initialising.
        inflate(context, getLayoutId(), this);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);

        priceView = findViewById(R.id.tv_price);
        changeView = findViewById(R.id.tv_change);
    }

    protected int getLayoutId() {
        return R.layout.view_ticker_price_layout;
    }

    public void setData(TickerQuote ticker) {
        // The change line's maximum text size is reset on every bind, in pixels (unit 0) taken
        // from dd12.
        changeView.setMaxTextSizeInUnit(0, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12));
        int changeStatusType = ColorUtils.getChangeStatusType(ticker);
        String changeStatusTag = ColorUtils.getChangeStatusTag(context, changeStatusType);
        if (!CollectionUtils.isEmpty(changeStatusTag)) {
            showPlainPrice(priceView, changeView, changeStatusTag);
        } else {
            // 盘前盘后则根据实际情况选定显示盘前盘后价格
            switch (changeStatusType) {
                case 4:
                    if (!TextUtils.isEmpty(ticker.getpChRatio())) {
                        showPreMarketChange(priceView, changeView, ticker);
                        break;
                    }
                case 5:
                    if (!TextUtils.isEmpty(ticker.getpChRatio())) {
                        showAfterHoursChange(priceView, changeView, ticker);
                        break;
                    }
                default:
                    // 没有盘前盘后的数据，显示兜底数据
                    showChangePrice(priceView, changeView, ticker);
                    break;
            }
        }
    }

    private void showPlainPrice(TextView priceView, TextView changeView, String msgText) {
        priceView.setText(msgText);
        // The status text uses a neutral theme colour instead of a change colour.
        priceView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c301));
        changeView.setVisibility(View.GONE);
    }

    private void showChangePrice(TextView priceView, TextView changeView, TickerQuote ticker) {
        // The direction is taken from both the ratio and the absolute change, then mapped to a
        // change colour.
        int colorId = ColorUtils.getChangeType(ticker.getChangeRatio(), ticker.getChange());
        final int changeColor = ColorUtils.getChangeColor(context, colorId);
        // A missing price is shown as "--".
        priceView.setText(NumberUtils.formatOrDefault((Object) ticker.getPrice(), "--"));
        changeView.setText(NumberUtils.formatPercent(ticker.getChangeRatio()));
        changeView.setTextColor(changeColor);
        changeView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示盘前涨跌幅
     */
    private void showPreMarketChange(TextView priceView, TextView changeView, TickerQuote ticker) {
        // The price line keeps the regular price; only the change line switches to the pre-market
        // ratio and change, with a label string added.
        priceView.setText(NumberUtils.formatOrDefault((Object) ticker.getPrice(), "--"));
        final int changeStatusType = ColorUtils.getChangeType(ticker.getpChRatio(), ticker.getpChange());
        final int changeColor = ColorUtils.getChangeColor(context, changeStatusType);
        changeView.setText(String.format(Locale.getDefault(), "", context.getString(R.string.GGXQ_SY_Chart_241_1020), NumberUtils.formatPercent(ticker.getpChRatio())));
        changeView.setTextColor(changeColor);
        changeView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示盘后涨跌幅
     */
    private void showAfterHoursChange(TextView priceView, TextView changeView, TickerQuote ticker) {
        // Same as the pre-market case, except that it uses the after-hours label resource.
        priceView.setText(NumberUtils.formatOrDefault((Object) ticker.getPrice(), "--"));
        final int changeStatusType = ColorUtils.getChangeType(ticker.getpChRatio(), ticker.getpChange());
        final int changeColor = ColorUtils.getChangeColor(context, changeStatusType);
        changeView.setText(String.format(Locale.getDefault(), "", context.getString(R.string.GGXQ_SY_Chart_241_1021), NumberUtils.formatPercent(ticker.getpChRatio())));
        changeView.setTextColor(changeColor);
        changeView.setVisibility(View.VISIBLE);
    }
}

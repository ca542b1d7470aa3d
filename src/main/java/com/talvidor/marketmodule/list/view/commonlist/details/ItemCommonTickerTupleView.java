/*
 * A list row that shows one ticker's name, micro-trend chart, price and change from a
 * QuoteTickerViewModel. setData first asks ColorUtils for a trade-time code and any status text.
 * It then picks the regular quote or an extended-hours change line for that code. Pushed quotes
 * arrive through onDataLoaded, are merged into the held model when the ticker id matches, and
 * repaint the row through setData. A tap opens the model's jumpUrl, and a skin change re-resolves
 * the background.
 */
package com.talvidor.marketmodule.list.view.commonlist.details;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.widget.TickerChartView;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.base.MarketDataCallback;
import com.talvidor.marketmodule.list.viewmodel.QuoteTickerViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.skin.listener.SkinChangeListener;

import java.util.Locale;

public class ItemCommonTickerTupleView extends LinearLayout implements View.OnClickListener, ItemView<QuoteTickerViewModel>, MarketDataCallback, SkinChangeListener {

    /**
     * Null until the first setData. onClick and onDataLoaded both return early while it is null.
     */
    @Nullable
    private QuoteTickerViewModel data;
    private Context context;

    private TickerNameView nameView;
    private TickerChartView chartView;

    private TalvidorTextView priceView;
    private TalvidorTextView changeView;
    private View splitView;

    public ItemCommonTickerTupleView(Context context) {
        super(context);
        init(context);
    }

    public ItemCommonTickerTupleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ItemCommonTickerTupleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor runs this, so the cached subviews exist before setData is called. The
     * whole row becomes its own click target.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.item_market_common_list_child_item_view, this);
        setOrientation(VERTICAL);
        nameView = findViewById(R.id.ticker_name_view);
        chartView = findViewById(R.id.chart_view);
        priceView = findViewById(R.id.tv_price);
        changeView = findViewById(R.id.tv_change);
        splitView = findViewById(R.id.div);
        setOnClickListener(this);
    }

    @Override
    public void setData(QuoteTickerViewModel qt) {
        this.data = qt;

        nameView.bindName(qt.tickerName, qt.exchangeCode, qt.tickerSymbol);
        nameView.setLineSpacing(1);
        chartView.setChartData(qt.microTrend);

        // ColorUtils folds list status, trading status and halt reason into one trade-time code. A
        // non-empty status text for that code is written into the price view, and the change view
        // is hidden.
        int tradeTime = ColorUtils.getTickerStatus(qt.listStatus, qt.status, qt.haltRsn);
        String msg = ColorUtils.getStatusText(context, tradeTime);
        if (!CollectionUtils.isEmpty(msg)) {
            showMessage(msg);
        }

        // statuses 4 and 5 show the extended-hours change when it is present
        switch (tradeTime) {
            case 4:
                // TextUtils.isEmpty treats null and "" alike, so a missing ratio of either kind
                // falls back to the regular quote.
                if (!TextUtils.isEmpty(qt.pChRatio)) {
                    bindPreMarket(qt);
                } else {
                    bindQuote(qt);
                }
                break;
            case 5:
                if (!TextUtils.isEmpty(qt.pChRatio)) {
                    bindPostMarket(qt);
                } else {
                    bindQuote(qt);
                }
                break;
            default:
                bindQuote(qt);
                break;
        }

        // The divider follows the model's isShowSplit flag, so whoever builds the models decides
        // which rows get a separator.
        splitView.setVisibility(qt.isShowSplit?VISIBLE:GONE);
    }

    private void showMessage(String msg) {
        priceView.setText(msg);
        priceView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c301));
        changeView.setVisibility(GONE);
    }

    /**
     * Price and change ratio share one color derived from changeRatio and change. A price that
     * NumberUtils cannot format is shown as "--".
     */
    private void bindQuote(QuoteTickerViewModel qt) {
        int resId = ColorUtils.getChangeType(qt.changeRatio, qt.change);
        int color = ColorUtils.getChangeColor(context, resId);
        priceView.setText(NumberUtils.formatNumber((Object) qt.lastTrade, "--"));
        priceView.setTextColor(color);
        changeView.setText(NumberUtils.formatChangeRatio(qt.changeRatio));
        changeView.setTextColor(color);
        changeView.setVisibility(VISIBLE);
    }

    /**
     * The price line keeps the regular-session color. The change line shows a label plus pChRatio,
     * colored from pChRatio and pChange, so the two lines can carry different colors.
     */
    private void bindPreMarket(QuoteTickerViewModel qt) {
        int resId = ColorUtils.getChangeType(qt.changeRatio, qt.change);
        int color = ColorUtils.getChangeColor(context, resId);
        priceView.setText(NumberUtils.formatNumber((Object) qt.lastTrade, "--"));
        priceView.setTextColor(color);
        int preRes = ColorUtils.getChangeType(qt.pChRatio, qt.pChange);
        int preColor = ColorUtils.getChangeColor(context, preRes);
        changeView.setText(String.format(Locale.getDefault(), "%s:%s", context.getString(R.string.GGXQ_SY_Chart_241_1020), NumberUtils.formatChangeRatio(qt.pChRatio)));
        changeView.setTextColor(preColor);
        changeView.setVisibility(VISIBLE);
    }

    /**
     * Same steps as bindPreMarket, differing only in the label string.
     */
    private void bindPostMarket(QuoteTickerViewModel qt) {
        int resId = ColorUtils.getChangeType(qt.changeRatio, qt.change);
        int color = ColorUtils.getChangeColor(context, resId);
        priceView.setText(NumberUtils.formatNumber((Object) qt.lastTrade, "--"));
        priceView.setTextColor(color);
        int preRes = ColorUtils.getChangeType(qt.pChRatio, qt.pChange);
        int preColor = ColorUtils.getChangeColor(context, preRes);
        changeView.setText(String.format(Locale.getDefault(), "%s:%s", context.getString(R.string.GGXQ_SY_Chart_241_1021), NumberUtils.formatChangeRatio(qt.pChRatio)));
        changeView.setTextColor(preColor);
        changeView.setVisibility(VISIBLE);
    }

    @Override
    public void setStyle(int styleType) {

    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    @Override
    public void onClick(View v) {
        // Taps before setData, or on a model without a jump URL, do nothing.
        if (data == null || CollectionUtils.isEmpty(data.jumpUrl)) {
            return;
        }
        JumpRouter.jump(context, data.jumpUrl);
    }

    @Override
    public void onDataLoaded(TickerQuote quote) {
        if (data == null) {
            return;
        }
        if (!TextUtils.equals(data.tickerId, quote.getTickerId())) {
            return;
        }
        data.update(quote);
        setData(data);
    }

    @Override
    public void onSkinChanged(int skinType) {
        setBackground(ThemeUtils.resolveThemeDrawable(getContext(), com.talvidor.resource.R.attr.recycler_item_bg));
    }
}

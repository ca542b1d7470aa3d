/*
 * One cell of the hot ETF grid: it shows the sector name, the ticker name, the change ratio
 * coloured by price direction and a micro trend chart, and on tap it reports the click and opens
 * the model's jumpUrl. setData fills every view from the model and keeps it so onSkinChanged can
 * rerun setData and resolve colours against the current theme again. The chart is bound to the
 * ticker in setData, while startMicroTrend and stopMicroTrend, called by HotEtfAdapter and
 * ItemHotETFSectorView, switch it between visible and invisible.
 */
package com.talvidor.marketmodule.list.view.hotetf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.widget.microtrend.TickerMicroTrendView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class HotEtfItemView extends LinearLayout implements SkinChangeListener {

    private TalvidorTextView indexNameView;
    private TextView tickerNameView;
    private TalvidorTextView changeView;
    private TickerMicroTrendView chartView;

    private Context context;

    /**
     * Last model passed to setData, kept so onSkinChanged can bind it again.
     */
    private HotEtfItemModel itemData;

    public HotEtfItemView(Context context) {
        super(context);
        initView(context);
    }

    public HotEtfItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HotEtfItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context ctx) {
        context = ctx;
        inflate(ctx, R.layout.view_market_hot_etf_layout, this);

        indexNameView = findViewById(R.id.index_name);
        // Only the sector name is bold; the ticker name and change keep the layout's style.
        indexNameView.setBold(true);
        tickerNameView = findViewById(R.id.ticker_name);
        changeView = findViewById(R.id.change);
        chartView = findViewById(R.id.chart_view);
    }

    public void setData(HotEtfItemModel model) {
        this.itemData = model;

        // A new listener replaces the old one on every setData and captures that call's model, so
        // a rebound cell reports and opens its current item.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report names the card as hotEtf, with the sector name as click_part and the
                // ticker id as ticker, and is sent before the jump.
                TalvidorReportManager.reportPageClick("Market.6", "", "click",
                        ReportParams.from(
                                "card", "hotEtf"
                        ).addKeyMap("click_part", model.indexName
                        ).addKeyMap("ticker", model.tickerId
                        ).create());
                JumpRouter.jump(v, getContext(),model.jumpUrl);
            }
        });

        // etf sector
        indexNameView.setText(model.indexName);
        tickerNameView.setText(model.tickerName);
        // The direction is derived from changeRatio together with change, and the colour for it is
        // resolved from the view's context at bind time.
        int core_direction = ColorUtils.getChangeType(model.changeRatio, model.change);
        int changeColor = ColorUtils.getChangeColor(getContext(), core_direction);
        changeView.setTextColor(changeColor);
        changeView.setText(NumberUtils.formatChangeRatio(model.changeRatio));
        // Binding the ticker id is all setData does for the chart; it is shown or hidden through
        // startMicroTrend and stopMicroTrend.
        chartView.setTickerId(model.tickerId);
    }

    public void startMicroTrend() {
        chartView.onUserVisible();
    }

    public void stopMicroTrend() {
        chartView.onUserInvisible();
    }

    @Override
    public void onSkinChanged(int skinType) {
        setData(itemData);
    }
}

/*
 * Landscape mini EOD chart for one ticker, driven by an EodChartPresenter that createPresenter
 * builds. setTickerEntry builds the six range tabs and asks the presenter to load the ticker. It
 * then shows the compare button only when the key passes isWbTicker. Selecting a tab hands the
 * range to setEodType. Tapping the compare button routes to a multi-ticker page built from the
 * current entry, and tapping the loading area shows the loading state and stops the presenter's
 * current work.
 */
package com.talvidor.ticker.chart.minichart.eod.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.ticker.chart.common.MiniBaseChartLayout;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.minichart.eod.presenter.EodChartPresenter;

import java.util.ArrayList;
import java.util.List;

public class LandscapeEodLayout extends MiniBaseChartLayout<EodChartPresenter> implements View.OnClickListener {

    /**
     * Compare button; its visibility is reset on every setTickerEntry call.
     */
    private AppCompatImageView pkButton;

    public LandscapeEodLayout(Context context) {
        super(context);
    }

    public LandscapeEodLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LandscapeEodLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_land_mini;
    }

    @Override
    protected int getChartName() {
        return 0;
    }

    @Override
    protected void initViews() {
        super.initViews();
        pkButton = findViewById(R.id.multi_ticker_pk_dor);
        pkButton.setOnClickListener(this);

        // loadingLayout is inherited, and the listener is attached only when the inflated layout
        // contains loading_layout.
        loadingLayout = findViewById(R.id.loading_layout);
        if (loadingLayout != null) {
            loadingLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The loading state is shown first, so it is visible while the presenter's
                    // current work is stopped.
                    showChartLoading(chartContent, loadingLayout);
                    presenter.stopCurrent();
                }
            });
        }
    }

    @Override
    public void setTickerEntry(TickerData tickerEntry) {
        super.setTickerEntry(tickerEntry);
        setupChartTabs(true);
        // Passes true as the second argument, where the portrait layout passes false. The third
        // argument is true only when the key reports isHKFundMUTF, and false for a null key.
        presenter.loadTicker(tickerEntry, true, tickerEntry.tickerKey != null && tickerEntry.tickerKey.isHKFundMUTF());
        // The button is hidden for a ticker entry that is not eligible for comparison and shown
        // again for an eligible one.
        if (tickerEntry == null || tickerEntry.tickerKey == null || !tickerEntry.tickerKey.isWbTicker()) {
            pkButton.setVisibility(View.GONE);
        } else {
            pkButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadData() {
        // loadData and initPresenter only pause and resume all presenter work; the load itself
        // starts in setTickerEntry.
        presenter.pauseAll();
    }

    @Override
    public void initPresenter() {
        presenter.resumeAll();
    }

    /**
     * Range switches and realtime stops need no action in this layout.
     */
    @Override
    public void switchChartType(int rangeType) {}

    @Override
    public void stopRealtimeUpdates() {}

    @Override
    protected void onChartTypeSelected(int type) {
        presenter.setEodType(type, false);
    }

    @Override
    protected EodChartPresenter createPresenter() {
        return new EodChartPresenter();
    }

    @Override
    protected List<ChartType> getInitChartTypes() {
        return getFundOrEodChartTabs();
    }

    /**
     * Builds a fresh list of six ranges, from one month through Max; the portrait layout returns
     * the same list.
     */
    private List<ChartType> getFundOrEodChartTabs() {
        List<ChartType> rs = new ArrayList<>();
        rs.add(ChartType.OneMonth);
        rs.add(ChartType.ThreeMonth);
        rs.add(ChartType.SixMonth);
        rs.add(ChartType.OneYear);
        rs.add(ChartType.FiveYear);
        rs.add(ChartType.Max);
        return rs;
    }

    @Override
    public void clearData() {}

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.multi_ticker_pk_dor) {
            // Taps are ignored until an entry with a key has been set.
            if (tickerEntry != null && tickerEntry.tickerKey != null) {
                int regionId = tickerEntry.tickerKey.getRegionId();
                // The region id read from the key is passed alongside the entry's own region type
                // and portfolio ID.
                JumpRouter.jump(getContext(), ActionCollection.tickerMultiTickerUrl(tickerEntry.tickerKey, tickerEntry.portfolioID, regionId, tickerEntry.mRegionType));
                Context context = getContext();
                // overridePendingTransition exists only on Activity, so with any other Context the
                // jump happens without the fade.
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        }
    }
}

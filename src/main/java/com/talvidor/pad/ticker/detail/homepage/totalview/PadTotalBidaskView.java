/*
 * Shows the combined bid/ask depth as a single list on pad. Each row pairs an entry of
 * pointGroupCache with the entry of askRows at the same index. refreshViews rebuilds collageList
 * from those two inherited lists and then has TotalBidAskAdapter redraw. While both lists are
 * empty, the adapter switches to placeholder mode, showing five "--" rows and hiding the chart.
 * setLevel runs on TaskExecutor: it changes the adapter's row count and can trigger a refresh.
 */
package com.talvidor.pad.ticker.detail.homepage.totalview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener;
import com.talvidor.commonmodule.views.NtvEmptyView;
import com.talvidor.commonmodule.views.ScrollDisabledRecyclerView;
import com.talvidor.commonmodule.views.ScrollLinearLayoutManager;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.pad.ticker.R;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;
import com.talvidor.ticker.detail.homepage.totalview.totalbidask.TotalBidAskView;
import com.talvidor.ticker.detail.homepage.totalview.totalbidask.chart.TotalBidAskChartLayout;

import java.util.ArrayList;

public class PadTotalBidaskView extends TotalBidAskView {

    /**
     * Created in initViews, so setPriceClickListener before initViews is ignored.
     */
    protected TotalBidAskAdapter adapter;
    /**
     * Holds the paired rows; getCollageList clears and refills this list on each refresh.
     */
    protected ArrayList<TickerRealtimeViewModel.OrderPair> collageList;

    public PadTotalBidaskView(Context context) {
        super(context);
    }

    public PadTotalBidaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PadTotalBidaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initViews(Context context) {
        // Must exist before the adapter below is built from it.
        collageList = new ArrayList<>();
        this.context = context;
        final LayoutInflater inflater = LayoutInflater.from(this.context);
        final View rootView = inflater.inflate(R.layout.pad_totalview_bidask_layout, this);
        pointCalendar = (TotalBidAskChartLayout) rootView.findViewById(R.id.chart_layout);
        bidRecyclerView = (ScrollDisabledRecyclerView) rootView.findViewById(R.id.bid_recycler_view);
        ScrollLinearLayoutManager layoutManager = new ScrollLinearLayoutManager(this.context, false);
        bidRecyclerView.setLayoutManager(layoutManager);
        PreferenceService preference = ServiceRegistry.getInstance().getService(PreferenceService.class);
        // Applies a preference count to ThemeUtils before the colours below are resolved.
        ThemeUtils.apply(preference.getCount());
        int precisionSize = calculatePrecision(askRows, pointGroupCache, lastRequestMillis);

        adapter = new TotalBidAskAdapter(bidRecyclerView, collageList, R.layout.ticker_total_pad_collage);
        bidRecyclerView.setAdapter(adapter);
        bidRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // A 1px gap below every row.
                outRect.bottom = 1;
            }
        });
        adapter.setPrecision(precisionSize);
        TextView bid = (TextView) findViewById(R.id.bid_title);
        TextView ask = (TextView) findViewById(R.id.ask_title);
        // The bid title takes the rising change colour (1) and the ask title the falling one (-1).
        bid.setTextColor(ColorUtils.getChangeColor(getContext(), 1));
        ask.setTextColor(ColorUtils.getChangeColor(getContext(), -1));
        ViewGroup.LayoutParams clp = pointCalendar.getLayoutParams();
        // The chart area is five row units tall.
        clp.height = 5 * getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd20);
        pointCalendar.setLayoutParams(clp);

        View totalTitleBg = findViewById(R.id.total_title_bg);
        int color = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc125_tran60);
        totalTitleBg.setBackground(DrawableUtils.createRoundDrawable(color, new float[]{2, 2, 0, 0}));

        emptyView = (NtvEmptyView) findViewById(R.id.ntv_empty);
    }

    @Override
    protected void refreshViews() {
        // Redraws only while a refresh is under way or before the first load. Otherwise the redraw
        // is deferred through pendingRefresh.
        if (refreshing || !loaded) {
            if (askRows.isEmpty() && pointGroupCache.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setStatus(emptyStatus);
                // In placeholder mode the adapter reports five rows regardless of its set level.
                adapter.setPlaceholderMode(true);
                pointCalendar.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                adapter.setPlaceholderMode(false);
                pointCalendar.setVisibility(View.VISIBLE);
            }
            int precisionSize = calculatePrecision(askRows, pointGroupCache, lastRequestMillis);
            // The list is rebuilt before notifying, so the adapter reads the new pairs.
            getCollageList();
            adapter.notifyDataSetChanged();
            adapter.setPrecision(precisionSize);

            onDataChanged();

            pendingRefresh = false;
            // Stays unloaded until setLevel has stored a non-zero level in lastRequestMillis, so
            // earlier refreshes still redraw.
            if (lastRequestMillis != 0) {
                loaded = true;
            }
        } else {
            pendingRefresh = true;
        }
    }


    private void getCollageList() {
        // Row count is the longer of the two lists. With 3 point groups and 5 ask rows, five pairs
        // are made; pairs 3 and 4 have a null topRow, which the adapter draws as "--".
        int maxCount = Math.max(askRows.size(), pointGroupCache.size());
        collageList.clear();
        for (int i = 0; i < maxCount; i++) {
            TickerRealtimeViewModel.OrderPair pair = new TickerRealtimeViewModel.OrderPair();
            if (pointGroupCache.size() > i) {
                pair.topRow = pointGroupCache.get(i);
            }
            if (askRows.size() > i) {
                pair.bottomRow = askRows.get(i);
            }
            // Titles are zero-based indexes: "0", "1", and so on.
            pair.title = i + "";
            collageList.add(pair);
        }
    }

    @Override
    public void setPriceClickListener(PriceClickListener listener) {
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }

    @Override
    public void setLevel(final int level, final boolean refresh) {
        // Posted as a task, so the row count and the level change after this method returns.
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                try {
                    adapter.setItemCount(level);
                    // refreshViews later tests this field against zero to mark the view as loaded.
                    lastRequestMillis = level;
                    if (refresh) {
                        refreshViews();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

/*
 * Custom layout that lists trade-analysis rows in a RecyclerView with nested scrolling off. A tap
 * on the layout or on any row opens VolumeMoreActivity. The presenter feeds it through setData and
 * setPreClose. setTickerKey must be called first for taps to launch anything, because
 * openVolumeMore does nothing without a key. Every constructor calls initView, which creates the
 * adapter once and caps it at 40 rows.
 */
package com.talvidor.ticker.detail.homepage.totalview.alalysis;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.TradeRadioDetail;
import com.talvidor.commonmodule.ticker.commonview.RecyclerItemClickListener;
import com.talvidor.commonmodule.views.ScrollLinearLayoutManager;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.homepage.base.PresenterView;
import com.talvidor.ticker.detail.homepage.totalview.base.TotalViewBaseLayout;
import com.talvidor.ticker.detailsub.activity.VolumeMoreActivity;

import java.util.List;

public class TradeAnalysisView extends TotalViewBaseLayout implements View.OnClickListener, PresenterView<TradeAnalysisPresenter> {

    private RecyclerView recyclerView;
    private TradeAnalysisAdapter adapter;
    private TradeAnalysisPresenter presenter;
    private TickerKey tickerKey;
    public TradeAnalysisView(Context context) {
        super(context);
        initView(context);
    }

    public TradeAnalysisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TradeAnalysisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.totalview_tradeanaysis_layout,this);
        setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.trade_analysis_recycle);
        // The adapter does not override getItemViewType, so every row is view type 0, and the pool
        // keeps up to 200 of them for reuse.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0,200);
        // Scrolling is left to the enclosing container, and auto-measure lets the list size itself
        // to its content.
        recyclerView.setNestedScrollingEnabled(false);
        ScrollLinearLayoutManager layoutManager = new ScrollLinearLayoutManager(getContext(), false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect,view,parent,state);
                // Leaves a 1-pixel gap below each row.
                outRect.bottom = 1;
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position is ignored; every row opens the same screen as a tap on the
                        // layout.
                        openVolumeMore(false);
                    }
                }));
        setupAdapter();
    }

    private void setupAdapter() {
        adapter = new TradeAnalysisAdapter(getContext());
        adapter.setMaxCount(40);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only clicks delivered for this layout itself open the screen.
        if(v instanceof TradeAnalysisView) {
            openVolumeMore(false);
        }

    }

    public void setTickerKey(TickerKey tickerKey) {
        this.tickerKey = tickerKey;
    }

    /**
     * Both callers pass false for isTradeInfo. The region id is sent as a String, not as a number.
     */
    private void openVolumeMore(boolean isTradeInfo) {
        if (tickerKey != null) {
            Intent intent = new Intent(getContext(), VolumeMoreActivity.class);
            intent.putExtra("exchange_code", tickerKey.getExchangeCode());
            intent.putExtra("symbol", tickerKey.getDisSymbol());
            intent.putExtra("ticker_id", tickerKey.tickerId);
            intent.putExtra("ticker_type",tickerKey.getTickerType());

            intent.putExtra("name", tickerKey.getName());
            intent.putExtra("is_trade_info", isTradeInfo);
            intent.putExtra("key_region_id",String.valueOf(tickerKey.getRegionId()));
            getContext().startActivity(intent);
        }
    }

    public void setData(TradeRadioDetail radioDetail, List<ListItem> chartItems) {
        // chartItems is only checked for null; only radioDetail reaches the adapter.
        if(radioDetail != null && chartItems != null) {
            adapter.setData(radioDetail);
        }
    }

    @Override
    public void setPresenter(TradeAnalysisPresenter p) {
        presenter = p;
    }

    public void setPreClose(String preClose) {
        // preClose is applied only while the adapter still holds 0, so the first parsable nonzero
        // value sticks and later calls are ignored. A value that does not parse as a number
        // throws, and the exception is printed and swallowed.
        if(adapter != null && adapter.getPreClose() == 0 && preClose != null) {
            try {
                double preCLoseDouble = Double.valueOf(preClose);
                adapter.setPreClose(preCLoseDouble);
                // Rebinds all rows so that price colors already on screen use the new reference
                // price.
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

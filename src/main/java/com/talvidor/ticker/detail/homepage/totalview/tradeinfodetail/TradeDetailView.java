/*
 * Shows a ticker's recent trades as rows inside a total-view layout, and opens VolumeMoreActivity
 * when the layout or any row is tapped. The presenter drives it through four calls. setTickerKey
 * must come first for taps to do anything. updateDeals replaces the list with converted rows,
 * appendDeal adds one row, and refreshList redraws what the adapter holds. Every constructor
 * inflates the layout and builds the adapter, so the adapter already exists when these calls
 * arrive.
 */
package com.talvidor.ticker.detail.homepage.totalview.tradeinfodetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.commonview.RecyclerItemClickListener;
import com.talvidor.commonmodule.ticker.model.TradeItem;
import com.talvidor.commonmodule.views.ScrollLinearLayoutManager;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.homepage.tickbytick.tradeinfo.adapter.TradeInfoAdapter;
import com.talvidor.ticker.detail.homepage.totalview.base.TotalViewBaseLayout;
import com.talvidor.ticker.detailsub.activity.VolumeMoreActivity;

import java.util.ArrayList;

public class TradeDetailView extends TotalViewBaseLayout implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TradeInfoAdapter adapter;
    private TickerKey tickerKey;

    public TradeDetailView(Context context) {
        super(context);
        initView(context);
    }

    public TradeDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TradeDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setTickerKey(TickerKey tickerKey) {
        this.tickerKey = tickerKey;
    }

    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.totalview_tradeinfo_layout, this);
        recyclerView = findViewById(R.id.trade_info_recycle);
        // Lets the pool for view type 0 keep up to 200 spare row views, so rebuilding a long list
        // can reuse rows instead of inflating new ones.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 200);
        // The list does not take part in nested scrolling with a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        ScrollLinearLayoutManager layout = new ScrollLinearLayoutManager(getContext(), false);
        recyclerView.setLayoutManager(layout);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a one-pixel gap below each row.
                outRect.bottom = 1;
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView,
            new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A tap on any row opens the same screen as a tap on the layout. The row position
                // is not used.
                openVolumeMore(true);
            }
        }));
        setOnClickListener(this);
        setupAdapter(getContext());
    }

    private void setupAdapter(Context context) {
        adapter = new TradeInfoAdapter(recyclerView, R.layout.total_trade_info_item_v2);
        adapter.setFixedCount(40);
        adapter.setHasLoadMore(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // The listener is set only on this layout, so this check passes for taps that land on the
        // layout itself.
        if (v instanceof TradeDetailView) {
            this.openVolumeMore(true);
        }
    }

    private void openVolumeMore(boolean isTradeInfo) {
        // Does nothing until setTickerKey has been called. Each shown call passes true for
        // isTradeInfo.
        if (tickerKey != null) {
            Intent intent = new Intent(getContext(), VolumeMoreActivity.class);
            intent.putExtra("exchange_code", tickerKey.getExchangeCode());
            intent.putExtra("symbol", tickerKey.getDisSymbol());
            intent.putExtra("ticker_id", tickerKey.tickerId);
            intent.putExtra("ticker_type", tickerKey.getTickerType());
            intent.putExtra("name", tickerKey.getName());
            intent.putExtra("is_trade_info", isTradeInfo);
            // The region id is sent as a string, the same form the presenter gives its model.
            intent.putExtra("key_region_id", String.valueOf(tickerKey.getRegionId()));
            getContext().startActivity(intent);
        }
    }

    public void appendDeal(TradeItem item) {
        adapter.addItem(toRow(item));
    }

    /**
     * The deal model's row in the form the tick-by-tick adapter shows: its time, price and volume,
     * coloured by the deal's direction (1 buy, -1 sell; the L and G codes, -2 and 2, show bold).
     */
    private static com.talvidor.commonmodule.ticker.bean.TradeItem toRow(TradeItem item) {
        com.talvidor.commonmodule.ticker.bean.TradeItem row = new com.talvidor.commonmodule.ticker.bean.TradeItem();
        row.date = item.showTime;
        // The same time string fills both date fields.
        row.hmsDate = row.date;
        row.price = item.price;
        row.volume = item.volume;
        row.colorChangeValue = item.direction;
        // Reduces the direction to its sign for the volume colour, so -2 and 2 colour as -1 and 1,
        // while colorChangeValue keeps the full code.
        row.volumeColorValue = Integer.signum(item.direction);
        return row;
    }

    public void updateDeals(boolean firstFrame, ArrayList<TradeItem> tradeItems, boolean firstPaging, boolean forceHighLight) {
        ArrayList<com.talvidor.commonmodule.ticker.bean.TradeItem> rows = new ArrayList<>();
        for (TradeItem item : tradeItems) {
            rows.add(toRow(item));
        }
        // The rows are converted before the adapter gets them. firstFrame and firstPaging are
        // passed through unchanged.
        adapter.updateItems(firstFrame, rows, firstPaging);
        if (forceHighLight) {
            // Highlighting is only ever switched on here, never off, so once enabled it stays on
            // for this adapter.
            adapter.setHighlightEnabled(true);
        }
        if (firstPaging && !tradeItems.isEmpty()) {
            // Scrolls back to the first row only for a first page that has rows.
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}

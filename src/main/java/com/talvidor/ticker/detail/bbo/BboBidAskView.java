/*
 * A compound view that shows the bid and ask sides of a BBO book in two scroll-disabled
 * RecyclerViews placed side by side in one layout, each backed by a BidAskAdapter. setData copies
 * a BidAskSnapshot's rows into the view's own askItems and bidItems lists through fillItems.
 * refreshAdapters then gives both adapters the same row count, at least 15, so the two columns
 * line up, and notifies them. The constructors call init, which must run before setData or
 * setPriceClickListener can reach the adapters.
 */
package com.talvidor.ticker.detail.bbo;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener;
import com.talvidor.commonmodule.views.ScrollDisabledRecyclerView;
import com.talvidor.commonmodule.views.ScrollLinearLayoutManager;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.detail.bidask.BidAskSnapshot;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;

import java.util.ArrayList;

public class BboBidAskView extends LinearLayout {
    protected Context context;
    protected ArrayList<Integer> rowIndexes = new ArrayList<>();
    protected ScrollDisabledRecyclerView bidRecyclerView;

    private BidAskAdapter askAdapter;
    private BidAskAdapter bidAdapter;

    /**
     * The adapters are built with these two list objects and are never given new ones; fillItems
     * clears and refills them in place and then only notifies the adapters.
     */
    private final ArrayList<TickerRealtimeViewModel.OrderRow> askItems = new ArrayList<>();
    private final ArrayList<TickerRealtimeViewModel.OrderRow> bidItems = new ArrayList<>();

    public BboBidAskView(Context context) {
        super(context);
        init(context);
    }

    public BboBidAskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BboBidAskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from every constructor. It inflates into this view as root, so the layout's children
     * become children of this LinearLayout and findViewById can locate both lists.
     */
    protected void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.bbo_bidask_layout, this);
        bidRecyclerView = findViewById(R.id.bid_bbo_recycler_view);
        ScrollDisabledRecyclerView askRecyclerView = findViewById(R.id.ask_bbo_recycler_view);
        ScrollLinearLayoutManager askLayoutManager = new ScrollLinearLayoutManager(this.context, false);
        ScrollLinearLayoutManager bidLayoutManager = new ScrollLinearLayoutManager(this.context, false);
        askRecyclerView.setLayoutManager(askLayoutManager);
        bidRecyclerView.setLayoutManager(bidLayoutManager);
        // Each row gets a 1-pixel bottom offset, leaving a thin gap. The same decoration goes on
        // both lists so rows at equal positions stay at equal heights.
        askRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 1;
            }
        });
        bidRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 1;
            }
        });
        // Both sides use the same row layout; the boolean tells the adapter which side it draws,
        // which picks the colors and the side code passed to each row.
        bidAdapter = new BidAskAdapter(bidRecyclerView, bidItems, R.layout.ticker_full_totalview_byorder_item, true);
        askAdapter = new BidAskAdapter(askRecyclerView, askItems, R.layout.ticker_full_totalview_byorder_item, false);
        bidRecyclerView.setAdapter(bidAdapter);
        askRecyclerView.setAdapter(askAdapter);
    }

    /**
     * A null snapshot is ignored. A pushed snapshot with both sides empty leaves the current rows
     * on screen. A polled snapshot (isPushData false) with empty lists clears both sides, leaving
     * only blank rows.
     */
    public void setData(BidAskSnapshot bidAskSnapshot) {
        if (bidAskSnapshot == null) return;
        boolean askNotEmpty = !CollectionUtils.isEmpty(bidAskSnapshot.askList);
        boolean bidNotEmpty = !CollectionUtils.isEmpty(bidAskSnapshot.bidList);
        if (askNotEmpty || bidNotEmpty || !bidAskSnapshot.isPushData) {
            fillItems(bidAskSnapshot);
        }
    }

    /**
     * Replaces both sides with the snapshot's rows; a side whose list is null or empty simply
     * stays cleared.
     */
    private void fillItems(BidAskSnapshot bidAskSnapshot) {
        askItems.clear();
        bidItems.clear();
        if (!CollectionUtils.isEmpty(bidAskSnapshot.askList)) {
            askItems.addAll(bidAskSnapshot.askList);
        }
        if (!CollectionUtils.isEmpty(bidAskSnapshot.bidList)) {
            bidItems.addAll(bidAskSnapshot.bidList);
        }
        refreshAdapters();
    }

    private void refreshAdapters() {
        try {
            // Both adapters get the larger side size, with a floor of 15, so the shorter side is
            // padded with blank rows. Example: 20 asks and 7 bids give 20 rows on each side; 3 and
            // 5 give 15.
            int maxLen = Math.max(Math.max(askItems.size(), 15), Math.max(bidItems.size(), 15));
            bidAdapter.setMinItemCount(maxLen);
            askAdapter.setMinItemCount(maxLen);
        } catch (Exception e) {
        }
        bidAdapter.notifyDataSetChanged();
        askAdapter.notifyDataSetChanged();
    }

    /**
     * Gives the same listener to both sides. The null checks only matter before init has run,
     * since init always creates both adapters.
     */
    public void setPriceClickListener(PriceClickListener priceClickListener) {
        if (bidAdapter != null) {
            bidAdapter.setOnItemClickListener(priceClickListener);
        }
        if (askAdapter != null) {
            askAdapter.setOnItemClickListener(priceClickListener);
        }
    }
}

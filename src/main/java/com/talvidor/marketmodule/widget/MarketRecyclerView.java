/*
 * Vertical market list that builds its own MarketListAdapter and LinearLayoutManager at
 * construction and exposes data updates, click listeners and scrolling as methods. Callers push
 * lists through updateData and single rows through the payload and refresh methods. The exposure
 * helpers walk only the rows the layout manager currently shows. A body callback reports the first
 * completed draw once.
 */
package com.talvidor.marketmodule.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.views.OnViewDrawFinishListener;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.marketmodule.list.adapter2.MarketListAdapter;
import com.talvidor.marketmodule.list.callback.CardTabClickListener;
import com.talvidor.marketmodule.list.callback.CardTopClickListener;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

import java.util.List;

public class MarketRecyclerView extends RecyclerView {

    /**
     * body绘制回调
     */
    private OnViewDrawFinishListener bodyCallback;

    /**
     * 是否已经回调过
     */
    private boolean drawFinished = false;

    public void setBodyCallBack(OnViewDrawFinishListener callback) {

        this.bodyCallback = callback;
    }

    private MarketListAdapter adapter;
    protected LinearLayoutManager layoutManager;

    /**
     * The callback runs only after the first draw pass, and the flag is set before calling it so a
     * throwing listener is not called again; a listener set after that first draw never fires.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!drawFinished) {
            drawFinished = true;
            try {
                if (bodyCallback != null)
                    bodyCallback.onViewDrawedFinish();
            } catch (Exception ignored) {
            }
        }
    }

    public MarketRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public MarketRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MarketRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs from every constructor, before subclass fields are assigned, so overrides of
     * createAdapter and createLayoutManager must not depend on those fields.
     */
    protected void init(Context context) {
        adapter = createAdapter(context);
        layoutManager = createLayoutManager(context);
        setLayoutManager(layoutManager);
        DensityUtils.setupRecyclerView(this);
        setAdapter(adapter);
    }

    protected MarketListAdapter createAdapter(Context context) {
        return new MarketListAdapter(context);
    }

    protected LinearLayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return super.calculateSpeedPerPixel(displayMetrics);
                    }

                    @Override
                    protected int calculateTimeForScrolling(int dx) {
                        // Scroll time is computed for at most 3000 px, so a 10000 px jump takes as
                        // long as a 3000 px one instead of growing with distance.
                        return super.calculateTimeForScrolling(dx > 3000 ? 3000 : dx);
                    }
                };
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }
        };
    }

    public void setOnCardTopClickListener(CardTopClickListener itemClickListener) {
        adapter.setItemClickListener(itemClickListener);
    }

    public void setOnCardTabClickListener(CardTabClickListener tabClickListener) {
        adapter.setCardTabListener(tabClickListener);
    }

    /**
     * A regionId of 0 or less keeps the adapter's previous region. Without diff animation, visible
     * holders get dispatchExposure(false) right after the new items are set.
     */
    public void updateData(int regionId, List<CommonBaseMarketViewModel> items, boolean useDiffAnim) {
        if (regionId > 0) {
            adapter.setRegionId(String.valueOf(regionId));
        }
        adapter.setItems(items);
        if (!useDiffAnim) {
            updateVisibleHolders(false);
        }
    }

    public void updateItemPayload(int position, TickerQuote payload) {
        adapter.notifyItemChanged(position, payload);
    }

    public void refreshData() {
        adapter.notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    public void refreshVisibleItems() {
        updateVisibleHolders(true);
    }

    /**
     * When row 0 is already on screen, even partly, this snaps to offset 0 without animation;
     * otherwise it smooth scrolls with the capped timing.
     */
    public void scrollToTop() {
        if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() == 0) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        } else {
            smoothScrollToPosition(0);
        }
    }

    public void resetVisibleItems() {
        updateVisibleHolders(false);

    }

    /**
     * Passes each visible CommonViewHolder to the adapter's dispatchExposure with the given flag:
     * true from refreshVisibleItems, false from updateData and resetVisibleItems. Positions
     * without an attached view are skipped.
     */
    private void updateVisibleHolders(boolean isExposure) {
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        for (int i = firstVisible; i <= lastVisible; i++) {
            View visibleView = layoutManager.findViewByPosition(i);
            if (visibleView != null) {
                ViewHolder visibleHolder = getChildViewHolder(visibleView);
                if (visibleHolder != null) {
                    if (visibleHolder instanceof CommonViewHolder) {
                        adapter.dispatchExposure((CommonViewHolder) visibleHolder, isExposure);
                    }
                }
            }
        }
    }

    /**
     * 通知可见的刷新监听 view 刷新
     */
    public void refreshSmartRefreshViews() {
        // Only visible item root views that are OnRefreshListener instances get onRefresh(null); nested views
        // are not searched.
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        for (int i = firstVisible; i <= lastVisible; i++) {
            View visibleView = layoutManager.findViewByPosition(i);
            // Each matching root gets null as its RefreshLayout argument, so implementations must
            // not use it.
            if (visibleView instanceof OnRefreshListener) {
                ((OnRefreshListener) visibleView).onRefresh(null);
            }
        }
    }
}

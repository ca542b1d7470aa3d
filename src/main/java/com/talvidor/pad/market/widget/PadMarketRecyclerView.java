/*
 * Lays out market cards on a six-span vertical grid, choosing each card's width from its adapter
 * view type, the orientation and the region. The view creates its own PadMarketCardAdapter in
 * createAdapter and its GridLayoutManager in createLayoutManager, and the span lookup reads both.
 * Orientation is read from the configuration once on first use. After that it changes only through
 * setOrientation, which also refreshes the adapter. setRegion and setExtraLayoutHeight only store
 * values that later layouts read.
 */
package com.talvidor.pad.market.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.list.adapter2.MarketListAdapter;
import com.talvidor.marketmodule.widget.MarketRecyclerView;
import com.talvidor.pad.common.decoration.GridDividerDecoration;
import com.talvidor.pad.market.adapter.PadMarketCardAdapter.DragListener;
import com.talvidor.resource.R;

/**
 * Description:平板行情列表
 */
public class PadMarketRecyclerView extends MarketRecyclerView {
    private com.talvidor.pad.market.adapter.PadMarketCardAdapter marketAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * -1 means not yet known; isLandscape fills it from the configuration on first use.
     */
    private int orientation = -1;
    //额外布局高度，-1 表示未设置，使用默认高度
    private int extraLayoutHeight = -1;
    private int region = 0;

    public PadMarketRecyclerView(Context context) {
        super(context);
    }

    public PadMarketRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PadMarketRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        setHasFixedSize(false);
        this.addItemDecoration(
                new GridDividerDecoration(this.getResources().getDimensionPixelSize(R.dimen.dd03), this.gridLayoutManager, ThemeUtils.getThemeAccentColor()));
    }

    @Override
    protected LinearLayoutManager createLayoutManager(Context context) {
        gridLayoutManager = new GridLayoutManager(context, 6, RecyclerView.VERTICAL, false) {
            @Override
            protected void calculateExtraLayoutSpace(@NonNull RecyclerView.State state, @NonNull int[] extraLayoutSpace) {
                // Lays out content beyond the viewport. The start side always gets dd400, and the
                // end side gets extraLayoutHeight, falling back to dd400 while it is -1.
                int extraHeight = extraLayoutHeight;
                if (extraLayoutHeight == -1) {
                    extraHeight = getResources().getDimensionPixelSize(R.dimen.dd400);
                }
                extraLayoutSpace[0] = getResources().getDimensionPixelSize(R.dimen.dd400);
                extraLayoutSpace[1] = extraHeight;
            }
        };
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With six spans, 3 is half a row, 2 is a third and getSpanCount is the full row.
                // The default case gives three cards per row in landscape (2 spans each) and two
                // per row in portrait (3 spans each).
                int type = marketAdapter.getItemViewType(position);
                if (type == 22 || type == 90) {
                    return 3;
                }
                if (type == 100) {
                    return 2;
                }
                if (type == 5 || type == 94 || type == 28) {
                    return gridLayoutManager.getSpanCount();
                }
                if (type == 139 || type == 95) {
                    return isLandscape() ? gridLayoutManager.getSpanCount() : 3;
                }
                // 这两类卡片仅在 1003 区域下横屏占满整行
                if ((type == 73 || type == 138) && region == 1003) {
                    return isLandscape() ? gridLayoutManager.getSpanCount() : 3;
                }
                return isLandscape() ? 2 : 3;
            }
        });
        return gridLayoutManager;
    }

    /**
     * Once cached, the value is not re-read from the configuration, so a new orientation has to be
     * pushed through setOrientation.
     */
    private boolean isLandscape() {
        if (orientation == -1) {
            orientation = getResources().getConfiguration().orientation;
        }
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    protected MarketListAdapter createAdapter(Context context) {
        marketAdapter = new com.talvidor.pad.market.adapter.PadMarketCardAdapter(context);
        return marketAdapter;
    }

    /**
     * 设置屏幕方向并刷新列表
     */
    public void setOrientation(int orientation) {
        // Rebinding every item lets chart intervals and span sizes follow the new orientation on
        // the next layout.
        this.orientation = orientation;
        marketAdapter.updateChartInterval(orientation);
        marketAdapter.notifyDataSetChanged();
    }

    public void setOnDragEndListener(DragListener listener) {
        marketAdapter.setDragListener(listener);
    }

    /**
     * 设置额外布局高度
     */
    public void setExtraLayoutHeight(int extraLayoutHeight) {
        // Takes effect on the next layout pass that calls calculateExtraLayoutSpace; pass -1 to
        // return to the dd400 default.
        this.extraLayoutHeight = extraLayoutHeight;
    }

    public void setRegion(int region) {
        this.region = region;
    }
}

/*
 * Shows a titled market card whose body is a vertical RecyclerView of rank rows from a
 * CommonRankSection. onViewsReady builds the list, layout manager and adapter. setData then pushes
 * the section's title, rows, jump target and more flag into the card and the adapter. The two card
 * actions walk the rows currently on screen and tell each row's micro trend chart whether the user
 * can see it.
 */
package com.talvidor.pad.market.item.commonrank;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.widget.microtrend.TickerMicroTrendView;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.marketmodule.list.view.base.CardActionListener;
import com.talvidor.marketmodule.list.view.commonrank.CommonRankSection;
import com.talvidor.pad.market.R;
import com.talvidor.pad.market.widget.PadItemBaseViewWithTitle;

public class ItemPadCommonRankView extends PadItemBaseViewWithTitle implements ItemView<CommonRankSection>, CardActionListener {

    private CommonRankAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    public ItemPadCommonRankView(Context context) {
        super(context);
    }

    public ItemPadCommonRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemPadCommonRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewsReady() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommonRankAdapter(mContext);
        recyclerView.setAdapter(adapter);
        DensityUtils.setupRecyclerView(recyclerView);
        // Keeps the nested list itself from taking focus.
        recyclerView.setFocusable(false);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.view_pad_market_common_recycler;
    }

    @Override
    public void setData(CommonRankSection data) {
        // A null section leaves the card showing whatever it last held.
        if (data == null) {
            return;
        }
        setNextJumpUrl(data.jumpUrl);
        setTitle(data.name);
        // The name goes to the adapter as well as to the card's own title.
        adapter.setTitle(data.name);
        adapter.replaceItems(data.dataList);
        setEnableMore(data.hasMore);
    }

    @Override
    public void onPrimaryAction() {
        // Only rows between the first and last visible positions are touched. Positions whose view
        // is not attached give null and are skipped, and rows without a micro trend view are
        // ignored.
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        for (int i = start; i <= end; i++) {
            View view = layoutManager.findViewByPosition(i);
            if (view != null) {
                TickerMicroTrendView microTrendView = view.findViewById(R.id.tickerMicroTrendView);
                if (microTrendView != null) {
                    microTrendView.onUserVisible();
                }
            }
        }
    }

    @Override
    public void onSecondaryAction() {
        // Mirrors onPrimaryAction, telling the same visible charts that they are no longer seen.
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        for (int i = start; i <= end; i++) {
            View view = layoutManager.findViewByPosition(i);
            if (view != null) {
                TickerMicroTrendView microTrendView = view.findViewById(R.id.tickerMicroTrendView);
                if (microTrendView != null) {
                    microTrendView.onUserInvisible();
                }
            }
        }
    }

    @Override
    public void setActionListener(ActionListener listener) {

    }

    @Override
    public void setStyle(int style) {

    }
}

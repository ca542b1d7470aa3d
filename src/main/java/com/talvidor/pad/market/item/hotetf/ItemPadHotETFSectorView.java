/*
 * Shows a titled card of hot ETFs in a three-column grid, built once the base view has inflated
 * its content layout and filled on each setData call. onViewsReady sets up the recycler, adapter,
 * spacing and padding. setData pushes the model's name, ETF list and jump link. The primary and
 * secondary card actions start or stop the micro-trend animation on the ETF cells that are
 * currently visible. onViewsReady must run before setData or the action callbacks, because they
 * use the adapter and layout manager it creates.
 */
package com.talvidor.pad.market.item.hotetf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.decoration.GridSpacingDecoration;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.marketmodule.list.view.base.CardActionListener;
import com.talvidor.marketmodule.list.view.hotetf.HotEtfAdapter;
import com.talvidor.marketmodule.list.view.hotetf.HotEtfItemView;
import com.talvidor.marketmodule.list.view.hotetf.HotEtfSectorModel;
import com.talvidor.pad.market.R;
import com.talvidor.pad.market.widget.PadItemBaseViewWithTitle;

public class ItemPadHotETFSectorView extends PadItemBaseViewWithTitle implements ItemView<HotEtfSectorModel>, CardActionListener {

    /**
     * Public, and like the adapter and layout manager it is only set once onViewsReady has run.
     */
    public RecyclerView recyclerView;
    private HotEtfAdapter adapter;
    private GridLayoutManager layoutManager;

    public ItemPadHotETFSectorView(Context context) {
        super(context);
    }

    public ItemPadHotETFSectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemPadHotETFSectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewsReady() {
        recyclerView = findViewById(R.id.recycler_view);

        // Three columns; the spacing decoration below is built with the same span count of 3.
        layoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HotEtfAdapter(mContext);
        recyclerView.addItemDecoration(new GridSpacingDecoration(3, mContext.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd09), false));
        recyclerView.setAdapter(adapter);
        DensityUtils.disableItemAnimations(recyclerView);
        recyclerView.setFocusable(false);

        // The recycler's parent gets the dd12 padding on its left, top and right sides and none at
        // the bottom.
        View parent = (View) recyclerView.getParent();
        parent.setPadding(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12), getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12), getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12), 0);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.view_pad_market_common_recycler;
    }

    @Override
    public void setData(HotEtfSectorModel model) {
        setTitle(model.name);
        adapter.setItems(model.marketHotETFViewModelList);
        // The full refresh is skipped when the list is either scrolling or computing a layout.
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout()) {
            // RecyclerView throws if notifyDataSetChanged is called while it computes a layout, so
            // the guard above avoids that exception.
            adapter.notifyDataSetChanged();
        }
        setNextJumpUrl(model.jumpUrl);
    }

    @Override
    public void onSkinChanged(int style) {
        super.onSkinChanged(style);
        // adapter is null until onViewsReady runs, so a skin change before that skips the redraw.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPrimaryAction() {
        // Only currently visible ETF cells are touched. On an empty grid both positions are
        // NO_POSITION (-1), so the loop runs once with -1 and the instanceof test rejects the null
        // view.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            View view = layoutManager.findViewByPosition(i);
            if (view instanceof HotEtfItemView) {
                ((HotEtfItemView) view).startMicroTrend();
            }
        }
    }

    @Override
    public void onSecondaryAction() {
        // Mirrors onPrimaryAction, stopping the animation over the same visible range.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            View view = layoutManager.findViewByPosition(i);
            if (view instanceof HotEtfItemView) {
                ((HotEtfItemView) view).stopMicroTrend();
            }
        }
    }

    @Override
    public void setStyle(int style) {
    }

    @Override
    public void setActionListener(ActionListener listener) {

    }

}

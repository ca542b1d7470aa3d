/*
 * Market list card that shows the hot ETF sector as a titled grid of three columns. onInitialized
 * wires the RecyclerView to a three-span GridLayoutManager, a matching spacing decoration and a
 * HotEtfAdapter, and setData then sets the title, the title's jump URL and the cells from a
 * HotEtfSectorModel. onPrimaryAction and onSecondaryAction start or stop the micro trend charts of
 * the cells visible at that moment, while the adapter does the same for single cells as they
 * attach or detach. onInitialized must run before setData, onPrimaryAction or onSecondaryAction,
 * since those use the adapter and layout manager it creates.
 */
package com.talvidor.marketmodule.list.view.hotetf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.decoration.GridSpacingDecoration;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.base.CardActionListener;
import com.talvidor.marketmodule.list.view.title.ItemBaseViewWithTitle;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class ItemHotETFSectorView extends ItemBaseViewWithTitle implements ItemView<HotEtfSectorModel>, CardActionListener,
        SkinChangeListener {

    /**
     * Assigned in onInitialized from the content layout returned by getContentLayoutId.
     */
    public RecyclerView recyclerView;

    private HotEtfAdapter adapter;
    private GridLayoutManager layoutManager;

    public ItemHotETFSectorView(Context context) {
        super(context);
    }

    public ItemHotETFSectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemHotETFSectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onInitialized() {
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new GridLayoutManager(context, 3);
        // The decoration is given three spans to match the layout manager, with spacing from dd09;
        // changing the column count means changing both.
        recyclerView.addItemDecoration(new GridSpacingDecoration(3, context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd09), false));
        recyclerView.setLayoutManager(layoutManager);
        this.adapter = new HotEtfAdapter(context);
        recyclerView.setAdapter(adapter);
        DensityUtils.setupRecyclerView(recyclerView);
        // Keeps the nested grid from taking focus; its parent then gets dd12 padding on the left
        // and right and none on top or bottom.
        recyclerView.setFocusable(false);

        ((ViewGroup) recyclerView.getParent()).setPadding(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12), 0, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12), 0);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.view_market_common_recycler;
    }

    @Override
    public void setData(HotEtfSectorModel data) {
        // isTop is passed along with the card name to the title.
        setTitleText(data.name, data.isTop);
        setNextJumpUrl(data.jumpUrl);

        // The adapter copies the list, so later changes to the model's list need another setData
        // to show.
        this.adapter.setItems(data.marketHotETFViewModelList);
        // This is a second notification after setItems. It is skipped when the list is either
        // scrolling or in the middle of computing layout.
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSkinChanged(int skinType) {
        // The base class handles its own skin change first; the null check covers a skin change
        // before onInitialized has created the adapter, and the full rebind makes each cell
        // resolve its theme colours again.
        super.onSkinChanged(skinType);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPrimaryAction() {
        // Only cells visible right now are started: with positions 0 to 5 on screen, six cells get
        // startMicroTrend. With no visible item both positions are -1, findViewByPosition returns
        // null and nothing is started.
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        for (int i = first; i <= last; i++) {
            View child = layoutManager.findViewByPosition(i);
            if (child instanceof HotEtfItemView) {
                ((HotEtfItemView) child).startMicroTrend();
            }
        }
    }

    @Override
    public void onSecondaryAction() {
        // Same range walk as onPrimaryAction, stopping the charts of the visible cells instead.
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        for (int i = first; i <= last; i++) {
            View child = layoutManager.findViewByPosition(i);
            if (child instanceof HotEtfItemView) {
                ((HotEtfItemView) child).stopMicroTrend();
            }
        }
    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    @Override
    public void setStyle(int style) {

    }
}

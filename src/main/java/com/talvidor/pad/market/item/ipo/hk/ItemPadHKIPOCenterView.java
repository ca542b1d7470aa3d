/*
 * Displays a titled three-column grid of IPO position items, backed by a list shared with its
 * adapter and a presenter that fills in buying status and later pushes changes back. The order of
 * calls matters: onViewsReady builds the grid and creates the adapter, and setData depends on that
 * adapter. setData fills the shared list, hands it to the adapter and starts the presenter's load.
 * The presenter then reports back through onItemUpdated for one row or onListChanged for the whole
 * list, and both edit or re-push the same shared list.
 */
package com.talvidor.pad.market.item.ipo.hk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.marketmodule.list.view.ipocenter.us.MarketIPOCenterViewModel;
import com.talvidor.marketmodule.list.view.ipocenterhk.item.HKIPOCenterAdapter;
import com.talvidor.marketmodule.list.view.ipocenterhk.item.HKIPOCenterItemStatePresenter;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.market.R;
import com.talvidor.pad.market.widget.PadMvpItemBaseViewWithTitle;
import com.talvidor.views.skin.listener.SkinChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ItemPadHKIPOCenterView extends PadMvpItemBaseViewWithTitle implements ItemView<MarketIPOCenterViewModel>, HKIPOCenterItemStatePresenter.ItemStateView, SkinChangeListener {

    private RecyclerView recyclerView;
    private HKIPOCenterAdapter adapter;
    /**
     * The same list instance is passed to the adapter's constructor and again through setItems, so
     * every clear, add or set here changes the data the adapter was given.
     */
    public List<PositionItem> ipoItems = new ArrayList<>();

    /**
     * Delegates to createPresenter so a subclass can supply its own presenter. setData casts
     * mPresenter to HKIPOCenterItemStatePresenter, so any replacement must still be of that type.
     */
    @Override
    protected BasePresenter obtainPresenter() {
        return createPresenter();
    }

    public ItemPadHKIPOCenterView(Context context) {
        super(context);
    }

    public ItemPadHKIPOCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemPadHKIPOCenterView(Context context,
                                  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected HKIPOCenterItemStatePresenter createPresenter() {
        return new HKIPOCenterItemStatePresenter();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.view_pad_market_common_recycler;
    }

    @Override
    public void onViewsReady() {
        recyclerView = findViewById(R.id.recycler_view);
        // Three columns. The span lookup reads the adapter field, which is assigned only further
        // down; this works because spans are queried during layout, after the adapter is set.
        final GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Rows of view type 2 span all three columns, as a full-width row, and every other
                // type takes one cell, so three ordinary items share a row.
                if (adapter.getItemViewType(position) == 2) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HKIPOCenterAdapter(mContext, ipoItems);
        recyclerView.setAdapter(adapter);
        DensityUtils.setupRecyclerView(recyclerView);
        recyclerView.setFocusable(false);
        // The cast assumes the inflated layout gives the recycler margin-capable layout params;
        // the top margin comes from the dd06 dimension.
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        marginLayoutParams.topMargin =
                mContext.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd06);
        recyclerView.setLayoutParams(marginLayoutParams);
        // The horizontal padding goes on the recycler's parent rather than on the recycler itself,
        // with no top or bottom padding.
        int horizonPadding = mContext.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd05);
        ((ViewGroup)recyclerView.getParent()).setPadding(horizonPadding, 0, horizonPadding, 0);
    }

    /**
     * A null model only empties the shared list and returns, so the title, track page and jump URL
     * keep their old values.
     */
    public void setData(MarketIPOCenterViewModel model) {
        ipoItems.clear();
        if (model == null) {
            return;
        }
        setTitle(model.name);
        // Items, buying status and loading are handled only for a non-empty list. Buying status is
        // applied to the model's list before it is copied, and loadData runs after the adapter has
        // the items, so the positions in later onItemUpdated callbacks point into the filled list.
        if (!CollectionUtils.isEmpty(model.iPODataList)) {
            ((HKIPOCenterItemStatePresenter) mPresenter).applyBuyingStatus(model.iPODataList);
            ipoItems.addAll(model.iPODataList);
            adapter.setItems(ipoItems, false);
            ((HKIPOCenterItemStatePresenter) mPresenter).loadData(model);
        }
        // The track page and jump URL are set even when the model has no IPO entries.
        adapter.setTrackPage(model.name);
        setNextJumpUrl(model.jumpUrl);
    }

    /**
     * Rebinds every row so each one picks up the new skin. The null check covers a skin change
     * that arrives before onViewsReady has created the adapter.
     */
    @Override
    public void onSkinChanged(int skinId) {
        super.onSkinChanged(skinId);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Style and action listener calls are accepted but have no effect on this view.
     */
    @Override
    public void setStyle(int backgroudStyle) {

    }

    @Override
    public void setActionListener(ActionListener actionListener) {
    }

    /**
     * Replaces one row in place. A position at or past the list size is dropped: with 4 items,
     * position 4 is ignored. The item is passed as the change payload so the adapter can rebind
     * just that row.
     */
    @Override
    public void onItemUpdated(PositionItem item, int position) {
        if (!CollectionUtils.isEmpty(ipoItems) && position < ipoItems.size()) {
            ipoItems.set(position, item);
            adapter.setItems(ipoItems, true);
            adapter.notifyItemChanged(position, item);
        }
    }

    /**
     * Re-pushes the shared list after the presenter reports a change. Nothing happens before the
     * adapter exists or while the list is empty.
     */
    @Override
    public void onListChanged() {
        if (adapter != null && !CollectionUtils.isEmpty(ipoItems)) {
            adapter.setItems(ipoItems, false);
        }
    }
}

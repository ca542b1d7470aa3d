/*
 * Hosts the HK IPO list inside a titled market card, laying it out on a three-column grid. Ticker
 * rows span the full width and group cards fill one column each. setData first fills rows from the
 * presenter's cached buying status and shows the list with trade buttons off. It then asks the
 * presenter to load live status. Each onItemUpdated callback replaces one row and turns trade
 * buttons on. onListChanged redraws with them off.
 */
package com.talvidor.marketmodule.list.view.ipocenterhk.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.ipocenter.us.MarketIPOCenterViewModel;
import com.talvidor.marketmodule.list.view.title.MvpItemBaseViewWithTitle;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.skin.listener.SkinChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ItemHKIPOCenterView extends MvpItemBaseViewWithTitle implements ItemView<MarketIPOCenterViewModel>,
        HKIPOCenterItemStatePresenter.ItemStateView, SkinChangeListener {
    private RecyclerView recyclerView;
    private HKIPOCenterAdapter adapter;
    /**
     * The view's own copy of the rows; indexes match the presenter's list because both come from
     * the same iPODataList.
     */
    public List<PositionItem> items = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return initListeners();
    }

    public ItemHKIPOCenterView(@NonNull Context context) {
        super(context);
    }

    public ItemHKIPOCenterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemHKIPOCenterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates the presenter; createPresenter returns whatever this gives, so a subclass can supply
     * another presenter here.
     */
    protected HKIPOCenterItemStatePresenter initListeners() {
        return new HKIPOCenterItemStatePresenter();
    }

    @Override
    public void onInitialized() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        // Tickers take all 3 spans, so each gets its own row; other items take 1, so three groups
        // share a row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                if (type == 2) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HKIPOCenterAdapter(context, items);
        recyclerView.setAdapter(adapter);
        DensityUtils.setupRecyclerView(recyclerView);
        recyclerView.setFocusable(false);
        // Sets the list's top margin, then pads the parent on left and right, so every item is
        // inset on both sides.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        layoutParams.topMargin = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd06);
        recyclerView.setLayoutParams(layoutParams);
        int horizontalMargin = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd05);
        ViewGroup parent = (ViewGroup) recyclerView.getParent();
        parent.setPadding(horizontalMargin, 0, horizontalMargin, 0);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.view_market_ipo_recycler;
    }

    @Override
    public void setData(MarketIPOCenterViewModel data) {
        // Items are cleared before the null check, but the adapter keeps its own copy, so a null
        // model leaves the old rows on screen.
        items.clear();
        if (data == null) {
            return;
        }
        setTitleText(data.name, data.isTop);
        if (!CollectionUtils.isEmpty(data.iPODataList)) {
            ((HKIPOCenterItemStatePresenter) presenter).applyBuyingStatus(data.iPODataList);
            items.addAll(data.iPODataList);
            adapter.setItems(items, false);
            ((HKIPOCenterItemStatePresenter) presenter).loadData(data);
        }
        // Runs even when the list is empty, as long as the model is not null.
        setNextJumpUrl(data.jumpUrl);
    }

    @Override
    public void onSkinChanged(int skinType) {
        super.onSkinChanged(skinType);
        if (adapter != null) {
            // A full rebind recomputes the theme colours that the adapter resolves on each bind.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setActionListener(ActionListener listener) {

    }

    @Override
    public void setStyle(int style) {

    }

    @Override
    public void onItemUpdated(PositionItem item, int position) {
        // Updates for a position outside the current list are dropped, for example after setData
        // has cleared it.
        if (CollectionUtils.isEmpty(items) || position >= items.size()) {
            return;
        }

        items.set(position, item);
        // Rebinds the whole list with trade buttons on, then requests this row's change again with
        // the item as payload.
        adapter.setItems(items, true);
        adapter.notifyItemChanged(position, item);
    }

    @Override
    public void onListChanged() {
        if (adapter == null || CollectionUtils.isEmpty(items)) {
            return;
        }

        // Used after a failed or empty status load; rows are redrawn with trade buttons off.
        adapter.setItems(items, false);
    }
}

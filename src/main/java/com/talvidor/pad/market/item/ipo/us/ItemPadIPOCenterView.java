/*
 * Displays a titled three-column grid of IPO position items from a model, with no presenter and no
 * later per-row updates. onViewsReady must run first because it creates the adapter over the
 * shared list. setData then refills that list and passes it, the title, the page name and the jump
 * URL on to the adapter and the base view.
 */
package com.talvidor.pad.market.item.ipo.us;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.marketmodule.list.view.ipocenter.us.IPOCenterAdapter;
import com.talvidor.marketmodule.list.view.ipocenter.us.MarketIPOCenterViewModel;
import com.talvidor.pad.market.R;
import com.talvidor.pad.market.widget.PadItemBaseViewWithTitle;
import com.talvidor.views.skin.listener.SkinChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ItemPadIPOCenterView extends PadItemBaseViewWithTitle implements ItemView<MarketIPOCenterViewModel>, SkinChangeListener {

    private RecyclerView recyclerView;
    /**
     * The same list instance is given to the adapter's constructor and to setItems, so clearing or
     * adding here changes the adapter's data.
     */
    public List<PositionItem> ipoItems = new ArrayList<>();

    private IPOCenterAdapter adapter;

    public ItemPadIPOCenterView(Context context) {
        super(context);
    }

    public ItemPadIPOCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemPadIPOCenterView(Context context,
                                AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.view_pad_market_ipo_recycler;
    }

    @Override
    public void onViewsReady() {
        recyclerView = findViewById(R.id.recycler_view);
        // Three columns. View type 2 spans the full row of three, and all other types take one
        // cell. The lookup reads the adapter field assigned further down, which is set before any
        // layout pass asks for spans.
        final GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == 2) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new IPOCenterAdapter(mContext, ipoItems);
        recyclerView.setAdapter(adapter);
        DensityUtils.setupRecyclerView(recyclerView);
        recyclerView.setFocusable(false);
        // The cast assumes margin-capable layout params from the inflated layout; the top margin
        // uses dd06.
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        marginLayoutParams.topMargin =
                mContext.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd06);
        recyclerView.setLayoutParams(marginLayoutParams);
        // Side padding (dd05) and a top padding (dd12) are applied to the recycler's parent, not
        // to the recycler.
        int horizonPadding = mContext.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd05);
        ((ViewGroup)recyclerView.getParent()).setPadding(horizonPadding, getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd12), horizonPadding, 0);
    }

    /**
     * A null model only clears the list. Otherwise model.iPODataList must be non-null, because
     * ArrayList.addAll throws on a null collection.
     */
    @Override
    public void setData(MarketIPOCenterViewModel model) {
        ipoItems.clear();
        if (model == null) {
            return;
        }
        ipoItems.addAll(model.iPODataList);
        adapter.setItems(ipoItems);
        setTitle(model.name);
        adapter.setPageName(model.name);
        setNextJumpUrl(model.jumpUrl);
    }

    /**
     * Rebinds all rows so the new skin is applied. The adapter is null until onViewsReady runs.
     */
    @Override
    public void onSkinChanged(int skinId) {
        super.onSkinChanged(skinId);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Style and action listener are ignored by this view.
     */
    @Override
    public void setStyle(int backgroudStyle) {

    }

    @Override
    public void setActionListener(ActionListener actionListener) {
    }
}

/*
 * A titled market card that holds a RecyclerView in a three-column grid. Group tiles fill one
 * column each, and each ticker row spans the full width. onInitialized has to run before setData,
 * because it creates the adapter that setData fills. A theme change makes the adapter rebind its
 * rows, so colours are resolved again.
 */
package com.talvidor.marketmodule.list.view.ipocenter.us;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.title.ItemBaseViewWithTitle;
import com.talvidor.views.skin.listener.SkinChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ItemIPOCenterView extends ItemBaseViewWithTitle
        implements ItemView<MarketIPOCenterViewModel>, SkinChangeListener {

    /**
     * setData refills this list and passes it to the adapter. The adapter adds the elements into
     * its own list, so editing dataList afterwards has no effect until the next setData.
     */
    public List<PositionItem> dataList = new ArrayList<>();
    private RecyclerView recyclerView;
    private IPOCenterAdapter adapter;

    public ItemIPOCenterView(Context context) {
        super(context);
    }

    public ItemIPOCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemIPOCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInitialized() {
        recyclerView = findViewById(R.id.recycler_view);
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        // With three spans, three group tiles share one row and each ticker row takes all three.
        // The lookup reads the adapter only at layout time, after it has been assigned below.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (adapter.getItemViewType(i) == IPOCenterAdapter.LAYOUT_TICKER) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new IPOCenterAdapter(context, dataList);
        recyclerView.setAdapter(adapter);
        DensityUtils.setupRecyclerView(recyclerView);
        recyclerView.setFocusable(false);
        // The top margin and the parent's side padding are set here in code, on top of whatever
        // the layout declares.
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        lp.topMargin = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd06);
        recyclerView.setLayoutParams(lp);
        int padding = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd05);
        ((ViewGroup) recyclerView.getParent()).setPadding(padding, 0, padding, 0);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.view_market_ipo_recycler;
    }

    @Override
    public void setStyle(int position) {
    }


    @Override
    public void setActionListener(ActionListener actionListener) {
    }

    @Override
    public void setData(MarketIPOCenterViewModel data) {
        dataList.clear();
        if (data == null) return;
        // The item order comes from the converter: group tiles first, then ticker rows. The grid
        // therefore shows tile rows above full-width ticker rows.
        dataList.addAll(data.iPODataList);
        adapter.setItems(dataList);
        // The card's title, its top flag and its "more" jump URL come from the card-level fields
        // of the view model.
        this.setTitleText(data.name, data.isTop);
        this.setNextJumpUrl(data.jumpUrl);
    }

    @Override
    public void onSkinChanged(int skinScheme) {
        super.onSkinChanged(skinScheme);
        if (adapter != null) {
            // Rebinding calls the adapter's ThemeUtils lookups again for the new skin.
            adapter.notifyDataSetChanged();
        }
    }
}

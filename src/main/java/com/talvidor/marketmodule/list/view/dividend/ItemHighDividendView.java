/*
 * A titled card view that shows a HighDividendGroup as a vertical RecyclerView backed by
 * HighDividendAdapter. onInitialized must run before setData or setEnableMore, because both use
 * the recycler view or adapter created there. setData passes the title, "more" link, rows, tab
 * name and region to the header and the adapter. It then turns on the "more" footer, which also
 * sets the list's bottom margin.
 */
package com.talvidor.marketmodule.list.view.dividend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.title.ItemBaseViewWithTitle;

public class ItemHighDividendView extends ItemBaseViewWithTitle implements ItemView<HighDividendGroup> {
    private RecyclerView recyclerView;
    private HighDividendAdapter adapter;

    public ItemHighDividendView(Context context) {
        super(context);
    }

    public ItemHighDividendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemHighDividendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInitialized() {
        // The recycler_view id must exist in the layout from getContentLayoutId.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new HighDividendAdapter(context);
        recyclerView.setAdapter(adapter);
        DensityUtils.setupRecyclerView(recyclerView);
        // Stops the nested list from taking focus.
        recyclerView.setFocusable(false);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.view_market_common_recycler;
    }


    @Override
    public void setActionListener(ActionListener listener) {

    }

    @Override
    public void setData(HighDividendGroup data) {
        // A null group leaves the previous content on screen.
        if (data == null) return;
        setNextJumpUrl(data.jumpUrl);
        this.setTitleText(data.name, data.isTop);
        adapter.setCardName(data.name);
        adapter.replaceItems(data.dataList);
        adapter.setTabName(data.type);
        // The adapter expects the region as a string, so the int region is converted.
        adapter.setRegionId(String.valueOf(data.regionId));
        // The "more" footer is always on for this card, which also sets the list's bottom margin
        // to 0.
        setEnableMore(true);
    }

    @Override
    public void setStyle(int style) {

    }

    @Override
    public void setEnableMore(boolean enableMore) {
        super.setEnableMore(enableMore);
        // The margin changes only when the list sits in a parent that uses margin layout params.
        // With "more" on, the margin is 0; with it off, it is the dd10 dimension.
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            if (enableMore) {
                ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = 0;
            } else {
                ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10);
            }
        }
    }
}

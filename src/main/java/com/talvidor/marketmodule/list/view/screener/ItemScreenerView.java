/*
 * A titled market-list item that shows screener strategies in a horizontal RecyclerView fed by
 * ScreenerAdapter. onInitialized builds the list with dividers, a top margin and left padding on
 * the parent, and creates the adapter. setData then fills the title, the strategies and the "next"
 * jump URL. A skin change rebinds every row so that their theme colours are resolved again. The
 * action listener and the style are ignored.
 */
package com.talvidor.marketmodule.list.view.screener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.decoration.DividerDecoration;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.title.ItemBaseViewWithTitle;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class ItemScreenerView extends ItemBaseViewWithTitle implements ItemView<ScreenerListItem>, SkinChangeListener {

    private RecyclerView recyclerView;

    private ScreenerAdapter adapter;

    public ItemScreenerView(Context context) {
        super(context);
    }

    public ItemScreenerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemScreenerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setActionListener(ActionListener l) {

    }

    @Override
    public void setStyle(int style) {

    }

    @Override
    public void onInitialized() {
        // Must run before setData, which uses the adapter without a null check.
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // skipLast leaves no divider after the final cell, which is the adapter's add cell.
        recyclerView.addItemDecoration(new DividerDecoration.DividerBuilder(context).size(com.talvidor.resource.R.dimen.dd08).skipLast().offset(0).build());
        adapter = new ScreenerAdapter(context);
        recyclerView.setAdapter(adapter);
        DensityUtils.setupRecyclerView(recyclerView);
        recyclerView.setFocusable(false);
        // The cast relies on the parent from view_market_ipo_recycler giving margin layout params.
        // The parent then gets dd12 of left padding only.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        lp.topMargin = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd06);
        recyclerView.setLayoutParams(lp);
        ((ViewGroup) recyclerView.getParent()).setPadding(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12), 0, 0, 0);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.view_market_ipo_recycler;
    }

    @Override
    public void setData(ScreenerListItem data) {
        // Null data leaves the previous title and items in place.
        if (data == null) return;
        setTitleText(data.name, data.isTop);
        adapter.replaceItems(data.screenerBeanList);
        setNextJumpUrl(data.jumpUrl);
    }

    @Override
    public void onSkinChanged(int themeCode) {
        // The base handles its own skin update first; rebinding all rows then lets bindItem
        // resolve the new theme colours.
        super.onSkinChanged(themeCode);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Shows a titled card listing high-dividend entries in a vertical list on the pad market page.
 * onViewsReady creates the list and its HighDividendAdapter, and setData then fills that adapter,
 * so setData has to run after onViewsReady. setData passes the group's jump link, title, card
 * name, rows and region on to the card and the adapter.
 */
package com.talvidor.pad.market.item.dividend;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.marketmodule.list.view.dividend.HighDividendAdapter;
import com.talvidor.marketmodule.list.view.dividend.HighDividendGroup;
import com.talvidor.pad.market.R;
import com.talvidor.pad.market.widget.PadItemBaseViewWithTitle;

public class ItemPadHighDividendView extends PadItemBaseViewWithTitle implements ItemView<HighDividendGroup> {
    private RecyclerView recyclerView;
    private HighDividendAdapter adapter;

    public ItemPadHighDividendView(Context context) {
        super(context);
    }

    public ItemPadHighDividendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemPadHighDividendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewsReady() {
        // The list id comes from view_pad_market_common_recycler, the layout this card returns
        // from getContentLayoutId.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new HighDividendAdapter(mContext);
        recyclerView.setAdapter(adapter);
        DensityUtils.setupRecyclerView(recyclerView);
        // The nested list is made non-focusable so it does not take focus inside the enclosing
        // card.
        recyclerView.setFocusable(false);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.view_pad_market_common_recycler;
    }

    @Override
    public void setData(HighDividendGroup data) {
        // A null group changes nothing, so the card keeps whatever it showed before.
        if (data == null) return;
        setNextJumpUrl(data.jumpUrl);
        setTitle(data.name);
        // The card name goes to the adapter as well as to the card title, and it is set before the
        // rows are replaced.
        adapter.setCardName(data.name);
        adapter.replaceItems(data.dataList);
        if (adapter != null) {
            // The adapter takes the region as text, so the numeric regionId is converted to its
            // string form first.
            adapter.setRegionId(String.valueOf(data.regionId));
        }
    }

    /**
     * This card ignores the action listener and the style it is given.
     */
    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    @Override
    public void setStyle(int style) {

    }
}

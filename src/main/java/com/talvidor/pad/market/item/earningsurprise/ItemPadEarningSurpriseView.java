/*
 * Shows a titled card listing earnings-surprise entries in a vertical list on the pad market page.
 * onViewsReady builds the list and its EarningSurpriseAdapter, so setData only works after it has
 * run. setData copies the card's jump link and title onto the view. It then gives the adapter the
 * card name, the rows and the region as text.
 */
package com.talvidor.pad.market.item.earningsurprise;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.marketmodule.list.view.earningsurprise.EarningSurpriseAdapter;
import com.talvidor.marketmodule.list.view.earningsurprise.EarningSurpriseCard;
import com.talvidor.pad.market.R;
import com.talvidor.pad.market.widget.PadItemBaseViewWithTitle;

public class ItemPadEarningSurpriseView extends PadItemBaseViewWithTitle implements ItemView<EarningSurpriseCard> {
    private RecyclerView recyclerView;
    private EarningSurpriseAdapter adapter;

    public ItemPadEarningSurpriseView(Context context) {
        super(context);
    }

    public ItemPadEarningSurpriseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemPadEarningSurpriseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewsReady() {
        // The list id comes from view_pad_market_common_recycler, the layout returned by
        // getContentLayoutId.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new EarningSurpriseAdapter(mContext);
        recyclerView.setAdapter(adapter);
        DensityUtils.setupRecyclerView(recyclerView);
        // The list is made non-focusable so it does not take focus inside the surrounding card.
        recyclerView.setFocusable(false);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.view_pad_market_common_recycler;
    }

    @Override
    public void setData(EarningSurpriseCard data) {
        // A null card leaves the previous content unchanged.
        if (data == null) return;
        setNextJumpUrl(data.jumpUrl);
        setTitle(data.name);
        // The card name is set before the rows are replaced, so the adapter already has it when it
        // gets the new items.
        adapter.setCardName(data.name);
        adapter.replaceItems(data.dataList);
        // The adapter takes the region as a string, so regionId is converted with String.valueOf.
        adapter.setRegionId(String.valueOf(data.regionId));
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

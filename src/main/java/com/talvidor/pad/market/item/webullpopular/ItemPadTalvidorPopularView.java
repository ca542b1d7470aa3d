/*
 * Binds a popular-stocks card into a titled pad card whose content is a vertical RecyclerView
 * driven by TalvidorPopularAdapter. onViewsReady builds the list and its adapter once. Each
 * setData call then pushes the card's title, rows and region into that same adapter, so the views
 * must be ready before data arrives.
 */
package com.talvidor.pad.market.item.webullpopular;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.marketmodule.list.view.webullpopular.TalvidorPopularAdapter;
import com.talvidor.marketmodule.list.view.webullpopular.TalvidorPopularCard;
import com.talvidor.pad.market.R;
import com.talvidor.pad.market.widget.PadItemBaseViewWithTitle;

/**
 * Pad market card that shows a TalvidorPopularCard as a titled vertical list. Action listener and
 * style are ignored.
 */
public class ItemPadTalvidorPopularView extends PadItemBaseViewWithTitle implements ItemView<TalvidorPopularCard> {

    private RecyclerView recyclerView;
    private TalvidorPopularAdapter adapter;

    public ItemPadTalvidorPopularView(Context context) {
        super(context);
    }

    public ItemPadTalvidorPopularView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ItemPadTalvidorPopularView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void onViewsReady() {
        // The recycler lives in view_pad_market_common_recycler, the layout returned by
        // getContentLayoutId, so it can be found only after the base view has inflated that
        // content.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new TalvidorPopularAdapter(mContext);
        recyclerView.setAdapter(adapter);
        DensityUtils.setupRecyclerView(recyclerView);
        // Keeps the embedded list from taking focus.
        recyclerView.setFocusable(false);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.view_pad_market_common_recycler;
    }

    @Override
    public void setData(TalvidorPopularCard talvidorPopularCard) {
        // A null card leaves the previous title, jump target and rows on screen.
        if (null == talvidorPopularCard) return;
        setNextJumpUrl(talvidorPopularCard.jumpUrl);
        setTitle(talvidorPopularCard.name);
        // The same name is given to both the card header and the adapter.
        adapter.setTitle(talvidorPopularCard.name);
        adapter.replaceItems(talvidorPopularCard.dataList);
        if (adapter != null){
            // regionId is handed over as text; for example, a regionId of 6 becomes "6".
            adapter.setRegionId(String.valueOf(talvidorPopularCard.regionId));
        }
    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    @Override
    public void setStyle(int i) {

    }
}

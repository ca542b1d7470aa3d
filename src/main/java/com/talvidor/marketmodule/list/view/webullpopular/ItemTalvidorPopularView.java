/*
 * Shows the popular-list card on the market home page: a titled frame whose body is a vertical
 * RecyclerView fed by TalvidorPopularAdapter. onInitialized wires the list and adapter, and
 * setData must come after it, since setData hands the card's rows, name and region straight to
 * that adapter. The title's link takes the card's jumpUrl, which TalvidorPopularConvertUtils
 * builds from region, id, type and name.
 */
package com.talvidor.marketmodule.list.view.webullpopular;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.title.ItemBaseViewWithTitle;

/**
 * Card on the market home page that shows the popular list. Its rows are built by
 * TalvidorPopularAdapter inside the common recycler layout.
 */
public class ItemTalvidorPopularView extends ItemBaseViewWithTitle implements ItemView<TalvidorPopularCard> {

    private RecyclerView recyclerView;
    private TalvidorPopularAdapter adapter;

    public ItemTalvidorPopularView(Context context) {
        super(context);
    }

    public ItemTalvidorPopularView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemTalvidorPopularView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInitialized() {
        // The id comes from the layout returned by getContentLayoutId, so that layout must hold a
        // view with this id.
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new TalvidorPopularAdapter(context);
        recyclerView.setAdapter(adapter);
        DensityUtils.setupRecyclerView(recyclerView);
        recyclerView.setFocusable(false);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.view_market_common_recycler;
    }

    @Override
    public void setData(TalvidorPopularCard data) {
        // A null card leaves whatever was bound before unchanged.
        if (data == null) return;
        setNextJumpUrl(data.jumpUrl);
        setTitleText(data.name, data.isTop);
        // The card name becomes the adapter's source tag, which is sent to TrackUtils with the
        // ticker list when a row is tapped.
        adapter.setSourceTag(data.name);
        adapter.replaceItems(data.dataList);
        if (adapter != null) {
            // regionId is an int on the card and is handed over as its decimal text, for example 6
            // becomes "6".
            adapter.setRegionId(String.valueOf(data.regionId));
        }
    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    @Override
    public void setStyle(int styleType) {

    }
}

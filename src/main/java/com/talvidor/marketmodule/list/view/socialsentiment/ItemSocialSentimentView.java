/*
 * A titled market card that shows a social sentiment ranking as a vertical list.
 * getContentLayoutId names the content layout, and onInitialized finds its recycler_view and wires
 * it once to a linear layout manager and a SocialSentimentRankAdapter. setData then copies a
 * SocialSentimentViewModel into the card title, the "more" jump link and that adapter.
 */
package com.talvidor.marketmodule.list.view.socialsentiment;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.title.ItemBaseViewWithTitle;

public class ItemSocialSentimentView extends ItemBaseViewWithTitle implements ItemView<SocialSentimentViewModel> {

    private RecyclerView recyclerView;
    private SocialSentimentRankAdapter adapter;

    public ItemSocialSentimentView(Context context) {
        super(context);
    }

    public ItemSocialSentimentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemSocialSentimentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInitialized() {
        // Assumes the content layout is already inflated. The adapter is created here once and
        // afterwards only refilled by setData.
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        adapter = new SocialSentimentRankAdapter(this.context);
        recyclerView.setAdapter(adapter);
        DensityUtils.setupRecyclerView(recyclerView);
        // Turned off so the nested list does not take focus within the card.
        recyclerView.setFocusable(false);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.view_market_common_recycler;
    }

    @Override
    public void setData(SocialSentimentViewModel data) {
        // A null model leaves whatever the card showed before.
        if (data == null) {
            return;
        }
        // The card name serves both as the title and as the adapter's source tag, which the
        // adapter passes to click tracking.
        setNextJumpUrl(data.jumpUrl);
        setTitleText(data.name, data.isTop);
        adapter.setSourceTag(data.name);
        adapter.replaceItems(data.dataList);
        // The region id is passed in its string form, so 3 becomes "3".
        adapter.setRegionId(String.valueOf(data.regionId));

    }

    @Override
    public void setActionListener(ActionListener listener) {

    }

    @Override
    public void setStyle(int layoutStyle) {

    }


}

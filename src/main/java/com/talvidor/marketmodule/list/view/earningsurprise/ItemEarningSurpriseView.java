/*
 * Shows the earning-surprise card in the market list as a titled block whose content is a vertical
 * RecyclerView driven by an EarningSurpriseAdapter. onInitialized must have run before setData or
 * setEnableMore, because it finds the RecyclerView and creates the adapter that those methods use.
 * setData pushes the card's jump URL, title, source tag, rows and region into the title bar and
 * the adapter. It then turns on the "more" entry, which also removes the list's bottom margin.
 */
package com.talvidor.marketmodule.list.view.earningsurprise;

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

/**
 * 盈利惊喜
 */
public class ItemEarningSurpriseView extends ItemBaseViewWithTitle implements ItemView<EarningSurpriseCard> {
    private EarningSurpriseAdapter adapter;
    private RecyclerView recyclerView;

    public ItemEarningSurpriseView(Context context) {
        super(context);
    }

    public ItemEarningSurpriseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemEarningSurpriseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setStyle(int style) {

    }

    @Override
    public void onInitialized() {
        // The RecyclerView comes from the content layout returned by getContentLayoutId.
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new EarningSurpriseAdapter(context);
        recyclerView.setAdapter(adapter);
        DensityUtils.setupRecyclerView(recyclerView);
        recyclerView.setFocusable(false);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.view_market_common_recycler;
    }

    @Override
    public void setData(EarningSurpriseCard earningSurpriseCard) {
        // A null card changes nothing, so the views keep whatever they last showed.
        if (earningSurpriseCard == null) {
            return;
        }
        setNextJumpUrl(earningSurpriseCard.jumpUrl);
        setTitleText(earningSurpriseCard.name,earningSurpriseCard.isTop);
        // The card's name also serves as the source tag that the adapter uses when it tracks item
        // clicks.
        adapter.setSourceTag(earningSurpriseCard.name);
        adapter.replaceItems(earningSurpriseCard.dataList);
        if(adapter!=null){
            adapter.setRegionId(String.valueOf(earningSurpriseCard.regionId));
        }
        setEnableMore(true);
    }

    @Override
    public void setEnableMore(boolean enableMore) {
        super.setEnableMore(enableMore);
        // With "more" enabled the bottom margin is 0; otherwise it is the dd10 dimension in
        // pixels. Layout params that are not margin params are left unchanged.
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            if (enableMore) {
                ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = 0;
            } else {
                ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10);
            }
        }
    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }
}

/*
 * Shows each TabViewModel in a MarketCardTabView from a single layout and forwards a row click to
 * a CardTabClickListener with an empty method string and the tab's bean.
 */
package com.talvidor.marketmodule.list.view.title.tab;

import android.content.Context;
import android.view.View;

import com.talvidor.commonmodule.views.adapter.BaseRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.callback.CardTabClickListener;
import com.talvidor.marketmodule.list.view.base.MarketCardTabView;
import com.talvidor.marketmodule.list.viewmodel.TabViewModel;

public class CardTabAdapter extends BaseRecyclerAdapter<TabViewModel> {

    /**
     * Public, so it can also be assigned directly instead of through setClickListener.
     */
    public CardTabClickListener clickListener;

    public CardTabAdapter(Context context) {
        super(context);
    }

    public void setClickListener(CardTabClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, int position, TabViewModel item) {
        MarketCardTabView tabView = (MarketCardTabView) holder.findView(R.id.marketCardTabView);
        tabView.setData(item);
        // The listener goes on the row root, not the tab view, and is replaced on each bind so a
        // recycled row reports its current item. Clicks made while no listener is set are dropped.
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onTabClick("", item.marketCommonTabBean);
                }
            }
        });
    }

    @Override
    protected int getItemLayout(int position) {
        return R.layout.item_market_tab_layout;
    }
}

/*
 * Tab adapter over raw MarketCommonTabBean items that drives selection by id: setSelectedId stores
 * the id and rebinds every row, and binding rewrites each bean's checked flag to match. A row
 * click passes the bean to the listener with an empty method string. The adapter never moves the
 * selection itself, so a caller must call setSelectedId.
 */
package com.talvidor.marketmodule.list.view.title.tab;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.views.adapter.BaseRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.callback.CardTabClickListener;
import com.talvidor.marketmodule.list.view.base.MarketCardTabView;

public class MarketTabAdapter extends BaseRecyclerAdapter<MarketCommonTabBean> {
    public CardTabClickListener clickListener;
    private String selectedId;

    public MarketTabAdapter(Context context) {
        super(context);
    }

    public void setSelectedId(String id) {
        this.selectedId = id;
        // A full rebind is needed because checked flags are only updated in bindItem.
        notifyDataSetChanged();
    }

    public String getSelectedId(){
        return selectedId;
    }
    public void setClickListener(CardTabClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, int position, MarketCommonTabBean tabBean) {
        // Null beans are skipped, leaving the recycled view as it was.
        if (tabBean == null) return;
        // With no selected id, each bean's own checked flag is shown. Once an id is set, only
        // beans whose id equals it are checked; for example, "b" over ids a, b, c checks only b.
        // The flag is written on the bean itself, so beans whose rows are not bound keep their old
        // flag.
        if (!TextUtils.isEmpty(selectedId)) {
            tabBean.checked = TextUtils.equals(tabBean.id, selectedId);
        }
        MarketCardTabView tabView = (MarketCardTabView) holder.findView(R.id.marketCardTabView);
        tabView.setData(tabBean);
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onTabClick("", tabBean);
                }
            }
        });
    }

    @Override
    protected int getItemLayout(int position) {
        return R.layout.item_market_tab_layout;
    }
}

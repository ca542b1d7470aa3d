/*
 * Feeds ProductItem rows to BaseQuickAdapter and, in convert, pushes the adapter-wide SKU list and
 * page name into each row's SubscriptionProductsItemView before handing it the item, so every
 * bound row carries the adapter's current values.
 */
package com.talvidor.subscription.list.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvidor.subscription.list.adapter.itemview.SubscriptionProductsItemView;
import com.talvidor.subscription.list.item.ProductItem;
import com.talvidor.subscriptionmodule.R;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionProductsAdapter extends BaseQuickAdapter<ProductItem, BaseViewHolder> {
    private List<String> skus = new ArrayList<>();
    private String pageName;

    public SubscriptionProductsAdapter(List<ProductItem> items, int itemLayout, String pageName) {
        super(itemLayout, items);
        this.pageName = pageName;
    }

    /**
     * Replaces the list reference without refreshing the list; rows already bound keep the old
     * list until they are bound again.
     */
    public void setSkus(List<String> skus) {
        this.skus = skus;
    }

    @Override
    protected void convert(BaseViewHolder holder, ProductItem data) {
        // The row view is looked up by id inside the item layout, so itemLayout must contain a
        // SubscriptionProductsItemView with that id.
        SubscriptionProductsItemView itemView = (SubscriptionProductsItemView)holder.getView(R.id.subscriptionProductsItemView);
        itemView.setSkus(skus);
        itemView.setPageName(pageName);
        itemView.setData(data);
    }
}

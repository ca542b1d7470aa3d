/*
 * Feeds a RecyclerView of stock screener rows, where each entry in the shared items list supplies
 * its own view type. Holder creation picks a layout per type: the new-rule card, type 86 with the
 * item_market_empty layout, or a screener row whose layout depends on the cn flavor. Binding fills
 * only StockScreenerListBean entries into StockScreenerItemView. In the cn flavor, binding also
 * makes rows single-select, sends row taps to the OnItemClickListener, and forwards delete,
 * set-parameter and rename to the StockScreenerItemListener. Both listener fields are read when an
 * event fires, so they may be set after binding, and a null listener drops the event.
 */
package com.talvidor.marketmodule.screener.stocks.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.screener.stocks.home.adapter.itemview.NewScreenerRuleCardView;
import com.talvidor.marketmodule.screener.stocks.home.adapter.itemview.ScreenerRuleCardItem;
import com.talvidor.marketmodule.screener.stocks.home.adapter.itemview.StockScreenerItemListener;
import com.talvidor.marketmodule.screener.stocks.home.adapter.itemview.StockScreenerItemView;
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager;

import java.util.List;

/**
 * 选股器列表适配器
 */
public class ScreenerListAdapter extends RecyclerView.Adapter {

    /**
     * Used only to inflate holder layouts in createItemViewHolder.
     */
    private Context context;

    private StockScreenerItemListener stockScreenerListener;

    /**
     * Held by reference, not copied. The adapter reads it for count, type and binding, and writes
     * isClick into its beans, so a caller that changes it must call a notify method itself.
     */
    private List<ListItem> items;

    private ListItem boundItem;

    /**
     * Looked up once from ServiceRegistry and read on each cn-flavor row tap to gate Hong Kong
     * strategies.
     */
    private ISubscriptionService subscriptionService;

    /**
     * Passed to every new-rule card when its holder is created.
     */
    private String source;

    public ScreenerListAdapter(Context context, List<ListItem> items, String source) {
        this.subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
        this.context = context;
        this.source = source;
        this.items = items;
    }

    public void setStockScreenerListener(StockScreenerItemListener stockScreenerListener) {
        this.stockScreenerListener = stockScreenerListener;
    }

    /**
     * Returns the entry's own viewType; RecyclerView hands this value back to onCreateViewHolder
     * when it needs a new holder.
     */
    @Override
    public int getItemViewType(int position) {
        ListItem item = items.get(position);
        return item.viewType;
    }

    /**
     * The second parameter is named position, but RecyclerView supplies the view type here, and it
     * is forwarded as such.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createItemViewHolder(parent, position);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Checks run in order, so the rule-card type (0xff) and 86 win over the flavor test. Any other
     * type gets a screener row layout. For example, 255 gives the rule card, 86 gives the empty
     * layout, and 3 gives pad_item_stock_screen_view in the cn flavor or item_stock_screen_view
     * otherwise.
     */
    public CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (ScreenerRuleCardItem.NEW_SCREENER_RULE_CARD_VIEW_TYPE == viewType) {
            CommonViewHolder viewHolder = CommonViewHolder.create(context, R.layout.item_stock_screener_new_rule_card_view, parent);
            NewScreenerRuleCardView cardView = (NewScreenerRuleCardView) viewHolder.itemView;
            // Set only at creation, so a recycled card keeps the source it was built with.
            cardView.setSource(source);
            return viewHolder;
        } else if (86 == viewType) {
            CommonViewHolder viewHolder = CommonViewHolder.create(context, R.layout.item_market_empty, parent);
            return viewHolder;
        } else if (BaseApplication.instance.isCnFlavor()) {
            CommonViewHolder viewHolder = CommonViewHolder.create(context, R.layout.pad_item_stock_screen_view, parent);
            return viewHolder;
        } else {
            CommonViewHolder viewHolder = CommonViewHolder.create(context, R.layout.item_stock_screen_view, parent);
            return viewHolder;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((CommonViewHolder) holder, position);
    }

    /**
     * Binds by position. Rule cards and non-bean entries are left as created, and screener rows
     * get data plus, in the cn flavor, their handlers.
     */
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        // Rule cards carry no per-row data to bind.
        if (ScreenerRuleCardItem.NEW_SCREENER_RULE_CARD_VIEW_TYPE == getItemViewType(position)) {
            return;
        }
        ListItem item = items.get(position);
        boundItem = item;
        // Entries that are not StockScreenerListBean, such as the type-86 view, return here before
        // the item view is cast.
        if (null == item || !(item instanceof StockScreenerListBean)) {
            return;
        }
        final StockScreenerListBean listBean = (StockScreenerListBean) item;
        // Relies on every screener-row layout having StockScreenerItemView as its root view.
        StockScreenerItemView itemView = (StockScreenerItemView) holder.itemView;
        itemView.setData(listBean);
        // Outside the cn flavor nothing is attached here; StockScreenerItemView handles its own
        // taps and keeps a null action listener.
        if (BaseApplication.instance.isCnFlavor()) {
            itemView.setSelected(listBean.isClick);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens without an OnItemClickListener, not even a selection change.
                    if (itemClickListener != null) {
                        //判断是否是港股且权限允许
                        boolean hkPass = true;
                        // A Hong Kong strategy passes only if the user is subscribed and also
                        // holds Lv1 permission. Missing either one blocks the selection change
                        // below.
                        if (StockScreenerConfManager.getInstance().isSecuritiesRegion(listBean.strategyStr)) {
                            boolean isHkPermission = subscriptionService.userSubscribedHK() && subscriptionService.hasHKLv1Permission();
                            if (!isHkPermission) {
                                hkPass = false;
                            }
                        }

                        // Single selection: every bean's flag is cleared, then this one's is set,
                        // and notifyDataSetChanged rebinds all rows so setSelected reflects the
                        // flags. Tapping row 2 while row 0 was selected leaves only row 2 marked.
                        if (hkPass) {
                            for (ListItem item : items) {
                                if (item instanceof StockScreenerListBean) {
                                    ((StockScreenerListBean) item).isClick = false;
                                }
                            }
                            listBean.isClick = true;
                            notifyDataSetChanged();
                        }

                        // Runs even when the Hong Kong check fails, so the receiver still gets the
                        // tap while the selection stays unchanged.
                        itemClickListener.onItemClick(listBean);
                    }
                }
            });

            // Replaced on every bind because views are recycled. Each callback drops the event if
            // the item is null or no adapter-level listener is set.
            itemView.setOnStockScreenerListener(new StockScreenerItemListener() {
                @Override
                public void onDelete(StockScreenerListBean item) {
                    if (stockScreenerListener != null && item != null) {
                        stockScreenerListener.onDelete(item);
                    }
                }

                @Override
                public void onSetParameter(StockScreenerListBean item) {
                    if (stockScreenerListener != null && item != null) {
                        stockScreenerListener.onSetParameter(item);
                    }
                }

                @Override
                public void onRename(StockScreenerListBean item) {
                    if (stockScreenerListener != null && item != null) {
                        stockScreenerListener.onRename(item);
                    }
                }
            });
        }
    }

    /**
     * Set through setItemClickListener. It receives cn-flavor row taps only.
     */
    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the tapped bean whether or not the selection moved.
     */
    public interface OnItemClickListener {
        void onItemClick(StockScreenerListBean item);
    }
}

/*
 * A RecyclerView adapter for a market screen, backed by one list of CommonBaseMarketViewModel
 * items. It turns each item's numeric viewType into a layout, then binds the item into the row's
 * root view according to which interfaces that view implements. Later partial updates can push
 * TickerQuote payloads to rows without a full rebind. Attach and detach events start and end
 * exposure tracking through a flag stored in a view tag. The region id and both listeners are
 * fields shared by every bound row: the region id is read when a row is bound, and the listeners
 * are read when a click happens.
 */
package com.talvidor.marketmodule.list.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.adapter.market.diff.DiffCallback;
import com.talvidor.marketmodule.list.callback.CardTabClickListener;
import com.talvidor.marketmodule.list.callback.CardTopClickListener;
import com.talvidor.marketmodule.list.callback.CardTabClickable;
import com.talvidor.marketmodule.list.callback.TopClickListener;
import com.talvidor.marketmodule.list.view.base.ExposureView;
import com.talvidor.marketmodule.list.view.base.MarketDataCallback;
import com.talvidor.marketmodule.list.view.crypto.ItemCryptoCurrencyView;
import com.talvidor.marketmodule.list.view.title.ItemBaseViewWithTitle;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Market列表
 */
public class MarketListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's backing list. The shown code never swaps this reference: setItems clears it
     * and refills it, so diffing and counting always see the same list object.
     */
    protected List<CommonBaseMarketViewModel> items = new ArrayList<>();
    protected Context context;
    /**
     * Receives tab clicks from every card that implements CardTabClickable. It is read at click
     * time, so it can be set or replaced after rows are bound.
     */
    protected CardTabClickListener cardTabListener;

    /**
     * Receives clicks on a title row's top area, together with that row's item. Like
     * cardTabListener, it is read only when the click happens.
     */
    private CardTopClickListener itemClickListener;
    /**
     * Passed to ItemBaseViewWithTitle rows in bindItemViewHolder. Changing it does not rebind rows
     * already on screen; they get the new value the next time they are bound.
     */
    private String regionId;

    /**
     * The context is kept to inflate every row layout and to convert dp to pixels for the crypto
     * split line.
     */
    public MarketListAdapter(Context context) {
        this.context = context;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    /**
     * When the current list is empty there is nothing to diff against, so it is filled and fully
     * refreshed. Otherwise a diff is computed and dispatched so only changed rows update. A null
     * or empty argument simply leaves the list empty.
     */
    public void setItems(List<CommonBaseMarketViewModel> items) {
        if (CollectionUtils.isEmpty(this.items)) {
            this.items.clear();
            if (!(CollectionUtils.isEmpty(items))) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        } else {
            // calculateDiff runs synchronously and reads this.items during the call, so it must
            // run before the clear below; otherwise the old side would be empty and every row
            // would count as inserted. Passing true also makes the diff detect moved items.
            final DiffUtil.DiffResult diffs = DiffUtil.calculateDiff(new DiffCallback(this.items, items), true);
            this.items.clear();
            if (!CollectionUtils.isEmpty(items)) {
                this.items.addAll(items);
            }
            // Dispatch happens only after this.items holds the new contents, because RecyclerView
            // may rebind rows during dispatch. For example, three old items plus one new item
            // inserted at index 1 yields a single insert notification at position 1.
            diffs.dispatchUpdatesTo(MarketListAdapter.this);
        }
    }

    public void setItemClickListener(CardTopClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setCardTabListener(CardTabClickListener cardTabListener) {
        this.cardTabListener = cardTabListener;
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Maps each viewType to its layout; the same int appears in
     * CommonBaseMarketViewModel.viewType. For example, an item with viewType 19 inflates the
     * crypto-currency ticker row, and type 3 inflates the title row that the crypto split-line
     * logic checks for.
     */
    public CommonViewHolder createItemViewHolder(@NonNull ViewGroup parent, int type) {
        switch (type) {
            case 5:
                return CommonViewHolder.create(context, R.layout.item_market_hk_tip, parent);
            case 139:
                return CommonViewHolder.create(context, R.layout.item_best_sector_box_view, parent);
            case 28:
                return CommonViewHolder.create(context, R.layout.item_golbal_index_map, parent);
            case 1:
                return CommonViewHolder.create(context, R.layout.item_market_tickertuple, parent);
            case 136:
                return CommonViewHolder.create(context, R.layout.item_market_news_heat_map, parent);
            case 19:
                return CommonViewHolder.create(context, R.layout.item_market_ticker_crypto_currency, parent);
            case 104:
                return CommonViewHolder.create(context, R.layout.item_market_trade_crypto_group, parent);
            case 21:
                return CommonViewHolder.create(context, R.layout.item_market_change_interval, parent);
            case 10:
                return CommonViewHolder.create(context, R.layout.item_market_hot_sector_layout, parent);
            case 15:
                return CommonViewHolder.create(context, R.layout.item_market_hot_etf_sector_layout, parent);
            case 23:
                return CommonViewHolder.create(context, R.layout.item_market_menu_list, parent);
            case 135:
                return CommonViewHolder.create(context, R.layout.item_market_menu_list_no_split, parent);
            case 24:
                return CommonViewHolder.create(context, R.layout.item_market_ipo_center, parent);
            case 140:
                return CommonViewHolder.create(context, R.layout.item_market_top_option, parent);
            case 25:
                return CommonViewHolder.create(context, R.layout.item_market_earings_center, parent);
            case 171:
                return CommonViewHolder.create(context, R.layout.item_market_unusual_option, parent);
            case 133:
                return CommonViewHolder.create(context, R.layout.item_market_fund_tip, parent);
            case 130:
                return CommonViewHolder.create(context, R.layout.item_market_fund_kingkong, parent);
            case 131:
                return CommonViewHolder.create(context, R.layout.item_market_fund_sub, parent);
            case 132:
                return CommonViewHolder.create(context, R.layout.item_market_fund_sub_tab, parent);
            case 137:
                return CommonViewHolder.create(context, R.layout.item_market_favorites_box, parent);
            case 138:
                return CommonViewHolder.create(context, R.layout.item_market_simple_list, parent);
            case 51:
                return CommonViewHolder.create(context, R.layout.item_market_card_screener, parent);
            case 73:
                return CommonViewHolder.create(context, R.layout.item_market_card_common_rank, parent);
            case 167:
                return CommonViewHolder.create(context, R.layout.item_market_card_technical, parent);
            case 67:
                return CommonViewHolder.create(context, R.layout.item_market_card_social_sentiment, parent);
            case 84:
                return CommonViewHolder.create(context, R.layout.item_market_card_insider, parent);
            case 71:
                return CommonViewHolder.create(context, R.layout.item_market_card_active, parent);
            case 65:
                return CommonViewHolder.create(context, R.layout.item_market_card_talvidor_popular, parent);
            case 49:
                return CommonViewHolder.create(context, R.layout.item_market_card_topic, parent);
            case 87:
                return CommonViewHolder.create(context, R.layout.item_market_card_top_droper, parent);
            case 69:
                return CommonViewHolder.create(context, R.layout.item_market_card_top_gainer, parent);
            case 61:
                return CommonViewHolder.create(context, R.layout.item_market_card_high_dividend, parent);
            case 63:
                return CommonViewHolder.create(context, R.layout.item_market_card_earning_surprise, parent);
            case 55:
                return CommonViewHolder.create(context, R.layout.item_market_card_calendar, parent);
            case 156:
                return CommonViewHolder.create(context, R.layout.item_market_card_exchange, parent);
            case 163:
                return CommonViewHolder.create(context, R.layout.item_market_card_otc, parent);
            case 158:
                return CommonViewHolder.create(context, R.layout.item_market_card_cboe, parent);
            case 59:
                return CommonViewHolder.create(context, R.layout.item_market_card_52_week_high_low, parent);
            case 82:
                return CommonViewHolder.create(context, R.layout.item_market_card_search, parent);
            case 3:
                return CommonViewHolder.create(context, R.layout.item_market_title, parent);
            case 89:
                return CommonViewHolder.create(context, R.layout.item_hk_market_ipo_center, parent);
            case 22:
                return CommonViewHolder.create(context, R.layout.item_pad_market_index_with_chart, parent);
            case 11:
                return CommonViewHolder.create(context, R.layout.item_market_money_flow_chart, parent);
            case 86:
                return CommonViewHolder.create(context, R.layout.item_market_empty, parent);
            default:
                // Every unlisted type lands here, including 2000, which getItemViewType returns
                // for an out-of-range position or a null item.
                return CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever returns CommonViewHolder.
        bindItemViewHolder((CommonViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        bindViewHolderWithPayloads((CommonViewHolder) holder, position, payloads);
    }

    /**
     * Each interface check is independent, so one root view can get data, title setup, split-line
     * setup and tab wiring all at once. Any exception is caught and printed, which leaves that row
     * showing whatever it held before.
     */
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        try {
            final CommonBaseMarketViewModel item = items.get(position);

            if (holder.getRootView() instanceof ItemView) {
                ((ItemView) holder.getRootView()).setData(item);
            }

            if (holder.getRootView() instanceof ItemBaseViewWithTitle) {
                ItemBaseViewWithTitle itemView = (ItemBaseViewWithTitle) holder.getRootView();
                itemView.setRegionId(regionId);
                itemView.setReportCardViewData(item);
                // The anonymous listener captures this bind's item. A recycled view that is bound
                // again gets a new listener holding its new item.
                itemView.setOnTopClickListener(new TopClickListener() {
                    @Override
                    public void onTopClick() {
                        if (itemClickListener != null) {
                            itemClickListener.onCardTopClick(item);
                        }
                    }
                });
                // Only the first row hides the title arrow; every other position shows it.
                itemView.setTitleArrowVisible(position != 0);
            }

            // Worked cases for five items: position 4 is last, so the line is INVISIBLE with a 6dp
            // height. Position 2, followed by a type-3 title, is also INVISIBLE at 6dp. Any other
            // position is VISIBLE at 1px. Because the last-item test comes first, position + 1
            // stays in range.
            if (holder.getRootView() instanceof ItemCryptoCurrencyView) {
                // no split line before a card title or after the last item
                boolean isShowSplitLine = position != items.size() - 1 && getItemViewType(position + 1) != 3;
                ((ItemCryptoCurrencyView) holder.getRootView()).setSplitLineVisibility(isShowSplitLine ? View.VISIBLE : View.INVISIBLE);
                ((ItemCryptoCurrencyView) holder.getRootView()).setSplitLineHeight(isShowSplitLine ? 1 : DisplayKt.dpToPx(6f, context));
            }

            // Each bind installs a forwarder to cardTabListener, so cards never hold the outer
            // listener directly.
            if (holder.getRootView() instanceof CardTabClickable) {
                ((CardTabClickable)holder.getRootView()).setOnCardTabClickListener(new CardTabClickListener() {
                    @Override
                    public void onTabClick(String cardId, MarketCommonTabBean tab) {
                        if (cardTabListener != null) {
                            cardTabListener.onTabClick(cardId, tab);
                        }
                    }
                });
            }

        } catch (Exception e) {
            // Binding errors are only logged, so one bad item does not crash the whole list.
            e.printStackTrace();
        }
    }

    /**
     * Forwards to the default recycle handling, then lets crypto rows release their own resources
     * via onRecycled.
     */
    public void recycleViewHolder(CommonViewHolder holder) {
        super.onViewRecycled(holder);

        if (holder != null && holder.getRootView() instanceof ItemCryptoCurrencyView) {
            ((ItemCryptoCurrencyView) holder.getRootView()).onRecycled();
        }
    }

    public void bindViewHolderWithPayloads(CommonViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Non-empty payloads bring only a partial update: each TickerQuote is pushed to a
        // MarketDataCallback. Other payload types, or holders that are not MarketDataCallback, get no
        // update and no full rebind.
        if (!CollectionUtils.isEmpty(payloads)) {
            for (Object payload : payloads) {
                if (payload instanceof TickerQuote && holder.getRootView() instanceof MarketDataCallback) {
                    ((MarketDataCallback) holder.getRootView()).onDataLoaded((TickerQuote) payload);
                }
            }
        } else {
            // RecyclerView passes an empty payload list for an ordinary bind, so this branch
            // serves as the normal full bind.
            bindItemViewHolder(holder, position);
        }
    }

    /**
     * The boolean tag under R.id.recyclerView marks a row as currently exposed. Tag true with
     * isForeground false ends exposure and clears the flag. A missing or false tag with
     * isForeground true starts exposure and sets it. The other two combinations do nothing, so
     * repeated attach or detach calls never fire start or end twice.
     */
    public void dispatchExposure(CommonViewHolder holder, boolean isForeground) {
        if (holder.getRootView() instanceof ExposureView) {
            final ExposureView exposureView = (ExposureView) holder.getRootView();

            final Object isExposureTag = holder.itemView.getTag(R.id.recyclerView);
            // The cast is sound because this method only ever stores Boolean values under this tag
            // key.
            if (isExposureTag != null && (boolean) isExposureTag) {
                if (!isForeground) {
                    exposureView.onExposureEnd();
                    holder.itemView.setTag(R.id.recyclerView, false);
                }
            } else {
                if (isForeground) {
                    exposureView.onExposureStart();
                    holder.itemView.setTag(R.id.recyclerView, true);
                }
            }
        }
    }

    /**
     * The default attach handling runs first, then the row counts as visible for exposure.
     */
    public void handleViewAttached(CommonViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        dispatchExposure(holder, true);
    }

    /**
     * The default detach handling runs first, then any running exposure for this row ends.
     */
    public void handleViewDetached(CommonViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        dispatchExposure(holder, false);
    }


    /**
     * The overrides only cast and delegate to the public handlers, which take a CommonViewHolder
     * directly.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        handleViewAttached((CommonViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        handleViewDetached((CommonViewHolder) holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        recycleViewHolder((CommonViewHolder) holder);
    }

    /**
     * Returns 2000 for an invalid position or a null item instead of throwing, and
     * createItemViewHolder maps that value to the default layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < 0 || position >= items.size()) {
            return 2000;
        }
        final CommonBaseMarketViewModel item = items.get(position);
        if (item == null) {
            return 2000;
        }
        return item.viewType;
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, which would otherwise throw here.
        return items == null ? 0 : items.size();
    }

}

/*
 * Keeps a flat list of market view models as table rows, where each model's viewType picks its row
 * kind and type 5 gets a separate HK tip layout instead of the table row built by TableAdapter. It
 * also links sort headers to callers: bindSortHeaders wires each HeaderSortView to this adapter,
 * and onSortChange records the key and direction and forwards them to the SortChangeListener. Row
 * attach and detach start and stop the row's micro-trend chart. Subclasses supply the columns and
 * can restyle rows through shouldInterceptScroll and getBackgroundAttr.
 */
package com.talvidor.marketmodule.utils.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.AttrRes;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.position.view.HeaderSortListener;
import com.talvidor.commonmodule.position.view.HeaderSortView;
import com.talvidor.commonmodule.widget.microtrend.TickerMicroTrendView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.callback.SortChangeListener;
import com.talvidor.marketmodule.list.view.hk.ItemMarketHKTipView;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.table.TableHeaderHost;
import com.talvidor.views.table.adapter.TableAdapter;
import com.talvidor.views.table.adapter.TableViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MarketTableAdapter extends TableAdapter implements HeaderSortListener, TableHeaderHost {

    /**
     * 排序key
     */
    protected String sortKey;
    /**
     * 排序类型
     */
    protected int sortType = 1;
    // 排序监听
    protected SortChangeListener sortListener;
    // 来源标记
    protected String sourceTag;

    /**
     * Maps a header view's id to the sort key it stands for; bindSortHeaders and onSortChange only
     * act on headers whose id has an entry, so subclasses must fill it before headers are bound.
     */
    protected final Map<Integer, String> sortKeyMap = new HashMap<>();
    /**
     * Backs the item count, the view types and getItem; adding to it directly skips the null
     * filtering and the refresh that setItems does.
     */
    public final List<CommonBaseMarketViewModel> dataItems = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((TableViewHolder) holder, position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Attach and detach go through startMicroTrend and stopMicroTrend, which also run
        // TableAdapter's own attach and detach handling, so overrides of those must call super.
        startMicroTrend((TableViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        stopMicroTrend((TableViewHolder) holder);
    }

    public MarketTableAdapter(Context context) {
        super(context);
    }

    public void setSourceTag(String tag) {
        sourceTag = tag;
    }

    public void setSortChangeListener(SortChangeListener listener) {
        sortListener = listener;
    }

    /**
     * Clears first, so a null or empty argument leaves an empty table, and drops null entries so
     * getItemViewType can read viewType unchecked; e.g. [a, null, b] gives two rows, a and b, then
     * every row is rebound.
     */
    public void setItems(List<CommonBaseMarketViewModel> items) {
        dataItems.clear();
        if (!CollectionUtils.isEmpty(items)) {
            for (CommonBaseMarketViewModel item : items) {
                if (item != null) {
                    dataItems.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @CallSuper
    @Override
    public TableViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // 5: 港股提示
        if (viewType == 5) {
            // Type 5 rows get their own layout and are filled in bindItemViewHolder; every other
            // type goes to TableAdapter.
            return TableViewHolder.inflate3(context, R.layout.item_market_hk_tip, parent);
        } else {
            return super.createItemViewHolder(parent, viewType);
        }
    }

    @CallSuper
    @Override
    public void bindItemViewHolder(TableViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // shouldInterceptScroll is false here, so only overriding subclasses reach this: the row
        // gets the getBackgroundAttr color, dd04 top padding and a fixed dd32 height, keeping its
        // other paddings.
        if (holder != null && shouldInterceptScroll(position)) {
            holder.itemView.setBackgroundColor(ThemeUtils.resolveThemeColor(context, getBackgroundAttr()));
            holder.itemView.setPadding(holder.itemView.getPaddingLeft(),
                    context.getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd04),
                    holder.itemView.getPaddingRight(),
                    holder.itemView.getPaddingBottom());
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.height = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd32);
            holder.itemView.setLayoutParams(layoutParams);
        }

        // Type 5 rows never reach TableAdapter's binding; the instanceof check skips them if the
        // root is another view.
        if (itemViewType == 5) {
            if (holder != null && holder.getRootView() instanceof ItemMarketHKTipView) {
                ItemMarketHKTipView view = (ItemMarketHKTipView) holder.getRootView();
                view.setTvHkInfo(R.string.ZX_SY_ZXLB_111_1031);
            }
        } else {
            super.bindItemViewHolder(holder, position);
        }
    }

    /**
     * Scans only direct children. Every HeaderSortView gets this adapter as listener; the one
     * whose mapped key equals sortKey shows the stored direction, all others show 0. A stored -1
     * is shown as 2, undoing onSortChange's mapping, while 1 stays 1.
     */
    public void bindSortHeaders(CommonViewHolder viewHolder) {
        if (viewHolder.itemView instanceof ViewGroup) {
            int count = ((ViewGroup) viewHolder.itemView).getChildCount();
            for (int i = 0; i < count; i++) {
                View child = ((ViewGroup) viewHolder.itemView).getChildAt(i);
                if (child instanceof HeaderSortView) {
                    HeaderSortView headerSortView = (HeaderSortView) child;
                    headerSortView.setOnSortChangeListener(this);
                    if (sortKeyMap.containsKey(child.getId()) &&
                            TextUtils.equals(sortKeyMap.get(child.getId()), sortKey)) {
                        int newSortType = sortType;
                        if (newSortType == -1) {
                            newSortType = 2;
                        }
                        headerSortView.setSortType(newSortType);
                    } else {
                        headerSortView.setSortType(0);
                    }
                }
            }
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_market_table_layout;
    }

    @AttrRes
    protected int getBackgroundAttr() {
        return com.talvidor.resource.R.attr.zx009;
    }

    @Override
    public void bindDividerView(View view, int position) {
        // The first divider has left margin 0, later ones the theme page margin; the cast needs
        // MarginLayoutParams from the parent.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.leftMargin = position == 0 ? 0 : ThemeUtils.resolveThemeDimenPixelSize(context, com.talvidor.resource.R.attr.page_margin);
        view.setLayoutParams(lp);
        view.setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc103));
    }

    @Override
    public void onSortChange(View v, int sortType) {
        // A view without a sortKeyMap entry keeps the previous key but still changes direction. A
        // header value of 2 is stored and reported as -1, so setting 2 sends (key, -1). Only
        // position 0 is rebound afterwards.
        if (sortKeyMap.containsKey(v.getId())) {
            sortKey = sortKeyMap.get(v.getId());
        }
        if (sortType == 2) {
            sortType = -1;
        }
        this.sortType = sortType;
        if (sortListener != null) {
            sortListener.onSortChanged(sortKey, sortType);
        }
        notifyItemChanged(0);
    }

    @CallSuper
    public void startMicroTrend(TableViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A null result lets rows whose layout has no micro-trend view pass; a view with this id
        // must be a TickerMicroTrendView or the cast fails.
        TickerMicroTrendView microTrendView = (TickerMicroTrendView) holder.findViewCached(R.id.tickerMicroTrendView);
        if (microTrendView != null) {
            microTrendView.onUserVisible();
        }
    }

    @CallSuper
    public void stopMicroTrend(TableViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        TickerMicroTrendView microTrendView = (TickerMicroTrendView) holder.findViewCached(R.id.tickerMicroTrendView);
        if (microTrendView != null) {
            microTrendView.onUserInvisible();
        }
    }

    protected abstract List<TickerData> getColumns();

    @Override
    public View createFixedHeaderView(Context context) {
        return null;
    }

    @Override
    public void onHeaderBound(View headerView) {
    }

    @Override
    public View createScrollHeaderView(Context context) {
        return null;
    }

    @Override
    public boolean hasHeader() {
        return false;
    }

    @Override
    public boolean shouldInterceptScroll(int position) {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // The position must lie within dataItems or get throws IndexOutOfBoundsException.
        return dataItems.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return dataItems.size();
    }

    @SuppressWarnings({"TypeParameterUnusedInFormals", "unchecked"})
    public <T extends CommonBaseMarketViewModel> T getItem(int position) {
        return (T) dataItems.get(position);
    }
}

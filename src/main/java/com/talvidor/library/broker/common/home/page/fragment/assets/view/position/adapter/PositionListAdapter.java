/*
 * Drives an expandable position list in which each group row can be a plain position, a group
 * header, a split marker, a filter-all tip or an end footer, and every scrollable row shares one
 * horizontal offset. createGroupViewHolder and createChildViewHolder inflate layouts based on the
 * legacy flag and the broker in accountInfo, hook each scroll strip to this adapter, and record
 * the holder in holders. bindItem and bindChild fill rows and put any out-of-step strip back at
 * scrollOffset. onScrolled and setScrollOffset copy a user's scroll to every tracked row.
 * setAccountInfo has to be called before holders are created, because column setup reads
 * accountInfo.brokerId.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.setting.PositionColumnSetting;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.view.PositionColumnGroupWrapLayout;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.view.PositionColumnWrapLayout;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.adapter.BasePositionAdapter;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.model.PositionItem;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.view.HorizontalScrollListener;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.view.TradeCustomHorizontalScrollView;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.table.TableHeaderHost;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PositionListAdapter extends BasePositionAdapter<CommonViewHolder, PositionItemViewHolder> implements TableHeaderHost, HorizontalScrollListener {

    /**
     * View types for group rows; any group type not listed here, including SPLIT_VIEW, is built as
     * a group header.
     */
    private static final int VIEW_ITEM = 2;
    private static final int SPLIT_VIEW = 3;
    private static final int FILTER_ALL = 5;
    private static final int FOOTER_VIEW = 6;

    /**
     * Read during holder creation: the non-legacy paths dereference brokerId directly, and the
     * legacy paths use it to decide whether day P&L columns stay visible.
     */
    private AccountInfo accountInfo;
    private HorizontalScrollListener scrollListener;

    private final Context context;
    /**
     * Weakly held so collected holders drop out; setScrollOffset prunes cleared entries.
     */
    private final List<WeakReference<CommonViewHolder>> holders = new ArrayList<>();

    protected PreferenceService service;

    public PositionListAdapter(Context context) {
        this.context = context;

        service = ServiceKt.getService(PreferenceService.class);
    }

    @Override
    protected CommonViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FILTER_ALL) {
            return CommonViewHolder.create(parent.getContext(), R.layout.item_filter_all_tips, parent);
        } else if (viewType == FOOTER_VIEW) {
            return CommonViewHolder.create(parent.getContext(), R.layout.item_empty_end, parent);
        } else if (viewType == VIEW_ITEM) {
            View itemView;
            if (BaseApplication.instance.isCnLegacy()) {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_assets_position_list_child_layout_pad, parent, false);
                if (!TradeHelper.isArmsBroker(accountInfo)) {
                    // hide the day P&L columns for other brokers
                    itemView.findViewById(R.id.tvDayPl).setVisibility(View.GONE);
                    itemView.findViewById(R.id.tvDayPlRate).setVisibility(View.GONE);
                    itemView.findViewById(R.id.tvDayRealPl).setVisibility(View.GONE);
                }
            } else {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_assets_position_list_child_layout, parent, false);
                // Columns are built for the current broker, so this needs accountInfo to be
                // non-null.
                initChildColumns(itemView.findViewById(R.id.column_content));
            }
            PositionItemViewHolder viewHolder = new PositionItemViewHolder(parent.getContext(), itemView);
            TradeCustomHorizontalScrollView scrollView = itemView.findViewById(R.id.scroll_layout);
            if (scrollView != null) {
                scrollView.setScrollViewListener(this);
                // Waits until the row has been laid out to apply the shared offset, then removes
                // itself so later layouts do not reset it.
                scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        scrollView.removeOnLayoutChangeListener(this);
                        scrollView.setScrollX(scrollOffset);
                    }
                });
            }
            // Tracked so later offset changes reach this row.
            holders.add(new WeakReference<>(viewHolder));
            return viewHolder;
        } else {
            View itemView;
            if (BaseApplication.instance.isCnLegacy()) {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_assets_position_list_group_layout_pad, parent, false);
                if (!TradeHelper.isArmsBroker(accountInfo)) {
                    // hide the day P&L columns for other brokers
                    itemView.findViewById(R.id.tvDayPl).setVisibility(View.GONE);
                    itemView.findViewById(R.id.tvDayPlRate).setVisibility(View.GONE);
                    itemView.findViewById(R.id.tvDayRealPl).setVisibility(View.GONE);
                }
            } else {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_assets_position_list_group_layout, parent, false);
                initGroupColumns(itemView.findViewById(R.id.column_content));
            }

            // Headers are full height only while groupHeaderVisible is set, and split rows are
            // always zero height, so they take no space. bindItem applies this rule again on every
            // bind.
            if (groupHeaderVisible && viewType != SPLIT_VIEW) {
                itemView.getLayoutParams().height = parent.getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd56);
            } else {
                itemView.getLayoutParams().height = 0;
            }
            TradeCustomHorizontalScrollView scrollView = itemView.findViewById(R.id.scroll_layout);
            if (scrollView != null) {
                scrollView.setScrollViewListener(this);
                scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        scrollView.removeOnLayoutChangeListener(this);
                        scrollView.setScrollX(scrollOffset);
                    }
                });
            }
            // Header holders are tracked as well, so their column strip scrolls together with the
            // child rows.
            CommonViewHolder viewHolder = CommonViewHolder.wrap(parent.getContext(), itemView);
            holders.add(new WeakReference<>(viewHolder));
            return viewHolder;
        }
    }

    /**
     * Reads accountInfo.brokerId with no null check, so the account must be set first.
     */
    private void initChildColumns(PositionColumnWrapLayout wrapLayout) {
        wrapLayout.setBrokerId(accountInfo.brokerId);
        wrapLayout.rebuildColumns();
    }

    private void initGroupColumns(PositionColumnGroupWrapLayout wrapLayout) {
        wrapLayout.setBrokerId(accountInfo.brokerId);
        wrapLayout.refreshColumns();
    }


    @Override
    protected void bindItem(CommonViewHolder holder, final int groupPosition) {
        if (getGroupType(groupPosition) == FOOTER_VIEW) {
            return;
        }
        if (getGroupType(groupPosition) == FILTER_ALL) {
            holder.findView(R.id.tvFilterAll).setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    if (positionClickListener != null) {
                        positionClickListener.onFilterAllClick();
                    }
                }
            });
            return;
        }
        final PositionItem positionItem = getGroup(groupPosition);
        // A missing group returns before the scroll restore below.
        if (positionItem == null) {
            return;
        }

        if (holder instanceof PositionItemViewHolder) {
            ((PositionItemViewHolder) holder).bindData(getChild(groupPosition, 0), positionClickListener);
        } else {
            ItemPositionListLeftView leftView = (ItemPositionListLeftView) holder.findView(R.id.left_icon_layout);
            // The left view reports the margin the split line should use, and bindSplitView
            // applies it.
            leftView.bind(getChild(groupPosition, 0), true, marginRes -> bindSplitView(holder, marginRes));

            // expand arrow points up while the group is expanded
            IconFontTextView ivSwitch = (IconFontTextView) holder.findView(R.id.iv_switch);
            // The same icon is used in both states; only the rotation (180 when expanded) and the
            // colour change.
            if (isGroupExpanded(groupPosition)) {
                ivSwitch.setText(com.talvidor.core.R.string.icon_zhankai);
                ivSwitch.setRotation(180f);
                ivSwitch.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006));
            } else {
                ivSwitch.setText(com.talvidor.core.R.string.icon_zhankai);
                ivSwitch.setRotation(0f);
                ivSwitch.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002));
            }

            // Height is set again on bind because a recycled holder may be reused after
            // groupHeaderVisible has changed.
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (groupHeaderVisible && positionItem.viewType != SPLIT_VIEW) {
                layoutParams.height = holder.itemView.getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd56);
            } else {
                layoutParams.height = 0;
            }
            holder.itemView.setLayoutParams(layoutParams);

            holder.setText3(R.id.tv_name, positionItem.tickerDisSymbol);
            PositionColumnGroupWrapLayout groupWrapLayout = (PositionColumnGroupWrapLayout) holder.findView(R.id.column_content);
            groupWrapLayout.setData(positionItem);

            // In non-legacy mode the header's scroll strip is as wide as the total column width
            // for this broker, or for a null broker id when no account is set.
            if (!BaseApplication.instance.isCnLegacy()) {
                ViewGroup.LayoutParams params = holder.findView(R.id.scroll_layout).getLayoutParams();
                params.width = PositionColumnSetting.Companion.getInstance()
                        .getTotalColumnWidth(context, accountInfo != null ? accountInfo.brokerId : null);
            }
            // Tapping a header toggles it and rebinds only that group.
            holder.itemView.setOnClickListener(v -> onGroupClick(groupPosition, v));

            TextView tvBroker = (TextView) holder.findView(R.id.tv_account_name);
            String brokerName = TradeHelper.getBrokerShortTypeName(BaseApplication.instance, positionItem.brokerId);
            // The broker short name shows only when showAccountName is on and a non-empty name is
            // found for the row's brokerId.
            if (showAccountName && !TextUtils.isEmpty(brokerName)) {
                tvBroker.setVisibility(View.VISIBLE);
                tvBroker.setText(brokerName);
            } else {
                tvBroker.setVisibility(View.GONE);
            }
        }

        // A recycled row may keep an old offset, so it is moved back after the current layout
        // pass.
        TradeCustomHorizontalScrollView scrollView = (TradeCustomHorizontalScrollView) holder.findView(R.id.scroll_layout);
        if (scrollView != null) {
            if (scrollView.getScrollX() != scrollOffset) {
                scrollView.post(() -> restoreTradeScroll(scrollView));
            }
        }
    }

    /**
     * marginRes is treated as a dp value and converted to pixels before it is set as the split
     * line's left margin.
     */
    private void bindSplitView(CommonViewHolder holder, int marginRes) {
        View splitView = holder.findView(R.id.split_view);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) splitView.getLayoutParams();
        params.leftMargin = DensityUtils.dpToPx(context, marginRes);
        splitView.setLayoutParams(params);
    }

    /**
     * The expansion state is toggled first, so the rebind in refreshGroup draws the arrow and rows
     * in the new state.
     */
    private void onGroupClick(int groupPosition, View v) {
        switchGroupExpand(groupPosition);
        refreshGroup(groupPosition);
    }

    private void restoreTradeScroll(TradeCustomHorizontalScrollView scrollView) {
        scrollView.setScrollX(scrollOffset);
    }

    @Override
    protected PositionItemViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (BaseApplication.instance.isCnLegacy()) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_assets_position_list_child_layout_pad, parent, false);
            if (!TradeHelper.isArmsBroker(accountInfo)) {
                // hide the day P&L columns for other brokers
                itemView.findViewById(R.id.tvDayPl).setVisibility(View.GONE);
                itemView.findViewById(R.id.tvDayPlRate).setVisibility(View.GONE);
                itemView.findViewById(R.id.tvDayRealPl).setVisibility(View.GONE);
            }
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_assets_position_list_child_layout, parent, false);
            initChildColumns(itemView.findViewById(R.id.column_content));
        }
        PositionItemViewHolder viewHolder = new PositionItemViewHolder(parent.getContext(), itemView);
        TradeCustomHorizontalScrollView scrollView = itemView.findViewById(R.id.scroll_layout);
        if (scrollView != null) {
            scrollView.setScrollViewListener(this);
            scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    scrollView.removeOnLayoutChangeListener(this);
                    scrollView.setScrollX(scrollOffset);
                }
            });
        }
        holders.add(new WeakReference<>(viewHolder));
        return viewHolder;
    }

    @Override
    protected void bindChild(PositionItemViewHolder holder, int groupPosition, int childPosition) {
        holder.bindData(getChild(groupPosition, childPosition), positionClickListener);
        View view = holder.findView(R.id.split_view);
        view.setVisibility(View.VISIBLE);
        TradeCustomHorizontalScrollView scrollView = (TradeCustomHorizontalScrollView) holder.findView(R.id.scroll_layout);
        if (scrollView != null && scrollView.getScrollX() != scrollOffset) {
            scrollView.post(() -> setTradeScrollX(scrollView));
        }
    }

    private void setTradeScrollX(TradeCustomHorizontalScrollView scrollView) {
        scrollView.setScrollX(scrollOffset);
    }

    @Override
    public boolean shouldInterceptScroll(int groupPosition) {
        return BaseApplication.instance.isCnLegacy();
    }

    public void setScrollListener(HorizontalScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onScrolled(TradeCustomHorizontalScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The guard stops an offset that was pushed to other rows from being reported and
        // broadcast again.
        if (scrollX != scrollOffset) {
            setScrollOffset(scrollX);
            if (scrollListener != null) {
                scrollListener.onScrolled(scrollView, scrollX, scrollY, oldScrollX, oldScrollY);
            }
        }
    }

    /**
     * Only rows whose strip is not already at the new offset get a posted update, and the post
     * reads scrollOffset when it runs, so the latest value is applied.
     */
    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
        if (!CollectionUtils.isEmpty(holders)) {
            for (int i = holders.size() - 1; i >= 0; i--) {
                WeakReference<CommonViewHolder> weakReference = holders.get(i);
                CommonViewHolder holder = weakReference.get();
                if (holder == null) {
                    holders.remove(i);
                    continue;
                }
                View scrollLayout = holder.findView(R.id.scroll_layout);
                if (scrollLayout instanceof TradeCustomHorizontalScrollView) {
                    if (scrollLayout.getScrollX() != this.scrollOffset) {
                        holder.itemView.post(() -> setViewScrollX(scrollLayout));
                    }
                }
            }
        }
    }

    private void setViewScrollX(View view) {
        view.setScrollX(scrollOffset);
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void replaceItems(List<PositionItem> positions) {
        // Worked out before the clear, so it reflects the old list; an empty old or new list
        // always gives a full refresh.
        final boolean isRefresh = !CollectionUtils.isEmpty(dataList) && !CollectionUtils.isEmpty(positions);
        final int originCount = getItemCount();
        dataList.clear();
        if (!CollectionUtils.isEmpty(positions)) {
            dataList.addAll(positions);
        }
        // With equal counts the rows are rebound in place: 5 rows before and after gives
        // notifyItemRangeChanged(0, 5), and any change in count falls back to
        // notifyDataSetChanged.
        if (isRefresh && originCount == getItemCount()) {
            notifyItemRangeChanged(0, originCount);
        } else {
            notifyDataSetChanged();
        }
    }
}

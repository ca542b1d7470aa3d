/*
 * Feeds a grouped RecyclerView of simulated-trading positions on top of BasePositionAdapter, using
 * view types to choose between group header rows, child rows, a "filter all" tip row and an empty
 * end row. Every group and child row contains a horizontal scroll view, and all of them are kept
 * at one shared offset held in the inherited scrollOffset. When the user scrolls any row,
 * onScrollChanged calls syncScrollX, which stores the offset, posts it to each live row tracked in
 * scrollViews and then forwards the event to an optional outer listener. Rows pick the offset up
 * on their first layout and again on each bind if they differ from it. setBrokerInfo has to be
 * called before any row is created, because column setup reads its brokerId.
 */
package com.talvidor.trade.simulated.home.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.DisplayScaler;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.setting.PositionColumnSetting;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.adapter.BasePositionAdapter;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.model.PositionItem;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.trade.simulated.home.view.SimulatedPositionColumnGroupWrapLayout;
import com.talvidor.trade.simulated.home.view.SimulatedPositionColumnWrapLayout;
import com.talvidor.trade.simulated.home.view.base.SimulatedTradeCustomHorizontalScrollView;
import com.talvidor.trade.simulated.home.view.base.SimulatedTradeScrollListener;
import com.talvidor.trademodule.R;
import com.talvidor.views.table.TableHeaderHost;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SimulatedPositionListAdapter extends BasePositionAdapter<CommonViewHolder, SimulatedPositionViewHolder> implements SimulatedTradeScrollListener, TableHeaderHost {

    private final Context context;
    protected PreferenceService service;
    private LinearLayoutManager layoutManager;
    /**
     * Read by setupChildColumns and setupGroupColumns without a null check, so it must be set
     * before the first view holder is created.
     */
    private AccountInfo brokerInfo;
    /**
     * Optional outer listener that receives each scroll change after the rows have been synced.
     */
    private SimulatedTradeScrollListener scrollListener;
    /**
     * Weak references, so holders the RecyclerView drops can still be collected; syncScrollX
     * prunes entries that have been cleared.
     */
    private final List<WeakReference<CommonViewHolder>> scrollViews = new ArrayList<>();

    @Override
    protected void bindItem(CommonViewHolder holder, int position) {
        bindGroupItem(holder, position);
    }

    @Override
    protected void bindChild(SimulatedPositionViewHolder holder, int groupPosition, int childPosition) {
        bindItem(holder, groupPosition, childPosition);
    }

    @Override
    protected CommonViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public SimulatedPositionListAdapter(Context ctx) {
        this.context = ctx;
        this.service = ServiceKt.getService(PreferenceService.class);
    }

    /**
     * Stores x as the shared offset and pushes it to every tracked row whose scroll view is
     * elsewhere.
     */
    public void syncScrollX(int x) {
        scrollOffset = x;
        if (!CollectionUtils.isEmpty(scrollViews)) {
            // Walks backwards so that removing a cleared entry does not shift entries still to be
            // visited; with three entries, removing index 2 leaves indices 0 and 1 in place.
            for (int i = scrollViews.size() - 1; i >= 0; i--) {
                CommonViewHolder holder = scrollViews.get(i).get();
                if (holder != null) {
                    View scView = holder.findView(R.id.scroll_layout);
                    if (scView instanceof SimulatedTradeCustomHorizontalScrollView) {
                        // Rows already at the offset are skipped, including the row that reported
                        // the scroll.
                        if (scView.getScrollX() != scrollOffset) {
                            // The call is posted so the change runs after the current layout or
                            // scroll pass instead of inside it.
                            holder.itemView.post(() -> applyScrollOffset(scView));
                        }
                    }
                } else {
                    scrollViews.remove(i);
                }
            }
        }
    }

    private void applyScrollOffset(View view) {
        view.setScrollX(scrollOffset);
    }

    public void setBrokerInfo(AccountInfo brokerInfo) {
        this.brokerInfo = brokerInfo;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Kept only when it is a LinearLayoutManager; if it stays null, updateData always falls
        // back to a full redraw.
        if (layoutManager instanceof LinearLayoutManager) {
            this.layoutManager = (LinearLayoutManager) layoutManager;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Replaces all rows and redraws the whole list; updateData is the variant that may redraw the
     * rows in place.
     */
    public void setData(List<PositionItem> list) {
        dataList.clear();
        if (!CollectionUtils.isEmpty(list)) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void updateData(List<PositionItem> list) {
        // Only a same-size refresh of a non-empty list, with a known LinearLayoutManager, may
        // redraw the rows in place.
        boolean isPartialUpdate = layoutManager != null && !CollectionUtils.isEmpty(dataList) && !CollectionUtils.isEmpty(list);
        // Taken before the list is replaced so that old and new counts can be compared. For
        // example, 4 rows before and 4 after gives a range change, while 4 before and 5 after
        // gives a full redraw.
        int originalSize = getItemCount();
        dataList.clear();
        if (!CollectionUtils.isEmpty(list)) {
            this.dataList.addAll(list);
        }
        boolean isUpdateEnd = !isPartialUpdate || originalSize != getItemCount();
        if (!isUpdateEnd) {
            // Every row is marked changed, so cached rows outside the visible range are rebound too.
            notifyItemRangeChanged(0, getItemCount());
        } else {
            notifyDataSetChanged();
        }
    }

    protected CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // 5: "filter all" tips, 6: empty end, 2: child row, otherwise group row
        if (viewType == 5) {
            return CommonViewHolder.create(parent.getContext(), R.layout.item_simulated_filter_all_tips, parent);
        } else if (viewType == 6) {
            return CommonViewHolder.create(parent.getContext(), R.layout.item_simulated_empty_end, parent);
        } else if (viewType == 2) {
            // Built the same way as in createChildViewHolder: columns for the current broker, the
            // adapter registered as scroll listener, and tracking in scrollViews.
            View childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simulated_assets_position_list_child_layout, parent, false);
            SimulatedPositionColumnWrapLayout content2View = childView.findViewById(R.id.column_content);
            setupChildColumns(content2View);
            SimulatedPositionViewHolder childViewHolder = new SimulatedPositionViewHolder(parent.getContext(), childView);
            SimulatedTradeCustomHorizontalScrollView scrollView = childView.findViewById(R.id.scroll_layout);
            if (scrollView != null) {
                scrollView.setScrollViewListener(this);

                // One-shot listener: on the first layout it moves the new row to the shared
                // offset, then removes itself so later layouts cannot reset a scroll position.
                scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                               int oldTop, int oldRight, int oldBottom) {
                        scrollView.removeOnLayoutChangeListener(this);

                        scrollView.setScrollX(scrollOffset);
                    }
                });
            }
            scrollViews.add(new WeakReference<>(childViewHolder));
            return childViewHolder;
        } else {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simulated_assets_position_list_group_layout, parent, false);
            SimulatedPositionColumnGroupWrapLayout groupWrapLayout = contentView.findViewById(R.id.column_content);
            setupGroupColumns(groupWrapLayout);
            // A height of 0 collapses the row without removing it from the adapter. View type 3 is
            // always collapsed, and the rest only when groupHeaderVisible is off.
            if (groupHeaderVisible && viewType != 3) {
                // The height is fixed here at creation and set again in bindGroupItem, so a reused
                // holder follows the viewType of the item it is showing.
                contentView.getLayoutParams().height = parent.getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd56);
            } else {
                contentView.getLayoutParams().height = 0;
            }

            SimulatedTradeCustomHorizontalScrollView scrollView = contentView.findViewById(R.id.scroll_layout);
            if (scrollView != null) {
                scrollView.setScrollViewListener(this);

                // Same one-shot first-layout sync as the child row above.
                scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                               int oldTop, int oldRight, int oldBottom) {
                        scrollView.removeOnLayoutChangeListener(this);

                        scrollView.setScrollX(scrollOffset);
                    }
                });
            }
            CommonViewHolder holder = CommonViewHolder.wrap(parent.getContext(), contentView);
            scrollViews.add(new WeakReference<>(holder));
            return holder;
        }
    }

    private void setupChildColumns(SimulatedPositionColumnWrapLayout childView) {
        // Passes the broker id to the wrap layout and rebuilds its columns, so each new row gets
        // the column set for the current broker.
        childView.setBrokerId(brokerInfo.brokerId);
        childView.rebuildColumns();
    }

    private void setupGroupColumns(SimulatedPositionColumnGroupWrapLayout groupWrapLayout) {
        groupWrapLayout.setBrokerId(brokerInfo.brokerId);
        groupWrapLayout.rebuildColumns();
    }

    /**
     * Types 6 and 5 are fixed rows that hold no position; every other row is bound from the group
     * item and ends with a scroll-offset check.
     */
    protected void bindGroupItem(CommonViewHolder holder, int position) {
        // The empty end row shows no data, so nothing is bound and no scroll sync runs.
        if (getGroupType(position) == 6) {
            return;
        } else if (getGroupType(position) == 5) {
            View filterAll = holder.findView(R.id.tvFilterAll);
            // Debounced so that quick repeated taps trigger only one filter-all action; nothing
            // happens if positionClickListener is unset.
            filterAll.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    if (positionClickListener != null) {
                        positionClickListener.onFilterAllClick();
                    }
                }
            });
            // The tip row has no scroll view, so it returns before the offset sync.
            return;
        }
        PositionItem item = this.getGroup(position);
        // A missing group leaves the holder as it was.
        if (item == null) {
            return;
        }
        // A group position can be backed by a child-style holder, since createItemViewHolder
        // builds one for view type 2; it is bound from the group's first child.
        if (holder instanceof SimulatedPositionViewHolder) {
            SimulatedPositionViewHolder childHolder = (SimulatedPositionViewHolder) holder;
            childHolder.bind(getChild(position, 0), positionClickListener);
        } else {
            ItemSimulatedPositionListLeftView leftView = (ItemSimulatedPositionListLeftView) holder.findView(R.id.left_icon_layout);
            // The left view is bound from the group's first child, and the callback moves the
            // split line to match the width the left view reports.
            leftView.bind(getChild(position, 0), true, viewWidth -> setSplitMargin(holder, viewWidth));
            IconFontTextView ivSwitch = (IconFontTextView) holder.findView(R.id.iv_switch);
            // The same icon is used in both states; expanded turns it 180 degrees and uses the
            // cg006 theme color, collapsed uses zx002.
            if (isGroupExpanded(position)) {
                ivSwitch.setText(com.talvidor.core.R.string.icon_zhankai);
                ivSwitch.setRotation(180);
                ivSwitch.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006));
            } else {
                ivSwitch.setText(com.talvidor.core.R.string.icon_zhankai);
                ivSwitch.setRotation(0);
                ivSwitch.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002));
            }
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Uses the same height rule as createItemViewHolder, here based on the item's
            // viewType, and setLayoutParams applies the change to an already laid-out view.
            if (groupHeaderVisible && item.viewType != 3) {
                layoutParams.height = holder.itemView.getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd56);
            } else {
                layoutParams.height = 0;
            }
            holder.itemView.setLayoutParams(layoutParams);

            holder.setText(R.id.tv_name, item.tickerDisSymbol);
            SimulatedPositionColumnGroupWrapLayout columnView = (SimulatedPositionColumnGroupWrapLayout) holder.findView(R.id.column_content);
            columnView.setData(item);
            // Outside CnLegacy the scroll area is as wide as all configured columns for the
            // broker. In CnLegacy it is 60 dp narrower, and only in portrait; in landscape the
            // width is left as it is.
            if (!BaseApplication.instance.isCnLegacy()) {
                View scrollView = holder.findView(R.id.scroll_layout);
                scrollView.getLayoutParams().width = PositionColumnSetting.Companion.getInstance().getTotalColumnWidth(context, item.brokerId);
            } else {
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    View scrollView = holder.findView(R.id.scroll_layout);
                    scrollView.getLayoutParams().width = PositionColumnSetting.Companion.getInstance().getTotalColumnWidth(context, item.brokerId) - DisplayKt.dpToPx(60);
                }
            }

            // Tapping the header toggles the group's expansion and refreshes that group.
            holder.itemView.setOnClickListener(v -> onItemClick(position, v));

            TextView tvAccountName = (TextView) holder.findView(R.id.tv_account_name);
            String brokerShortTypeName = TradeHelper.getBrokerShortTypeName(BaseApplication.instance, item.brokerId);
            // The account label appears only when showAccountName is on and the broker has a
            // non-empty short type name.
            if (!showAccountName || TextUtils.isEmpty(brokerShortTypeName)) {
                tvAccountName.setVisibility(View.GONE);
            } else {
                tvAccountName.setVisibility(View.VISIBLE);
                tvAccountName.setText(brokerShortTypeName);
            }
        }

        // Runs for both holder kinds, so a rebound row picks up the shared offset on a posted
        // call.
        SimulatedTradeCustomHorizontalScrollView scrollView = (SimulatedTradeCustomHorizontalScrollView) holder.findView(R.id.scroll_layout);
        if (scrollView != null) {
            if (scrollView.getScrollX() != scrollOffset) {
                scrollView.post(() -> restoreScrollOffset(scrollView));
            }
        }
    }

    /**
     * Sets the split line's left margin to viewWidth passed through DisplayScaler.dpToPx; the
     * split view must sit inside a ConstraintLayout or the cast fails.
     */
    private void setSplitMargin(CommonViewHolder holder, int viewWidth) {
        View splitView = holder.findView(R.id.split_view);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) splitView.getLayoutParams();
        layoutParams.leftMargin = DisplayScaler.INSTANCE.dpToPx(context, viewWidth);
        splitView.setLayoutParams(layoutParams);
    }

    private void onItemClick(int position, View v) {
        switchGroupExpand(position);
        refreshGroup(position);
    }

    private void restoreScrollOffset(SimulatedTradeCustomHorizontalScrollView scrollView) {
        scrollView.setScrollX(scrollOffset);
    }

    /**
     * Creates a child row under a group, with columns for the current broker, the adapter as
     * scroll listener, a one-shot first-layout offset sync and tracking in scrollViews.
     */
    protected SimulatedPositionViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        View childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simulated_assets_position_list_child_layout, parent, false);
        SimulatedPositionColumnWrapLayout content2View = childView.findViewById(R.id.column_content);
        setupChildColumns(content2View);

        SimulatedPositionViewHolder childViewHolder = new SimulatedPositionViewHolder(parent.getContext(), childView);
        SimulatedTradeCustomHorizontalScrollView scrollView = childView.findViewById(R.id.scroll_layout);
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
        scrollViews.add(new WeakReference<>(childViewHolder));
        return childViewHolder;
    }

    /**
     * Binds a child row and always shows its split line, then posts the shared offset if the row's
     * scroll differs from it.
     */
    protected void bindItem(SimulatedPositionViewHolder holder, int groupPosition, int childPosition) {
        holder.bind(getChild(groupPosition, childPosition), positionClickListener);
        holder.findView(R.id.split_view).setVisibility(View.VISIBLE);
        SimulatedTradeCustomHorizontalScrollView scrollView = (SimulatedTradeCustomHorizontalScrollView) holder.findView(R.id.scroll_layout);
        if (scrollView != null) {
            if (scrollView.getScrollX() != scrollOffset) {
                scrollView.post(() -> applyScrollOffsetToView(scrollView));
            }
        }
    }

    private void applyScrollOffsetToView(SimulatedTradeCustomHorizontalScrollView scrollView) {
        scrollView.setScrollX(scrollOffset);
    }

    @Override
    public boolean shouldInterceptScroll(int offset) {
        return BaseApplication.instance.isCnLegacy();
    }

    public void setScrollListener(SimulatedTradeScrollListener hostView) {
        this.scrollListener = hostView;
    }

    @Override
    public void onScrollChanged(SimulatedTradeCustomHorizontalScrollView oldScrollView, int l, int t, int oldl, int oldt) {
        // Acts only on an offset that differs from the stored one. Because syncScrollX stores the
        // new offset first, rows that report that same offset while being synced trigger no second
        // round and no second forward to scrollListener.
        if (l != scrollOffset) {
            syncScrollX(l);
            if (scrollListener != null) {
                scrollListener.onScrollChanged(oldScrollView, l, t, oldl, oldt);
            }
        }
    }
}

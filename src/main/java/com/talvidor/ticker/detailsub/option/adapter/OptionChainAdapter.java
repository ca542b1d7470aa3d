/*
 * Drives an expandable option-chain list in which each group is one expiry date, or a pair of
 * dates for cross-date combos, and its children are rows of strike pairs plus a current-price row.
 * setData and setReversed rebuild each group's display list from its original list, reversing it
 * when needed, and updatePrice, setLegs and setTradeData then refresh rows in place. The
 * RecyclerView's OptionLayoutV2Manager is captured in onAttachedToRecyclerView; scrolling, preload
 * and socket refresh methods read it directly, so they need the adapter attached first. Date
 * headers and row buttons show position, buy and sell badges computed by an OptionSelectionHelper
 * from the trade data, and a footer offers a learning link and a Greeks help link.
 */
package com.talvidor.ticker.detailsub.option.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.option.OptionTracker;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.option.viewmodel.OptionExpireGroupViewModel;
import com.talvidor.commonmodule.option.viewmodel.OptionLegViewModel;
import com.talvidor.commonmodule.option.viewmodel.OptionPairViewModel;
import com.talvidor.commonmodule.option.viewmodel.OptionPriceViewModel;
import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.text.span.DrawableSuffixSpan;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.ui.span.ColorClickableSpan;
import com.talvidor.core.ktx.ui.span.SpannableStringKt;
import com.talvidor.core.ktx.ui.view.TextViewKt;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.activity.option.dialog.OptionChainLearnDialog;
import com.talvidor.ticker.detailsub.widget.OptionLayoutV2Manager;
import com.talvidor.ticker.detailsub.widget.adapter.ExpandableGroupAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import kotlin.Unit;

public abstract class OptionChainAdapter extends ExpandableGroupAdapter {

    /**
     * Trade type passed into the constructor and kept for subclasses; nothing in this class reads
     * it.
     */
    protected String tradeType;
    /**
     * When true, each group's display list is its original list in reverse order; setData and
     * setReversed apply it.
     */
    protected boolean reversed;
    /**
     * Receives column clicks from date headers; null is allowed and every call site checks it
     * first.
     */
    @Nullable
    protected OptionActionListener listener;
    /**
     * Combined with a regional flag in shouldForceShow.
     */
    private boolean forceShow = false;
    /**
     * Strategy legs held sorted by OptionStrategyManager's leg comparator; setLegs replaces the
     * contents instead of the list object.
     */
    protected List<OptionLeg> legs = new ArrayList<>();
    /**
     * Stays null until onAttachedToRecyclerView sees an OptionLayoutV2Manager; a null value is
     * also how setLegs and setTradeData tell that the adapter is not attached.
     */
    protected OptionLayoutV2Manager layoutManager;
    protected boolean expanded = true;   //期权链是否展开/收起 状态
    /**
     * Last underlying price, change and change ratio; updatePrice compares against these to skip
     * redundant refreshes.
     */
    protected String price;
    protected String change;
    protected String changeRatio;
    protected String symbol;
    /**
     * Built in the constructor and filled by setTradeData; it answers which expiries, tickers or
     * strategies have positions, buy orders or sell orders.
     */
    protected OptionSelectionHelper selectionHelper; // 期权交易状态
    /**
     * Looked up once in the constructor and possibly null, which bindFooterViewHolder checks
     * before asking about the OPRA subscription.
     */
    private ISubscriptionService subscriptionService;

    /**
     * Inflates the expiry-date header row shared by all groups.
     */
    protected CommonViewHolder createGroupDateViewHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.create(context, R.layout.item_option_group_date_layout, parent);
    }

    /**
     * Binds a date header from the group's expire-date pair bean; a null bean shows "--" and hides
     * the AM tag and the days text.
     */
    protected void bindGroupDate(CommonViewHolder holder, int groupPosition) {
        OptionExpireGroupViewModel group = (OptionExpireGroupViewModel) getGroup(groupPosition);
        holder.setVisibility(R.id.fl_left_layout, View.VISIBLE);
        holder.setVisibility(R.id.ll_right_date_layout, View.GONE);
        // Single-date headers are 32dp tall; a cross-date pair (getTo non-null) puts its two dates
        // on separate lines and uses 48dp.
        int itemHeight = DisplayKt.dpToPx(32, context);
        String expireDataStr;
        if (group.mTickerOptionExpireDatePairBean != null) {
            // 跨日期组合分两行显示，行高加大
            if (group.mTickerOptionExpireDatePairBean.getTo() != null) {
                expireDataStr = group.mTickerOptionExpireDatePairBean.getExpireDataStr("\n");
                itemHeight = DisplayKt.dpToPx(48, context);
            } else {
                expireDataStr = group.mTickerOptionExpireDatePairBean.getExpireDataStr("");
            }
        } else {
            expireDataStr = "--";
        }
        holder.setText(R.id.tv_date, expireDataStr);
        // The same date string goes to both the left and right date views, though the right layout
        // is hidden above.
        holder.setText(R.id.tv_right_date, expireDataStr);
        // Height must be set on every bind because holders are recycled between single-date and
        // two-line headers.
        holder.itemView.getLayoutParams().height = itemHeight;
        holder.setVisibility(R.id.tv_right_am, group.mTickerOptionExpireDatePairBean != null
                && group.mTickerOptionExpireDatePairBean.isAM() ? View.VISIBLE : View.GONE);
        // Shows the days-to-expiry text only when the bean exists and its days value is non-empty;
        // otherwise clears it so a recycled holder keeps no stale text.
        if (group.mTickerOptionExpireDatePairBean != null && !CollectionUtils.isEmpty(group.mTickerOptionExpireDatePairBean.getDays())) {
            holder.setText(R.id.tv_date_direction,
                    context.getResources()
                            .getString(R.string.OT_HQLB_1_1005, group.mTickerOptionExpireDatePairBean.getDays()));
        } else {
            holder.setText(R.id.tv_date_direction, "");
        }
        holder.setBackgroundColor(R.id.rightDiv, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006));
        holder.setBackgroundColor(R.id.leftDiv, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006));
        holder.setBackgroundColor(R.id.centerDiv, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006));
        // The chevron shows the current expanded state and is refreshed through notifyGroupChanged
        // after each click.
        if (isGroupExpanded(groupPosition)) {
            holder.setTextResource(R.id.tv_chevron, com.talvidor.core.R.string.icon_chevron_up);
        } else {
            holder.setTextResource(R.id.tv_chevron, com.talvidor.core.R.string.icon_chevron_down);
        }
        holder.setVisibility(R.id.rightDiv, View.VISIBLE);
        holder.setVisibility(R.id.leftDiv, View.VISIBLE);
        holder.setVisibility(R.id.centerDiv, View.VISIBLE);
        // The listener captures groupPosition and group from this bind, so it relies on a rebind
        // after the list changes.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After toggleGroup the state is read again: a header that has just collapsed
                // while pinned by the layout manager is scrolled to the top with offset 0, and one
                // that has just expanded reports a ClickExpiration event with the expiry.
                toggleGroup(groupPosition);
                if (!isGroupExpanded(groupPosition)) {
                    if (layoutManager.isItemPinned(holder.itemView)) {
                        layoutManager.scrollToPositionWithOffset(getGroupAdapterPosition(groupPosition), 0);
                    }
                } else if (group.mTickerOptionExpireDatePairBean != null) {
                    OptionTracker.track("0",
                            ReportParams.from("ClickExpiration",
                                    group.mTickerOptionExpireDatePairBean.getReportExpireData()));
                }
                // Rebinds the header so the chevron matches, then tells the listener which group
                // was clicked.
                notifyGroupChanged(groupPosition);
                if (listener != null) {
                    listener.onColumnClick(groupPosition);
                }
            }
        });
        // Badge colours: positions use theme colour nc401 over a 16% alpha fill, buy uses the
        // rising-change colour and sell the falling-change colour, each on a rounded background
        // with a 2f radius.
        holder.setTextColor(R.id.tv_positions, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401));
        holder.setBackground(R.id.tv_positions, DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.nc401, 0.16f), new float[]{2f}));
        holder.setTextColor(R.id.tv_buy, ColorUtils.getChangeColor(context, 1));
        holder.setBackground(R.id.tv_buy, DrawableUtils.createRoundDrawable(ThemeUtils.applyAlphaRatio(0.16f, ColorUtils.getChangeColor(context, 1)), new float[]{2f}));
        holder.setTextColor(R.id.tv_sell, ColorUtils.getChangeColor(context, -1));
        holder.setBackground(R.id.tv_sell, DrawableUtils.createRoundDrawable(ThemeUtils.applyAlphaRatio(0.16f, ColorUtils.getChangeColor(context, -1)), new float[]{2f}));
        // Summaries are taken for both the from and to expiry, so a cross-date header shows a
        // badge when either date has the matching position or order.
        OptionSelectionHelper.SelectionSummary fromSummary = selectionHelper.getSummaryByExpireDate(group.getOptionExpireDate(), group.getUnSymbol());
        OptionSelectionHelper.SelectionSummary toSummary = selectionHelper.getSummaryByExpireDate(group.getToOptionExpireDate(), group.getToUnSymbol());
        // The whole badge row is hidden when both summaries are empty; otherwise each badge shows
        // only if at least one side has that kind of entry.
        if (fromSummary.isEmpty() && toSummary.isEmpty()) {
            holder.setVisibility(R.id.ll_order_and_position_layout, View.GONE);
        } else {
            if (fromSummary.hasNoPosition() && toSummary.hasNoPosition()) {
                holder.setVisibility(R.id.tv_positions, View.GONE);
            } else {
                holder.setVisibility(R.id.tv_positions, View.VISIBLE);
                holder.setTextResource(R.id.tv_positions, R.string.GGXQ_Option_List_1146);
            }
            if (fromSummary.hasNoSell() && toSummary.hasNoSell()) {
                holder.setVisibility(R.id.tv_sell, View.GONE);
            } else {
                holder.setVisibility(R.id.tv_sell, View.VISIBLE);
                holder.setTextResource(R.id.tv_sell, R.string.GGXQ_Option_List_1148);
            }
            if (fromSummary.hasNoBuy() && toSummary.hasNoBuy()) {
                holder.setVisibility(R.id.tv_buy, View.GONE);
            } else {
                holder.setVisibility(R.id.tv_buy, View.VISIBLE);
                holder.setTextResource(R.id.tv_buy, R.string.GGXQ_Option_List_1147);
            }
            holder.setVisibility(R.id.ll_order_and_position_layout, View.VISIBLE);
        }
    }

    @Override
    protected void bindOptionContent(CommonViewHolder holder, int position, int groupPosition, int childPosition) {
        super.bindOptionContent(holder, position, groupPosition, childPosition);
        OptionPairViewModel viewModel = getPairViewModel(groupPosition, childPosition);
        if (viewModel instanceof OptionLegViewModel) {
            holder.itemView.setTag(viewModel);
        }
    }

    @Override
    protected int getChildViewType(int groupPosition, int childPosition) {
        // 加载失败的分组使用错误视图
        if (((OptionExpireGroupViewModel) getGroup(groupPosition)).isErrorStatus()) {
            return 10006;
        }
        OptionPairViewModel viewModel = getPairViewModel(groupPosition, childPosition);
        if (viewModel != null) {
            return viewModel.viewType;
        }
        return super.getChildViewType(groupPosition, childPosition);
    }

    /**
     * Turns the footer on and creates a new, empty selection helper for every adapter instance.
     */
    public OptionChainAdapter(Context ctx, String type, boolean reversed, String tradeType) {
        super(ctx, type);
        this.reversed = reversed;
        this.tradeType = tradeType;
        this.showFooter = true;
        selectionHelper = new OptionSelectionHelper();
        subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
    }

    /**
     * Only stores the flag; no refresh is triggered here.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    public void setListener(@Nullable OptionActionListener l) {
        this.listener = l;
    }

    /**
     * Rebuilds every group's display list from a copy of mOriginalOptionPairViewModelList so
     * reversing never reorders the original. The copy is shallow, so both lists share the same row
     * objects. Null or empty input skips the loop and is handed to setGroups unchanged.
     */
    public void setData(List<OptionExpireGroupViewModel> origin, String price, String tickerId) {
        if (!CollectionUtils.isEmpty(origin)) {
            for (OptionExpireGroupViewModel group : origin) {
                List<OptionPairViewModel> cal = new ArrayList<>(group.mOriginalOptionPairViewModelList);
                // 如果逆序，则对原始数据进行逆序排序
                if (reversed) {
                    Collections.reverse(cal);
                }
                // 更新显示数据
                group.mOptionPairViewModelList.clear();
                group.mOptionPairViewModelList.addAll(cal);
            }
        }
        // Only price is updated here; change and changeRatio keep their earlier values until
        // updatePrice runs.
        this.price = price;
        this.symbol = tickerId;
        setGroups(origin);
    }

    /**
     * 滚动列表到某行，且居中
     *
     * @param groupPosition item position
     */
    public void scrollToGroup(int groupPosition) {
        if (groupPosition >= getGroupCount() || groupPosition < 0) {
            return;
        }
        // Holds the full list height; halving happens on the offset at the end.
        int halfHeight = layoutManager.getHeight();
        if (halfHeight <= 0) {
            // 列表尚未测量时按屏幕高度估算
            halfHeight = ScreenUtils.getScreenHeight(context) - context.getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd86) - context.getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd01);
        }
        int offset = halfHeight - context.getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd32) - context.getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd36);
        layoutManager.scrollToPositionWithOffset(getPricePosition(groupPosition), offset / 2);
    }

    /**
     * 找到展开状态的分组
     *
     * @return
     */
    public int findExpandedPosition() {
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        while (start <= end && start >= 0) {
            int groupIndex = getGroupPosition(start);
            if (isGroupExpanded(groupIndex)) {
                return groupIndex;
            }
            start++;
        }
        return -1;

    }

    /**
     * 获取某行当前价所在的位置
     *
     * @param groupIndex
     * @return
     */
    public int getPricePosition(int groupIndex) {
        if (groupIndex == -1 || groupIndex >= getGroupCount() || groupIndex < 0) {
            return 0;
        }

        OptionExpireGroupViewModel groupViewModel = (OptionExpireGroupViewModel) getGroup(groupIndex);
        List<OptionPairViewModel> viewModels = groupViewModel.mOptionPairViewModelList;
        for (int i = 0; i < viewModels.size(); i++) {
            OptionPairViewModel viewModel = viewModels.get(i);
            if (viewModel instanceof OptionPriceViewModel) {
                return getAdapterPosition(groupIndex, i);
            }
        }
        return 0;
    }

    /**
     * Copies the given legs, so later changes to the caller's list do not reach this adapter.
     * Sorting with the strategy comparator gives the same order that isSameLegs uses. A null or
     * empty list just clears the legs.
     */
    public void setLegs(List<OptionLeg> legs) {
        this.legs.clear();
        if (!CollectionUtils.isEmpty(legs)) {
            this.legs.addAll(legs);
            Collections.sort(this.legs, OptionStrategyManager.getLegComparator());
        }
        // Skips the refresh while detached, since no layout manager has been captured yet.
        if (layoutManager != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * 设置持仓和订单数据
     */
    public void setTradeData(List<PositionGroup> positionGroups, List<ComboOrder> comboOrders) {
        selectionHelper.setTradeData(positionGroups, comboOrders);
        if (layoutManager != null) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof OptionLayoutV2Manager) {
            this.layoutManager = (OptionLayoutV2Manager) layoutManager;
        }
    }

    /**
     * Same rebuild as setData but for groups already set, and with a full refresh. With no groups
     * the flag is still stored and used by the next setData.
     */
    public void setReversed(boolean reversed) {
        this.reversed = reversed;
        List<OptionExpireGroupViewModel> topics = getGroups();
        if (!CollectionUtils.isEmpty(topics)) {
            for (OptionExpireGroupViewModel group : topics) {
                List<OptionPairViewModel> originals = new ArrayList<>(group.mOriginalOptionPairViewModelList);
                if (reversed) {
                    Collections.reverse(originals);
                }
                group.mOptionPairViewModelList.clear();
                group.mOptionPairViewModelList.addAll(originals);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 更新当前价
     */
    public void updatePrice(String price, String change, String changeRatio) {
        // Does nothing unless at least one of the three values differs from the stored ones, which
        // avoids redundant row refreshes on repeated ticks.
        if (!TextUtils.equals(price, this.price) || !TextUtils.equals(change, this.change)
                || !TextUtils.equals(changeRatio, this.changeRatio)) {
            this.price = price;
            this.change = change;
            this.changeRatio = changeRatio;
            int groupCount = getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                OptionExpireGroupViewModel group = (OptionExpireGroupViewModel) getGroup(i);
                if (!CollectionUtils.isEmpty(group.mOptionPairViewModelList)) {
                    int size = group.mOptionPairViewModelList.size();
                    for (int j = 0; j < size; j++) {
                        OptionPairViewModel pair = group.mOptionPairViewModelList.get(j);
                        // Only the first price row in each group is updated and refreshed; the
                        // break stops the scan there. Because display and original lists share row
                        // objects, the new values survive a later reverse.
                        if (pair instanceof OptionPriceViewModel) {
                            ((OptionPriceViewModel) pair).price = price;
                            ((OptionPriceViewModel) pair).change = change;
                            ((OptionPriceViewModel) pair).changeRatio = changeRatio;
                            notifyChildItemChanged(i, j);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * True in the CN legacy build or when setForceShow(true) was called.
     */
    protected boolean shouldForceShow() {
        return BaseApplication.instance.isCnLegacy() || forceShow;
    }

    // 排序后逐个比较两组 OptionLeg 的 tickerId 是否一致
    public boolean isSameLegs(List<OptionLeg> legs1, List<OptionLeg> legs2) {
        // Any null or empty list, or a size mismatch, counts as different. So two empty lists also
        // return false.
        if (CollectionUtils.isEmpty(legs1) || CollectionUtils.isEmpty(legs2) || legs1.size() != legs2.size()) {
            return false;
        }
        // Both lists are sorted copies, so input order does not matter and the callers' lists are
        // left alone. For example, [B, A] and [A, B] compare equal by ticker id, while any leg in
        // the second list with an empty ticker id makes the result false.
        List<OptionLeg> tmpLegs1 = new ArrayList<>(legs1);
        List<OptionLeg> tmpLegs2 = new ArrayList<>(legs2);
        Collections.sort(tmpLegs1, OptionStrategyManager.getLegComparator());
        Collections.sort(tmpLegs2, OptionStrategyManager.getLegComparator());
        int size = tmpLegs2.size();
        for (int i = 0; i < size; i++) {
            if (CollectionUtils.isEmpty(tmpLegs2.get(i).getTickerId()) || !TextUtils.equals(tmpLegs2.get(i).getTickerId(), tmpLegs1.get(i).getTickerId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * socket刷新数据
     *
     * @param tickerId
     */
    public void refreshLegByTickerId(String tickerId) {
        int childCount = layoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = layoutManager.getChildAt(i);
            if (view != null && view.getTag() instanceof OptionLegViewModel) {
                OptionLegViewModel optionLegViewModel = (OptionLegViewModel) view.getTag();
                if(!optionLegViewModel.isValidParams()) {
                    continue;
                }
                List<OptionLeg> callLegs = optionLegViewModel.getTickerStrategyGroupBean().getCall();
                if (!CollectionUtils.isEmpty(callLegs)) {
                    for (OptionLeg leg : callLegs) {
                        if (leg != null && TextUtils.equals(leg.getTickerId(), tickerId)) {
                            // The break stops scanning the call legs once a match is found; the
                            // put legs are still checked, so a row matching on both sides is
                            // refreshed twice.
                            notifyItemChanged(layoutManager.getPosition(view));
                            break;
                        }
                    }
                }
                List<OptionLeg> putLegs = optionLegViewModel.getTickerStrategyGroupBean().getPut();
                if (!CollectionUtils.isEmpty(putLegs)) {
                    for (OptionLeg leg : putLegs) {
                        if (leg != null && TextUtils.equals(leg.getTickerId(), tickerId)) {
                            notifyItemChanged(layoutManager.getPosition(view));
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Empty hooks for group, child and header binding; the bind*ViewHolder overrides below forward
     * to them.
     */
    public void onBindGroupView(CommonViewHolder holder, int groupPos, int viewType) {}

    public void onBindChildView(CommonViewHolder holder, int groupPos, int childPos) {}

    public void onBindHeaderView(CommonViewHolder holder, int groupPos, int viewType) {}

    @Override
    protected void bindGroupDateViewHolder(RecyclerView.ViewHolder viewHolder, int groupPosition) {
        bindGroupDate((CommonViewHolder) viewHolder, groupPosition);
    }

    @Override
    public void bindChildViewHolder(RecyclerView.ViewHolder viewHolder, int groupPosition, int childPosition) {
        onBindChildView((CommonViewHolder) viewHolder, groupPosition, childPosition);
    }

    @Override
    protected void bindOptionViewHolder(RecyclerView.ViewHolder viewHolder, int position, int groupPosition, int childPosition) {
        bindOptionContent((CommonViewHolder) viewHolder, position, groupPosition, childPosition);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int groupPosition, int viewPosition) {
        onBindHeaderView((CommonViewHolder) viewHolder, groupPosition, viewPosition);
    }

    @Override
    public void bindGroupViewHolder(RecyclerView.ViewHolder viewHolder, int groupPosition, int viewPosition) {
        onBindGroupView((CommonViewHolder) viewHolder, groupPosition, viewPosition);
    }

    @Override
    public boolean isSelectable(int groupPosition) {
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return createHeaderViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateGroupDateViewHolder(ViewGroup parent, int viewType) {
        return createGroupDateViewHolder(parent, viewType);
    }

    @Override
    public void onLayoutChanged(View view, View view1, int i, int i1) {

    }

    /**
     * The create*View methods return null here and nothing in this class calls them.
     */
    public View createHeaderView(Context context) {
        return null;
    }

    public CommonViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public CommonViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public CommonViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public View createGroupView(Context context) {
        return null;
    }

    public View createFooterView(Context context) {
        return null;
    }


    /**
     * 获取需要预加载数据的 tickerId （可视区域前后 5个）
     */
    public List<String> getPreloadTickerIds() {
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition() - 5;
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition() + 5;
        int startPos = firstVisibleItemPosition < 0 ? 0 : firstVisibleItemPosition;
        int lastPos = lastVisibleItemPosition > getItemCount() ? getItemCount() - 1 : lastVisibleItemPosition;
        return collectTickerIds(startPos, lastPos);
    }

    public List<String> getVisibleTickerIds() {
        // Returns an empty list while detached instead of touching the null layout manager.
        if (layoutManager == null) {
            return Collections.emptyList();
        }
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        return collectTickerIds(firstVisibleItemPosition, lastVisibleItemPosition);
    }

    /**
     * 抽取公共tickerId收集逻辑
     */
    private List<String> collectTickerIds(int startPos, int endPos) {
        List<String> tickerIdList = new ArrayList<>();
        for (int position = startPos; position <= endPos; position++) {
            OptionPairViewModel pairViewModel = getPairViewModelAt(position);
            if (!(pairViewModel instanceof OptionLegViewModel)) {
                continue;
            }
            OptionLegViewModel optionLegViewModel = (OptionLegViewModel) pairViewModel;
            if (optionLegViewModel.getTickerStrategyGroupBean() == null) {
                continue;
            }
            List<OptionLeg> callLegs = optionLegViewModel.getTickerStrategyGroupBean().getCall();
            List<OptionLeg> putLegs = optionLegViewModel.getTickerStrategyGroupBean().getPut();
            // 预加载收集处理Call
            if (!CollectionUtils.isEmpty(callLegs)) {
                for (OptionLeg leg : callLegs) {
                    // Reads the id from the leg's ticker option bean, not from leg.getTickerId()
                    // as isSameLegs and refreshLegByTickerId do.
                    if (leg != null && leg.getTickerOptionBean() != null
                            && !tickerIdList.contains(leg.getTickerOptionBean().getTickerId())) {
                        tickerIdList.add(leg.getTickerOptionBean().getTickerId());
                    }
                }
            }
            // 预加载收集处理Put
            if (!CollectionUtils.isEmpty(putLegs)) {
                for (OptionLeg leg : putLegs) {
                    if (leg != null && leg.getTickerOptionBean() != null
                            && !tickerIdList.contains(leg.getTickerOptionBean().getTickerId())) {
                        tickerIdList.add(leg.getTickerOptionBean().getTickerId());
                    }
                }
            }

        }
        return tickerIdList;
    }

    @Nullable
    private OptionPairViewModel getPairViewModelAt(int itemPosition) {
        // Turns a flat adapter position into a group index and child index. Header, footer and
        // other non-child positions map to -1 and give null.
        int expandPosition = getGroupPosition(itemPosition);
        int childPosition = getChildPosition(itemPosition);
        if (expandPosition == -1 || childPosition == -1) {
            return null;
        }
        return getPairViewModel(expandPosition, childPosition);
    }

    @Nullable
    protected OptionPairViewModel getPairViewModel(int expandPosition, int childPosition) {
        if (expandPosition >= getGroupCount() || expandPosition < 0) {
            return null;
        }
        OptionExpireGroupViewModel expireGroupViewModel = (OptionExpireGroupViewModel) getGroup(expandPosition);
        if (childPosition >= expireGroupViewModel.mOptionPairViewModelList.size() || childPosition < 0) {
            return null;
        }
        return expireGroupViewModel.mOptionPairViewModelList.get(childPosition);
    }

    // 更新按钮的状态
    protected void bindOptionButtons(CommonViewHolder holder, OptionLegViewModel model) {
        if(!model.isValidParams()) {
            holder.setVisibility(R.id.tv_positions, View.GONE);
            holder.setVisibility(R.id.tv_buy, View.GONE);
            holder.setVisibility(R.id.tv_sell, View.GONE);
            return;
        }
        holder.setTextColor(R.id.tv_positions, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401));
        holder.setBackground(R.id.tv_positions, DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.nc401, 0.16f), new float[]{2f}));
        holder.setTextColor(R.id.tv_buy, ColorUtils.getChangeColor(context, 1));
        holder.setBackground(R.id.tv_buy, DrawableUtils.createRoundDrawable(ThemeUtils.applyAlphaRatio(0.16f, ColorUtils.getChangeColor(context, 1)), new float[]{2f}));
        holder.setTextColor(R.id.tv_sell, ColorUtils.getChangeColor(context, -1));
        holder.setBackground(R.id.tv_sell, DrawableUtils.createRoundDrawable(ThemeUtils.applyAlphaRatio(0.16f, ColorUtils.getChangeColor(context, -1)), new float[]{2f}));
        // Both summaries start empty, so a side that is not looked up, or that has no legs, counts
        // as having nothing.
        OptionSelectionHelper.SelectionSummary callSelectionStatus = new OptionSelectionHelper.SelectionSummary();
        OptionSelectionHelper.SelectionSummary putSelectionStatus = new OptionSelectionHelper.SelectionSummary();
        // A single-leg strategy is matched by the first leg's ticker id; any other strategy is
        // matched by its base strategy name together with the full leg list. An empty base name
        // leaves the summary empty.
        if (OptionStrategyManager.isSingleLeg(model.getStrategy())) {
            if ("call".equalsIgnoreCase(optionType) || "all".equalsIgnoreCase(optionType)) {
                List<OptionLeg> callLegs = model.getTickerStrategyGroupBean().getCall();
                if (!CollectionUtils.isEmpty(callLegs)) {
                    callSelectionStatus = selectionHelper.getSummaryByTickerId(callLegs.get(0).getTickerId());
                }
            }
            if ("put".equalsIgnoreCase(optionType) || "all".equalsIgnoreCase(optionType)) {
                List<OptionLeg> putLegs = model.getTickerStrategyGroupBean().getPut();
                if (!CollectionUtils.isEmpty(putLegs)) {
                    putSelectionStatus = selectionHelper.getSummaryByTickerId(putLegs.get(0).getTickerId());
                }
            }
        } else {
            String legStrategy = OptionStrategyManager.getBaseStrategyName(model.getStrategy());
            if ("call".equalsIgnoreCase(optionType) || "all".equalsIgnoreCase(optionType)) {
                List<OptionLeg> callLegs = model.getTickerStrategyGroupBean().getCall();
                if (!CollectionUtils.isEmpty(callLegs) && !CollectionUtils.isEmpty(legStrategy)) {
                    callSelectionStatus = selectionHelper.getSummaryByStrategy(legStrategy, callLegs);
                }
            }
            if ("put".equalsIgnoreCase(optionType) || "all".equalsIgnoreCase(optionType)) {
                List<OptionLeg> putLegs = model.getTickerStrategyGroupBean().getPut();
                if (!CollectionUtils.isEmpty(putLegs) && !CollectionUtils.isEmpty(legStrategy)) {
                    putSelectionStatus = selectionHelper.getSummaryByStrategy(legStrategy, putLegs);
                }
            }
        }
        // 按期权方向控制按钮显示
        if ("all".equalsIgnoreCase(optionType)) {
            if (callSelectionStatus.isEmpty() && putSelectionStatus.isEmpty()) {
                holder.setVisibility(R.id.ll_order_and_position_layout, View.GONE);
            } else {
                holder.setVisibility(R.id.ll_order_and_position_layout, View.VISIBLE);
                if (callSelectionStatus.hasNoPosition() && putSelectionStatus.hasNoPosition()) {
                    holder.setVisibility(R.id.tv_positions, View.GONE);
                } else {
                    holder.setTextResource(R.id.tv_positions, R.string.GGXQ_Option_List_1146);
                    holder.setVisibility(R.id.tv_positions, View.VISIBLE);
                }
                if (callSelectionStatus.hasNoBuy() && putSelectionStatus.hasNoBuy()) {
                    holder.setVisibility(R.id.tv_buy, View.GONE);
                } else {
                    holder.setTextResource(R.id.tv_buy, R.string.GGXQ_Option_List_1147);
                    holder.setVisibility(R.id.tv_buy, View.VISIBLE);
                }
                if (callSelectionStatus.hasNoSell() && putSelectionStatus.hasNoSell()) {
                    holder.setVisibility(R.id.tv_sell, View.GONE);
                } else {
                    holder.setTextResource(R.id.tv_sell, R.string.GGXQ_Option_List_1148);
                    holder.setVisibility(R.id.tv_sell, View.VISIBLE);
                }
            }
        } else if ("call".equalsIgnoreCase(optionType)) {
            if (callSelectionStatus.isEmpty()) {
                holder.setVisibility(R.id.ll_order_and_position_layout, View.GONE);
            } else {
                holder.setVisibility(R.id.ll_order_and_position_layout, View.VISIBLE);
                if (callSelectionStatus.hasNoPosition()) {
                    holder.setVisibility(R.id.tv_positions, View.GONE);
                } else {
                    holder.setTextResource(R.id.tv_positions, R.string.GGXQ_Option_List_1146);
                    holder.setVisibility(R.id.tv_positions, View.VISIBLE);
                }
                if (callSelectionStatus.hasNoBuy()) {
                    holder.setVisibility(R.id.tv_buy, View.GONE);
                } else {
                    holder.setTextResource(R.id.tv_buy, R.string.GGXQ_Option_List_1147);
                    holder.setVisibility(R.id.tv_buy, View.VISIBLE);
                }
                if (callSelectionStatus.hasNoSell()) {
                    holder.setVisibility(R.id.tv_sell, View.GONE);
                } else {
                    holder.setTextResource(R.id.tv_sell, R.string.GGXQ_Option_List_1148);
                    holder.setVisibility(R.id.tv_sell, View.VISIBLE);
                }
            }
        } else if ("put".equalsIgnoreCase(optionType)) {
            if (putSelectionStatus.isEmpty()) {
                holder.setVisibility(R.id.ll_order_and_position_layout, View.GONE);
            } else {
                holder.setVisibility(R.id.ll_order_and_position_layout, View.VISIBLE);
                if (putSelectionStatus.hasNoPosition()) {
                    holder.setVisibility(R.id.tv_positions, View.GONE);
                } else {
                    holder.setTextResource(R.id.tv_positions, R.string.GGXQ_Option_List_1146);
                    holder.setVisibility(R.id.tv_positions, View.VISIBLE);
                }
                if (putSelectionStatus.hasNoBuy()) {
                    holder.setVisibility(R.id.tv_buy, View.GONE);
                } else {
                    holder.setTextResource(R.id.tv_buy, R.string.GGXQ_Option_List_1147);
                    holder.setVisibility(R.id.tv_buy, View.VISIBLE);
                }
                if (putSelectionStatus.hasNoSell()) {
                    holder.setVisibility(R.id.tv_sell, View.GONE);
                } else {
                    holder.setTextResource(R.id.tv_sell, R.string.GGXQ_Option_List_1148);
                    holder.setVisibility(R.id.tv_sell, View.VISIBLE);
                }
            }
        }
    }

    /**
     * The learn link shows only in portrait, in the global or HK region, and when the option-guide
     * A/B flag is on; otherwise the view is hidden and left without text.
     */
    private void bindLearnEntry(RecyclerView.ViewHolder holder) {
        TextView tvEnterLearn = holder.itemView.findViewById(R.id.tvEnterLearn);
        if (OrientationKt.isLandscape() || !(BaseApplication.instance.isGlobalRegion() || BaseApplication.instance.isHkRegion()) || !ABTestManager.getInstance().isOptionGuideEnabled()) {
            tvEnterLearn.setVisibility(View.GONE);
            return;
        }
        // LinkMovementMethod lets the clickable span receive taps, and a transparent highlight
        // stops a coloured box from showing while it is pressed.
        tvEnterLearn.setMovementMethod(LinkMovementMethod.getInstance());
        tvEnterLearn.setHighlightColor(Color.TRANSPARENT);
        // The tappable text from App_Updates_OptionGuide_0015 is appended after the lead-in string
        // and a space, and gets the spans from buildLearnSpans.
        tvEnterLearn.setText(SpannableStringKt.appendSpans(new SpannableStringBuilder(context.getString(R.string.App_Updates_OptionGuide_0014))
                        .append(" "),
                ResourceKt.getFormattedString(R.string.App_Updates_OptionGuide_0015, new Object[0]),
                builder -> buildLearnSpans(builder)));
    }

    /**
     * Builds a new span list on every call, since one span instance should not be attached to two
     * texts: a clickable span in theme colour fz011 and a drawable suffix.
     */
    private List<CharacterStyle> buildLearnSpans(SpannableStringBuilder builder) {
        List<CharacterStyle> spans = new ArrayList<>();
        spans.add(new ColorClickableSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fz011), false, this::onLearnClicked));
        spans.add(new DrawableSuffixSpan());
        return spans;
    }

    /**
     * Kotlin-typed click callback for the learn span; it opens the dialog and returns null.
     */
    private Unit onLearnClicked(View view) {
        showLearnDialog();
        return null;
    }

    /**
     * The dialog needs a FragmentManager, so it is only shown when the adapter's context is a
     * FragmentActivity; otherwise the tap does nothing.
     */
    private void showLearnDialog() {
        if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            OptionChainLearnDialog dialog = new OptionChainLearnDialog();
            dialog.show(fragmentManager);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
        // Footer row created because the constructor sets showFooter.
        return CommonViewHolder.create(context, R.layout.item_option_footer_layout, parent);
    }

    @Override
    protected void bindFooterViewHolder(RecyclerView.ViewHolder holder) {
        // Binds the learn entry first, then the Greeks hint on the same footer holder.
        bindLearnEntry(holder);
        TalvidorTextView tvGreeksHint = holder.itemView.findViewById(R.id.tvGreeksHint);
        SpannableStringBuilder result;
        // Users subscribed to OPRA get the Options_Greeks_Update_1001 lead-in; everyone else,
        // including when the subscription service is missing, gets Options_Greeks_Update_1003.
        if(subscriptionService != null && subscriptionService.isUserSubscribed("OPRA")) {
            result = new SpannableStringBuilder(context.getResources()
                    .getString(R.string.Options_Greeks_Update_1001)+" ");
        } else {
            result = new SpannableStringBuilder(context.getResources()
                    .getString(R.string.Options_Greeks_Update_1003)+" ");
        }

        // The help link text is appended to result itself, so result already holds the styled link
        // when it is set on the view.
        SpannableStringKt.appendSpans(result, ResourceKt.getFormattedString(R.string.Options_Greeks_Update_1002, new Object[0]),
                builder -> buildGreeksSpans(builder));
        tvGreeksHint.setText(result);
        TextViewKt.enableLinkMovement(tvGreeksHint);
    }

    /**
     * Same span recipe as the learn link, but the click opens the Greeks help page.
     */
    private List<CharacterStyle> buildGreeksSpans(SpannableStringBuilder builder) {
        List<CharacterStyle> spans = new ArrayList<>();
        spans.add(new ColorClickableSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fz011), false, this::onGreeksClicked));
        spans.add(new DrawableSuffixSpan());
        return spans;
    }

    /**
     * Opens the option Greeks FAQ through JumpRouter and returns null.
     */
    private Unit onGreeksClicked(View view) {
        JumpRouter.jump(context, HelpFaqUrl.getOptionGreeksJumpUrl());
        return null;
    }
}

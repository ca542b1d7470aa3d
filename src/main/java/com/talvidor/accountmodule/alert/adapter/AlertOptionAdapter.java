/*
 * Shows option alerts in a two-level RecyclerView list, with a group row for each ticker and a
 * child row for each option alert under it. It also lets the user pick alerts in a select mode.
 * setData fills the group list and bindGroup/bindChild draw rows from it. The selection is kept as
 * a set of option ids, which bindGroup and bindChild read to choose each select icon.
 * setSelectMode, selectAll, toggleGroup and toggleOption change that set. Only selectAll redraws
 * rows itself; otherwise rows are redrawn by notifyDataSetChanged when the slide animations from
 * showSelectIcons or hideSelectIcons end or are cancelled.
 */
package com.talvidor.accountmodule.alert.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.accountmodule.R;
import com.talvidor.commonmodule.abtest.quotes.QuotesFeatures;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.views.expandable.GroupedRecyclerAdapter;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.service.services.alert2.OptionAlert;
import com.talvidor.core.framework.service.services.alert2.TickerOptionAlerts;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.icon.TickerIconLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlertOptionAdapter extends GroupedRecyclerAdapter implements Animator.AnimatorListener {
    /**
     * Optional; every click handler checks it for null, so with no listener set clicks do nothing
     * and long clicks return false.
     */
    private OptionClickListener listener;
    private final Context context;
    /**
     * Used only to reach the rows currently attached when the select icons are animated.
     */
    private final RecyclerView recyclerView;
    
    private boolean selectMode;
    /**
     * Holds option ids rather than positions, so a selection is still found by id after the rows
     * are rebound.
     */
    private final Set<String> selectedIds = new HashSet<>();
    
    /**
     * Replaced only by copying in setData; the list object itself is never swapped.
     */
    private List<TickerOptionAlerts> groups = new ArrayList<>();

    @Override
    protected void onBindGroupViewHolder(RecyclerView.ViewHolder viewHolder, int groupPosition) {
        bindGroup((OptionViewHolder) viewHolder, groupPosition);
    }

    @Override
    protected void onBindChildViewHolder(RecyclerView.ViewHolder viewHolder, int groupPosition, int childPosition) {
        bindChild((OptionViewHolder) viewHolder, groupPosition, childPosition);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int i) {
        return createChildHolder(viewGroup, i);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup viewGroup, int i) {
        return createGroupHolder(viewGroup, i);
    }

    public interface OptionClickListener {
        void onItemClick(View view, int groupPos);
        void onChildItemClick(View view, int groupPos, int childPos);
        void onItemLongClick(View view, int groupPos);
        void onChildItemLongClick(View view, int groupPos, int childPos);
    }

    public AlertOptionAdapter(Context context,RecyclerView recyclerView) {
        super();
        this.context = context;
        this.recyclerView = recyclerView;
    }
    
    public void setListener(OptionClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    protected int getChildCount(int groupPosition) {
        // Counts every option alert of the group, and expects getOptionAlertList to return a list
        // and not null.
        return groups.get(groupPosition).getOptionAlertList().size();
    }

    // all groups share one view type
    @Override
    protected int getGroupViewType(int groupPosition) {
        return 188;
    }

    // all children share one view type
    @Override
    protected int getChildViewType(int groupPosition, int childPosition) {
        return 199;
    }

    protected OptionViewHolder createGroupHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_alert_item_option, parent, false);
        return new OptionViewHolder(view);
    }

    protected void bindGroup(OptionViewHolder holder, int position) {
        // Rows are drawn from the adapter's own list, so the data must be changed through setData
        // for positions to stay in step.
        TickerOptionAlerts group = groups.get(position);
        if (group == null) {
            return;
        }
        
        setTextOrDash(holder.stockName, TextUtils.isEmpty(group.getTickerSymbol()) ? "--" : group.getTickerSymbol());
        setTextOrDash(holder.exchange, TextUtils.isEmpty(group.getTickerName())? "--" : group.getTickerName());

        // load icon
        Drawable placeholder = TickerIconLoader.loadIconWithSize(
            context, group.getTickerId(), group.getTickerName(),
            context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.td04));
        
        // The drawable from TickerIconLoader is used both while the remote icon loads and if
        // loading fails.
        ImageLoader.withContext(context)
            .load(TickerIconLoader.getIconUrl(group.getTickerId()))
            .placeholder(placeholder)
            .error(placeholder)
            .into(holder.tickerIcon);
        // set expand indicator state
        holder.detailIcon.setRotation(isGroupExpanded(position) ? 270.0F : 90.0F);

        // The group's number of option alerts is passed as a string into the format resource.
        String contentText = String.format(context.getString(R.string.Alert_Mine_Dtl_1001), "" + group.getOptionAlertList().size());
        setTextOrDash(holder.content, contentText);

        if (selectMode) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.detailIcon.setVisibility(View.GONE);
            
            // A group shows as selected only when every one of its options is in selectedIds;
            // isGroupAllSelected also returns false outside select mode.
            if (isGroupAllSelected(group)) {
                holder.selectIcon.setText(com.talvidor.core.R.string.icon_cellxuanzhongda_24);
                holder.selectIcon.setTextColor(ThemeUtils.resolveThemeColor(this.context, com.talvidor.resource.R.attr.cg006));
            } else {
                holder.selectIcon.setText(com.talvidor.core.R.string.icon_cellxuanze_24);
                holder.selectIcon.setTextColor(ThemeUtils.resolveThemeColor(this.context, com.talvidor.resource.R.attr.zx003));
            }

            // With logos on, the icon is the leftmost view and gets the margin; without logos the
            // name and content get it.
            if(QuotesFeatures.getInstance().isLogoEnabled()) {
                setLeftMargin(holder.tickerIcon, com.talvidor.resource.R.dimen.dd40);
            } else {
            setLeftMargin(holder.stockName, com.talvidor.resource.R.dimen.dd40);
            setLeftMargin(holder.content, com.talvidor.resource.R.dimen.dd40);}
        } else {
            holder.selectIcon.setVisibility(View.GONE);
            holder.detailIcon.setVisibility(View.VISIBLE);
            if(QuotesFeatures.getInstance().isLogoEnabled()) {
                setLeftMargin(holder.tickerIcon, com.talvidor.resource.R.dimen.dd12);
            } else {
                setLeftMargin(holder.stockName, com.talvidor.resource.R.dimen.dd12);
                setLeftMargin(holder.content, com.talvidor.resource.R.dimen.dd12);}
        }

        // Limit name and exchange width
        limitContentWidth(holder.stockName, holder.exchange);

        // Reset animation state
        holder.animHelper.resetTranslation();
        
        // Handle click events
        holder.itemView.setOnClickListener(v -> onGroupClick(position, holder, v));
        holder.itemView.setOnLongClickListener(v -> onGroupLongClick(position, v));
        
        // Handle select icon click
        holder.selectIcon.setOnClickListener(v -> notifyGroupClick(position, v));
    }

    /**
     * Sets the indicator rotation on this holder straight away, using the same 270/90 rule as
     * bindGroup.
     */
    private void onGroupClick(int position, OptionViewHolder holder, View v) {
        toggleGroupExpanded(position);
        holder.detailIcon.setRotation(isGroupExpanded(position) ? 270.0F : 90.0F);
    }

    /**
     * Returning true consumes the long click only when a listener exists to receive it.
     */
    private boolean onGroupLongClick(int position, View v) {
        if (listener != null) {
            listener.onItemLongClick(v, position);
            return true;
        }
        return false;
    }

    private void notifyGroupClick(int position, View v) {
        if (listener != null) {
            listener.onItemClick(v, position);
        }
    }

    /**
     * Returns null when either index is at or past the end of its list.
     */
    public OptionAlert getChild(int groupIndex, int childIndex) {
        if (groupIndex >= groups.size() || childIndex >= groups.get(groupIndex).getOptionAlertList().size()) {
            return null;
        }
        return groups.get(groupIndex).getOptionAlertList().get(childIndex);
    }


    /**
     * Text that StringUtils reports as empty becomes a single space; the "--" fallback is chosen
     * by callers before this is called.
     */
    private void setTextOrDash(TextView tv, String text) {
        tv.setText(StringUtils.isEmpty(text) ? " " : text);
    }

    protected OptionViewHolder createChildHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_alert_item_option_sub, parent, false);
        return new OptionViewHolder(view);
    }

    /**
     * Returns early when the group is null, the position is past the end of its list, or the
     * option is null.
     */
    protected void bindChild(OptionViewHolder holder, int groupPosition, int childPosition) {
        TickerOptionAlerts group = groups.get(groupPosition);
        if (group == null || childPosition >= group.getOptionAlertList().size()) {
            return;
        }

        OptionAlert option = group.getOptionAlertList().get(childPosition);
        if (option == null) {
            return;
        }

        // Set stock name
        setTextOrDash(holder.stockName, TextUtils.isEmpty(option.getTickerName()) ? "--" : option.getTickerName());
        setLeftMargin(holder.divider, com.talvidor.resource.R.dimen.dd50);
        setLeftMargin(holder.selectIcon, com.talvidor.resource.R.dimen.dd46);
        // pad single-digit counts so the layout stays aligned
        String alertCount = String.valueOf(option.getAlertCount());
        if (alertCount.length() == 1) {
            alertCount += "  ";
        }
        String format = String.format(context.getString(R.string.Alert_Mine_Dtl_1002), alertCount);
        SpannableString ss = new SpannableString(format);
        int color = ThemeUtils.resolveThemeColor(this.context, com.talvidor.resource.R.attr.cg006);
        // Colours the first alertCount.length() characters of the formatted text; these are the
        // count only when the format resource starts with it.
        ss.setSpan(new ForegroundColorSpan(color), 0, alertCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.count.setText(ss);
        // Set content text
        if(!StringUtils.isEmpty(option.getDisplayTitle()) || !StringUtils.isEmpty(option.getDisplayValue())) {
            String title = option.getDisplayTitle() == null ? "" : option.getDisplayTitle();
            SpannableString ss2= new SpannableString(title + option.getDisplayValue());
            color = ThemeUtils.resolveThemeColor(this.context, com.talvidor.resource.R.attr.zx002);
            ss2.setSpan(new ForegroundColorSpan(color), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.content.setText(ss2);
        } else {
            holder.content.setText("--");
        }

        // Set select icon state
        if (selectMode) {
            setLeftMargin(holder.stockName, com.talvidor.resource.R.dimen.dd40);
            holder.detailIcon.setVisibility(View.GONE);
            holder.selectIcon.setVisibility(View.VISIBLE);
            if (isOptionSelected(option)) {
                holder.selectIcon.setText(com.talvidor.core.R.string.icon_cellxuanzhongda_24);
                holder.selectIcon.setTextColor(ThemeUtils.resolveThemeColor(this.context, com.talvidor.resource.R.attr.cg006));
            } else {
                holder.selectIcon.setText(com.talvidor.core.R.string.icon_cellxuanze_24);
                holder.selectIcon.setTextColor(ThemeUtils.resolveThemeColor(this.context, com.talvidor.resource.R.attr.zx003));
            }
        } else {
            setLeftMargin(holder.stockName, com.talvidor.resource.R.dimen.dd12);
            holder.detailIcon.setVisibility(View.VISIBLE);
            holder.selectIcon.setVisibility(View.GONE);
        }

        // Reset animation state
        holder.animHelper.resetTranslation();

        // Handle click events
        holder.itemView.setOnLongClickListener(v -> onChildLongClick(groupPosition, childPosition, v));
        holder.itemView.setOnClickListener(v -> onChildClick(groupPosition, childPosition, v));
    }

    private boolean onChildLongClick(int groupPos, int childPos, View v) {
        if (listener != null) {
            listener.onChildItemLongClick(v, groupPos, childPos);
            return true;
        }
        return false;
    }

    private void onChildClick(int groupPos, int childPos, View v) {
        if (listener != null) {
            listener.onChildItemClick(v, groupPos, childPos);
        }
    }

    /**
     * Only layouts with margin params are changed; the dimension is converted to whole pixels by
     * getDimensionPixelOffset.
     */
    private void setLeftMargin(View view, int resId) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).leftMargin = context.getResources().getDimensionPixelOffset(resId);
        }
    }

    /**
     * Example: on a 1080 px screen at density 3 with logos on, with an exchange text 120 px wide,
     * the name gets 1080 − 144 − 174 − 120 = 642 px.
     */
    private void limitContentWidth(TextView stockName, TextView exchange) {
        int dWidth = ScreenUtils.getScreenWidth(context);
        int ms = (int) ((QuotesFeatures.getInstance().isLogoEnabled() ? dWidth - DensityUtils.dpToPx(48.0F) : dWidth)
                - DensityUtils.dpToPx(58.0F) - exchange.getPaint().measureText(exchange.getText().toString()));
        stockName.setMaxWidth(ms);
    }

    /**
     * Group and child rows both use this holder, each with its own layout.
     */
    static class OptionViewHolder extends RecyclerView.ViewHolder {
        TalvidorTextView stockName;
        TextView exchange;
        TextView content;
        TextView count;
        IconFontTextView
            selectIcon, detailIcon;
        View divider;
        ImageView tickerIcon;
        SlideAnimator animHelper;

        OptionViewHolder(View itemView) {
            super(itemView);
            stockName = itemView.findViewById(R.id.alertStockName);
            exchange = itemView.findViewById(R.id.alertStockExchange);
            content = itemView.findViewById(R.id.alertContent);
            count = itemView.findViewById(R.id.alertCount);
            selectIcon = itemView.findViewById(R.id.alertSelectStateIcon);
            detailIcon = itemView.findViewById(R.id.alertDetailIcon);
            divider = itemView.findViewById(R.id.div);
            tickerIcon = itemView.findViewById(R.id.tickerIcon);
            // SlideAnimator is built from the dd28 dimension in pixels, the row itself, its
            // divider and its select icon.
            animHelper = new SlideAnimator(itemView.getResources().getDimension(com.talvidor.resource.R.dimen.dd28),
                    (ViewGroup) itemView, divider, selectIcon);
            // The ticker icon is made visible only when logos are enabled; otherwise it keeps the
            // visibility the layout gives it.
            if (QuotesFeatures.getInstance().isLogoEnabled()) {
                tickerIcon.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Returns the adapter's own set and not a copy, so changes made by the caller change the
     * selection.
     */
    public Set<String> getSelectedIds() {
        return selectedIds;
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    /**
     * Turning select mode off clears the selection, while turning it on keeps any ids already
     * there. No rows are redrawn here.
     */
    public void setSelectMode(boolean mode) {
        this.selectMode = mode;
        if (!mode) {
            selectedIds.clear();
        }
    }

    /**
     * Outside select mode no option counts as selected, even if its id is still in the set.
     */
    private boolean isOptionSelected(OptionAlert option) {
        return selectMode && selectedIds.contains(option.getOptionId());
    }

    /**
     * Only rows attached to the RecyclerView are animated. Their select icons are hidden at once
     * and all exit animators run together for 200 ms. When the set ends or is cancelled, this
     * adapter's listener methods rebind every row.
     */
    public void hideSelectIcons() {
        int childCount = recyclerView.getChildCount();
        AnimatorSet animatorSet = new AnimatorSet();
        
        for (int i = 0; i < childCount; i++) {
            View view = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
            if (holder instanceof OptionViewHolder) {
                OptionViewHolder holder1 = (OptionViewHolder) holder;
                holder1.selectIcon.setVisibility(View.GONE);
                animatorSet.playTogether(holder1.animHelper.getExitAnimator());
            }
        }
        
        animatorSet.setDuration(200);
        animatorSet.addListener(this);
        animatorSet.start();
    }


    /**
     * Same flow as hideSelectIcons, but with the enter animators. This method does not change the
     * icons' visibility itself; the rebind after the animation sets it from selectMode.
     */
    public void showSelectIcons() {
        int childCount = recyclerView.getChildCount();
        AnimatorSet animatorSet = new AnimatorSet();
        
        for (int i = 0; i < childCount; i++) {
            View view = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
            if (holder instanceof OptionViewHolder) {
                OptionViewHolder holder1 = (OptionViewHolder) holder;
                animatorSet.playTogether(holder1.animHelper.getEnterAnimator());
            }
        }
        
        animatorSet.setDuration(200);
        animatorSet.addListener(this);
        animatorSet.start();
    }

    /**
     * Copies the given items into the adapter's list, so later changes to the caller's list do not
     * show. A null argument makes addAll throw.
     */
    public void setData(List<TickerOptionAlerts> newData) {
        groups.clear();
        groups.addAll(newData);
        notifyDataSetChanged();
    }
    
    /**
     * Adds the id of every option in every group, and duplicate ids collapse in the set. Passing
     * false empties the set. Either way all rows are redrawn.
     */
    public void selectAll(boolean select) {
        if (select) {
            for (int i = 0; i < groups.size(); i++) {
                for (int j = 0; j < groups.get(i).getOptionAlertList().size(); j++) {
                    selectedIds.add(groups.get(i).getOptionAlertList().get(j).getOptionId());
                }
            }
        } else {
            selectedIds.clear();
        }
        notifyDataSetChanged();
    }


    /**
     * Does nothing for indices past the end. The caller must refresh the rows to show the new
     * state.
     */
    public void toggleOption(int groupPos, int childPos) {
        if (groupPos >= groups.size() || childPos >= groups.get(groupPos).getOptionAlertList().size()) {
            return;
        }
        String optionId = groups.get(groupPos).getOptionAlertList().get(childPos).getOptionId();
        if (selectedIds.contains(optionId)) {
            selectedIds.remove(optionId);
        } else {
            selectedIds.add(optionId);
        }
    }

    /**
     * A group with no options counts as fully selected in select mode, because the loop has
     * nothing to reject.
     */
    private boolean isGroupAllSelected(TickerOptionAlerts group) {
        if (!selectMode) return false;
        
        for (OptionAlert option : group.getOptionAlertList()) {
            if (!selectedIds.contains(option.getOptionId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Selects all of the group's options unless all are already selected, in which case it
     * deselects them all. Example: 2 of 3 selected means all 3 get added. No rows are redrawn
     * here.
     */
    public void toggleGroup(int position) {
        if (position >= groups.size()) {
            return;
        }
        boolean select = !isGroupAllSelected(groups.get(position));
        for (int i = 0; i < groups.get(position).getOptionAlertList().size(); i++) {
            String optionId = groups.get(position).getOptionAlertList().get(i).getOptionId();
            if (select) {
                selectedIds.add(optionId);
            } else {
                selectedIds.remove(optionId);
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        notifyDataSetChanged();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {
        notifyDataSetChanged();
    }
}

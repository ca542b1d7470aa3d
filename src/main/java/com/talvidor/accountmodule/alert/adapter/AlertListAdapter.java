/*
 * Shows a list of ticker alerts in a RecyclerView and lets the user switch into a multi-select
 * mode to pick alerts by ticker id. setItems replaces the backing list and rebinds every row;
 * bindItem fills each row from the TickerAlert at that position and lays it out for the current
 * mode. The selection set and the mode flag are shared by binding, the selection calls and the
 * click handlers. The select icons slide in and out with animators built from the rows currently
 * on screen, and a full rebind runs when those animators end or are cancelled, so off-screen and
 * recycled rows pick up the new state on their next bind.
 */
package com.talvidor.accountmodule.alert.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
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
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.service.services.alert2.TickerAlert;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.icon.TickerIconLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlertListAdapter extends RecyclerView.Adapter implements Animator.AnimatorListener {
    private OnItemClickListener adapterListener;
    private boolean selectMode;

    /**
     * Selection is keyed by ticker id, so alerts that share a ticker id are selected together;
     * setItems does not clear it.
     */
    private final Set<String> selectedTickers = new HashSet<>();

    private final List<TickerAlert> items = new ArrayList<>();
    /**
     * Captured on attach; the two animate methods read it, so they can only run once the adapter
     * is attached to a RecyclerView.
     */
    private RecyclerView recyclerView;

    /**
     * The given list is copied into the adapter's own list, so later changes to the caller's list
     * are not seen until setItems is called again.
     */
    public void setItems(List<TickerAlert> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        AlertViewHolder alertHolder = (AlertViewHolder) holder;
        bindItem(alertHolder, position);
    }

    public AlertViewHolder createItemHolder(final ViewGroup parent, final int viewType) {
        return new AlertViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false));
    }

    protected int getItemLayoutId() {
        return R.layout.view_alert_item;
    }

    public void bindItem(final AlertViewHolder holder, final int position) {
        TickerAlert item = getItem(position);
        // getItem returns null for a position at or past the end of the list, so a stale position
        // leaves the row as it was.
        if (item == null) return;
        setTextOrSpace(holder.nameView, TextUtils.isEmpty(item.getSymbol()) ? "" : item.getSymbol());
        setTextOrSpace(holder.exchangeView, TextUtils.isEmpty(item.getName()) ? "" : item.getName());
        // The same pixel size is used for the locally generated placeholder icon, which doubles as
        // the error image while the remote icon loads.
        int dimension = holder.itemView.getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.td04);
        Drawable defaultIcon = TickerIconLoader.loadIconWithSize(holder.itemView.getContext(), item.getTickerId(), item.getName(), dimension);
        ImageLoader.withContext(holder.itemView.getContext()).load(TickerIconLoader.getIconUrl(item.getTickerId())).placeholder(defaultIcon).error(defaultIcon).into(holder.tickerIcon);

        // A single-digit count is padded with one space so it takes two characters like a
        // two-digit count; for example 7 becomes "7 " and 12 stays "12".
        String countStr = String.valueOf(item.getAlertCount());
        if (countStr.length() == 1)
            countStr += " ";
        String alertNotice = String.format(holder.itemView.getContext().getString(R.string.Alert_Mine_Dtl_1002), countStr);
        SpannableString spannableString = new SpannableString(alertNotice);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ThemeUtils.resolveThemeColor(holder.itemView.getContext(), com.talvidor.resource.R.attr.cg006));
        // The color span covers the first countStr.length() characters of the formatted text, so
        // it marks the count only when the resource text begins with its placeholder.
        spannableString.setSpan(colorSpan, 0, countStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.countView.setText(spannableString);
        // "--" is shown only when both title and value are empty; otherwise the title part alone
        // gets the title color and the value follows it uncolored.
        if (StringUtils.isEmpty(item.getDisplayTitle()) && StringUtils.isEmpty(item.getDisplayValue())) {
            holder.contentView.setText("--");
        } else {
            String title = item.getDisplayTitle() == null ? "" : item.getDisplayTitle();
            SpannableString titleSpannable = new SpannableString(title + item.getDisplayValue());
            ForegroundColorSpan titleSpan = new ForegroundColorSpan(ThemeUtils.resolveThemeColor(holder.itemView.getContext(), com.talvidor.resource.R.attr.zx002));
            titleSpannable.setSpan(titleSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.contentView.setText(titleSpannable);
        }
        // Every branch sets both the visibility and the left margin, because recycled holders keep
        // whatever the previous bind left on them.
        if (selectMode) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.detailIcon.setVisibility(View.GONE);
            if (isSelected(getItem(position))) {
                holder.selectIcon.setText(com.talvidor.core.R.string.icon_cellxuanzhongda_24);
                holder.selectIcon.setTextColor(ThemeUtils.resolveThemeColor(holder.itemView.getContext(), com.talvidor.resource.R.attr.cg006));

            } else {
                holder.selectIcon.setText(com.talvidor.core.R.string.icon_cellxuanze_24);
                holder.selectIcon.setTextColor(ThemeUtils.resolveThemeColor(holder.itemView.getContext(), com.talvidor.resource.R.attr.zx003));
            }
            // 调整选中状态下的左边距
            if (QuotesFeatures.getInstance().isLogoEnabled()) {
                setLeftMargin(holder.tickerIcon, com.talvidor.resource.R.dimen.dd40);
            } else {
                setLeftMargin(holder.nameView, com.talvidor.resource.R.dimen.dd40);
                setLeftMargin(holder.contentView, com.talvidor.resource.R.dimen.dd40);
            }

        } else {
            holder.selectIcon.setVisibility(View.GONE);
            holder.detailIcon.setVisibility(View.VISIBLE);
            // 调整普通状态下的左边距
            if (QuotesFeatures.getInstance().isLogoEnabled()) {
                setLeftMargin(holder.tickerIcon, com.talvidor.resource.R.dimen.dd12);
            } else {
                setLeftMargin(holder.nameView, com.talvidor.resource.R.dimen.dd12);
                setLeftMargin(holder.contentView, com.talvidor.resource.R.dimen.dd12);
            }
        }
        // Run after the exchange text is set, because the symbol's maximum width is derived from
        // the measured width of that text.
        adjustTitleWidth(holder.nameView, holder.exchangeView);
        // Reset on every bind so a row reused after a slide animation does not keep the offset
        // that animation left.
        holder.selectAnimHelper.resetTranslation();
    }


    /**
     * Caps the symbol so it and the exchange name fit on one line. Example at 1080 px wide and
     * density 3 with logos on and a name measuring 200 px: 1080 - 144 - 174 - 200 = 562 px
     * maximum.
     */
    private void adjustTitleWidth(TextView symbolView, TextView nameView) {
        int screenWidth = ScreenUtils.getScreenWidth(symbolView.getContext());
        // 标题的宽度为屏幕的宽度减去名称的宽度，还需要减掉58dp（显示图标时再减48dp）
        symbolView.setMaxWidth(
                (int) ((QuotesFeatures.getInstance().isLogoEnabled() ? screenWidth - DensityUtils.dpToPx(48f) : screenWidth)
                        - DensityUtils.dpToPx(58f) - nameView.getPaint().measureText(nameView.getText().toString()))
        );
    }

    /**
     * Only views whose layout params support margins are changed; any other view is left as is.
     */
    private void setLeftMargin(View view, int dimenId) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
            params.leftMargin = view.getResources().getDimensionPixelOffset(dimenId);
        }
    }

    /**
     * 文字为空时显示一个空格
     */
    private void setTextOrSpace(TextView textView, String str) {
        // StringUtils.isEmpty decides here, so text it treats as empty becomes a single space,
        // which keeps the line from collapsing.
        if (StringUtils.isEmpty(str)) {
            textView.setText(" ");
        } else {
            textView.setText(str);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.adapterListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Only the upper bound is checked; a position at or past the end yields null.
     */
    public TickerAlert getItem(int position) {
        if (position >= items.size())
            return null;
        return items.get(position);
    }

    /**
     * 点击多选选中
     *
     * @param position 点击的位置
     */
    public void toggleSelection(int position) {
        String id = items.get(position).getTickerId();
        if (!selectedTickers.contains(id)) {
            selectedTickers.add(id);
        } else {
            selectedTickers.remove(id);
        }
    }

    /**
     * Selecting adds the ticker id of every current item; deselecting empties the whole set. Both
     * end with a full rebind so every visible icon updates.
     */
    public void selectAll(boolean select) {
        if (select) {
            for (int i = 0; i < items.size(); i++) {
                String id = items.get(i).getTickerId();
                selectedTickers.add(id);
            }
        } else {
            selectedTickers.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own set, not a copy, so changes made through it change the selection.
     */
    public Set<String> getSelectedTickers() {
        return selectedTickers;
    }

    public int getSelectedCount() {
        return selectedTickers.size();
    }

    /**
     * Leaving select mode drops the whole selection; neither case rebinds rows, so the caller must
     * refresh or animate.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (!selectMode) {
            selectedTickers.clear();
        }
    }

    private boolean isSelected(TickerAlert tickerAlert) {
        // Ids stay in the set only while select mode is on, and this check also requires the mode,
        // so rows never show as selected outside it.
        if (selectMode && selectedTickers.contains(tickerAlert.getTickerId())) {
            return true;
        }
        return false;
    }

    /**
     * Only rows attached at call time are animated. Each select icon is hidden at once and every
     * row's exit animator joins one set that runs for 200 ms; the end or cancel callback then
     * rebinds everything.
     */
    public void animateSelectIconsOut() {
        int childCount = recyclerView.getChildCount();
        AnimatorSet animatorSet = new AnimatorSet();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder childView = recyclerView.getChildViewHolder(child);
            if (childView instanceof AlertViewHolder) {
                AlertViewHolder holder = (AlertViewHolder) childView;
                holder.selectIcon.setVisibility(View.GONE);
                Animator animator = holder.selectAnimHelper.getExitAnimator();
                animatorSet.playTogether(animator);
            }
        }
        animatorSet.setDuration(200);
        animatorSet.addListener(this);
        animatorSet.start();
    }

    /**
     * Same as animateSelectIconsOut, but the select icons are not hidden here; visibility is left
     * to the rebind that follows the animation.
     */
    public void animateSelectIconsIn() {
        int childCount = recyclerView.getChildCount();
        AnimatorSet animatorSet = new AnimatorSet();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder childView = recyclerView.getChildViewHolder(child);
            if (childView instanceof AlertViewHolder) {
                AlertViewHolder holder = (AlertViewHolder) childView;
                Animator animator = holder.selectAnimHelper.getEnterAnimator();
                animatorSet.playTogether(animator);
            }
        }
        animatorSet.setDuration(200);
        animatorSet.addListener(this);
        animatorSet.start();
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Rebinding after the slide lets bindItem restore visibility, margins and translation for
        // the current mode on every row.
        notifyDataSetChanged();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        notifyDataSetChanged();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    /**
     * Holds the row's views and forwards clicks to the adapter's listener with the holder's layout
     * position.
     */
    class AlertViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {

        TextView nameView;
        TextView exchangeView;
        TextView contentView;
        TextView countView;
        ImageView tickerIcon;

        IconFontTextView detailIcon;
        IconFontTextView selectIcon;
        View divider;
        SlideAnimator selectAnimHelper;

        AlertViewHolder(final View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.alertStockName);
            exchangeView = itemView.findViewById(R.id.alertStockExchange);
            contentView = itemView.findViewById(R.id.alertContent);
            countView = itemView.findViewById(R.id.alertCount);
            selectIcon = itemView.findViewById(R.id.alertSelectStateIcon);
            detailIcon = itemView.findViewById(R.id.alertDetailIcon);
            divider = itemView.findViewById(R.id.div);
            tickerIcon = itemView.findViewById(R.id.tickerIcon);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            // The slide helper is given the row, its divider and the select icon, with a dimension
            // resource as the slide distance.
            selectAnimHelper = new SlideAnimator(itemView.getResources().getDimension(com.talvidor.resource.R.dimen.dd28), (ViewGroup) itemView, divider, selectIcon);
            // The ticker icon is made visible only when logos are enabled; otherwise it keeps the
            // visibility set in the layout.
            if (QuotesFeatures.getInstance().isLogoEnabled()) {
                tickerIcon.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            if (adapterListener != null) {
                adapterListener.onItemClick(v, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // The long click is consumed only when a listener is set; with none it returns false
            // and the event goes on to other handlers.
            if (adapterListener != null) {
                adapterListener.onItemLongClick(v, getLayoutPosition());
                return true;
            }
            return false;
        }
    }
}

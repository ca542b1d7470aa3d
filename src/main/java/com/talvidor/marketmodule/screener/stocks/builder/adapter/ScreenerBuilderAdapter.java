/*
 * Shows the screener builder as one flat list in which view type 1 items are category headers and
 * view type 2 items are rule rows. Other types inflate the rule layout and bind nothing. The
 * adapter keeps no selection state of its own: each row's look comes from the item's flags. Clicks
 * on the expand controls, on a rule row, or on its delete icon are passed to the listener, which
 * is expected to change the items and call setItems again.
 */
package com.talvidor.marketmodule.screener.stocks.builder.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.screener.stocks.builder.item.CategoryItem;
import com.talvidor.marketmodule.screener.stocks.builder.item.ScreenerItem;
import com.talvidor.marketmodule.screener.stocks.builder.item.SelectedScreenerItem;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ScreenerBuilderAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    /**
     * Public and changed in place by setItems, so outside code that edits it must notify the
     * adapter itself.
     */
    public List<ScreenerItem> mItems = new ArrayList<>();

    public Context mContext;

    private OnScreenerBuilderListener mListener;

    public ScreenerBuilderAdapter(Context context) {
        mContext = context;
    }

    public void setListener(OnScreenerBuilderListener listener) {
        this.mListener = listener;
    }

    /**
     * Clears and refills the list, then redraws every row.
     */
    public void setItems(List<ScreenerItem> mItems) {
        this.mItems.clear();
        this.mItems.addAll(mItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 for an empty list or a null item, and that falls into the default branches of
        // both create and bind.
        return CollectionUtils.isEmpty(mItems) ? -1 : (mItems.get(position) != null ? mItems.get(position).viewType : -1);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return CommonViewHolder.create((Context) parent.getContext(), R.layout.item_rule_category_layout, parent);
            default:
                // Type 2 and any unknown type share the rule layout.
                return CommonViewHolder.create((Context) parent.getContext(), R.layout.item_stock_screener_type_unselect, parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            case 1:
                CategoryItem category = (CategoryItem) mItems.get(position);

                TextView tvRegionCategoryTitle = holder.findView(R.id.tv_region_category_title);
                tvRegionCategoryTitle.setText(category.mLabel);
                // The first row gets the small dd10 top gap and any later header gets dd30, so
                // categories are spaced apart but the list does not start with a large gap.
                tvRegionCategoryTitle.setPadding(tvRegionCategoryTitle.getPaddingLeft(),
                        position == 0 ? mContext.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10) : mContext.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd30),
                        tvRegionCategoryTitle.getPaddingRight(), tvRegionCategoryTitle.getPaddingBottom());

                final TalvidorTextView tvExpand = holder.findView(R.id.tv_category_expand);
                // The expand text and chevron appear only when the category has more entries, and
                // their labels follow isExpand.
                tvExpand.setVisibility(category.hasMore ? View.VISIBLE : View.GONE);
                tvExpand.setText(category.isExpand ? R.string.GGXQ_Profile_2105_1013 : R.string.GGXQ_Profile_2105_1012);

                final IconFontTextView icExpand = holder.findView(R.id.icon_category_expand);
                icExpand.setVisibility(category.hasMore ? View.VISIBLE : View.GONE);
                icExpand.setText(category.isExpand ? com.talvidor.core.R.string.icon_chevron_up : com.talvidor.core.R.string.icon_chevron_down);

                // The text and the icon send the same category to the same callback, so either one
                // toggles it.
                tvExpand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mListener != null) {
                            mListener.onCategoryExpandClick(category);
                        }
                    }
                });
                icExpand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mListener != null) {
                            mListener.onCategoryExpandClick(category);
                        }
                    }
                });
                break;
            case 2:
                SelectedScreenerItem selectedScreenerItem = (SelectedScreenerItem) mItems.get(position);

                TextView tvScreenerTypeName = holder.findView(R.id.tv_screener_type_name);
                TextView tvScreenerOptionDesc = holder.findView(R.id.tv_screener_option_desc);
                View llLayout = holder.findView(R.id.ll_layout);

                tvScreenerTypeName.setText(selectedScreenerItem.mScreenerName);

                if (!TextUtils.isEmpty(selectedScreenerItem.mSelectedScreenerOptionDesc)) {
                    tvScreenerOptionDesc.setVisibility(View.VISIBLE);
                    tvScreenerOptionDesc.setText(selectedScreenerItem.mSelectedScreenerOptionDesc);
                } else {
                    tvScreenerOptionDesc.setVisibility(View.GONE);
                }

                // A selected rule gets a rounded c609 background with a 12 radius and nc306 text.
                // Its delete icon shows unless the rule is required.
                if (selectedScreenerItem.mIsSelected) {
                    llLayout.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(mContext, com.talvidor.resource.R.attr.c609), 12.0F));
                    tvScreenerTypeName.setTextColor(ThemeUtils.resolveThemeColor(mContext, com.talvidor.resource.R.attr.nc306));
                    tvScreenerOptionDesc.setTextColor(ThemeUtils.resolveThemeColor(mContext, com.talvidor.resource.R.attr.nc306));
                    holder.itemView.setEnabled(true);
                    holder.setVisibility(R.id.icon_delete, selectedScreenerItem.required ? View.GONE : View.VISIBLE);

                    //delete
                    holder.findView(R.id.icon_delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mListener != null) {
                                // The position is read when the click happens, not when the row is
                                // bound, so it stays right if rows have moved since.
                                mListener.onDeleteClick(holder.getAdapterPosition(), selectedScreenerItem);
                            }
                        }
                    });
                } else {
                    // An unselected rule is enabled only when it is selectable, and the text color
                    // uses nc301 or nc312 the same way.
                    if (!selectedScreenerItem.mIsSelectable) {
                        holder.itemView.setEnabled(false);
                    } else {
                        holder.itemView.setEnabled(true);
                    }

                    holder.setVisibility(R.id.icon_delete, View.GONE);
                    llLayout.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(mContext, com.talvidor.resource.R.attr.zx007), new float[]{12.0F}));
                    tvScreenerTypeName.setTextColor(ThemeUtils.resolveThemeColor(mContext, selectedScreenerItem.mIsSelectable ? com.talvidor.resource.R.attr.nc301 : com.talvidor.resource.R.attr.nc312));
                    tvScreenerOptionDesc.setTextColor(ThemeUtils.resolveThemeColor(mContext, selectedScreenerItem.mIsSelectable ? com.talvidor.resource.R.attr.nc301 : com.talvidor.resource.R.attr.nc312));
                }

                //click option
                llLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mListener != null) {
                            // The listener gets every option click, whether the rule is selected
                            // or not.
                            mListener.onOptionClick(holder.getAdapterPosition(), selectedScreenerItem);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(mItems) ? 0 : mItems.size();
    }

    /**
     * Callbacks for the three clicks the adapter passes on: deleting a rule, opening a rule's
     * options, and expanding or collapsing a category.
     */
    public interface OnScreenerBuilderListener {
        void onDeleteClick(int position, SelectedScreenerItem item);
        void onOptionClick(int position, SelectedScreenerItem item);
        void onCategoryExpandClick(CategoryItem item);
    }
}

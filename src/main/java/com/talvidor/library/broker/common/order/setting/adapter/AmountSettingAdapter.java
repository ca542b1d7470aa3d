/*
 * Renders a settings list that mixes several row kinds: a title with an optional edit link, a
 * summary of the default order amount, and tappable option cells. Each entry's viewType picks both
 * its layout and how it is bound. When the RecyclerView uses a GridLayoutManager, title and amount
 * rows span the full width and each option cell takes one column. A tap on any row only reports to
 * the SettingActionListener, and the adapter keeps no selection of its own. The amount summary is
 * read from the OrderSettingConfig singleton at each bind, so callers must refresh that row after
 * changing the config.
 */
package com.talvidor.library.broker.common.order.setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.order.setting.config.OrderSettingConfig;
import com.talvidor.library.trade.R;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:金额相关的配置
 */
public class AmountSettingAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * May be null. Every click handler checks it before calling.
     */
    private SettingActionListener listener;
    private String label;
    /**
     * The adapter's own list, into which the caller's entries are copied. Its order is the
     * on-screen order.
     */
    private List<OptionEntry> items = new ArrayList<>();

    public AmountSettingAdapter(Context context, String label, SettingActionListener listener) {
        this.context = context;
        this.label = label;
        this.listener = listener;
    }

    /**
     * Replaces all entries and redraws the list. A null or empty list clears it. Changes made
     * later to the passed list do not show until this method is called again.
     */
    public void setItems(List<OptionEntry> items) {
        this.items.clear();
        if (!CollectionUtils.isEmpty(items))
            this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The lookup is only installed at attach time. The grid layout manager must therefore be
        // set on the RecyclerView before this adapter is attached.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // title and amount rows take the full width
                    int type = getItemViewType(i);
                    // For example, with a span count of 4, a title row fills all 4 columns, while
                    // four option cells share one row.
                    return type == 1 || type == 4 ? (( GridLayoutManager ) layoutManager).getSpanCount() : 1;
                }
            });
        }
    }

    public CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Types 2 and 3 share the option layout, and so does any unrecognised type.
        if (viewType == 1) {
            return CommonViewHolder.create(context, R.layout.item_ticker_setting_title_layout, parent);
        } else if (viewType == 4) {
            return CommonViewHolder.create(context, R.layout.item_ticker_setting_default_amount_layout, parent);
        } else if (viewType == 3) {
            return CommonViewHolder.create(context, R.layout.item_ticker_setting_option_layout, parent);
        }
        return CommonViewHolder.create(context, R.layout.item_ticker_setting_option_layout, parent);
    }

    public void bindItemView(CommonViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            // The cast relies on every entry of type 1 being a HeaderItem. An entry whose type
            // does not match its class throws ClassCastException.
            final HeaderItem headerItem = (HeaderItem) items.get(position);
            holder.setTextResource(R.id.tv_title, headerItem.getTitleResId());
            holder.setVisibility(R.id.tv_edit, headerItem.isShowEdit ? View.VISIBLE : View.GONE);
            // Click handlers are set on every bind, so a recycled holder does not keep the handler
            // from its previous row.
            holder.findView(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onEditClick();
                }
            });
        } else if (viewType == 4) {
            LinearLayout llAmount = (LinearLayout) holder.findView(R.id.ll_amount_layout);
            llAmount.setBackground(DrawableUtils.createStrokeDrawable(ScreenUtils.dpToPx(context, 0.5f), ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc103),
                    new float[]{context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd01)}));
            // The summary depends on the configured order-number type. A fixed amount goes through
            // the formatter with the fallback string as its default. A quantity ratio is described
            // by the config. Any other type shows the fallback string directly.
            String amountType = OrderSettingConfig.getInstance().getOrderNumberType();
            if ("type_amount".equals(amountType)) {
                String orderAmount = OrderSettingConfig.getInstance().getOrderAmount();
                holder.setText(R.id.tv_amount, NumberUtils.formatOrDefault(orderAmount, context.getString(R.string.JY_Setting_11_1070)));
            } else if ("type_quantity_ratio".equals(amountType)) {
                String valueText = OrderSettingConfig.getInstance().resolveAmountText(context, context.getString(R.string.JY_Setting_11_1070));
                holder.setText(R.id.tv_amount, valueText);
            } else {
                holder.setTextResource(R.id.tv_amount, R.string.JY_Setting_11_1070);
            }
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onAmountClick();
                }
            });
        } else if (viewType == 2) {
            // Type 2 rows report a ChoiceItem through onValueSelected, and type 3 rows report an
            // OptionItem through onOptionSelected. Apart from that, the two bind and style
            // identically.
            final ChoiceItem item = (ChoiceItem) items.get(position);
            holder.setText(R.id.tv_options, item.getShowValue());
            holder.findView(R.id.tv_options).setBackground(DrawableUtils.createStrokeDrawable(ScreenUtils.dpToPx(context, 0.5f), ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc103),
                    new float[]{context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd01)}));
            holder.setTextColor(R.id.tv_options, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401));
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onValueSelected(item);
                }
            });
        } else if (viewType == 3) {
            final OptionItem item = (OptionItem) items.get(position);
            holder.setText(R.id.tv_options, item.getShowValue());
            holder.findView(R.id.tv_options).setBackground(DrawableUtils.createStrokeDrawable(ScreenUtils.dpToPx(context, 0.5f), ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc103),
                    new float[]{context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd01)}));
            holder.setTextColor(R.id.tv_options, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401));
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onOptionSelected(item);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemView((CommonViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the viewType stored on the entry. The span lookup and both the create and bind
        // paths depend on this value, so it must match the entry's class.
        return items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Callbacks for the four tappable row kinds. The adapter changes no state of its own when a
     * row is tapped.
     */
    public interface SettingActionListener {
        public void onEditClick();

        public void onValueSelected(ChoiceItem item);

        public void onOptionSelected(OptionItem item);

        public void onAmountClick();
    }
}

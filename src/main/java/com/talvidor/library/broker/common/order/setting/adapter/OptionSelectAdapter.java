/*
 * Shows a single-choice list of OptionItem cells as TimeInForceView rows and highlights the one
 * whose value equals selectedValue. The selection starts from the quantity ratio stored in
 * OrderSettingConfig. It changes only when a row is tapped or when selectDefaultValue fills an
 * empty selection. While enabled is false no row is highlighted, but the remembered value is kept,
 * and tapping any row turns highlighting back on.
 */
package com.talvidor.library.broker.common.order.setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.library.broker.common.order.setting.config.OrderSettingConfig;
import com.talvidor.library.broker.common.order.v7.view.TimeInForceView;
import com.talvidor.library.trade.R;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class OptionSelectAdapter extends RecyclerView.Adapter {

    private Context context;

    private String key;
    private List<OptionEntry> items = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Controls highlighting only. Taps are handled whether it is set or not.
     */
    private boolean enabled;

    //如果需要默认选择第一项，则设置可此值
    private String selectedValue;

    public OptionSelectAdapter(Context context, String startKey, boolean enabled) {
        this.context = context;
        this.key = startKey;
        // The starting choice comes from the shared config. If that is null, nothing is selected
        // until selectDefaultValue runs or a row is tapped.
        this.selectedValue = OrderSettingConfig.getInstance().getQuantityRatio();
        this.enabled = enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<OptionEntry> items) {
        this.items.clear();
        if (!CollectionUtils.isEmpty(items))
            this.items.addAll(items);
        notifyDataSetChanged();
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    /**
     * Call this after setItems. It does nothing when there are no items or a value is already
     * chosen. Every entry must be an OptionItem, because the first one is cast.
     */
    public void selectDefaultValue() {
        if (selectedValue == null && items != null && !items.isEmpty()) {
            selectedValue = ((OptionItem) items.get(0)).getValue();
            notifyDataSetChanged();
        }
    }

    public CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.create(context, R.layout.item_ticker_setting_option_layout_v7, parent);
    }

    public void bindItemView(CommonViewHolder holder, int position) {
        final OptionItem item = (OptionItem) items.get(position);
        TimeInForceView itemView = (TimeInForceView) holder.findView(R.id.itemView);
        // The highlight requires both the enabled flag and a matching value.
        itemView.setSelect(enabled && isSelectedItem(item));
        itemView.setText(item.getShowValue());
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.requestFocus();
                v.requestFocusFromTouch();
                // The new value replaces the old one and the whole list is redrawn, so the
                // previous cell loses its highlight. The listener is called without arguments and
                // can read getSelectedValue to get the choice.
                selectedValue = item.getValue();
                enabled = true;
                if (listener != null) {
                    listener.onItemClick();
                }
                notifyDataSetChanged();
            }
        });
    }

    private boolean isSelectedItem(OptionItem item) {
        // A null selectedValue matches no row.
        return item.getValue().equals(selectedValue);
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
        return items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        public void onItemClick();
    }
}

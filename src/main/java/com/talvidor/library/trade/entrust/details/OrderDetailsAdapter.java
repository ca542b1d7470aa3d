/*
 * Renders OrderDetailItem rows in a RecyclerView, choosing a layout per row from the item's
 * viewType. Plain rows show key, optional sub key, value and optional sub value, each color
 * falling back to a theme attribute when the item's color is 0; leg rows show the combo leg's
 * title, subtitle, side and quantity; leg title rows bind nothing. Neither setItems nor
 * setShowSplit refreshes the list, so their changes appear only when rows are bound.
 */
package com.talvidor.library.trade.entrust.details;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.library.tradenetwork.bean.summary.ComboOrderLeg;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<OrderDetailItem> items = new ArrayList<>();
    private boolean showSplit = false;

    public OrderDetailsAdapter(Context context, List<OrderDetailItem> details) {
        this.context = context;
        setItems(details);
    }

    public void setShowSplit(boolean showSplit) {
        this.showSplit = showSplit;
    }

    public OrderDetailsAdapter(RecyclerView host, List<OrderDetailItem> details) {
        this(host.getContext(), details);
    }

    /**
     * Copies only the non-null entries into the adapter's own list, so a null list or one holding
     * only nulls yields zero rows, and positions can differ from the input's.
     */
    public void setItems(List<OrderDetailItem> items) {
        this.items.clear();
        if (!CollectionUtils.isEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                OrderDetailItem item = items.get(i);
                if (item != null) {
                    this.items.add(item);
                }
            }
        }
    }

    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        // Any type other than the two leg types gets the plain key/value layout.
        if (viewType == OrderDetailItem.VIEW_TYPE_COMMON_LEG_TITLE) {
            return CommonViewHolder.create(context, R.layout.item_entrust_details_leg_title, parent);
        } else if (viewType == OrderDetailItem.VIEW_TYPE_COMMON_LEG) {
            return CommonViewHolder.create(context, R.layout.item_entrust_details_leg, parent);
        } else {
            return CommonViewHolder.create(context, R.layout.item_entrust_details, parent);
        }
    }

    public void bindViewHolder(CommonViewHolder h, int position) {
        int itemType = getItemViewType(position);
        // Leg title rows match neither branch, so only their layout shows.
        if (itemType == OrderDetailItem.VIEW_TYPE_COMMON_LEG) {
            ComboOrderLeg order = items.get(position).optionOrderBean;
            if (order != null) {
                h.setText(R.id.tv_symbol_strike, order.getTitle());
                h.setText(R.id.tv_time_type, order.getSubTitle());

                TextView sideTV = (TextView) h.findView(R.id.tv_side);
                sideTV.setText(TradeOrderUtils.getSideText(h.itemView.getContext(), order.action));
                sideTV.setTextColor(TradeOrderUtils.getSideColorDefault(h.itemView.getContext(), order.action));

                h.setText(R.id.tv_quantity, NumberUtils.formatNumber((Object) order.quantity));
            }
        } else if (itemType == OrderDetailItem.VIEW_TYPE_COMMON_ITEM) {
            OrderDetailItem item = items.get(position);
            TalvidorTextView key = (TalvidorTextView) h.findView(R.id.tvKey);
            // Key and value colors are set on every bind, either the item's own or the theme
            // default, so a recycled view does not keep an older row's color.
            if (item.keyColor != 0) {
                key.setTextColor(item.keyColor);
            } else {
                key.setTextColor(ThemeUtils.resolveThemeColor(h.itemView.getContext(), com.talvidor.resource.R.attr.nc311));
            }
            key.setText(item.key);
            TalvidorTextView subKey = (TalvidorTextView) h.findView(R.id.tvSubKey);
            // Empty or null sub texts hide their views with GONE, so rows without them take no
            // extra space.
            if (TextUtils.isEmpty(item.subKey)) {
                subKey.setVisibility(View.GONE);
            } else {
                subKey.setVisibility(View.VISIBLE);
                subKey.setText(item.subKey);
            }

            TalvidorTextView value = (TalvidorTextView) h.findView(R.id.tvValue);
            value.setText(item.value);
            if (item.valueColor != 0) {
                value.setTextColor(item.valueColor);
            } else {
                value.setTextColor(ThemeUtils.resolveThemeColor(h.itemView.getContext(), com.talvidor.resource.R.attr.nc301));
            }

            TalvidorTextView subValue = (TalvidorTextView) h.findView(R.id.tvSubValue);
            if (TextUtils.isEmpty(item.subValue)) {
                subValue.setVisibility(View.GONE);
            } else {
                subValue.setVisibility(View.VISIBLE);
                subValue.setText(item.subValue);
                if (item.subValueColor != 0) {
                    subValue.setTextColor(item.subValueColor);
                } else {
                    subValue.setTextColor(ThemeUtils.resolveThemeColor(h.itemView.getContext(), com.talvidor.resource.R.attr.nc302));
                }
            }

            // With showSplit the value and sub value switch to the regular font; when it is false
            // the font is left unchanged.
            if (showSplit) {
                value.setRegularFont();
                subValue.setRegularFont();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own viewType drives both createHolder and bindViewHolder.
        OrderDetailItem item = items.get(position);
        return item.viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommonViewHolder) holder, position);
    }
}

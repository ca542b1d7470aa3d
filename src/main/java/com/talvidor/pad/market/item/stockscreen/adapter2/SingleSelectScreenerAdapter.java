/*
 * Lists screener values as rows and marks at most one of them as selected, matching by item id. A
 * tap does not move the mark; it only reports the item and its position to the listener. The
 * caller moves the mark by passing the chosen item to setSelectedItem, which rebinds every row. A
 * configuration manager, chosen by screener type, turns ids into display text, and the legacy flag
 * in BaseApplication picks the layout and the styling of the selected row.
 */
package com.talvidor.pad.market.item.stockscreen.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.ValueItem;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.screener.common.ScreenerRuleCallback;
import com.talvidor.marketmodule.screener.option.OptionScreenerConfManager;
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager;
import com.talvidor.pad.market.R;

import java.util.List;

public class SingleSelectScreenerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ValueItem> items;
    /**
     * May be null, in which case no row shows the selected icon. Only its id is compared with the
     * rows.
     */
    private ValueItem selectedItem;
    private SingleSelectItemListener listener;
    private ScreenerRuleCallback confManager;

    public SingleSelectScreenerAdapter(Context context, List<ValueItem> items, ValueItem selectedItem) {
        this(context, items, selectedItem, 1);
    }

    /**
     * Screener type 2 uses the option configuration manager; every other value, including the
     * default 1, uses the stock one.
     */
    public SingleSelectScreenerAdapter(Context context, List<ValueItem> items, ValueItem selectedItem, int screenerType) {
        this.context = context;
        this.items = items;
        this.selectedItem = selectedItem;
        if (screenerType == 2) {
            this.confManager = OptionScreenerConfManager.Companion.getInstance();
        } else {
            this.confManager = StockScreenerConfManager.getInstance();
        }
    }

    /**
     * Rebinds every row, because the previously marked row and the new one both need their icon
     * and colour recomputed.
     */
    public void setSelectedItem(ValueItem selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    public void setItemClickListener(SingleSelectItemListener listener) {
        this.listener = listener;
    }

    /**
     * The legacy flag picks the pad layout; the view type is not used.
     */
    public CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (BaseApplication.instance.isCnLegacy()) {
            return CommonViewHolder.create(context, R.layout.pad_item_screener_simple_select_layout, parent);
        }
        return CommonViewHolder.create(context, R.layout.item_screener_simple_select_layout, parent);
    }


    public void bindItem(CommonViewHolder holder, int position) {
        ValueItem item = items.get(position);
        holder.setText(R.id.tv_item_show, StringUtils.format(confManager.translateValue(item.id)));

        // Legacy rows show the check icon, switch the text colour between theme attributes nc401
        // (selected) and nc301, and hide the divider on the last row: with 3 items, row 2 has
        // none.
        if (BaseApplication.instance.isCnLegacy()) {
            // TextUtils.equals treats two null ids as equal, so a selected item with a null id
            // also marks any row whose id is null.
            boolean selected = selectedItem != null && TextUtils.equals(selectedItem.id, item.id);
            holder.setVisibility(R.id.icon_selected, selected ? View.VISIBLE : View.GONE);
            holder.setTextColor(R.id.tv_item_show,
                    selected ? ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401)
                            : ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc301));
            holder.findView(R.id.line)
                    .setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        } else {
            // Non-legacy rows show only the check icon and keep their text colour.
            holder.setVisibility(R.id.icon_selected,
                    selectedItem != null && TextUtils.equals(selectedItem.id, item.id)
                            ? View.VISIBLE
                            : View.GONE);
        }

        // Clicking only reports the item and the position captured at bind time. The mark changes
        // once the caller calls setSelectedItem.
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The cast holds because onCreateViewHolder always returns a CommonViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Callback for a tapped row. The adapter does not change its own selection before or after
     * calling it.
     */
    public static interface SingleSelectItemListener {
        public void onItemClick(ValueItem item, int position);
    }
}

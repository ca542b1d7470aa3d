/*
 * Lists screener values as rows with a checkbox and lets the user tick any number of them. The
 * ticked set is a map keyed by item id that belongs to the caller, and a tap edits that map
 * directly before telling the listener. A configuration manager, chosen by screener type, turns
 * each item id into its display text. The row layout and the divider handling depend on the legacy
 * flag in BaseApplication.
 */
package com.talvidor.pad.market.item.stockscreen.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.ValueItem;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.marketmodule.screener.common.ScreenerRuleCallback;
import com.talvidor.marketmodule.screener.option.OptionScreenerConfManager;
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager;
import com.talvidor.pad.market.R;

import java.util.List;
import java.util.Map;

public class MultiSelectScreenerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ValueItem> items;
    /**
     * Owned by the caller and changed in place by taps. Membership of item.id is the only thing
     * that decides whether a checkbox is shown as checked.
     */
    private Map<String, ValueItem> selectedItems;
    private MultiSelectItemListener listener;
    private ScreenerRuleCallback confManager;

    public MultiSelectScreenerAdapter(Context context, List<ValueItem> items, Map<String, ValueItem> selectedItems) {
        this(context, items, selectedItems, 1);
    }

    /**
     * Screener type 2 selects the option configuration manager; any other value, including the
     * default of 1 used by the shorter constructor, selects the stock one.
     */
    public MultiSelectScreenerAdapter(Context context, List<ValueItem> items, Map<String, ValueItem> selectedItems, int screenerType) {
        this.context = context;
        this.items = items;
        this.selectedItems = selectedItems;
        if (screenerType == 2) {
            this.confManager = OptionScreenerConfManager.Companion.getInstance();
        } else {
            this.confManager = StockScreenerConfManager.getInstance();
        }
    }

    public void setItemClickListener(MultiSelectItemListener listener) {
        this.listener = listener;
    }

    /**
     * The legacy flag picks the pad layout; otherwise the common layout is used. The view type is
     * not used.
     */
    public CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (BaseApplication.instance.isCnLegacy()) {
            return CommonViewHolder.create(context, R.layout.pad_item_screener_multiple_select_layout, parent);
        }
        return CommonViewHolder.create(context, R.layout.item_screener_multiple_select_layout, parent);
    }

    /**
     * The checkbox state is rebuilt from the map on every bind, so recycled rows show the correct
     * tick.
     */
    public void bindItem(CommonViewHolder holder, int position) {
        ValueItem item = items.get(position);
        holder.setText(R.id.tv_item_show, confManager.translateValue(item.id));
        CheckBox checkBox = (CheckBox) holder.findView(R.id.rb_item_select);
        checkBox.setChecked(selectedItems.containsKey(item.id));

        // In legacy mode the divider is hidden on the last row only: with 5 items, row 4 has none.
        if (BaseApplication.instance.isCnLegacy()) {
            holder.findView(R.id.line)
                    .setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        }
        // A tap toggles the id in the shared map and sets the checkbox from the map's new state,
        // without notifying the adapter. The position is the one captured at bind time.
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedItems.containsKey(item.id)) {
                    selectedItems.remove(item.id);
                    checkBox.setChecked(selectedItems.containsKey(item.id));
                } else {
                    selectedItems.put(item.id, item);
                    checkBox.setChecked(selectedItems.containsKey(item.id));
                }
                // The listener runs after the map has changed, so it already sees the new
                // selection.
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
     * Callback fired after each tap, once the shared map has been toggled.
     */
    public static interface MultiSelectItemListener {
        public void onItemClick(ValueItem item, int position);
    }
}

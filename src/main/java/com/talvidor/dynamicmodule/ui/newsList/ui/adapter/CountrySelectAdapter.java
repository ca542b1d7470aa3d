/*
 * Shows a region picker as one flat list in which each RegionItem's mType picks a divider, a
 * continent heading or a country check box. getItemViewType reads mType, onCreateViewHolder
 * inflates the matching layout and onBindViewHolder fills it, so mType values must match
 * ItemType.value. A country shows as checked when its id equals the selectedRegionId fixed in the
 * constructor; a tap only forwards its NewsRegion to the listener, and the adapter itself never
 * changes which id counts as selected.
 */
package com.talvidor.dynamicmodule.ui.newsList.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.ui.newsList.ui.adapter.holder.NewsViewHolders;
import com.talvidor.dynamicmodule.ui.newsList.ui.region.RegionItem;
import com.talvidor.dynamicmodule.ui.newsList.ui.settings.NewsRegion;

import java.util.List;

public class CountrySelectAdapter extends RecyclerView.Adapter {
    private List<RegionItem> items;
    private String selectedRegionId;
    private Context context;
    private OnRegionClickListener listener;

    public CountrySelectAdapter(Context context, List<RegionItem> items, String selectedRegionId, OnRegionClickListener listener) {
        this.context = context;
        this.items = items;
        this.selectedRegionId = selectedRegionId;
        this.listener = listener;
    }

    /**
     * The numeric value is what RegionItem.mType must hold: 0 divider, 1 continent heading, 2
     * country.
     */
    public enum ItemType {
        Non(0),
        Continet(1),
        Country(2);

        public int value;

        ItemType(int value) {
            this.value = value;
        }
    }

    public interface OnRegionClickListener {
        void onRegionClick(NewsRegion region);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType.Non.value) {
            return new DividerViewHolder(inflateView(R.layout.item_market_select_country_divide, parent));
        } else if (viewType == ItemType.Continet.value) {
            return new ContinentViewHolder(inflateView(R.layout.item_market_country_select_continet, parent));
        } else if (viewType == ItemType.Country.value) {
            return new CheckBoxViewHolder(inflateView(R.layout.item_market_country_select_conuntry, parent));
        } else {
            // Any other type gets the divider layout in a NewsViewHolders.NewsViewHolder;
            // onBindViewHolder matches none of its branches for it, so the row stays as inflated.
            return new NewsViewHolders.NewsViewHolder(inflateView(R.layout.item_market_select_country_divide, parent));
        }
    }

    private View inflateView(int resource, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) return;
        if (items == null || items.size() <= position) return;
        RegionItem item = items.get(position);
        int type = getItemViewType(position);
        if (type == ItemType.Non.value) {
            return;
        } else if (type == ItemType.Continet.value) {
            String continentName = item.continetName;
            ((ContinentViewHolder) holder).continentNameView.setText(continentName);
        } else if (type == ItemType.Country.value) {
            NewsRegion region = item.region;
            // A country row without a region keeps whatever text and check state its recycled
            // holder last showed.
            if (region == null) return;
            CheckBoxViewHolder cHolder = ((CheckBoxViewHolder) holder);
            cHolder.checkBox.setText(region.getName(context));
            // Both branches are needed because holders are recycled; setting only true would leave
            // a reused row checked for a different country.
            if (selectedRegionId.equals(region.id)) {
                cHolder.checkBox.setChecked(true);
            } else {
                cHolder.checkBox.setChecked(false);
            }
            // Each bind installs a new listener over the old one, so a reused holder reports the
            // region it now shows.
            cHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onRegionClick(region);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list maps to 0, the divider type, though getItemCount is then 0 as well.
        if (items == null || items.isEmpty()) return 0;
        return items.get(position).mType;
    }

    public static class CheckBoxViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public CheckBoxViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.radiobutton);
        }
    }

    public static class ContinentViewHolder extends RecyclerView.ViewHolder {
        TextView continentNameView;

        public ContinentViewHolder(View itemView) {
            super(itemView);
            continentNameView = itemView.findViewById(R.id.continet_name);
        }
    }

    public static class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(View itemView) {
            super(itemView);
        }
    }
}

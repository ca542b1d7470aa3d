/*
 * Lists income forecast entries, one ItemFinanceForecastView per entry. The position picks a view
 * type: first row 1, last row 3, all others 2, and onBindViewHolder turns on the hint area for
 * type 1 and the tips area for type 3. Entries with no points stay in the list but their row is
 * hidden.
 */
package com.talvidor.ticker.detailsub.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.IncomeForecastBean;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.view.ItemFinanceForecastView;

import java.util.ArrayList;
import java.util.List;

public class IncomeForecastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;

    List<IncomeForecastBean> items = new ArrayList<>();

    public IncomeForecastAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries into the adapter's own list without a refresh; the caller must notify
     * afterwards.
     */
    public void setItems(List<IncomeForecastBean> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All view types share one layout; only onBindViewHolder treats them differently.
        View view = LayoutInflater.from(context).inflate(R.layout.item_income_forecast, parent, false);
        return new ForecastViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IncomeForecastBean item = items.get(position);
        ForecastViewHolder viewHolder = (ForecastViewHolder) holder;
        if (getItemViewType(position) == 1) {
            viewHolder.forecastView.setHintLLVisible(true);
        } else if (getItemViewType(position) == 3) {
            viewHolder.forecastView.setTipsVisible(true);
        }

        // An entry with no points still takes a position, but its row is set to GONE.
        if (!CollectionUtils.isEmpty(item.points)) {
            viewHolder.itemView.setVisibility(View.VISIBLE);
            viewHolder.forecastView.setData(item);
        } else {
            viewHolder.itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first, so a single entry gets type 1 and no tips; with three
        // entries the types are 1, 2, 3.
        if (position == 0) {
            return 1;
        } else if (position == getItemCount() - 1) {
            return 3;
        } else {
            return 2;
        }
    }

    class ForecastViewHolder extends RecyclerView.ViewHolder {
        public ItemFinanceForecastView forecastView;

        public ForecastViewHolder(@NonNull View itemView) {
            super(itemView);
            forecastView = itemView.findViewById(R.id.forecast_item);
        }
    }
}

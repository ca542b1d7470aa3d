/*
 * Feeds a RecyclerView one row per top holding, each inflated from item_fund_front_distr and
 * filled with the holding's name, symbol and formatted share. The list is read at bind time, so
 * the row count and contents follow whatever the list holds when the RecyclerView asks.
 */
package com.talvidor.ticker.detailsub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundBriefAsset;
import com.talvidor.ticker.R;

import java.util.List;

/**
 * Shows a fund's top holdings: the holding's name and symbol, and its share of the fund. The list
 * passed in is held as given.
 */
public class FrontDistrAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Not copied, so later changes to the caller's list show up only once the adapter is notified;
     * a null list gives no rows.
     */
    private List<FundBriefAsset.FrontDistr> distrs;
    private Context context;

    public FrontDistrAdapter(Context context, List<FundBriefAsset.FrontDistr> data) {
        this.distrs = data;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_fund_front_distr, parent, false);
        return new FrontDistrHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FrontDistrHolder distrHolder = (FrontDistrHolder) holder;
        // Rows map one to one to list positions; onCreateViewHolder only ever makes
        // FrontDistrHolder, so the cast above always matches.
        FundBriefAsset.FrontDistr distr = distrs.get(position);
        distrHolder.name.setText(distr.targetName);
        distrHolder.symbol.setText(distr.targetSymbol);
        distrHolder.ratio.setText(distr.getFormatRatio());
    }

    @Override
    public int getItemCount() {
        if (distrs == null) return 0;
        return distrs.size();
    }

    class FrontDistrHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView symbol;
        public TextView ratio;

        public FrontDistrHolder(View itemView) {
            super(itemView);
            // All three ids must exist in item_fund_front_distr; the views are looked up once per
            // holder rather than at each bind.
            this.name = itemView.findViewById(R.id.tv_name);
            this.symbol = itemView.findViewById(R.id.tv_symbol);
            this.ratio = itemView.findViewById(R.id.tv_ratio);
        }
    }
}

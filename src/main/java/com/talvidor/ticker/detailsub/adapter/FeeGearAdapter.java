/*
 * Shows fee gear entries as rows in a RecyclerView, each row pairing a gear's column text with its
 * value text. The adapter holds the list it is given rather than a copy, so later changes to that
 * list show only after the caller notifies the adapter. Each row is inflated from one layout, its
 * two TextViews are looked up once in the holder, and they are refilled on every bind.
 */
package com.talvidor.ticker.detailsub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundBriefSummaryDetailItem;
import com.talvidor.ticker.R;

import java.util.List;

public class FeeGearAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FundBriefSummaryDetailItem.FeeGear> gears;
    private Context context;

    public FeeGearAdapter(Context context , List<FundBriefSummaryDetailItem.FeeGear> data) {
        this.gears = data;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.fund_summary_fee_gear_item, parent, false);
        return new FeeGearHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FeeGearHolder feeGearHolder = (FeeGearHolder) holder;
        FundBriefSummaryDetailItem.FeeGear gear = gears.get(position);
        feeGearHolder.column.setText(gear.column);
        feeGearHolder.value.setText(gear.value);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing on size().
        if (gears == null) return 0;
        return gears.size();
    }

    class FeeGearHolder extends RecyclerView.ViewHolder {
        public TextView column;
        public TextView value;

        public FeeGearHolder(View itemView) {
            super(itemView);
            this.column = itemView.findViewById(R.id.tv_1);
            this.value = itemView.findViewById(R.id.tv_2);
        }
    }

}

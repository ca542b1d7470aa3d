package com.talvidor.commonmodule.share.chart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.ticker.BaseChartDialogFragment;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.financechats.chart.share.mini.marker.MiniBuySellMarker;
import com.talvidor.financechats.export.ChartExport;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's trades on one bar of the chart, as a bottom sheet: side, quantity, price and date
 * of each buy or sell marker among the bar's chart items.
 */
public class BuySellListDialog extends BaseChartDialogFragment {

    private final List<MiniBuySellMarker> records = new ArrayList<>();
    private RecyclerView recyclerView;
    private final RecordAdapter adapter = new RecordAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.dialog_buy_sell_list;
    }

    @Override
    protected void setupChildView(@NonNull View childView) {
        recyclerView = childView.findViewById(R.id.rv_buy_sell_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(childView.getContext()));
    }

    @Override
    protected void initViews() {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Keeps the buy and sell markers among the items; other chart items (earnings, dividends,
     * events) are left out. With append the markers are added to those already listed, otherwise
     * they replace them. Data may arrive before or after the dialog's views exist.
     */
    public void setData(List<? extends ChartExport.ChartItem> items, boolean append) {
        if (!append) {
            records.clear();
        }
        if (items != null) {
            for (ChartExport.ChartItem item : items) {
                if (item instanceof MiniBuySellMarker) {
                    records.add((MiniBuySellMarker) item);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private class RecordAdapter extends RecyclerView.Adapter<RecordHolder> {

        @NonNull
        @Override
        public RecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecordHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_buy_sell_record, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecordHolder holder, int position) {
            MiniBuySellMarker record = records.get(position);
            holder.side.setText(record.getActionStr() != null ? record.getActionStr() : record.getAction());
            // Buys take the rise colour and sells the fall colour.
            holder.side.setTextColor(ColorUtils.getColorBySign(holder.itemView.getContext(), record.isBuy() ? 1 : -1));
            holder.quantity.setText(record.getFilledNum());
            holder.price.setText(record.getFilledPrice());
            holder.date.setText(record.getFilledDate());
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }

    private static class RecordHolder extends RecyclerView.ViewHolder {
        final TextView side;
        final TextView quantity;
        final TextView price;
        final TextView date;

        RecordHolder(View itemView) {
            super(itemView);
            side = itemView.findViewById(R.id.tv_buy_sell_side);
            quantity = itemView.findViewById(R.id.tv_buy_sell_quantity);
            price = itemView.findViewById(R.id.tv_buy_sell_price);
            date = itemView.findViewById(R.id.tv_buy_sell_date);
        }
    }
}

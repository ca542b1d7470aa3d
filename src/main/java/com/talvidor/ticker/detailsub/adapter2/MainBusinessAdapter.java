/*
 * Shows each main-business section as a card with a pie chart and one legend line per sub-item,
 * followed by one trailing item inflated from the income-structure layout. setItems keeps only
 * sections that have rows, and getItemCount adds one slot for the trailing item. getItemViewType
 * gives 1 to every section position and 2 to the last. Binding colors each sub-item from the
 * theme, then builds both the legend lines and the pie data from the same beans, so chart and
 * legend colors agree. Neither setter calls notifyDataSetChanged.
 */
package com.talvidor.ticker.detailsub.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.ItemMainBusinessesBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.SubItemMainBusinessesInfo;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.finance.view.FinancePieChartView;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.FinanceKeys;
import com.talvidor.ticker.chart.PaintingLineStore;
import com.talvidor.ticker.detail.tab.stock.reportv2.view.CircleColorView;

import java.util.ArrayList;
import java.util.List;

public class MainBusinessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Holds only sections with at least one row, so positions 0 to size-1 map directly to cards.
     */
    List<ItemMainBusinessesBean> items = new ArrayList<>();
    /**
     * Shown in parentheses beside each card's title.
     */
    String unit;
    int viewType;

    public MainBusinessAdapter(Context context) {
        this.context = context;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setItems(List<ItemMainBusinessesBean> items) {
        // A null or empty list returns early and leaves the current items in place rather than
        // clearing them.
        if (CollectionUtils.isEmpty(items))
            return;
        this.items.clear();
        for (ItemMainBusinessesBean itemMainBusinessesBean : items) {
            // Sections without rows are dropped, so no card is built for an empty breakdown.
            if (!CollectionUtils.isEmpty(itemMainBusinessesBean.rows)) {
                this.items.add(itemMainBusinessesBean);
            }
        }
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    // the last position always shows the income structure view
    @Override
    public int getItemViewType(int position) {
        // With two sections the count is 3, so positions 0 and 1 return 1 and position 2 returns
        // 2. With no sections, the single position 0 returns 2.
        if (position < getItemCount() - 1) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_main_business_list, parent, false);
            return new MainBusinessViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.finance_income_struction, null, false);
            return new CommonViewHolder(context, view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 1) {
            if (position > items.size())
                return;
            ItemMainBusinessesBean item = items.get(position);
            MainBusinessViewHolder viewHolder = (MainBusinessViewHolder) holder;
            viewHolder.titleView.setText(item.title + "");
            viewHolder.unitView.setText("(" + unit + ")");
            if (!CollectionUtils.isEmpty(item.rows)) {
                // The holder may be recycled from another section, so its old legend lines are
                // cleared before this section's lines are added.
                viewHolder.listLayout.removeAllViews();
                for (int i = 0; i < item.rows.size(); i++) {
                    if (item.rows.get(i) != null) {
                        // Colors are written into the row beans before toPieData reads them, so
                        // slice i and legend line i share a color. Rows past the end of
                        // financeItemAttrs keep whatever color they already had.
                        if (i < FinanceKeys.financeItemAttrs.length) {
                            item.rows.get(i).color = ThemeUtils.resolveThemeColor(context, FinanceKeys.financeItemAttrs[i]);
                        }
                        viewHolder.listLayout.addView(createRowView(item.rows.get(i)));
                    }
                }
                viewHolder.chartView.updateChart(PaintingLineStore.toPieData(item.rows), true);
            } else {
                // A section with no rows hides its whole card.
                viewHolder.itemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one legend line: a colored dot from item.color, the name or "--", the formatted yoy
     * and the amount. A null item yields null.
     */
    private View createRowView(SubItemMainBusinessesInfo item) {
        if (item == null) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_business_adapter, null, false);
        CircleColorView iconView = view.findViewById(R.id.icon_view);
        TextView nameView = view.findViewById(R.id.name_tv);
        TextView rateView = view.findViewById(R.id.yoy_tv);
        TextView valueView = view.findViewById(R.id.value_tv);
        iconView.setColor(item.color);
        nameView.setText(CollectionUtils.isEmpty(item.name) ? "--" : item.name);
        rateView.setText(NumberUtils.formatPercent((Object) item.yoy));

        String value = item.value;
        // An empty amount shows "--". Otherwise the string must parse as a double, because
        // Double.valueOf throws NumberFormatException, and it is then formatted with two decimals
        // and 100000d.
        if (CollectionUtils.isEmpty(value)) {
            valueView.setText("--");
        } else {
            Double v = Double.valueOf(value);
            valueView.setText(NumberUtils.formatWithUnit(v, 2, 100000d));
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the line spans the list's width and
        // sizes its own height. The view was inflated without a parent, so it has no layout params
        // until this line.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        return view;
    }

    @Override
    public int getItemCount() {
        // Always one more than the section count, so an empty list still yields the single
        // trailing item.
        return CollectionUtils.isEmpty(items) ? 1 : items.size() + 1;
    }

    /**
     * Caches the card's title, unit label, pie chart and the container that receives legend lines.
     */
    class MainBusinessViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView, unitView;
        private FinancePieChartView chartView;
        private LinearLayout listLayout;

        public MainBusinessViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.main_business_title_tv);
            unitView = itemView.findViewById(R.id.main_business_unit_tv);
            chartView = itemView.findViewById(R.id.forecast_line_chart);
            listLayout = itemView.findViewById(R.id.list_ll);
        }
    }
}

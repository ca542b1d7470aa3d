/*
 * Shows the per-price statistics of a TradeRadioDetail, one row per stats entry. Each row shows
 * the price, colored against the average price, the ratio as a percentage, and a three-part
 * buy/sell/other bar scaled by the detail's maxT. setDetail copies the stats into the adapter's
 * own list and redraws. A positive fixedCount sets the row count, and rows past the data are shown
 * blank. Price and row clicks go to a PriceClickListener.
 */
package com.talvidor.ticker.detail.homepage.tickbytick.tradeinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.networkinterface.wlansapi.beans.TradeRadioDetail;
import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener;
import com.talvidor.commonmodule.views.ProportionView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.NumberTextUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeRadioAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Prices are colored against this value; setting it does not redraw, so set it before
     * setDetail.
     */
    private double averagePrice;
    /**
     * Kept for maxT, which every bound row divides by.
     */
    private TradeRadioDetail detail;
    private int fixedCount;
    private Context context;
    private PriceClickListener priceClickListener;
    /**
     * The adapter's own copy of the detail's stats, replaced on each accepted setDetail.
     */
    private List<TradeRadioDetail.StatsBean> stats = new ArrayList();

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createHolder only ever returns a StatsViewHolder.
        bindHolder((StatsViewHolder) viewHolder, i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public TradeRadioAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null detail or one with no stats is ignored, so the rows shown before stay on screen.
     */
    public void setDetail(TradeRadioDetail tradeRadioDetail) {
        if (tradeRadioDetail == null || CollectionUtils.isEmpty(tradeRadioDetail.getStats())) {
            return;
        }
        this.detail = tradeRadioDetail;
        this.stats.clear();
        this.stats.addAll(tradeRadioDetail.getStats());
        notifyDataSetChanged();
    }

    public void setAveragePrice(double d) {
        this.averagePrice = d;
    }

    /**
     * Out-of-range positions return null, so rows beyond the stats list, for example under a
     * larger fixedCount, are shown empty.
     */
    private TradeRadioDetail.StatsBean getStat(int i) {
        if (i < 0 || i >= this.stats.size()) {
            return null;
        }
        return this.stats.get(i);
    }

    /**
     * The view type is ignored; every row uses the same layout.
     */
    public StatsViewHolder createHolder(ViewGroup viewGroup, int i) {
        return new StatsViewHolder(LayoutInflater.from(this.context).inflate(R.layout.ticker_trade_proporte_item_v2, viewGroup, false));
    }

    public void bindHolder(StatsViewHolder statsViewHolder, int i) {
        TradeRadioDetail.StatsBean stat = getStat(i);
        if (stat != null) {
            statsViewHolder.priceView.setText(stat.getPrice());
            if (this.priceClickListener != null) {
                statsViewHolder.priceView.setOnClickListener(this);
                statsViewHolder.itemView.setOnClickListener(this);
            }
            Double ratio = ColorUtils.parseDouble(stat.getRatio());
            // The ratio is multiplied by 100 before formatting. For example, "0.0528" becomes 5.28
            // and then gets a "%" sign. An unparseable ratio shows "--".
            statsViewHolder.ratioView.setText(ratio == null ? "--" : ColorUtils.formatNumber(Double.valueOf(ratio.doubleValue() * 100.0d)) + "%");
            Double price = ColorUtils.parseDouble(stat.getPrice());
            // The color follows the sign of price minus average. For example, 204.44 against an
            // average of 204.03 passes 0.41. An unparseable price passes 0.
            statsViewHolder.priceView.setTextColor(ColorUtils.getChangeColor(this.context, price == null ? 0.0d : price.doubleValue() - this.averagePrice));
            // Bar lengths are scaled by this row's total relative to the largest total
            float buyPart = (float) ((stat.getT() / this.detail.getMaxT()) * (stat.getB() / stat.getT()));
            float sellPart = (float) ((stat.getT() / this.detail.getMaxT()) * (stat.getS() / stat.getT()));
            // Each part reduces to its own volume over maxT. For the row with t 6183, b 500 and s
            // 5100 under maxT 6183, the parts are about 0.081 buy, 0.825 sell and 0.094 for the
            // remaining 583. A row with t 4500 that is all buy gets 0.728, 0 and 0.
            float otherPart = (float) ((stat.getT() / this.detail.getMaxT()) * (((stat.getT() - stat.getB()) - stat.getS()) / stat.getT()));
            statsViewHolder.proportionView.setRatios(buyPart, sellPart, otherPart);
            try {
                // Holders are recycled, so the margin is set both ways: the first row gets the
                // dd04 offset and every other row gets 0. A cast failure is printed and skipped.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statsViewHolder.splitView.getLayoutParams();
                if (i == 0) {
                    layoutParams.topMargin = statsViewHolder.splitView.getContext().getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd04);
                } else {
                    layoutParams.topMargin = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Clears the text and the bar so a recycled holder does not keep the previous row's
            // values.
            statsViewHolder.priceView.setText("");
            statsViewHolder.ratioView.setText("");
            statsViewHolder.proportionView.setRatios(0f, 0f, 0f);
        }
    }

    /**
     * A positive value is returned as the row count by getItemCount.
     */
    public void setFixedCount(int i) {
        this.fixedCount = i;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        int i = this.fixedCount;
        // For example, fixedCount 10 with 7 stats gives 10 rows, and the last 3 are drawn blank by
        // bindHolder.
        return i > 0 ? i : this.stats.size();
    }

    public void setPriceClickListener(PriceClickListener priceClickListener) {
        this.priceClickListener = priceClickListener;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // In CnLegacy mode a price tap passes the number shown in the text. Any other click passes
        // the string "false".
        if (view.getId() == R.id.tv_price && BaseApplication.instance.isCnLegacy()) {
            this.priceClickListener.onPriceClick(NumberTextUtils.getNumericText(view));
        } else {
            this.priceClickListener.onPriceClick("false");
        }
    }

    /**
     * Looks up the row's four views once when the holder is created, so binding does not search
     * the layout again.
     */
    class StatsViewHolder extends RecyclerView.ViewHolder {
        final TextView priceView;
        final ProportionView proportionView;
        final TextView ratioView;
        final View splitView;

        public StatsViewHolder(View view) {
            super(view);
            this.priceView = (TextView) view.findViewById(R.id.tv_price);
            this.proportionView = (ProportionView) view.findViewById(R.id.rl_proportion);
            this.ratioView = (TextView) view.findViewById(R.id.tv_ratio);
            this.splitView = view.findViewById(R.id.ratio_splite);
        }
    }
}

/*
 * Shows rows of per-price trade statistics in a RecyclerView. setData copies the stats list and
 * also keeps the whole detail, because each row's bar is scaled by that detail's maximum volume.
 * Each bound row shows price, ratio, buy, sell and total volume, and a three-part bar. The price
 * color compares the row price with preClose, which the owner sets separately, so rows bound
 * before it is set compare against zero. getItemCount caps the row count at maxCount when that
 * value is positive.
 */
package com.talvidor.ticker.detail.homepage.totalview.alalysis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.networkinterface.wlansapi.beans.TradeRadioDetail;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.TradeRadioDetail.StatsBean;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.ProportionView;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.TickerUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.VolumeFormatter;

import java.util.ArrayList;
import java.util.List;

public class TradeAnalysisAdapter extends RecyclerView.Adapter {
    private List<TradeRadioDetail.StatsBean> stats = new ArrayList<>();

    private TradeRadioDetail detail;
    private Context context;
    private double preClose;
    public double getPreClose() {
        return preClose;
    }

    public TradeAnalysisAdapter(Context context) {
        this.context = context;
    }

    public void setData(TradeRadioDetail radioDetail) {
        // Null or empty input returns early, so the previously shown rows stay on screen instead
        // of being cleared.
        if(radioDetail == null || CollectionUtils.isEmpty(radioDetail.getStats())) {
            return;
        }
        // Kept so bindHolder can read getMaxT when it scales every row's bar.
        detail = radioDetail;
        stats.clear();
        stats.addAll(radioDetail.getStats());
        notifyDataSetChanged();
    }
    public void setPreClose(double preClose) {
        this.preClose = preClose;
    }

    /**
     * Out-of-range positions give null, and bindHolder then leaves the holder's old content
     * untouched.
     */
    private StatsBean getStatsBean(int position) {
        if (position >=0 && position < stats.size()) {
            return stats.get(position);
        }
        return null;
    }

    public StatsViewHolder createHolder(ViewGroup viewGroup, int i) {
        return new StatsViewHolder(LayoutInflater.from(context).inflate(R.layout.totalview_trade_proporte_item, viewGroup, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup,i);
    }

    public void bindHolder(TradeAnalysisAdapter.StatsViewHolder holder, int i) {
        StatsBean detail = getStatsBean(i);
        if(detail != null) {
            holder.tvPrice.setText(detail.getPrice());
            Context context = holder.tvPrice.getContext();
            // The ratio is a fraction multiplied by 100, so "0.125" becomes 12.5 before
            // NumberUtils formats it. A ratio that cannot be parsed shows "--".
            Double ratio = TickerUtils.toDoubleOrNull(detail.getRatio());
            holder.tvRatio.setText(ratio == null ? "--" : (NumberUtils.format(ratio * 100) + "%"));

            Double pri = TickerUtils.toDoubleOrNull(detail.getPrice());
            // A price that cannot be parsed counts as a zero change and gets the neutral color.
            holder.tvPrice.setTextColor(ColorUtils.getChangeColor(context, pri == null ? 0.0 : pri - preClose));

            // Buy, sell and neutral parts of this row's volume, scaled to the largest row volume
            float svf = (float) (detail.getT() / this.detail.getMaxT() * (detail.getB() / detail.getT()));
            float vff = (float) (detail.getT() / this.detail.getMaxT() * (detail.getS() / detail.getT()));
            double vf = (detail.getT() - detail.getB() - detail.getS()) / detail.getT();
            float dvf = (float) (detail.getT() / this.detail.getMaxT() * vf);
            // The three parts sum to T / maxT. For example, T=200, maxT=400, B=120 and S=60 give
            // 0.5*0.6=0.3, 0.5*0.3=0.15 and 0.5*0.1=0.05, which total 0.5.
            holder.proportion.setRatios(svf, vff, dvf);

            holder.tvBuy.setText(NumberUtils.formatOrDefault(VolumeFormatter.format(detail.getB()), "--", 1));
            holder.tvSell.setText(NumberUtils.formatOrDefault(VolumeFormatter.format(detail.getS()), "--", 1));
            holder.tvVolume.setText(NumberUtils.formatOrDefault(VolumeFormatter.format(detail.getT()), "--", 1));

            // These colors are fixed by sign rather than by data: positive for buy, negative for
            // sell and zero for total.
            holder.tvBuy.setTextColor(ColorUtils.getChangeColor(context, 1));
            holder.tvSell.setTextColor(ColorUtils.getChangeColor(context, -1));
            holder.tvVolume.setTextColor(ColorUtils.getChangeColor(context, 0));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((StatsViewHolder) viewHolder,i);
    }

    /**
     * Looks up each row widget once, by id, from the totalview_trade_proporte_item layout.
     */
    class StatsViewHolder extends RecyclerView.ViewHolder {

        final TextView tvPrice;
        final ProportionView proportion;
        final  TextView tvRatio;
        final  TextView tvBuy;
        final  TextView tvSell;
        final TextView tvVolume;

        public StatsViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPrice = itemView.findViewById(R.id.tv_price);
            proportion = itemView.findViewById(R.id.rl_proportion);
            tvRatio = itemView.findViewById(R.id.tv_ratio);
            tvBuy = itemView.findViewById(R.id.tv_buy);
            tvSell = itemView.findViewById(R.id.tv_sell);
            tvVolume = itemView.findViewById(R.id.tv_volume);
        }
    }

    /**
     * Zero, the default, or any negative value means the row count is not capped.
     */
    private int maxCount;

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int getItemCount() {
        // For example, 50 stats with maxCount 40 show 40 rows.
        if (this.maxCount > 0) {
            return Math.min(stats.size(), this.maxCount);
        }
        return stats.size();
    }
}

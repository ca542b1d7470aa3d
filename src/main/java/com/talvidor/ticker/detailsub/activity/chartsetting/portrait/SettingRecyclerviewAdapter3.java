/*
 * Binds IndicatorSetting rows into SettingRecyclerviewItemView3 items inflated from one layout. No
 * per-view setup is needed, since the item reads precision from each setting. bindItem passes the
 * setting to setData, which adds the view's text watcher and seek-bar listener. onViewRecycled
 * removes both through releaseListeners, so a reused view does not collect a second watcher on its
 * next bind.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.portrait;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.ticker.chart.common.model.IndicatorSetting;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.activity.chartsetting.ChartSettingAdapter;

import java.util.Collection;

public class SettingRecyclerviewAdapter3 extends ChartSettingAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createViewHolder2(viewGroup, i);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        setOnItemClickListener((TypedViewHolder) holder);
    }

    public SettingRecyclerviewAdapter3(RecyclerView recyclerView, Collection<IndicatorSetting> recycleData, int ticker) {
        super(recyclerView, recycleData, ticker);
    }

    @Override
    public TypedViewHolder createViewHolder2(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.k_line_settings_recyclerview_item3, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public int getItemViewType(int viewType) {
        // The argument is a position into getData().
        return ((IndicatorSetting) getData().get(viewType)).viewType;
    }

    @Override
    public void bindItem(TypedViewHolder holder, IndicatorSetting data, int position) {

        ((SettingRecyclerviewItemView3) holder.itemView).setData(data);
    }

    public void setOnItemClickListener(TypedViewHolder holder) {
        SettingRecyclerviewItemView3 itemView = (SettingRecyclerviewItemView3) holder.itemView;
        itemView.releaseListeners();
    }
}

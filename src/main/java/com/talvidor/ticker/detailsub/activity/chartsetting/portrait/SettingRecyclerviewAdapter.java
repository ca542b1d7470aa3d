/*
 * Binds IndicatorSetting rows into SettingRecyclerviewItemView items for a RecyclerView, on top of
 * ChartSettingAdapter. Every view comes from one layout whose root must be
 * SettingRecyclerviewItemView, because each method casts itemView to that class. On bind, the item
 * gets this adapter as its seek-bar listener and the inherited item-click listener. On recycle
 * those are detached again. Start/end pairs that arrive through onSelected are passed on to the
 * inherited listener.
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

public class SettingRecyclerviewAdapter extends ChartSettingAdapter implements ChartSettingAdapter.OnSettingChangedListener {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Uses createViewHolder2, which ignores the view type, so every row gets the same layout.
        return createViewHolder2(viewGroup, i);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Runs detachListeners before the view is reused; bindItem attaches the listeners again on
        // the next bind.
        setOnItemClickListener((TypedViewHolder) holder);
    }

    public SettingRecyclerviewAdapter(RecyclerView recyclerView, Collection<IndicatorSetting> recycleData, int ticker, int dayStyle) {
        super(recyclerView, recycleData, ticker, dayStyle);
    }

    @Override
    public TypedViewHolder createViewHolder2(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.k_line_settings_recyclerview_item, parent, false);
        ((SettingRecyclerviewItemView) view).updateRemoveVisibility(showFooter, showHeader);
        return new SimpleViewHolder(view);
    }

    @Override
    public int getItemViewType(int viewType) {
        // The argument is a position: it indexes getData() and returns that row's viewType.
        return ((IndicatorSetting) getData().get(viewType)).viewType;
    }

    @Override
    public void bindItem(TypedViewHolder holder, IndicatorSetting data, int position) {

        ((SettingRecyclerviewItemView) holder.itemView).setOnSeekBarChangeListener(this);
        ((SettingRecyclerviewItemView) holder.itemView).setItemRemoveListener(this.getItemClickListener());
        ((SettingRecyclerviewItemView) holder.itemView).bind(data, position, columnIndex);
    }

    /**
     * Only detaches the item view's listeners; in this class it is called from onViewRecycled.
     */
    public void setOnItemClickListener(TypedViewHolder holder) {
        SettingRecyclerviewItemView itemView = (SettingRecyclerviewItemView) holder.itemView;
        itemView.detachListeners();
    }

    @Override
    public void onSelected(String startValue, String endValue) {
        // Without a registered listener the pair is dropped.
        if (this.listener != null) {
            this.listener.onSelected(startValue, endValue);
        }
    }
}

/*
 * A plain BaseAdapter over a ChartStyle array. Each row shows a style's text and image resources,
 * and the row at selectedPosition has its text view marked selected so its selected-state styling
 * shows. getView reuses convertView through ViewHolderHelper.obtain with one fixed layout, then
 * binds through bindItem.
 */
package com.talvidor.ticker.chart.fullschart.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.core.framework.baseui.adapter.holder.ViewHolderHelper;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.fullschart.presenter.UsChartBottomPresenter;

public class BottomMenuAdapter extends BaseAdapter {

    private Context context;
    private int layoutResId;
    private int selectedPosition = -1;
    private final UsChartBottomPresenter.ChartStyle[] items;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public BottomMenuAdapter(Context context, UsChartBottomPresenter.ChartStyle[] items, int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.context = context;
        this.items = items;
        layoutResId = R.layout.item_text_image_layout;
    }

    /**
     * Changing the selection redraws every row, so the old row clears its selected state and the
     * new one sets it.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 填充item的数据
     */
    public void bindItem(ViewHolderHelper holder, UsChartBottomPresenter.ChartStyle data, int position) {

        TalvidorTextView tv = holder.findView(R.id.item_tv);
        tv.setText(data.textResId);

        AppCompatImageView ivImage = holder.findView(R.id.item_image);
        ivImage.setImageResource(data.resId);
        // Both branches set the state because a recycled row may still be marked selected from an
        // earlier position.
        if (selectedPosition == position) {
            holder.findView(R.id.item_tv).setSelected(true);
        } else {
            holder.findView(R.id.item_tv).setSelected(false);
        }
    }


    @Override
    public int getCount() {
        // A null array counts as zero rows, so getView is never asked for items.
        return items == null ? 0 : items.length;
    }

    public UsChartBottomPresenter.ChartStyle getItemAt(int position) {
        // A null or empty array yields null. Otherwise the array is indexed directly, so position
        // must be below getCount().
        return items == null || items.length == 0 ? null : items[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderHelper holderHelper = obtainHolder(position, convertView, parent);
        bindItem(holderHelper, getItemAt(position), position);
        return holderHelper.getRootView();
    }

    private ViewHolderHelper obtainHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolderHelper.obtain(context, convertView, parent, layoutResId, position);
    }

}

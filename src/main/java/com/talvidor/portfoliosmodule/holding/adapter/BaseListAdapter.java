package com.talvidor.portfoliosmodule.holding.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter over one list of items; setting a new list redraws every row.
 */
public abstract class BaseListAdapter<VH extends RecyclerView.ViewHolder, D extends List<T>, T> extends RecyclerView.Adapter<VH> {

    protected D dataList;

    public void setDataList(D dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }
}

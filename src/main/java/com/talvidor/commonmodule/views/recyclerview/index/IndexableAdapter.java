package com.talvidor.commonmodule.views.recyclerview.index;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Data and view holders of an IndexableLayout: a title row for each index section, a content row
 * for each item. The layout sorts the items and calls back with the rows it made.
 */
public abstract class IndexableAdapter<T extends IndexableItem> {

    public interface OnItemClickListener<T> {
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    public interface IndexCallback<T> {
        void onFinished(List<EntityWrapper<T>> datas);
    }

    interface DataObserver {
        void onChanged();
    }

    private final List<T> datas = new ArrayList<>();
    private IndexCallback<T> callback;
    private OnItemClickListener<T> itemClickListener;
    private DataObserver observer;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity, int position);

    public void setDatas(List<T> datas) {
        setDatas(datas, null);
    }

    /**
     * callback gets the sorted rows once the layout has indexed them.
     */
    public void setDatas(List<T> datas, IndexCallback<T> callback) {
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        this.callback = callback;
        notifyDataChanged();
    }

    public List<T> getItems() {
        return datas;
    }

    public void notifyDataChanged() {
        if (observer != null) {
            observer.onChanged();
        }
    }

    public OnItemClickListener<T> getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    IndexCallback<T> getIndexCallback() {
        return callback;
    }

    void setDataObserver(DataObserver observer) {
        this.observer = observer;
    }
}

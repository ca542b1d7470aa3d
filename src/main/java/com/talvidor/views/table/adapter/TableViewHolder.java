/*
 * A RecyclerView row holder that caches findViewById results by id, so repeated lookups of one id
 * search the view tree once. inflate3 inflates without attaching to the parent.
 */
package com.talvidor.views.table.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class TableViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private View rootView;
    private SparseArray<View> viewCache;

    public TableViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.rootView = itemView;
        this.viewCache = new SparseArray<>();
    }

    public static TableViewHolder inflate3(Context context, int layoutRes, ViewGroup parent) {
        // RecyclerView attaches rows itself; the parent only supplies layout params.
        View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        return new TableViewHolder(context, view);
    }

    public static TableViewHolder create(Context context, View itemView) {
        return new TableViewHolder(context, itemView);
    }

    /**
     * Null results are cached too, but get returns null for them, so a missing id is searched
     * again on every call. The cast is unchecked, so a wrong type fails at the caller.
     */
    public <T extends View> T findViewCached(int id) {
        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.rootView.findViewById(id);
            this.viewCache.put(id, view);
        }
        return (T) view;
    }

    public View getRootView() {
        return this.rootView;
    }

    public Context getContext() {
        return this.context;
    }

}

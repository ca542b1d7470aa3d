package com.talvidor.views.table.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Table row holder created from a layout; child lookups are cached by TableViewHolder.
 */
public class ViewHolder extends TableViewHolder {

    public ViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public static ViewHolder inflate(Context context, int layoutRes, ViewGroup parent) {
        return createViewHolder(context, layoutRes, parent);
    }

    /**
     * The view is inflated against parent without being attached, as RecyclerView attaches it.
     */
    public static ViewHolder createViewHolder(Context context, int layoutRes, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        return new ViewHolder(context, view);
    }

    public <T extends View> T getView(int id) {
        return findViewCached(id);
    }
}

/*
 * Abstract RecyclerView holder whose subclasses each report their own view type through
 * getViewType.
 */
package com.talvidor.core.framework.baseui.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class TypedViewHolder extends RecyclerView.ViewHolder {

    public TypedViewHolder(View itemView) {
        super(itemView);
    }

    public abstract int getViewType();
}

/*
 * Base list-row holder that subclasses fill through bind, with helpers that give the item view's
 * context and look up its child views.
 */
package com.talvidor.core.framework.baseui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * Base view holder with context and common method: context, find view by id.
 */
public abstract class BaseItemViewHolder<T extends ListItem> extends SimpleViewHolder {
    public abstract void bind(final T data);

    public BaseItemViewHolder(ViewGroup parent, int resource) {
        // Inflates against the parent so the row gets the parent's layout params, but does not
        // attach it, leaving that to the list.
        super(LayoutInflater.from(parent.getContext()).inflate(resource, parent, false));
    }

    public BaseItemViewHolder(View itemView) {
        super(itemView);
    }

    protected Context getItemContext() {
        return itemView == null ? null : itemView.getContext();
    }

    /**
     * The return type is inferred from the caller's assignment, so a mismatched view type fails
     * with a ClassCastException at the call site.
     */
    protected <V extends View> V findView2(int id) {
        return itemView.findViewById(id);
    }
}

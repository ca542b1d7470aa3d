/*
 * Holder base for rows that need their position while binding. Subclasses implement
 * bindWithPosition in place of bind.
 */
package com.talvidor.core.framework.baseui.holder;

import android.view.ViewGroup;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.networkapi.logging.Logger2;

/**
 * Base view holder using position in bind operation to bind data.
 */
public abstract class PositionedItemViewHolder<T extends ListItem> extends BaseItemViewHolder<T> {
    public abstract void bindWithPosition(final T data, final int position);

    public PositionedItemViewHolder(ViewGroup parent, int resource) {
        super(parent, resource);
    }

    @Override
    public final void bind(T data) {
        Logger2.log("WithPositionBaseViewHolder", "cannot use this method");
    }
}

/*
 * Nests a SimpleViewHolder subclass that adds nothing beyond its constructor, giving news rows a
 * holder type.
 */
package com.talvidor.dynamicmodule.ui.newsList.ui.adapter.holder;

import android.view.View;

import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;

public class NewsViewHolders {
    public static class NewsViewHolder extends SimpleViewHolder {
        public NewsViewHolder(View view) {
            super(view);
        }
    }
}

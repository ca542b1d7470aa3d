package com.talvidor.commonmodule.views.decoration;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * DividerItemDecoration under the name some lists use; its builders build this type.
 */
public class ItemDividerDecoration extends DividerItemDecoration {

    public static class DividerBuilder extends BaseDividerBuilder<DividerBuilder, ItemDividerDecoration> {
        public DividerBuilder(Context context) {
            super(context);
        }

        @Override
        public ItemDividerDecoration build() {
            return new ItemDividerDecoration(this);
        }
    }

    public static class Builder extends BaseDividerBuilder<Builder, ItemDividerDecoration> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public ItemDividerDecoration build() {
            return new ItemDividerDecoration(this);
        }
    }

    public ItemDividerDecoration(Context context) {
        super(context, RecyclerView.VERTICAL);
    }

    public ItemDividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    protected ItemDividerDecoration(BaseDividerBuilder<?, ?> builder) {
        super(builder);
    }

    /**
     * Whether a line is drawn above the first item.
     */
    public void showTop(boolean show) {
        setIncludeEdge(show);
    }

    /**
     * Whether a line is drawn below the last item.
     */
    public void showBottom(boolean show) {
        setShowLastDivider(show);
    }
}

/*
 * Extends DividerItemDecoration without changing how it measures or draws. Two builder classes
 * that behave alike return this type through the protected constructor, and the context-only
 * constructor gives a vertical divider.
 */
package com.talvidor.commonmodule.views.decoration;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * DividerItemDecoration under the name some lists use; its builders build this type.
 */
public class ListDividerDecoration extends DividerItemDecoration {

    public static class DividerBuilder extends BaseDividerBuilder<DividerBuilder, ListDividerDecoration> {
        public DividerBuilder(Context context) {
            super(context);
        }

        @Override
        public ListDividerDecoration build() {
            return new ListDividerDecoration(this);
        }
    }

    public static class Builder extends BaseDividerBuilder<Builder, ListDividerDecoration> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public ListDividerDecoration build() {
            return new ListDividerDecoration(this);
        }
    }

    /**
     * Same as passing RecyclerView.VERTICAL to the two-argument constructor.
     */
    public ListDividerDecoration(Context context) {
        super(context, RecyclerView.VERTICAL);
    }

    public ListDividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    /**
     * Used by the build() of both nested builders.
     */
    protected ListDividerDecoration(BaseDividerBuilder<?, ?> builder) {
        super(builder);
    }
}

/*
 * Extends DividerItemDecoration without changing how it measures or draws. It adds SizeProvider,
 * so a size callback can be written against getDividerSize, and two builders that behave alike and
 * each return a DividerDecoration through the protected builder constructor.
 */
package com.talvidor.commonmodule.views.decoration;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * DividerItemDecoration under the name some lists use; its builders build this type.
 */
public class DividerDecoration extends DividerItemDecoration {

    /**
     * A size callback whose method is named getDividerSize.
     */
    public interface SizeProvider extends DividerConfig.DividerSizeCallback {
        int getDividerSize(int position, RecyclerView parent);

        /**
         * Forwards to getDividerSize, so a SizeProvider can be handed anywhere a
         * DividerSizeCallback is taken and only getDividerSize needs implementing.
         */
        @Override
        default int dividerSize(int position, RecyclerView parent) {
            return getDividerSize(position, parent);
        }
    }

    public static class DividerBuilder extends BaseDividerBuilder<DividerBuilder, DividerDecoration> {
        public DividerBuilder(Context context) {
            super(context);
        }

        @Override
        public DividerDecoration build() {
            return new DividerDecoration(this);
        }
    }

    public static class Builder extends BaseDividerBuilder<Builder, DividerDecoration> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public DividerDecoration build() {
            return new DividerDecoration(this);
        }
    }

    public DividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    /**
     * Used by the build() of both nested builders.
     */
    protected DividerDecoration(BaseDividerBuilder<?, ?> builder) {
        super(builder);
    }
}

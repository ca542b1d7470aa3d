package com.talvidor.commonmodule.views.decoration;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * DividerItemDecoration under the name some lists use; its builders build this type.
 */
public class SimpleDividerDecoration extends DividerItemDecoration {

    public static class DividerBuilder extends BaseDividerBuilder<DividerBuilder, SimpleDividerDecoration> {
        public DividerBuilder(Context context) {
            super(context);
        }

        @Override
        public SimpleDividerDecoration build() {
            return new SimpleDividerDecoration(this);
        }
    }

    public static class Builder extends BaseDividerBuilder<Builder, SimpleDividerDecoration> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public SimpleDividerDecoration build() {
            return new SimpleDividerDecoration(this);
        }
    }

    public SimpleDividerDecoration(Context context) {
        super(context, RecyclerView.VERTICAL);
    }

    public SimpleDividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    protected SimpleDividerDecoration(BaseDividerBuilder<?, ?> builder) {
        super(builder);
    }

    /**
     * Whether a line is drawn above the first item.
     */
    public void setDrawHeader(boolean show) {
        setIncludeEdge(show);
    }

    /**
     * Whether a line is drawn below the last item.
     */
    public void setDrawFooter(boolean show) {
        setShowLastDivider(show);
    }
}

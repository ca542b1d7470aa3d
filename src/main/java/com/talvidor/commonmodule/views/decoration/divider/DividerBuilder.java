/*
 * Builder that collects divider settings through the inherited BaseDividerBuilder setters; build
 * hands the builder itself to a new DividerItemDecoration, which reads its settings from it.
 */
package com.talvidor.commonmodule.views.decoration.divider;

import android.content.Context;

import com.talvidor.commonmodule.views.decoration.BaseDividerBuilder;
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;

/**
 * Builds a DividerItemDecoration; the same settings as DividerItemDecoration.DividerBuilder.
 */
public class DividerBuilder extends BaseDividerBuilder<DividerBuilder, DividerItemDecoration> {
    public DividerBuilder(Context context) {
        super(context);
    }

    @Override
    public DividerItemDecoration build() {
        return new DividerItemDecoration(this);
    }
}

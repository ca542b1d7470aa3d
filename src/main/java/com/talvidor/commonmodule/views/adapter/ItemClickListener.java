package com.talvidor.commonmodule.views.adapter;

import android.view.View;

/**
 * Told which item of a list or popup was tapped.
 *
 * @param <T> the type of the items
 */
public interface ItemClickListener<T> {
    void onItemClick(View view, int position, T item);
}

package com.talvidor.commonmodule.views.keyboard;

/**
 * Told which row of a PopupListView was picked.
 */
public interface PopupItemListener<T> {
    void onItemSelected(int position, T item);
}

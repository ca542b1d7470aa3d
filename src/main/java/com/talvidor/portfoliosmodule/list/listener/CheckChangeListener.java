package com.talvidor.portfoliosmodule.list.listener;

/**
 * Told when the check box of a row in a sort list is toggled, with the row's item.
 */
public interface CheckChangeListener<T> {
    void onCheckChanged(T item);
}

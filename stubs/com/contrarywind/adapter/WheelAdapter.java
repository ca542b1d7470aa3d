/*
 * Stand-in for the contrarywind WheelView (com.contrarywind), which is not served: written from the app's calls.
 */
package com.contrarywind.adapter;

/**
 * The items a WheelView turns through.
 */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}

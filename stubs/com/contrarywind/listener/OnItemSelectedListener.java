/*
 * Stand-in for the contrarywind WheelView (com.contrarywind), which is not served: written from the app's calls.
 */
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}

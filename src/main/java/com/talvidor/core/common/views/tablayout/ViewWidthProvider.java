/*
 * Lets a tab view report a width measured apart from its current layout.
 */
package com.talvidor.core.common.views.tablayout;

public interface ViewWidthProvider {

    int getViewWidth();

}

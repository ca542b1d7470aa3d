/*
 * Contract for a screen that can start its own reload on request.
 */
package com.talvidor.marketmodule.list.view.ipocenter.us.details;

public interface Refreshable {
    void refresh();
}

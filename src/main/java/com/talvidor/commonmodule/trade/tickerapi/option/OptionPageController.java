/*
 * Page hooks for showing, hiding and selecting a tab by position.
 */
package com.talvidor.commonmodule.trade.tickerapi.option;

public interface OptionPageController {
    void onShow();

    void onTabSelected(int position);

    void onHide();
}

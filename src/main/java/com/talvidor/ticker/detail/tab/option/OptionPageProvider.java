/*
 * Lets a hosted page supply its own top and bottom views to the surrounding tab.
 */
package com.talvidor.ticker.detail.tab.option;

import android.view.View;

public interface OptionPageProvider {

    View getTopView();

    View getBottomView();

}

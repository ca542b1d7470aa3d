package com.talvidor.portfoliosmodule.list.view.horizontal;

import android.view.View;

/**
 * Host of a landscape portfolio page, told when the page's menu button is tapped.
 */
public interface HorizontalPortfolioView {
    void onMenuClick(View view);
}

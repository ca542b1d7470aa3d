/*
 * Shows the empty layout with no data, listeners or observers set up, and calls the base class's
 * onUnload() as soon as loading starts.
 */
package com.talvidor.ticker.detailsub.activity;

import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.ticker.R;

public class BlankActivity extends BaseActivity{
    @Override
    protected int getLayoutResId() {
        return R.layout.empty;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initObservers() {

    }

    @Override
    protected void loadData() {
        onUnload();
    }
}

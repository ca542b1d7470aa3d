/*
 * Static trade-message settings screen: it only inflates its layout and sets a fixed English
 * title, with no data loading, listeners or observers.
 */
package com.talvidor.accountmodule.settings.activity;

import com.talvidor.accountmodule.R;
import com.talvidor.core.framework.baseui.activity.BaseActivity;

public class TradeReminderActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_settings_trade_reminder_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        setTitle("Trade Message");
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initObservers() {

    }
}

/*
 * Static settings page that supplies only the trade-reminder layout and a title, with no
 * presenter, listeners or data loading.
 */
package com.talvidor.pad.usercenter.fragment;

import com.talvidor.accountmodule.R;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;

/**
 * Pad版 -- 设置 -- 交易消息通知
 */
public class TradeReminderFragment extends PadBaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_trade_reminder_layout;
    }

    @Override
    protected void initViews() {
        // The title is a literal string, not a string resource, so it is the same in every locale.
        setTitle("交易消息");
    }

    @Override
    protected void initParameters() {

    }
    @Override
    protected void addListener() {

    }

    @Override
    protected void initData() {

    }
    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }
}

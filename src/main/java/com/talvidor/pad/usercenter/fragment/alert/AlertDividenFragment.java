/*
 * Supplies the shared alert reminder page with the dividend layout, title, master switch and
 * content container, under the kind "dividends" with date options on.
 */
package com.talvidor.pad.usercenter.fragment.alert;

import com.talvidor.accountmodule.R;

/**
 * Pad版 -- 设置 -- 分红提醒. The toggles and their flags "alerts.auto.dividends..." live in BaseAlertReminderFragment.
 */
public class AlertDividenFragment extends BaseAlertReminderFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_alert_divide_reminder_layout;
    }

    @Override
    protected String getAlertKind() {
        return "dividends";
    }

    @Override
    protected int getTitleId() {
        return R.string.GRZX_Mess_Set_1020;
    }

    @Override
    protected int getEnableSwitchId() {
        return R.id.setting_dividen_notification_alert_enable;
    }

    @Override
    protected int getContentLayoutId() {
        return R.id.linear_dividen_notification_content;
    }

    /**
     * Date options are on here, as for company events; the earnings page turns them off.
     */
    @Override
    protected boolean hasDateOptions() {
        return true;
    }
}

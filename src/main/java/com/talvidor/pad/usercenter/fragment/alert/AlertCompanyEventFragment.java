/*
 * Supplies the shared alert reminder page with the company event layout, title, master switch and
 * content container, under the kind "actions" with date options on.
 */
package com.talvidor.pad.usercenter.fragment.alert;

import com.talvidor.accountmodule.R;

/**
 * Pad版 -- 设置 -- 公司事件提醒. The toggles and their flags "alerts.auto.actions..." live in BaseAlertReminderFragment.
 */
public class AlertCompanyEventFragment extends BaseAlertReminderFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_alert_event_reminder_layout;
    }

    @Override
    protected String getAlertKind() {
        return "actions";
    }

    @Override
    protected int getTitleId() {
        return R.string.GRZX_Mess_Set_1019;
    }

    @Override
    protected int getEnableSwitchId() {
        return R.id.setting_event_notification_alert_enable;
    }

    @Override
    protected int getContentLayoutId() {
        return R.id.linear_event_notification_content;
    }

    /**
     * Date options are on here, as for dividends; the earnings page turns them off.
     */
    @Override
    protected boolean hasDateOptions() {
        return true;
    }
}

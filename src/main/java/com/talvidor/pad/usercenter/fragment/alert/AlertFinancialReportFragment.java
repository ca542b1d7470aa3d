/*
 * Supplies the shared alert reminder page with the earnings layout, title, master switch and
 * content container, under the kind "earnings" with date options off.
 */
package com.talvidor.pad.usercenter.fragment.alert;

import com.talvidor.accountmodule.R;

/**
 * Pad版 -- 设置 -- 财报提醒. The toggles and their flags "alerts.auto.earnings..." live in BaseAlertReminderFragment.
 */
public class AlertFinancialReportFragment extends BaseAlertReminderFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_alert_financial_reminder_layout;
    }

    @Override
    protected String getAlertKind() {
        return "earnings";
    }

    @Override
    protected int getTitleId() {
        return R.string.GRZX_Mess_Set_1021;
    }

    @Override
    protected int getEnableSwitchId() {
        return R.id.setting_report_notification_alert_enable;
    }

    @Override
    protected int getContentLayoutId() {
        return R.id.linear_report_notification_content;
    }

    /**
     * This is the only one of the three reminder pages in this package that turns date options
     * off.
     */
    @Override
    protected boolean hasDateOptions() {
        return false;
    }
}

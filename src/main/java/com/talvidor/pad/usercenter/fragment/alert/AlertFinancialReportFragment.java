package com.talvidor.pad.usercenter.fragment.alert;

import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.alert.common.event.AlertChangeEvent;
import com.talvidor.accountmodule.settings.prefs.SettingStore;
import com.talvidor.accountmodule.settings.view.CheckBoxPreferenceView;
import com.talvidor.accountmodule.settings.view.CheckPreferenceView;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Pad版 -- 设置 -- 财报提醒. Each toggle writes its SettingStore flag and then broadcasts the
 * change as an AlertChangeEvent; the two range options exclude each other.
 */
public class AlertFinancialReportFragment extends PadBaseFragment implements CheckBoxPreferenceView.CheckBoxPreferenceChangeListener,
        CheckPreferenceView.CheckPreferenceChangeListener {
    private CheckBoxPreferenceView enableSwitch;
    private LinearLayout contentLayout;

    private boolean actionsEnabled;

    private CheckBoxPreferenceView pushView;
    private CheckBoxPreferenceView mailView;
    private CheckPreferenceView positionsView;
    private CheckPreferenceView positionsAndWatchlistView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_alert_financial_reminder_layout;
    }

    @Override
    protected void initParameters() {
        // The master switch shows as on only when global alerts and these alerts are both enabled.
        actionsEnabled = SettingStore.getInstance().getFlag("alerts.auto.enable")
                && SettingStore.getInstance().getFlag("alerts.auto.earnings.enable");
    }

    @Override
    protected void initView() {
        setTitle(R.string.GRZX_Mess_Set_1021);
        enableSwitch = (CheckBoxPreferenceView) findView(R.id.setting_report_notification_alert_enable);
        contentLayout = (LinearLayout) findView(R.id.linear_report_notification_content);

        pushView = (CheckBoxPreferenceView) findView(R.id.setting_notification_alert_push_enable);
        mailView = (CheckBoxPreferenceView) findView(R.id.setting_notification_alert_mail_enable);
        positionsView = (CheckPreferenceView) findView(R.id.setting_notification_alert_positions_enable);
        positionsAndWatchlistView = (CheckPreferenceView) findView(R.id.setting_notification_alert_positionsandwatchlist_enable);

        enableSwitch.setCheckedImmediately(actionsEnabled);
        contentLayout.setVisibility(actionsEnabled ? View.VISIBLE : View.GONE);

        pushView.setCheckedImmediately(SettingStore.getInstance().getFlag("alerts.auto.earnings.receiver.push.enable"));
        mailView.setCheckedImmediately(SettingStore.getInstance().getFlag("alerts.auto.earnings.receiver.mail.enable"));
        positionsView.setCheck(SettingStore.getInstance().getFlag("alerts.auto.earnings.range.positions.enable"));
        positionsAndWatchlistView.setCheck(SettingStore.getInstance().getFlag("alerts.auto.earnings.range.positionsAndWatchlist.enable"));

        // If both ranges were stored as true, "positions" wins for display.
        if (positionsView.isChecked()) {
            positionsAndWatchlistView.setCheck(false);
        }

        // The checked option is disabled, so the user changes range by picking the other one.
        positionsView.setEnabled(!positionsView.isChecked());
        positionsAndWatchlistView.setEnabled(!positionsAndWatchlistView.isChecked());
    }

    @Override
    protected void addListener() {
        if (getActionBar() != null) {
            getActionBar().setLeftItem(new ActionBar.CallbackMenuItem(-1, new ActionBar.ClickCallback() {
                @Override
                public void click() {
                    goBack();
                }
            }));
        }
        enableSwitch.setOnCheckBoxPreferenceChangeListener(this);
        mailView.setOnCheckBoxPreferenceChangeListener(this);
        pushView.setOnCheckBoxPreferenceChangeListener(this);
        positionsView.setOnCheckBoxPreferenceChangeListener(this);
        positionsAndWatchlistView.setOnCheckBoxPreferenceChangeListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public boolean onPreferenceChanged(String key, boolean newValue) {
        // The changed key is always persisted before any dependent flags are adjusted.
        SettingStore.getInstance().setFlag(key, newValue);
        if ("alerts.auto.earnings.enable".equals(key)) {
            contentLayout.setVisibility(newValue ? View.VISIBLE : View.GONE);
            // Enabling these alerts forces global alerts on; disabling them leaves the global flag.
            if (newValue) {
                SettingStore.getInstance().setFlag("alerts.auto.enable", true);
            }
        } else if ("alerts.auto.earnings.range.positions.enable".equals(key)) {
            positionsView.setEnabled(!newValue);
            positionsAndWatchlistView.setEnabled(newValue);
            positionsAndWatchlistView.setCheck(false);
            SettingStore.getInstance().setFlag("alerts.auto.earnings.range.positionsAndWatchlist.enable", false);
        } else if ("alerts.auto.earnings.range.positionsAndWatchlist.enable".equals(key)) {
            SettingStore.getInstance().setFlag("alerts.auto.earnings.range.positions.enable", false);
            positionsView.setEnabled(newValue);
            positionsAndWatchlistView.setEnabled(!newValue);
            positionsView.setCheck(false);
        }

        postAlertChange(key, newValue);
        return newValue;
    }

    /**
     * The posted map carries the same dependent flags that were just written to the store.
     */
    private void postAlertChange(String key, boolean newValue) {
        HashMap<String, Boolean> hashMap = new HashMap<>();
        hashMap.put(key, newValue);
        if ("alerts.auto.earnings.range.positionsAndWatchlist.enable".equals(key)) {
            hashMap.put("alerts.auto.earnings.range.positions.enable", false);
        } else if ("alerts.auto.earnings.range.positions.enable".equals(key)) {
            hashMap.put("alerts.auto.earnings.range.positionsAndWatchlist.enable", false);
        } else if ("alerts.auto.earnings.enable".equals(key) && newValue) {
            hashMap.put("alerts.auto.enable", true);
        }
        EventBus.getDefault().post(new AlertChangeEvent(hashMap));
    }
}

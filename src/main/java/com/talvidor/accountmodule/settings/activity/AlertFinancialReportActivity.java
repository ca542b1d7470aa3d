/*
 * Settings screen for the alerts.auto.earnings flags: a master switch, push and mail receivers,
 * and two mutually exclusive range options, with no date options. initData computes the master
 * state before initListeners seeds the views from SettingStore; initObservers then routes every
 * toggle to onPreferenceChanged. That method stores the flag, applies the linked changes and posts
 * an AlertChangeEvent with each flag it wrote.
 */
package com.talvidor.accountmodule.settings.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.alert.common.event.AlertChangeEvent;
import com.talvidor.accountmodule.settings.prefs.SettingStore;
import com.talvidor.accountmodule.settings.view.CheckBoxPreferenceView;
import com.talvidor.accountmodule.settings.view.CheckPreferenceView;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.utils.ThemeUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class AlertFinancialReportActivity extends BaseActivity implements CheckBoxPreferenceView.CheckBoxPreferenceChangeListener,
        CheckPreferenceView.CheckPreferenceChangeListener {
    private CheckBoxPreferenceView enableSwitch;
    private LinearLayout notificationContentLayout;

    /**
     * True only when alerts.auto.enable and alerts.auto.earnings.enable are both set. It is
     * computed in initData and used once to seed the switch and the visibility of the options.
     */
    private boolean actionsEnabled;

    private CheckBoxPreferenceView pushView;
    private CheckBoxPreferenceView mailView;
    private CheckPreferenceView positionsView;
    private CheckPreferenceView positionsAndWatchlistView;

    @Override
    protected void initData() {
        actionsEnabled = SettingStore.getInstance().getFlag("alerts.auto.enable")
                && SettingStore.getInstance().getFlag("alerts.auto.earnings.enable");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_settings_alert_financial_reminder_layout;
    }

    @Override
    protected int getDefaultBarColor() {
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx008);
    }

    @Override
    protected void initListeners() {
        setTitle(R.string.GRZX_Mess_Set_1021);
        enableSwitch = findViewById(R.id.setting_report_notification_alert_enable);
        notificationContentLayout = findViewById(R.id.linear_report_notification_content);
        // Options are hidden while the master state is off. They are still seeded below so that
        // they are correct when shown.
        enableSwitch.setCheckedImmediately(actionsEnabled);
        notificationContentLayout.setVisibility(actionsEnabled ? View.VISIBLE : View.GONE);
        pushView = this.findViewById(R.id.setting_notification_alert_push_enable);
        mailView = this.findViewById(R.id.setting_notification_alert_mail_enable);
        positionsView = this.findViewById(R.id.setting_notification_alert_positions_enable);
        positionsAndWatchlistView = this.findViewById(R.id.setting_notification_alert_positionsandwatchlist_enable);
        pushView.setCheckedImmediately(SettingStore.getInstance().getFlag("alerts.auto.earnings.receiver.push.enable"));
        mailView.setCheckedImmediately(SettingStore.getInstance().getFlag("alerts.auto.earnings.receiver.mail.enable"));
        positionsView.setCheck(SettingStore.getInstance().getFlag("alerts.auto.earnings.range.positions.enable"));
        positionsAndWatchlistView.setCheck(SettingStore.getInstance().getFlag("alerts.auto.earnings.range.positionsAndWatchlist.enable"));
        // If both range flags are stored as true, positions wins. Only the watchlist view is
        // unchecked, not its stored flag.
        if (positionsView.isChecked()) {
            positionsAndWatchlistView.setCheck(false);
        }

        // The checked range option is disabled so that it can only be cleared by picking the
        // other. Example: stored positions=true and watchlist=false give positions checked and
        // disabled, and watchlist enabled.
        positionsView.setEnabled(!positionsView.isChecked());
        positionsAndWatchlistView.setEnabled(!positionsAndWatchlistView.isChecked());
    }

    @Override
    protected void initObservers() {
        // Registration comes after the initial states were set, so that seeding does not reach
        // onPreferenceChanged.
        enableSwitch.setOnCheckBoxPreferenceChangeListener(this);
        mailView.setOnCheckBoxPreferenceChangeListener(this);
        pushView.setOnCheckBoxPreferenceChangeListener(this);
        positionsView.setOnCheckBoxPreferenceChangeListener(this);
        positionsAndWatchlistView.setOnCheckBoxPreferenceChangeListener(this);
    }

    @Override
    protected void loadData() {
        // do nothing
    }

    @Override
    public boolean onPreferenceChanged(String key, boolean newValue) {
        // The toggled key is always stored first. The branches below add only the linked writes.
        SettingStore.getInstance().setFlag(key, newValue);
        if ("alerts.auto.earnings.enable".equals(key)) {
            notificationContentLayout.setVisibility(newValue ? View.VISIBLE : View.GONE);
            // Turning earnings alerts on also sets the global flag, which initData requires.
            // Turning them off leaves the global flag unchanged.
            if (newValue) {
                SettingStore.getInstance().setFlag("alerts.auto.enable", true);
            }
        } else if ("alerts.auto.earnings.range.positions.enable".equals(key)) {
            // Picking positions disables it, then enables, unchecks and stores false for
            // watchlist, so at most one range flag is true.
            positionsView.setEnabled(!newValue);
            positionsAndWatchlistView.setEnabled(newValue);
            positionsAndWatchlistView.setCheck(false);
            SettingStore.getInstance().setFlag("alerts.auto.earnings.range.positionsAndWatchlist.enable", false);
        } else if ("alerts.auto.earnings.range.positionsAndWatchlist.enable".equals(key)) {
            // Picking watchlist clears positions in the store and the view and disables watchlist.
            SettingStore.getInstance().setFlag("alerts.auto.earnings.range.positions.enable", false);
            positionsView.setEnabled(newValue);
            positionsAndWatchlistView.setEnabled(!newValue);
            positionsView.setCheck(false);
        }

        postAlertChange(key, newValue);
        return newValue;
    }

    /**
     * Posts one event on the default EventBus whose map holds the toggled key plus every flag that
     * onPreferenceChanged changed with it. Example: picking positions posts {positions: true,
     * positionsAndWatchlist: false}.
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

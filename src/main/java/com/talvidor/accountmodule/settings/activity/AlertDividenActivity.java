/*
 * Settings screen for the alerts.auto.dividends flags. It uses the same pattern as the other alert
 * screens: a master switch, date, receiver and range options, all seeded from SettingStore.
 * initData must run first, because initListeners reads its actionsEnabled result and looks up the
 * views that initObservers then registers with this activity. Every toggle goes through
 * onPreferenceChanged, which stores it, keeps the two range options mutually exclusive, and posts
 * an AlertChangeEvent naming each flag it changed.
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

public class AlertDividenActivity extends BaseActivity implements CheckBoxPreferenceView.CheckBoxPreferenceChangeListener,
        CheckPreferenceView.CheckPreferenceChangeListener {
    private CheckBoxPreferenceView enableSwitch;
    private LinearLayout notificationContentLayout;

    /**
     * Set only when the global alerts.auto.enable flag and alerts.auto.dividends.enable are both
     * true. It is read once in initListeners to seed the master switch and the visibility of the
     * options.
     */
    private boolean actionsEnabled;

    private CheckBoxPreferenceView pushView;
    private CheckBoxPreferenceView mailView;
    private CheckPreferenceView positionsView;
    private CheckPreferenceView positionsAndWatchlistView;

    private CheckBoxPreferenceView announcementView;
    private CheckBoxPreferenceView executeView;

    @Override
    protected void initData() {
        actionsEnabled = SettingStore.getInstance().getFlag("alerts.auto.enable")
                && SettingStore.getInstance().getFlag("alerts.auto.dividends.enable");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_settings_alert_divide_reminder_layout;
    }

    @Override
    protected int getDefaultBarColor() {
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx008);
    }

    @Override
    protected void initListeners() {
        setTitle(R.string.GRZX_Mess_Set_1020);
        enableSwitch = findViewById(R.id.setting_dividen_notification_alert_enable);
        notificationContentLayout = findViewById(R.id.linear_dividen_notification_content);

        pushView = this.findViewById(R.id.setting_notification_alert_push_enable);
        mailView = this.findViewById(R.id.setting_notification_alert_mail_enable);
        positionsView = this.findViewById(R.id.setting_notification_alert_positions_enable);
        positionsAndWatchlistView = this.findViewById(R.id.setting_notification_alert_positionsandwatchlist_enable);

        announcementView = this.findViewById(R.id.setting_notification_alert_announcement_enable);
        executeView = this.findViewById(R.id.setting_notification_alert_execute_enable);

        // The options are hidden while the master state is off, but all their values are still
        // loaded so that they are right once the switch is turned on.
        enableSwitch.setCheckedImmediately(actionsEnabled);
        notificationContentLayout.setVisibility(actionsEnabled ? View.VISIBLE : View.GONE);
        announcementView.setCheckedImmediately(SettingStore.getInstance().getFlag("alerts.auto.dividends.date.announcement.enable"));
        executeView.setCheckedImmediately(SettingStore.getInstance().getFlag("alerts.auto.dividends.date.execute.enable"));

        pushView.setCheckedImmediately(SettingStore.getInstance().getFlag("alerts.auto.dividends.receiver.push.enable"));
        mailView.setCheckedImmediately(SettingStore.getInstance().getFlag("alerts.auto.dividends.receiver.mail.enable"));
        positionsView.setCheck(SettingStore.getInstance().getFlag("alerts.auto.dividends.range.positions.enable"));
        positionsAndWatchlistView.setCheck(SettingStore.getInstance().getFlag("alerts.auto.dividends.range.positionsAndWatchlist.enable"));

        // When both range flags are stored as true, positions takes precedence. Only the watchlist
        // view is unchecked; its stored flag is left as is.
        if (positionsView.isChecked()) {
            positionsAndWatchlistView.setCheck(false);
        }

        // Whichever range option is checked becomes disabled, so it can only be cleared by
        // choosing the other option. Example: stored positions=false and watchlist=true give
        // positions enabled and unchecked, and watchlist checked and disabled.
        positionsView.setEnabled(!positionsView.isChecked());
        positionsAndWatchlistView.setEnabled(!positionsAndWatchlistView.isChecked());
    }

    @Override
    protected void initObservers() {
        // Listeners are attached after the initial states were set in initListeners, so that
        // seeding does not trigger onPreferenceChanged.
        enableSwitch.setOnCheckBoxPreferenceChangeListener(this);
        announcementView.setOnCheckBoxPreferenceChangeListener(this);
        executeView.setOnCheckBoxPreferenceChangeListener(this);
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
        // Every toggled key is persisted here. The branches that follow only add the writes linked
        // to that key.
        SettingStore.getInstance().setFlag(key, newValue);
        if ("alerts.auto.dividends.enable".equals(key)) {
            notificationContentLayout.setVisibility(newValue ? View.VISIBLE : View.GONE);
            // Enabling dividend alerts also turns on the global flag, since initData requires both
            // flags. Disabling does not touch the global flag.
            if (newValue) {
                SettingStore.getInstance().setFlag("alerts.auto.enable", true);
            }
        } else if ("alerts.auto.dividends.range.positions.enable".equals(key)) {
            // Choosing positions locks it, re-enables the watchlist option, and unchecks and
            // stores false for watchlist, so that only one range flag is true.
            positionsView.setEnabled(!newValue);
            positionsAndWatchlistView.setEnabled(newValue);
            positionsAndWatchlistView.setCheck(false);
            SettingStore.getInstance().setFlag("alerts.auto.dividends.range.positionsAndWatchlist.enable", false);
        } else if ("alerts.auto.dividends.range.positionsAndWatchlist.enable".equals(key)) {
            // Choosing watchlist clears positions in the store and the view, and locks watchlist.
            SettingStore.getInstance().setFlag("alerts.auto.dividends.range.positions.enable", false);
            positionsView.setEnabled(newValue);
            positionsAndWatchlistView.setEnabled(!newValue);
            positionsView.setCheck(false);
        }

        postAlertChange(key, newValue);
        // The value passed in is returned as is.
        return newValue;
    }

    /**
     * Collects the toggled key and any flag that onPreferenceChanged wrote alongside it, then
     * posts them in one event on the default EventBus. Example: choosing watchlist posts
     * {positionsAndWatchlist: true, positions: false}; enabling the group posts
     * {alerts.auto.dividends.enable: true, alerts.auto.enable: true}.
     */
    private void postAlertChange(String key, boolean newValue) {
        HashMap<String, Boolean> hashMap = new HashMap<>();
        hashMap.put(key, newValue);
        if ("alerts.auto.dividends.range.positionsAndWatchlist.enable".equals(key)) {
            hashMap.put("alerts.auto.dividends.range.positions.enable", false);
        } else if ("alerts.auto.dividends.range.positions.enable".equals(key)) {
            hashMap.put("alerts.auto.dividends.range.positionsAndWatchlist.enable", false);
        } else if ("alerts.auto.dividends.enable".equals(key) && newValue) {
            hashMap.put("alerts.auto.enable", true);
        }
        EventBus.getDefault().post(new AlertChangeEvent(hashMap));
    }
}

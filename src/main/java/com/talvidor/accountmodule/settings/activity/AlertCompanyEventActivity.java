/*
 * Settings screen for the alerts.auto.actions group of alert flags. It reads the flags from
 * SettingStore, shows them on a master switch and on date, receiver and range options, and writes
 * each toggle back. initData has to run before initListeners, because initListeners reads
 * actionsEnabled and finds the views that initObservers then wires to this activity. Every toggle
 * passes through onPreferenceChanged, which stores it, applies any linked flag changes and posts
 * an AlertChangeEvent listing every key it wrote.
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

public class AlertCompanyEventActivity extends BaseActivity implements CheckBoxPreferenceView.CheckBoxPreferenceChangeListener,
        CheckPreferenceView.CheckPreferenceChangeListener {
    private CheckBoxPreferenceView enableSwitch;
    private LinearLayout notificationContentLayout;

    /**
     * True only when both the global alerts.auto.enable flag and this group's flag are set. It is
     * computed once in initData and used only to seed the master switch and the visibility of the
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
                && SettingStore.getInstance().getFlag("alerts.auto.actions.enable");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_settings_alert_event_reminder_layout;
    }

    @Override
    protected int getDefaultBarColor() {
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx008);
    }

    @Override
    protected void initListeners() {
        setTitle(R.string.GRZX_Mess_Set_1019);
        enableSwitch = findViewById(R.id.setting_event_notification_alert_enable);
        notificationContentLayout = findViewById(R.id.linear_event_notification_content);

        pushView = this.findViewById(R.id.setting_notification_alert_push_enable);
        mailView = this.findViewById(R.id.setting_notification_alert_mail_enable);
        positionsView = this.findViewById(R.id.setting_notification_alert_positions_enable);
        positionsAndWatchlistView = this.findViewById(R.id.setting_notification_alert_positionsandwatchlist_enable);

        announcementView = this.findViewById(R.id.setting_notification_alert_announcement_enable);
        executeView = this.findViewById(R.id.setting_notification_alert_execute_enable);

        // The options stay hidden unless the master state is on. Their values are still loaded
        // below, so they are already correct if the switch is turned on later.
        enableSwitch.setCheckedImmediately(actionsEnabled);
        notificationContentLayout.setVisibility(actionsEnabled ? View.VISIBLE : View.GONE);
        announcementView.setCheckedImmediately(SettingStore.getInstance().getFlag("alerts.auto.actions.date.announcement.enable"));
        executeView.setCheckedImmediately(SettingStore.getInstance().getFlag("alerts.auto.actions.date.execute.enable"));

        pushView.setCheckedImmediately(SettingStore.getInstance().getFlag("alerts.auto.actions.receiver.push.enable"));
        mailView.setCheckedImmediately(SettingStore.getInstance().getFlag("alerts.auto.actions.receiver.mail.enable"));
        positionsView.setCheck(SettingStore.getInstance().getFlag("alerts.auto.actions.range.positions.enable"));
        positionsAndWatchlistView.setCheck(SettingStore.getInstance().getFlag("alerts.auto.actions.range.positionsAndWatchlist.enable"));

        // If both range flags were stored as true, positions wins. Only the view is cleared here;
        // the stored watchlist flag is not changed.
        if (positionsView.isChecked()) {
            positionsAndWatchlistView.setCheck(false);
        }

        // A checked range option is disabled so that it cannot be unticked directly; it is cleared
        // only by picking the other one. Example: stored positions=true and watchlist=true leave
        // positions checked and disabled, and watchlist unchecked and enabled.
        positionsView.setEnabled(!positionsView.isChecked());
        positionsAndWatchlistView.setEnabled(!positionsAndWatchlistView.isChecked());
    }

    @Override
    protected void initObservers() {
        // Listeners are attached only after initListeners has seeded the checked states, so that
        // seeding does not run through onPreferenceChanged.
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
        // The toggled key is stored first, whatever it is. The branches below only add the changes
        // linked to it.
        SettingStore.getInstance().setFlag(key, newValue);
        if ("alerts.auto.actions.enable".equals(key)) {
            notificationContentLayout.setVisibility(newValue ? View.VISIBLE : View.GONE);
            // Turning the group on also sets the global flag, because initData needs both flags to
            // show the options. Turning it off leaves the global flag as it was.
            if (newValue) {
                SettingStore.getInstance().setFlag("alerts.auto.enable", true);
            }
        } else if ("alerts.auto.actions.range.positions.enable".equals(key)) {
            // Picking positions disables it, then enables, unchecks and stores false for the other
            // option, so at most one range flag stays true.
            positionsView.setEnabled(!newValue);
            positionsAndWatchlistView.setEnabled(newValue);
            positionsAndWatchlistView.setCheck(false);
            SettingStore.getInstance().setFlag("alerts.auto.actions.range.positionsAndWatchlist.enable", false);
        } else if ("alerts.auto.actions.range.positionsAndWatchlist.enable".equals(key)) {
            // This is the mirror case: positions is stored false and unchecked, and the chosen
            // option is disabled.
            SettingStore.getInstance().setFlag("alerts.auto.actions.range.positions.enable", false);
            positionsView.setCheck(false);
            positionsView.setEnabled(newValue);
            positionsAndWatchlistView.setEnabled(!newValue);
        }

        postAlertChange(key, newValue);
        // Returns the value it was given, unchanged.
        return newValue;
    }

    /**
     * Builds a map of every flag that the change wrote, matching the writes in
     * onPreferenceChanged, and posts it on the default EventBus. Example: picking positions posts
     * {positions: true, positionsAndWatchlist: false}; turning the group off posts only
     * {alerts.auto.actions.enable: false}.
     */
    private void postAlertChange(String key, boolean newValue) {
        HashMap<String, Boolean> hashMap = new HashMap<>();
        hashMap.put(key, newValue);
        if ("alerts.auto.actions.range.positionsAndWatchlist.enable".equals(key)) {
            hashMap.put("alerts.auto.actions.range.positions.enable", false);
        } else if ("alerts.auto.actions.range.positions.enable".equals(key)) {
            hashMap.put("alerts.auto.actions.range.positionsAndWatchlist.enable", false);
        } else if ("alerts.auto.actions.enable".equals(key) && newValue) {
            hashMap.put("alerts.auto.enable", true);
        }
        EventBus.getDefault().post(new AlertChangeEvent(hashMap));
    }
}

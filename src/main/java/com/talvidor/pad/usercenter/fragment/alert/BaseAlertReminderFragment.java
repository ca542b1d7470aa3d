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
 * Pad版 -- 设置 -- one kind of automatic alert (company events, dividends, financial reports). Each toggle writes
 * its SettingStore flag ("alerts.auto." + kind + ...) and then broadcasts the change as an AlertChangeEvent; the
 * two range options exclude each other. A subclass names its layout, kind, title and views.
 */
public abstract class BaseAlertReminderFragment extends PadBaseFragment implements CheckBoxPreferenceView.CheckBoxPreferenceChangeListener,
        CheckPreferenceView.CheckPreferenceChangeListener {
    private CheckBoxPreferenceView enableSwitch;
    private LinearLayout contentLayout;

    private boolean alertsEnabled;

    private CheckBoxPreferenceView pushView;
    private CheckBoxPreferenceView mailView;
    private CheckPreferenceView positionsView;
    private CheckPreferenceView positionsAndWatchlistView;

    private CheckBoxPreferenceView announcementView;
    private CheckBoxPreferenceView executeView;

    /** The kind in the flag names: "actions", "dividends", "earnings". */
    protected abstract String getAlertKind();

    protected abstract int getTitleId();

    protected abstract int getEnableSwitchId();

    protected abstract int getContentLayoutId();

    /** Whether the layout offers the announcement-date and execution-date options. */
    protected abstract boolean hasDateOptions();

    private String flagName(String name) {
        return "alerts.auto." + getAlertKind() + "." + name;
    }

    @Override
    protected void initParameters() {
        // The master switch shows as on only when global alerts and these alerts are both enabled.
        alertsEnabled = SettingStore.getInstance().getFlag("alerts.auto.enable")
                && SettingStore.getInstance().getFlag(flagName("enable"));
    }

    @Override
    protected void initView() {
        setTitle(getTitleId());
        enableSwitch = (CheckBoxPreferenceView) findView(getEnableSwitchId());
        contentLayout = (LinearLayout) findView(getContentLayoutId());

        pushView = (CheckBoxPreferenceView) findView(R.id.setting_notification_alert_push_enable);
        mailView = (CheckBoxPreferenceView) findView(R.id.setting_notification_alert_mail_enable);
        positionsView = (CheckPreferenceView) findView(R.id.setting_notification_alert_positions_enable);
        positionsAndWatchlistView = (CheckPreferenceView) findView(R.id.setting_notification_alert_positionsandwatchlist_enable);

        if (hasDateOptions()) {
            announcementView = (CheckBoxPreferenceView) findView(R.id.setting_notification_alert_announcement_enable);
            executeView = (CheckBoxPreferenceView) findView(R.id.setting_notification_alert_execute_enable);
        }

        enableSwitch.setCheckedImmediately(alertsEnabled);
        contentLayout.setVisibility(alertsEnabled ? View.VISIBLE : View.GONE);
        if (hasDateOptions()) {
            announcementView.setCheckedImmediately(SettingStore.getInstance().getFlag(flagName("date.announcement.enable")));
            executeView.setCheckedImmediately(SettingStore.getInstance().getFlag(flagName("date.execute.enable")));
        }

        pushView.setCheckedImmediately(SettingStore.getInstance().getFlag(flagName("receiver.push.enable")));
        mailView.setCheckedImmediately(SettingStore.getInstance().getFlag(flagName("receiver.mail.enable")));
        positionsView.setCheck(SettingStore.getInstance().getFlag(flagName("range.positions.enable")));
        positionsAndWatchlistView.setCheck(SettingStore.getInstance().getFlag(flagName("range.positionsAndWatchlist.enable")));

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
        if (hasDateOptions()) {
            announcementView.setOnCheckBoxPreferenceChangeListener(this);
            executeView.setOnCheckBoxPreferenceChangeListener(this);
        }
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
        if (flagName("enable").equals(key)) {
            contentLayout.setVisibility(newValue ? View.VISIBLE : View.GONE);
            // Enabling these alerts forces global alerts on; disabling them leaves the global flag.
            if (newValue) {
                SettingStore.getInstance().setFlag("alerts.auto.enable", true);
            }
        } else if (flagName("range.positions.enable").equals(key)) {
            positionsView.setEnabled(!newValue);
            positionsAndWatchlistView.setEnabled(newValue);
            positionsAndWatchlistView.setCheck(false);
            SettingStore.getInstance().setFlag(flagName("range.positionsAndWatchlist.enable"), false);
        } else if (flagName("range.positionsAndWatchlist.enable").equals(key)) {
            SettingStore.getInstance().setFlag(flagName("range.positions.enable"), false);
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
        if (flagName("range.positionsAndWatchlist.enable").equals(key)) {
            hashMap.put(flagName("range.positions.enable"), false);
        } else if (flagName("range.positions.enable").equals(key)) {
            hashMap.put(flagName("range.positionsAndWatchlist.enable"), false);
        } else if (flagName("enable").equals(key) && newValue) {
            hashMap.put("alerts.auto.enable", true);
        }
        EventBus.getDefault().post(new AlertChangeEvent(hashMap));
    }
}

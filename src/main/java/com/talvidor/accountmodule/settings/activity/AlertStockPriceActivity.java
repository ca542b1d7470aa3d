/*
 * Shows the automatic price-alert switches, loads each from SettingStore, writes every change back
 * and broadcasts it on the default EventBus as an AlertChangeEvent. Four independent switches
 * cover change-ratio and 52-week high/low alerts. The two range options act as a radio pair:
 * choosing one clears the other in both the view and the store. initListeners binds the view
 * fields, so it must run before initObservers and onPreferenceChanged use them. Each string key
 * serves as both a store key and an event map key, so it appears in several places that must stay
 * in step.
 */
package com.talvidor.accountmodule.settings.activity;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.alert.common.event.AlertChangeEvent;
import com.talvidor.accountmodule.settings.prefs.SettingStore;
import com.talvidor.accountmodule.settings.view.CheckBoxPreferenceView;
import com.talvidor.accountmodule.settings.view.CheckPreferenceView;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.utils.ThemeUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class AlertStockPriceActivity extends BaseActivity implements CheckBoxPreferenceView.CheckBoxPreferenceChangeListener, CheckPreferenceView.CheckPreferenceChangeListener {
    /**
     * Independent on/off switches whose state is passed to the store unchanged.
     */
    private CheckBoxPreferenceView over5Preference;
    private CheckBoxPreferenceView over10Preference;
    private CheckBoxPreferenceView newHigh52wPreference;
    private CheckBoxPreferenceView newLow52wPreference;
    /**
     * The two range options form an exclusive pair. The checked one is disabled, so it can only be
     * cleared by checking its partner.
     */
    private CheckPreferenceView positionsPreference;
    private CheckPreferenceView positionsAndWatchlistPreference;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_settings_alert_price_reminder_layout;
    }

    @Override
    protected int getDefaultBarColor() {
        return ThemeUtils.resolveThemeColor(this,com.talvidor.resource.R.attr.zx008);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        setTitle(R.string.GRZX_Mess_Set_1024);

        over5Preference = (CheckBoxPreferenceView) findViewById(R.id.setting_notification_alert_over5_enable);
        over10Preference = (CheckBoxPreferenceView) findViewById(R.id.setting_notification_alert_over10_enable);
        newHigh52wPreference = (CheckBoxPreferenceView) findViewById(R.id.setting_notification_newhigh_52w_enable);
        newLow52wPreference = (CheckBoxPreferenceView) findViewById(R.id.setting_notification_newlow_52w_enable);
        positionsPreference = findViewById(R.id.setting_notification_alert_positions_enable);
        positionsAndWatchlistPreference = findViewById(R.id.setting_notification_alert_positionsandwatchlist_enable);

        // Initial values are applied before initObservers attaches this activity as listener, so
        // onPreferenceChanged does not fire while stored values are loaded.
        over5Preference.setCheckedImmediately(SettingStore.getInstance().getFlag("alerts.auto.quote.changeRatio.over5.enable"));
        over10Preference.setCheckedImmediately(SettingStore.getInstance().getFlag("alerts.auto.quote.changeRatio.over10.enable"));
        newHigh52wPreference.setCheckedImmediately(SettingStore.getInstance().getFlag("alerts.auto.quote.newHigh.52W.enable"));
        newLow52wPreference.setCheckedImmediately(SettingStore.getInstance().getFlag("alerts.auto.quote.newLow.52W.enable"));
        positionsPreference.setCheck(SettingStore.getInstance().getFlag("alerts.auto.quote.range.positions.enable"));
        positionsAndWatchlistPreference.setCheck(SettingStore.getInstance().getFlag("alerts.auto.quote.range.positionsAndWatchlist.enable"));
        // The two alert ranges exclude each other; the checked one cannot be unchecked directly
        if (positionsPreference.isChecked()) {
            positionsAndWatchlistPreference.setCheck(false);
        }
        // When neither range is stored as checked, both options stay enabled.
        positionsPreference.setEnabled(!positionsPreference.isChecked());
        positionsAndWatchlistPreference.setEnabled(!positionsAndWatchlistPreference.isChecked());

    }

    @Override
    protected void initObservers() {
        over5Preference.setOnCheckBoxPreferenceChangeListener(this);
        over10Preference.setOnCheckBoxPreferenceChangeListener(this);
        newHigh52wPreference.setOnCheckBoxPreferenceChangeListener(this);
        newLow52wPreference.setOnCheckBoxPreferenceChangeListener(this);
        positionsPreference.setOnCheckBoxPreferenceChangeListener(this);
        positionsAndWatchlistPreference.setOnCheckBoxPreferenceChangeListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public boolean onPreferenceChanged(String key, boolean isChange) {
        SettingStore.getInstance().setFlag(key, isChange);
        if ("alerts.auto.quote.range.positions.enable".equals(key)) {
            positionsPreference.setEnabled(!isChange);
            positionsAndWatchlistPreference.setEnabled(isChange);
            positionsAndWatchlistPreference.setCheck(false);
            SettingStore.getInstance().setFlag("alerts.auto.quote.range.positionsAndWatchlist.enable", false);
        } else if ("alerts.auto.quote.range.positionsAndWatchlist.enable".equals(key)) {
            SettingStore.getInstance().setFlag("alerts.auto.quote.range.positions.enable", false);
            positionsPreference.setCheck(false);
            positionsPreference.setEnabled(isChange);
            positionsAndWatchlistPreference.setEnabled(!isChange);
        }
        postPreferenceEvent(key, isChange);
        return isChange;
    }


    /**
     * Builds a map holding the changed key and, for a range key, its partner forced to false, so
     * subscribers get the pair's full state in one event. Example: checking positions posts
     * {positions: true, positionsAndWatchlist: false}. For the four switches the map holds a
     * single entry.
     */
    private void postPreferenceEvent(String key, boolean isChange) {
        HashMap<String, Boolean> map = new HashMap<>();
        map.put(key, isChange);
        if ("alerts.auto.quote.range.positionsAndWatchlist.enable".equals(key)) {
            map.put("alerts.auto.quote.range.positions.enable", false);
        } else if ("alerts.auto.quote.range.positions.enable".equals(key)) {
            map.put("alerts.auto.quote.range.positionsAndWatchlist.enable", false);
        }
        EventBus.getDefault().post(new AlertChangeEvent(map));
    }
}

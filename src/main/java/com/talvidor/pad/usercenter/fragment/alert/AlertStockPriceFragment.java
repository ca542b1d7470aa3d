/*
 * Lets the user switch stock price movement alerts: change ratio over 5 and over 10, new 52-week
 * highs and lows, and whether alerts cover positions only or positions and watchlist. initView
 * loads each row from its SettingStore flag and sets up the range pair. Every toggle reaches
 * onPreferenceChanged, which stores the new value and keeps the range pair consistent in both the
 * views and the store. It then posts the change through postPreferenceEvent.
 */
package com.talvidor.pad.usercenter.fragment.alert;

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
 * Pad版 -- 设置 -- 股价异动提醒. Each toggle writes its flag straight to SettingStore and posts an
 * AlertChangeEvent. The two range options are kept mutually exclusive.
 */
public class AlertStockPriceFragment extends PadBaseFragment implements CheckBoxPreferenceView.CheckBoxPreferenceChangeListener,
        CheckPreferenceView.CheckPreferenceChangeListener {
    private CheckBoxPreferenceView over5Preference;
    private CheckBoxPreferenceView over10Preference;
    private CheckBoxPreferenceView newHigh52wPreference;
    private CheckBoxPreferenceView newLow52wPreference;
    private CheckPreferenceView positionsPreference;
    private CheckPreferenceView positionsAndWatchlistPreference;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_alert_price_reminder_layout;
    }

    @Override
    protected void initParameters() {

    }

    @Override
    protected void initView() {
        setTitle(R.string.GRZX_Mess_Set_1024);

        over5Preference = (CheckBoxPreferenceView) findView(R.id.setting_notification_alert_over5_enable);
        over10Preference = (CheckBoxPreferenceView) findView(R.id.setting_notification_alert_over10_enable);
        newHigh52wPreference = (CheckBoxPreferenceView) findView(R.id.setting_notification_newhigh_52w_enable);
        newLow52wPreference = (CheckBoxPreferenceView) findView(R.id.setting_notification_newlow_52w_enable);
        positionsPreference = (CheckPreferenceView) findView(R.id.setting_notification_alert_positions_enable);
        positionsAndWatchlistPreference = (CheckPreferenceView) findView(R.id.setting_notification_alert_positionsandwatchlist_enable);

        over5Preference.setCheckedImmediately(SettingStore.getInstance().getFlag("alerts.auto.quote.changeRatio.over5.enable"));
        over10Preference.setCheckedImmediately(SettingStore.getInstance().getFlag("alerts.auto.quote.changeRatio.over10.enable"));
        newHigh52wPreference.setCheckedImmediately(SettingStore.getInstance().getFlag("alerts.auto.quote.newHigh.52W.enable"));
        newLow52wPreference.setCheckedImmediately(SettingStore.getInstance().getFlag("alerts.auto.quote.newLow.52W.enable"));
        positionsPreference.setCheck(SettingStore.getInstance().getFlag("alerts.auto.quote.range.positions.enable"));
        positionsAndWatchlistPreference.setCheck(SettingStore.getInstance().getFlag("alerts.auto.quote.range.positionsAndWatchlist.enable"));
        // The two alert ranges exclude each other; the checked one cannot be unchecked directly
        if (positionsPreference.isChecked()) {
            // When both stored range flags are on, positions wins. Only the positionsAndWatchlist
            // view is unchecked here; its stored flag keeps its value until a range toggle writes
            // it.
            positionsAndWatchlistPreference.setCheck(false);
        }
        // Disabling the checked row means the only way out of one range is to pick the other. For
        // example, with positions stored on, positions is checked and disabled, and
        // positionsAndWatchlist is unchecked and enabled. With neither stored on, both rows stay
        // unchecked and enabled.
        positionsPreference.setEnabled(!positionsPreference.isChecked());
        positionsAndWatchlistPreference.setEnabled(!positionsAndWatchlistPreference.isChecked());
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
        // The range rows are CheckPreferenceViews but register through a method of the same name,
        // so onPreferenceChanged handles all six rows.
        over5Preference.setOnCheckBoxPreferenceChangeListener(this);
        over10Preference.setOnCheckBoxPreferenceChangeListener(this);
        newHigh52wPreference.setOnCheckBoxPreferenceChangeListener(this);
        newLow52wPreference.setOnCheckBoxPreferenceChangeListener(this);
        positionsPreference.setOnCheckBoxPreferenceChangeListener(this);
        positionsAndWatchlistPreference.setOnCheckBoxPreferenceChangeListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public boolean onPreferenceChanged(String key, boolean isChange) {
        // The tapped key is stored first; the branches below then write the other range's flag.
        SettingStore.getInstance().setFlag(key, isChange);
        if ("alerts.auto.quote.range.positions.enable".equals(key)) {
            // Picking positions (isChange true) disables its own row and enables
            // positionsAndWatchlist. It also unchecks positionsAndWatchlist and stores false for
            // it.
            positionsPreference.setEnabled(!isChange);
            positionsAndWatchlistPreference.setEnabled(isChange);
            positionsAndWatchlistPreference.setCheck(false);
            SettingStore.getInstance().setFlag("alerts.auto.quote.range.positionsAndWatchlist.enable", false);
        } else if ("alerts.auto.quote.range.positionsAndWatchlist.enable".equals(key)) {
            // Picking positionsAndWatchlist clears positions in both the store and the view and
            // re-enables that row, then disables positionsAndWatchlist itself.
            SettingStore.getInstance().setFlag("alerts.auto.quote.range.positions.enable", false);
            positionsPreference.setCheck(false);
            positionsPreference.setEnabled(isChange);
            positionsAndWatchlistPreference.setEnabled(!isChange);
        }
        postPreferenceEvent(key, isChange);
        // The new value is returned to the calling view.
        return isChange;
    }

    private void postPreferenceEvent(String key, boolean isChange) {
        // The event carries the tapped key, plus the other range key as false when a range was
        // tapped. For example, turning on range.positionsAndWatchlist.enable posts that key as
        // true with range.positions.enable as false, while turning off changeRatio.over5.enable
        // posts that one key alone as false.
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

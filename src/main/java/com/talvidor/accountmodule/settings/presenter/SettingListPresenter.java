/*
 * Drives a general single-choice settings list whose option set is chosen by the preference key
 * given at construction. setupList loads the labels, values and saved value for that key, finds
 * the saved value's index and hands the view a ThemeListAdapter. A click on a new row writes the
 * chosen value back under the same key. Only the name/symbol key also clears the SettingManager
 * update flag and refreshes AccountCacheManager. Five keys are recognised, and loadOptionsForKey
 * and saveOption each repeat them as local constants.
 */
package com.talvidor.accountmodule.settings.presenter;

import android.content.Context;
import android.view.View;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.settings.adapter.ThemeListAdapter;
import com.talvidor.accountmodule.settings.prefs.FontPrefs;
import com.talvidor.accountmodule.theme.AccountCacheManager;
import com.talvidor.accountmodule.theme.SettingManager;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.networkapi.logging.AppSettings;

public class SettingListPresenter extends BasePresenter<SettingListPresenter.ListView2> {
    private Context context;

    protected CharSequence[] labels;
    protected CharSequence[] values;
    private String prefKey;
    private int selectedIndex;
    private String savedValue;
    private ThemeListAdapter adapter;


    /**
     * p is the preference key, and it must be one of the five keys below for the list to be
     * filled.
     */
    public SettingListPresenter(Context context, String p) {
        this.context = context;
        prefKey = p;
    }

    public void setupList() {
        // Must run first, because it fills values and savedValue, which the index lookup reads.
        loadOptionsForKey();
        selectedIndex = FontPrefs.indexOf(values, savedValue, 0);
        adapter = new ThemeListAdapter(context, labels, selectedIndex);
        adapter.setOnItemClickListener(new ThemeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The highlight moves on every click. saveOption runs only when the row changes,
                // and selectedIndex then follows it.
                adapter.setSelectedPosition(position);
                if (selectedIndex != position) {
                    saveOption(position);
                    selectedIndex = position;
                }
            }
        });
        // Without an attached view, the adapter is built but not handed over.
        if (getView() != null) {
            getView().onHotTopicClick(adapter);
        }

    }

    private void loadOptionsForKey() {
        // The keys are final locals set from literals, which makes them compile-time constants
        // that a String switch accepts as case labels. Without final, the switch would not
        // compile. They must also match the copies in saveOption exactly.
        final String orderbyKey = "prefkey_orderby";
        final String updatePeriodKey = "prefkey_update_period_new";
        final String namesymbolsKey = "prefkey_name_symbol";
        final String defaultChartKey = "prefkey_default_chart";
        final String listingKey = "prefkey_portfolio_listing";
        // Each case loads a parallel pair of label and value resource arrays and reads the saved
        // value under the same key. For any other key, all three fields stay as they were, which
        // is null on first use.
        switch(prefKey) {
            case orderbyKey:
                labels = context.getResources().getStringArray(R.array.orderby_label);
                values = context.getResources().getStringArray(R.array.orderby_value);
                savedValue = FontPrefs.getString(orderbyKey);
                break;
            case updatePeriodKey:
                labels = context.getResources().getStringArray(R.array.update_period_label);
                values = context.getResources().getStringArray(R.array.update_period_value);
                savedValue = FontPrefs.getString(updatePeriodKey);
                break;

            case namesymbolsKey:
                labels = context.getResources().getStringArray(R.array.name_symbol_entries);
                values = context.getResources().getStringArray(R.array.name_symbol_values);
                savedValue = FontPrefs.getString(namesymbolsKey);
                break;

            case defaultChartKey:
                // Which chart option set is shown depends on key_v_c_v, which defaults to
                // DeviceUtils.isPad(). Both sets save under the same key.
                if (AppSettings.getInstance().getBoolean("key_v_c_v", DeviceUtils.isPad())) {
                    labels = context.getResources().getStringArray(R.array.chart_labels_candle);
                    values = context.getResources().getStringArray(R.array.chart_values_candle);
                } else {
                    labels = context.getResources().getStringArray(R.array.chart_labels_trend);
                    values = context.getResources().getStringArray(R.array.chart_values_trend);
                }

                savedValue = FontPrefs.getString(defaultChartKey);
                break;

            case listingKey:
                labels = context.getResources().getStringArray(R.array.portfolio_listing_label);
                values = context.getResources().getStringArray(R.array.portfolio_listing_values);
                savedValue = FontPrefs.getString(listingKey);
                break;

            default:
                break;
        }

    }

    private void saveOption(int position) {
        final String orderbyKey = "prefkey_orderby";
        final String updatePeriodKey = "prefkey_update_period_new";
        final String namesymbolsKey = "prefkey_name_symbol";
        final String defaultChartKey = "prefkey_default_chart";
        final String listingKey = "prefkey_portfolio_listing";
        switch(prefKey){

            // The stored value is the entry of values at the clicked position, converted with
            // String.valueOf. The adapter's positions must therefore index the same array that
            // loadOptionsForKey loaded.
            case namesymbolsKey:
                FontPrefs.putString(namesymbolsKey, String.valueOf(values[position]));
                SettingManager.getInstance().setUpdateUserSetting(false);
                AccountCacheManager.getInstance().refresh();
                break;

            case orderbyKey:
                FontPrefs.putString(orderbyKey, String.valueOf(values[position]));
                break;

            case updatePeriodKey:
                FontPrefs.putString(updatePeriodKey, String.valueOf(values[position]));
                break;

            case defaultChartKey:
                FontPrefs.putString(defaultChartKey, String.valueOf(values[position]));
                break;

            case listingKey:
                FontPrefs.putString(listingKey, String.valueOf(values[position]));
                break;

            // Unknown keys save nothing.
            default:
                break;
        }
    }


    public interface ListView2 extends ActivityCallbacks {
        void onHotTopicClick(ThemeListAdapter adapter);

    }
}

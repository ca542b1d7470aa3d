/*
 * Drives the color scheme picker. loadColorScheme reads parallel label and value arrays from
 * resources, finds the saved value's index, and hands the view a ThemeListAdapter. Clicking a row
 * saves the chosen value only when it differs from the current one, then clears the SettingManager
 * update flag and refreshes AccountCacheManager.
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

public class SettingColorPresenter extends BasePresenter<SettingColorPresenter.ColorView2> {
    private Context context;

    protected CharSequence[] labels;
    protected CharSequence[] values;
    private int selectedIndex;
    private String savedValue;
    private ThemeListAdapter adapter;


    public SettingColorPresenter(Context context) {
        this.context = context;

    }

    public void loadColorScheme() {
        labels = context.getResources().getStringArray(R.array.colors_scheme_label);
        values = context.getResources().getStringArray(R.array.colors_scheme_value);
        savedValue = FontPrefs.getString("prefkey_color_scheme");
        // labels and values are matched by index, so both resource arrays must keep the same
        // length and order.
        selectedIndex = FontPrefs.indexOf(values, savedValue, 0);
        adapter = new ThemeListAdapter(context, labels, selectedIndex);
        adapter.setOnItemClickListener(new ThemeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The adapter's highlight moves on every click, but saving is skipped for the row
                // that is already selected. selectedIndex is updated only after the save.
                adapter.setSelectedPosition(position);
                if (selectedIndex != position) {
                    saveColorScheme(position);
                    selectedIndex = position;
                }
            }
        });
        // Without an attached view, the adapter is built but not shown.
        if (getView() != null) {
            getView().onHotTopicClick(adapter);
        }

    }


    private void saveColorScheme(int position) {
        FontPrefs.putString("prefkey_color_scheme", String.valueOf(values[position]));
        SettingManager.getInstance().setUpdateUserSetting(false);
        AccountCacheManager.getInstance().refresh();
    }

    public interface ColorView2 extends ActivityCallbacks {
        void onHotTopicClick(ThemeListAdapter adapter);

    }
}

/*
 * Shows the market settings screen. initData loads paired label and value string arrays and reads
 * each saved preference from FontPrefs, turning the stored value into a position in its values
 * array. bindSettingRows then shows the matching label in each row. Tapping a row opens another
 * screen through JumpRouter, and that screen changes the preference. onResume reads the
 * preferences again and updates only the rows whose index differs from the one last shown, which
 * the last*Index fields record. The two switches write their preferences directly in
 * onCheckedChanged.
 */
package com.talvidor.accountmodule.settings.activity.market;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.kyleduo.switchbutton.SwitchButton;
import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.settings.prefs.FontPrefs;
import com.talvidor.accountmodule.settings.prefs.SettingsListRequest;
import com.talvidor.accountmodule.settings.view.ListPreferenceView;
import com.talvidor.accountmodule.theme.AccountCacheManager;
import com.talvidor.accountmodule.theme.SettingManager;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.AppSettings;

public class SettingMarketActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        ListPreferenceView.OnValueSelectedListener, ActionBar.ClickCallback {
    /**
     * Each label array is paired with a value array by position. An index found in a values array
     * is used directly to pick the label shown, so both arrays in a pair must have the same length
     * and order.
     */
    protected CharSequence[] chartLabels;
    protected CharSequence[] chartValues;
    protected CharSequence[] updatePeriodLabels;
    protected CharSequence[] updatePeriodValues;
    protected CharSequence[] colorSchemeLabels;
    protected CharSequence[] colorSchemeValues;
    protected CharSequence[] nameSymbolEntries;
    protected CharSequence[] nameSymbolValues;
    protected CharSequence[] orderbyLabels;
    protected CharSequence[] orderbyValues;
    protected CharSequence[] portfolioListingLabels;
    protected CharSequence[] portfolioListingValues;
    protected CharSequence[] portfolioHoldingsLabels;
    /**
     * Only the first two entries are used. Entry 0 means the profit switch is on and entry 1 means
     * it is off, as written in onCheckedChanged and read back in bindSettingRows.
     */
    protected CharSequence[] portfolioGainValues;
    private String defaultChartKey;
    private String updatePeriodKey;
    private String colorSchemeKey;
    private String nameSymbolKey;
    private String orderbyKey;
    private String portfolioListingKey;
    private String portfolioGainKey;
    /**
     * Each index is the position of the saved value in its values array. The matching last* field
     * holds the index whose label is on screen, so onResume can skip rows that did not change.
     */
    private int chartIndex;
    private int lastChartIndex;
    private int updatePeriodIndex;
    private int lastUpdatePeriodIndex;
    private int colorSchemeIndex;
    private int lastColorSchemeIndex;
    private int nameSymbolIndex;
    private int lastNameSymbolIndex;
    private int orderbyIndex;
    private int lastOrderbyIndex;
    private int listingIndex;
    private int lastListingIndex;
    /**
     * This index has no last* counterpart and is read only in initData, so onResume does not
     * refresh the profit switch. The same holds for intelligentSortEnabled.
     */
    private int profitGainIndex;

    private RelativeLayout defaultChartLayout;
    private RelativeLayout refreshPeriodLayout;
    private RelativeLayout colorSchemesLayout;
    private RelativeLayout nameSymbolLayout;
    private RelativeLayout sortLayout;
    private RelativeLayout changeListLayout;
    private RelativeLayout profitDisplayLayout;
    private RelativeLayout intelligentSortLayout;
    private TalvidorTextView defaultChartText;
    private TalvidorTextView refreshPeriodText;
    private TalvidorTextView colorText;
    private TalvidorTextView nameSymbolText;
    private TalvidorTextView sortText;
    private TalvidorTextView changeListText;
    private SwitchButton profitSwitch;
    private SwitchButton intelligentSortSwitch;
    private boolean intelligentSortEnabled;

    @Override
    protected void initData() {
        // This flag, which defaults to whether the device is a pad, picks the chart arrays.
        // chartIndex below is looked up in whichever values array was picked.
        if (AppSettings.getInstance().getBoolean("key_v_c_v",
                DeviceUtils.isPad())) {
            chartLabels = getResources().getStringArray(R.array.chart_labels_candle);
            chartValues = getResources().getStringArray(R.array.chart_values_candle);
        } else {
            chartLabels = getResources().getStringArray(R.array.chart_labels_trend);
            chartValues = getResources().getStringArray(R.array.chart_values_trend);
        }

        updatePeriodLabels = getResources().getStringArray(R.array.update_period_label);
        updatePeriodValues = getResources().getStringArray(R.array.update_period_value);
        colorSchemeLabels = getResources().getStringArray(R.array.colors_scheme_label);
        colorSchemeValues = getResources().getStringArray(R.array.colors_scheme_value);
        nameSymbolEntries = getResources().getStringArray(R.array.name_symbol_entries);
        nameSymbolValues = getResources().getStringArray(R.array.name_symbol_values);
        // The index returned by indexOf is later used as a label index without a bounds check, so
        // it must lie inside the matching labels array.
        nameSymbolKey = FontPrefs.getString("prefkey_name_symbol");
        nameSymbolIndex = FontPrefs.indexOf(nameSymbolValues, nameSymbolKey, 0);
        colorSchemeKey = FontPrefs.getString("prefkey_color_scheme");
        colorSchemeIndex = FontPrefs.indexOf(colorSchemeValues, colorSchemeKey, 0);
        defaultChartKey = FontPrefs.getString("prefkey_default_chart");
        chartIndex = FontPrefs.indexOf(chartValues, defaultChartKey, 0);
        updatePeriodKey = FontPrefs.getString("prefkey_update_period_new");
        updatePeriodIndex = FontPrefs.indexOf(updatePeriodValues, updatePeriodKey, 0);

        // These record the indices that bindSettingRows will display, so the first comparisons in
        // onResume start from what is on screen.
        lastChartIndex = chartIndex;
        lastUpdatePeriodIndex = updatePeriodIndex;
        lastColorSchemeIndex = colorSchemeIndex;
        lastNameSymbolIndex = nameSymbolIndex;

        orderbyLabels = getResources().getStringArray(R.array.orderby_label);
        orderbyValues = getResources().getStringArray(R.array.orderby_value);
        portfolioListingLabels = getResources().getStringArray(R.array.portfolio_listing_label);
        portfolioListingValues = getResources().getStringArray(R.array.portfolio_listing_values);
        portfolioHoldingsLabels = getResources().getStringArray(R.array.portfolio_holdings_label);
        portfolioGainValues = getResources().getStringArray(R.array.name_symbol_values);
        orderbyKey = FontPrefs.getString("prefkey_orderby");
        orderbyIndex = FontPrefs.indexOf(orderbyValues, orderbyKey, 0);
        portfolioListingKey = FontPrefs.getString("prefkey_portfolio_listing");
        listingIndex = FontPrefs.indexOf(portfolioListingValues, portfolioListingKey, 0);
        portfolioGainKey = FontPrefs.getString("prefkey_portfolio_gain");
        profitGainIndex = FontPrefs.indexOf(portfolioGainValues, portfolioGainKey, 0);
        lastOrderbyIndex = orderbyIndex;
        lastListingIndex = listingIndex;

        intelligentSortEnabled = FontPrefs.getBoolean("key_enable_intelligent_sort");
    }

    // Refresh the labels whose preference was changed on another settings screen.
    @Override
    protected void onResume() {
        super.onResume();
        // Example: the chart list screen saves the value at position 2 while lastChartIndex is 0.
        // chartIndex becomes 2, the row shows chartLabels[2], and lastChartIndex becomes 2. If the
        // value is unchanged, the view is not touched.
        defaultChartKey = FontPrefs.getString("prefkey_default_chart");
        chartIndex = FontPrefs.indexOf(chartValues, defaultChartKey, 0);
        if (lastChartIndex != chartIndex) {
            defaultChartText.setText(chartLabels[chartIndex]);
            lastChartIndex = chartIndex;
        }
        updatePeriodKey = FontPrefs.getString("prefkey_update_period_new");
        updatePeriodIndex = FontPrefs.indexOf(updatePeriodValues, updatePeriodKey, 0);
        if (lastUpdatePeriodIndex != updatePeriodIndex) {
            refreshPeriodText.setText(updatePeriodLabels[updatePeriodIndex]);
            lastUpdatePeriodIndex = updatePeriodIndex;
        }
        colorSchemeKey = FontPrefs.getString("prefkey_color_scheme");
        colorSchemeIndex = FontPrefs.indexOf(colorSchemeValues, colorSchemeKey, 0);
        if (lastColorSchemeIndex != colorSchemeIndex) {
            colorText.setText(colorSchemeLabels[colorSchemeIndex]);
            lastColorSchemeIndex = colorSchemeIndex;
        }
        nameSymbolKey = FontPrefs.getString("prefkey_name_symbol");
        nameSymbolIndex = FontPrefs.indexOf(nameSymbolValues, nameSymbolKey, 0);
        if (lastNameSymbolIndex != nameSymbolIndex) {
            nameSymbolText.setText(nameSymbolEntries[nameSymbolIndex]);
            lastNameSymbolIndex = nameSymbolIndex;
        }
        orderbyKey = FontPrefs.getString("prefkey_orderby");
        orderbyIndex = FontPrefs.indexOf(orderbyValues, orderbyKey, 0);
        if (lastOrderbyIndex != orderbyIndex) {
            sortText.setText(orderbyLabels[orderbyIndex]);
            lastOrderbyIndex = orderbyIndex;
        }

        portfolioListingKey = FontPrefs.getString("prefkey_portfolio_listing");
        listingIndex = FontPrefs.indexOf(portfolioListingValues, portfolioListingKey, 0);
        if (lastListingIndex != listingIndex) {
            // Only indices 0 and 1 have text. Any other index leaves the row label as it was, but
            // lastListingIndex still advances. Index 1 is the value that the column screen writes
            // when list style 1 is picked.
            if(listingIndex == 1){
                changeListText.setText(getResources()
                        .getString(R.string.Account_Security_Rmd_1047));
            }else if(listingIndex == 0){
                changeListText.setText(getResources()
                        .getString(R.string.Account_Security_Rmd_1049));
            }

            lastListingIndex = listingIndex;
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_settings_market_layout;
    }

    @Override
    protected void initListeners() {
        setTitle(R.string.Android_setting_pref_category_market);
        defaultChartLayout = findViewById(R.id.setting_default_chart);
        refreshPeriodLayout = findViewById(R.id.setting_refresh_period);
        defaultChartText = findViewById(R.id.setting_default_chart_tv);
        refreshPeriodText = findViewById(R.id.setting_refresh_period_tv);
        colorSchemesLayout = findViewById(R.id.setting_color_schemes);
        colorText = findViewById(R.id.setting_color_tv);
        nameSymbolLayout = findViewById(R.id.setting_name_symbol);
        nameSymbolText = findViewById(R.id.setting_name_symbol_tv);
        sortLayout = findViewById(R.id.setting_sort);
        changeListLayout = findViewById(R.id.setting_change_list);
        profitDisplayLayout = findViewById(R.id.setting_profit_display);
        sortText = findViewById(R.id.setting_sort_tv);
        changeListText = findViewById(R.id.setting_change_list_tv);
        profitSwitch = findViewById(R.id.switch_profit_display);
        intelligentSortLayout = findViewById(R.id.setting_intelligent_sort);
        intelligentSortSwitch = findViewById(R.id.switch_intelligent_sort);
        // Both switches take their thumb drawable and background color from ThemeUtils, so they
        // follow the active theme.
        profitSwitch.setThumbDrawableRes(ThemeUtils.getSwitchThumbRes());
        profitSwitch.setBackColorRes(ThemeUtils.getSwitchBackColorRes());
        intelligentSortSwitch.setThumbDrawableRes(ThemeUtils.getSwitchThumbRes());
        intelligentSortSwitch.setBackColorRes(ThemeUtils.getSwitchBackColorRes());
    }

    @Override
    protected void initObservers() {
        // The action bar's left item calls back into click(), which closes the screen.
        getCustomActionBar().setLeftItem(new ActionBar.CallbackMenuItem(-1, this));
        defaultChartLayout.setOnClickListener(this);
        refreshPeriodLayout.setOnClickListener(this);
        colorSchemesLayout.setOnClickListener(this);
        nameSymbolLayout.setOnClickListener(this);
        profitSwitch.setOnCheckedChangeListener(this);
        sortLayout.setOnClickListener(this);
        changeListLayout.setOnClickListener(this);
        intelligentSortSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    protected void loadData() {
        // Views must be bound before bindSettingRows writes into them, so initListeners runs first
        // here.
        initListeners();
        bindSettingRows();
    }

    /**
     * Sets each row's label from its stored index and sets both switches. It reads the views found
     * in initListeners and the indices set in initData, so both must have run first.
     */
    private void bindSettingRows() {
        defaultChartText.setText(chartLabels[chartIndex]);
        refreshPeriodText.setText(updatePeriodLabels[updatePeriodIndex]);
        colorText.setText(colorSchemeLabels[colorSchemeIndex]);
        nameSymbolText.setText(nameSymbolEntries[nameSymbolIndex]);
        sortText.setText(orderbyLabels[orderbyIndex]);
        if(listingIndex == 1){
            changeListText.setText(getResources()
                    .getString(R.string.Account_Security_Rmd_1047));
        }else if(listingIndex == 0){
            changeListText.setText(getResources()
                    .getString(R.string.Account_Security_Rmd_1049));
        }
        // The switch is on exactly when the stored gain value is entry 0 of portfolioGainValues,
        // which mirrors the mapping in onCheckedChanged.
        if (profitGainIndex == 0) {
            profitSwitch.setCheckedImmediately(true);
        } else {
            profitSwitch.setCheckedImmediately(false);
        }
        // The NoEvent variant of SwitchButton sets the state without calling onCheckedChanged, so
        // restoring the switch does not write the preference back.
        intelligentSortSwitch.setCheckedImmediatelyNoEvent(intelligentSortEnabled);
    }

    @Override
    public void onValueSelected(String key, CharSequence value) {
        if ("prefkey_name_symbol".equals(key)) {
            SettingManager.getInstance().setUpdateUserSetting(false);
            AccountCacheManager.getInstance().refresh();
        }
    }

    @Override
    public void click() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting_default_chart) {
            JumpRouter.jump(this, SettingsListRequest.fetchSettingsList("prefkey_default_chart"));
        } else if (v.getId() == R.id.setting_refresh_period) {
            JumpRouter.jump(this, SettingsListRequest.fetchSettingsList("prefkey_update_period_new"));
        } else if (v.getId() == R.id.setting_color_schemes) {
            JumpRouter.jump(this, "setting.color_scheme");
        } else if (v.getId() == R.id.setting_name_symbol) {
            JumpRouter.jump(this, SettingsListRequest.fetchSettingsList("prefkey_name_symbol"));
        } else if (v.getId() == R.id.setting_sort) {
            JumpRouter.jump(this, SettingsListRequest.fetchSettingsList("prefkey_orderby"));
        } else if (v.getId() == R.id.setting_change_list) {
            JumpRouter.jump(this, "setting.change_column");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.switch_profit_display) {
            if (isChecked) {
                FontPrefs.putString("prefkey_portfolio_gain",
                        String.valueOf(portfolioGainValues[0]));
            } else {
                FontPrefs.putString("prefkey_portfolio_gain",
                        String.valueOf(portfolioGainValues[1]));
            }
        }else if(buttonView.getId() == R.id.switch_intelligent_sort){
            FontPrefs.putBoolean("key_enable_intelligent_sort", isChecked);
        }
    }

}

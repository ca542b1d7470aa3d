/*
 * Shows the market settings page: rows that open sub-screens for list-type preferences, plus
 * switches for profit display and intelligent sort. initParameters loads each label/value resource
 * pair and turns every stored FontPrefs string into an index into its value array. bindValues then
 * shows the matching labels and switch states. Tapping a row opens another screen through
 * startRoute, and when this page becomes visible again, onUserVisible re-reads the same
 * preferences and updates only the rows whose index changed. The two switches write their
 * preferences directly in onCheckedChanged.
 */
package com.talvidor.pad.usercenter.fragment.settings;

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
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.AppSettings;

public class SettingMarketFragment extends PadBaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, ListPreferenceView.OnValueSelectedListener,
        ActionBar.ClickCallback
{

    private RelativeLayout defaultChartLayout;
    private RelativeLayout refreshPeriodLayout;
    private RelativeLayout colorSchemesLayout;
    private RelativeLayout nameSymbolLayout;
    private TalvidorTextView defaultChartText;
    private TalvidorTextView refreshPeriodText;
    private TalvidorTextView colorText;
    private TalvidorTextView nameSymbolText;
    private RelativeLayout sortLayout;
    private RelativeLayout changeListLayout;
    private RelativeLayout profitDisplayLayout;
    private TalvidorTextView sortText;
    private TalvidorTextView changeListText;
    private SwitchButton profitDisplaySwitch;
    private RelativeLayout intelligentSortLayout;
    private SwitchButton intelligentSortSwitch;

    /**
     * Each index is a position in the matching value array, and each last* copy holds the index
     * whose label is on screen, so onUserVisible can skip rows that did not change.
     */
    private int orderbyIndex;
    private int lastOrderbyIndex;
    private int portfolioListingIndex;
    private int lastPortfolioListingIndex;
    /**
     * portfolioGainIndex has no last* copy and is not re-read in onUserVisible; only bindValues
     * turns it into the profit switch state.
     */
    private int portfolioGainIndex;
    private String orderbyPref;
    private String portfolioListingPref;
    private String portfolioGainPref;
    /**
     * Read once in initParameters; onUserVisible does not refresh it.
     */
    private boolean intelligentSortEnabled;

    private int defaultChartIndex;
    private int lastDefaultChartIndex;
    private int refreshPeriodIndex;
    private int lastRefreshPeriodIndex;
    private int colorSchemeIndex;
    private int lastColorSchemeIndex;
    private int nameSymbolIndex;
    private int lastNameSymbolIndex;

    private String defaultChartPref;
    private String refreshPeriodPref;
    private String colorSchemePref;
    private String nameSymbolPref;

    /**
     * Parallel label/value arrays: for each setting, labels[i] is the text shown for values[i],
     * and both are indexed by the same index field.
     */
    protected CharSequence[] chartLabels;
    protected CharSequence[] chartValues;
    protected CharSequence[] updatePeriodLabels;
    protected CharSequence[] updatePeriodValues;
    protected CharSequence[] colorSchemeLabels;
    protected CharSequence[] colorSchemeValues;
    protected CharSequence[] nameSymbolLabels;
    protected CharSequence[] nameSymbolValues;
    protected CharSequence[] orderbyLabels;
    protected CharSequence[] orderbyValues;
    protected CharSequence[] portfolioListingLabels;
    protected CharSequence[] portfolioListingValues;
    protected CharSequence[] portfolioHoldingsLabels;
    protected CharSequence[] portfolioGainValues;

    @Override
    protected void initParameters()
    {
        // The chart choices depend on the "key_v_c_v" flag, which defaults to DeviceUtils.isPad():
        // true selects the candle arrays and false the trend arrays, and defaultChartIndex is
        // later looked up in whichever pair was chosen.
        if (AppSettings.getInstance().getBoolean("key_v_c_v", DeviceUtils.isPad())) {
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
        nameSymbolLabels = getResources().getStringArray(R.array.name_symbol_entries);
        nameSymbolValues = getResources().getStringArray(R.array.name_symbol_values);
        nameSymbolPref = FontPrefs.getString("prefkey_name_symbol");
        // Each stored string is turned into a position in its value array, with 0 passed as the
        // third argument; the result then indexes the label array of the same setting, so the two
        // arrays must have the same length.
        nameSymbolIndex = FontPrefs.indexOf(nameSymbolValues, nameSymbolPref, 0);
        colorSchemePref = FontPrefs.getString("prefkey_color_scheme");
        colorSchemeIndex = FontPrefs.indexOf(colorSchemeValues, colorSchemePref, 0);
        defaultChartPref = FontPrefs.getString("prefkey_default_chart");
        defaultChartIndex = FontPrefs.indexOf(chartValues, defaultChartPref, 0);
        refreshPeriodPref = FontPrefs.getString("prefkey_update_period_new");
        refreshPeriodIndex = FontPrefs.indexOf(updatePeriodValues, refreshPeriodPref, 0);

        // The last* copies start equal to the loaded indices, so onUserVisible only touches rows
        // whose preference changed after this point.
        lastDefaultChartIndex = defaultChartIndex;
        lastRefreshPeriodIndex = refreshPeriodIndex;
        lastColorSchemeIndex = colorSchemeIndex;
        lastNameSymbolIndex = nameSymbolIndex;

        orderbyLabels = getResources().getStringArray(R.array.orderby_label);
        orderbyValues = getResources().getStringArray(R.array.orderby_value);
        portfolioListingLabels = getResources().getStringArray(R.array.portfolio_listing_label);
        portfolioListingValues = getResources().getStringArray(R.array.portfolio_listing_values);
        portfolioHoldingsLabels = getResources().getStringArray(R.array.portfolio_holdings_label);
        // Profit display values come from R.array.name_symbol_values; onCheckedChanged writes
        // element 0 or 1 of this array, so it needs at least two entries.
        portfolioGainValues = getResources().getStringArray(R.array.name_symbol_values);

        orderbyPref = FontPrefs.getString("prefkey_orderby");
        orderbyIndex = FontPrefs.indexOf(orderbyValues, orderbyPref, 0);
        portfolioListingPref = FontPrefs.getString("prefkey_portfolio_listing");
        portfolioListingIndex = FontPrefs.indexOf(portfolioListingValues, portfolioListingPref, 0);
        portfolioGainPref = FontPrefs.getString("prefkey_portfolio_gain");
        portfolioGainIndex = FontPrefs.indexOf(portfolioGainValues, portfolioGainPref, 0);

        lastOrderbyIndex = orderbyIndex;
        lastPortfolioListingIndex = portfolioListingIndex;

        intelligentSortEnabled = FontPrefs.getBoolean("key_enable_intelligent_sort");
    }

    @Override
    public void onUserVisible()
    {
        super.onUserVisible();
        // Each block re-reads one preference after returning from a sub-screen and, only when its
        // index moved, sets the new label and records it as shown. For example, a refresh period
        // changed elsewhere from index 0 to 2 updates refreshPeriodText once, and the next visit
        // sees 2 == 2 and skips it.
        defaultChartPref = FontPrefs.getString("prefkey_default_chart");
        defaultChartIndex = FontPrefs.indexOf(chartValues, defaultChartPref, 0);
        if (lastDefaultChartIndex != defaultChartIndex)
        {
            defaultChartText.setText(chartLabels[defaultChartIndex]);
            lastDefaultChartIndex = defaultChartIndex;
        }
        refreshPeriodPref = FontPrefs.getString("prefkey_update_period_new");
        refreshPeriodIndex = FontPrefs.indexOf(updatePeriodValues, refreshPeriodPref, 0);
        if (lastRefreshPeriodIndex != refreshPeriodIndex)
        {
            refreshPeriodText.setText(updatePeriodLabels[refreshPeriodIndex]);
            lastRefreshPeriodIndex = refreshPeriodIndex;
        }
        colorSchemePref = FontPrefs.getString("prefkey_color_scheme");
        colorSchemeIndex = FontPrefs.indexOf(colorSchemeValues, colorSchemePref, 0);
        if (lastColorSchemeIndex != colorSchemeIndex)
        {
            colorText.setText(colorSchemeLabels[colorSchemeIndex]);
            lastColorSchemeIndex = colorSchemeIndex;
        }
        nameSymbolPref = FontPrefs.getString("prefkey_name_symbol");
        nameSymbolIndex = FontPrefs.indexOf(nameSymbolValues, nameSymbolPref, 0);
        if (lastNameSymbolIndex != nameSymbolIndex)
        {
            nameSymbolText.setText(nameSymbolLabels[nameSymbolIndex]);
            lastNameSymbolIndex = nameSymbolIndex;
        }
        orderbyPref = FontPrefs.getString("prefkey_orderby");
        orderbyIndex = FontPrefs.indexOf(orderbyValues, orderbyPref, 0);
        if (lastOrderbyIndex != orderbyIndex)
        {
            sortText.setText(orderbyLabels[orderbyIndex]);
            lastOrderbyIndex = orderbyIndex;
        }
        portfolioListingPref = FontPrefs.getString("prefkey_portfolio_listing");
        portfolioListingIndex = FontPrefs.indexOf(portfolioListingValues, portfolioListingPref, 0);
        if (lastPortfolioListingIndex != portfolioListingIndex)
        {
            // Only indices 1 and 0 have a label; any other index leaves the text as it was, but
            // that index is still recorded as shown below.
            if (portfolioListingIndex == 1)
                changeListText.setText(getResources().getString(R.string.Account_Security_Rmd_1047));
            else if (portfolioListingIndex == 0)
                changeListText.setText(getResources().getString(R.string.Account_Security_Rmd_1049));
            lastPortfolioListingIndex = portfolioListingIndex;
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_settings_market_layout;
    }

    /**
     * No presenter; all loading and saving goes through FontPrefs in this class.
     */
    @Override
    protected MvpPresenter createPresenter()
    {
        return null;
    }

    @Override
    protected void initView()
    {
        setTitle(R.string.Android_setting_pref_category_market);

        defaultChartLayout = (RelativeLayout) findViewById(R.id.setting_default_chart);
        refreshPeriodLayout = (RelativeLayout) findViewById(R.id.setting_refresh_period);
        defaultChartText = (TalvidorTextView) findViewById(R.id.setting_default_chart_tv);
        refreshPeriodText = (TalvidorTextView) findViewById(R.id.setting_refresh_period_tv);
        colorSchemesLayout = (RelativeLayout) findViewById(R.id.setting_color_schemes);
        colorText = (TalvidorTextView) findViewById(R.id.setting_color_tv);
        nameSymbolLayout = (RelativeLayout) findViewById(R.id.setting_name_symbol);
        nameSymbolText = (TalvidorTextView) findViewById(R.id.setting_name_symbol_tv);
        sortLayout = (RelativeLayout) findViewById(R.id.setting_sort);
        changeListLayout = (RelativeLayout) findViewById(R.id.setting_change_list);
        profitDisplayLayout = (RelativeLayout) findViewById(R.id.setting_profit_display);
        sortText = (TalvidorTextView) findViewById(R.id.setting_sort_tv);
        changeListText = (TalvidorTextView) findViewById(R.id.setting_change_list_tv);
        profitDisplaySwitch = (SwitchButton) findViewById(R.id.switch_profit_display);
        intelligentSortLayout = (RelativeLayout) findViewById(R.id.setting_intelligent_sort);
        intelligentSortSwitch = (SwitchButton) findViewById(R.id.switch_intelligent_sort);

        // Both switches take their thumb and background from ThemeUtils so they follow the current
        // theme.
        profitDisplaySwitch.setThumbDrawableRes(ThemeUtils.getSwitchThumbRes());
        profitDisplaySwitch.setBackColorRes(ThemeUtils.getSwitchBackColorRes());

        intelligentSortSwitch.setThumbDrawableRes(ThemeUtils.getSwitchThumbRes());
        intelligentSortSwitch.setBackColorRes(ThemeUtils.getSwitchBackColorRes());
    }

    @Override
    protected void addListener()
    {
        // ActionBar event
        getActionBar().setLeftItem(new ActionBar.CallbackMenuItem(-1, this));

        defaultChartLayout.setOnClickListener(this);
        refreshPeriodLayout.setOnClickListener(this);
        colorSchemesLayout.setOnClickListener(this);
        nameSymbolLayout.setOnClickListener(this);
        profitDisplaySwitch.setOnCheckedChangeListener(this);
        sortLayout.setOnClickListener(this);
        changeListLayout.setOnClickListener(this);
        intelligentSortSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData()
    {
        // initView runs again here so the text fields are bound before bindValues writes to them;
        // bindValues also needs the indices set by initParameters.
        initView();
        bindValues();
    }

    private void bindValues()
    {
        defaultChartText.setText(chartLabels[defaultChartIndex]);
        refreshPeriodText.setText(updatePeriodLabels[refreshPeriodIndex]);
        colorText.setText(colorSchemeLabels[colorSchemeIndex]);
        nameSymbolText.setText(nameSymbolLabels[nameSymbolIndex]);
        sortText.setText(orderbyLabels[orderbyIndex]);
        if (portfolioListingIndex == 1)
            changeListText.setText(getResources().getString(R.string.Account_Security_Rmd_1047));
        else if (portfolioListingIndex == 0)
            changeListText.setText(getResources().getString(R.string.Account_Security_Rmd_1049));

        // Gain index 0 means the switch is on, matching onCheckedChanged, which stores element 0
        // when checked and element 1 when not.
        if (portfolioGainIndex == 0)
        {
            profitDisplaySwitch.setCheckedImmediately(true);
        }
        else
        {
            profitDisplaySwitch.setCheckedImmediately(false);
        }
        // The NoEvent setter changes the switch without calling onCheckedChanged, so loading the
        // stored state does not write it back.
        intelligentSortSwitch.setCheckedImmediatelyNoEvent(intelligentSortEnabled);
    }

    @Override
    public void onValueSelected(String key, CharSequence value)
    {
        // Only a name/symbol selection has side effects here: the user-setting update flag is
        // cleared and the account cache is refreshed; other keys are ignored.
        if ("prefkey_name_symbol".equals(key)) {
            SettingManager.getInstance().setUpdateUserSetting(false);
            AccountCacheManager.getInstance().refresh();
        }
    }

    @Override
    public void click()
    {
        goBack();
    }

    @Override
    public void onClick(View v)
    {
        // Four rows open the shared list screen with their preference key, the same keys
        // SettingListFragment switches on for its title; colour scheme and column change use their
        // own named routes. Results are picked up later by onUserVisible, not here.
        if (v.getId() == R.id.setting_default_chart)
        {
            startRoute(SettingsListRequest.fetchSettingsList("prefkey_default_chart"));
        }
        else if (v.getId() == R.id.setting_refresh_period)
        {
            startRoute(SettingsListRequest.fetchSettingsList("prefkey_update_period_new"));
        }
        else if (v.getId() == R.id.setting_color_schemes)
        {
            startRoute("setting.color_scheme");
        }
        else if (v.getId() == R.id.setting_name_symbol)
        {
            startRoute(SettingsListRequest.fetchSettingsList("prefkey_name_symbol"));
        }
        else if (v.getId() == R.id.setting_sort)
        {
            startRoute(SettingsListRequest.fetchSettingsList("prefkey_orderby"));
        } else if (v.getId() == R.id.setting_change_list) {
            startRoute("setting.change_column");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (buttonView.getId() == R.id.switch_profit_display)
        {
            if (isChecked)
            {
                // Checked stores portfolioGainValues[0] and unchecked stores [1], the same mapping
                // bindValues reads back.
                FontPrefs.putString("prefkey_portfolio_gain", String.valueOf(portfolioGainValues[0]));
            }
            else
            {
                FontPrefs.putString("prefkey_portfolio_gain", String.valueOf(portfolioGainValues[1]));
            }
        } else if (buttonView.getId() == R.id.switch_intelligent_sort) {
            // Intelligent sort is a plain boolean preference, written on every toggle.
            FontPrefs.putBoolean("key_enable_intelligent_sort", isChecked);
        }
    }
}

/*
 * Lets the user edit, add and remove the parameter rows of one chart indicator in portrait.
 * initData reads the indicator type from the intent, loads its stored IndicatorConfig or a default
 * one, and resolves name, title and description; initListeners then shows those texts, builds the
 * factory adapter on the RecyclerView and fills settingItems from the config. initObservers wires
 * the add-more row, which needs the view that initListeners looks up. The row list is capped at
 * six: addItem appends a factory-made setting, a remove click from the adapter deletes one, and
 * the inherited reset rebuilds the list from defaults; the base class saves the list when the
 * screen is destroyed.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.portrait;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.commonmodule.ticker.chart.common.color.IndicatorSettings;
import com.talvidor.commonmodule.ticker.chart.common.model.IndicatorSetting;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.financechats.indicator.IndicatorConfig;
import com.talvidor.financechats.config.IndicatorConfigManager;
import com.talvidor.financechats.indicator2.Indicator;
import com.talvidor.financechats.indicator2.IndicatorInfoProvider;
import com.talvidor.ticker.detailsub.activity.chartsetting.ChartSettingAdapter;
import com.talvidor.ticker.detailsub.activity.chartsetting.ChartSettingFactory;

import java.util.ArrayList;
import java.util.List;

public class ChartSettingDetailActivity extends BaseChartSettingActivity implements View.OnClickListener, ChartSettingAdapter.OnItemClickListener {

    /**
     * Filled by loadIndicatorInfo and shown by initListeners, together with descText.
     */
    private String titleText;
    private String descText;
    private ChartSettingAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Shown or hidden to keep the list within six rows and to reflect ChartTipHelper.canAddItem.
     */
    private View addMoreLayout;

    @Override
    protected void initData() {
        // Hands this activity to the IndicatorSettings singleton before any config lookup below.
        IndicatorSettings.getInstance().setContext(this);
        // The type comes from an intent extra, with 1000 passed to parseInt as the fallback
        // argument.
        indicatorType = NumberUtils.parseInt(getIntentExtra("key_indicator_type"), 1000);
        IndicatorConfig data = IndicatorConfigManager.getInstance().getConfig(indicatorType);
        // When no stored config exists, the ChartTipHelper default for the type is used, so
        // loadItems has a config to read from.
        chartData = data == null ? ChartTipHelper.getDefaultConfig(indicatorType) : data;
        loadIndicatorInfo(indicatorType);
    }

    // Load indicator title and description
    private void loadIndicatorInfo(int type) {
        // IndicatorInfoProvider is asked first; the switch below only supplies texts when it
        // returns null.
        String title;
        String desc;
        // Becomes indicatorName, which the base initListeners passes to setTitle; it stays empty
        // unless the provider or the 80000 case supplies one.
        String name = "";
        Indicator indicator = IndicatorInfoProvider.getIndicator(type);
        if (indicator != null) {
            name = indicator.getName();
            title = indicator.getTitle();
            desc = indicator.getDescription();
        } else {
            // Chart indicator information
            switch (type) {
                // Each case pairs one title string with one description string; only the 80000
                // case also sets a non-empty name.
                case 1000: {
                    name = "";
                    title = getString(com.talvidor.ticker.R.string.Android_chart_setting_ma_str);
                    desc = getString(com.talvidor.ticker.R.string.Android_chart_setting_ma_describe);
                    break;
                }
                case 2000: {
                    name = "";
                    title = getString(com.talvidor.ticker.R.string.Android_chart_setting_ema_str);
                    desc = getString(com.talvidor.ticker.R.string.Android_chart_setting_ema_describe);
                    break;
                }
                case 5000: {
                    name = "";
                    title = getString(com.talvidor.ticker.R.string.Android_chart_setting_vol_str);
                    desc = getString(com.talvidor.ticker.R.string.Android_chart_setting_vol_describe);
                    break;
                }
                case 7000: {
                    name = "";
                    title = getString(com.talvidor.ticker.R.string.Android_chart_setting_kdj_str);
                    desc = getString(com.talvidor.ticker.R.string.Android_chart_setting_kdj_describe);
                    break;
                }
                case 9000: {
                    name = "";
                    title = getString(com.talvidor.ticker.R.string.Android_chart_setting_rsi_str);
                    desc = getString(com.talvidor.ticker.R.string.Android_chart_setting_rsi_describe);
                    break;
                }
                case 13000: {
                    name = "";
                    title = getString(com.talvidor.ticker.R.string.Android_chart_setting_kc_str);
                    desc = getString(com.talvidor.ticker.R.string.Android_chart_setting_kc_describe);
                    break;
                }
                case 15000: {
                    name = "";
                    title = getString(com.talvidor.ticker.R.string.Android_chart_setting_aroon_str);
                    desc = getString(com.talvidor.ticker.R.string.Android_chart_setting_aroon_describe);
                    break;
                }
                case 16000: {
                    name = "";
                    title = getString(com.talvidor.ticker.R.string.Android_chart_setting_adx_str);
                    desc = getString(com.talvidor.ticker.R.string.Android_chart_setting_adx_describe);
                    break;
                }
                case 17000: {
                    name = "";
                    title = getString(com.talvidor.ticker.R.string.Android_chart_setting_atr_str);
                    desc = getString(com.talvidor.ticker.R.string.Android_chart_setting_atr_describe);
                    break;
                }
                case 18000: {
                    name = "";
                    title = getString(com.talvidor.ticker.R.string.Android_chart_setting_cci_str);
                    desc = getString(com.talvidor.ticker.R.string.Stock_Chart_Indct_1030);
                    break;
                }
                case 22000: {
                    name = "";
                    title = getString(com.talvidor.ticker.R.string.Android_chart_setting_ic_str);
                    desc = getString(com.talvidor.ticker.R.string.Android_chart_setting_ic_describe);
                    break;
                }
                case 24000: {
                    name = "";
                    title = getString(com.talvidor.ticker.R.string.Android_chart_setting_ha_str);
                    desc = getString(com.talvidor.ticker.R.string.Android_chart_setting_ha_describe);
                    break;
                }
                case 25000: {
                    name = "";
                    title = getString(com.talvidor.ticker.R.string.Android_chart_setting_dmi_str);
                    desc = getString(com.talvidor.ticker.R.string.Android_chart_setting_dmi_describe);
                    break;
                }
                case 30000: {
                    name = "";
                    title = getString(com.talvidor.ticker.R.string.Android_chart_setting_efi_str);
                    desc = getString(com.talvidor.ticker.R.string.Android_chart_setting_efi_describe);
                    break;
                }
                case 31000: {
                    name = "";
                    title = getString(com.talvidor.ticker.R.string.Android_chart_setting_stoch_rsi_str);
                    desc = getString(com.talvidor.ticker.R.string.Android_chart_setting_stoch_rsi_describe);
                    break;
                }
                case 33000: {
                    name = "";
                    title = getString(com.talvidor.ticker.R.string.Android_chart_setting_chaikin_oscillator_str);
                    desc = getString(com.talvidor.ticker.R.string.Android_chart_setting_chaikin_oscillator_describe);
                    break;
                }
                case 20000: {
                    name = "";
                    title = getString(com.talvidor.ticker.R.string.Android_chart_setting_dpo_str);
                    desc = getString(com.talvidor.ticker.R.string.Android_chart_setting_dpo_describe);
                    break;
                }
                case 21000: {
                    name = "";
                    title = getString(com.talvidor.ticker.R.string.Android_chart_setting_uos_str);
                    desc = getString(com.talvidor.ticker.R.string.Android_chart_setting_uos_describe);
                    break;
                }
                case 32000: {
                    name = "";
                    title = getString(com.talvidor.ticker.R.string.GGXQ_Chart_ZB_1010);
                    desc = getString(com.talvidor.ticker.R.string.GGXQ_Chart_ZB_1013);
                    break;
                }
                case 80000: {
                    name = getString(com.talvidor.ticker.R.string.App_Update_VolumeProfile_0002);
                    title = getString(com.talvidor.ticker.R.string.App_Update_VolumeProfile_0002);
                    desc = getString(com.talvidor.ticker.R.string.App_Update_VolumeProfile_0000);
                    break;
                }
                case 29000: {
                    name = "";
                    title = getString(com.talvidor.ticker.R.string.GGXQ_Chart_ZB_1011);
                    desc = getString(com.talvidor.ticker.R.string.GGXQ_Chart_ZB_1014);
                    break;
                }
                case 34000: {
                    name = "";
                    title = getString(com.talvidor.ticker.R.string.GGXQ_Chart_ZB_1012);
                    desc = getString(com.talvidor.ticker.R.string.Stock_Chart_Indct_1050);
                    break;
                }
                case 56000: {
                    name = "";
                    title = getString(com.talvidor.ticker.R.string.GJ_TB_XD_1001);
                    desc = getString(com.talvidor.ticker.R.string.Stock_Chart_Indct_1057);
                    break;
                }
                case 55000: {
                    name = "";
                    title = getString(com.talvidor.ticker.R.string.Android_chart_ttm_squeeze_title);
                    desc = getString(com.talvidor.ticker.R.string.Stock_Chart_Indct_1068);
                    break;
                }
                case 57000: {
                    name = "";
                    title = getString(com.talvidor.ticker.R.string.Android_chart_relative_rvol_title);
                    desc = getString(com.talvidor.ticker.R.string.Android_chart_relative_rvol_des);
                    break;
                }
                case 70000: {
                    name = "";
                    title = getString(com.talvidor.ticker.R.string.Indicator_KST_Intro_1003);
                    desc = getString(com.talvidor.ticker.R.string.Indicator_KST_Intro_1004);
                    break;
                }
                // Unknown types reuse the texts of the 1000 case and keep the empty name.
                default: {
                    title = getString(com.talvidor.ticker.R.string.Android_chart_setting_ma_str);
                    desc = getString(com.talvidor.ticker.R.string.Android_chart_setting_ma_describe);
                }
            }
        }
        // Kept in fields for initListeners, which runs later and puts them on screen.
        indicatorName = name;
        descText = desc;
        titleText = title;
    }

    @Override
    protected int getLayoutResId() {
        return com.talvidor.ticker.R.layout.activity_chart_setting_detail;
    }

    @Override
    protected void initListeners() {
        // The base call uses indicatorName, so initData must already have run loadIndicatorInfo.
        super.initListeners();
        ((TextView) findViewById(com.talvidor.ticker.R.id.desc_title_view_id)).setText(titleText);
        ((TextView) findViewById(com.talvidor.ticker.R.id.desc_view_id)).setText(descText);
        addMoreLayout = findViewById(com.talvidor.ticker.R.id.add_more_layout_id);
        // The same canAddItem result decides both the add row here and the adapter header below.
        if (ChartTipHelper.canAddItem(indicatorType)) {
            ((TextView) findViewById(com.talvidor.ticker.R.id.add_more_textview_id)).setText(com.talvidor.ticker.R.string.Android_chart_setting_add_item);
            addMoreLayout.setVisibility(View.VISIBLE);

        } else {
            addMoreLayout.setVisibility(View.GONE);
        }
        recyclerView = findViewById(com.talvidor.ticker.R.id.settings_recyclerview_id);
        adapter = ChartSettingFactory.createPortraitSettingView(indicatorType, recyclerView);
        adapter.setShowHeader(ChartTipHelper.canAddItem(indicatorType));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setAdapter(adapter);
        // Built after the adapter is attached; for an unsupported type createItems also hides the
        // add row and the list.
        settingItems = loadItems(indicatorType);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Six is the same cap addItem enforces; a list loaded already full hides the add row at
        // once.
        if (settingItems.size() >= 6) {
            onNotEnrolled();
        }
        adapter.setItemClickListener(this);
        adapter.setItems(settingItems);
    }

    /**
     * Hides the add-more row; used when the list reaches six rows and for unsupported types.
     */
    private void onNotEnrolled() {
        findViewById(com.talvidor.ticker.R.id.add_more_layout_id).setVisibility(View.GONE);
    }

    private void showAddMore() {
        findViewById(com.talvidor.ticker.R.id.add_more_layout_id).setVisibility(View.VISIBLE);
    }

    private void hideRecyclerView() {
        findViewById(com.talvidor.ticker.R.id.settings_recyclerview_id).setVisibility(View.GONE);
    }

    // Load indicator List Items
    private List<IndicatorSetting> loadItems(int type) {
        // Unchecked cast: chartData.value must hold a List<Integer>[] for this type.
        return createItems(type, (List<Integer>[]) chartData.value);
    }

    @Override
    protected List<IndicatorSetting> createItems(int type, List<Integer>[] ints) {
        // For an unsupported type the add row and the list are hidden; a null result from the
        // factory is also turned into an empty list, so callers never get null.
        List<IndicatorSetting> settings = null;
        if (ChartSettingFactory.isSupportedType(type)) {
            settings = ChartSettingFactory.buildSettingsByType(type, ints);

        } else {
            onNotEnrolled();
            hideRecyclerView();
        }
        return settings == null ? new ArrayList<>() : settings;
    }

    @Override
    protected void initObservers() {
        // Relies on initListeners having assigned addMoreLayout before this runs.
        addMoreLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.talvidor.ticker.R.id.add_more_layout_id) {
            addItem();
        }
    }

    @Override
    protected void onNoHardware() {
        // The base call replaces settingItems with a new list, so the adapter must be given that
        // list to show the defaults.
        super.onNoHardware();
        adapter.setItems(settingItems);
        // The add row comes back after a reset even if the list was full before, e.g. six rows
        // reset to fewer defaults.
        if (ChartTipHelper.canAddItem(indicatorType)) {
            showAddMore();
        }
    }

    // Dynamically add indicator list item
    private void addItem() {
        // Example: with three rows the new row gets the period label for 4 and the id
        // indicatorType + 4, so 1004 for type 1000; adding the sixth row then hides the add row.
        if (settingItems.size() < 6) {
            String label = ChartSettingFactory.getPeriodLabel(settingItems.size() + 1);
            IndicatorSetting settingsItemData = ChartSettingFactory.createSetting(indicatorType + settingItems.size() + 1, label, "", "");
            settingItems.add(settingsItemData);
            adapter.setItems(settingItems);
            if (settingItems.size() == 6) {
                onNotEnrolled();
            }
        } else {
            onNotEnrolled();
        }
    }

    @Override
    public void onItemClick(IndicatorSetting item, int position, View view) {
        // Removal goes through the list shared with the adapter, so the whole list is redrawn; a
        // removal always leaves the count below six, so the add row is shown again.
        settingItems.remove(item);
        adapter.notifyDataSetChanged();
        showAddMore();
    }
}

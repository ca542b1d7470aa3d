/*
 * Provides the settings screen for a single chart indicator, chosen by the integer passed in the
 * "us_chart_edit_param" intent extra. initData resolves the indicator config, falling back to
 * ChartTipHelper defaults when the manager has none. initListeners finds the views, and loadData
 * then builds the header, the parameter rows in a RecyclerView, a palette of color swatches, an
 * optional on/off switch and the favorite star; loadData needs both earlier steps to have run. The
 * shared `indicators` list backs the adapter and the multi-line palette, and the add, remove and
 * reset handlers change it. onPause writes that list, plus any switch setting, through
 * ChartTipHelper and announces the change on EventBus.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.us;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;
import com.talvidor.commonmodule.ticker.chart.common.color.AvgVisibility;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartIndicatorPrefs;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.commonmodule.ticker.chart.common.color.IndicatorColors;
import com.talvidor.commonmodule.ticker.chart.common.color.IndicatorSettings;
import com.talvidor.commonmodule.ticker.chart.common.model.IndicatorSetting;
import com.talvidor.commonmodule.ticker.chart.common.painter.view.ColorSelectListener;
import com.talvidor.commonmodule.ticker.chart.common.painter.view.PalettePopupWindowFragment;
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.financechats.indicator.IndicatorConfig;
import com.talvidor.financechats.indicator.IndicatorConfig2;
import com.talvidor.financechats.indicator2.Indicator;
import com.talvidor.financechats.indicator2.IndicatorInfoProvider;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.config.IndicatorConfigManager;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.activity.chartsetting.ChartSettingAdapter;
import com.talvidor.ticker.detailsub.activity.chartsetting.ChartSettingEvent;
import com.talvidor.ticker.detailsub.activity.chartsetting.ChartSettingFactory;
import com.talvidor.ticker.detailsub.activity.chartsetting.portrait.FocusEditTextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class USChartKSettingEditActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ChartSettingAdapter.OnItemClickListener, ChartSettingAdapter.OnSettingChangedListener {
    /**
     * Keeps 1000 when the intent extra is missing or does not parse as an integer. Most branches
     * below compare this value against literal ids, so it decides the header text, the row cap,
     * the palette layout and which reports fire.
     */
    protected int indicatorId = 1000;
    private View decorView;
    /**
     * Its visibility, set in loadData from hasIndicatorSwitch, is one of the three inputs that
     * onNoHardware reads.
     */
    private View indicatorSwitchRoot;
    private SwitchButton indicatorSwitch;
    private LinearLayout paletteContainer;
    private View addMoreLayout;
    private TextView descTitleView;
    private TextView descView;
    private RecyclerView recyclerView;
    /**
     * Its value field is cast to List<Integer>[] in loadIndicators, so the config must hold an
     * array of integer lists for the row builder.
     */
    protected IndicatorConfig indicatorConfig;

    /**
     * The live list behind the adapter and the multi-line palette. addIndicator and onItemClick
     * change it in place, onSucceeded swaps in a new list, and onPause copies it.
     */
    protected List<IndicatorSetting> indicators;
    /**
     * Set only by buildIndicatorList, and only for ids with an indicator switch. Its
     * defaultSettingValue of "0" means the switch is checked and "1" means unchecked.
     */
    private IndicatorSetting switchIndicator;
    /**
     * A buffer reused on every onPause so that the rows, plus the switch setting, can be saved
     * together without changing `indicators`.
     */
    private List<IndicatorSetting> savedIndicators;
    private ChartSettingAdapter adapter;
    private String subtitle;
    private String description;
    /**
     * Set when the favorite star is toggled. onPause consumes it to post one ChartLayoutFlag event
     * and then clears it.
     */
    private boolean settingsChanged = false;
    /**
     * Set only when a sub (non-main) indicator is removed from the favorites. onPause posts an
     * IntValueHolder for it once.
     */
    private boolean favoriteRemoved = false;
    /**
     * Cleared by buildIndicatorList when a valid chart type yields no rows. loadData reads it to
     * hide the reset button.
     */
    private boolean resetEnabled = true;

    @Override
    protected void initData() {
        // The extra arrives as a string. A null or non-numeric value makes Integer.parseInt throw,
        // the catch prints the trace, and indicatorId keeps its default of 1000.
        String param = this.getIntentExtra("us_chart_edit_param");
        try {
            indicatorId = Integer.parseInt(param);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Gives the IndicatorSettings singleton this activity as its context before any config
        // lookups run.
        IndicatorSettings.getInstance().setContext(this);
        indicatorConfig = IndicatorConfigManager.getInstance().getConfig(indicatorId);
        // When the manager has no config for this id, the whole saved config set is logged for
        // diagnosis and the default config for the id is used instead.
        if (indicatorConfig == null) {
            Logger2.warn(tag, "indicator: " + indicatorId + "   mIndicatorConfig为null  取默认配置 ");
            IndicatorConfig2 allConfig = IndicatorConfigManager.getInstance().getAllConfig();
            if (allConfig != null) {
                Logger2.warn(tag, "indicator: " + indicatorId + "   mIndicatorConfig为null  当前所有数据： " + JsonUtils.toJson(allConfig.getSave()));
            }
            indicatorConfig = ChartTipHelper.getDefaultConfig(indicatorId);
        }
        // Calls toString on indicatorConfig, so this line relies on the fallback above having
        // produced a config.
        Logger2.debug(tag, "indicator: " + indicatorId + "   当前指标数据： " + indicatorConfig.toString());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_us_chart_edit;
    }

    @Override
    protected void initListeners() {
        // Both base-class views are null-checked before the themed zx008 background is applied, so
        // layouts without a content view or a status bar view are skipped.
        if (getContentView() != null) {
            getContentView().setBackground(ThemeUtils.resolveThemeDrawable(this, com.talvidor.resource.R.attr.zx008));
        }
        if (getStatusBarView() != null) {
            getStatusBarView().setBackgroundDrawable(ThemeUtils.resolveThemeDrawable(this, com.talvidor.resource.R.attr.zx008));
        }
        // Views are looked up here rather than in loadData. loadData and the click handlers
        // dereference these fields, so this method must run first.
        descTitleView = findViewById(R.id.desc_title_view_id);
        descView = findViewById(R.id.desc_view_id);
        addMoreLayout = findViewById(R.id.add_more_layout_id);
        recyclerView = findViewById(R.id.rv_chart_detail);
        paletteContainer = findViewById(R.id.ll_palette_container);
        indicatorSwitchRoot = findViewById(R.id.us_chart_indicator_switch_root);
        indicatorSwitch = findViewById(R.id.us_chart_indicator_switch_button);
    }

    @Override
    protected void initObservers() {
        // Both clickable views route to this activity's onClick, which tells them apart by view
        // id.
        addMoreLayout.setOnClickListener(this);
        findViewById(R.id.tv_reset_layout).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page report with code 2020 is sent on each resume, but only for indicator 80000.
        if (indicatorId == 80000) {
            TalvidorReportManager.reportPageCustom("VP_indicator_setting", (String) null, (ReportParams) null, 2020);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends code 2021 under the same page name for every indicator id, not only 80000.
        TalvidorReportManager.reportPageCustom("VP_indicator_setting", (String) null, (ReportParams) null, 2021);
    }

    @Override
    protected void loadData() {
        decorView = this.getWindow().getDecorView();
        // setupHeader fills the subtitle and description fields, so it has to run before the two
        // setText calls below.
        setupHeader();
        descTitleView.setText(subtitle);
        descView.setText(description);
        // This is the first visibility for the add-more row: visible only for multi-line
        // indicators. The cap check below or buildIndicatorList can still hide it.
        addMoreLayout.setVisibility(ChartConfigManager.isMultiLineIndicator(indicatorId)? View.VISIBLE: View.GONE);

        // The factory creates the adapter for this id and binds it to the recycler. The rows are
        // supplied later through setItems.
        adapter = ChartSettingFactory.createPortraitSettingView(indicatorId, recyclerView);
        // Only ids 26000 and 890 get the adapter's animated default.
        adapter.setAnimatedDefault(indicatorId == 26000 || indicatorId == 890);

        adapter.setShowHeader(ChartConfigManager.isMultiLineIndicator(indicatorId));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration.DividerBuilder(this)
                .setDividerHeight(com.talvidor.resource.R.dimen.dd005)
                .setDividerColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx006))
                .build());
        recyclerView.setAdapter(adapter);

        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // loadIndicators may set switchIndicator and clear resetEnabled as side effects, so the
        // switch and reset-button logic below must come after it.
        indicators = loadIndicators(indicatorId);
        // The row cap is 6, or 3 for indicator 9000. With 9000 and three stored rows, size 3 >= 3
        // hides add-more; with 1000 and four rows it stays visible.
        int end = 6;
        if (indicatorId == 9000) {
            end = 3;
        }
        if (indicators.size() >= end) {
            addMoreLayout.setVisibility(View.GONE);
        }
        adapter.setItems(indicators);
        // The adapter reports value edits through onSelected and delete taps through onItemClick
        // on this activity.
        adapter.setListener(this);
        adapter.setItemClickListener(this);
        // The reset button is shown only for valid chart types whose row list was not empty.
        boolean needShow = ChartSettingFactory.isValidChartType(indicatorId) && resetEnabled;
        findViewById(R.id.tv_reset_layout).setVisibility(needShow? View.VISIBLE: View.GONE);
        // The palette is built after `indicators` is loaded because multi-line palettes create one
        // swatch per row.
        rebuildPalette();

        boolean needSwitch = ChartConfigManager.hasIndicatorSwitch(indicatorId);
        indicatorSwitchRoot.setVisibility(needSwitch? View.VISIBLE: View.GONE);
        if (needSwitch) {
            indicatorSwitch.setThumbDrawableRes(ThemeUtils.getSwitchThumbRes());
            indicatorSwitch.setBackColorRes(ThemeUtils.getSwitchBackColorRes());
            // The initial checked state is applied before the listener is attached, so restoring
            // the stored value does not call onCheckedChanged.
            onNotEnrolled();
            indicatorSwitch.setOnCheckedChangeListener(this);
        }

        // Runs last because it reads the visibilities of the add-more row and the switch root that
        // were set above.
        onNoHardware();
    }

    private List<IndicatorSetting> loadIndicators(int indicatorId) {
        // Casts the stored config value to an array of integer lists and passes it on. A config of
        // another shape fails here with a ClassCastException.
        return buildIndicatorList(indicatorId, (List<Integer>[]) indicatorConfig.value);

    }

    // Hides the detail list and its divider when there is nothing to show in it
    private void onNoHardware() {
        // The list is hidden only when all three conditions hold: no rows, no add-more button and
        // no switch. For example, with zero rows but a visible switch, the list and divider are
        // shown.
        if (indicators.size() <= 0 && addMoreLayout.getVisibility() != View.VISIBLE && indicatorSwitchRoot.getVisibility() != View.VISIBLE) {
            findViewById(R.id.view_divider).setVisibility(View.GONE);
            findViewById(R.id.rv_chart_detail_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rv_chart_detail_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns stored integer values into editable row settings. For valid chart types the factory
     * builds the rows and, when the id has a switch, builds switchIndicator from the same values.
     * For other ids the add-more row, the recycler and the divider are hidden.
     */
    protected List<IndicatorSetting> buildIndicatorList(int indicatorId, List<Integer>[] value) {
        List<IndicatorSetting> indicators = null;
        if (ChartSettingFactory.isValidChartType(indicatorId)) {
            indicators = ChartSettingFactory.buildSettingsByType(indicatorId, value, true);
            if (ChartConfigManager.hasIndicatorSwitch(indicatorId)) {
                // switchIndicator is set only in this branch. For ids without a switch it keeps
                // whatever value it already had.
                switchIndicator = ChartSettingFactory.createPivotSetting(indicatorId, value, true);
            }

            // An empty row list turns off reset, which loadData then uses to hide the reset
            // button.
            if (CollectionUtils.isEmpty(indicators)) {
                resetEnabled = false;
            }
        } else {
            addMoreLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            findViewById(R.id.view_divider).setVisibility(View.GONE);
        }
        // Never returns null, so callers can call size() and add() on the result directly.
        return indicators != null? indicators: new ArrayList<>();
    }

    /**
     * Handles the reset button. The rows are rebuilt from ChartTipHelper.getDefaultValues for this
     * id, which also rebuilds switchIndicator, and the adapter, switch and list visibility are
     * refreshed. onClick rebuilds the palette afterwards.
     */
    protected void onSucceeded() {
        // The old list object is emptied in place before the field points at the newly built list.
        indicators.clear();
        indicators = buildIndicatorList(indicatorId, ChartTipHelper.getDefaultValues(indicatorId));
        adapter.setItems(indicators);
        if (ChartConfigManager.isMultiLineIndicator(indicatorId)) {
            // Re-shows add-more for multi-line indicators, because a previous add may have hidden
            // it at the cap.
            addMoreLayout.setVisibility(View.VISIBLE);
        }
        // Re-syncs the switch with the rebuilt switchIndicator. The listener is attached by then,
        // so setChecked may reach onCheckedChanged, which writes back the same value.
        onNotEnrolled();
        onNoHardware();
    }

    private void onNotEnrolled() {
        if (switchIndicator != null) {
            // Only the exact string "0" checks the switch. "1", an empty string or null all leave
            // it unchecked.
            indicatorSwitch.setChecked("0".equals(switchIndicator.defaultSettingValue));
        }
    }

    /**
     * Appends one new parameter row while the row count is under the cap (6, or 3 for id 9000).
     * The new row gets a period label and a type number derived from the current size, and the
     * palette is rebuilt so the row gets its own color swatch.
     */
    private void addIndicator() {
        int end = 6;
        if (indicatorId == 9000) {
            end = 3;
        }
        if (indicators.size() < end) {
            // The label is for the row's 1-based position: with three existing rows,
            // getPeriodLabel(4) is requested.
            String title = ChartSettingFactory.getPeriodLabel(indicators.size() + 1);
            // New rows default to "1", to "2" for id 9000, and to an empty value for ids 1000 and
            // 2000. The param is empty in every case.
            String defaultValue = "1";
            String param = "";
            if (indicatorId == 9000) {
                defaultValue = "2";
                param = "";
            }
            if (indicatorId == 1000 || indicatorId == 2000) {
                defaultValue = "";
                param = "";
            }
            // The type is the indicator id plus the new row's 1-based position, for example 1000 +
            // 3 + 1 = 1004 when three rows exist.
            int newType = indicatorId + indicators.size() + 1;
            IndicatorSetting indicator = ChartSettingFactory.createSetting(newType, title, defaultValue, param);
            indicators.add(indicator);
            adapter.setItems(indicators);
            // Hides add-more once this addition reaches the cap exactly. For example, the sixth
            // row for 1000 or the third row for 9000.
            if (indicators.size() == end) {
                addMoreLayout.setVisibility(View.GONE);
            }
            rebuildPalette();
        } else {
            // Reached when the list is already at or above the cap, such as after reset showed the
            // button again. No row is added and the button is hidden.
            addMoreLayout.setVisibility(View.GONE);
        }
        onNoHardware();
    }

    @Override
    protected void onPause() {
        // Saves on every pause, not only when leaving the screen, so going to the background also
        // stores the current rows and switch state.
        super.onPause();
        // The first pause copies `indicators` into a new list, and later pauses refill the same
        // list. The saved copy never shares identity with the adapter's list.
        if (savedIndicators == null) {
            savedIndicators = new ArrayList<>(indicators);
        } else {
            savedIndicators.clear();
            savedIndicators.addAll(indicators);
        }

        // The switch setting is appended after the rows, so it is the last element saved. It goes
        // into the copy only, leaving the adapter's rows unchanged.
        if (ChartConfigManager.hasIndicatorSwitch(indicatorId) && switchIndicator != null) {
            savedIndicators.add(switchIndicator);
        }
        ChartTipHelper.saveIndicatorSettings(savedIndicators, indicatorId);
        // Event code 16 with this id is posted after every save, whether or not anything changed.
        EventBus.getDefault().post(new ChartSettingEvent(16, indicatorId));
        if (this.favoriteRemoved) {
            // Both flags are cleared before posting, so a later pause without new favorite changes
            // does not post again.
            this.favoriteRemoved = false;
            EventBus.getDefault().post(new IntValueHolder(indicatorId));
        }
        if (settingsChanged) {
            settingsChanged = false;
            EventBus.getDefault().post(new ChartLayoutFlag());
        }
        // Sets the manager's public indicatorsChanged field on every pause.
        ChartConfigManager.getInstance().indicatorsChanged = true;
    }

    /**
     * Picks the header text: IndicatorInfoProvider supplies title, subtitle and description when
     * it has a non-empty title. Otherwise a switch over known ids chooses string resources. It
     * then hides the action bar, shows the title in its own view, wires the back button and sets
     * up the favorite star.
     */
    private void setupHeader() {
        String title;
        Indicator i = IndicatorInfoProvider.getIndicator(indicatorId);
        // A provider entry whose title is empty is handled like a missing entry, so all three
        // texts come from the switch even if the entry had a subtitle.
        if (i == null || TextUtils.isEmpty(i.getTitle())) {
            switch (indicatorId) {
                case 800:
                    title = getString(R.string.Android_chart_setting_us_avg_title);
                    subtitle = getString(R.string.Android_chart_setting_us_avg_str);
                    description = getString(R.string.Stock_Chart_Indct_1072);
                    break;
                case 890:
                    title = getString(R.string.GJ_TB_XD_1005);
                    subtitle = getString(R.string.GJ_TB_XD_1003);
                    description = getString(R.string.Stock_Chart_Indct_1073);
                    break;
                case 1000:
                    title = getString(R.string.Android_chart_setting_ma_title);
                    subtitle = getString(R.string.Android_chart_setting_ma_str);
                    description = getString(R.string.Android_chart_setting_ma_describe);
                    break;
                case 2000:
                    title = getString(R.string.Stock_Chart_Indct_1083);
                    subtitle = getString(R.string.Android_chart_setting_ema_str);
                    description = getString(R.string.Android_chart_setting_ema_describe);
                    break;
                case 3000:
                    title = getString(R.string.Android_chart_setting_boll_title);
                    subtitle = getString(R.string.Android_chart_setting_boll_str);
                    description = getString(R.string.Android_chart_setting_boll_describe);
                    break;
                case 5000:
                    title = getString(R.string.Android_chart_setting_vol_title);
                    subtitle = getString(R.string.Android_chart_setting_vol_str);
                    description = getString(R.string.Android_chart_setting_vol_describe);
                    break;
                case 6000:
                    title = getString(R.string.Android_chart_setting_macd_title);
                    subtitle = getString(R.string.Android_chart_setting_macd_str);
                    description = getString(R.string.Android_chart_setting_macd_describe);
                    break;
                case 7000:
                    title = getString(R.string.Android_chart_setting_kdj_title);
                    subtitle = getString(R.string.Android_chart_setting_kdj_str);
                    description = getString(R.string.Android_chart_setting_kdj_describe);
                    break;
                case 8000:
                    title = getString(R.string.Android_chart_setting_dma_title);
                    subtitle = getString(R.string.Android_chart_setting_dma_str);
                    description = getString(R.string.Android_chart_setting_dma_describe);
                    break;
                case 9000:
                    title = getString(R.string.Android_chart_setting_rsi_title);
                    subtitle = getString(R.string.Android_chart_setting_rsi_str);
                    description = getString(R.string.Android_chart_setting_rsi_describe);
                    break;
                case 10000:
                    title = getString(R.string.Android_chart_setting_fsto_title);
                    subtitle = getString(R.string.Android_chart_setting_fsto_str);
                    description = getString(R.string.Stock_Chart_Indct_1041);
                    break;
                case 12000:
                    title = getString(R.string.Android_chart_setting_roc_title);
                    subtitle = getString(R.string.Android_chart_setting_roc_str);
                    description = getString(R.string.Android_chart_setting_roc_describe);
                    break;
                case 13000:
                    title = getString(R.string.Android_chart_setting_kc_title);
                    subtitle = getString(R.string.Android_chart_setting_kc_str);
                    description = getString(R.string.Android_chart_setting_kc_describe);
                    break;
                case 15000:
                    title = getString(R.string.Android_chart_setting_aroon_title);
                    subtitle = getString(R.string.Android_chart_setting_aroon_str);
                    description = getString(R.string.Android_chart_setting_aroon_describe);
                    break;
                case 16000:
                    title = getString(R.string.Android_chart_setting_adx_title);
                    subtitle = getString(R.string.Android_chart_setting_adx_str);
                    description = getString(R.string.Android_chart_setting_adx_describe);
                    break;
                case 17000:
                    title = getString(R.string.Android_chart_setting_atr_title);
                    subtitle = getString(R.string.Android_chart_setting_atr_str);
                    description = getString(R.string.Android_chart_setting_atr_describe);
                    break;
                case 18000:
                    title = getString(R.string.Android_chart_setting_cci_title);
                    subtitle = getString(R.string.Android_chart_setting_cci_str);
                    description = getString(R.string.Stock_Chart_Indct_1030);
                    break;
                case 19000:
                    title = getString(R.string.Android_chart_setting_cc_title);
                    subtitle = getString(R.string.Android_chart_setting_cc_str);
                    description = getString(R.string.Android_chart_setting_cc_describe);
                    break;
                case 20000:
                    title = getString(R.string.Android_chart_setting_dpo_title);
                    subtitle = getString(R.string.Android_chart_setting_dpo_str);
                    description = getString(R.string.Android_chart_setting_dpo_describe);
                    break;
                case 21000:
                    title = getString(R.string.Android_chart_setting_uos_title);
                    subtitle = getString(R.string.Android_chart_setting_uos_str);
                    description = getString(R.string.Android_chart_setting_uos_describe);
                    break;
                case 22000:
                    title = getString(R.string.Android_chart_setting_ic_title);
                    subtitle = getString(R.string.Android_chart_setting_ic_str);
                    description = getString(R.string.Android_chart_setting_ic_describe);
                    break;
                case 24000:
                    title = getString(R.string.Android_chart_setting_ha_title);
                    subtitle = getString(R.string.Android_chart_setting_ha_str);
                    description = getString(R.string.Android_chart_setting_ha_describe);
                    break;
                case 25000:
                    title = getString(R.string.Android_chart_setting_dmi_title);
                    subtitle = getString(R.string.Android_chart_setting_dmi_str);
                    description = getString(R.string.Android_chart_setting_dmi_describe);
                    break;
                case 26000:
                    title = getString(R.string.Android_chart_setting_sar_title);
                    subtitle = getString(R.string.Android_chart_setting_sar_str);
                    description = getString(R.string.Stock_Chart_Indct_1058);
                    break;
                case 27000:
                    title = getString(R.string.Android_chart_setting_pivotpoint_title);
                    subtitle = getString(R.string.Android_chart_setting_pivotpoint_str);
                    description = getString(R.string.Stock_Chart_Indct_1053);
                    break;
                case 28000:
                    title = getString(R.string.Android_chart_setting_zigzag);
                    subtitle = getString(R.string.Android_chart_setting_zigzag);
                    description = getString(R.string.Android_chart_setting_zigzag_describe);
                    break;
                case 29000:
                    title = getString(R.string.GGXQ_Chart_ZB_1011_title);
                    subtitle = getString(R.string.GGXQ_Chart_ZB_1011);
                    description = getString(R.string.GGXQ_Chart_ZB_1014);
                    break;
                // For ids 30000 through 34000 the title is empty, and the indicator's name appears
                // only as the subtitle.
                case 30000:
                    subtitle = getString(R.string.Android_chart_setting_efi_title);
                    description = getString(R.string.Android_chart_setting_efi_describe);
                    title = "";
                    break;
                case 31000:
                    subtitle = getString(R.string.Android_chart_setting_stoch_rsi_title);
                    description = getString(R.string.Android_chart_setting_stoch_rsi_describe);
                    title = "";
                    break;
                case 32000:
                    subtitle = getString(R.string.GGXQ_Chart_ZB_1010_title);
                    description = getString(R.string.GGXQ_Chart_ZB_1013);
                    title = "";
                    break;
                case 33000:
                    subtitle = getString(R.string.Android_chart_setting_chaikin_oscillator_str);
                    description = getString(R.string.Android_chart_setting_chaikin_oscillator_describe);
                    title = "";
                    break;
                case 34000:
                    subtitle = getString(R.string.GGXQ_Chart_ZB_1012);
                    description = getString(R.string.Stock_Chart_Indct_1050);
                    title = "";
                    break;
                case 35000:
                    title = getString(R.string.GGXQ_Chart_ZB_1015_title);
                    subtitle = getString(R.string.GGXQ_Chart_ZB_1015);
                    description = getString(R.string.GGXQ_Chart_ZB_1016);
                    break;
                case 36000:
                    title = getString(R.string.GGXQ_Chart_ZB_1017_title);
                    subtitle = getString(R.string.GGXQ_Chart_ZB_1017);
                    description = getString(R.string.GGXQ_Chart_ZB_1018);
                    break;
                case 54000:
                    title = getString(R.string.Android_chart_setting_td_sequential);
                    subtitle = getString(R.string.Android_chart_setting_td_sequential);
                    description = getString(R.string.Stock_Chart_Indct_1065);
                    break;
                case 55000:
                    title = getString(R.string.Android_chart_ttm_squeeze_title);
                    subtitle = getString(R.string.Android_chart_ttm_squeeze_title);
                    description = getString(R.string.Stock_Chart_Indct_1068);
                    break;
                case 56000:
                    title = getString(R.string.GJ_TB_XD_1001_title);
                    subtitle = getString(R.string.GJ_TB_XD_1001);
                    description = getString(R.string.Stock_Chart_Indct_1057);
                    break;
                case 57000:
                    title = getString(R.string.Android_chart_relative_rvol_title);
                    subtitle = getString(R.string.Android_chart_relative_rvol_title);
                    description = getString(R.string.Android_chart_relative_rvol_des);
                    break;
                case 60000:
                    title = getString(R.string.Indicator_KST_Intro_1001);
                    subtitle = getString(R.string.Indicator_KST_Intro_1001);
                    description = getString(R.string.Indicator_KST_Intro_1002);
                    break;
                case 70000:
                    title = getString(R.string.Indicator_KST_Intro_1003);
                    subtitle = getString(R.string.Indicator_KST_Intro_1003);
                    description = getString(R.string.Indicator_KST_Intro_1004);
                    break;
                case 80000:
                    title = getString(R.string.App_Update_VolumeProfile_0002);
                    subtitle = getString(R.string.App_Update_VolumeProfile_0002);
                    description = getString(R.string.App_Update_VolumeProfile_0000);
                    break;
                // Unknown ids fall back to the subtitle and description resources used for id
                // 1000, with that subtitle also used as the title.
                default:
                    title = getString(R.string.Android_chart_setting_ma_str);
                    subtitle = getString(R.string.Android_chart_setting_ma_str);
                    description = getString(R.string.Android_chart_setting_ma_describe);
                    break;
            }
        } else {
            // All three texts come from the provider entry. Only the title was checked for
            // emptiness, so subtitle and description may be empty or null.
            title = i.getTitle();
            subtitle = i.getSubtitle();
            description = i.getDescription();
        }
        // The activity title is set and the action bar hidden, and the same text is shown in
        // title_v1, the screen's own title view.
        setTitle(title);
        hideActionBar();
        ImageView backView = findViewById(R.id.iv_back_content);
        backView.setOnClickListener(v -> finish());
        // Swaps the back arrow for the cancel icon only when the app reports isCnLegacy() and the
        // device is a tablet.
        if (BaseApplication.instance.isCnLegacy() && isTablet()) {
            backView.setImageResource(com.talvidor.resource.R.drawable.ic_vector_nav_cancel);
        }
        ((TextView) findViewById(R.id.title_v1)).setText(title);

        IconFontTextView collectIcon = findViewById(R.id.ic_collect);
        // The star starts filled when the id is in either the main or the sub indicator list.
        boolean isSelected = isIndicatorSelected(indicatorId);
        updateCollectIcon(collectIcon, isSelected);

        collectIcon.setOnClickListener(view -> {
            // Selection is read again on every tap instead of reusing isSelected, so the check
            // uses the manager's current lists.
            boolean originSelected = isIndicatorSelected(indicatorId);
            // Removal is refused when this is the last indicator in its group. For example, a main
            // indicator with getMainIndicatorCount() of 1 only shows a toast, and the star and
            // lists stay unchanged.
            if (originSelected) {
                if (ChartConfigManager.isMainIndicator(indicatorId)) {
                    int indicatorCount = ChartConfigManager.getInstance().getMainIndicatorCount();
                    if (indicatorCount <= 1) {
                        ToastHelper.showToast(getString(R.string.Android_keep_at_last_one));
                        return;
                    }
                } else {
                    int indicatorCount = ChartConfigManager.getInstance().getSubIndicatorCount();
                    if (indicatorCount <= 1) {
                        ToastHelper.showToast(getString(R.string.GGXQ_Chart_ZB_1008));
                        return;
                    }
                }
            }
            // The group list is updated first, then the icon is redrawn to the new state, and
            // settingsChanged makes onPause post a layout event.
            updateSelectedIndicators(!originSelected);
            updateCollectIcon(collectIcon, !originSelected);
            settingsChanged = true;
            // Only removing a sub indicator sets favoriteRemoved. Adding an indicator, or removing
            // a main one, does not.
            if (originSelected && !ChartConfigManager.isMainIndicator(indicatorId)) {
                favoriteRemoved = true;
            }
        });
    }

    /**
     * Draws the star as an icon-font glyph: the added glyph in theme color fz009 when selected,
     * the add glyph in nc302 otherwise.
     */
    public void updateCollectIcon(IconFontTextView collectIcon, boolean isSelected) {
        if (isSelected) {
            int selectedColor = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.fz009);
            collectIcon.setText(com.talvidor.core.R.string.icon_added_watchlist);
            collectIcon.setTextColor(selectedColor);
        } else {
            int color = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc302);
            collectIcon.setText(com.talvidor.core.R.string.icon_add_watchlist);
            collectIcon.setTextColor(color);
        }
    }

    /**
     * Scans the main list and then the sub list, and returns true on the first match. An id in
     * neither list returns false.
     */
    private boolean isIndicatorSelected(int indicatorId) {
        int[] mainIndicators = ChartConfigManager.getInstance().getMainIndicators();
        int[] subIndicators = ChartConfigManager.getInstance().getSubIndicators();
        for (int id : mainIndicators) {
            if (id == indicatorId) {
                return true;
            }
        }
        for (int id : subIndicators) {
            if (id == indicatorId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds this indicator's group (main or sub, per isMainIndicator) without the id, appends
     * the id at the end when adding, and hands the list to the manager. For example, main [1000,
     * 3000] plus 2000 gives [1000, 3000, 2000], and removing 3000 from [1000, 3000] gives [1000].
     */
    private void updateSelectedIndicators(boolean addIndicator) {
        List<Integer> indicators = new ArrayList<>();
        for (int id : ChartConfigManager.isMainIndicator(indicatorId)? ChartConfigManager.getInstance().getMainIndicators(): ChartConfigManager.getInstance().getSubIndicators()) {
            if (id != indicatorId) {
                indicators.add(id);
            }
        }
        if (addIndicator && !indicators.contains(indicatorId)) {
            indicators.add(indicatorId);
        }
        // The same isMainIndicator test chooses which group the manager replaces, so the id is
        // written back to the group it was read from.
        ChartConfigManager.getInstance().setIndicators(ChartConfigManager.isMainIndicator(indicatorId), indicators);
    }

    @Override
    public void onClick(View view) {
        // Reset rebuilds the rows from defaults, then rebuilds the palette because the swatch rows
        // depend on those rows. It confirms with a toast and logs the id.
        if (view.getId() == R.id.tv_reset_layout) {
            onSucceeded();
            rebuildPalette();
            ToastHelper.showToast(R.string.Reset_HF_CG_1001);
            Logger2.debug(tag, " reset 点击重置当前指标：  " + indicatorId);
        } else if (view.getId() == R.id.add_more_layout_id) {
            this.addIndicator();
        } else if (view.getId() == R.id.tv_palette_select_layout) {
            ImageView iconView = view.findViewById(R.id.iv_palette_select);
            String colorKeyName = (String) iconView.getTag();
            showPalettePicker(view, colorKeyName);
        }
    }

    /**
     * Holds the most recently inflated palette row. Each call to addPaletteItemView replaces it.
     */
    private View paletteItemView;
    /**
     * These three maps are keyed by a row's checkTag. They hold its checked state, its swatch and
     * its label so the checkbox handler can change them. Rebuilt rows with the same tag overwrite
     * the old entries.
     */
    private HashMap<String, Boolean> paletteChecked = new HashMap<>();
    private HashMap<String, View> paletteIcons = new HashMap<>();
    private HashMap<String, View> paletteLabels = new HashMap<>();

    /**
     * Adds a palette row with no label tag and no checkbox.
     */
    private void addPaletteItem(String title, String cKey, int primaryColor, boolean isLast) {
        addPaletteItemWithTag(title, null, cKey, primaryColor, isLast);
    }

    /**
     * Adds a palette row with a label tag but no checkbox. onSelected finds labels by this tag.
     */
    private void addPaletteItemWithTag(String title, String tag, String cKey, int primaryColor, boolean isLast) {
        addPaletteItemView(title, tag, cKey, primaryColor, false, true, null, isLast);
    }

    /**
     * Inflates one palette row, optionally with a visibility checkbox, and appends it to
     * paletteContainer. The label gets the optional tag, the swatch gets the color key, and the
     * row layout gets an IndicatorSetting holding the primary color and the stored secondary
     * value. Tapping the row reaches onClick, and isLast hides the separator line.
     */
    private void addPaletteItemView(String title, String tag, String cKey, int primaryColor, boolean hasCheckBox, boolean defultChecked, String checkTag, boolean isLast) {
        paletteItemView = View.inflate(this, R.layout.item_palette_layout, null);

        ImageView colorMainView = paletteItemView.findViewById(R.id.iv_palette_select);
        View paletteLayout = paletteItemView.findViewById(R.id.tv_palette_select_layout);
        View line = paletteItemView.findViewById(R.id.space_line);

        ImageView colorSubView = paletteItemView.findViewById(R.id.iv_palette_select_line);
        TextView textView = paletteItemView.findViewById(R.id.tv_palette_select);
        if (hasCheckBox) {
            IconFontTextView checkBox = paletteItemView.findViewById(R.id.checkbox_palette_select);
            checkBox.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(checkTag)) {
                checkBox.setTag(checkTag);
            }
            // The checked state is stored under checkTag even when that tag is empty, in which
            // case the checkbox itself carries no tag.
            paletteChecked.put(checkTag, defultChecked);
            setPaletteCheckIcon(checkBox, defultChecked);
            // An unchecked row starts with its swatch and label at half opacity.
            if (!defultChecked) {
                colorMainView.setAlpha(0.5f);
                textView.setAlpha(0.5f);
            }

            paletteIcons.put(checkTag, colorMainView);
            paletteLabels.put(checkTag, textView);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A checkbox without a tag is ignored, because every lookup below is keyed by
                    // that tag.
                    if (v.getTag() == null || paletteChecked == null) {
                        return;
                    }
                    // A tag missing from the map counts as checked. Then every piece of state is
                    // flipped: for example, stored true becomes false, the empty box glyph is
                    // drawn, the preference is set to false, and swatch and label drop to 0.5
                    // alpha.
                    boolean checked = paletteChecked.get(v.getTag().toString()) == null || paletteChecked.get(v.getTag().toString());
                    paletteChecked.put(v.getTag().toString(), !checked);
                    setPaletteCheckIcon((IconFontTextView) v, !checked);
                    // Persists the new visibility in ChartIndicatorPrefs under the checkbox tag.
                    ChartIndicatorPrefs.getInstance().setBoolean(v.getTag().toString(), !checked);
                    if (paletteIcons.get(v.getTag().toString()) != null) {
                        paletteIcons.get(v.getTag().toString()).setAlpha(checked? 0.5f: 1.0f);
                    }
                    if (paletteLabels.get(v.getTag().toString()) != null) {
                        paletteLabels.get(v.getTag().toString()).setAlpha(!checked? 1.0f: 0.5f);
                    }
                }
            });
        }
        textView.setText(title);
        // Only a non-empty tag is set, so rows built without one cannot be matched by onSelected.
        if (!TextUtils.isEmpty(tag)) {
            textView.setTag(tag);
        }
        colorMainView.setTag(cKey);
        setSwatchColor(colorMainView, primaryColor);

        // Reads the stored secondary value for this color key, defaulting to 1. setLineSwatch uses
        // it both as a drawable dimension and, halved, as the corner radius.
        int sub = ChartIndicatorPrefs.getInstance().getSecondary(cKey, 1);
        // This object is mutated by the picker callbacks in showPalettePicker, so the row's tag
        // always holds the colors currently shown.
        paletteLayout.setTag(new ChartIndicatorPrefs.IndicatorSetting(primaryColor, sub));
        setLineSwatch(colorSubView, sub, primaryColor);
        paletteLayout.setOnClickListener(this);

        paletteContainer.addView(paletteItemView);

        // Only the row flagged isLast hides its separator, so the list does not end with a
        // trailing line.
        if (isLast) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the selected-box glyph in theme color cg006 or the empty-box glyph in zx003.
     */
    private void setPaletteCheckIcon(IconFontTextView checkBox, boolean checked) {
        if (checked) {
            checkBox.setText(com.talvidor.core.R.string.icon_cellxuanzhongda_24);
            checkBox.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.cg006));
        } else {
            checkBox.setText(com.talvidor.core.R.string.icon_cellxuanze_24);
            checkBox.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx003));
        }
    }

    /**
     * Adds one palette row per entry of the provider's three parallel arrays. For example, two
     * labels, two keys and two colors give two rows, with the second marked last.
     */
    private void addPaletteItemsFromInfo(Indicator info) {
        String[] labels = info.getLabels();
        String[] keys = info.getColorKeys();
        int[] colors = info.getColors();

        // If labels or keys are empty, or colors is null or empty, no row is added.
        if (!ListUtils.isNotEmpty(labels) || !ListUtils.isNotEmpty(keys) || colors == null || colors.length <= 0) {
            return;
        }

        // Arrays of different lengths throw, and the exception propagates out of rebuildPalette
        // and the caller that invoked it.
        if (labels.length != keys.length || keys.length != colors.length) {
            throw new RuntimeException("IndicatorColorKeyShowText length not equal");
        }

        for (int i = 0; i < labels.length; i++) {
            addPaletteItem(labels[i], keys[i], colors[i], i == labels.length - 1);
        }
    }

    /**
     * Clears and refills the palette for the current indicator. Multi-line indicators get one
     * swatch per parameter row; other ids take fixed layouts of one to seven rows, or rows from a
     * ColorGroup. Finally, the spacer is hidden when nothing was added.
     */
    private void rebuildPalette() {
        paletteContainer.removeAllViews();
        // Container visibility depends only on isAllowedType, even when rows are added below.
        paletteContainer.setVisibility(ChartSettingFactory.isAllowedType(indicatorId) ? View.VISIBLE : View.GONE);

        if (ChartConfigManager.isMultiLineIndicator(indicatorId)) {
            String keyName = getColorKeyTemplate();
            String prefix = ChartSettingFactory.getIndicatorLabel(indicatorId);
            // Walks the current rows: row j uses color index j + 1. For id 1000 with values "5"
            // and "10", the titles are the label prefix plus "5" and "10", the label tags are
            // "10000" and "10001", and the keys come from "color_key_ma%s" with indices 1 and 2.
            for (int j = 0; j < indicators.size(); j++) {
                int i = j + 1;
                String value = indicators.get(j).defaultSettingValue;
                String title = prefix + value;
                // The tag joins the id and the 0-based row index as text. After a row is removed,
                // the remaining rows are renumbered when the palette is rebuilt.
                String tag = "" + indicatorId + "" + j;
                String cKey = IndicatorColors.buildKeyName(keyName, i);
                boolean isLast = j == indicators.size() - 1;
                addPaletteItemWithTag(title, tag, cKey, IndicatorColors.getColorByKey(cKey, i), isLast);
            }
        } else {
            switch (indicatorId) {
                // single line indicators
                case 16000:
                case 17000:
                case 19000:
                case 18000:
                case 70000:
                case 20000:
                case 23000:
                case 29000:
                case 30000:
                case 32000:
                case 33000:
                case 34000:
                case 800:
                case 35000:
                case 39000:
                case 42000:
                case 43000:
                case 44000:
                case 46000:
                case 47000:
                case 52000:
                case 53000:
                case 56000:
                case 80000: {
                    // Ids with a provider entry take their labels, keys and colors from it. Id
                    // 70000 always uses the fallback below, even when an entry exists.
                    Indicator info = IndicatorInfoProvider.getIndicator(indicatorId);
                    if (info != null && indicatorId != 70000) {
                        addPaletteItemsFromInfo(info);
                    } else {
                        // In the fallback, only 80000 gets a title, and every id gets one row with
                        // an empty color key. An id without a branch here, such as 23000, gets the
                        // color -1.
                        String title = "";
                        int primaryColor;
                        if (indicatorId == 80000) {
                            title = getString(R.string.App_Update_VolumeProfile_0002);
                            primaryColor = IndicatorColors.getColorByKey("color_key_vp", 1);
                        } else if (indicatorId == 16000) {
                            primaryColor = IndicatorColors.getAdxColor();
                        } else if (indicatorId == 17000) {
                            primaryColor = IndicatorColors.getAtrColor();
                        } else if (indicatorId == 19000) {
                            primaryColor = IndicatorColors.getCcColor();
                        } else if (indicatorId == 18000) {
                            primaryColor = IndicatorColors.getCciColor();
                        } else if (indicatorId == 70000) {
                            primaryColor = IndicatorColors.getWprColor();
                        } else if (indicatorId == 20000) {
                            primaryColor = IndicatorColors.getDpoColor();
                        } else if (indicatorId == 800) {
                            primaryColor = IndicatorColors.getAvgUsColor();
                        } else if (indicatorId == 29000) {
                            primaryColor = IndicatorColors.getObvColor();
                        } else if (indicatorId == 30000) {
                            primaryColor = IndicatorColors.getColorByKey("color_key_efi", 1);
                        } else if (indicatorId == 32000) {
                            primaryColor = IndicatorColors.getColorByKey("color_key_32000", 1);
                        } else if (indicatorId == 33000) {
                            primaryColor = IndicatorColors.getChaikinOscillatorColor();
                        } else if (indicatorId == 34000) {
                            primaryColor = IndicatorColors.getColorByKey("color_key_34000", 1);
                        } else if (indicatorId == 35000) {
                            primaryColor = IndicatorColors.getColorByKey("color_key_35000", 1);
                        } else if (indicatorId == 39000) {
                            primaryColor = IndicatorColors.getColorByKey("color_key_39000", 1);
                        } else if (indicatorId == 42000) {
                            primaryColor = IndicatorColors.getColorByKey("color_key_42000", 1);
                        } else if (indicatorId == 43000) {
                            primaryColor = IndicatorColors.getColorByKey("color_key_43000", 1);
                        } else if (indicatorId == 44000) {
                            primaryColor = IndicatorColors.getColorByKey("color_key_44000", 1);
                        } else if (indicatorId == 46000) {
                            primaryColor = IndicatorColors.getColorByKey("color_key_46000", 1);
                        } else if (indicatorId == 47000) {
                            primaryColor = IndicatorColors.getColorByKey("color_key_47000", 1);
                        } else if (indicatorId == 52000) {
                            primaryColor = IndicatorColors.getColorByKey("color_key_52000", 1);
                        } else if (indicatorId == 53000) {
                            primaryColor = IndicatorColors.getColorByKey("color_key_53000", 1);
                        } else if (indicatorId == 56000) {
                            primaryColor = IndicatorColors.getColorByKey("color_key_56000", 1);
                        } else {
                            primaryColor = -1;
                        }
                        addPaletteItem(title, "", primaryColor, true);
                    }
                }
                break;
                // two line indicators
                case 15000:
                case 8000:
                case 10000:
                case 12000:
                case 60000:
                case 6000:
                case 38000:
                case 31000:
                case 36000:
                case 40000:
                case 48000:
                case 49000:
                case 57000: {
                    // Two rows each. Only the second, with i == 1, hides its separator.
                    for (int i = 0; i < 2; i++) {
                        String title;
                        String key;
                        int primaryColor;
                        if (indicatorId == 15000) {
                            title = i == 0 ? "Aroon Up" : "Aroon Down";
                            key = i == 0 ? "color_key_aroon1" : "color_key_aroon2";
                            primaryColor = i == 0 ? IndicatorColors.getAroon1Color() : IndicatorColors.getAroon2Color();
                        } else if (indicatorId == 8000) {
                            // Several of these titles are literal strings or empty, so those rows
                            // show no label text.
                            title = i == 0 ? "DDD" : "";
                            key = i == 0 ? "color_key_dma1" : "color_key_dma2";
                            primaryColor = i == 0 ? IndicatorColors.getDma1Color() : IndicatorColors.getDma2Color();
                        } else if (indicatorId == 10000) {
                            title = i == 0 ? "" : "";
                            key = i == 0 ? "color_key_fsto1" : "color_key_fsto2";
                            primaryColor = i == 0 ? IndicatorColors.getFsto1Color() : IndicatorColors.getFsto2Color();
                        } else if (indicatorId == 12000) {
                            title = i == 0 ? "" : "ROCMA";
                            key = i == 0 ? "color_key_roc1" : "color_key_roc2";
                            primaryColor = i == 0 ? IndicatorColors.getRoc1Color() : IndicatorColors.getRoc2Color();
                        } else if (indicatorId == 60000) {
                            title = i == 0 ? "" : "KSTMA";
                            key = i == 0 ? "color_key_roc1" : "color_key_roc2";
                            primaryColor = i == 0 ? IndicatorColors.getRoc1Color() : IndicatorColors.getRoc2Color();
                        } else if (indicatorId == 6000) {
                            title = i == 0 ? "MACD" : "Signal";
                            key = i == 0 ? "color_key_macd1" : "color_key_macd2";
                            primaryColor = i == 0 ? IndicatorColors.getMacd1Color() : IndicatorColors.getMacd2Color();
                        } else if (indicatorId == 31000) {
                            title = i == 0 ? "" : "";
                            key = i == 0 ? "color_key_stoch_rsi_k" : "color_key_stoch_rsi_d";
                            primaryColor = i == 0 ? IndicatorColors.getStochRsiKColor() : IndicatorColors.getStochRsiDColor();
                        } else if (indicatorId == 36000) {
                            title = i == 0 ? "" : "Signal";
                            key = i == 0 ? "color_key_tsi1" : "color_key_tsi2";
                            primaryColor = i == 0 ? IndicatorColors.getTsi1Color() : IndicatorColors.getTsi2Color();
                        } else if (indicatorId == 38000) {
                            title = getString(i == 0 ? R.string.Android_chart_smi_title_title : R.string.Android_chart_smi_sign);
                            key = i == 0 ? "color_key_smi1" : "color_key_smi2";
                            primaryColor = i == 0 ? IndicatorColors.getSmi1Color() : IndicatorColors.getSmi2Color();
                        } else if (indicatorId == 40000) {
                            title = getString(i == 0 ? R.string.Android_chart_vi_line_1 : R.string.Android_chart_vi_line_2);
                            key = i == 0 ? "color_key_vi1" : "color_key_vi2";
                            primaryColor = i == 0 ? IndicatorColors.getVi1Color() : IndicatorColors.getVi2Color();
                        } else if (indicatorId == 48000) {
                            title = getString(i == 0 ? R.string.Stock_Chart_Indct_1122 : R.string.Stock_Chart_Indct_1123);
                            key = i == 0 ? "color_key_slow_stoch_k" : "color_key_slow_stoch_d";
                            primaryColor = i == 0 ? IndicatorColors.getSlowStochKColor() : IndicatorColors.getSlowStochDColor();
                        } else if (indicatorId == 49000) {
                            title = getString(i == 0 ? R.string.Stock_Chart_Indct_1122 : R.string.Stock_Chart_Indct_1123);
                            key = i == 0 ? "color_key_stochastic_k" : "color_key_stochastic_d";
                            primaryColor = i == 0 ? IndicatorColors.getStochasticKColor() : IndicatorColors.getStochasticDColor();
                        } else if (indicatorId == 57000) {
                            title = getString(i == 0 ? R.string.Android_chart_ttm_line_1 : R.string.Android_chart_ttm_line_2);
                            key = i == 0 ? "color_key_relative_rvol_1" : "color_key_relative_rvol_2";
                            primaryColor = i == 0 ? IndicatorColors.getRelativeRvol1Color() : IndicatorColors.getRelativeRvol2Color();
                        } else {
                            title = "";
                            key = "";
                            primaryColor = -1;
                        }
                        addPaletteItem(title, key, primaryColor, i == 1);
                    }
                }
                break;
                // three line indicators
                case 3000:
                case 25000:
                case 13000:
                case 7000:
                case 37000:
                case 45000:
                case 51000:
                case 890: {
                    // Three rows each. Id 890 also gets a visibility checkbox per row, whose
                    // initial state comes from AvgVisibility and whose tags are "show_key_avg1" to
                    // "show_key_avg3".
                    for (int i = 0; i < 3; i++) {
                        String title;
                        String key;
                        int primaryColor;
                        boolean hasCheckBox = false;
                        boolean checked = false;
                        String checkTag = "";
                        if (indicatorId == 890) {
                            title = i == 0 ? "VWAP Bands"
                                    : getString(i == 1 ? R.string.Android_chart_indicator_upper : R.string.Android_chart_indicator_lower);
                            key = i == 0 ? "color_key_avg_pro1"
                                    : i == 1 ? "color_key_avg_pro2" : "color_key_avg_pro3";
                            primaryColor = i == 0 ? IndicatorColors.getAvgPro1Color() : i == 1 ? IndicatorColors.getAvgPro2Color() : IndicatorColors.getAvgPro3Color();
                            checked = i == 0 ? AvgVisibility.isShowAvg1() : i == 1 ? AvgVisibility.isShowAvg2() : AvgVisibility.isShowAvg3();
                            checkTag = i == 0 ? "show_key_avg1" : i == 1 ? "show_key_avg2" : "show_key_avg3";
                            hasCheckBox = true;
                        } else if (indicatorId == 3000) {
                            title = i == 0 ? "Median" : i == 1 ? "Upper" : "Lower";
                            key = i == 0 ? "color_key_boll1"
                                    : i == 1 ? "color_key_boll2" : "color_key_boll3";
                            primaryColor = i == 0 ? IndicatorColors.getBoll1Color() : i == 1 ? IndicatorColors.getBoll2Color() : IndicatorColors.getBoll3Color();
                        } else if (indicatorId == 25000) {
                            title = i == 0 ? "" : i == 1 ? "" : "";
                            key = i == 0 ? "color_key_dmi1"
                                    : i == 1 ? "color_key_dmi2" : "color_key_dmi3";
                            primaryColor = i == 0 ? IndicatorColors.getDmi1Color() : i == 1 ? IndicatorColors.getDmi2Color() : IndicatorColors.getDmi3Color();
                        } else if (indicatorId == 13000) {
                            title = i == 0 ? "Median" : i == 1 ? "Upper" : "Lower";
                            key = i == 0 ? "color_key_kc1"
                                    : i == 1 ? "color_key_kc2" : "color_key_kc3";
                            primaryColor = i == 0 ? IndicatorColors.getKc1Color() : i == 1 ? IndicatorColors.getKc2Color() : IndicatorColors.getKc3Color();
                        } else if (indicatorId == 7000) {
                            title = i == 0 ? "" : i == 1 ? "" : "";
                            key = i == 0 ? "color_key_kdj1"
                                    : i == 1 ? "color_key_kdj2" : "color_key_kdj3";
                            primaryColor = i == 0 ? IndicatorColors.getKdj1Color() : i == 1 ? IndicatorColors.getKdj2Color() : IndicatorColors.getKdj3Color();
                        } else if (indicatorId == 37000) {
                            // With i != 1 checked before the else branch, index 0 is middle, 1 is
                            // upper and 2 is lower, matching the key order dc1, dc2, dc3.
                            if (i == 0) {
                                title = getString(R.string.Android_chart_indicator_middle);
                            } else if (i != 1) {
                                title = getString(R.string.Android_chart_indicator_lower);
                            } else {
                                title = getString(R.string.Android_chart_indicator_upper);
                            }
                            key = i == 0 ? "color_key_dc1"
                                    : i == 1 ? "color_key_dc2" : "color_key_dc3";
                            primaryColor = i == 0 ? IndicatorColors.getDc1Color() : i == 1 ? IndicatorColors.getDc2Color() : IndicatorColors.getDc3Color();
                        } else if (indicatorId == 45000) {
                            if (i == 0) {
                                title = getString(R.string.Stock_Chart_Indct_1001);
                            } else if (i != 1) {
                                title = getString(R.string.Chart_Explnt_Pct_1006);
                            } else {
                                title = getString(R.string.Chart_Explnt_Pct_1005);
                            }
                            key = i == 0 ? "color_alligator_jaw"
                                    : i == 1 ? "color_alligator_teeth" : "color_alligator_lips";
                            primaryColor = i == 0 ? IndicatorColors.getAlligatorJawColor() : i == 1 ? IndicatorColors.getAlligatorTeethColor() : IndicatorColors.getAlligatorLipsColor();
                        } else if (indicatorId == 51000) {
                            if (i == 0) {
                                title = getString(R.string.Android_chart_fib_level_line_base);
                            } else if (i != 1) {
                                title = getString(R.string.Android_chart_envelope_line_down);
                            } else {
                                title = getString(R.string.Android_chart_envelope_line_up);
                            }
                            key = i == 0 ? "color_key_envelope_base"
                                    : i == 1 ? "color_key_envelope_up" : "color_key_envelope_low";
                            primaryColor = i == 0 ? IndicatorColors.getEnvelopeBaseColor() : i == 1 ? IndicatorColors.getEnvelopeUpColor() : IndicatorColors.getEnvelopeLowColor();
                        } else {
                            title = "";
                            key = "";
                            primaryColor = -1;
                        }
                        // Only 890 sets hasCheckBox, so it is the only id here that goes through
                        // the full addPaletteItemView with a checkbox.
                        if (hasCheckBox) {
                            addPaletteItemView(title, null, key, primaryColor, true, checked, checkTag, i == 2);
                        } else {
                            addPaletteItem(title, key, primaryColor, i == 2);
                        }
                    }
                }
                break;
                case 22000: {
                    // Five unlabeled rows with keys color_key_ic1 through color_key_ic5. Only the
                    // fifth row hides its separator.
                    for (int i = 0; i < 5; i++) {
                        String title = "";
                        int primaryColor = -1;
                        String key = "";
                        if (i == 0) {
                            key = "color_key_ic1";
                            primaryColor = IndicatorColors.getIc1Color();
                        } else if (i == 1) {
                            key = "color_key_ic2";
                            primaryColor = IndicatorColors.getIc2Color();
                        } else if (i == 2) {
                            key = "color_key_ic3";
                            primaryColor = IndicatorColors.getIc3Color();
                        } else if (i == 3) {
                            key = "color_key_ic4";
                            primaryColor = IndicatorColors.getIc4Color();
                        } else if (i == 4) {
                            key = "color_key_ic5";
                            primaryColor = IndicatorColors.getIc5Color();
                        }
                        addPaletteItem(title, key, primaryColor,  i == 4);
                    }
                }
                break;
                case 27000: {
                    // The pivot group decides the row count and item names. Row i uses the key
                    // built from the group's save name with index i, and getColorByKey with the
                    // same index.
                    IndicatorColors.ColorGroup group = getColorKeyType(indicatorId);
                    if (group == null) {
                        // Without a group the method returns here, before the spacer update at its
                        // end.
                        return;
                    }
                    String keyName = group.saveKeyName;
                    for (int i = 1; i <= group.colorCount; i++) {
                        String title = group.getConfigItemName(i - 1);
                        String key = IndicatorColors.buildKeyName(keyName, i);
                        boolean isLast = i == group.colorCount;
                        addPaletteItem(title, key, IndicatorColors.getColorByKey(key, i), isLast);
                    }
                }
                break;
                // Two rows. When no color is stored under the key, getColorByKeyValue falls back
                // to the chart's up color for the first row and its down color for the second.
                case 26000: {
                    IndicatorColors.ColorGroup group = getColorKeyType(indicatorId);
                    if (group == null) {
                        return;
                    }
                    String keyName = group.saveKeyName;
                    {
                        String cKey = IndicatorColors.buildKeyName(keyName, 1);
                        int primaryColor = IndicatorColors.getColorByKeyValue(cKey, ChartSettings.getInstance().getUpColor(false));
                        addPaletteItem(group.getConfigItemName(0), cKey, primaryColor, false);
                    }
                    {
                        String cKey = IndicatorColors.buildKeyName(keyName, 2);
                        int primaryColor = IndicatorColors.getColorByKeyValue(cKey, ChartSettings.getInstance().getDownColor(false));
                        addPaletteItem(group.getConfigItemName(1), cKey, primaryColor, true);
                    }
                }
                break;
                // Seven rows with titled levels but empty color keys. Only the last row, i == 6,
                // hides its separator.
                case 50000: {
                    for (int i = 0; i < 7; i++) {
                        String title = "";
                        int primaryColor = -1;
                        String key = "";
                        if (i == 0) {
                            title = getString(R.string.Android_chart_fib_level_line_base);
                            primaryColor = IndicatorColors.getFibLevelBaseColor();
                        } else if (i == 1) {
                            title = getString(R.string.Android_chart_fib_level_line_1);
                            primaryColor = IndicatorColors.getFibLevel1Color();
                        } else if (i == 2) {
                            title = getString(R.string.Android_chart_fib_level_line_2);
                            primaryColor = IndicatorColors.getFibLevel2Color();
                        } else if (i == 3) {
                            title = getString(R.string.Android_chart_fib_level_line_3);
                            primaryColor = IndicatorColors.getFibLevel3Color();
                        } else if (i == 4) {
                            title = getString(R.string.Android_chart_fib_level_line_n1);
                            primaryColor = IndicatorColors.getFibLevelN1Color();
                        } else if (i == 5) {
                            title = getString(R.string.Android_chart_fib_level_line_n2);
                            primaryColor = IndicatorColors.getFibLevelN2Color();
                        } else if (i == 6) {
                            title = getString(R.string.Android_chart_fib_level_line_n3);
                            primaryColor = IndicatorColors.getFibLevelN3Color();
                        }
                        addPaletteItem(title, key, primaryColor,  i == 6);
                    }
                }
                break;
                // Six titled rows, also with empty color keys. Only the last row, i == 5, hides
                // its separator.
                case 55000: {
                    for (int i = 0; i < 6; i++) {
                        String title = "";
                        int primaryColor = -1;
                        String key = "";
                        if (i == 0) {
                            title = getString(R.string.Stock_Chart_Indct_1187);
                            primaryColor = IndicatorColors.getTtm1Color();
                        } else if (i == 1) {
                            title = getString(R.string.Chart_Explnt_Pct_1009);
                            primaryColor = IndicatorColors.getTtm2Color();
                        } else if (i == 2) {
                            title = getString(R.string.Chart_Explnt_Pct_1010);
                            primaryColor = IndicatorColors.getTtm3Color();
                        } else if (i == 3) {
                            title = getString(R.string.Chart_Explnt_Pct_1011);
                            primaryColor = IndicatorColors.getTtm4Color();
                        } else if (i == 4) {
                            title = getString(R.string.Android_chart_ttm_line_1);
                            primaryColor = IndicatorColors.getTtm5Color();
                        } else if (i == 5) {
                            title = getString(R.string.Android_chart_ttm_line_2);
                            primaryColor = IndicatorColors.getTtm6Color();
                        }
                        addPaletteItem(title, key, primaryColor,  i == 5);
                    }
                }
                break;
                default:
                    break;
            }
        }

        // Hides the spacer next to the palette when no rows were added, for example for ids that
        // reach the default branch.
        if (paletteContainer.getChildCount() == 0) {
            findViewById(R.id.space_palette_container).setVisibility(View.GONE);
        } else {
            findViewById(R.id.space_palette_container).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Maps only 27000 and 26000 to a color group. Every other id yields null.
     */
    private IndicatorColors.ColorGroup getColorKeyType(int colorIndex) {
        switch (colorIndex) {
            case 27000:
                return IndicatorColors.ColorGroup.PIVOT_POINT;
            case 26000:
                return IndicatorColors.ColorGroup.SAR;
        }
        return null;
    }

    /**
     * Returns a key template with a %s slot for the row index, which IndicatorColors.buildKeyName
     * fills. Ids other than 9000, 1000 and 2000 use the vol template.
     */
    private String getColorKeyTemplate() {
        if (indicatorId == 9000) {
            return "color_key_rsi%s";
        }
        if (indicatorId == 1000) {
            return "color_key_ma%s";
        }
        if (indicatorId == 2000) {
            return "color_key_ema%s";
        }
        return "color_key_vol%s";
    }

    /**
     * Opens the color picker for a palette row. tt is the row layout, whose tag is the
     * IndicatorSetting that the callbacks update along with the row's two swatches.
     * onColorSelected does nothing here.
     */
    private void showPalettePicker(View tt, String cKey) {
        ImageView ivMain = tt.findViewById(R.id.iv_palette_select);
        ImageView ivSub = tt.findViewById(R.id.iv_palette_select_line);
        ChartIndicatorPrefs.IndicatorSetting setting = (ChartIndicatorPrefs.IndicatorSetting) tt.getTag();

        PalettePopupWindowFragment.Launcher.show(this, cKey, new ColorSelectListener() {
            @Override
            public void onColorPreview(String cKey, int color) {
                // A preview changes only the secondary value, so only the line swatch is redrawn,
                // using the current primary color.
                setting.secondary = color;
                setLineSwatch(ivSub, color, setting.primary);
            }

            @Override
            public void onColorChanged(String cKey, int color) {
                // A new primary color redraws the main swatch and the line swatch, keeping the
                // current secondary value.
                setting.primary = color;
                setSwatchColor(ivMain, color);
                setLineSwatch(ivSub, setting.secondary, color);
            }

            @Override
            public void onColorSelected(String cKey) {
            }
        });
    }

    private void setSwatchColor(ImageView colorSelect, int primaryColor) {
        // Draws the main swatch with fixed arguments 28 and 20 and a corner radius of 10 on each
        // corner.
        Drawable drawable = DrawableUtils.createRoundDrawable(
                primaryColor, 28, 20, new float[]{10.0f, 10.0f, 10.0f, 10.0f});
        colorSelect.setImageDrawable(drawable);
    }

    private void setLineSwatch(ImageView colorLineSelect, int secondaryColor, int primaryColor) {
        // The corner radius is half the secondary value: for example, 4 gives a radius of 2.0. The
        // secondary value goes into the slot where setSwatchColor passes 20.
        float corner = secondaryColor / 2.0f;
        Drawable subDrawable = DrawableUtils.createRoundDrawable(
                primaryColor, 28, secondaryColor, new float[]{corner, corner, corner, corner});
        colorLineSelect.setImageDrawable(subDrawable);
    }

    @Override
    public void onSelected(String tag, String selectedValue) {
        // Searches the palette for a view with the given tag. Only label tags set in
        // addPaletteItemView can match, and a match gets the raw selected value as its text,
        // replacing the prefix-plus-value title.
        TextView tv = paletteContainer.findViewWithTag(tag);
        if (tv != null) {
            tv.setText(selectedValue);
        }
    }

    @Override
    public void onItemClick(IndicatorSetting setting, int position, View view) {
        // Id 9000 never drops below one row. Other ids may remove every row.
        if (indicatorId == 9000 && indicators.size() <= 1) {
            return; // rsi至少1条
        }
        // The row is removed by equality, and the adapter rebinds all rows. Add-more is shown
        // because the count is now under the cap, and the palette is rebuilt so swatch keys and
        // tags renumber from the first row.
        indicators.remove(setting);
        adapter.notifyDataSetChanged();
        addMoreLayout.setVisibility(View.VISIBLE);
        rebuildPalette();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes "0" for checked and "1" for unchecked into the shared switch setting, which the
        // next onPause saves.
        if (switchIndicator != null) {
            switchIndicator.defaultSettingValue = isChecked? "0": "1";
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger-down, a focused FocusEditTextView that was touched outside its bounds has
        // applyImeOptions called on it before normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText2(v, ev)) {
                if (v instanceof FocusEditTextView) {
                    ((FocusEditTextView) v).applyImeOptions();
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go straight to the window and then onTouchEvent. This matches Activity's
        // own routing for non-down events but skips any superclass override of dispatchTouchEvent.
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    public boolean isTouchOutsideEditText2(View v, MotionEvent event) {
        // Only EditText views are tested. Any other view, or null, counts as not outside.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Compares the event's x and y against the view's bounds in window coordinates, using
            // strict inequalities. With left 100 and width 200, x = 150 is inside, while x = 100
            // or x = 300 counts as outside.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    protected int getDefaultBarColor() {
        // Uses the same zx008 theme attribute as the content background set in initListeners.
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx008);
    }

    @Override
    protected int getStatusBarColor() {
        return 0;
    }

    @Override
    protected String getSkinTag() {
        return "";
    }
}

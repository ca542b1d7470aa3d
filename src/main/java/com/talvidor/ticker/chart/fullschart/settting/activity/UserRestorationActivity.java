/*
 * Lets the user choose between two price display types, adjusted and actual, shown as two check
 * items with a themed preview image. The choice is written to ChartConfigStore on every selection,
 * including the one made on open. The value read from FeatureSettings on open is kept so onPause
 * can tell whether it changed. ChartIndex(22) is posted only in that case, so leaving without a
 * net change sends no event.
 */
package com.talvidor.ticker.chart.fullschart.settting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvidor.commonmodule.ticker.chart.common.config.ChartConfigStore;
import com.talvidor.commonmodule.ticker.chart.setting.ChartIndex;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.fullschart.settting.view.SettingWithCheckItem;

import org.greenrobot.eventbus.EventBus;

public class UserRestorationActivity extends MvpActivity implements View.OnClickListener {

    /**
     * Local type codes used to pick the check item, the image and the report value. Only whether
     * the type equals TYPE_ADJUSTED is stored.
     */
    private static int TYPE_ADJUSTED = 1;
    private static int TYPE_ACTUAL = 5;

    private FeatureSettings chartService;
    private SettingWithCheckItem adjustedItem;
    private SettingWithCheckItem actualItem;
    private ImageView restorationImage;
    private TextView settingText;

    private boolean initialAdjusted;

    @Override
    protected void initData() {
        chartService = ServiceRegistry.getInstance().getService(FeatureSettings.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting_user_restoration;
    }

    @Override
    protected void initListeners() {
        setTitle(getString(R.string.App_Updates_Adjust_0000));

        adjustedItem = findViewById(R.id.y_1_line);
        actualItem = findViewById(R.id.y_5_line);
        restorationImage = findViewById(R.id.image_chart_heigt);

        settingText = findViewById(R.id.text_chart_setting);
        settingText.setVisibility(View.VISIBLE);

        adjustedItem.setOnClickListener(this);
        actualItem.setOnClickListener(this);

        // Baseline for the change check in onPause.
        initialAdjusted = chartService.isJumpEnabled();
        // track is false here, so showing the initial state is not reported as a user choice.
        updateRestoration(chartService.isJumpEnabled() ? TYPE_ADJUSTED : TYPE_ACTUAL, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause. Example: opened with the flag true, the user taps actual, and pause
        // sees false and posts the event. Tapping back to adjusted before leaving would post
        // nothing.
        if (initialAdjusted != chartService.isJumpEnabled()) {
            EventBus.getDefault().post(new ChartIndex(22));
        }
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (adjustedItem == v) {
            updateRestoration(TYPE_ADJUSTED, true);
        } else  if (actualItem == v) {
            updateRestoration(TYPE_ACTUAL, true);
        }
    }

    @Override
    protected String getPageName() {
        return "ifAdjust_details";
    }

    /**
     * When track is true, reports a page-enter event with pre_adjust_btn or no_adjust_btn. It then
     * checks the matching item, swaps the image, and stores the flag as true for TYPE_ADJUSTED and
     * false otherwise.
     */
    private void updateRestoration(int type, boolean track) {
        if (track) {
            TalvidorReportManager.reportPageEnter("ifRightsExit_detailes", "ifAdjust_details",
                    ReportParams.from("content_type", TYPE_ADJUSTED == type ? "pre_adjust_btn" : "no_adjust_btn").create());
        }
        adjustedItem.setCheck(TYPE_ADJUSTED == type);
        actualItem.setCheck(TYPE_ACTUAL == type);

        restorationImage.setImageDrawable(ThemeUtils.resolveThemeDrawable(this, TYPE_ADJUSTED == type ? com.talvidor.resource.R.attr.chart_setting_restoration_adjusted : com.talvidor.resource.R.attr.chart_setting_restoration_actual));
        ChartConfigStore.getInstance().setJumpEnabled(TYPE_ADJUSTED == type);
    }
}

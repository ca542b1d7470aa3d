/*
 * Controls which company events (splits, dividends and financial reports) are marked on the chart,
 * keeping them as a single int of flags in ChartTipHelper. On start, the switches and their
 * preview images are set from the stored flags through the PaintingLineStore checks. Every switch
 * change rebuilds the full flag value from the three switches and saves it. It also keeps the
 * FeatureSettings company-event setting in line with whether any event is on, then posts
 * ChartIndex code 5 on the default EventBus.
 */
package com.talvidor.ticker.chart.fullschart.settting.activity;

import com.talvidor.core.utils.DeviceUtils;
import android.view.View;
import android.widget.ImageView;

import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.commonmodule.ticker.chart.common.color.PaintingLineStore;
import com.talvidor.commonmodule.ticker.chart.setting.ChartIndex;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.fullschart.settting.view.SettingWithSwitchItem;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:公司事件
 */

public class CompanyEventActivity extends MvpActivity implements SettingWithSwitchItem.OnSwitchChangedListener {
    private SettingWithSwitchItem splitRecordSwitch, allotBoonSwitch, financeReportSwitch;

    private ImageView reportImage, dividendsImage, splitsImage;

    /**
     * Looked up when the activity object is constructed, not in initData; it may be null, and
     * onCheckedChanged checks for that before each use.
     */
    private FeatureSettings settingsService = ServiceRegistry.getInstance().getService(FeatureSettings.class);

    @Override
    protected void initData() {}

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_company_event;
    }

    @Override
    protected void initListeners() {
        setTitle(R.string.GGXQ_Chart_Set_1001);
        splitRecordSwitch = (SettingWithSwitchItem) findViewById(R.id.mSplitRecordSwitchItem);
        allotBoonSwitch = (SettingWithSwitchItem) findViewById(R.id.mAllotBoonSwitchItem);
        financeReportSwitch = (SettingWithSwitchItem) findViewById(R.id.mFinanceReportSwitchItem);
        reportImage = (ImageView) findViewById(R.id.image_event_report);
        dividendsImage = (ImageView) findViewById(R.id.image_event_div);
        splitsImage = (ImageView) findViewById(R.id.image_event_splits);

        splitRecordSwitch.setOnCheckedChangeListener(this);
        allotBoonSwitch.setOnCheckedChangeListener(this);
        financeReportSwitch.setOnCheckedChangeListener(this);

        // The initial state comes from the saved flags, not from FeatureSettings, so the switches
        // show the last value saved by onNoHardware.
        setCheckStates(ChartTipHelper.getInstance().getFlags());
        // 设置图片
        onSucceeded();

    }

    private void onSucceeded() {
        // Only the exact language code "zh" picks the _zn images; any other language gets _en.
        if (DeviceUtils.getLanguage().equals("zh")) {
            dividendsImage.setImageDrawable(getResources().getDrawable(com.talvidor.resource.R.drawable.chart_settting_event_dividends_zn));
            reportImage.setImageDrawable(getResources().getDrawable(com.talvidor.resource.R.drawable.chart_settting_event_report_zn));
            splitsImage.setImageDrawable(getResources().getDrawable(com.talvidor.resource.R.drawable.chart_settting_event_splits_zn));
        } else {
            dividendsImage.setImageDrawable(getResources().getDrawable(com.talvidor.resource.R.drawable.chart_settting_event_dividends_en));
            reportImage.setImageDrawable(getResources().getDrawable(com.talvidor.resource.R.drawable.chart_settting_event_report_en));
            splitsImage.setImageDrawable(getResources().getDrawable(com.talvidor.resource.R.drawable.chart_settting_event_splits_en));
        }
    }

    /**
     * Decodes one flag int into three switch states and three preview visibilities, each preview
     * being VISIBLE exactly when its flag is on. For example, flags built as
     * PaintingLineStore.addDividend(0) turn on only the dividend switch and image, leaving split
     * and report off and GONE.
     */
    public void setCheckStates(int checkFlags) {
        splitRecordSwitch.setCheckState(PaintingLineStore.isSplitOn(checkFlags));
        splitsImage.setVisibility(PaintingLineStore.isSplitOn(checkFlags) ? View.VISIBLE : View.GONE);
        allotBoonSwitch.setCheckState(PaintingLineStore.isDividendOn(checkFlags));
        dividendsImage.setVisibility(PaintingLineStore.isDividendOn(checkFlags) ? View.VISIBLE : View.GONE);
        financeReportSwitch.setCheckState(PaintingLineStore.isReportOn(checkFlags));
        reportImage.setVisibility(PaintingLineStore.isReportOn(checkFlags) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCheckedChanged(SettingWithSwitchItem item, boolean check) {
        // Turning any switch on calls setCompanyEventShown(true, false), but only while the company
        // event switch is off.
        if (check) {
            if (settingsService != null && !settingsService.isCompanyEventShown()) {
                settingsService.setCompanyEventShown(true, false);
            }
        }
        // This runs before the all-off check below; that check reads the switches directly, so it
        // does not depend on the saved flags.
        onNoHardware();
        // When all three switches are off, setCompanyEventShown(false, false) is called.
        if (settingsService != null && !allotBoonSwitch.isChecked() && !splitRecordSwitch.isChecked() && !financeReportSwitch.isChecked()) {
            settingsService.setCompanyEventShown(false, false);
        }
        // Posted after the flags are saved, on every change, whether or not the company-event
        // setting was touched.
        EventBus.getDefault().post(new ChartIndex(5));
    }

    /**
     * Builds the flags from scratch starting at 0, so a switch that is off adds nothing and no old
     * flag survives. For example, with dividend and report on and split off, the result is
     * addReport(addDividend(0)), with dividendsImage and reportImage VISIBLE and splitsImage GONE.
     */
    private void onNoHardware() {
        int checkFlags = 0;
        if (allotBoonSwitch.isChecked()) {
            checkFlags = PaintingLineStore.addDividend(checkFlags);
        }
        dividendsImage.setVisibility(allotBoonSwitch.isChecked() ? View.VISIBLE : View.GONE);
        if (splitRecordSwitch.isChecked()) {
            checkFlags = PaintingLineStore.addSplit(checkFlags);
        }
        splitsImage.setVisibility(splitRecordSwitch.isChecked() ? View.VISIBLE : View.GONE);
        if (financeReportSwitch.isChecked()) {
            checkFlags = PaintingLineStore.addReport(checkFlags);
        }
        reportImage.setVisibility(financeReportSwitch.isChecked() ? View.VISIBLE : View.GONE);
        // 加入本地
        try {
            // A failed save is printed and swallowed, so the switches and previews still change
            // while the stored flags keep their old value.
            ChartTipHelper.getInstance().saveFlags(checkFlags, financeReportSwitch.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getPageName() {
        return "StockChartsettingsCorporateact";
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }
}

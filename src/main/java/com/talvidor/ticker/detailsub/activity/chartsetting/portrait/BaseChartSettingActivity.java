/*
 * Provides the shared lifecycle for indicator-setting screens that edit a list of IndicatorSetting
 * rows for one indicatorType. loadData shows the action bar and, only for types
 * ChartSettingFactory supports, adds a right-hand text item that resets the rows to ChartTipHelper
 * defaults through onNoHardware and the subclass's createItems. onDestroy saves the current
 * settingItems for the type, then posts a ChartSettingEvent. Subclasses must set indicatorType,
 * indicatorName and settingItems before these hooks read them.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.portrait;

import android.view.View;

import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.commonmodule.ticker.chart.common.model.IndicatorSetting;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.financechats.indicator.IndicatorConfig;
import com.talvidor.ticker.detailsub.activity.chartsetting.ChartSettingEvent;
import com.talvidor.ticker.detailsub.activity.chartsetting.ChartSettingFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public abstract class BaseChartSettingActivity extends BaseActivity implements View.OnClickListener {

    protected List<IndicatorSetting> settingItems;
    protected String indicatorName;
    protected IndicatorConfig chartData;
    /**
     * Stays -1 until a subclass assigns it; onSucceeded, onNoHardware and onDestroy all key their
     * work on this value.
     */
    protected int indicatorType = -1;
    @Override
    protected void loadData() {
        showActionBar();
        onSucceeded();
    }

    @Override
    protected void initListeners() {
        // Uses whatever indicatorName holds at this moment, so subclasses must fill it before
        // calling super.
        setTitle(indicatorName);

    }

    protected void onSucceeded() {
        // For unsupported types no reset item is added to the action bar.
        if (ChartSettingFactory.isSupportedType(indicatorType)) {
            getCustomActionBar().setR2Item(new ActionBar.TextItem() {
                @Override
                public String getText() {
                    return getString(com.talvidor.ticker.R.string.Stock_Chart_Indct_1115);
                }

                @Override
                public void performAction(View itemView) {
                    onNoHardware();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Saving happens before the event is posted and before super.onDestroy, so the event
        // always follows the write.
        ChartTipHelper.saveSettings(settingItems, indicatorType);
        EventBus.getDefault().post(new ChartSettingEvent(16));
        super.onDestroy();
    }

    /**
     * Use default item to show index setting
     */
    protected void onNoHardware() {
        // The old list is emptied before the field points at the new one, so anything still
        // holding the old list sees it empty; subclasses hand the new list to their views
        // afterwards.
        settingItems.clear();
        settingItems = createItems(indicatorType, ChartTipHelper.getDefaultValues(indicatorType));
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }

    protected abstract List<IndicatorSetting> createItems(int type, List<Integer>[] data);
}

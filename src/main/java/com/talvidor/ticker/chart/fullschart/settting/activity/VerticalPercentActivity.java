/*
 * Lets the user choose the chart's vertical axis scale from three check items and stores the
 * choice in FeatureSettings as a code: 601, 602 or 603. The stored code is applied when the views
 * are set up. Every click goes through selectCoordType, which updates the checks, stores the code,
 * swaps the themed preview image and posts ChartIndex(13).
 */
package com.talvidor.ticker.chart.fullschart.settting.activity;

import android.view.View;
import android.widget.ImageView;

import com.talvidor.commonmodule.ticker.chart.setting.ChartIndex;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.fullschart.settting.view.SettingWithCheckItem;

import org.greenrobot.eventbus.EventBus;

public class VerticalPercentActivity extends MvpActivity implements View.OnClickListener {

    private SettingWithCheckItem coordLineItem;
    private SettingWithCheckItem coordLogItem;
    private SettingWithCheckItem coordPercentItem;
    private ImageView coordImage;

    private FeatureSettings chartService;

    @Override
    protected void initData() {
        chartService = ServiceRegistry.getInstance().getService(FeatureSettings.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting_coord;
    }

    @Override
    protected void initListeners() {
        setTitle(R.string.GGXQ_Chart_Set_1008);

        coordLineItem = findViewById(R.id.y_coord_line);
        coordLogItem = findViewById(R.id.y_coord_log);
        coordPercentItem = findViewById(R.id.y_coord_percent);
        coordImage = findViewById(R.id.image_chart_heigt);

        coordLineItem.setOnClickListener(this);
        coordLogItem.setOnClickListener(this);
        coordPercentItem.setOnClickListener(this);

        // Reads the code with getDayCount and routes it through selectCoordType, so opening the
        // page stores the same code back and posts the event. Requires initData to have set
        // chartService.
        selectCoordType(chartService.getDayCount());
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view select nothing.
        if(coordLineItem == v) {
            selectCoordType(601);
        } else if (coordLogItem == v) {
            selectCoordType(602);
        } else  if (coordPercentItem == v) {
            selectCoordType(603);
        }
    }

    // 601 linear, 602 logarithmic, 603 percentage
    private void selectCoordType(int type) {
        // Exactly one item is checked for a code from 601 to 603. Any other code leaves all three
        // unchecked, but it is still stored and posted.
        coordLineItem.setCheck(601 == type);
        coordLogItem.setCheck(602 == type);
        coordPercentItem.setCheck(603 == type);
        chartService.setEntryCount(type);
        updateCoordImage(type);
        EventBus.getDefault().post(new ChartIndex(13));
    }

    /**
     * Anything that is not 601 or 602 falls to the percentage image, so an unknown code shows that
     * image with no item checked.
     */
    private void updateCoordImage(int type) {
        if (601 == type) {
            coordImage.setImageDrawable(ThemeUtils.resolveThemeDrawable(this, com.talvidor.resource.R.attr.chart_setting_linear));
        } else if (602 == type) {
            coordImage.setImageDrawable(ThemeUtils.resolveThemeDrawable(this, com.talvidor.resource.R.attr.chart_setting_logarithmic));
        } else {
            coordImage.setImageDrawable(ThemeUtils.resolveThemeDrawable(this, com.talvidor.resource.R.attr.chart_setting_percentage));
        }
    }
}

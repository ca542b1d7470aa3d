/*
 * Lets the user choose how many sub charts appear: none, one, two, three, or a full-chart mode
 * stored as -1. The count lives in FeatureSettings, and loadData reads it and checks the matching
 * button. Checking a button stores the count, shows that many sub-index preview images and posts
 * ChartIndex(7). The four count buttons go through the RadioGroup listener, while the full-chart
 * button has its own listener. Each path clears the opposite side so only one option stays
 * checked.
 */
package com.talvidor.ticker.chart.fullschart.settting.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.talvidor.commonmodule.ticker.chart.setting.ChartIndex;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.ticker.R;

import org.greenrobot.eventbus.EventBus;

public class TickerSubChartCountActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private FeatureSettings chartService;

    private RadioGroup countGroup;
    private AppCompatRadioButton noneButton;
    private AppCompatRadioButton oneButton;
    private AppCompatRadioButton twoButton;
    private AppCompatRadioButton threeButton;
    private AppCompatRadioButton fullButton;

    private ImageView subIndex1Image;
    private ImageView subIndex2Image;
    private ImageView subIndex3Image;

    @Override
    protected void initData() {
        chartService = ServiceRegistry.getInstance().getService(FeatureSettings.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ticker_subchart_count;
    }

    @Override
    protected void initListeners() {
        setTitle(R.string.GGXQ_Chart_Set_1033);

        countGroup = findViewById(R.id.sub_chart_count_group);
        noneButton = findViewById(R.id.sub_chart_none);
        oneButton = findViewById(R.id.sub_chart_one);
        twoButton = findViewById(R.id.sub_chart_two);
        threeButton = findViewById(R.id.sub_chart_three);
        fullButton = findViewById(R.id.sub_chart_full_chart);
        // When full chart is chosen, stores -1 and unchecks the four count buttons by hand.
        // Unchecked callbacks are ignored, so only turning the button on does any work.
        fullButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    applySubChartCount(-1);
                    fullButton.setChecked(true);
                    noneButton.setChecked(false);
                    oneButton.setChecked(false);
                    twoButton.setChecked(false);
                    threeButton.setChecked(false);
                }
            }
        });

        subIndex1Image = findViewById(R.id.image_sub_index1);
        subIndex2Image = findViewById(R.id.image_sub_index2);
        subIndex3Image = findViewById(R.id.image_sub_index3);
    }

    @Override
    protected void initObservers() {
        countGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void loadData() {
        int currentCount = chartService.getHistoryLimit();
        checkCountButton(currentCount);
    }

    @Override
    protected String getPageName() {
        return "StockChartsettingsSubcharts";
    }

    /**
     * Shows one preview per sub chart; count 2, for example, shows images 1 and 2 and hides image
     * 3. The full-chart value -1 is below every threshold, so it hides all three.
     */
    private void updateIndicators(int count) {
        subIndex1Image.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        subIndex2Image.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        subIndex3Image.setVisibility(count > 2 ? View.VISIBLE : View.GONE);

    }

    /**
     * Values outside -1 to 3 check no button. Checking a button here can fire the listeners, which
     * then store the same count again and post the event.
     */
    private void checkCountButton(int count) {
        if (count == 0) { // no sub charts
            noneButton.setChecked(true);
        } else if (1 == count) { // one
            oneButton.setChecked(true);
        } else if (2 == count) { // two
            twoButton.setChecked(true);
        } else if (3 == count) { //three
            threeButton.setChecked(true);
        } else if (-1 == count) { //full
            fullButton.setChecked(true);
        }
    }

    private void applySubChartCount(int count) {
        updateIndicators(count);
        // Previews are updated first. The event is posted only after the count is stored, so
        // subscribers read the new value.
        chartService.setHistoryLimit(count);
        EventBus.getDefault().post(new ChartIndex(7));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each count branch acts only when its button is actually checked, and it clears the
        // separate full-chart button. The full-chart branch stores -1 without that check.
        if (checkedId == noneButton.getId()) {
            if (noneButton.isChecked()){
                applySubChartCount(0);
                fullButton.setChecked(false);
            }
        } else if (checkedId == oneButton.getId()) {
            if (oneButton.isChecked()){
                applySubChartCount(1);
                fullButton.setChecked(false);
            }
        } else if (checkedId == twoButton.getId()) {
            if (twoButton.isChecked()){
                applySubChartCount(2);
                fullButton.setChecked(false);
            }
        } else if (checkedId == threeButton.getId()) {
            if (threeButton.isChecked()){
                applySubChartCount(3);
                fullButton.setChecked(false);
            }
        } else if (checkedId == fullButton.getId()) {
           applySubChartCount(-1);
        }
    }
}

package com.talvidor.ticker.detailsub.activity.chartsetting.us;

import android.content.Intent;

import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;

/**
 * Chart indicator settings: the chosen main and sub chart indicators with their order, and the
 * indicator groups to pick from, all in one UsChartKSettingLayout. Its search row opens
 * USChartKSettingAddActivity.
 */
public class USChartKSettingActivity extends BaseActivity {
    private UsChartKSettingLayout settingLayout;
    private boolean isCrypto;

    @Override
    protected String getPageName() {
        return "StockChartsettingsfrequentlyuse";
    }

    /**
     * The route passes the crypto flag as text; only "true" turns it on.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            isCrypto = "true".equals(intent.getStringExtra("key_cry_pto"));
        }
    }

    @Override
    protected int getDefaultBarColor() {
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx008);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_us_chart_k_setting;
    }

    @Override
    protected void initListeners() {
        settingLayout = findViewById(R.id.us_chart_k_setting_layout);
        settingLayout.setSearchClickListener(v -> USChartKSettingAddActivity.start(this, isCrypto, false));
    }

    @Override
    protected void initObservers() {
    }

    @Override
    protected void loadData() {
        settingLayout.setCrypto(isCrypto);
    }
}

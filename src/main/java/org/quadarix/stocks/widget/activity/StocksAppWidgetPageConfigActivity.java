/*
 * Configures a page widget with a theme, a portfolio and a sort key, all read from storage for the
 * widget id in the launching intent. loadData builds parallel id and name arrays from the
 * portfolio service and loads sort values and labels from resources, then falls back to the first
 * portfolio and first sort value when the stored ones are empty or not found. Each option has its
 * own single-choice dialog. Save goes through saveWidgetConfig and returns RESULT_OK with the id
 * after a short delay.
 */
package org.quadarix.stocks.widget.activity;

import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import org.quadarix.stocks.R;
import org.quadarix.stocks.widget.data.WidgetDataManager;
import org.quadarix.stocks.widget.util.WidgetUtils;

import java.util.List;

public class StocksAppWidgetPageConfigActivity extends BaseActivity {

    private Toolbar toolbar;
    private LinearLayout themeLayout;
    private TalvidorTextView themeSummary;
    private LinearLayout portfolioLayout;
    private TalvidorTextView portfolioSummary;
    private LinearLayout sortLayout;
    private TalvidorTextView sortSummary;
    private Button saveButton;

    protected int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * Theme code: 0 dark, 1 light, 2 pure black.
     */
    protected int theme = 0;
    /**
     * Portfolio id as a string, matched against portfolioIds; it keeps its stored value when no
     * portfolios load.
     */
    protected String portfolioId;
    protected String sortKey;

    /**
     * Sort values and their labels are paired by index, as are portfolio ids and names; a dialog
     * position indexes both arrays of a pair.
     */
    private String[] orderByValues;
    private String[] orderByLabels;
    /**
     * Stays null when the service returns no portfolios, and loadData then skips the portfolio
     * summary.
     */
    private String[] portfolioIds;
    private String[] portfolioNames;


    View.OnClickListener themeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String[] themeArr = {getString(R.string.Android_theme_dark), getString(R.string.Android_theme_light),
                    getString(R.string.Android_theme_pure_black)};
            final int[] themes = {0, 1, 2};
            DialogHelper.showSingleChoiceDialog(StocksAppWidgetPageConfigActivity.this,
                    getString(R.string.Android_pref_title_theme),
                    themeArr,
                    WidgetUtils.indexOf(themes, StocksAppWidgetPageConfigActivity.this.theme),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            theme = themes[which];
                            updateThemeSummary(theme);
                            dialog.dismiss();
                        }
                    });
        }
    };


    View.OnClickListener portfolioClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The checked row is where the current portfolioId sits in portfolioIds, found by
            // WidgetUtils.indexOf.
            DialogHelper.showSingleChoiceDialog(StocksAppWidgetPageConfigActivity.this,
                    getString(R.string.Android_select_portfolios),
                    portfolioNames,
                    WidgetUtils.indexOf(portfolioIds, portfolioId),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The id and the name for the summary come from the same position in
                            // the parallel arrays.
                            portfolioId = portfolioIds[which];
                            portfolioSummary.setText(portfolioNames[which]);
                            dialog.dismiss();
                        }
                    },
                    null, getString(com.talvidor.ticker.R.string.Operate_Button_Prs_1003), null);
        }
    };

    View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogHelper.showSingleChoiceDialog(StocksAppWidgetPageConfigActivity.this,
                    getString(R.string.Android_preference_sort_by_title),
                    orderByLabels,
                    WidgetUtils.indexOf(orderByValues, sortKey),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stores the value, not the label; e.g. tapping row 1 stores
                            // orderByValues[1] and shows orderByLabels[1].
                            sortKey = orderByValues[which];
                            sortSummary.setText(orderByLabels[which]);
                            dialog.dismiss();
                        }
                    },
                    null, getString(com.talvidor.ticker.R.string.Operate_Button_Prs_1003), null);
        }
    };

    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Saving happens right away; only the result and the finish are delayed.
            saveWidgetConfig();
            // The OK result and finish are posted 200 ms later on the UI thread through the
            // portfolio summary view.
            portfolioSummary.postDelayed(new Runnable() {
                public void run() {
                    Intent resultValue = new Intent();
                    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                    setResult(RESULT_OK, resultValue);
                    finish();
                }
            }, 200);
        }
    };

    @Override
    protected void initData() {
        // Cancel is set first so any exit before saving reports cancel to the widget host.
        setResult(RESULT_CANCELED);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
        // Stored values may be empty or out of date; loadData replaces them with defaults where
        // needed.
        this.theme = WidgetDataManager.getWidgetTheme(appWidgetId);
        this.portfolioId = WidgetDataManager.getWidgetPortfolioId(appWidgetId);
        this.sortKey = WidgetDataManager.getWidgetSortKey(appWidgetId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_stocks_app_widget_page_config_layout;
    }

    @Override
    protected void initListeners() {
        this.themeSummary = (TalvidorTextView) findViewById(R.id.summary);
        this.themeLayout = (LinearLayout) findViewById(R.id.theme_layout);
        this.saveButton = (Button) findViewById(R.id.save_button);
        this.toolbar = (Toolbar) findViewById(R.id.tool_bar_top);
        this.portfolioLayout = (LinearLayout) findViewById(R.id.select_portfolio_layout);
        this.portfolioSummary = (TalvidorTextView) findViewById(R.id.tv_select_portfolio_summary);
        this.sortLayout = (LinearLayout) findViewById(R.id.select_sort_layout);
        this.sortSummary = (TalvidorTextView) findViewById(R.id.tv_select_sort_summary);
    }

    @Override
    protected void initObservers() {
        this.saveButton.setOnClickListener(this.saveClickListener);
        this.themeLayout.setOnClickListener(this.themeClickListener);
        this.portfolioLayout.setOnClickListener(this.portfolioClickListener);
        this.sortLayout.setOnClickListener(this.sortClickListener);
    }

    @Override
    protected void refreshActionBar() {
        hideActionBar();
    }

    @Override
    protected void loadData() {
        this.toolbar.setTitle(R.string.Android_config_widget_label);

        updateThemeSummary(this.theme);
        // Must run before the checks below, which read the arrays it fills.
        loadPortfolios();

        if (!CollectionUtils.isEmpty(portfolioIds)) {
            int idx = 0;
            // Falls back to the first portfolio when none is stored or the stored id is gone, e.g.
            // stored 42 with ids 7 and 9 gives index 0 and portfolioId 7.
            if (StringUtils.isEmpty(portfolioId) || (idx = WidgetUtils.indexOf(portfolioIds, portfolioId)) < 0) {
                idx = 0;
                portfolioId = portfolioIds[idx];
            }
            portfolioSummary.setText(portfolioNames[idx]);
        }

        if (StringUtils.isEmpty(sortKey)) {
            // Assumes the resource array is non-empty, as this indexes position 0.
            sortKey = orderByValues[0];
        }

        int idx = 0;
        // A stored key that is missing from the resource values is replaced by the first value, so
        // the label shown always matches the saved key.
        if ((idx = WidgetUtils.indexOf(orderByValues, sortKey)) < 0) {
            idx = 0;
            this.sortKey = orderByValues[idx];
        }
        this.sortSummary.setText(orderByLabels[idx]);
    }


    /**
     * Codes other than 0, 1 or 2 leave the summary text as it was.
     */
    private void updateThemeSummary(int theme) {
        if (theme == 0) {
            this.themeSummary.setText(R.string.Android_theme_dark);
        } else if (theme == 1) {
            this.themeSummary.setText(R.string.Android_theme_light);
        } else if (theme == 2) {
            this.themeSummary.setText(R.string.Android_theme_pure_black);
        }
    }

    private void loadPortfolios() {
        PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        List<PortfolioInfo> list = portfolioService.getPortfolios();
        if (!CollectionUtils.isEmpty(list)) {
            int count = list.size();
            portfolioIds = new String[count];
            portfolioNames = new String[count];
            for (int i = 0; i < count; i++) {
                // Ids are turned into strings so they can be compared with the stored portfolioId
                // string.
                portfolioIds[i] = String.valueOf(list.get(i).getId());
                portfolioNames[i] = list.get(i).getTitle();
            }
        }

        // Read on every call, whether or not any portfolios were found; values and labels must
        // line up index by index.
        orderByValues = getResources().getStringArray(org.quadarix.stocks.za.R.array.orderby_value);
        orderByLabels = getResources().getStringArray(org.quadarix.stocks.za.R.array.orderby_label);
    }


    /**
     * Stores the page config, registers the widget if this id is new, and refreshes only this id.
     */
    protected void saveWidgetConfig() {
        // Checked before saving, so addPageWidget runs only on the first save for this id.
        boolean isAdd = !WidgetDataManager.isPageWidgetAdded(StocksAppWidgetPageConfigActivity.this, appWidgetId);
        // The config is stored before the add and the update, so the refresh reads the new
        // values.
        WidgetDataManager.savePageWidgetConfig(appWidgetId, theme, portfolioId, sortKey);
        if (isAdd) {
            WidgetDataManager.addPageWidget(StocksAppWidgetPageConfigActivity.this, appWidgetId);
        }
        WidgetDataManager.updatePageWidgets(StocksAppWidgetPageConfigActivity.this, new int[]{appWidgetId});
    }
}

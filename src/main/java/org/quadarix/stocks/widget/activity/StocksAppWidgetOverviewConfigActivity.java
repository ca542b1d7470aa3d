/*
 * Configures the overview widget, where the only option is a dark or light theme. initData reads
 * the widget id from the launching intent and the stored theme, loadData shows it, and a
 * single-choice dialog changes it. Save stores the theme, registers the widget if new, refreshes
 * it, and returns RESULT_OK with the id after a short delay.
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

import org.quadarix.stocks.R;
import org.quadarix.stocks.widget.data.WidgetDataManager;

/**
 * Configuration screen for the overview widget.
 */
public class StocksAppWidgetOverviewConfigActivity extends BaseActivity  {

    private Toolbar toolbar;
    private LinearLayout themeLayout;
    private TalvidorTextView summaryText;
    /**
     * Theme code: 0 dark; updateThemeSummary shows any other value as light, and the dialog only
     * sets 0 or 1.
     */
    private int theme = 0;
    private Button saveButton;

    int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    View.OnClickListener themeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only two labels here, paired by index with the codes in themes.
            String[] themeArr = {getString(R.string.Android_theme_dark), getString(R.string.Android_theme_light)};
            final int[] themes = {0, 1};
            DialogHelper.showSingleChoiceDialog(StocksAppWidgetOverviewConfigActivity.this,
                    getString(R.string.Android_pref_title_theme),
                    themeArr,
                    StocksAppWidgetOverviewConfigActivity.this.theme != 0 ? 1 : 0,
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

    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Read before saving, so addOverviewWidget runs only when this id was not registered
            // yet.
            boolean isAdd = !WidgetDataManager.isOverviewWidgetAdded(StocksAppWidgetOverviewConfigActivity.this, appWidgetId);
            // The theme is stored before the add and the update, so the refresh reads the new
            // value.
            WidgetDataManager.saveWidgetTheme(appWidgetId, theme);
            if (isAdd) {
                WidgetDataManager.addOverviewWidget(StocksAppWidgetOverviewConfigActivity.this, appWidgetId);
            }
            WidgetDataManager.updateOverviewWidgets(StocksAppWidgetOverviewConfigActivity.this, new int[]{appWidgetId});
            // The OK result and finish are posted 200 ms later on the UI thread; until then the
            // result is still canceled.
            summaryText.postDelayed(new Runnable() {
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
        // Cancel is set first so leaving without saving, or an invalid id, reports cancel to the
        // widget host.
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
        this.theme = WidgetDataManager.getWidgetTheme(appWidgetId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.overview_widget_configure;
    }

    @Override
    protected void initListeners() {
        this.summaryText = (TalvidorTextView) findViewById(R.id.summary);
        this.themeLayout = (LinearLayout) findViewById(R.id.theme_layout);
        this.saveButton = (Button) findViewById(R.id.save_button);
        this.toolbar = (Toolbar) findViewById(R.id.tool_bar_top);
    }

    @Override
    protected void initObservers() {
        this.saveButton.setOnClickListener(this.saveClickListener);
        this.themeLayout.setOnClickListener(this.themeClickListener);
    }

    @Override
    protected void refreshActionBar() {
        hideActionBar();
    }

    @Override
    protected void loadData() {
        this.toolbar.setTitle(R.string.Android_config_widget_label);
        updateThemeSummary(this.theme);
    }

    /**
     * Zero shows dark and every other code shows light.
     */
    private void updateThemeSummary(int theme) {
        if (theme == 0) {
            this.summaryText.setText(R.string.Android_theme_dark);
        } else {
            this.summaryText.setText(R.string.Android_theme_light);
        }
    }
}

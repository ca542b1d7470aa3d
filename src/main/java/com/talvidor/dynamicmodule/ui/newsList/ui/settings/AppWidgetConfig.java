/*
 * A process-wide PreferenceStore singleton, created when the class loads; getPreferenceName()
 * tells the base class which preference file it uses.
 */
package com.talvidor.dynamicmodule.ui.newsList.ui.settings;

import com.talvidor.networkapi.logging.PreferenceStore;

public class AppWidgetConfig extends PreferenceStore {
    private static AppWidgetConfig instance = new AppWidgetConfig();

    public static AppWidgetConfig getInstance() {
        return instance;
    }

    @Override
    protected String getPreferenceName() {
        return "stocksAppWidgetConfigure";
    }

}

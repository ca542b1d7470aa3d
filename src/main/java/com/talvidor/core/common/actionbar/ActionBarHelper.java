/*
 * Holds an activity and its support ActionBar and turns on up navigation from the home button;
 * subclasses build on this shared setup.
 */
package com.talvidor.core.common.actionbar;

import android.app.Activity;

import androidx.appcompat.app.ActionBar;

public class ActionBarHelper {
    protected Activity activity;
    protected ActionBar actionBar;

    public ActionBarHelper(Activity activity, ActionBar actionBar) {
        this.activity = activity;
        this.actionBar = actionBar;
    }

    /**
     * All three flags are needed for the home icon to show, take clicks and draw as up.
     */
    public void enableHomeUp() {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }
}

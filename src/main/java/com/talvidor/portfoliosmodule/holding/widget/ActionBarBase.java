package com.talvidor.portfoliosmodule.holding.widget;

import android.app.Activity;

import androidx.appcompat.app.ActionBar;

/**
 * Sets up a screen's support action bar for its controller; subclasses add their own views in
 * initActionBar.
 */
public class ActionBarBase {
    protected Activity activity;
    protected ActionBar actionBar;

    public ActionBarBase(Activity activity, ActionBar actionBar) {
        this.activity = activity;
        this.actionBar = actionBar;
    }

    public void init() {
        initActionBar();
    }

    public void initActionBar() {
        if (actionBar != null) {
            actionBar.show();
        }
    }
}

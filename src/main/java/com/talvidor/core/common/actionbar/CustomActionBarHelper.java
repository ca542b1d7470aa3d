/*
 * Extends the base up-button setup for action bars that show a custom view in place of the title.
 */
package com.talvidor.core.common.actionbar;

import android.app.Activity;

import androidx.appcompat.app.ActionBar;

public class CustomActionBarHelper extends ActionBarHelper {
    public CustomActionBarHelper(Activity activity, ActionBar actionBar) {
        super(activity, actionBar);
    }

    @Override
    public void enableHomeUp() {
        super.enableHomeUp();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }
}

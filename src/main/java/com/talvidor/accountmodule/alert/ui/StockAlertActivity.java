/*
 * An activity whose only override answers the base class's onDeleteSuccess hook with a new
 * AlertManagerFragment.
 */
package com.talvidor.accountmodule.alert.ui;

import androidx.fragment.app.Fragment;

import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity;

public class StockAlertActivity extends AppBaseEmptyActivity {

    @Override
    public Fragment onDeleteSuccess() {
        return new AlertManagerFragment();
    }
}

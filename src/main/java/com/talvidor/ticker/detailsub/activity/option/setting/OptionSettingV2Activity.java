/*
 * Hosts OptionSettingFragment as its content; the fragment checks for this activity type and opens
 * its setting dialogs with the modal flag false.
 */
package com.talvidor.ticker.detailsub.activity.option.setting;

import androidx.fragment.app.Fragment;

import com.talvidor.core.framework.baseui.activity.BaseFragmentActivity;
import com.talvidor.core.utils.ActivityLauncher;

public class OptionSettingV2Activity extends BaseFragmentActivity {

    @Override
    protected void initData() {
        super.initData();
        ActivityLauncher.bind(this);
    }

    @Override
    public Fragment createContentFragment() {
        return new OptionSettingFragment();
    }

    @Override
    protected int getStatusBarColor() {
        return 0;
    }
}

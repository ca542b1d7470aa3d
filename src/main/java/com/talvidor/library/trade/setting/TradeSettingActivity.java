/*
 * Hosts TradePwdSettingFragment inside the empty base activity, which takes it from the base
 * class's onDeleteSuccess hook.
 */
package com.talvidor.library.trade.setting;

import androidx.fragment.app.Fragment;

import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity;

public class TradeSettingActivity extends AppBaseEmptyActivity {

    @Override
    public Fragment onDeleteSuccess() {
        return new TradePwdSettingFragment();
    }
}

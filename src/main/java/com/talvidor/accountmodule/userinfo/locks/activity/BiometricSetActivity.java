/*
 * Settings screen with three switches stored in LockSettings: a main biometric switch and, shown
 * only while it is on, trade-password and gesture-password options. onResume copies the stored
 * values into the switches without firing listeners, so the screen reflects changes made in the
 * screens it launched. When turning an option on first needs another flow, the switch is flipped
 * back off and nothing is stored here.
 */
package com.talvidor.accountmodule.userinfo.locks.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.kyleduo.switchbutton.SwitchButton;
import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.userinfo.LockSettings;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.ThemeUtils;

public class BiometricSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private SwitchButton tradePasswordSwitch,biometricSwitch,gesturePasswordSwitch;
    private LinearLayout subContentLayout;

    public static void start(Context context) {
        Intent intent = new Intent(context, BiometricSetActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_biometric_set;
    }

    @Override
    protected void initListeners() {
        subContentLayout = findViewById(R.id.ll_sub_content);
        biometricSwitch =  findViewById(R.id.switch_biometric_lock);
        tradePasswordSwitch =  findViewById(R.id.switch_trade_password);
        gesturePasswordSwitch =  findViewById(R.id.switch_gesture_password);

        biometricSwitch.setThumbDrawableRes(ThemeUtils.getSwitchThumbRes());
        biometricSwitch.setBackColorRes(ThemeUtils.getSwitchBackColorRes());
        tradePasswordSwitch.setThumbDrawableRes(ThemeUtils.getSwitchThumbRes());
        tradePasswordSwitch.setBackColorRes(ThemeUtils.getSwitchBackColorRes());
        gesturePasswordSwitch.setThumbDrawableRes(ThemeUtils.getSwitchThumbRes());
        gesturePasswordSwitch.setBackColorRes(ThemeUtils.getSwitchBackColorRes());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initObservers() {
        biometricSwitch.setOnCheckedChangeListener(this);
        tradePasswordSwitch.setOnCheckedChangeListener(this);
        gesturePasswordSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    protected void loadData() {
        setTitle(getString(R.string.GRZX_Profile_Link_67_1022));
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        // The trade row and its divider appear only when a TradeService is registered and reports
        // trading enabled globally.
        if (tradeService != null && tradeService.isTradeEnabledGlobal()) {
            findViewById(R.id.ll_trade_password).setVisibility(View.VISIBLE);
            findViewById(R.id.trade_diviner).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_trade_password).setVisibility(View.GONE);
            findViewById(R.id.trade_diviner).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        biometricSwitch.setCheckedImmediatelyNoEvent(LockSettings.isBiometricPromptEnabled());
        tradePasswordSwitch.setCheckedImmediatelyNoEvent(LockSettings.isBiometricTradeEnabled());
        gesturePasswordSwitch.setCheckedImmediatelyNoEvent(LockSettings.isBiometricGestureEnabled());

        subContentLayout.setVisibility(LockSettings.isBiometricPromptEnabled() ? View.VISIBLE : View.GONE);
    }

    /**
     * Only user changes reach this listener, because programmatic updates use
     * setCheckedImmediatelyNoEvent.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.switch_biometric_lock) {
            LockSettings.setBiometricPrompt(isChecked);
            subContentLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }else if (buttonView.getId() == R.id.switch_trade_password) {
            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            // Turning trade on starts the trade-support flow and resets the switch without storing
            // anything. With no TradeService, or when turning it off, the value is stored
            // directly.
            if (isChecked && tradeService != null) {
                tradeService.openTradeSupport(this);
                tradePasswordSwitch.setCheckedImmediatelyNoEvent(false);
            } else {
                LockSettings.setBiometricTradePassword(isChecked);
            }
        }else if (buttonView.getId() == R.id.switch_gesture_password) {
            // Turning gesture on while no gesture is set opens SignGestureActivity with key_params
            // 240 and resets the switch. Turning it off, or on when a gesture exists, is stored
            // directly.
            if (isChecked && !LockSettings.isGestureOpen()) {
                Intent intent = new Intent(this, SignGestureActivity.class);
                intent.putExtra("key_params", 240);
                startActivity(intent);
                gesturePasswordSwitch.setCheckedImmediatelyNoEvent(false);
            } else {
                LockSettings.setBiometricGesturePassword(isChecked);
            }
        }
    }
}

/*
 * Lets the user turn biometric unlock on or off and, beneath it, choose whether it also covers
 * trade verification and gesture-assisted verification. The three switches are written straight to
 * LockSettings from onCheckedChanged. onUserVisible re-reads all three from LockSettings each time
 * the page shows, so the result of the trade support or gesture setup flows started from here
 * appears on return. The sub-options are visible only while biometric unlock is on, and the trade
 * row only when the trade service is present and enabled.
 */
package com.talvidor.pad.usercenter.fragment.account;

import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.kyleduo.switchbutton.SwitchButton;
import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.userinfo.LockSettings;
import com.talvidor.accountmodule.userinfo.locks.activity.SignGestureActivity;
import com.talvidor.commonmodule.framework.fragment.BaseTitleFragment;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.ThemeUtils;

/**
 * 指纹/面容验证设置相关的界面
 */
public class BiometricSetFragment extends BaseTitleFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Container for the trade and gesture sub-options; its visibility follows the biometric
     * switch.
     */
    private LinearLayout subContentLayout;
    private SwitchButton biometricSwitch;
    private SwitchButton tradePasswordSwitch;//交易验证
    private SwitchButton gestureSwitch;//手势去辅助验证

    @Override
    protected void initView() {
        subContentLayout = (LinearLayout) findViewById(R.id.ll_sub_content);
        biometricSwitch = (SwitchButton) findViewById(R.id.switch_biometric_lock);
        tradePasswordSwitch = (SwitchButton) findViewById(R.id.switch_trade_password);
        gestureSwitch = (SwitchButton) findViewById(R.id.switch_gesture_password);

        //设置thumb theme
        biometricSwitch.setThumbDrawableRes(ThemeUtils.getSwitchThumbRes());
        biometricSwitch.setBackColorRes(ThemeUtils.getSwitchBackColorRes());
        //设置thumb theme
        tradePasswordSwitch.setThumbDrawableRes(ThemeUtils.getSwitchThumbRes());
        tradePasswordSwitch.setBackColorRes(ThemeUtils.getSwitchBackColorRes());
        //设置thumb theme
        gestureSwitch.setThumbDrawableRes(ThemeUtils.getSwitchThumbRes());
        gestureSwitch.setBackColorRes(ThemeUtils.getSwitchBackColorRes());

    }

    @Override
    protected void initListener() {
        biometricSwitch.setOnCheckedChangeListener(this);
        tradePasswordSwitch.setOnCheckedChangeListener(this);
        gestureSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        setTitle(com.talvidor.pad.usercenter.R.string.GRZX_Profile_Link_67_1022);
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        // A null service hides the trade row and its divider the same way as trade being disabled.
        if (tradeService != null && tradeService.isTradeEnabledGlobal()) {
            findViewById(R.id.ll_trade_password).setVisibility(View.VISIBLE);
            findViewById(R.id.trade_diviner).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_trade_password).setVisibility(View.GONE);
            findViewById(R.id.trade_diviner).setVisibility(View.GONE);

        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        // The NoEvent setter syncs the switches without calling onCheckedChanged, so restoring the
        // stored state neither writes it back nor relaunches trade or gesture setup.
        biometricSwitch.setCheckedImmediatelyNoEvent(LockSettings.isBiometricPromptEnabled());
        tradePasswordSwitch.setCheckedImmediatelyNoEvent(LockSettings.isBiometricTradeEnabled());
        gestureSwitch.setCheckedImmediatelyNoEvent(LockSettings.isBiometricGestureEnabled());
        subContentLayout.setVisibility(LockSettings.isBiometricPromptEnabled() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_biometric_set;
    }

    protected void requestData() {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.switch_biometric_lock) {
            LockSettings.setBiometricPrompt(isChecked);
            subContentLayout.setVisibility(!isChecked ? View.GONE : View.VISIBLE);
        } else if (buttonView.getId() == R.id.switch_trade_password) {
            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            // Turning the trade option on hands off to the trade service's setup and flips the
            // switch back off without an event. Nothing is stored here; the stored value shows
            // again in onUserVisible. Turning it off, or turning it on with no service, stores the
            // new state directly.
            if (isChecked && tradeService != null) {
                tradeService.openTradeSupport(buttonView.getContext());
                tradePasswordSwitch.setCheckedImmediatelyNoEvent(false);
            } else {
                //正常的切换
                LockSettings.setBiometricTradePassword(isChecked);
            }
        } else if (buttonView.getId() == R.id.switch_gesture_password) {
            // Gesture-assisted verification needs a gesture lock first. With none open, gesture
            // setup starts with key_params 240, the value LockPasswordSetFragment passes when the
            // gesture lock is off, and the switch returns to off until the stored state is
            // reloaded.
            if (isChecked && !LockSettings.isGestureOpen()) {
                Intent intent = new Intent(buttonView.getContext(), SignGestureActivity.class);
                intent.putExtra("key_params", 240);
                startActivity(intent);
                gestureSwitch.setCheckedImmediatelyNoEvent(false);
            } else {
                //手势辅助指纹，面容
                LockSettings.setBiometricGesturePassword(isChecked);
            }
        }
    }
}

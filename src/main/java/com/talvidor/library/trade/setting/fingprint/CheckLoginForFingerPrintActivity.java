/*
 * Checks the trade passcode before fingerprint or biometric unlock is turned on or off. The typed
 * passcode is hashed and sent to loginByPwd, and a good reply stores the trade session and
 * broadcasts the login. In close mode without biometrics the fingerprint flag is cleared and the
 * screen returns RESULT_OK. Otherwise the server's fingerprint code is fetched and its hash
 * registered back. The raw code is then stored DES-encrypted under "finger_print_data_v2", which
 * FingerprintHelper decrypts after a later fingerprint match.
 */
package com.talvidor.library.trade.setting.fingprint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.paper.PaperService;
import com.talvidor.core.utils.FileUtils;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.base.util.KeyValueCache;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.event.TradeEventNotifier;
import com.talvidor.library.trade.login.TradeLoginManager;
import com.talvidor.library.trade.setting.login.FingerPrintAuthHelper;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.views.NewPasswordBaseView;
import com.talvidor.library.trade.views.NewPasswordView;
import com.talvidor.library.trade.views.NewPasswordViewJP;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorMessageMapper;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.BooleanResult;
import com.talvidor.library.tradenetwork.bean.FundPasswordInfo;
import com.talvidor.library.tradenetwork.bean.SecurityTokenInfo;
import com.talvidor.library.tradenetwork.session.TradeTokenHeartManager;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;
import com.talvidor.library.tradenetwork.tradeapi.global.GlobalTradeRequests;
import com.talvidor.networkapi.logging.Logger2;

public class CheckLoginForFingerPrintActivity extends TradeBaseActivity implements ActivityResultListener {
    /**
     * Looked up once when the instance is created and may be null; showEnableComplete checks it
     * before use.
     */
    private PaperService loginService = ServiceRegistry.getInstance().getService(PaperService.class);
    /**
     * Both modes are read from intent extras in initData. They choose the title and the branch
     * taken after a successful login.
     */
    private boolean closeMode = false;
    private boolean biometricMode = false;
    /**
     * Created in initListeners before any input can start a request, so showError and
     * showEnableComplete find it set.
     */
    private NewPasswordBaseView passwordView;

    public static void start(Context context, boolean isClose, boolean isBiometricMode) {
        startForResult(context, isClose, isBiometricMode, -1);
    }

    /**
     * A result is requested only when the context is an Activity and requestCode is zero or more.
     * start passes -1, so it always uses plain startActivity.
     */
    public static void startForResult(Context context, boolean isClose, boolean isBiometricMode, int requestCode) {
        Intent intent = new Intent(context, CheckLoginForFingerPrintActivity.class);
        intent.putExtra("intent_key_is_close", isClose);
        intent.putExtra("INTENT_KEY_IS_BIOMETRIC", isBiometricMode);
        if (context instanceof Activity && requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void initData() {
        // The two keys differ in case and must match startForResult exactly; a missing extra reads
        // as false.
        closeMode = getIntent().getBooleanExtra("intent_key_is_close", false);
        biometricMode = getIntent().getBooleanExtra("INTENT_KEY_IS_BIOMETRIC", false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_check_transaction_passcode;
    }

    @Override
    protected void initListeners() {

        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentLayout);

        // In the JP region the window resizes for the soft keyboard and the content fits system
        // windows, so the JP passcode view stays visible while typing.
        if (BaseApplication.instance.isJpRegion()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            contentLayout.setFitsSystemWindows(true);
            this.passwordView = new NewPasswordViewJP(this);
        } else {
            this.passwordView = new NewPasswordView(this);
        }

        contentLayout.addView(this.passwordView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Each completed passcode entry starts exactly one login attempt.
        this.passwordView.setOnFinishInput(new NewPasswordBaseView.OnFinishInputListener() {
            @Override
            public void onFinishInput(String pwd) {
                checkLogin(pwd);
            }
        });

        TalvidorTextView msgView = (TalvidorTextView) findViewById(R.id.message_textview);
        msgView.setText(getString(R.string.GRZX_Profile_Link_67_1015));

        // Registers this activity so that onResult receives results delivered to it.
        addActivityResultListener(this);
    }

    @Override
    protected void initObservers() {

    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        if (biometricMode) {
            setTitle(R.string.GRZX_Profile_Link_67_1013);
        } else {
            setTitle(R.string.Android_bind_finger);
        }
    }


    private void checkLogin(String pwd) {

        Logger2.d("CheckLoginForFingerPrintActivity", "checkLogin");

        // Only the hash of the fixed prefix plus the typed passcode is sent. The same hash is
        // later kept in TradeTokenStore.
        final String securityCode = FileUtils.md5("YOUR_SALT" + pwd);

        GlobalTradeRequests.loginByPwd(securityCode, 1, new ApiCallback<SecurityTokenInfo>() {
            @Override
            public void onSuccess(retrofit2.Call<SecurityTokenInfo> call, SecurityTokenInfo data) {

                // A missing body or empty tradeToken counts as failure: the input is cleared and a
                // default ErrorResponse is turned into a message.
                if (data == null || TextUtils.isEmpty(data.tradeToken)) {
                    Logger2.e("CheckLoginForFingerPrintActivity", "tradeToken is null");
                    ErrorResponse errorResponse = new ErrorResponse();
                    showError(errorResponse);
                    return;
                }

                // The session is saved and the login broadcast before any fingerprint step. The
                // heartbeat runs on the reply's tradeTokenExpireIn, and listeners see the login
                // even if a later step fails.
                TradeTokenStore.getInstance().setToken(securityCode);
                AccountMaskSwitch.updateTradeToken(data.tradeToken);
                TradeTokenHeartManager.getInstance().startHeartbeat(data.tradeTokenExpireIn);
                TradeLoginManager.getInstance().notifyLoginSuccessful();
                TradeEventNotifier.notifyLoginChanged();

                // Closing in biometric mode still goes through the code fetch and save, which
                // enables fingerprint auth instead of clearing it.
                if (closeMode && !biometricMode) {
                    Logger2.d("CheckLoginForFingerPrintActivity", "checkLogin successful close fingerPrint");
                    FingerPrintAuthHelper.setFingerPrintAuthEnabled(false);
                    CheckLoginForFingerPrintActivity.this.setResult(RESULT_OK);
                    finish();
                } else {
                    fetchFingerPrintPwdCode();
                }

            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                showError(errorResponse);
            }
        });

    }

    /**
     * Second step after login: asks the server for the fingerprint code that becomes the locally
     * stored secret.
     */
    private void fetchFingerPrintPwdCode() {
        Logger2.d("CheckLoginForFingerPrintActivity", "checkLogin successful --> getFpPwdCode");
        GlobalTradeRequests.getFingerPrintPwdCode2(new ApiCallback<FundPasswordInfo>() {
            @Override
            public void onSuccess(retrofit2.Call<FundPasswordInfo> call, FundPasswordInfo data) {
                // A null body or null code ends the flow here, with nothing saved and no error
                // shown.
                if (data != null && data.fpPwdCode != null) {
                    Logger2.d("CheckLoginForFingerPrintActivity", "getFpPwdCode successful");
                    saveFingerPrintPwdCode(data.fpPwdCode);
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                showError(errorResponse);
            }
        });
    }

    /**
     * The server gets the hash of the fixed prefix plus the code, while the device keeps the code
     * itself, DES-encrypted, for FingerprintHelper to recover.
     */
    private void saveFingerPrintPwdCode(final String pwdCode) {
        String securityCode = FileUtils.md5("YOUR_SALT" + pwdCode);
        GlobalTradeRequests.setFingerPrintPwdCode2(securityCode, new ApiCallback<BooleanResult>() {
            @Override
            public void onSuccess(retrofit2.Call<BooleanResult> call, BooleanResult data) {
                Logger2.d("CheckLoginForFingerPrintActivity", "setFingerPrintPwdCode successful");

                try {
                    // The local write and the enabling run only after the server accepts the hash.
                    // If encryption throws, nothing is written, fingerprint auth is not enabled
                    // and a default error is shown.
                    KeyValueCache.getInstance(CheckLoginForFingerPrintActivity.this).putString("finger_print_data_v2", DesUtil.encrypt(pwdCode, "CHANGEME"));
                    FingerPrintAuthHelper.setFingerPrintAuthEnabled(true);
                    // Biometric mode shows the completion panel and waits for OK, while
                    // fingerprint binding simply closes.
                    if(biometricMode){
                        showEnableComplete();
                    }else {
                        finish();
                    }
                } catch (Exception e) {
                    Logger2.e("CheckLoginForFingerPrintActivity", "save fingerPwd error:" + e.toString());
                    ErrorResponse error = new ErrorResponse();
                    showError(error);
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                showError(errorResponse);
            }
        });
    }

    /**
     * Clears the typed digits so the user can retry, then shows the message ErrorMessageMapper
     * builds from the error's code and msg.
     */
    private void showError(ErrorResponse error) {
        this.passwordView.clearInput();
        this.passwordView.showError(ErrorMessageMapper.getErrorMessage(this, error.code, error.msg));
    }

    /**
     * Turns on biometrics in PaperService when it is present and sets RESULT_OK. It then swaps the
     * input layout for the completion layout, whose OK button closes the screen.
     */
    private void showEnableComplete() {
        if (loginService != null) {
            loginService.setBiometricEnabled(true);
        }
        this.passwordView.hide();
        setResult(RESULT_OK);
        findViewById(R.id.ll_password_input).setVisibility(View.GONE);
        findViewById(R.id.ll_enable_complete_layout).setVisibility(View.VISIBLE);
        TextView okBtn = (TextView) findViewById(R.id.btn_ok_2);
        TradeHelper.setDefaultDayTradeButtonStyle(this, okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Only request code 888 is handled: its result code and data become this activity's result
        // and the screen closes.
        if (requestCode == 888) {
            setResult(resultCode, data);
            finish();
        }
    }
}

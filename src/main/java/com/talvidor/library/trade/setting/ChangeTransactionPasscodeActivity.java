/*
 * Runs an on-screen flow that sets, changes or resets a trading passcode, opened through one of
 * the static start methods that put an EnterType into the intent. initData reads that type.
 * initListeners builds a region-specific password view and picks the first stage: CHECK_OLD for
 * CHANGE, FIRST_PWD otherwise. initObservers sends each finished input to the handler for the
 * current stage. CHANGE checks the old passcode with the server and then waits for a login check
 * in onResult; RESET, and FIRST under the migration flag, start that login check at once. Once the
 * new passcode is typed twice and matches, a privacy check runs and then an update or reset
 * request; on success the token is stored and the screen closes.
 */
package com.talvidor.library.trade.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.privacy.PrivacyAuthCallback;
import com.talvidor.commonmodule.privacy.PrivacyAuthManager;
import com.talvidor.commonmodule.privacy.PrivacyAuthCallback;
import com.talvidor.commonmodule.privacy.PrivacyAuthManager;
import com.talvidor.commonmodule.utils.ConfigChangeHelper;
import com.talvidor.commonmodule.views.edittext.NewVirtualKeyboardView;
import com.talvidor.commonmodule.views.input.StepView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.FileUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.broker.common.verify.TradeVerifyPhoneActivityLauncher;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.framework.annotation.TypeAnnotation;
import com.talvidor.library.trade.login.TradeLoginManager;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.setting.login.FingerPrintAuthHelper;
import com.talvidor.library.trade.views.NewPasswordBaseView;
import com.talvidor.library.trade.views.NewPasswordView;
import com.talvidor.library.trade.views.NewPasswordViewJP;
import com.talvidor.library.trade.webview.TradeTrackUtils;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorMessageMapper;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.SecurityTokenInfo;
import com.talvidor.library.tradenetwork.session.TradeTokenHeartManager;
import com.talvidor.library.tradenetwork.tradeapi.global.GlobalTradeRequests;
import com.talvidor.networkapi.http.NetworkError;
import com.talvidor.networkapi.logging.Logger2;

/**
 * Implements ActivityResultListener so onResult receives results from the login screen (request
 * code 74578) and from the phone verification screen (74579); it is registered in initListeners
 * and removed in onDestroy.
 */
@TypeAnnotation
public class ChangeTransactionPasscodeActivity extends TradeBaseActivity implements ActivityResultListener {

    /**
     * Entry mode chosen by the static launchers; it decides the starting stage, step indicator,
     * titles, privacy scene, tracking names and whether a reset or an update request submits the
     * passcode.
     */
    public enum EnterType{
        FIRST,CHANGE,RESET
    }

    /**
     * Stages run CHECK_OLD, then FIRST_PWD, then CONFIRM_PWD; a mismatch, a rejected passcode or a
     * server error sends the flow back to FIRST_PWD.
     */
    private enum PasscodeStage {
        CHECK_OLD,
        FIRST_PWD,
        CONFIRM_PWD
    }

    /**
     * Both defaults are overwritten: enterType in initData from the intent, stage in initListeners
     * from enterType.
     */
    private EnterType enterType = EnterType.FIRST;
    private PasscodeStage stage = PasscodeStage.FIRST_PWD;
    /**
     * Login password returned by the login screen; it is sent unhashed as an extra argument of the
     * update and reset requests.
     */
    private String loginPassword;
    private String newPassword;
    private String confirmPassword;
    /**
     * Starts as the value passed in the intent; in RESET it is replaced by the
     * question-verification value or by the tdid from the privacy check.
     */
    private String authResult;
    /**
     * Set only after the server accepts the old passcode in CHANGE; it blocks reusing that
     * passcode and is hashed into the update request. It stays null for FIRST and RESET.
     */
    private String oldPassword;
    private TextView verifyPasswordTitleView;
    private TextView titleView;
    private StepView stepView;
    private NewPasswordBaseView passwordView;
    /**
     * Lets onNewTopicClick skip the page report on its first call, made from initListeners.
     */
    private boolean isInitialStage = true;
    /**
     * Filled only when phone verification returns the "captcha" type; otherwise resetPwd2 receives
     * null here.
     */
    private String captchaValue;
    /**
     * Assigned as a side effect of getReportTag, so trackFlow and requestLoginVerify read whatever
     * value that method last set, or null before it first runs.
     */
    private String flowName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is applied after super.onCreate, and only in the JP region.
        if (BaseApplication.instance.isJpRegion()) {
            ConfigChangeHelper.apply(this);
        }
    }

    /**
     * With the migration flag on, the privacy check is skipped and the screen opens with an empty
     * auth result. initListeners then starts the login check, because needResetVerify is true for
     * FIRST under that flag. Otherwise a privacy check with scene SET_TRADE_PW runs behind a
     * loading dialog. Its tdid becomes the auth result, and an error shows a dialog without
     * opening the screen.
     */
    public static void startSetPasscode(Context context) {
        if (ABTestManager.getInstance().isTradePwdDomainMigrateEnabled()) {
            ChangeTransactionPasscodeActivity.startFirstSetup(context, "");
            return;
        }
        PrivacyAuthManager.getInstance().startAuth(context, context.getString(R.string.Account_Recover_Pass_1119),
            "SET_TRADE_PW", "", "", "", 4, 0, new PrivacyAuthCallback() {
                @Override
                public void onStart() {
                    super.onStart();
                    LoadingDialogManager.showLoading(context, "");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    LoadingDialogManager.hideLoading();
                }

                @Override
                public void onSuccess(boolean success, String tdid, String result) {
                    ChangeTransactionPasscodeActivity.startFirstSetup(context, tdid);
                }

                @Override
                public void onError(NetworkError error) {
                    DialogHelper.showSimpleDialog(context, "", error.msg);
                }
            });
    }

    private static void startFirstSetup(Context context, String authResult) {
        Intent intent = new Intent(context, ChangeTransactionPasscodeActivity.class);
        intent.putExtra("intent_key_enter_type", EnterType.FIRST);
        intent.putExtra("intent_key_auth_result", authResult);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK; startReset and startChange do not add it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * No auth result extra is added, so authResult starts as null until reset verification
     * supplies one.
     */
    public static void startReset(Context context) {
        Intent intent = new Intent(context, ChangeTransactionPasscodeActivity.class);
        intent.putExtra("intent_key_enter_type", EnterType.RESET);
        context.startActivity(intent);
    }

    public static void startChange(Context context) {
        Intent intent = new Intent(context, ChangeTransactionPasscodeActivity.class);
        intent.putExtra("intent_key_enter_type", EnterType.CHANGE);
        context.startActivity(intent);
    }

    /**
     * Builds a JSON tag such as {"flow": "ChangeTransactionPassword"} and also stores the flow
     * name in flowName. The format %1s sets a minimum width of one, so non-empty names are not
     * padded.
     */
    @Override
    protected String getReportTag() {
        switch (enterType) {
            case CHANGE:
                flowName = "ChangeTransactionPassword";
                break;
            case FIRST:
                flowName = "TransactionPasswordSetting";
                break;
            case RESET:
                flowName = "RetrieveTransactionPassword";
                break;
            default:
                return super.getReportTag();
        }
        return String.format("{\"flow\": \"%1s\"}", flowName);
    }

    /**
     * Follows the current stage, so residence reports and the "done" event name the screen that is
     * showing at that moment.
     */
    @Override
    protected String getPageName() {
        switch (stage) {
            case FIRST_PWD:
                return "AccountSetTransactionPassword";
            case CONFIRM_PWD:
                return "AccountConfirmTransactionPassword";
            case CHECK_OLD:
                return "AccountVerifyTransactionPassword";
            default:
                return super.getPageName();
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        enterType = (EnterType) intent.getSerializableExtra("intent_key_enter_type");
        authResult = intent.getStringExtra("intent_key_auth_result");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_transaction_passcode;
    }

    @Override
    protected void initListeners() {
        // Both variants fill the root layout; only the non-JP variant gets a 40dp top margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        if (BaseApplication.instance.isJpRegion()) {
            passwordView = new NewPasswordViewJP(this);
        } else {
            layoutParams.setMargins(0, DisplayKt.dpToPx(40), 0, 0);
            passwordView = new NewPasswordView(this);
            // The non-JP view hides its shadow and gives the keyboard and its key adapter color 0,
            // which is fully transparent, so the activity background shows through.
            passwordView.findViewById(R.id.shadow_view).setVisibility(View.GONE);
            NewVirtualKeyboardView keyboardView = passwordView.findViewById(R.id.virtualKeyboardView);
            keyboardView.setBackgroundColor(0);
            keyboardView.getKeyBoardAdapter().setBackgroundDrawable(new ColorDrawable(0));
        }
        LinearLayout rootView = findViewById(R.id.rootView);
        rootView.addView(passwordView, layoutParams);
        stepView = findViewById(R.id.stepView);
        // The indicator has four steps. The values set just below are mostly overwritten by
        // onNewTopicClick, which sets 2 for FIRST_PWD and 0 for CHECK_OLD; the FIRST-only subtitle
        // is the part that remains.
        stepView.setStepNum(4);
        if (enterType == EnterType.FIRST) {
            stepView.setCurrentStep(1);
            findViewById(R.id.tvSubTitle).setVisibility(View.VISIBLE);
        } else if (enterType == EnterType.CHANGE) {
            stepView.setCurrentStep(0);
        } else if (enterType == EnterType.RESET) {
            stepView.setCurrentStep(2);
        }
        verifyPasswordTitleView = findViewById(R.id.verifyPasswordTitle);
        titleView = findViewById(R.id.tvTitle);

        // CHANGE must verify the old passcode first, while FIRST and RESET go straight to entering
        // the new one. This first onNewTopicClick call is not reported, because of isInitialStage.
        this.stage = (enterType == EnterType.CHANGE) ? PasscodeStage.CHECK_OLD : PasscodeStage.FIRST_PWD;
        this.onNewTopicClick(this.stage);
        // The listener is registered before any login screen is started, so its result reaches
        // onResult.
        addActivityResultListener(this);

        // RESET always needs the login check first, and FIRST needs it only under the migration
        // flag, the branch where startSetPasscode skipped the privacy check. Action 0 is used
        // here; CHANGE asks with action 1 after its old-passcode check.
        boolean needResetVerify = enterType == EnterType.RESET
                || (ABTestManager.getInstance().isTradePwdDomainMigrateEnabled() && enterType == EnterType.FIRST);
        if (needResetVerify) {
            requestLoginVerify(enterType == EnterType.FIRST ? R.string.App_TradingPassword_Verify_0000
                : R.string.Account_Recover_Pass_1002, 0);
        }

        verifyPasswordTitleView.setText(this.resolveTitle());

        // The forgot link only closes the screen; onNewTopicClick shows it only during CHECK_OLD.
        passwordView.setForgotPwdClickListener(new NewPasswordBaseView.OnForgotPwdClickListener() {
            @Override
            public void onForgotPwdClick() {
                finish();
            }
        });
        // Paired with the "success" report in onTradeLoginSuccess and the "quit" report in
        // onDestroy, all under the same track name.
        StatisticsManager.reportActionState(getTrackPageName(), "enter");
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        applyActionBarStyle();
    }

    /**
     * Returns an empty string for a type not handled by the switch. The title is shown on the
     * screen and also passed to the login screen, phone verification and privacy check.
     */
    private String resolveTitle() {
        String title = "";
        switch (enterType) {
            case CHANGE:
                title = getString(R.string.GRZX_Secure_Set_68_1031);
                break;
            case FIRST:
                title = getString(R.string.Account_Recover_Pass_1119);
                break;
            case RESET:
                title = getString(R.string.Manual_Apl_Chk_1021);
                break;
            default:
                break;
        }
        return title;
    }

    /**
     * Applies the stage to the UI: the forgot link is hidden unless the stage is CHECK_OLD, and
     * the step moves to 2 for the first entry and 3 for the confirmation.
     */
    private void onNewTopicClick(PasscodeStage stage) {
        passwordView.setForgotPwdVisible(false);
        switch (stage) {
            case FIRST_PWD:
                stepView.setCurrentStep(2);
                if (enterType == EnterType.FIRST) {
                    titleView.setText(R.string.Account_Recover_Pass_1003);
                } else {
                    titleView.setText(R.string.Account_Recover_Pass_1007);
                }
                // The view's check is on for the first entry and off for the confirmation, which
                // is compared against newPassword instead.
                passwordView.setNeedCheck(true);
                break;
            case CONFIRM_PWD:
                stepView.setCurrentStep(3);
                if (enterType == EnterType.FIRST) {
                    titleView.setText(R.string.Account_Recover_Pass_1004);
                } else {
                    titleView.setText(R.string.Account_Recover_Pass_1008);
                }
                passwordView.setNeedCheck(false);
                break;
            case CHECK_OLD:
                passwordView.setForgotPwdVisible(true);
                stepView.setCurrentStep(0);
                titleView.setText(R.string.Account_Trade_Pass_1002);
                break;
        }

        // The first stage is reported with the page itself; later stages are reported here
        if (!isInitialStage) {
            reportPage(getReportTag());
        }
        isInitialStage = false;
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void initObservers() {
        // The back button closes the screen from any stage without sending any request.
        findViewById(R.id.verifyPasswordBackButton).setOnClickListener(this::onBackClicked);

        passwordView.setOnFinishInput(new NewPasswordBaseView.OnFinishInputListener() {
            @Override
            public void onFinishInput(String pwd) {
                // The handler acts on the stage that is current when input finishes. Each branch
                // either moves the stage forward or starts a request whose callback moves it.
                switch (stage) {
                    case FIRST_PWD:
                        // Residence is reported and the field cleared before validation, so the
                        // field is empty whether or not the passcode is accepted.
                        reportStageDuration();
                        passwordView.clearInput();

                        if (enterType == EnterType.CHANGE) {
                            // In CHANGE, a new passcode equal to the verified old one is rejected
                            // and the stage stays FIRST_PWD, so the user types a different one.
                            if (TextUtils.equals(pwd, oldPassword)) {
                                showToast(getString(R.string.GRZX_Account_Secure_Set_1042));
                                return;
                            }
                        }
                        newPassword = pwd;
                        stage = PasscodeStage.CONFIRM_PWD;
                        onNewTopicClick(stage);
                        break;
                    case CONFIRM_PWD:
                        confirmPassword = pwd;
                        // A mismatch clears both entries and returns to FIRST_PWD; only a match
                        // reaches submitPassword.
                        if (!TextUtils.equals(newPassword, confirmPassword)) {
                            resetPasswordMismatch();
                            return;
                        }
                        submitPassword();
                        break;
                    case CHECK_OLD:
                        // CHECK_OLD input goes to the server check; the stage changes only after
                        // the login check in onResult.
                        verifyOldPassword(pwd);
                        break;
                }
            }
        });
    }

    private String getPrivacyScene() {
        // Scene string for the privacy check: FIRST gives SET_TRADE_PW, RESET gives RESET_TRADE_PW,
        // and CHANGE gives MODIFY_TRADE_PW.
        return enterType == EnterType.FIRST ? "SET_TRADE_PW" :  enterType == EnterType.RESET ? "RESET_TRADE_PW" : "MODIFY_TRADE_PW";
    }

    private void trackFlow(String pageName, String action) {
        TalvidorReportManager.reportPageWithExtra(pageName, action, ReportParams.from("flow", flowName));
    }

    private void reportStageDuration() {
        // Reports the time since resumeTimeNanos, then restarts the clock so the next stage is
        // measured from now.
        TalvidorReportManager.reportPageResidence(getPageName(), resumeTimeNanos);
        resumeTimeNanos = System.nanoTime();
    }

    /**
     * The login service opens the login screen with request code 74578 and result key
     * "result_key_login_pwd", both read back in onResult. If no service is registered, nothing
     * starts and the flow stays at its current stage.
     */
    private void requestLoginVerify(int titleResId, int action) {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null) {
            loginService.startLogin(this, "result_key_login_pwd", 4, action, getString(titleResId), 74578, resolveTitle(), flowName);
        }
    }

    /**
     * Runs a privacy check for the current scene, then submits with its tdid: resetPwd2 for RESET,
     * updatePwd otherwise. The "done" event fires as soon as the request is sent, under the
     * CONFIRM_PWD page name, before the server answers.
     */
    private void submitPassword() {
        PrivacyAuthManager.getInstance().startAuth(this, "", getPrivacyScene(), tag, new PrivacyAuthCallback() {
            @Override
            public void onStart() {
                LoadingDialogManager.showLoading(ChangeTransactionPasscodeActivity.this, "");
            }

            @Override
            public void onSuccess(boolean success, String tdid, String msg) {
                if (enterType == EnterType.RESET) {
                    resetTradePassword(newPassword, tdid);
                } else {
                    sendPageReport(oldPassword, newPassword, tdid);
                }
                trackFlow(getPageName(), "done");
            }

            // The loading dialog is dismissed here and again in each request callback, so it
            // closes whichever path ends first.
            @Override
            public void onFinish() {
                LoadingDialogManager.dismissLoading();
            }

            @Override
            public void onError(NetworkError error) {
                LoadingDialogManager.dismissLoading();
                DialogHelper.showSimpleDialog(ChangeTransactionPasscodeActivity.this, "", error.msg);
            }
        });
    }

    /**
     * The parameter shadows the field of the same name; the field is assigned only on success,
     * after the login check has been started.
     */
    private void verifyOldPassword(String oldPassword) {
        LoadingDialogManager.showLoading(this, "");
        ApiCallback<SecurityTokenInfo> callback = new ApiCallback<SecurityTokenInfo>() {
            @Override
            public void onSuccess(retrofit2.Call<SecurityTokenInfo> call, SecurityTokenInfo data) {
                LoadingDialogManager.hideLoading();

                // Action 1 marks this login check as the one that follows a verified old passcode;
                // its result arrives in onResult under the CHANGE branch.
                requestLoginVerify(R.string.Account_Trade_Pass_1003, 1);
                passwordView.clearInput();

                ChangeTransactionPasscodeActivity.this.oldPassword = oldPassword;
            }

            @Override
            public void onError(ErrorResponse response) {
                LoadingDialogManager.hideLoading();
                passwordView.clearInput();
                // Only a "trade.pwd.invalid" error with a pwdResult gets an attempt hint; other
                // errors show a mapped message and are tracked.
                if ("trade.pwd.invalid".equals(response.code) && response.pwdResult != null) {
                    String wrongTryHint = null;
                    // A lock message needs a non-null, non-zero lock and zero retries left.
                    // Otherwise more than one retry gets the plural hint, for example retry 3
                    // gives error_2 with "3". Any other count, such as 1, or 0 without a lock,
                    // gets the singular hint.
                    if (response.pwdResult.lock != null && response.pwdResult.retry == 0
                            && response.pwdResult.lock != 0) {
                        String lockTimeString = formatLockTime(ChangeTransactionPasscodeActivity.this, response.pwdResult.lock);
                        wrongTryHint = String.format(getString(R.string.Android_pwd_error_lock_tip), lockTimeString);
                    } else if (response.pwdResult.retry > 1) {
                        wrongTryHint = getString(R.string.Android_trade_pwd_input_error_2, String.valueOf(response.pwdResult.retry));
                    } else {
                        wrongTryHint = getString(R.string.Android_trade_pwd_input_error, String.valueOf(response.pwdResult.retry));
                    }

                    showToast(wrongTryHint);
                } else {
                    showToast(ErrorMessageMapper.getErrorMessage(ChangeTransactionPasscodeActivity.this,response.code,response.msg));
                    TalvidorTradeApi.getTalvidorTradeAppCallback().track("urlUpdatePasswordCheckPwd");
                }
            }
        };
        // The password is salted and hashed before it is sent
        GlobalTradeRequests.checkPwd(FileUtils.md5("PASSWORD_SALT_PLACEHOLDER" + oldPassword), callback);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // 74578 is the request code that requestLoginVerify passes to the login service.
        if (requestCode == 74578) {
            // In CHANGE, a successful login moves on to new-passcode entry. A cancel or failure
            // returns to CHECK_OLD, so the old passcode must be entered again.
            if (enterType == EnterType.CHANGE) {
                if (resultCode == RESULT_OK && data != null) {
                    loginPassword = data.getStringExtra("result_key_login_pwd");
                    this.stage = PasscodeStage.FIRST_PWD;
                    onNewTopicClick(this.stage);
                } else {
                    passwordView.clearInput();
                    this.stage = PasscodeStage.CHECK_OLD;
                    onNewTopicClick(this.stage);
                    LoadingDialogManager.hideLoading();
                }
            } else if (enterType == EnterType.RESET) {
                if (resultCode == RESULT_OK && data != null) {
                    loginPassword = data.getStringExtra("result_key_login_pwd");
                    checkPhoneForReset();
                } else {
                    finish();
                }
            } else if (enterType == EnterType.FIRST) {
                if (resultCode == RESULT_OK && data != null) {
                    loginPassword = data.getStringExtra("result_key_login_pwd");
                } else {
                    finish();
                }
            }
        } else if (requestCode == 74579 && enterType == EnterType.RESET) {
            if (resultCode == RESULT_OK) {
                String step = data.getStringExtra("RESULT_KEY_VERIFY_TYPE");
                if (TextUtils.equals(step, "captcha")) {
                    captchaValue = data.getStringExtra("RESULT_KEY_VERIFY_VALUE");
                } else if (TextUtils.equals(step, "question")) {
                    authResult = data.getStringExtra("RESULT_KEY_VERIFY_VALUE");
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Picks the second check for a reset. With no login service, the screen logs and closes. With
     * no session or an empty phone number, a privacy check runs. Otherwise phone verification
     * opens with the result keys that onResult reads under 74579.
     */
    private void checkPhoneForReset() {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService == null) {
            Logger2.error(TAG, "loginService is null");
            finish();
            return;
        }
        UserInfo userInfo = loginService.getSession();
        if (userInfo == null || TextUtils.isEmpty(userInfo.getPhoneNumber())) {
            requestResetVerification();
        } else {
            Intent intent = TradeVerifyPhoneActivityLauncher.getIntentFrom(this, -1, "RESET_TRADE_PW",
                    "RESULT_KEY_VERIFY_TYPE", "RESULT_KEY_VERIFY_VALUE", resolveTitle());
            startActivityForResult(intent, 74579);
        }
    }

    /**
     * The tdid from this check becomes authResult and is later sent to resetPwd2; cancelling or
     * failing closes the screen.
     */
    private void requestResetVerification() {
        PrivacyAuthManager.getInstance().startAuth(this, resolveTitle(), "RESET_TRADE_PW",
            "", "", "", 4, 1, new PrivacyAuthCallback() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    LoadingDialogManager.hideLoading();
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    finish();
                }

                @Override
                public void onSuccess(boolean success, String tdid, String result) {
                    ChangeTransactionPasscodeActivity.this.authResult = tdid;
                }

                @Override
                public void onError(NetworkError error) {
                    ToastHelper.showToast(error.msg);
                    finish();
                }
            });
    }

    /**
     * lockTime is in milliseconds. For example, 125000 gives min 2 and sec (125000 - 120000) /
     * 1000 = 5, so a non-CJK locale gives " 02 <min> 05 <sec>" and a CJK locale gives
     * "02<min>05<sec>". Minutes are padded only when between 1 and 9, so 0 prints as "0"; seconds
     * are always padded to two digits. A null context returns "0".
     */
    private String formatLockTime(Context context, long lockTime) {
        if (context == null) {
            return "0";
        }
        long min = lockTime / (60L * 1000);
        long sec = (lockTime - min * 1000 * 60) / 1000;

        StringBuilder builder = new StringBuilder();
        // Spaces separate numbers from unit words only outside CJK locales.
        if (!DeviceUtils.isCjkLocale()) {
            builder.append(" ");
        }

        if (min < 10 && min > 0) {
            builder.append("0");
            builder.append(min);
        } else {
            builder.append(min);
        }

        if (!DeviceUtils.isCjkLocale()) {
            builder.append(" ");
        }
        builder.append(context.getString(R.string.Android_min_str));
        if (!DeviceUtils.isCjkLocale()) {
            builder.append(" ");
        }

        if (sec < 10) {
            builder.append("0");
            builder.append(sec);
        } else {
            builder.append(sec);
        }

        if (!DeviceUtils.isCjkLocale()) {
            builder.append(" ");
        }
        builder.append(context.getString(R.string.Android_sec_str));
        return builder.toString();
    }

    /**
     * Sends the updatePwd request. The old hash is an empty string when there is no old passcode,
     * as in FIRST. The new passcode is always hashed with the same salt prefix.
     */
    private void sendPageReport(String oldPassword, String newPassword, String tdid) {
        String oldPwd = "";
        if (!TextUtils.isEmpty(oldPassword)) {
            oldPwd = FileUtils.md5("PASSWORD_SALT_PLACEHOLDER" + oldPassword);
        }
        String newPwd = FileUtils.md5("PASSWORD_SALT_PLACEHOLDER" + newPassword);
        ApiCallback<SecurityTokenInfo> callback = new ApiCallback<SecurityTokenInfo>() {
            @Override
            public void onSuccess(retrofit2.Call<SecurityTokenInfo> call, SecurityTokenInfo data) {
                LoadingDialogManager.dismissLoading();
                onTradeLoginSuccess(data);
                // After a successful change, stored fingerprint authorization is reset.
                FingerPrintAuthHelper.resetFingerPrintAuth();
            }

            @Override
            public void onError(ErrorResponse response) {
                LoadingDialogManager.dismissLoading();
                // A failure clears both entered passcodes and returns to FIRST_PWD before the
                // mapped message is shown, so the new passcode is entered twice again.
                passwordView.clearInput();

                ChangeTransactionPasscodeActivity.this.newPassword = "";
                ChangeTransactionPasscodeActivity.this.confirmPassword = "";

                stage = PasscodeStage.FIRST_PWD;
                onNewTopicClick(stage);

                onSetPasswordFailed(ErrorMessageMapper.getErrorMessage(ChangeTransactionPasscodeActivity.this,response.code,response.msg));
                TalvidorTradeApi.getTalvidorTradeAppCallback().track("urlSetTradePassword");
            }
        };

        GlobalTradeRequests.updatePwd(oldPwd, newPwd, loginPassword, authResult, tdid, callback);
    }

    /**
     * The parameter is overwritten with its hash; the newPassword field keeps the plain value
     * until an error clears it. captchaValue and authResult are whatever reset verification
     * stored.
     */
    private void resetTradePassword(String newPassword, String tdid) {
        newPassword = FileUtils.md5("PASSWORD_SALT_PLACEHOLDER" + newPassword);
        GlobalTradeRequests.resetPwd2(captchaValue, newPassword, loginPassword, authResult, tdid, new ApiCallback<SecurityTokenInfo>() {
            @Override
            public void onSuccess(retrofit2.Call<SecurityTokenInfo> call, SecurityTokenInfo data) {
                LoadingDialogManager.dismissLoading();
                onTradeLoginSuccess(data);
                FingerPrintAuthHelper.resetFingerPrintAuth();
            }

            @Override
            public void onError(ErrorResponse response) {
                LoadingDialogManager.dismissLoading();
                passwordView.clearInput();

                ChangeTransactionPasscodeActivity.this.newPassword = "";
                ChangeTransactionPasscodeActivity.this.confirmPassword = "";
                stage = PasscodeStage.FIRST_PWD;
                onNewTopicClick(stage);


                onSetPasswordFailed(ErrorMessageMapper.getErrorMessage(ChangeTransactionPasscodeActivity.this,response.code,response.msg));
                TalvidorTradeApi.getTalvidorTradeAppCallback().track("urlRetrievePasswordResetPwd");
            }
        });
    }

    /**
     * The token is saved and the heartbeat started only when info is not null, but login
     * notification, tracking and closing always happen. FIRST also reloads account data and, under
     * the migration flag, turns on remember-me.
     */
    private void onTradeLoginSuccess(SecurityTokenInfo info) {
        if (info != null) {
            AccountMaskSwitch.saveTradeToken(info.tradeToken);
            TradeTokenHeartManager.getInstance().startHeartbeat(info.tradeTokenExpireIn);
        }
        TradeLoginManager.getInstance().notifyLoginSuccessful();
        TradeTrackUtils.trackEvent(this, "login_trade_success", null);
        com.talvidor.library.trade.framework.event.TradeEventNotifier.notifyTradeChanged();

        passwordView.hide();
        if (enterType == EnterType.FIRST) {
            TradeAccountDataManager.getInstance().reloadData();
            if (ABTestManager.getInstance().isTradePwdDomainMigrateEnabled()) {
                LoginService loginService = ServiceKt.getService(LoginService.class);
                if (loginService != null) {
                    loginService.setRememberMe(true);
                }
            }
        }
        // The FIRST message is the default, and CHANGE and RESET replace it.
        String tips = getString(R.string.Account_Recover_Pass_1116);
        if (enterType == EnterType.CHANGE) {
            tips = getString(R.string.Account_Recover_Pass_1118);
        } else if (enterType == EnterType.RESET) {
            tips = getString(R.string.Account_Recover_Pass_1117);
        }
        ToastHelper.showToast(tips);
        trackFlow("AccountEmbedding", "pass");
        StatisticsManager.reportActionState(getTrackPageName(), "success");
        finish();
    }

    /**
     * Every failed update or reset sends a "fail" event under the same page name as the "pass"
     * event in onTradeLoginSuccess.
     */
    private void onSetPasswordFailed(String msg) {
        trackFlow("AccountEmbedding", "fail");
        showToast(msg);
    }

    /**
     * Clears both entries and returns to the first entry, so the confirmation is never compared
     * against a stale value.
     */
    private void resetPasswordMismatch() {
        this.newPassword = "";
        this.confirmPassword = "";
        passwordView.clearInput();
        stage = PasscodeStage.FIRST_PWD;
        onNewTopicClick(stage);
        showToast(getString(R.string.Account_Recover_Pass_1005));
    }


    /**
     * Messages go to the password view's own error display, not a system toast; ToastHelper is
     * called directly where a real toast is shown.
     */
    private void showToast(String msg) {
        passwordView.showError(msg);
    }

    /**
     * Releases the privacy manager and removes the result listener added in initListeners, then
     * reports "quit".
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PrivacyAuthManager.getInstance().release();
        removeActivityResultListener(this);
        StatisticsManager.reportActionState(getTrackPageName(), "quit");
    }

    /**
     * Returns an empty string when enterType is null, for example when the intent had no entry
     * type.
     */
    private String getTrackPageName(){
        if (enterType == null){
            return "";
        }
        String trackName = "";
        switch (enterType){
            case CHANGE:
                trackName = "changeTradePwd";
                break;
            case FIRST:
                trackName = "firstSetTradePwd";
                break;
            case RESET:
                trackName = "resetTradePwd";
                break;
        }

        return trackName;
    }
}

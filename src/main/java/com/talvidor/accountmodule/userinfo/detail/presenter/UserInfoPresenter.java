/*
 * Presents the signed-in user's profile screen and keeps its phone-verification switch in step
 * with a per-account setting and the server. registerListener subscribes to LoginManager's
 * user-info changes and pushes the current session to the view at once. onUserInfoChanged repeats
 * that load, so the view is refreshed on each change until unregisterListener is called. The
 * switch state is cached in AppSettings under a fixed prefix plus the current account uuid. It is
 * read on load and written after server replies.
 */
package com.talvidor.accountmodule.userinfo.detail.presenter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.accountmodule.network.AccountSessionApi;
import com.talvidor.accountmodule.userinfo.BindAction;
import com.talvidor.accountmodule.userinfo.detail.UserInfoView;
import com.talvidor.accountmodule.userinfo.detail.model.RiskAssessmentModel;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.core.framework.service.services.account.UserInfoListener;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.http.NetworkCallback;
import com.talvidor.networkapi.http.NetworkError;
import com.talvidor.networkapi.logging.AppSettings;

import retrofit2.Call;

import java.util.HashMap;

public class UserInfoPresenter extends BasePresenter<UserInfoView> implements UserInfoListener {
    /**
     * Last session snapshot from loadUserInfo; onEmailClicked and onPhoneClicked read it, so they
     * depend on a session having been found first.
     */
    private UserInfo userInfo;
    private RiskAssessmentModel riskAssessmentModel;

    public void registerListener() {
        LoginManager.getInstance().addUserInfoListener(this);
        loadUserInfo();
    }

    public void unregisterListener() {
        LoginManager.getInstance().removeUserInfoListener(this);
    }

    /**
     * With no session it returns without touching the field or the view, so an earlier snapshot
     * stays in place. The cached switch state defaults to true when nothing was stored for this
     * account uuid.
     */
    private void loadUserInfo() {
        UserInfo userInfo = LoginManager.getInstance().getSession();
        if (userInfo == null) return;
        this.userInfo = userInfo;
        if (getView() != null) {
            getView().onUserInfoLoaded(userInfo);
            boolean phoneChecked = AppSettings.getInstance().getBoolean("sp_key_sg_phone_verify_state" + AccountUtils.getCurrentUuid(), true);
            getView().setPhoneVerifyChecked(phoneChecked);
        }
    }

    public void refresh() {
        LoginManager.getInstance().logout();
        if (riskAssessmentModel != null) riskAssessmentModel.load();
    }

    public void onEmailClicked() {
        if (getView() == null) return;
        // A null or empty email leads to binding one; otherwise the verify route is opened with
        // "2", while the phone path below passes "1".
        if (TextUtils.isEmpty(userInfo.getEmailAddress())) {
            navigateToBinding(BindAction.ACTION_EMAIL);
        } else {
            getView().openRoute(ActionCollection.verifyRoute("2"));
        }
    }

    public void onPhoneClicked() {
        if (getView() == null) return;
        if (TextUtils.isEmpty(userInfo.getPhoneNumber())) {
            navigateToBinding(BindAction.ACTION_PHONE);
        } else {
            getView().openRoute(ActionCollection.verifyRoute("1"));
        }
    }

    private void navigateToBinding(BindAction bindAction) {
        // Compares action names rather than references; any action whose name differs from the
        // phone one maps to "action_email".
        boolean isPhone = BindAction.ACTION_PHONE.mActionName.equals(bindAction.mActionName);
        String actionPhone = isPhone ? "action_phone" : "action_email";
        getView().openRoute(ActionCollection.actionRoute(actionPhone, "not_open_account"));
    }

    @Override
    public void onUserInfoChanged() {
        loadUserInfo();
    }


    /**
     * Fetches the server's state, caches it for this account and updates the switch; a failure
     * leaves both as they were.
     */
    public void loadPhoneVerifyState() {
        AccountSessionApi.getSgPhoneVerifyState(new NetworkCallback<HashMap<String, String>>() {
            @Override
            public void onFailure(NetworkError error) {

            }

            @Override
            public void onSuccess(Call<HashMap<String, String>> call,
                                  HashMap<String, String> data) {
                UserInfoView view = getView();
                if (view == null || data == null) return;
                // Boolean.parseBoolean is true only for "true" in any case, so a missing "result"
                // key or a value like "1" is cached as off.
                boolean result = Boolean.parseBoolean(data.get("result"));
                AppSettings.getInstance().putBoolean("sp_key_sg_phone_verify_state" + AccountUtils.getCurrentUuid(), result);
                view.setPhoneVerifyChecked(result);
            }
        });
    }

    /**
     * Turning the switch off needs confirmation in a dialog that back presses and outside taps
     * cannot dismiss. Cancel flips the switch back on. Turning it on goes straight to the server.
     */
    public void setPhoneVerifyEnabled(Context context, boolean isChecked) {
        if (!isChecked) {
            Dialog dialog = DialogHelper.showDialogWithResult(context,
                    context.getString(R.string.Account_Stg_Sec_1003),
                    context.getString(R.string.Account_Stg_Sec_1001),
                    context.getString(R.string.Screener_Edit_1058), context.getString(R.string.Screener_Edit_1057),
                    new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            updatePhoneVerify(false);
                        }

                        @Override
                        public void onCancel() {
                            UserInfoView view = getView();
                            if (view != null) {
                                view.setPhoneVerifyChecked(true);
                            }
                        }
                    });
            if (dialog != null) {
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }
        } else {
            updatePhoneVerify(isChecked);
        }
    }

    /**
     * The new state is cached only when the server reports success. Every failure path sets the
     * switch to the opposite of isChecked, because the user has already flipped it. If the view is
     * gone when the reply arrives, nothing is cached either.
     */
    private void updatePhoneVerify(boolean isChecked) {
        AccountSessionApi.setSgPhoneVerifyState(isChecked, new NetworkCallback<HashMap<String, String>>() {
            @Override
            public void onFailure(NetworkError error) {
                ToastHelper.showToast(error.msg);
                UserInfoView view = getView();
                if (view != null) {
                    view.setPhoneVerifyChecked(!isChecked);
                }
            }

            @Override
            public void onSuccess(Call<HashMap<String, String>> call,
                                  HashMap<String, String> data) {
                UserInfoView view = getView();
                if (view == null || data == null) return;
                // Example: the reply {"result":"false","msg":"..."} for isChecked=false sets the
                // switch back to true and toasts the message; an empty msg shows no toast.
                boolean result = Boolean.parseBoolean(data.get("result"));
                if (result) {
                    AppSettings.getInstance().putBoolean("sp_key_sg_phone_verify_state" + AccountUtils.getCurrentUuid(), isChecked);
                } else {
                    view.setPhoneVerifyChecked(!isChecked);
                    String errorMsg = data.get("msg");
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastHelper.showToast(errorMsg);
                    }
                }
            }
        });
    }
}

/*
 * Decides whether the logged-in user has filled in the NBBO question before a trade flow
 * continues. A per-user boolean in AppSettings records a positive answer, and once it is true
 * later checks call back immediately with no network request. Otherwise NbboApi.queryNbbo runs
 * behind a loading dialog, and the response's "status" field is saved as the flag. The callback
 * fires only when that status equals "enter". Otherwise a dialog on the top activity offers an
 * explanation page, and network failures show the error message; on both of these paths the
 * callback is never invoked.
 */
package com.talvidor.library.trade.order.common.confirm.nbbo;

import android.app.Activity;
import android.content.Context;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.webview.url.WebUrl;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.handler.ActivityTracker;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.nbbo.NbboApi;
import com.talvidor.networkapi.http.NetworkCallback;
import com.talvidor.networkapi.http.NetworkError;
import com.talvidor.networkapi.logging.AppSettings;

import java.util.HashMap;

public class NbboQuestionHelper {

    /**
     * 交易用户是否输入过
     */
    private static boolean isQuestionEntered() {
        return AppSettings.getInstance().getBoolean(getQuestionSpKey(), false);
    }

    /**
     * 保存用户是否输入过
     */
    private static void saveQuestionEntered(boolean entered) {
        AppSettings.getInstance().putBoolean(getQuestionSpKey(), entered);
    }

    private static String getQuestionSpKey() {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        // The key is the fixed prefix plus the username, so a username "u1" gives
        // "sp_key_nbbo_question_enter" + "u1". Without a LoginService, the bare prefix is used.
        return "sp_key_nbbo_question_enter" + (loginService == null ? "" : loginService.getUsername());
    }

    /**
     * 检查交易用户是否已提交nbbo问卷
     */
    public static void checkNbboQuestion(Context context, NbboCallback callback) {
        // With no callback there is nothing to report, so no query or loading dialog is started.
        if (callback == null) {
            return;
        }

        if (isQuestionEntered()) {
            callback.onSuccessful();
            return;
        }

        LoadingDialogManager.showLoading(context, "");
        NbboApi.queryNbbo(new NetworkCallback<HashMap<String, String>>() {
            @Override
            public void onSuccess(retrofit2.Call<HashMap<String, String>> call, HashMap<String, String> data) {
                LoadingDialogManager.hideLoading();
                // Null data, or any status other than "enter", is stored as false, so the next
                // check queries the server again.
                saveQuestionEntered(data != null && "enter".equals(data.get("status")));
                Activity activity = ActivityTracker.getTopActivity();
                // The flag is already saved at this point, but with no top activity the callback
                // is not called.
                if (activity == null) {
                    return;
                }

                // Reads back the flag just written, which equals the status check above.
                if (isQuestionEntered()) {
                    // 输入过直接回调成功
                    callback.onSuccessful();
                } else {
                    // Confirm opens the NBBO web page with empty params. Cancel does nothing, so
                    // the caller's callback never fires on this path.
                    DialogHelper.showActivityDialog(
                            activity,
                            "",
                            activity.getString(R.string.JY_XD_12_1089),
                            activity.getString(R.string.JY_XD_12_1090),
                            activity.getString(R.string.JY_XD_12_1091),
                            new DialogHelper.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // 打开说明
                                    String params = "";
                                    JumpRouter.jump(activity, ActionCollection.webUrl(WebUrl.NBBO_INFO.toUrl(), params));
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                LoadingDialogManager.hideLoading();
                Activity activity = ActivityTracker.getTopActivity();
                if (activity == null) {
                    return;
                }

                // Shows the server's error message on the top activity. The callback is not
                // invoked.
                DialogHelper.showSimpleDialog(activity, "", error.msg);
            }
        });

    }
}

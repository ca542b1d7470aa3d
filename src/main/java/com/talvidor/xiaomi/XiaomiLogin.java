/*
 * Stand-in for the Xiaomi account sign-in, which cannot be had here: written from the app's call.
 * Xiaomi sign-in is never available, so a login or bind attempt ends as a failed third-party
 * login, the way the other sign-in helpers report one.
 */
package com.talvidor.xiaomi;

import com.talvidor.accountmodule.login.third.ThirdLoginHelper;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.networkapi.logging.Logger2;

public class XiaomiLogin {

    private XiaomiLogin() {
    }

    public static void login(BaseActivity activity, ThirdLoginHelper.LoginActionType action) {
        Logger2.info("XiaomiLogin", "Xiaomi sign-in is not available, " + action + " fails");
        TalvidorReportManager.reportPageWithExtra("AccountEmbedding", "Fail", ReportParams.from("flow", "ThirdLogin"));
        LoadingDialogManager.dismissLoading();
    }
}

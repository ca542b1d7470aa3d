/*
 * Keeps a fingerprint-login flag in KeyValueCache under "use_finger_print_auth", where "1" means
 * on and anything else means off, and keeps PaperService's biometric flag in step with it. The
 * reset path first turns both flags off, then asks the server for a code through
 * GlobalTradeRequests and, if one arrives, uploads a salted and encoded form of it. Only after
 * that upload succeeds is the code stored locally and both flags turned back on. Both requests are
 * asynchronous, so on the reset path a failed request leaves auth off.
 */
package com.talvidor.library.trade.setting.login;

import android.content.Context;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.paper.PaperService;
import com.talvidor.core.utils.FileUtils;
import com.talvidor.library.base.util.KeyValueCache;
import com.talvidor.library.trade.setting.fingprint.DesUtil;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.BooleanResult;
import com.talvidor.library.tradenetwork.bean.FundPasswordInfo;
import com.talvidor.library.tradenetwork.tradeapi.global.GlobalTradeRequests;

public class FingerPrintAuthHelper {

    /**
     * The upload is asynchronous, so the flag is not yet on when this returns.
     */
    static void enableFingerPrintWithCode(String fpCode) {
        uploadFingerPrintData(fpCode);
    }

    public static boolean isFingerPrintAuthEnabled(Context context) {
        if(context == null) {
            return false;
        }
        String isOpen = KeyValueCache.getInstance(context).getString("use_finger_print_auth");
        // Calling equals on the literal means a null or missing value counts as disabled instead
        // of throwing.
        return "1".equals(isOpen);
    }

    public static void setFingerPrintAuthEnabled(boolean usedAuth) {
        // Writes the same "1"/"0" values that the getter compares against, using the application
        // instance, so no context is needed.
        KeyValueCache.getInstance(BaseApplication.instance).putString("use_finger_print_auth", usedAuth ? "1" : "0");
    }

    public static void disableFingerPrintAuth() {
        // PaperService may not be registered; in that case only the local flag is cleared.
        PaperService paperService = ServiceRegistry.getInstance().getService(PaperService.class);
        if(paperService!=null){
            paperService.setBiometricEnabled(false);
        }
        setFingerPrintAuthEnabled(false);
    }


    public static void resetFingerPrintAuth() {
        // Disabling first means that while the new code is fetched, and after any failed request,
        // the app reports fingerprint auth as off.
        disableFingerPrintAuth();
        requestFingerPrintCode();
    }

    private static void requestFingerPrintCode() {
        GlobalTradeRequests.getFingerPrintPwdCode2(new ApiCallback<FundPasswordInfo>() {
            @Override
            public void onSuccess(retrofit2.Call<FundPasswordInfo> call, FundPasswordInfo data) {
                // A missing body or a missing code ends the flow here, with nothing enabled.
                if(data != null && data.fpPwdCode != null) {
                    FingerPrintAuthHelper.enableFingerPrintWithCode(data.fpPwdCode);
                }
            }

            @Override
            public void onError(ErrorResponse response) {

            }
        });
    }

    // Sends the encoded, salted code; on success stores the encrypted code locally and turns the auth on.
    private static void uploadFingerPrintData(final String code) {
        String fpCode = "<fingerprint-salt>" + code;
        String pwdEncode = FileUtils.encode(fpCode);
        GlobalTradeRequests.setFingerPrintPwdCode2(pwdEncode, new ApiCallback<BooleanResult>() {
            @Override
            public void onSuccess(retrofit2.Call<BooleanResult> call, BooleanResult data) {
                // An exception from encryption or storage is printed and swallowed; steps that
                // already ran keep their effect and the later ones are skipped.
                try {
                    KeyValueCache.getInstance(BaseApplication.instance.getCurrentContext()).putString("finger_print_data_v2", DesUtil.encrypt(code, "<des-key>"));
                    KeyValueCache.getInstance(BaseApplication.instance.getCurrentContext()).putString("use_finger_print_auth", "1");
                    PaperService paperService = ServiceRegistry.getInstance().getService(PaperService.class);
                    if(paperService!=null){
                        paperService.setBiometricEnabled(true);
                    }
                    setFingerPrintAuthEnabled(true);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorResponse response) {

            }
        });
    }
}

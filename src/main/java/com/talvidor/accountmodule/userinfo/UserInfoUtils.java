/*
 * Static helpers for the user info screens. They check storage and Google Play availability, open
 * the nickname dialog, pick names and emails from a user's linked third-party accounts, and store
 * a gesture state integer in AppSettings.
 */
package com.talvidor.accountmodule.userinfo;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.talvidor.accountmodule.login.third.ThirdLoginHelper.ThirdPartyType;
import com.talvidor.accountmodule.userinfo.dialog.ChangeNickNameDialog;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.networkapi.logging.AppSettings;

/**
 * 
 * Description: 个人中心的工具类
 *
 */
public class UserInfoUtils {

    /**
     * 外部存储是否可读写
     * 
     * @return true-可读写; false-不可读写
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // True only for MEDIA_MOUNTED, so read-only media returns false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * The callback goes to the dialog before it is shown, so the chosen nickname reaches the
     * caller.
     */
    public static void showChangeNickNameDialog(FragmentActivity activity, String mUserName, NickNameCallback callback) {
        ChangeNickNameDialog changeNickNameDialog = new ChangeNickNameDialog();
        changeNickNameDialog.setNickName(mUserName);
        changeNickNameDialog.setListener(callback);
        changeNickNameDialog.show(activity.getSupportFragmentManager());
    }

    public interface NickNameCallback {
        void onChoose(String nick);
    }

    /**
     * Returns the first WeChat account's nickname, or "" when that account has no nickname. It
     * returns null when userInfo is null or there is no WeChat account, so callers can tell an
     * empty nickname from a missing account.
     */
    public static String getThirdNickName(UserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        UserInfo.ThirdAccount[] thirdAccounts = userInfo.getThirdAccounts();
        if (thirdAccounts != null && thirdAccounts.length > 0) {
            for (UserInfo.ThirdAccount thirdAccount : thirdAccounts) {
                if (thirdAccount != null && (thirdAccount.thirdType == ThirdPartyType.THIRD_TYPE_WECHAT.getThirdPartyAccountType())) {
                    return thirdAccount.nickName == null ? "" : thirdAccount.nickName;
                }
            }
        }
        return null;
    }

    /**
     * Returns the email of the first Google account that has a non-empty email. Google entries
     * with empty emails are skipped, and null means none was found.
     */
    public static String getThirdEmail(UserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        UserInfo.ThirdAccount[] thirdAccounts = userInfo.getThirdAccounts();
        if (thirdAccounts != null && thirdAccounts.length > 0) {
            for (UserInfo.ThirdAccount thirdAccount : thirdAccounts) {
                if (thirdAccount != null && !TextUtils.isEmpty(thirdAccount.email) && (thirdAccount.thirdType == ThirdPartyType.THIRD_TYPE_GOOGLE.getThirdPartyAccountType())) {
                    return thirdAccount.email;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first Facebook account with a non-empty nickname, and null when there is none.
     */
    public static String getFacebookNickName(UserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        UserInfo.ThirdAccount[] thirdAccounts = userInfo.getThirdAccounts();
        if (thirdAccounts != null && thirdAccounts.length > 0) {
            for (UserInfo.ThirdAccount thirdAccount : thirdAccounts) {
                if (thirdAccount != null && !TextUtils.isEmpty(thirdAccount.nickName) && (thirdAccount.thirdType == ThirdPartyType.THIRD_TYPE_FACEBOOK.getThirdPartyAccountType())) {
                    return thirdAccount.nickName;
                }
            }
        }
        return null;
    }

    /**
     * 检测Google Play服务是否可用
     */
    public static boolean isGooglePlayAvailable(Activity activity) {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int googlePlayServicesAvailability = api.isGooglePlayServicesAvailable(activity);
        // An installed Play services that needs a version update also counts as available.
        return googlePlayServicesAvailability == ConnectionResult.SUCCESS || googlePlayServicesAvailability == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
    }

    public static int getGestureState() {
        // Returns 100 when no state has been saved.
        return AppSettings.getInstance().getInt("key_gesture_state", 100);
    }

    public static void setGestureState(int state) {
        AppSettings.getInstance().putInt("key_gesture_state", state);
    }
}

/*
 * Keeps the current account's UserInfo in memory and in SharedPreferences, refreshes its token and
 * profile over the network, and tells listeners when it changes. The shared "sp_userinfo" file
 * holds only the current uuid and the set of related uuids. Each account's data lives in its own
 * "user_<uuid>" file as Gson JSON wrapped by encryptUserData. The constructor opens the shared
 * file, but init must run next, because it sets the Context that every per-user read and write
 * uses. Most update methods change the in-memory object and then call saveUserInfo, which writes
 * the file and posts a change callback to each listener on the main thread.
 */
package com.talvidor.accountmodule.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talvidor.accountmodule.login.ui.LoginUiUtilsKt;
import com.talvidor.accountmodule.network.AccountApi;
import com.talvidor.accountmodule.network.AccountSessionApi;
import com.talvidor.commonmodule.comment.CommentConfig;
import com.talvidor.commonmodule.networkinterface.userapi.beans.RefreshToken;
import com.talvidor.commonmodule.networkinterface.userapi.beans.User;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.services.account.UserDisplaySettings;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.core.framework.service.services.account.UserInfoListener;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.core.statistics.StatisticsTypes;
import com.talvidor.core.utils.CallbackList;
import com.talvidor.core.utils.DecodeException;
import com.talvidor.core.utils.EncodeUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.networkapi.http.NetworkCallback;
import com.talvidor.networkapi.http.NetworkError;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * 用户信息管理
 */
public class UserInfoManager {
    private static final String TAG = "UserInfoManager";
    private static final String USER_DATA_CIPHER_KEY = "USER_DATA_CIPHER_KEY";
    private static final String USER_DATA_KEY = "USER_DATA_KEY";

    private LoginManager loginManager;
    private Handler handler;
    private Context context;
    private CallbackList<UserInfoListener> userInfoListeners;
    /**
     * The in-memory current account. It is null when signed out or when nothing was cached, and
     * the update setters and token methods then silently do nothing.
     */
    private UserInfo userInfo;
    private SharedPreferences userPrefs;

    protected UserInfoManager(LoginManager loginManager) {
        handler = new Handler(Looper.getMainLooper());
        userPrefs = BaseApplication.instance.getSharedPreferences("sp_userinfo", Context.MODE_PRIVATE);
        this.loginManager = loginManager;
        userInfoListeners = new CallbackList<>();
    }

    protected void addUserInfoListener(UserInfoListener userInfoListener) {
        userInfoListeners.add(userInfoListener);
    }

    protected void removeUserInfoListener(UserInfoListener userInfoListener) {
        userInfoListeners.remove(userInfoListener);
    }

    /**
     * Loads the cached account for the stored uuid. LoginManager is told of an auto login only
     * when that account passes UserInfo.isValid.
     */
    protected void init(Context context) {
        this.context = context;
        userInfo = readCacheUserInfo();
        if (isUserInfoValid()) {
            loginManager.onAutoLoginSuccess(userInfo);
        }
    }

    protected boolean isUserInfoValid() {
        return userInfo != null && userInfo.isValid();
    }

    protected UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Returns "" rather than null when there is no user or no uuid, and also for "anonymous" in
     * any letter case, so "Anonymous" gives "".
     */
    protected String getUuid() {
        String uuid = userInfo == null ? "" : userInfo.getUuid();
        return (uuid == null || "anonymous".equalsIgnoreCase(uuid)) ? "" : uuid;

    }

    protected String getToken() {
        return userInfo == null ? null : userInfo.getToken();
    }


    /**
     * 更新用户信息
     */
    protected void updateUserDetailInfo(User user, UserInfo userInfo) {
        Logger2.debug(TAG, "updateUserDetailInfo start");
        if(user == null || userInfo == null) {
            return;
        }
        Logger2.debug(TAG, "updateUserDetailInfo user = " + user);
        LoginUiUtilsKt.fillUserInfo(userInfo, user);
        saveUserInfo(userInfo);
    }

    /**
     * 判断是否需要刷新token
     * @param isForce isForce true必须刷新
     *                false 会判断本地保存的tokenExpireTime是否在7天内，如果是则刷新
     */
    protected void checkRefreshToken(boolean isForce) {
        Logger2.info(TAG, "checkRefreshToken start, isForce:" + isForce);
        if (userInfo == null) {
            return;
        }
        // Parse or date errors from DateUtils2 land in the catch below, are only logged, and leave
        // the token untouched.
        try {
            if (isForce) {
                Logger2.info(TAG, "checkRefreshToken start  refreshToken force");
                refreshToken();
            } else {
                Logger2.debug(TAG, "checkRefreshToken userInfo = " + userInfo);
                if (!TextUtils.isEmpty(userInfo.getTokenExpireTime())) {
                    Calendar tokenExpireDate = DateUtils2.parseCalendar(userInfo.getTokenExpireTime());
                    Calendar calendar = Calendar.getInstance();
                    long intervalTime = tokenExpireDate.getTimeInMillis() - calendar.getTimeInMillis();
                    // token 过期前一周且大于0
                    if (intervalTime > 0) {
                        long intervalDay = DateUtils2.daysUntil(userInfo.getTokenExpireTime());
                        if (intervalDay <= 7) {
                            // 剩余时间小于7天自动刷新
                            Logger2.info(TAG, "checkRefreshToken start  refreshToken");
                            refreshToken();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger2.debug(TAG, e);
        }
    }

    protected void refreshUserDetailInfo(UserInfo userInfo) {
        Logger2.debug(TAG, "refreshUserDetailInfo, start");
        // The callback updates the UserInfo passed in. A failure is only logged and changes
        // nothing stored.
        AccountSessionApi.getUserInfo(new NetworkCallback<User>() {
            @Override
            public void onFailure(NetworkError error) {
                Logger2.info(TAG, "refreshUserDetailInfo, failed, errorCode = " + error);
            }

            @Override
            public void onSuccess(retrofit2.Call<User> call, User data) {
                updateUserDetailInfo(data, userInfo);
            }
        });
    }

    protected void clearUserInfo() {
        Logger2.info(TAG, "clearUserInfo, start");
        // The server logout is fired and its result ignored. Local state is cleared right away,
        // without waiting for the response.
        AccountSessionApi.logout(new NetworkCallback<String>() {
            @Override
            public void onFailure(NetworkError error) {
            }

            @Override
            public void onSuccess(retrofit2.Call<String> call, String data) {
            }
        });
        // Clears the comment auth flag for the uuid being signed out, then blanks the stored uuid
        // in both the old AppSettings store and sp_userinfo. The per-user "user_<uuid>" file is
        // left in place.
        if (userInfo != null) {
            CommentConfig.getInstance().setHasAuth(userInfo.getUuid(), false);
        }
        AppSettings.getInstance().putString("uuid","");

        saveToSp("uuid", "");
        userInfo = null;
    }

    protected void updateThirdAccounts(UserInfo.ThirdAccount[] thirdAccounts) {
        if(userInfo != null) {
            userInfo.setThirdAccounts(thirdAccounts);
            saveUserInfo(userInfo);
        }
    }

    protected void updatePwdFlag(int pwdFlag) {
        if(userInfo != null) {
            userInfo.setPwdFlag(pwdFlag);
            saveUserInfo(userInfo);
        }
    }

    protected void updatePhone(String phone) {
        if(userInfo != null) {
            userInfo.setPhone(phone);
            saveUserInfo(userInfo);
        }
    }

    protected void updateEmail(String email) {
        if(userInfo != null) {
            userInfo.setEmail(email);
            saveUserInfo(userInfo);
        }
    }

    /**
     * Creates an empty UserDisplaySettings when none exists, so the language can always be set.
     */
    protected void updateLanguage(String language) {
        if(userInfo != null) {
            if(userInfo.getSettings() == null) {
                userInfo.setSettings(new UserDisplaySettings());
            }
            userInfo.getSettings().language = language;
            saveUserInfo(userInfo);
        }
    }

    /**
     * 存储键值对到简单clear text sp
     */
    private void saveToSp(final String key, final String value) {
        Logger2.info(TAG, "saveToSp, key = " + key + ", value = " + value);
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Reads the uuid from sp_userinfo first and falls back to the older AppSettings store. A
     * non-empty old value is moved into sp_userinfo and blanked in AppSettings, so later calls
     * find it in the new file.
     */
    private String readUuid() {
        String uuid = userPrefs.getString("uuid", "");
        Logger2.info(TAG, "readUuid uuid = " + uuid);
        if (StringUtils.isEmpty(uuid)) {
            uuid = AppSettings.getInstance().getString("uuid");
            Logger2.info(TAG, "readUuid read from old sp, uuid = " + uuid);
            if(!StringUtils.isEmpty(uuid)) {
                // 只有uuid不为空才存到新版的sp
                saveToSp("uuid", uuid);
                //删除旧sp
                AppSettings.getInstance().putString("uuid","");
            }
        }
        return uuid;
    }

    private UserInfo readCacheUserInfo() {
        Logger2.debug(TAG, "readCacheUserInfo start");
        String uuid = readUuid();
        // Unlike getUuid, this check is case-sensitive, so only the exact text "anonymous" counts
        // as no account.
        if (StringUtils.isEmpty(uuid) || uuid.equals("anonymous")) {
            return null;
        } else {
            Logger2.info(TAG, "readCacheUserInfo uuid = " + uuid);
            return readUserInfo(getUserPrefsName(uuid));
        }
    }

    /**
     * Requires context, which init sets. Two stored formats exist: an encoded value under
     * USER_DATA_CIPHER_KEY, or older plain JSON under USER_DATA_KEY. Plain JSON is used as it is
     * for this read, and is also rewritten in encoded form with the plain key removed. The method
     * returns null when both values are empty or decoding yields "".
     */
    private UserInfo readUserInfo(final String prefsName) {
        String userJson;
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String cipherText = prefs.getString(USER_DATA_CIPHER_KEY, "");
        if(CollectionUtils.isEmpty(cipherText)){
            //解密为空采用旧存储方式兼容旧数据
            userJson = prefs.getString(USER_DATA_KEY, "");
            if (!CollectionUtils.isEmpty(userJson)){
                //老数据为明文返回，算法加密一次更新本地数据。
                String newUserJson = encryptUserData(userJson);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(USER_DATA_CIPHER_KEY, newUserJson);
                editor.remove(USER_DATA_KEY);
                editor.commit();
            }
        } else {
            //解密成功后使用新格式解析。
            userJson = decryptUserData(cipherText);
        }
        // 用户数据包含token，不打印内容
        Logger2.debug(TAG, "readCacheUserInfo userJson empty = " + TextUtils.isEmpty(userJson));
        return !TextUtils.isEmpty(userJson) ? JsonUtils.getGson().fromJson(userJson, UserInfo.class) : null;
    }

    /**
     * For example, uuid "abc" maps to the prefs file "user_abc". The same name is used for
     * reading, persisting and related-account lookups.
     */
    protected static String getUserPrefsName(final String uuid) {
        return "user_" + uuid;
    }

    /**
     * Only replaces the in-memory account and records its uuid as current; the account data itself
     * is not written here. userInfo must be non-null because its uuid is read.
     */
    protected void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        saveToSp("uuid", userInfo.getUuid());
    }

    /**
     * Invalid or null info is dropped without writing and without notifying listeners.
     */
    protected void saveUserInfo(UserInfo userInfo) {
        Logger2.debug(TAG, "saveUserInfo start");
        if (userInfo != null && userInfo.isValid()) {
            Logger2.debug(TAG, "saveUserInfo userInfo = " + userInfo);
            persistUserInfo(userInfo);
            notifyUserInfoChanged();
        }
    }

    private void refreshToken() {
        Logger2.debug(TAG, "refreshToken start");
        // Requires userInfo to be non-null; checkRefreshToken, the only caller shown, checks this
        // first. A network failure, or a response with an empty accessToken, is reported to
        // statistics and routed to onRefreshFailed. Otherwise the new tokens are stored through
        // updateToken.
        AccountApi.refreshToken(userInfo.getRefreshToken(), new NetworkCallback<RefreshToken>() {
            @Override
            public void onFailure(NetworkError error) {
                StatisticsManager.reportGoogleEvent(StatisticsTypes.StatisticsKey.ON_CLICK_EVENT.name(), "refreshToken", "network failure:" + JsonUtils.toJson(error));
                Logger2.error(TAG, "refreshToken, error = " + JsonUtils.toJson(error));
                onRefreshFailed();
            }

            @Override
            public void onSuccess(retrofit2.Call<RefreshToken> call, RefreshToken response) {
                if (response == null || TextUtils.isEmpty(response.accessToken)) {
                    StatisticsManager.reportGoogleEvent(StatisticsTypes.StatisticsKey.ON_CLICK_EVENT.name(), "refreshToken", "response or response.accessToken is null.");
                    Logger2.error(TAG, "refreshToken failed, accessToken is empty");
                    onRefreshFailed();
                    return;
                }
                Logger2.info(TAG, "refreshToken success, response = " + response);
                updateToken(response);
            }
        });
    }

    /**
     * Overwrites the refresh token, the access token and the expiry time, then writes the file
     * directly. Unlike saveUserInfo, it skips the isValid check and does not notify listeners.
     */
    protected void updateToken(RefreshToken refreshToken) {
        if (userInfo == null) {
            return;
        }
        Logger2.debug(TAG, "updateTockenSuccess, old userinfo: " + userInfo);
        userInfo.setRefreshToken(refreshToken.refreshToken);
        userInfo.setToken(refreshToken.accessToken);
        userInfo.setTokenExpireTime(refreshToken.tokenExpireTime);
        Logger2.debug(TAG, "updateTockenSuccess, new userinfo: " + userInfo);
        persistUserInfo(userInfo);
    }

    private void onRefreshFailed() {
    }


    /**
     * Writes to the account's own "user_<uuid>" file with a synchronous commit. A non-empty
     * auditAvatar is also copied into AppSettings under the uuid followed by "audit_avatar", and
     * any exception from that copy is only printed.
     */
    private void persistUserInfo(UserInfo userInfo) {
        final String userPrefsName = getUserPrefsName(userInfo.getUuid());
        final SharedPreferences prefs = context.getSharedPreferences(userPrefsName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = prefs.edit();
        final String userJson = JsonUtils.getGson().toJson(userInfo);
        String cipherText = encryptUserData(userJson);
        edit.putString(USER_DATA_CIPHER_KEY, cipherText);
        edit.commit();
        if (userInfo.getExtInfo() != null && !TextUtils.isEmpty(userInfo.getExtInfo().auditAvatar)) {
            try {
                AppSettings.getInstance().putString( userInfo.getUuid() + "audit_avatar", userInfo.getExtInfo().auditAvatar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null or empty input is returned unchanged. Otherwise the output is 5 random characters, then
     * the EncodeUtils encoding, then 4 random characters, so it is always 9 characters longer than
     * the encoded text.
     */
    public static String encryptUserData(String clearData) {
        if (CollectionUtils.isEmpty(clearData)){
            return clearData;
        }
        String salt = StringUtils.randomString(5);
        String cipherData = EncodeUtils.encode(clearData);
        String saltEnd = StringUtils.randomString(4);
        return String.format("%s%s%s", salt, cipherData, saltEnd);
    }

    /**
     * Undoes encryptUserData by dropping the last 4 and first 5 characters before decoding. For a
     * 20-character input, this keeps characters 5 to 15, which is 11 characters. A DecodeException
     * yields "", which readUserInfo treats as no data.
     */
    public static String decryptUserData(String cipherText){
        if (CollectionUtils.isEmpty(cipherText)){
            return cipherText;
        }
        try {
            String removeEnd = cipherText.substring(0,cipherText.length() -4);
            String contentString = removeEnd.substring(5);
            byte[] content = EncodeUtils.decode(contentString);
            return new String(content, StandardCharsets.UTF_8);
        } catch (DecodeException e) {
            Logger2.debug("decodeUserData", e);
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Each listener gets its own Runnable on the main looper, so onUserInfoChanged always runs on
     * the main thread. When called from the main thread, it runs after the current call has
     * returned.
     */
    protected void notifyUserInfoChanged() {
        userInfoListeners.notifyListeners(new CallbackList.CallbackListener<UserInfoListener>() {
            private void postUserInfoChanged(final UserInfoListener listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onUserInfoChanged();
                        }
                    }
                });
            }

            @Override
            public void onNotify(UserInfoListener listener) {
                postUserInfoChanged(listener);
            }
        });
    }

    /**
     * Returns null when no related accounts are stored or currentUuid is not among them. Otherwise
     * the list has one entry per stored uuid, in HashSet order, and an entry is null when that
     * uuid has no readable data.
     */
    public ArrayList<UserInfo> getRelatedUserInfos(String currentUuid) {
        Set<String> uuids = readRelatedAccounts();
        if (CollectionUtils.isEmpty(uuids) || !uuids.contains(currentUuid)) {
            return null;
        }
        ArrayList<UserInfo> userInfos = new ArrayList<>();
        for (String uuid : uuids) {
            UserInfo userInfo = readUserInfo(getUserPrefsName(uuid));
            userInfos.add(userInfo);
        }
        return userInfos;
    }

    /**
     * The set is always written back, even when the uuid was not in it.
     */
    public void removeRelatedAccount(final String uuid) {
        Set<String> uuids = readRelatedAccounts();
        if (!CollectionUtils.isEmpty(uuids)) {
            uuids.remove(uuid);
        }
        saveRelatedAccounts(uuids);
    }

    public void clearRelatedAccounts() {
        saveRelatedAccounts(new HashSet<>());
    }

    /**
     * Uuids are kept in a set, so adding an account that is already present leaves the set
     * unchanged.
     */
    public void addRelatedAccount(final UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        Set<String> uuids = readRelatedAccounts();
        Set<String> relatedAccounts = !CollectionUtils.isEmpty(uuids) ? uuids : new HashSet<>();
        relatedAccounts.add(userInfo.getUuid());
        saveRelatedAccounts(relatedAccounts);
    }

    private void saveRelatedAccounts(Set<String> uuids) {
        final SharedPreferences.Editor edit = userPrefs.edit();
        edit.putStringSet("releate_accounts", uuids);
        edit.commit();
    }

    /**
     * Copies the stored set because SharedPreferences does not allow the returned instance to be
     * modified, and callers change the copy before saving it.
     */
    private Set<String> readRelatedAccounts() {
        return new HashSet<>(userPrefs.getStringSet("releate_accounts", new HashSet<>()));
    }

    /**
     * Same local reset as clearUserInfo, but without the server logout or clearing the comment
     * auth flag.
     */
    public void clearAccount() {
        AppSettings.getInstance().putString("uuid", "");
        saveToSp("uuid", "");
        userInfo = null;
    }

}

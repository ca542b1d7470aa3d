package com.talvidor.accountmodule.login.ui.login;

import com.talvidor.accountmodule.login.UserInfoManager;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;

/**
 * Helper for persisting and querying recent login preferences backed by {@link AppSettings}.
 * Tracks the last login type/page, stores the most recent account (encrypted), and records
 * whether the user has ever logged in.
 */
public class LastLoginStore {
  /**
   * These strings are the names values are stored under in AppSettings, so renaming one loses
   * values that were already saved.
   */
  public static final String KEY_USER_LAST_LOGIN_TYPE = "key_user_last_login_type";
  public static final String KEY_USER_LAST_LOGIN_ACCOUNT = "key_user_last_login_account";
  /**
   * The account is kept under this key. The plaintext key above is only read to migrate old
   * entries.
   */
  public static final String KEY_USER_LAST_LOGIN_ACCOUNT_ENCRYPT =
      "key_user_last_login_account_encrypt";
  public static final String KEY_USER_LAST_LOGIN_PAGE = "key_user_last_login_page";

  public static final String KEY_HAD_LOGIN = "key_had_login";

  /** Persist the login type and the page the login was started from. */
  public static void saveLoginTypeAndPage(int type, int page) {
    AppSettings.getInstance().putInt(KEY_USER_LAST_LOGIN_TYPE, type);
    AppSettings.getInstance().putInt(KEY_USER_LAST_LOGIN_PAGE, page);
  }

  /**
   * Fetches the login type used last.
   *
   * @return the stored login type, or 0 if none was stored.
   */
  public static int getLastLoginType() {
    // Returns 0 when no login type has been stored yet.
    return AppSettings.getInstance().getInt(KEY_USER_LAST_LOGIN_TYPE, 0);
  }

  /** Store the login type and mark that the user has logged in. */
  public static void markLoggedIn(int type) {
    // Only the type is updated here. The stored page keeps whatever value it had before.
    AppSettings.getInstance().putInt(KEY_USER_LAST_LOGIN_TYPE, type);
    AppSettings.getInstance().putBoolean(KEY_HAD_LOGIN, true);
  }

  /**
   * Return the last successfully logged-in account, decrypting stored values and migrating legacy
   * plaintext entries.
   */
  public static String getLastLoginAccount() {
    // Once an encrypted value exists, it takes precedence and the plaintext key is never read.
    String encryptAccount =
        AppSettings.getInstance().getString(LastLoginStore.KEY_USER_LAST_LOGIN_ACCOUNT_ENCRYPT);

    /**
     * Return the decrypted account.
     */
    if (!CollectionUtils.isEmpty(encryptAccount)) {
      return UserInfoManager.decryptUserData(encryptAccount);
    }

    /** Legacy plaintext entry: move it to encrypted storage. */
    String account =
        AppSettings.getInstance().getString(LastLoginStore.KEY_USER_LAST_LOGIN_ACCOUNT);

    // The encrypted copy is written before the plaintext key is removed, so the next call takes
    // the encrypted path.
    if (!CollectionUtils.isEmpty(account)) {
      AppSettings.getInstance()
          .putString(KEY_USER_LAST_LOGIN_ACCOUNT_ENCRYPT, UserInfoManager.encryptUserData(account));
      AppSettings.getInstance()
          .remove(KEY_USER_LAST_LOGIN_ACCOUNT);
    }
    // Returns the plaintext value as read, or whatever getString gives when neither key holds an
    // account.
    return account;
  }

  /** Encrypt and store the provided account so it is not kept in plaintext. */
  public static void saveLastLoginAccount(String account) {
    // Only the encrypted key is written. The plaintext key is left untouched.
    AppSettings.getInstance()
        .putString(KEY_USER_LAST_LOGIN_ACCOUNT_ENCRYPT, UserInfoManager.encryptUserData(account));
  }

  /** @return {@code true} when the user has completed a login before. */
  public static boolean isLoggedIn() {
    return AppSettings.getInstance().getBoolean(KEY_HAD_LOGIN, false);
  }
}

/*
 * Wraps GoogleApiAvailability to check whether Google Play services can be used on the device.
 * showErrorIfUnavailable shows the library's fix-it dialog for errors the user can resolve and
 * only logs the others, while isAvailable returns a plain boolean and treats an outdated
 * installation as usable.
 */
package com.talvidor.subscription.list.billing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.subscription.util.SubscriptionLog;

public class PlayServicesChecker {

  /**
   * 判断手机上的 Google Play 服务是否可用，不可用且用户可解决时弹出错误对话框
   */
  public static void showErrorIfUnavailable(Context context) {
    GoogleApiAvailability instance = GoogleApiAvailability.getInstance();
    int errorCode = instance.isGooglePlayServicesAvailable(context);
    if (errorCode != ConnectionResult.SUCCESS) {
      if (instance.isUserResolvableError(errorCode)) {
        // The dialog needs an Activity, so ContextUtils resolves one from the given context; a
        // null dialog is skipped.
        Dialog errorDialog = instance.getErrorDialog(ContextUtils.getActivity(context), errorCode, -1);
        if (errorDialog != null) {
          errorDialog.show();
        }
      } else {
        SubscriptionLog.logWarn("This device is not supported.");
      }
    }
  }


  /**
   * 检测GooglePlay服务是否可用
   *
   * @param activity activity
   *
   * @return 是否可用（需要更新版本时也视为可用）
   */
  public static boolean isAvailable(Activity activity) {
    GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
    int resultCode = apiAvailability.isGooglePlayServicesAvailable(activity);
    // Because SERVICE_VERSION_UPDATE_REQUIRED counts as available, an outdated installation passes
    // this check even though it fails the SUCCESS test in showErrorIfUnavailable.
    return (resultCode == ConnectionResult.SUCCESS) || (resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED);
  }

}

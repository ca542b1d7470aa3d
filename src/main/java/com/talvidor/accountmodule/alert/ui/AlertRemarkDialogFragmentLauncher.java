/*
 * Passes an alert description and a remark into AlertRemarkDialogFragment. newInstance stores both
 * as string arguments via getBundleFrom, and bind reads them back into setDescription and
 * setRemark.
 */
package com.talvidor.accountmodule.alert.ui;

import android.os.Bundle;

public final class AlertRemarkDialogFragmentLauncher {
  public static final String ALERT_DES_INTENT_KEY = "com.talvidor.accountmodule.alert.ui.alertDesIntentKey";

  public static final String ALERT_REMARK_INTENT_KEY = "com.talvidor.accountmodule.alert.ui.alertRemarkIntentKey";

  public static void bind(AlertRemarkDialogFragment target) {
    Bundle bundle = target.getArguments();
    if(bundle == null) return;
    // Each setter runs only for a key that is present with a non-null value, so a null passed to
    // newInstance leaves the dialog's field as it was.
    if(bundle.containsKey(ALERT_DES_INTENT_KEY) && bundle.getString(ALERT_DES_INTENT_KEY) != null ) {
      target.setDescription(bundle.getString(ALERT_DES_INTENT_KEY));
    }
    if(bundle.containsKey(ALERT_REMARK_INTENT_KEY) && bundle.getString(ALERT_REMARK_INTENT_KEY) != null ) {
      target.setRemark(bundle.getString(ALERT_REMARK_INTENT_KEY));
    }
  }

  public static AlertRemarkDialogFragment newInstance(String alertDes, String alertRemark) {
    AlertRemarkDialogFragment fragment = new AlertRemarkDialogFragment();
    Bundle bundle = getBundleFrom(alertDes, alertRemark);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Both values are optional; when both are null the Bundle is empty.
   */
  public static Bundle getBundleFrom(String alertDes, String alertRemark) {
    Bundle bundle = new Bundle();
    if(alertDes != null) {
      bundle.putString(ALERT_DES_INTENT_KEY, alertDes);
    }
    if(alertRemark != null) {
      bundle.putString(ALERT_REMARK_INTENT_KEY, alertRemark);
    }
    return bundle;
  }
}

/*
 * Tells the user that their login has expired, through a modal dialog shown on a transparent
 * activity. start launches it from the application context. onCreate shows the dialog: both
 * buttons open the login dialog, confirm also calls refreshAccount, and dismissing the dialog
 * finishes the activity. If a NullPointerException occurs while the dialog is built, a toast with
 * the same text and the login dialog are shown instead, and the activity closes.
 */
package com.talvidor.accountmodule.login.ui.other.page;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.TransparentSuperBaseActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.Logger2;

/** Shows a modal prompting the user to re-authenticate when their token expires. */
public class TokenExpireActivity extends TransparentSuperBaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_token_expire);
    Logger2.info("TokenExpireActivity", "onCreate");
    Dialog dialog = null;
    try {
      dialog =
          DialogHelper.showActivityDialog(
              this,
              null,
              BaseApplication.getFormattedString(R.string.Android_login_token_expire_content),
              BaseApplication.getFormattedString(R.string.Account_Security_Rmd_1045),
              BaseApplication.getFormattedString(R.string.Operate_Button_Prs_1003),
              new DialogHelper.ConfirmListener() {
                @Override
                public void onConfirm() {
                  Logger2.debug("TokenExpireActivity", "handle 4444444");
                  LoginManager.getInstance().showLoginDialog();
                  LoginManager.getInstance().refreshAccount();
                }

                @Override
                public void onCancel() {
                  LoginManager.getInstance().showLoginDialog();
                  Logger2.debug("TokenExpireActivity", "handle 5555555");
                }
              });
      // A touch outside the dialog does not dismiss it.
      dialog.setCanceledOnTouchOutside(false);
      if (dialog != null) {
        // The activity lives only as long as the dialog: any dismissal, by either button or
        // otherwise, finishes it.
        dialog.setOnDismissListener(
            new DialogInterface.OnDismissListener() {
              @Override
              public void onDismiss(DialogInterface dialog) {
                TokenExpireActivity.this.finish();
              }
            });
      }
    } catch (NullPointerException e) {
      ToastHelper.showToast(R.string.Android_login_token_expire_content);
      LoginManager.getInstance().showLoginDialog();
      Logger2.error("TokenExpireActivity", e);

      // A dialog that is already showing is closed before finishing, so it is not left attached to
      // a finishing activity.
      if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
      }
      finish();
    }
  }

  /** Starts this activity in a new task. */
  public static void start() {
    Intent intent = new Intent(BaseApplication.instance, TokenExpireActivity.class);
    // FLAG_ACTIVITY_NEW_TASK is required because the application context is not an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    BaseApplication.instance.startActivity(intent);
  }

}

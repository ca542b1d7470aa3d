/*
 * Transparent activity that exists only to host one dialog and closes when that dialog is
 * dismissed. onCreate picks a transparent theme from the value PreferenceService.getCount returns,
 * inflates the layout and opens the dialog through DialogHelper. Confirming opens
 * LockPasswordSetActivity from the application context; cancelling only writes a log line.
 */
package com.talvidor.accountmodule.userinfo.locks.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.talvidor.accountmodule.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.AppLogger;

public class ResetDialogActivity extends SuperBaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setTheme runs before setContentView so the layout inflates with the chosen theme.
    // Light-family values are checked before the value 2, and every other value gets the dark
    // variant.
    int currentThemeId = ServiceRegistry.getInstance().getService(PreferenceService.class).getCount();
    if (ThemeUtils.isLightFamilyTheme(currentThemeId)) {
      setTheme(com.talvidor.resource.R.style.ThemeLight_Transparent);
    }else if(currentThemeId==2){
      setTheme(com.talvidor.resource.R.style.ThemeBlack_Transparent);
    }else {
      setTheme(com.talvidor.resource.R.style.ThemeDark_Transparent);
    }
    setContentView(R.layout.activity_token_expire);
    AppLogger.log("ResetDialogActivity", "onCreate");
    final Dialog dialog = DialogHelper.showActivityDialog(ResetDialogActivity.this,
        BaseApplication.getFormattedString(R.string.Setting_Basics_View_1050),
        BaseApplication.getFormattedString(R.string.Setting_Basics_View_1051),
        BaseApplication.getFormattedString(R.string.Operate_Button_Prs_1007),
        BaseApplication.getFormattedString(R.string.Operate_Button_Prs_1003),
        new DialogHelper.ConfirmListener() {

          @Override
          public void onConfirm() {
            // Uses the application context, which relies on the NEW_TASK flag that
            // LockPasswordSetActivity.start adds.
            LockPasswordSetActivity.start(BaseApplication.instance);
          }

          @Override
          public void onCancel() {
            AppLogger.log("ResetDialogActivity", "handle 5555555");
          }
        });

    // If showActivityDialog returns null, no dismiss listener is set and nothing here finishes the
    // activity.
    if(dialog!=null){
      dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
          finish();
        }
      });
    }
  }

  public static void start() {
    // Started from the application instance rather than an activity, so NEW_TASK is required.
    Intent intent = new Intent(BaseApplication.instance, ResetDialogActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    BaseApplication.instance.startActivity(intent);
  }
}

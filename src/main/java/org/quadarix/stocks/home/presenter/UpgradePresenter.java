/*
 * Checks for an app upgrade through UpgradeModel and, when the response allows it, shows an
 * upgrade dialog. startUpgradeCheck registers this presenter before loading so onLoadFinish
 * receives the result. An optional prompt is skipped when its version key was already stored. A
 * forced prompt cannot be cancelled, and a second back press inside the allowed window closes the
 * app. dismissed and lastBackPressTime are shared between the dialog's click, key and dismiss
 * callbacks.
 */
package org.quadarix.stocks.home.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.talvidor.accountmodule.theme.ThemeManager;
import com.talvidor.commonmodule.networkinterface.actapi.beans.UpgradeBean;
import com.talvidor.commonmodule.utils.DialogManager;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;

import org.quadarix.stocks.home.model.UpgradeModel;
import org.quadarix.stocks.utils.ChannelUtils;
import org.quadarix.stocks.za.R;

public class UpgradePresenter implements BaseModel.ModelListener {

    private UpgradeModel upgradeModel;
    private final Context context;
    /**
     * Time of the last back press that showed the toast; starting at 0 makes the first press
     * always show it.
     */
    private long lastBackPressTime = 0L;
    /**
     * Set when the upgrade button closes an optional dialog, so the dismiss callback does not
     * store the version key; it is reset for each dialog.
     */
    private boolean dismissed = false;

    public UpgradePresenter(Context context) {
        this.context = context;
    }

    public void startUpgradeCheck() {
        // Each call creates and registers a new model before load so the callback has a model to
        // read.
        upgradeModel = new UpgradeModel();
        upgradeModel.register(this);
        upgradeModel.load();
        Logger.info("UpgradePresenter", "upgrade start load");
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // The bean comes from the upgradeModel field, not the model argument.
        UpgradeBean upgradeBean = upgradeModel.getUpgradeBean();
        Logger.info("UpgradePresenter", "upgrade, code: " + code);
        // Only code 1 with a bean counts as success.
        if (upgradeBean == null || code != 1) {
            Logger.info("upgrade network not success, code: " + code);
            return;
        }
        // -1 means show nothing; 1 forces the upgrade; any other value gives an optional prompt.
        if(upgradeBean.forceToUpgrade == -1) {
            return;
        }
        boolean forceToUpgrade = upgradeBean.forceToUpgrade == 1;
        // String concatenation, e.g. "8.1.0" + "2" gives "8.1.02", so changing either part shows
        // the optional prompt again.
        String newUpgradeVersionCode = upgradeBean.latestAppVersion + upgradeBean.showKey;
        // 判断提示显示条件：1. 强制更新 2. 已显示更新：版本号不同 3.已显示更新；版本号相同；未点远程提示更新关掉
        if (!forceToUpgrade) {
            String saveVersionCode = AppSettings.getInstance().getString("upgrade_version_code");
            // The optional prompt was already dismissed for this exact key.
            if (saveVersionCode != null && saveVersionCode.equals(newUpgradeVersionCode)) {
                return;
            }
        }
        Logger.info("UpgradePresenter", "upgrade request finish");
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.BottomDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View upgradeView = inflater.inflate(org.quadarix.stocks.R.layout.upgrade_view, null);
        builder.setView(upgradeView);
        TextView version = upgradeView.findViewById(org.quadarix.stocks.R.id.version);
        version.setText(upgradeBean.latestAppVersion);
        TextView content = upgradeView.findViewById(org.quadarix.stocks.R.id.content);
        content.setText(upgradeBean.hintContent);

        TextView title = upgradeView.findViewById(org.quadarix.stocks.R.id.upgrade_title);
        title.setTextColor(
            ThemeUtils.resolveThemeColor(context, ThemeManager.getInstance().isLightTheme() ?
                R.attr.cg006 : R.attr.zx001));
        final AlertDialog dialog = builder.create();
        // Reset here because one presenter can show more than one dialog.
        dismissed = false;
        View upgradeButton = upgradeView.findViewById(org.quadarix.stocks.R.id.upgrade_button);
        final String upgradeUrl = upgradeBean.upgradeUrl;
        upgradeButton.setOnClickListener(v -> onUpgradeClick(upgradeUrl, forceToUpgrade, dialog, v));
        if (!BaseApplication.instance.isCnLegacy()) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        // A forced dialog cannot be closed by an outside touch or a plain cancel.
        dialog.setCanceledOnTouchOutside(!forceToUpgrade);
        dialog.setCancelable(!forceToUpgrade);
        // Width is applied on show, once the window exists.
        dialog.setOnShowListener(dialog1 -> adjustDialogWidth(dialog, dialog1));
        // 强制升级，去掉关闭事件
        if (forceToUpgrade) {
            // A forced dialog routes back presses to onBackKey.
            DialogHelper.bindKeyListener(dialog, (dialog12, keyCode, event) -> {
                return onBackKey(dialog12, keyCode, event);
            });
        }
        try {
            Logger2.logInfo("UpgradePresenter", "showdialog");
            // The context is cast to BaseActivity inside the try, so a failed cast is logged and
            // no dialog is shown; the dismiss callback may store the version key.
            DialogManager.getInstance((BaseActivity) context).showDialog(dialog, 0, dialog1 -> {saveVersionCode(forceToUpgrade, newUpgradeVersionCode, dialog1);});
            // Set after showing so the transparent background replaces the default one.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        } catch (Exception e) {
            Logger2.logInfo("UpgradePresenter", e);
            e.printStackTrace();
        }
    }

    private void onUpgradeClick(String upgradeUrl, boolean forceToUpgrade, AlertDialog dialog, View view) {
        if (ChannelUtils.isDirectChannel()) {
            Intent intent = new Intent(
                Intent.ACTION_VIEW, Uri.parse(upgradeUrl));
            context.startActivity(intent);
        } else {
            String appPkgName = context.getPackageName();
            try {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("market://details?id=" + appPkgName));
                if (marketIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(marketIntent);
                } else {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPkgName)));
                }
            } catch (Exception e) {
                Logger2.logError("UpgradePresenter", e.getMessage());
            }
        }
        if (!forceToUpgrade) {
            dismissed = true;
            dialog.dismiss();
        }
    }

    private static void adjustDialogWidth(AlertDialog dialog, DialogInterface dialog1) {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // 375dp wide for isCnLegacy, full width otherwise; only non-legacy dialogs are also
        // bottom-aligned.
        params.width = BaseApplication.instance.isCnLegacy() ? DensityUtils.dpToPx(375.0F) : WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Back is always consumed. A press within 200 ms of the last toast is ignored, after more than
     * 2000 ms it shows the toast again, and in between it exits. Example: toast at 0, press at 150
     * is ignored, press at 1500 closes every activity, press at 2500 shows the toast.
     */
    private boolean onBackKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime < 200) return true;
            long duration = System.currentTimeMillis() - lastBackPressTime;
            if (duration > 2000) {
                ToastHelper.showToast(context.getString(R.string.Android_please_return_again));
                lastBackPressTime = System.currentTimeMillis();
            } else {//强制退出app
                dialog1.dismiss();
                BaseApplication.instance.finishAllActivities();
            }
            return true;
        }
        return false;
    }

    private void saveVersionCode(boolean forceToUpgrade, String newUpgradeVersionCode, DialogInterface dialog1) {
        // 显示升级弹层，并非强制用户升级，且用户主动按返回dismiss弹层。则当前看在版本下，同一web提示版本不再显示（可修改web提示信息重触发弹层）
        if (!forceToUpgrade && !dismissed) {
            AppSettings.getInstance().putString("upgrade_version_code", newUpgradeVersionCode);
        }
    }
}

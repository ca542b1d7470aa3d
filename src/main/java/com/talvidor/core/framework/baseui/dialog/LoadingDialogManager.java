/*
 * Keeps at most one loading dialog at a time, reachable through a static weak reference, and
 * offers show and dismiss calls for it. Every show path ends in showLoadingInternal. It first
 * dismisses whatever dialog is current, then builds a new LoadingProgressDialog and shows it
 * either at once or after 2000 ms. The delayed show first checks that the reference still points
 * to its own dialog, so a dismissLoading or a newer show within those two seconds keeps it from
 * appearing.
 */
package com.talvidor.core.framework.baseui.dialog;

import android.app.Activity;
import android.content.Context;

import com.talvidor.core.R;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.utils.ThemeUtils;

import java.lang.ref.WeakReference;

/**
 * 加载对话框处理
 */
public class LoadingDialogManager {
    /**
     * Weak, so the manager does not keep a dialog alive on its own. It is set by
     * showLoadingInternal and cleared by dismissLoading.
     */
    private static WeakReference<LoadingProgressDialog> dialogRef;

    /**
     * 显示耗时操作对话框  延迟两秒显示
     */
    public static LoadingProgressDialog showLoading(Activity activity, String message, boolean delay) {
        // Always cancelable; delay selects the 2000 ms path.
        return showLoadingInternal(activity, message, true, delay);
    }

    /**
     * 显示耗时操作对话框  延迟两秒显示
     */
    public static LoadingProgressDialog showLoading(Activity activity, String message, boolean cancel, boolean delay) {
        return showLoadingInternal(activity, message, cancel, delay);
    }

    /**
     * 显示耗时操作对话框
     */
    public static LoadingProgressDialog showLoading(Activity activity, String message) {
        // Goes through showLoadingCancelable, which passes true for the delay, so this dialog also
        // appears only after 2000 ms.
        return showLoadingCancelable(activity, message, true);
    }

    public static LoadingProgressDialog showLoading(Activity activity, int msgId) {
        // The activity is checked here because getString needs it before the shared check in
        // showLoadingInternal is reached.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return showLoadingCancelable(activity,activity.getString(msgId), true);

    }

    public static LoadingProgressDialog showLoading(Context context, String message) {
        // A context that is not an Activity returns null and shows nothing.
        if (context instanceof Activity) {
            return showLoading((Activity)context,message);
        }else {
            return null;
        }
    }

    /**
     * 显示不可取消的耗时操作对话框
     */
    public static LoadingProgressDialog showLoadingNotCancelable(Activity activity, String message) {
        return showLoadingCancelable(activity, message, false);
    }

    public static LoadingProgressDialog showLoadingNotCancelable(Activity activity, int msgId) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return showLoadingCancelable(activity,activity.getString(msgId), false);

    }

    /**
     * 获取当前的对话框
     */
    private static LoadingProgressDialog getCurrentDialog() {
        // Reads the field once into a local so the null check and get act on the same reference.
        WeakReference<LoadingProgressDialog> ref = dialogRef;
        return ref != null ? ref.get() : null;
    }
 
    
    /**
     * 移除加载对话框
     */
    public static void dismissLoading() {
        // 先获取当前的对话框
    	LoadingProgressDialog dialog = getCurrentDialog();
        
        // Dismissing is skipped when the dialog is not showing, for example while it still waits
        // for its delayed show. It is also skipped when the owner activity is missing or
        // finishing.
        if (dialog != null && dialog.isShowing() 
        		&& dialog.getOwnerActivity() != null
        		&& !dialog.getOwnerActivity().isFinishing()) {
            try {
            	dialog.dismiss();
            	dialog.stopAnimation();
            	dialogRef=null;
            } catch (Exception e) {
				e.printStackTrace();
			}
        }

        // Cleared in every case. This also makes a pending delayed show fail its identity check,
        // so that dialog never appears.
        dialogRef = null;
    }

    /**
     * 隐藏进度
     */
    public static void hideLoading() {
        dismissLoading();
    }

    /**
     * 显示加载对话框
     * @param activity 对话框的activity
     * @param message 对话框消息
     */
    private static LoadingProgressDialog showLoadingCancelable(Activity activity, String message,
            boolean cancelable) {
        return showLoadingInternal(activity, message, cancelable, true);
    }
    /**
     * 显示加载对话框
     */
    private static LoadingProgressDialog showLoadingInternal(final Activity activity, final String message,
            boolean cancelable, boolean secondTime) {

        // Runs before the activity check, so even a call that returns null removes the previous
        // dialog.
        dismissLoading();

        if (activity == null || activity.isFinishing()) {
            return null;
        }

        // 先创建一个对话框
        // 创建对话框对象
        int style = ThemeUtils.isJapanThemeActive() ? R.style.ProgressDialogJapanStyle : R.style.ProgressDialogStyle;
        final LoadingProgressDialog dialog = new LoadingProgressDialog(activity, style, cancelable);
        dialogRef = new WeakReference<>(dialog);

        if (secondTime) {
            TaskExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Skips the show if dismissLoading ran, or another show replaced this
                        // dialog, during the delay.
                        if (dialogRef != null && dialogRef.get() == dialog) {
                            // show comes before updateMessage because the dialog's message view
                            // only exists after show has run onCreate.
                            dialog.show();
                            dialog.updateMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, 2000L);
        } else {
            if (dialogRef != null) {
                dialogRef.get().show();
                dialogRef.get().updateMessage(message);
            }
        }

        // On the delayed path the returned dialog is not yet visible and may never become visible.
        return dialogRef.get();
    }

}

/*
 * Gathers the HK quote prompts as static methods over DialogHelper and the ISubscriptionService
 * found in ServiceRegistry. The service is looked up on every call and may be absent: the dialogs
 * still show, but switching answers false and the subscription page does not open. checkAccess and
 * checkAccessSilently choose a path from the service's IP and device flags. The switch result and
 * the agreement answer come back through listener callbacks. Many public methods are aliases that
 * forward to one of the few dialogs.
 */
package com.talvidor.commonmodule.utils;

import android.app.Activity;
import android.content.Context;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.ContextUtils;

/**
 * The HK quote subscription prompts shared by the chart, order, alert, screener and portfolio
 * screens: the "IP is restricted" notice, the "quotes are in use on another device" prompt that
 * switches the device, the upgrade prompt and the subscription page.
 */
public class HkSubscriptionHelper {

    /**
     * Answer of the HK quote agreement prompt.
     */
    public interface AgreementCallback {
        /**
         * Hears true from the confirm button and false from cancel.
         */
        void onResult(boolean accepted);
    }

    private static ISubscriptionService service() {
        // Looked up fresh on every call rather than cached. Callers here check for null, since no
        // service may be registered.
        return ServiceRegistry.getInstance().getService(ISubscriptionService.class);
    }

    private static Activity activityOf(Context context) {
        try {
            // Any exception from the lookup is swallowed and gives null, in which case
            // openSubscription does nothing.
            return ContextUtils.getActivity(context);
        } catch (Exception e) {
            return null;
        }
    }

    /*------------------------------ IP restricted ------------------------------*/

    public static void showHkIpDown(Context context) {
        // With a null context nothing is shown.
        if (context == null) {
            return;
        }
        // An empty title, the IP notice and a single button with no listener attached.
        DialogHelper.showConfirmDialog(context, "", context.getString(R.string.commonmodule_hk_ip_down),
                context.getString(R.string.Operate_Button_Prs_1007), null);
    }

    /**
     * This alias and the three below all show the same IP notice.
     */
    public static void showIpDownDialog(Context context) {
        showHkIpDown(context);
    }

    public static void showHkIpDownTip(Context context) {
        showHkIpDown(context);
    }

    public static void showDeviceDialog(Context context) {
        showHkIpDown(context);
    }

    public static void showPermissionDialog(Context context) {
        showHkIpDown(context);
    }

    /*------------------------------ device switch ------------------------------*/

    /**
     * The HK quotes are held by another device: confirming moves them to this one, the listener
     * hears whether the switch went through; cancelling answers false.
     */
    public static void showHkDidDown(Context context, final ISubscriptionService.SwtichHkDeviceListener listener) {
        // With a null context no dialog shows and the listener is never called.
        if (context == null) {
            return;
        }
        DialogHelper.showDialogWithResult(context, "", context.getString(R.string.commonmodule_hk_device_down),
                context.getString(R.string.commonmodule_hk_switch_device), new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming hands the listener to the service, which reports whether the
                        // switch succeeded.
                        switchDevice(listener);
                    }

                    @Override
                    public void onCancel() {
                        if (listener != null) {
                            // Cancelling reports false, the same answer a failed switch gives.
                            listener.onSwtichHkDevicet(false);
                        }
                    }
                }, true);
    }

    /**
     * This alias and the three below all forward to showHkDidDown.
     */
    public static void showHkDidDownTip(Context context, ISubscriptionService.SwtichHkDeviceListener listener) {
        showHkDidDown(context, listener);
    }

    public static void showSwitchDeviceDialog(Context context, ISubscriptionService.SwtichHkDeviceListener listener) {
        showHkDidDown(context, listener);
    }

    public static void showSwitchDialog(Context context, ISubscriptionService.SwtichHkDeviceListener listener) {
        showHkDidDown(context, listener);
    }

    public static void showDeviceSwitchDialog(Context context, ISubscriptionService.SwtichHkDeviceListener listener) {
        showHkDidDown(context, listener);
    }

    private static void switchDevice(ISubscriptionService.SwtichHkDeviceListener listener) {
        // With no registered service the switch cannot run, so the listener hears false straight
        // away.
        ISubscriptionService service = service();
        if (service != null) {
            service.switchHkDevice(listener);
        } else if (listener != null) {
            listener.onSwtichHkDevicet(false);
        }
    }

    /**
     * Checks the HK quote access: a restricted IP shows its notice, quotes held by another device
     * ask to switch; otherwise the listener hears true at once.
     */
    public static void checkAccess(Context context, ISubscriptionService.SwtichHkDeviceListener listener) {
        ISubscriptionService service = service();
        // The IP flag is checked first. When both flags are set, only the IP notice shows and the
        // listener is never called.
        if (service != null && service.hksIpDown()) {
            showHkIpDown(context);
        } else if (service != null && service.hkDidDown()) {
            showHkDidDown(context, listener);
        } else if (listener != null) {
            // Also reached when no service is registered, so in that case the listener hears true.
            listener.onSwtichHkDevicet(true);
        }
    }

    /**
     * Same check without prompts: quotes held by another device are moved to this one.
     */
    public static void checkAccessSilently(ISubscriptionService.SwtichHkDeviceListener listener) {
        ISubscriptionService service = service();
        // Here the device flag is checked first, so quotes held by another device are switched
        // even when the IP is also restricted.
        if (service != null && service.hkDidDown()) {
            service.switchHkDevice(listener);
        } else if (listener != null) {
            // False when no service is registered or the IP is restricted, and true otherwise.
            listener.onSwtichHkDevicet(service != null && !service.hksIpDown());
        }
    }

    /*------------------------------ subscription ------------------------------*/

    /**
     * The HK quote subscription page.
     */
    public static void openSubscription(Context context) {
        Activity activity = activityOf(context);
        ISubscriptionService service = service();
        // Both an Activity and the service are needed. If either is missing, nothing opens and
        // nothing is reported.
        if (activity != null && service != null) {
            service.showSubscriptionHKDetailDialog(activity);
        }
    }

    /**
     * This alias and the two below all open the subscription page.
     */
    public static void openHkSubscription(Context context) {
        openSubscription(context);
    }

    public static void showHkDetail(Context context) {
        openSubscription(context);
    }

    public static void showHkSubscribe(Context context) {
        openSubscription(context);
    }

    /**
     * The upgrade prompt: confirming opens the subscription page, then runs onSubscribe.
     */
    public static void showSubscribe(final Context context, final Runnable onSubscribe) {
        if (context == null) {
            return;
        }
        // Uses the same delay text as showTip, but with an upgrade button that leads to the
        // subscription page.
        DialogHelper.showDialogWithResult(context, "", context.getString(R.string.GGXQ_SY_212_1070),
                context.getString(R.string.Android_upgrade_now), new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        openSubscription(context);
                        // Runs right after the open call returns, even when openSubscription
                        // opened nothing.
                        if (onSubscribe != null) {
                            onSubscribe.run();
                        }
                    }

                    // Cancelling closes the prompt without running onSubscribe.
                    @Override
                    public void onCancel() {
                    }
                }, true);
    }

    /**
     * This alias and the three below all show the upgrade prompt with no follow-up action.
     */
    public static void showUpgrade(Context context) {
        showSubscribe(context, null);
    }

    public static void showDialog(Context context) {
        showSubscribe(context, null);
    }

    public static void showHKLv1PermissionDialog(Context context) {
        showSubscribe(context, null);
    }

    public static void showRegionNotice(Context context) {
        showSubscribe(context, null);
    }

    /**
     * The short notice that the quotes shown are delayed without a subscription.
     */
    public static void showTip(Context context) {
        if (context == null) {
            return;
        }
        // A single button with no listener, so nothing follows the tap.
        DialogHelper.showConfirmDialog(context, "", context.getString(R.string.GGXQ_SY_212_1070),
                context.getString(R.string.Operate_Button_Prs_1007), null);
    }

    /**
     * The HK quote agreement: the callback hears whether the user accepted it.
     */
    public static void showHkAgreement(Context context, final AgreementCallback callback) {
        if (context == null) {
            return;
        }
        // Confirm reports acceptance and cancel reports refusal. With a null callback the prompt
        // still shows, but the answer is not passed on.
        DialogHelper.showDialogWithResult(context, "", context.getString(R.string.commonmodule_hk_agreement),
                context.getString(R.string.Operate_Button_Prs_1007), new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                }, true);
    }

    public static void openSettings(Context context) {
        // Jumps to the quote settings page URL; the next method works the same way for stock
        // search.
        JumpRouter.jump(context, ActionCollection.quotesSettingUrl());
    }

    public static void openStockSearch(Context context) {
        JumpRouter.jump(context, ActionCollection.getSearchUrl());
    }
}

package com.talvidor.commonmodule.utils.googleGuide;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.handler.ActivityTracker;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.Logger2;

/**
 * The app-store rating guide: a GoogleGuideV2Dialog asking the user to rate the app, shown at most
 * once (the shown flag is kept in AppSettings). Screens reach it under several names; the ones
 * without a context use the top activity.
 */
public class GoogleGuideHelper {
    private static final String TAG = "GoogleGuideHelper";
    private static final String KEY_GUIDE_SHOWN = "google_guide_v2_shown";
    private static final String DIALOG_TAG = "GoogleGuideV2Dialog";

    private static volatile GoogleGuideHelper instance;

    public static GoogleGuideHelper getInstance() {
        if (instance == null) {
            synchronized (GoogleGuideHelper.class) {
                if (instance == null) {
                    instance = new GoogleGuideHelper();
                }
            }
        }
        return instance;
    }

    private GoogleGuideHelper() {
    }

    /**
     * True while the guide has not been shown yet.
     */
    public boolean shouldShowGuide() {
        return !AppSettings.getInstance().getBoolean(KEY_GUIDE_SHOWN, false);
    }

    public boolean isEligible() {
        return shouldShowGuide();
    }

    /**
     * Shows the guide over context's activity once; nothing when it was shown before or the
     * activity is gone.
     */
    public void showGuide(Context context) {
        if (!shouldShowGuide() || !(context instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        if (activity.isFinishing()) {
            return;
        }
        AppSettings.getInstance().putBoolean(KEY_GUIDE_SHOWN, true);
        GoogleGuideV2Dialog.Factory.createDialog().showSafely(activity.getSupportFragmentManager(), DIALOG_TAG);
    }

    public void showGuide() {
        showGuide(ActivityTracker.getTopActivity());
    }

    public void show(Context context) {
        showGuide(context);
    }

    public void show() {
        showGuide();
    }

    public void showIfNeeded() {
        showGuide();
    }

    public void showGuideIfNeeded(Context context) {
        showGuide(context);
    }

    /**
     * On a page's first entry.
     */
    public void showEnterGuide(Context context) {
        showGuide(context);
    }

    /**
     * On a return to a page.
     */
    public void showRevisitGuide(Context context) {
        showGuide(context);
    }

    /**
     * Closes the guide if it is showing over activity.
     */
    public void hideGuide(Context context) {
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        Fragment dialog = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(DIALOG_TAG);
        if (dialog instanceof GoogleGuideV2Dialog) {
            ((GoogleGuideV2Dialog) dialog).dismissAllowingStateLoss();
        }
    }

    /**
     * Opens the app's page in the store app, or in the browser when no store app is there.
     */
    public void openGuide(Context context) {
        Context ctx = context != null ? context : BaseApplication.instance;
        String packageName = ctx.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.info(TAG, "no store app, open the web page");
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            if (!(ctx instanceof Activity)) {
                web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                ctx.startActivity(web);
            } catch (ActivityNotFoundException ignored) {
                Logger2.info(TAG, "no browser either");
            }
        }
    }
}

package com.talvidor.commonmodule.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.talvidor.networkapi.logging.Logger2;

/**
 * Opens the system settings page of this app, where the user can grant a permission that was
 * refused for good.
 */
public class AppSettingsUtils {
    private static final String TAG = "AppSettingsUtils";

    public static void openAppSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.info(TAG, "no app settings page: " + e.getMessage());
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /**
     * The permissions are managed on the app's settings page.
     */
    public static void openPermissionSettings(Activity activity) {
        openAppSettings(activity);
    }
}

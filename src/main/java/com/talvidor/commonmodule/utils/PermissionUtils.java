/*
 * Gives runtime permissions a single entry point that reports the result to either a callback or a
 * listener. Every public requestPermission and requestPermissions overload funnels into the
 * private request method. That method answers at once when nothing is missing. Otherwise it adds a
 * PermissionFragment, whose fields carry the request, or falls back to asking through the
 * activity. Results are sorted by split into permissions that can still be asked for and those the
 * system will no longer prompt for, and both the result methods and the fragment rely on that
 * sorting.
 */
package com.talvidor.commonmodule.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions.
 * <p>
 * {@code requestPermission(s)} calls back at once when everything is granted. Otherwise it asks the
 * system; on a FragmentActivity the answer comes back to an invisible fragment, which calls the
 * callback when all permissions were granted and, when some were refused, shows the optional
 * alert message (with a way to the app's settings when the user chose "don't ask again"). On
 * other activities the request is made and the activity must pass its result to
 * {@link #checkPermissionResult} / {@link #onPermissionsResult}.
 */
public final class PermissionUtils {

    /**
     * The fragment's tag is this prefix with the unmasked request code appended, so each code gets
     * its own tag.
     */
    private static final String FRAGMENT_TAG = "commonmodule_permission_fragment";
    /**
     * At 0x5e it is below both masks used in request, so the fragment route and the activity route
     * see the same number.
     */
    private static final int DEFAULT_REQUEST_CODE = 0x5e;

    private PermissionUtils() {
    }

    /** Called when every requested permission is granted. */
    public interface PermissionCallback {
        void granted();
    }

    /** The full outcome of a request. */
    public interface PermissionListener {
        void onGranted();

        default void onDenied(String... permissions) {
        }

        default void onNeverAskAgain(String... permissions) {
        }

        default void onPermanentlyDenied(String... permissions) {
        }
    }

    public interface MultiPermissionCallback {
        void onAllGranted();

        default void onDenied(String... permissions) {
        }

        default void onDeniedForever(String... permissions) {
        }
    }

    /** The permission the identity-check pages need first. */
    public static String basePermission() {
        return Manifest.permission.CAMERA;
    }

    /**
     * Null or empty entries are skipped, so an empty array counts as all granted, while a null
     * context or array counts as not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        for (String p : permissions) {
            if (!TextUtils.isEmpty(p) && ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- requests

    public static void requestPermission(Activity activity, String permission, PermissionCallback callback) {
        requestPermission(activity, new String[]{permission}, callback, null, DEFAULT_REQUEST_CODE);
    }

    public static void requestPermission(Activity activity, String[] permissions, PermissionCallback callback) {
        requestPermission(activity, permissions, callback, null, DEFAULT_REQUEST_CODE);
    }

    public static void requestPermission(Activity activity, String[] permissions, PermissionListener listener) {
        request(activity, permissions, null, listener, null, DEFAULT_REQUEST_CODE);
    }

    /**
     * @param deniedMessage shown when a permission is refused; null for none
     */
    public static void requestPermission(Activity activity, String[] permissions, PermissionCallback callback,
                                         String deniedMessage, int requestCode) {
        request(activity, permissions, callback, null, deniedMessage, requestCode);
    }

    public static void requestPermission(Activity activity, String permission, PermissionCallback callback,
                                         String deniedMessage, int requestCode) {
        request(activity, new String[]{permission}, callback, null, deniedMessage, requestCode);
    }

    public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        requestPermission(activity, permissions, callback);
    }

    public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback,
                                          String deniedMessage, int requestCode) {
        requestPermission(activity, permissions, callback, deniedMessage, requestCode);
    }

    private static void request(Activity activity, String[] permissions, PermissionCallback callback,
                                PermissionListener listener, String deniedMessage, int requestCode) {
        // Returns without calling anything, so a request on a finishing activity gets no answer at
        // all.
        if (activity == null || activity.isFinishing() || permissions == null) {
            return;
        }
        // When both a callback and a listener are given, both are told, the callback first.
        if (hasPermissions(activity, permissions)) {
            if (callback != null) {
                callback.granted();
            }
            if (listener != null) {
                listener.onGranted();
            }
            return;
        }
        if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            // A fragment cannot be added once state is saved. The call then falls through to the
            // activity route, where neither the callback nor the listener is ever called by this
            // class.
            if (!fm.isStateSaved()) {
                PermissionFragment fragment = new PermissionFragment();
                fragment.callback = callback;
                fragment.listener = listener;
                fragment.deniedMessage = deniedMessage;
                fragment.permissions = permissions;
                // Only the low 8 bits reach the fragment, e.g. 0x1ff becomes 0xff, while the tag
                // keeps 0x1ff.
                fragment.requestCode = requestCode & 0xff;
                // The transaction runs synchronously instead of being queued, so the fragment is
                // attached before this method returns.
                fm.beginTransaction().add(fragment, FRAGMENT_TAG + requestCode).commitNowAllowingStateLoss();
                return;
            }
        }
        // Only the low 16 bits are used, e.g. 0x1005e stays 0x5e. The answer arrives in the
        // activity's own onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, permissions, requestCode & 0xffff);
    }

    // ---------------------------------------------------------------- results

    /** Reports the current state of the permissions to the listener (for onRequestPermissionsResult). */
    public static void checkPermissionResult(Activity activity, String[] permissions, PermissionListener listener) {
        if (activity == null || listener == null || permissions == null) {
            return;
        }
        // Only permissions still refused end up in either list. Any granted ones are left out of
        // what the listener receives.
        List<String> denied = new ArrayList<>();
        List<String> forever = new ArrayList<>();
        split(activity, permissions, denied, forever);
        if (denied.isEmpty() && forever.isEmpty()) {
            listener.onGranted();
            return;
        }
        // When both lists are non-empty, onDenied runs before the never-ask pair. onNeverAskAgain
        // and onPermanentlyDenied then receive the same array.
        if (!denied.isEmpty()) {
            listener.onDenied(denied.toArray(new String[0]));
        }
        if (!forever.isEmpty()) {
            String[] f = forever.toArray(new String[0]);
            listener.onNeverAskAgain(f);
            listener.onPermanentlyDenied(f);
        }
    }

    public static void onPermissionsResult(Activity activity, String[] permissions, MultiPermissionCallback callback) {
        if (activity == null || callback == null || permissions == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        List<String> forever = new ArrayList<>();
        split(activity, permissions, denied, forever);
        if (denied.isEmpty() && forever.isEmpty()) {
            callback.onAllGranted();
            return;
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied.toArray(new String[0]));
        }
        if (!forever.isEmpty()) {
            callback.onDeniedForever(forever.toArray(new String[0]));
        }
    }

    /**
     * A permission whose rationale would be shown can still be requested, so it goes to denied.
     * Any other refused one goes to forever. Android also answers false for a permission that was
     * never requested, so such a permission lands in forever as well.
     */
    private static void split(Activity activity, String[] permissions, List<String> denied, List<String> forever) {
        for (String p : permissions) {
            if (TextUtils.isEmpty(p) || ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                denied.add(p);
            } else {
                forever.add(p);
            }
        }
    }

    // ---------------------------------------------------------------- messages

    /** Explains a refused permission and offers the app's settings page. */
    public static void showPermissionDeniedDialog(Activity activity, String message, DialogInterface.OnClickListener onCancel) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // OK opens the app's settings. Cancel runs onCancel, and with a null onCancel the dialog
        // is simply dismissed.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> openAppSettings(activity))
                .setNegativeButton(android.R.string.cancel, onCancel)
                .show();
    }

    public static void showPermissionTip(Context context, String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    public static void openAppSettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            // A new-task flag lets this start from a non-activity context. If no settings screen
            // can be started, the failure is swallowed and nothing happens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ignored) {
            // no settings screen
        }
    }

    /** Receives the system's answer for one request, then removes itself. */
    public static class PermissionFragment extends Fragment {
        /**
         * request sets these fields before adding the fragment. They are not written to a bundle,
         * so a fragment recreated by the system has them null, which onCreate checks.
         */
        PermissionCallback callback;
        PermissionListener listener;
        String deniedMessage;
        String[] permissions;
        int requestCode;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // recreated by the system without its request: nothing to deliver
                remove();
                return;
            }
            // Uses the code that request masked to 8 bits. The answer returns to
            // onRequestPermissionsResult below.
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int code, @NonNull String[] perms, @NonNull int[] results) {
            super.onRequestPermissionsResult(code, perms, results);
            Activity activity = getActivity();
            if (activity != null) {
                // The result arrays and code are not read. Success is decided by checking the
                // permission state again against the fields.
                boolean all = hasPermissions(activity, permissions);
                if (all) {
                    if (callback != null) {
                        callback.granted();
                    }
                } else if (!TextUtils.isEmpty(deniedMessage)) {
                    showPermissionDeniedDialog(activity, deniedMessage, null);
                }
                if (listener != null) {
                    checkPermissionResult(activity, permissions, listener);
                }
            }
            // The fragment removes itself after every answer, even when it is no longer attached
            // to an activity, so each fragment handles one request.
            remove();
        }

        private void remove() {
            try {
                // Allowing state loss lets removal happen after state is saved. An
                // IllegalStateException from a fragment no longer held by a manager is ignored.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } catch (IllegalStateException ignored) {
                // already detached
            }
        }
    }
}

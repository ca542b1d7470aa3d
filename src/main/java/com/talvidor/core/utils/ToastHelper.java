/*
 * Shows toast messages through one reused Toast held weakly in a static field, so a new message
 * replaces the text of a still-referenced toast instead of stacking another. The public calls drop
 * empty text and move to the main thread before showToastInternal runs. On Android 10 and below, a
 * newly created toast's default layout is restyled with padding, size limits, a rounded themed
 * background and white text. A preference listener restyles it again when preference key 5
 * changes.
 */
package com.talvidor.core.utils;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.resource.R;

import java.lang.ref.WeakReference;

public final class ToastHelper {
    /**
     * The reference is weak, so the Toast can be collected once nothing else holds it, and the
     * next call then builds a fresh one.
     */
    private static WeakReference<Toast> toastRef;
    /**
     * Stays zero until styleToastLayout has run once; the listener treats a non-zero value as the
     * sign that a styled toast exists.
     */
    private static float scaledTextSize;
    private static PreferenceService.PreferenceChangeListener preferenceListener = new PreferenceService.PreferenceChangeListener() {
        @Override
        public void onPreferenceChange(int key) {
            if (key == 5 && toastRef != null && toastRef.get() != null && scaledTextSize != 0) {
                styleToastLayout((LinearLayout) toastRef.get().getView());
            }
        }
    };

    private static void showToastInternal(String text, boolean longDuration) {
        Logger2.d("ToastHelper", text);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Toast toast;
        // A reused toast keeps the duration it was created with, so longDuration only matters when
        // a new toast is made.
        if (toastRef != null && toastRef.get() != null) {
            toast = toastRef.get();
            toast.setText(text);
        } else {
            toast = Toast.makeText(
                    BaseApplication.instance,
                    text,
                    longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toastRef = new WeakReference<>(toast);
            // 只在 Android 10 及以下调整 Toast 样式
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                try {
                    LinearLayout toastLayout = (LinearLayout) toast.getView();
                    styleToastLayout(toastLayout);
                    // addListener is called for every newly created toast, and only on the
                    // versions where the layout is styled.
                    ServiceRegistry.getInstance().getService(PreferenceService.class).addListener(5, preferenceListener);
                } catch (Exception ex) {
                    Logger2.error("ToastHelper", "setToast textSize error:" + ex.toString());
                }
            }
        }
        // Gravity and offset are set on every show, so the offset follows whichever activity is on
        // top at that moment.
        toast.setGravity(Gravity.BOTTOM, 0, getToastYOffset());
        toast.show();
    }

    /**
     * Returns a quarter of the top activity's screen height, e.g. 2400 px gives 600 px. With no
     * top activity, the dd120 dimension is used.
     */
    private static int getToastYOffset() {
        SuperBaseActivity activity = BaseApplication.instance.getTopActivity();
        if (activity != null) {
            return ScreenUtils.getScreenHeight(activity) / 4;
        } else {
            return BaseApplication.instance.getResources().getDimensionPixelSize(R.dimen.dd120);
        }
    }

    public static void showToast(int resId) {
        showToast(ResourceKt.getFormattedString(resId), false);
    }

    public static void showToast(int resId, boolean longDuration) {
        showToast(ResourceKt.getFormattedString(resId), longDuration);
    }

    public static void showToast(String text) {
        showToast(text, false);
    }

    public static void showToastOrNetworkError(String text) {
        // Null or empty text is replaced with the network error string before showing.
        text = TextUtils.isEmpty(text) ? ResourceKt.getFormattedString(com.talvidor.core.R.string.Android_network_error) : text;
        showToast(text);
    }

    /**
     * On the main thread the toast is shown at once; from any other thread the work is posted
     * through ThreadUtils.postAction.
     */
    public static void showToast(final String text, final boolean longDuration) {
        if (CollectionUtils.isEmpty(text)) {
            return;
        }
        if (ThreadUtils.isMainThread()) {
            showToastInternal(text, longDuration);
        } else {
            ThreadUtils.postAction(0, false, new Runnable() {
                @Override
                public void run() {
                    showToastInternal(text, longDuration);
                }
            });
        }
    }

    private static void styleToastLayout(LinearLayout toastLayout) {
        if (toastLayout == null) {
            return;
        }
        toastLayout.setGravity(Gravity.CENTER);
        toastLayout.setBackgroundColor(Color.TRANSPARENT);
        TextView textView = toastLayout.findViewById(android.R.id.message);
        if (textView == null) {
            return;
        }
        textView.setPadding(
                toastLayout.getResources().getDimensionPixelSize(
                        R.dimen.dd16),
                toastLayout.getResources().getDimensionPixelSize(
                        R.dimen.dd12),
                toastLayout.getResources().getDimensionPixelSize(
                        R.dimen.dd16),
                toastLayout.getResources().getDimensionPixelSize(
                        R.dimen.dd12)
        );
        textView.setMinimumHeight(toastLayout.getResources().getDimensionPixelSize(
                R.dimen.dd48));
        textView.setMinimumWidth(toastLayout.getResources().getDimensionPixelSize(
                R.dimen.dd100));
        textView.setMaxWidth(toastLayout.getResources().getDimensionPixelSize(
                R.dimen.dd218));
        textView.setGravity(Gravity.CENTER);
        textView.setBackground(DrawableUtils.createRoundDrawable(
                getToastBackgroundColor(),
                new float[]{12f}
        ));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getResources().getDimensionPixelSize(R.dimen.dd14));
        textView.setTextColor(Color.WHITE);
        // Stores the text size with the system font scale divided out, e.g. 42 px at fontScale 1.5
        // gives 28, and passes that value to FontUtils.applyScaledSize.
        scaledTextSize = textView.getTextSize() / BaseApplication.instance.getResources().getConfiguration().fontScale;
        FontUtils.applyScaledSize(textView, scaledTextSize);
    }

    /**
     * The black theme is checked first, then the light family (modes 1 and 3). The remaining
     * modes, including default, take the last colour.
     */
    private static int getToastBackgroundColor() {
        if (ThemeUtils.isBlackThemeActive()) {
            return Color.parseColor("#99565656");
        }
        if (ThemeUtils.isLightFamilyThemeActive()) {
            return Color.parseColor("#85495069");
        }
        return Color.parseColor("#A8495069");
    }
}

/*
 * Builds and shows an AlertDialog in the CommonDialogStyle theme through chainable setters that
 * run titles, messages and button labels through SpanUtils before passing them to the wrapped
 * AlertDialog.Builder. Callers chain setters, then call show or showDialog. That call creates the
 * dialog, stores it in the dialog field and shows it, and once the window has laid out it resizes
 * the window with adjustDialogSize. create returns a dialog without storing it, so getDialog and
 * dismiss only see dialogs made by showDialog.
 */
package com.talvidor.commonmodule.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.talvidor.core.R;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.SpanUtils;

public class CommonDialogBuilder {
    /**
     * Set only by showDialog; null until the first showDialog call and replaced by each later one.
     */
    AlertDialog dialog;
    private Context context;
    private AlertDialog.Builder builder;
    private View customView;

    public CommonDialogBuilder( Context context) {
        this.context = context;
        // The builder is created and handed to DialogHelper.bindKeyListener here, before any
        // setter runs, so every setter configures this same instance.
        this.builder =new AlertDialog.Builder(context, R.style.CommonDialogStyle);
        DialogHelper.bindKeyListener(this.builder);
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    public CommonDialogBuilder setTitle(CharSequence title) {
        // Titles use applyStyle with 17 and messages use applyAbsoluteSize with 15. The positive
        // button goes through applyStyle and the negative button through applyAbsoluteSize, so the
        // two buttons are styled by different helpers.
        builder.setTitle(SpanUtils.instance.applyStyle(title, 17));
        return this;
    }

    public CommonDialogBuilder setTitleRes(int titleRes) {
        // The Res variants format the resource with an empty argument array, then style it exactly
        // like their CharSequence counterparts.
        CharSequence title = ResourceKt.getFormattedString(titleRes, new Object[0]);
        builder.setTitle(SpanUtils.instance.applyStyle(title, 17));
        return this;
    }

    public CommonDialogBuilder setMessage(CharSequence message) {
        builder.setMessage(SpanUtils.instance.applyAbsoluteSize(message, 15));
        return this;
    }

    public CommonDialogBuilder setMessageRes(@StringRes int message) {
        CharSequence formattedString = ResourceKt.getFormattedString(message, new Object[0]);
        builder.setMessage(SpanUtils.instance.applyAbsoluteSize(formattedString, 15));
        return this;
    }

    public CommonDialogBuilder setPositiveButton(CharSequence message, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(SpanUtils.instance.applyStyle(message, 15), listener);
        return this;
    }

    public CommonDialogBuilder setPositiveButtonRes(@StringRes int message, DialogInterface.OnClickListener listener) {
        CharSequence formattedString = ResourceKt.getFormattedString(message, new Object[0]);
        builder.setPositiveButton(SpanUtils.instance.applyStyle(formattedString, 15), listener);
        return this;
    }

    public CommonDialogBuilder setNegativeButton(CharSequence message, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(SpanUtils.instance.applyAbsoluteSize(message, 15), listener);
        return this;
    }

    public CommonDialogBuilder setNegativeButtonRes(@StringRes int message, DialogInterface.OnClickListener listener) {
        CharSequence formattedString = ResourceKt.getFormattedString(message, new Object[0]);
        builder.setNegativeButton(SpanUtils.instance.applyAbsoluteSize(formattedString, 15), listener);
        return this;
    }

    public CommonDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        builder.setOnCancelListener(listener);
        return this;
    }

    public CommonDialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public CommonDialogBuilder setCustomView(View customView) {
        builder.setView(customView);
        this.customView = customView;
        return this;
    }

    public CommonDialogBuilder show() {
        return showDialog(false);
    }

    public AlertDialog  create() {
       return builder.create();
    }

    /**
     * Any exception from creating, showing or adjusting the dialog is printed and swallowed, and
     * this builder is still returned, so the return value does not tell callers whether the dialog
     * appeared.
     */
    public CommonDialogBuilder showDialog( boolean adaptEditView) {
        try {
            dialog = builder.create();
            if (adaptEditView) {
                // Set before show so the always-visible keyboard request applies when the window
                // first appears.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            dialog.show();
            // Text sizes are adjusted after show because an AlertDialog only builds its views once
            // it has been shown.
            DialogHelper.adjustTextSizes(dialog);
            this.dialog.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            adjustDialogSize(dialog, context);
                            // The listener removes itself after the first layout pass, so the
                            // window is resized once per show and not on every later layout.
                            dialog.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public AlertDialog.Builder getBuilder() {
        return builder;
    }

    public void dismiss() {
        // Does nothing when showDialog was never called, failed before assigning dialog, or the
        // dialog is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Width is seven eighths of the shorter screen side. Height changes only when the decor view
     * is taller than the cap; otherwise the current params height is kept. Portrait 1080x2400:
     * width is 1080*7/8 = 945 and the cap is 2400*3/4 = 1800, so a 2000-pixel decor gets height
     * 1800 and a 900-pixel one keeps its height. In landscape the cap is three quarters of the
     * screen width.
     */
    public static void adjustDialogSize(AlertDialog dialog, Context context) {
        if (dialog == null) {
            return;
        }
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (screenWidth < screenHeight) {
            params.width = screenWidth * 7 / 8;
            params.height = window.getDecorView().getHeight() > screenHeight * 3 / 4 ? screenHeight * 3 / 4 : params.height;
        } else {
            params.width = screenHeight * 7 / 8;
            params.height = window.getDecorView().getHeight() > screenWidth * 3 / 4 ? screenWidth * 3 / 4 : params.height;
        }
        window.setAttributes(params);
    }
}

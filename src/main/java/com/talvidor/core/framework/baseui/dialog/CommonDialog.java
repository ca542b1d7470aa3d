/*
 * A Dialog that shows a given content view and places its window either by an explicit gravity
 * with pixel offsets, or at the bottom or centre of the screen. The constructors only capture the
 * configuration, and onCreate applies it, so changing the fields after the dialog is created has
 * no effect on its window. Cancelling with back is always on, while cancelling by touching outside
 * follows the flag passed in.
 */
package com.talvidor.core.framework.baseui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.talvidor.core.R;

/**
 * 自定义对话框
 */
public class CommonDialog extends Dialog {
    private View contentView;
    private boolean cancelOnTouchOutside;
    private boolean bottomAligned;
    private int width;
    private int gravity;
    private int offsetX;
    private int offsetY;

    /**
     * Leaves gravity and both offsets at 0, so onCreate positions the window by bottomAligned
     * alone.
     */
    public CommonDialog(Context context, View contentView, boolean cancelOnTouchOutside, boolean bottomAligned, int width) {
        super(context, R.style.CommonDialogStyle);
        this.contentView = contentView;
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        this.bottomAligned = bottomAligned;
        this.width = width;
    }

    public CommonDialog(Context context, View contentView, boolean cancelOnTouchOutside, boolean bottomAligned, int width, int gravity, int offsetX, int offsetY) {
        super(context, R.style.CommonDialogStyle);
        this.contentView = contentView;
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        this.bottomAligned = bottomAligned;
        this.width = width;
        this.gravity = gravity;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Same as the constructor above, but with a caller-chosen theme in place of CommonDialogStyle.
     */
    public CommonDialog(Context context, View contentView, boolean cancelOnTouchOutside, boolean bottomAligned, int width, int gravity, int offsetX, int offsetY,
                        int styleId) {
        super(context, styleId);
        this.contentView = contentView;
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        this.bottomAligned = bottomAligned;
        this.width = width;
        this.gravity = gravity;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        setCancelable(true);
        setCanceledOnTouchOutside(cancelOnTouchOutside);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // A gravity of 0 means none was given. Any other value takes this branch, which also
            // uses offsetX and offsetY as the window's x and y, clears the window background and
            // dims what lies behind it to 0.3.
            if (gravity != 0) {
                dialogWindow.setGravity(gravity);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.x = offsetX;
                lp.y = offsetY;
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogWindow.setDimAmount(0.3f);
                dialogWindow.setAttributes(lp);
            } else {
                dialogWindow.setGravity(bottomAligned ? Gravity.BOTTOM : Gravity.CENTER);
            }
            // The attributes are fetched again because the branch above may already have written
            // them back to the window.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width 0 means the width is derived: a bottom-aligned dialog spans the full width and
            // a centred one wraps its content. Any other value, for example 600, is used as the
            // window width as given. Height always wraps the content.
            if (width == 0) {
                if (bottomAligned) {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            } else {
                lp.width = width;
            }
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
    }
}

/*
 * Shows a full-screen tinted view in its own window underneath the popup while the popup is
 * visible. Both show methods attach that overlay with the anchor's window token before calling the
 * superclass, and dismiss removes it before closing. Only one overlay exists at a time, and
 * setOverlayEnabled(false) skips it. Subclasses change the tint through getOverlayColor and the
 * window settings through createLayoutParams.
 */
package com.talvidor.commonmodule.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.talvidor.core.framework.resources.WBBasePopupWindow;
import com.talvidor.core.utils.ThemeUtils;

/**
 * popup modal overlay
 */
public class OverlayPopup extends WBBasePopupWindow {
    private Context context;
    protected WindowManager windowManager;
    private View overlayView;
    /**
     * When false, attachOverlay returns at once and the popup shows without a tint.
     */
    private boolean enabled = true;

    public OverlayPopup(Context context) {
        super(context);
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initWindowType();
    }

    private void initWindowType() {
        // The sub-panel type places the popup above panel-type windows such as the overlay.
        this.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
    }

    protected void attachOverlay(IBinder token) {
        if (!enabled) return;
        WindowManager.LayoutParams params = createLayoutParams();
        // An overlay that is already attached is kept, so repeated show calls don't stack views.
        if (this.overlayView != null) {
            return;
        }
        // The anchor's window token attaches the overlay window to that window.
        params.token = token;
        this.overlayView = new View(context);
        this.overlayView.setBackgroundColor(getOverlayColor());
        this.overlayView.setFitsSystemWindows(true);
        // Back pressed while the overlay has focus dismisses the popup and its overlay, and the
        // key is consumed. Other keys pass through.
        this.overlayView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    removeOverlay();
                    return true;
                } else {
                    return false;
                }
            }
        });
        windowManager.addView(overlayView, params);
    }

    /**
     * A full-screen translucent panel. FLAG_NOT_FOCUSABLE keeps it from taking focus away from
     * other windows.
     */
    protected WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.format = PixelFormat.TRANSLUCENT;
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        lp.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        lp.windowAnimations = com.talvidor.core.R.style.popupWindow;

        return lp;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        try {
            // The overlay is attached first. Any exception from either step is caught and only
            // logged, so the caller is not told when showing fails.
            attachOverlay(parent.getWindowToken());
            super.showAtLocation(parent, gravity, x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        try {
            attachOverlay(anchor.getWindowToken());
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // The overlay is removed before the popup closes. removeViewImmediate detaches it
        // synchronously.
        removeOverlay();
        super.dismiss();
    }

    public Context getContext() {
        return context;
    }

    protected int getOverlayColor() {
        return ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx013);
    }

    private void removeOverlay() {
        if (this.overlayView != null) {
            windowManager.removeViewImmediate(overlayView);
            // Cleared so the next show can attach a new overlay.
            this.overlayView = null;
        }
    }

    public void setOverlayEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

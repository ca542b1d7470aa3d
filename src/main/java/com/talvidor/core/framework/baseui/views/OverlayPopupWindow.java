/*
 * Popup window that, before it shows, adds a separate full-screen view to the WindowManager under
 * the anchor's window token, filled with a theme colour, and removes that view again on dismiss.
 * Both show methods go through addOverlay first, and dismiss removes the overlay before the popup
 * itself closes. The overlay's layout params come from registerWithModel and its colour from
 * unregisterFromModel; both are protected, so subclasses can replace them.
 */
package com.talvidor.core.framework.baseui.views;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.talvidor.core.R;
import com.talvidor.core.framework.resources.WBBasePopupWindow;
import com.talvidor.core.utils.ThemeUtils;

class OverlayPopupWindow extends WBBasePopupWindow {
    private Context context;
    private View overlayView;
    protected WindowManager windowManager;

    private boolean overlayEnabled = true;

    public OverlayPopupWindow(Context context) {
        super(context);
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initWindowType();
    }

    /**
     * This method is private, so a subclass method of the same name does not override it, and this
     * call always runs in the constructor.
     */
    private void initWindowType() {
        setWindowLayoutType(1002);
    }

    // Adds a full-screen dimming view behind the popup; back key dismisses both
    protected void addOverlay(IBinder token) {
        if (!overlayEnabled) return;

        // The token ties the overlay to the anchor's window, which a panel-type view needs before
        // the WindowManager accepts it.
        WindowManager.LayoutParams layoutParams = registerWithModel();
        layoutParams.token = token;

        overlayView = new View(context);
        overlayView.setBackgroundColor(unregisterFromModel());
        overlayView.setFitsSystemWindows(true);
        overlayView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    removeOverlay();
                    return true;
                }
                return false;
            }
        });
        windowManager.addView(overlayView, layoutParams);
    }

    protected WindowManager.LayoutParams registerWithModel() {
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        p.format = PixelFormat.TRANSLUCENT;
        p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        // FLAG_LAYOUT_IN_SCREEN with FLAG_LAYOUT_INSET_DECOR sizes the overlay to the whole screen
        // rather than to the area inside the status bar.
        p.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        p.windowAnimations = R.style.popupWindow;

        return p;
    }

    @Override
    public void showAtLocation(View view, int gravity, int x, int y) {
        addOverlay(view.getWindowToken());
        super.showAtLocation(view, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int x, int y) {
        // Unlike showAtLocation, failures while adding the overlay or anchoring the popup are
        // caught and printed instead of thrown.
        try {
            addOverlay(anchor.getWindowToken());
            super.showAsDropDown(anchor, x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        removeOverlay();
        super.dismiss();
    }

    protected int unregisterFromModel() {
        return ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx013);
    }

    /**
     * removeViewImmediate detaches the view synchronously, and clearing the field makes repeated
     * dismiss calls harmless.
     */
    private void removeOverlay() {
        if (overlayView != null) {
            windowManager.removeViewImmediate(overlayView);
            overlayView = null;
        }
    }
}

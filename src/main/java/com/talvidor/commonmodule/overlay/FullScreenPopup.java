/*
 * An OverlayPopup whose window is not clipped to the screen, and whose overlay window params omit
 * FLAG_NOT_FOCUSABLE. It also has a static helper that sets PopupWindow's hidden mLayoutInScreen
 * field through reflection, on API 21 and later only.
 */
package com.talvidor.commonmodule.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

public class FullScreenPopup extends OverlayPopup {
    public FullScreenPopup(Context context) {
        super(context);
        disableClipping(context);
    }

    private void disableClipping(Context context) {
        // With clipping off, the popup window may be placed partly or wholly beyond the screen
        // edges.
        this.setClippingEnabled(false);
    }

    @Override
    protected WindowManager.LayoutParams createLayoutParams() {
        super.createLayoutParams();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.format = PixelFormat.TRANSLUCENT;
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        // These are the base class's flags without FLAG_NOT_FOCUSABLE, so the overlay window can
        // take input focus.
        lp.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        lp.windowAnimations = com.talvidor.core.R.style.popupWindow;

        return lp;
    }


    // Sets the hidden PopupWindow field mLayoutInScreen via reflection
    public static void setLayoutInScreen(PopupWindow popupWindow, boolean isLayoutInScreen) {
        // Below API 21 the call does nothing.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }

        try {
            Field f_mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            f_mLayoutInScreen.setAccessible(true);
            f_mLayoutInScreen.set(popupWindow, isLayoutInScreen);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}

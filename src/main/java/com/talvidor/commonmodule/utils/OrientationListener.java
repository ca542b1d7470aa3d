package com.talvidor.commonmodule.utils;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Tells its listener when the device is turned to another side, whatever orientation the screen
 * is locked to. Readings between the four sides are ignored, so only a real turn is reported.
 */
public class OrientationListener extends OrientationEventListener {

    public enum ScreenOrientation {
        PORTRAIT, LANDSCAPE, REVERSED_PORTRAIT, REVERSED_LANDSCAPE
    }

    public interface OrientationChangeListener {
        void onOrientationChanged(ScreenOrientation screenOrientation);
    }

    private final OrientationChangeListener listener;
    private ScreenOrientation current;

    public OrientationListener(Context context, int rate, OrientationChangeListener listener) {
        super(context, rate);
        this.listener = listener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        ScreenOrientation side;
        if (orientation > 350 || orientation < 10) {
            side = ScreenOrientation.PORTRAIT;
        } else if (orientation > 80 && orientation < 100) {
            side = ScreenOrientation.REVERSED_LANDSCAPE;
        } else if (orientation > 170 && orientation < 190) {
            side = ScreenOrientation.REVERSED_PORTRAIT;
        } else if (orientation > 260 && orientation < 280) {
            side = ScreenOrientation.LANDSCAPE;
        } else {
            return;
        }
        if (side != current) {
            current = side;
            if (listener != null) {
                listener.onOrientationChanged(side);
            }
        }
    }
}

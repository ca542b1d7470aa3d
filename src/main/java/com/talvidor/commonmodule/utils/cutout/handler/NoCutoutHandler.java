/*
 * Leaves the window untouched; CutoutManager returns it for Vivo devices on Android O.
 */
package com.talvidor.commonmodule.utils.cutout.handler;

import android.app.Activity;

import com.talvidor.commonmodule.utils.cutout.CutoutHandler;

public class NoCutoutHandler implements CutoutHandler {
    @Override
    @Deprecated
    public void applyCutout(Activity activity) {
        // do nothing
    }
}

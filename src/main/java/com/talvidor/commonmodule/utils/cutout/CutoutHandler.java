/*
 * Applies a display-cutout setting to an activity's window.
 */
package com.talvidor.commonmodule.utils.cutout;

import android.app.Activity;

public interface CutoutHandler {
    void applyCutout(Activity activity);
}

package com.talvidor.commonmodule.utils.cutout.handler;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.talvidor.commonmodule.utils.cutout.CutoutHandler;

/**
 * Android P and above: lets the window lay out into the cutout on the short edges.
 */
@TargetApi(Build.VERSION_CODES.P)
public class PieCutoutHandler implements CutoutHandler {

    @Override
    public void applyCutout(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(params);
    }
}

/*
 * Calls Window.addExtraFlags through reflection with a fixed combined flag value. Any failure to
 * find or invoke the method is swallowed, leaving the window as it was.
 */
package com.talvidor.commonmodule.utils.cutout.handler;

import android.app.Activity;
import android.view.Window;

import com.talvidor.commonmodule.utils.cutout.CutoutHandler;

import java.lang.reflect.Method;

public class MiuiCutoutHandler implements CutoutHandler {

    @Override
    public void applyCutout(Activity activity) {
        try {
            Method method =
                    Window.class.getMethod("addExtraFlags", int.class);
            method.invoke(activity.getWindow(), 0x00000100 | 0x00000200 | 0x00000400);
        } catch (Exception e) {
        }
    }

}

package com.talvidor.commonmodule.utils.cutout.handler;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.talvidor.commonmodule.utils.cutout.CutoutHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Android O ROMs with their own notch support (Huawei, Oppo): the vendor flag that lets the window
 * use the notch area is added through the vendor's layout params class, looked up by reflection.
 * Without that class the window stays unchanged.
 */
public class OreoCutoutHandler implements CutoutHandler {
    private static final int FLAG_NOTCH_SUPPORT = 0x00010000;

    @Override
    public void applyCutout(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        try {
            Class<?> paramsEx = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor<?> constructor = paramsEx.getConstructor(WindowManager.LayoutParams.class);
            Object instance = constructor.newInstance(params);
            Method addFlags = paramsEx.getMethod("addHwFlags", int.class);
            addFlags.invoke(instance, FLAG_NOTCH_SUPPORT);
            window.getWindowManager().updateViewLayout(window.getDecorView(), window.getDecorView().getLayoutParams());
        } catch (Exception e) {
        }
    }
}

/*
 * Writes debug-level logcat messages under a fixed tag, but only when the application reports that
 * it is running on an emulator.
 */
package com.talvidor.library.broker.common.home.debug;

import android.util.Log;

import com.talvidor.core.framework.BaseApplication;

public class DebugLog {

    public static void log(String log){
        if(BaseApplication.instance.isEmulator()){
            Log.d("nangua",log);
        }
    }
}

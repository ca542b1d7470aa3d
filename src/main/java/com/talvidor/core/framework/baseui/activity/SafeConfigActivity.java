/*
 * When BaseApplication reports the SG region, the window's decor view filters touches while
 * another window covers it; any exception raised by that check is silently ignored.
 */
package com.talvidor.core.framework.baseui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.talvidor.core.framework.BaseApplication;

public class SafeConfigActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (BaseApplication.instance.isSgRegion()) {
                //被其他窗口遮挡时过滤触摸事件
                getWindow().getDecorView().setFilterTouchesWhenObscured(true);
            }
        } catch (Exception e) {
        }
    }
}

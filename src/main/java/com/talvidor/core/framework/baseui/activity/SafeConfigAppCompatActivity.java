/*
 * Same touch filtering as SafeConfigActivity, for AppCompat pages: in the SG region the decor view
 * drops touches while obscured by another window, and failures are ignored.
 */
package com.talvidor.core.framework.baseui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talvidor.core.framework.BaseApplication;

public class SafeConfigAppCompatActivity extends AppCompatActivity {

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

package com.talvidor.commonmodule.share.core.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * Plain stand-in for the WeChat SDK's entry activity (the WeChat SDK is not served here): WeChat
 * starts this page with the result of a share or sign-in. Without the SDK no result can come, so
 * the page closes at once and the caller sees the share or sign-in as not done.
 */
public class BaseWXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

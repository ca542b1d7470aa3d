/*
 * Supplies the placeholder WebView shows for a video with no poster: a drawable decoded from the
 * app's resources, or the platform default if decoding throws.
 */
package com.talvidor.dynamicmodule.ui.newsDetail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.WebChromeClient;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.resource.R;

public class NewsWebChromeClient extends WebChromeClient {
    @Override
    public Bitmap getDefaultVideoPoster() {
        try {
            return BitmapFactory.decodeResource(BaseApplication.instance.getResources(), R.drawable.bg_default_light);
        } catch (Exception e) {
            return super.getDefaultVideoPoster();
        }
    }
}

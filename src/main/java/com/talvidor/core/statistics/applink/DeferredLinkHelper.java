/*
 * Fetches a deferred app link through the Facebook SDK and passes its target URI string to a
 * single static callback. The completion handler reads the callback only when the fetch finishes,
 * so a callback set while the fetch is running is still used.
 */
package com.talvidor.core.statistics.applink;

import android.content.Context;
import android.net.Uri;

import com.facebook.applinks.AppLinkData;
import com.talvidor.networkapi.logging.Logger2;

// 用于获取deferredlinks 延迟经介绍获取下载
public class DeferredLinkHelper{
    private static DeferredLinkCallback callback;
    public static void setCallback(DeferredLinkCallback callback1)
    {
        callback = callback1;
    }

    public static void fetchDeferredLink(Context context){
        AppLinkData.fetchDeferredAppLinkData(context, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                // Without data or a target URI, only a log line is written and the callback is
                // skipped.
                if (appLinkData != null && appLinkData.getTargetUri()!=null) {
                    Logger2.info("AppLinkDataHelper", appLinkData.getTargetUri().toString());
                    Uri deepLink = appLinkData.getTargetUri();
                    if(callback!=null)
                        callback.onLinkReceived(deepLink.toString());
                }else{
                    Logger2.info("AppLinkDataHelper", "appLinkData is null");
                }
            }
        });
    }
}

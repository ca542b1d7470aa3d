/*
 * Opens a fragment page by its URL through JumpRouter's "target.common.fragment" route. The
 * fragment URL travels in the params map under "key_fragment_url". The view-based entry first uses
 * FragmentHostUtils to find the CommunityActivity that hosts the view, then delegates to
 * openFragmentUrl.
 */
package com.talvidor.commonmodule.navigation;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.fragment.CommunityActivity;
import com.talvidor.core.utils.fragment.FragmentHostUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过fragment对应的url地址拉起fragment页面
 */
public class FragmentUrlJumper {

    /**
     * @param view  调起该跳转的view，用于寻找CommunityActivity父容器
     * @param uri 跳转页面的信息
     */
    public static boolean openFragmentUrlFromView(View view, Context context, String uri, Map<String, String> params) {
        return openFragmentUrl(FragmentHostUtils.findHost(view), context, uri, params);
    }

    /**
     * @param context   页面上下文
     * @param uri   跳转页面的信息
     */
    public static boolean openFragmentUrl(CommunityActivity fragmentHostActivity, Context context, String uri, Map<String, String> params) {
        // A null map is replaced by a new one. A caller's map is changed in place, gaining the key
        // and losing any earlier value under it.
        if (params == null) {
            params = new HashMap<>(1);
        }
        params.put("key_fragment_url", uri);
        boolean openFlag = JumpRouter.jump(fragmentHostActivity, context, ActionCollection.buildUrl("target.common.fragment", params));
        // The fade transition runs whether or not the jump succeeded, but only when the context is
        // an Activity.
        if (context instanceof Activity) {
            ((Activity)context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        return openFlag;
    }
}

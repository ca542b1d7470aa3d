/*
 * Builds and reads the argument Bundle for EarningLiveFragment. newInstance stores the live URL
 * and the EarningCallData through getBundleFrom, each under its own key, and bind copies them back
 * into the fragment's setters. A null value is never written, so bind leaves the matching field
 * unset.
 */
package com.talvidor.postItem.view.post.child.earncall;

import android.os.Bundle;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.post.EarningCallData;

public final class EarningLiveFragmentLauncher {
    public static final String LIVE_URL_INTENT_KEY = "key_url";
    public static final String LIVE_DATA_INTENT_KEY = "earning_call_live_data";

    /**
     * Does nothing when the fragment has no arguments, and calls a setter only when its key holds
     * a non-null value.
     */
    public static void bind(EarningLiveFragment target) {
        Bundle bundle = target.getArguments();
        if (bundle == null)
            return;

        if (bundle.containsKey(LIVE_URL_INTENT_KEY) && bundle.getString(LIVE_URL_INTENT_KEY) != null) {
            target.setLiveUrl(bundle.getString(LIVE_URL_INTENT_KEY));
        }
        if (bundle.containsKey(LIVE_DATA_INTENT_KEY) && bundle.getSerializable(LIVE_DATA_INTENT_KEY) != null) {
            // The cast relies on the value stored under this key being EarningCallData, as
            // getBundleFrom writes it.
            target.setLiveData((EarningCallData) bundle.getSerializable(LIVE_DATA_INTENT_KEY));
        }
    }

    public static EarningLiveFragment newInstance(String url, EarningCallData earningCallData) {
        EarningLiveFragment instance = new EarningLiveFragment();

        Bundle bundle = getBundleFrom(url, earningCallData);
        instance.setArguments(bundle);

        return instance;
    }

    public static Bundle getBundleFrom(String url, EarningCallData earningCallData) {
        Bundle bundle = new Bundle();
        if (url != null) {
            bundle.putString(LIVE_URL_INTENT_KEY, url);
        }
        if (earningCallData != null) {
            bundle.putSerializable(LIVE_DATA_INTENT_KEY, earningCallData);
        }
        return bundle;
    }
}

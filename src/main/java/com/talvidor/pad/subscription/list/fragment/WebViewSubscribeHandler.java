/*
 * Links the purchase helper to a WebViewFragment. Any setLoading call, true or false, sets
 * RESULT_OK on the fragment and runs its base back handling unless the fragment is being removed.
 */
package com.talvidor.pad.subscription.list.fragment;

import com.talvidor.subscription.list.activity.NbboSubscriptionHelper;

public class WebViewSubscribeHandler extends NbboSubscriptionHelper {
  private WebViewFragment fragment;

  public WebViewSubscribeHandler(WebViewFragment fragment, String productId) {
    super(fragment.getActivity(), productId);
    this.fragment = fragment;
  }

  @Override
  public void setLoading(boolean loading) {
    if (fragment != null && !fragment.isRemoving()) {
      fragment.setResult(-1);
      fragment.callSuperBack();
    }
  }
}

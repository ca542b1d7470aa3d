/*
 * Web page fragment whose action bar has a back arrow on the left and a share button in the R2
 * slot. The share button opens a share dialog for the current page URL.
 */
package com.talvidor.pad.market.fragment;

import android.text.TextUtils;

import com.talvidor.commonmodule.share.core.shareparam.ShareParamWebPage;
import com.talvidor.commonmodule.share.selector.ShareDialogFragment;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.pad.common.webview.PadCommonWebViewFragment;
import com.talvidor.resource.R;

public class CloseWebViewFragment extends PadCommonWebViewFragment {

    @Override
    protected void initActionBar() {
        getActionBar().clearBackground();
        getActionBar().setLeftItem(new ActionBar.CallbackMenuItem(R.drawable.ic_vector_nav_back, new ActionBar.ClickCallback() {
            @Override
            public void click() {
                onBackPressed();
            }
        }));

        getActionBar().setR2Item(new ActionBar.CallbackMenuItem(R.drawable.ic_vector_tab_share, new ActionBar.ClickCallback() {
            @Override
            public void click() {
                // The share title is webViewConfig.title when it is non-empty, and pageTitle
                // otherwise. For example, an empty config title with page title "X" shares as "X".
                // The string resource is passed as the first argument, and url is passed last.
                ShareDialogFragment.newInstance(new ShareParamWebPage(getString(com.talvidor.marketmodule.R.string.Community_Comment_Intct_1023), TextUtils.isEmpty(webViewConfig.title) ? pageTitle : webViewConfig.title, url))
                        .show(getChildFragmentManager());
            }
        }));
    }
}

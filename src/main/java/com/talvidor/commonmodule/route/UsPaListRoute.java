/*
 * Opens a fixed rank list. The two literal codes and the localized title string are the same for
 * every link, and none of resolveUrl's arguments are used.
 */
package com.talvidor.commonmodule.route;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.BaseApplication;

public class UsPaListRoute extends ResolvedRouteStrategy {
    @Override
    public String getPath() {
        return "/usPAList";
    }

    @Override
    public String resolveUrl(String url, String sourcePage, int notificationID, String jsonData) {
        return ActionCollection.rankListUrl("6", "FFFE", BaseApplication.getFormattedString(R.string.Android_pre_and_after_ranking));
    }
}

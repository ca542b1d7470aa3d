/*
 * Opens a fans list for the user named by the link's userUuid. When that parameter is missing or
 * empty, it falls back to the signed-in user's uuid.
 */
package com.talvidor.commonmodule.route;

import android.net.Uri;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

public class CommunityFansRoute extends ContentRouteStrategy {
    @Override
    public String getPath() {
        return "/community/fans";
    }

    @Override
    public String resolveUrl(String url, String sourcePage, int notificationID, String jsonData) {
        Uri uri = Uri.parse(url);
        String userUuid = uri.getQueryParameter("userUuid");
        if (CollectionUtils.isEmpty(userUuid)) {
            // With no user info, the empty or null value from the link is passed on unchanged.
            userUuid = AccountUtils.getUserInfo() != null ? AccountUtils.getUserInfo().getUuid() : userUuid;
        }
        return ActionCollection.fansListUrl(1, userUuid, 0L);
    }
}

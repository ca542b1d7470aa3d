/*
 * Builds a user detail target from the "user" object in jsonData, taking its uuid, nickName,
 * avatarUrl and userSubType. The link itself is ignored.
 */
package com.talvidor.commonmodule.route;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvidor.commonmodule.navigation.ActionCollection;

import java.util.List;

public class UserDetailRoute extends ResolvedRouteStrategy {
    @Override
    public String getPath() {
        return "/userDetail";
    }

    @Override
    public String resolveUrl(String url, String sourcePage, int notificationID, String jsonData) {
        JSONObject jsonObject = JSON.parseObject(jsonData);
        JSONObject userResponse = jsonObject.getJSONObject("user");
        String uid = userResponse.getString("uuid");
        String nickName = userResponse.getString("nickName");
        String photoUrl = userResponse.getString("avatarUrl");
        String userSubType = userResponse.getString("userSubType");
        // The fourth argument is always the empty string and the list argument is always null.
        return ActionCollection.userDetailUrl(uid, nickName, photoUrl, "", userSubType, (List) null);
    }
}

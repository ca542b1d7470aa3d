/*
 * Collects favorite ids and sends them in one JSON delete request, then passes the response code
 * to the UI. addFavoriteIds must run before the request. With no usable ids, sendNetworkRequest
 * sends nothing.
 */
package com.talvidor.dynamicmodule.ui.newsList.ui.model;

import com.talvidor.commonmodule.networkinterface.userapi.UserApiInterface;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 删除收藏
 */
public class FavoritesDelModel extends FastjsonSinglePageModel {

    /**
     * Accumulates across addFavoriteIds calls and is never cleared in this class, so earlier ids
     * are sent again with later requests.
     */
    private List<Long> favoriteIds = new ArrayList<>();

    @Override
    protected void onDataLoadFinish(int code, String msg, Object data) {
        handleDeleteResult(code, msg, (Void) data);
    }

    /**
     * 添加要删除的ItemId
     */
    public void addFavoriteIds(List<String> favoriteIds) {
        if (!CollectionUtils.isEmpty(favoriteIds)) {
            for (String favoriteId : favoriteIds) {
                // Non-numeric strings are skipped without error, and duplicates are kept. For
                // example, ["12","ab","7"] adds 12 and 7.
                if (NumberUtils.isNumber((Object) favoriteId)) {
                    this.favoriteIds.add(NumberUtils.parseLong(favoriteId));
                }
            }
        }
    }

    protected void handleDeleteResult(int respSeq, String errMsg, Void voidData) {
        // Always reported as a first page with no next page.
        sendMessageToUI(respSeq, errMsg, isDataEmpty(), true, false);
    }

    @Override
    protected void sendNetworkRequest() {
        if (!CollectionUtils.isEmpty(favoriteIds)) {
            Map<String, Object> mapV = new HashMap<>();
            // For the example above, the body becomes {"ids":[12,7]}.
            mapV.put("ids", favoriteIds);
            RequestBody body = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(mapV));
            ((UserApiInterface) mApiService).deleteFavorites(body);
        }
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
}

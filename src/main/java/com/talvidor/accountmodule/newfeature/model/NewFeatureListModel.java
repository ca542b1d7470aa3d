/*
 * Loads a paged list of feature descriptions for the running app version and keeps every loaded
 * page in one growing list. refresh and loadNextPage set the refreshing flag before passing
 * control to the base class, and onDataLoadFinish reads that flag to decide whether a successful
 * page replaces the list or is appended to it. sendNetworkRequest builds a JSON body from the
 * region, the app version and the inherited currentPage and pageSize. Each finished load, success
 * or error, is reported through sendMessageToUI.
 */
package com.talvidor.accountmodule.newfeature.model;

import com.talvidor.accountmodule.newfeature.bean.NewFeatureRequest;
import com.talvidor.commonmodule.networkinterface.actapi.beans.AppVersionDescBean;
import com.talvidor.commonmodule.networkinterface.app.AppFintechApiInterface;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.MultiPageModelForInitPage1;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class NewFeatureListModel extends MultiPageModelForInitPage1<AppFintechApiInterface, List<AppVersionDescBean>> {
    /**
     * Pages accumulate here across loads. getNewFeatureList2 hands out this same instance, so
     * callers see later pages and clears.
     */
    private ArrayList<AppVersionDescBean> newFeatureList = new ArrayList<>();
    private boolean hasMore;
    private boolean refreshing;

    @Override
    protected boolean isDataEmpty() {
        return newFeatureList == null || newFeatureList.isEmpty();
    }

    @Override
    protected boolean hasNextPage() {
        return hasMore;
    }

    public void loadNextPage() {
        // Must be set before the base call so that the page this request returns is appended
        // rather than replacing the list.
        refreshing = false;
        super.loadNextPage();
    }

    @Override
    public void refresh() {
        // Set before the base call so the next successful result clears the list first.
        refreshing = true;
        super.refresh();
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<AppVersionDescBean> getNewFeatureList2() {
        return this.newFeatureList;
    }

    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int errorCode, String msg, List<AppVersionDescBean> datas) {
        // Only a success changes the list or hasMore. An error leaves both as they were, and an
        // empty page sets hasMore to false. With pageSize 20, a page of 20 items sets hasMore to
        // true and a page of 7 sets it to false.
        if (errorCode == 1) {
            // a full page means more pages may follow
            this.hasMore = datas != null && datas.size() >= this.pageSize;
            // Clearing happens only here, after a success, so a failed refresh keeps the old
            // entries on screen.
            if (refreshing) newFeatureList.clear();
            if (!CollectionUtils.isEmpty(datas)) {
                newFeatureList.addAll(datas);
            }
        }
        // Errors are reported too, with the list's current emptiness and the unchanged hasMore.
        sendMessageToUI(errorCode, msg, isDataEmpty(), isFirstPage(), hasNextPage());
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    protected void sendNetworkRequest() {
        NewFeatureRequest request = new NewFeatureRequest();
        // The platform value depends only on the region flag of the application instance.
        request.platform = BaseApplication.instance.isCnRegion() ? "android_china" : "android_overseas";
        request.version = BaseApplication.apiClient.getAppVersion();
        request.pageIndex = currentPage;
        request.pageSize = pageSize;
        request.regionId = UserRegionId.getInstance().getRegionId();

        RequestBody body = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(request));
        mApiService.getNewFeatureList(body);
    }
}

package com.talvidor.accountmodule.menu.model;

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.PointViewModel;
import com.talvidor.core.framework.baseui.model.MultiPageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's point history, paged by the id of the last row shown: a refresh asks for the first
 * page, loadMore for the rows after setLastId's id.
 */
public class AccumulatePointModel extends MultiPageModel<SocialApiInterfaceV7, List<PointViewModel>> {
    private String lastId;
    /**
     * The rows of the last page that arrived.
     */
    private List<PointViewModel> points = new ArrayList<>();
    private boolean hasMore;

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void loadMore() {
        loadNextPage();
    }

    @Override
    public void refresh() {
        lastId = null;
        super.refresh();
    }

    public List<PointViewModel> getPoints() {
        return points;
    }

    @Override
    protected boolean hasNextPage() {
        return hasMore;
    }

    @Override
    protected boolean isDataEmpty() {
        return CollectionUtils.isEmpty(points);
    }

    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int code, String msg, List<PointViewModel> data) {
        if (code == 1) {
            points = data == null ? new ArrayList<>() : data;
            // a full page means more rows may follow
            hasMore = points.size() >= pageSize;
        }
        sendMessageToUI(code, msg, isDataEmpty(), isFirstPage, hasNextPage());
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    protected void sendNetworkRequest() {
        mApiService.getPointDetails(lastId, pageSize);
    }
}

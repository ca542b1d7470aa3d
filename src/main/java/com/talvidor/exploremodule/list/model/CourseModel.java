/*
 * Fetches the school list with one getSchoolList request. It keeps the last successful result in
 * schoolList and then tells the UI the result code and whether that list is empty. The presenter
 * reads the data afterwards through getCourses, not from the notification.
 */
package com.talvidor.exploremodule.list.model;

import com.talvidor.commonmodule.networkinterface.actapi.ActBrokerInterface;
import com.talvidor.commonmodule.networkinterface.actapi.beans.WbSchoolData;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseModel extends FastjsonSinglePageModel<ActBrokerInterface, List<WbSchoolData>> {
    /**
     * Cleared and refilled in place, so a reference from getCourses sees every later successful
     * reload.
     */
    private List<WbSchoolData> schoolList = new ArrayList<>();

    @Override
    protected void sendNetworkRequest() {
        ((ActBrokerInterface) mApiService).getSchoolList();
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, List<WbSchoolData> datas) {
        handleLoadResult(code, msg, datas);
    }

    /**
     * Only code 1 replaces the list. Any other result keeps the last successful list, so the empty
     * flag describes that list.
     */
    protected void handleLoadResult(int code, String msg, List<WbSchoolData> datas) {
        if (code == 1) {
            schoolList.clear();
            schoolList.addAll(datas);
        }
        sendMessageToUI(code, msg, CollectionUtils.isEmpty(schoolList));
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<WbSchoolData> getCourses() {
        return schoolList;
    }
}

/*
 * Static helper that builds a user API service at class load, with its base URL resolved through
 * DnsManager, and starts an asynchronous NBBO question-entry query.
 */
package com.talvidor.library.tradenetwork.nbbo;

import com.talvidor.commonmodule.networkinterface.userapi.UserApiInterface;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.http.ApiServiceFactory;
import com.talvidor.networkapi.http.NetworkCallback;
import com.talvidor.networkapi.httpdns.DnsManager;

import retrofit2.Call;

import java.util.HashMap;

public class NbboApi {

    //用户
    private static UserApiInterface userApi = ApiServiceFactory.getInstance().createService(UserApiInterface.class, DnsManager.getUrl(HostConfig.ApiType.USERAPI));

    //查询NBBO问题入口
    public static Call queryNbbo(NetworkCallback<HashMap<String,String>> networkCallback) {
        Call<HashMap<String, String>> apiCallback = userApi.queryNbboQuestionEnter();
        // Retrofit's enqueue runs the call asynchronously and reports to networkCallback; the
        // returned Call lets the caller cancel it.
        apiCallback.enqueue(networkCallback);
        return apiCallback;
    }
}

/*
 * Retrofit declaration of two GET endpoints on the host chosen by HostTarget type
 * MULTI_ACT_BROKER_API: invite score status and the stock-school list. Each request carries a
 * cross_api_type header, and callers execute or enqueue the returned Call.
 */
package com.talvidor.commonmodule.networkinterface.actapi;

import com.talvidor.commonmodule.networkinterface.actapi.beans.QueryInviteInfo;
import com.talvidor.commonmodule.networkinterface.actapi.beans.WbSchoolData;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

import java.util.List;

@HostTarget(type = HostConfig.ApiType.MULTI_ACT_BROKER_API)
public interface ActBrokerInterface {
    @Headers(value = "cross_api_type:act_broker.api.example")
    @GET(value = "api/operation/growth/score/invite")
    Call<QueryInviteInfo> queryInviteStatus();

    @Headers(value = "cross_api_type:act_broker.api.example")
    @GET(value = "api/operation/stock-school/list")
    Call<List<WbSchoolData>> getSchoolList();
}

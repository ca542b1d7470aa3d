/*
 * A mutable per-call record of timestamps and details, written by MetricsEventListener through
 * Lombok-generated accessors and turned into Bundles at call end. Timestamps are epoch
 * milliseconds, and 0 means the stage never happened. asBundle gives only the path and duration,
 * while asTotalBundle gives the full record.
 */
package com.talvidor.networkapi.metrics;

import android.os.Bundle;

import com.talvidor.networkapi.logging.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RequestMetrics implements Serializable {
    public int code;
    public String url;
    public String api;
    public String path;
    public String failMessage;
    long callStartTime;
    long callEndTime;
    public long connectStartTime;
    public long connectEndTime;
    long secureConnectStartTime;
    long secureConnectEndTime;
    long dnsStartTime;
    long dnsEndTime;
    long requestHeaderStartTime;
    long requestHeaderEndTime;
    long requestBodyStartTime;
    long requestBodyEndTime;
    long responseHeaderStartTime;
    long responseHeaderEndTime;
    long responseBodyStartTime;
    long responseBodyEndTime;
    /**
     * Set for a 304 response or a zero-byte body.
     */
    boolean isNoResponse;
    long byteCount;
    String protocol;
    String connectIp;

    /**
     * Element type is CharSequence so the list fits Bundle.putCharSequenceArrayList.
     */
    public ArrayList<CharSequence> dnsIpList = new ArrayList<>();

    String xAmzCfId;
    String xAmzCfPop;
    String serverTiming;
    String requestFailed;
    String responseFailed;
    String reqId;
    boolean isDnsTcpTls;

    public Bundle asBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        // The long division truncates before scaling: 1234 ms becomes 1234 / 10 = 123, then 123 /
        // 100f = 1.23 seconds.
        bundle.putFloat("requestTime", (callEndTime - callStartTime) / 10 / 100f);
        return bundle;
    }

    public Bundle asTotalBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putString("url", url);
        bundle.putString("host", api);
        bundle.putString("protocol", protocol);
        // Call start and end, connectIp, protocol, byteCount, isNoResponse and code are always
        // written; the other timestamps only when non-zero.
        bundle.putLong("callStartTime", callStartTime);
        bundle.putLong("callEndTime", callEndTime);
        // A reused connection skips DNS, connect and TLS, so those keys are absent for it.
        if (dnsStartTime != 0) {
            bundle.putLong("dnsStartTime", dnsStartTime);
        }
        if (dnsEndTime != 0) {
            bundle.putLong("dnsEndTime", dnsEndTime);
        }
        if (connectStartTime != 0) {
            bundle.putLong("connectStartTime", connectStartTime);
        }
        if (connectEndTime != 0) {
            bundle.putLong("connectEndTime", connectEndTime);
        }
        bundle.putString("connectIp", connectIp);
        if (secureConnectStartTime != 0) {
            bundle.putLong("secureConnectStartTime", secureConnectStartTime);
        }
        if (secureConnectEndTime != 0) {
            bundle.putLong("secureConnectEndTime", secureConnectEndTime);
        }
        if (requestHeaderStartTime != 0) {
            bundle.putLong("requestHeaderStartTime", requestHeaderStartTime);
        }
        if (requestHeaderEndTime != 0) {
            bundle.putLong("requestHeaderEndTime", requestHeaderEndTime);
        }
        if (requestBodyStartTime != 0) {
            bundle.putLong("requestBodyStartTime", requestBodyStartTime);
        }
        if (requestBodyEndTime != 0) {
            bundle.putLong("requestBodyEndTime", requestBodyEndTime);
        }
        if (responseHeaderStartTime != 0) {
            bundle.putLong("responseHeaderStartTime", responseHeaderStartTime);
        }
        if (responseHeaderEndTime != 0) {
            bundle.putLong("responseHeaderEndTime", responseHeaderEndTime);
        }
        if (responseBodyStartTime != 0) {
            bundle.putLong("responseBodyStartTime", responseBodyStartTime);
        }
        if (responseBodyEndTime != 0) {
            bundle.putLong("responseBodyEndTime", responseBodyEndTime);
        }
        bundle.putBoolean("isNoResponse", isNoResponse);
        // Failure messages and header values go in only when CollectionUtils.isEmpty reports them
        // non-empty, so absent values leave no key.
        if (!CollectionUtils.isEmpty(requestFailed)) {
            bundle.putString("requestFailed", requestFailed);
        }
        if (!CollectionUtils.isEmpty(responseFailed)) {
            bundle.putString("responseFailed", responseFailed);
        }
        if (!CollectionUtils.isEmpty(failMessage)) {
            bundle.putString("failMessage", failMessage);
        }
        bundle.putLong("byteCount", byteCount);
        if (!CollectionUtils.isEmpty(dnsIpList)) {
            bundle.putCharSequenceArrayList("dnsIpList", dnsIpList);
        }
        if (!CollectionUtils.isEmpty(xAmzCfId)) {
            bundle.putString("cf_id", xAmzCfId);
        }
        if (!CollectionUtils.isEmpty(xAmzCfPop)) {
            bundle.putString("cf_pop", xAmzCfPop);
        }
        if (!CollectionUtils.isEmpty(serverTiming)) {
            bundle.putString("serverTiming", serverTiming);
        }
        if (!CollectionUtils.isEmpty(reqId)) {
            bundle.putString("reqId", reqId);
        }
        // Stays 0 when no response headers arrived.
        bundle.putInt("code", code);
        return bundle;
    }
}

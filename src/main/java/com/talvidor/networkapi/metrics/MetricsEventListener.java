/*
 * Records the timeline of one OkHttp call into a RequestMetrics and reports it when the call ends.
 * The static factory gives every call its own listener, so no metrics object is shared between
 * calls. Each callback stamps the current wall-clock time or copies details such as protocol, peer
 * IP, status code and some response headers. callEnd then sends a short bundle to
 * MetricsReporter.reportApi and the full bundle to notifyListener, while callFailed only records
 * its message.
 */
package com.talvidor.networkapi.metrics;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class MetricsEventListener extends EventListener {

    /**
     * Attach a new instance of a {@link MetricsEventListener} to a new {@link Call}.
     */
    public static final Factory factory = new Factory() {
        @Override
        public EventListener create(Call call) {
            return new MetricsEventListener();
        }
    };

    /**
     * Every callback writes into this through the Lombok-generated setters of RequestMetrics.
     */
    private final RequestMetrics metrics = new RequestMetrics();

    /**
     * Private, so instances come only from factory.
     */
    private MetricsEventListener() {
    }


    @Override
    public void callStart(Call call) {
        // The host is stored as api, and the encoded path is what MetricsReporter later uses as
        // its lookup key.
        metrics.setUrl(call.request().url().toString());
        metrics.setApi(call.request().url().host());
        metrics.setPath(call.request().url().encodedPath());
        metrics.setCallStartTime(System.currentTimeMillis());
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        metrics.setConnectStartTime(System.currentTimeMillis());
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        // connectStart and connectEnd fire only for new connections; for pooled ones,
        // connectionAcquired and responseHeadersEnd supply the IP and protocol instead.
        if (protocol != null) {
            metrics.setProtocol(protocol.toString());
        }
        metrics.setConnectEndTime(System.currentTimeMillis());
        metrics.setConnectIp(inetSocketAddress.getAddress().getHostAddress());
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        if (protocol != null) {
            metrics.setProtocol(protocol.toString());
        }
        if (ioe != null) {
            metrics.setFailMessage(ioe.getMessage());
        }
        // Overwritten on each failed attempt, so the last address tried is kept.
        metrics.setConnectIp(inetSocketAddress.getAddress().getHostAddress());
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        metrics.setDnsStartTime(System.currentTimeMillis());
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        metrics.setDnsEndTime(System.currentTimeMillis());
        // Appends rather than replaces, so several lookups within one call, such as after a
        // redirect to another host, collect in one list.
        for (InetAddress inetAddress : inetAddressList) {
            metrics.getDnsIpList().add(inetAddress.getHostAddress());
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        metrics.setSecureConnectStartTime(System.currentTimeMillis());
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        metrics.setSecureConnectEndTime(System.currentTimeMillis());
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        metrics.setRequestHeaderStartTime(System.currentTimeMillis());
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        metrics.setRequestHeaderEndTime(System.currentTimeMillis());
        // Read from the request as written to the network, so a reqId header added by an
        // interceptor is captured.
        metrics.setReqId(request.header("reqId"));
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        metrics.setRequestBodyStartTime(System.currentTimeMillis());
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        metrics.setRequestBodyEndTime(System.currentTimeMillis());
    }

    @Override
    public void requestFailed(Call call, IOException ioe) {
        super.requestFailed(call, ioe);
        if (ioe != null) {
            metrics.setRequestFailed(ioe.getMessage());
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        metrics.setResponseHeaderStartTime(System.currentTimeMillis());
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        if (response != null) {
            // A 304 carries no body, so it is flagged as no response, as is a zero-byte body
            // below.
            if (response.code() == 304) {
                metrics.setNoResponse(true);
            }
            metrics.setCode(response.code());
            // Overwrites the protocol from connectEnd and supplies it when a pooled connection
            // skipped connectEnd.
            metrics.setProtocol(response.protocol().toString());
            metrics.setXAmzCfId(response.header("x-amz-cf-id"));
            metrics.setXAmzCfPop(response.header("x-amz-cf-pop"));
            metrics.setServerTiming(response.header("server-timing"));
        }
        metrics.setResponseHeaderEndTime(System.currentTimeMillis());
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        metrics.setResponseBodyStartTime(System.currentTimeMillis());
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        if (byteCount == 0) {
            metrics.setNoResponse(true);
        }
        metrics.setResponseBodyEndTime(System.currentTimeMillis());
        metrics.setByteCount(byteCount);
    }

    @Override
    public void responseFailed(Call call, IOException ioe) {
        super.responseFailed(call, ioe);
        if (ioe != null) {
            metrics.setResponseFailed(ioe.getMessage());
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        // Socket.getInetAddress() returns null when the socket is not connected, hence the check.
        final InetAddress inetAddress = connection.socket().getInetAddress();
        if (inetAddress != null) {
            metrics.setConnectIp(inetAddress.getHostAddress());
        }

    }

    @Override
    public void callEnd(Call call) {
        // Nothing is reported anywhere else; both bundles are built from the same metrics.
        metrics.setCallEndTime(System.currentTimeMillis());
        MetricsReporter.getInstance().reportApi(metrics.getPath(), metrics.asBundle());
        MetricsReporter.getInstance().notifyListener(metrics.asTotalBundle());
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        if (ioe != null) {
            metrics.setFailMessage(ioe.getMessage());
        }
    }
}

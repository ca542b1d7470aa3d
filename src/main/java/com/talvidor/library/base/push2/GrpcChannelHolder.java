/*
 * Builds and caches one gRPC ManagedChannel to a push host picked by environment and region.
 * getChannel() creates the channel on first use and again whenever the cached one is shut down.
 * The SSL socket factory's network-change callback shuts the channel down, so the next
 * getChannel() gets a fresh one.
 */
package com.talvidor.library.base.push2;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.http.ApiServiceFactory;
import com.talvidor.networkapi.http.ssl.NetworkStatus;
import com.talvidor.networkapi.httpdns.DnsManager;
import com.talvidor.networkapi.logging.Logger2;

import io.grpc.ManagedChannel;
import io.grpc.android.AndroidChannelBuilder;
import io.grpc.okhttp.OkHttpChannelBuilder;

import java.util.concurrent.TimeUnit;


public class GrpcChannelHolder {
    public static GrpcChannelHolder instance;

    private ManagedChannel channel;

    public static GrpcChannelHolder getInstance() {
        synchronized (GrpcChannelHolder.class) {
            if (instance == null) {
                synchronized (GrpcChannelHolder.class) {
                    instance = new GrpcChannelHolder();
                }
            }
        }
        return instance;
    }

    private GrpcChannelHolder() {
    }

    public synchronized ManagedChannel getChannel() {
        if (channel == null || channel.isShutdown()) {
            //需要保持一个channel
            createChannel();
        }
        return channel;
    }

    /**
     * Dev and UAT each use a fixed host; any other environment picks by CN region or not, then by
     * production or not, and both non-production branches use the same host. The host goes through
     * DnsManager.replaceDomain and is dialed on port 443.
     */
    private void createChannel() {
        String url = "";
        if (HostConfig.isDevEnvironment()) {
            url = "dev-grpc-gw.alpha.example";
        } else if (HostConfig.isUatEnvironment()) {
            url = "grpc-gw.uat.alpha.example";
        } else {
            if (BaseApplication.instance.isCnRegion()) {
                if (HostConfig.isProductionEnvironment()) {
                    url = "grpc-push.beta.example";
                } else {
                    url = "pre-paper-grpc-push.alpha.example";
                }
            } else {
                if (HostConfig.isProductionEnvironment()) {
                    url = "paper-grpc-push.gamma.example";
                } else {
                    url = "pre-paper-grpc-push.alpha.example";
                }
            }
        }

        url = DnsManager.replaceDomain(url);

        Logger2.info("SimulatedOrderPushManager", "url = " + url);
        OkHttpChannelBuilder channelBuilder = OkHttpChannelBuilder.forAddress(url, 443);

        try {
            // If building the SSL factory throws, the error is logged and the channel is built
            // without the custom factory.
            channelBuilder.sslSocketFactory(ApiServiceFactory.getInstance().createSslSocketFactory(new NetworkStatus.Callback() {
                @Override
                public void onChanged() {
                    awaitShutdown();
                }
            }));
        } catch (Exception e) {
            Logger2.logException("BaseGRpcModel", e);
        }
        // AndroidChannelBuilder with the application context lets gRPC follow Android network
        // changes for this channel.
        channel = AndroidChannelBuilder.usingBuilder(channelBuilder)
                .context(BaseApplication.instance)
                .build();
    }

    /**
     * Waits at most one second for termination; afterwards isShutdown() is true, which makes
     * getChannel() build a new channel.
     */
    private void awaitShutdown() {
        if (channel != null) {
            try {
                channel.shutdown().awaitTermination(1L, TimeUnit.SECONDS);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

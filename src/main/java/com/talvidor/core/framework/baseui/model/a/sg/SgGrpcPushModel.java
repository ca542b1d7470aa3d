/*
 * Owns a single lazily created gRPC channel to a push host, rebuilt whenever a caller finds it
 * missing or shut down. getChannel triggers createChannel, which chooses the host by environment
 * and isCnRegion and connects on port 443 to the address from DnsManager.replaceDomain. It
 * installs a hostname check and an SSL socket factory whose connection-lost callback calls
 * resetChannel. shutdownChannel stops and clears the channel, while resetChannel only stops it.
 */
package com.talvidor.core.framework.baseui.model.a.sg;

import io.grpc.android.AndroidChannelBuilder;
import io.grpc.ManagedChannel;
import io.grpc.okhttp.OkHttpChannelBuilder;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.http.SslSocketFactoryProvider;
import com.talvidor.networkapi.http.ssl.NetworkStatus;
import com.talvidor.networkapi.httpdns.DnsManager;
import com.talvidor.networkapi.logging.Logger2;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class SgGrpcPushModel {
    public static SgGrpcPushModel instance;
    private ManagedChannel channel;

    public static SgGrpcPushModel getInstance() {
        // The class-level lock means the first concurrent callers end up with the same instance.
        synchronized (SgGrpcPushModel.class) {
            if (instance == null) {
                instance = new SgGrpcPushModel();
            }
        }
        return instance;
    }

    private SgGrpcPushModel() {
    }

    /**
     * 获取制定服务的grpc channel连接
     */
    public synchronized ManagedChannel getChannel() {
        // Rebuilds when the channel is null or shut down, under the instance lock so only one
        // thread creates a channel at a time.
        if (channel == null || channel.isShutdown()) {
            createChannel();
        }
        return channel;
    }

    /**
     * 创建连接服务的channel
     */
    private void createChannel() {
        String hostname;
        // Dev and UAT are checked before region; the known environment then picks a per-region
        // host, and every other case gets the shared pre-release host.
        if (HostConfig.isDevEnvironment()) {
            hostname = "dev-grpc-push-sg.alpha.example"; // 开发host
        } else if (HostConfig.isUatEnvironment()) {
            hostname = "grpc-push-sg.uat.alpha.example"; // UAT host
        } else {
            if (BaseApplication.instance.isCnRegion()) {
                if (HostConfig.isKnownEnvironment()) {
                    hostname = "grpc-push-sg.alpha.example";
                } else {
                    hostname = "pre-grpc-push-sg.alpha.example"; // 预发布环境
                }
            } else {
                if (HostConfig.isKnownEnvironment()) {
                    hostname = "grpc-push-sg.zeta.example";
                } else {
                    hostname = "pre-grpc-push-sg.alpha.example"; // 预发布环境
                }
            }

        }

        OkHttpChannelBuilder builder = OkHttpChannelBuilder.forAddress(DnsManager.replaceDomain(hostname), 443);
        try {
            // Certificate names are matched against the chosen hostname, not s, since DnsManager
            // may have replaced the connected address.
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    // 域名可能已被替换为IP, 按原始域名校验证书
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
                }
            })
                    .sslSocketFactory(SslSocketFactoryProvider.getInstance().createSslSocketFactory(new NetworkStatus.StatusListener() {
                        @Override
                        public void onConnectionLost() {
                            // resetChannel leaves the field set, so the next rebuild depends on
                            // the isShutdown() check in getChannel.
                            resetChannel();
                        }
                    }));
        } catch (Exception e) {
            // Only logged, so a failed socket factory setup still leaves a channel built from the
            // builder.
            Logger2.error("BaseGRpcModel", e);
        }
        channel = AndroidChannelBuilder.usingBuilder(builder)
                .context(BaseApplication.instance).build();
    }

    /**
     * 连接状态回调时关闭当前的channel, 最多等待1秒
     */
    private void resetChannel() {
        if (channel != null) {
            try {
                // Waits up to one second for a graceful shutdown; errors are printed, not
                // propagated.
                channel.shutdown().awaitTermination(1L, TimeUnit.SECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭当前的Grpc Channel
     */
    public synchronized void shutdownChannel() {
        if (channel != null) {
            // Cancels calls immediately and clears the field so the next getChannel builds afresh.
            channel.shutdownNow();
            channel = null;
        }
    }
}

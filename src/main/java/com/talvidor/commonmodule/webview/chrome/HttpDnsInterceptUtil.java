/*
 * Serves WebView GET requests over HTTP or HTTPS through an IP address from the dispatcher's
 * HTTPDNS lookup instead of system DNS. interceptRequest screens the request, and
 * buildInterceptedResponse reads the reply and wraps it in a WebResourceResponse.
 * openHttpDnsConnection swaps the host in the URL for the first IPv4 address found and keeps the
 * real host in the Host header. For HTTPS, SniSocketFactory and a custom hostname verifier read
 * that Host header, so the TLS server name and certificate check use the domain, not the IP. Any
 * step that cannot proceed returns null, which leaves the request to WebView's normal loading.
 */
package com.talvidor.commonmodule.webview.chrome;

import android.net.SSLCertificateSocketFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.talvidor.commonmodule.multiwebview.CommandDispatcher;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpDnsInterceptUtil {

    // 拦截WebView请求
    public static WebResourceResponse interceptRequest(final WebView view, final WebResourceRequest request) {
        Logger2.debug("WebviewDnsInterceptUtil", "jdoe Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        // WebResourceRequest does not exist below Lollipop, so nothing is intercepted there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        // Intercepts only while the dispatcher's canGoForward() is true and the request has a URL.
        if (CommandDispatcher.getInstance().canGoForward() && request != null && request.getUrl() != null) {
            return buildInterceptedResponse(view, request);
        }
        return null;
    }

    private static WebResourceResponse buildInterceptedResponse(final WebView view, final WebResourceRequest request) {
        String url = request.getUrl().toString();
        final String scheme = Uri.parse(url).getScheme().trim();
        Logger2.debug("WebviewDnsInterceptUtil", "web log request url: " + url);
        String method = request.getMethod();
        Map<String, String> headers = request.getRequestHeaders();
        // Only http and https GET requests are replayed; WebResourceRequest exposes no request
        // body, so other methods go to WebView unchanged.
        if (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https")) {
            return null;
        } else if (!method.equalsIgnoreCase("get")) {
            return null;
        } else {
            try {
                // openConnection does not connect; the round trip happens at getContentType below,
                // so connect and read failures land in the IOException catch and return null.
                URLConnection connection = openHttpDnsConnection(url, headers);
                if (connection == null) {
                    Logger2.warn("WebviewDnsInterceptUtil", "connection null");
                    return null;
                }
                // 1. 从connection获取mime-type，encoding
                String type = connection.getContentType();
                // For a Content-Type of "text/html; charset=utf-8" the MIME type is "text/html"
                // and the charset "utf-8"; a null Content-Type gives null for both.
                String mimeType = getMimeType(type);
                String finalEncoding = getCharset(type);
                // The cast holds because openHttpDnsConnection only returns HttpURLConnection
                // objects opened from http or https URLs.
                HttpURLConnection c = (HttpURLConnection) connection;
                int code = c.getResponseCode();
                String reason = c.getResponseMessage();
                Set<String> headersKey = c.getHeaderFields().keySet();
                Logger2.warn("WebviewDnsInterceptUtil", "code:" + c.getResponseCode());
                Logger2.warn("WebviewDnsInterceptUtil", "mime:" + mimeType + "; charset:" + finalEncoding);
                // 2. 没有MIME，或既无charset又非二进制的资源不拦截，直接return null由webview自己加载
                if (TextUtils.isEmpty(mimeType)) {
                    Logger2.warn("WebviewDnsInterceptUtil", "no MIME");
                    c.disconnect();
                    return null;
                }
                // A response is kept only if it names a charset or is image, audio or video:
                // "text/html" alone goes back to WebView, while "image/png" without a charset is
                // served here with a null encoding.
                final boolean shouldIntercept =
                        (!TextUtils.isEmpty(finalEncoding) || isBinaryMime(mimeType == null ? "" : mimeType));
                if (!shouldIntercept) {
                    Logger2.warn("WebviewDnsInterceptUtil", "non binary resource for " + mimeType);
                    c.disconnect();
                    return null;
                }
                // The connection is not disconnected on this path, since WebView reads the body
                // from its input stream afterward.
                WebResourceResponse response = new WebResourceResponse(mimeType, finalEncoding, c.getInputStream());
                try {
                    // WebResourceResponse rejects status codes outside its accepted ranges and an
                    // empty reason phrase; such replies fall back to WebView.
                    response.setStatusCodeAndReasonPhrase(code, reason);
                } catch (IllegalArgumentException e) {
                    Logger2.warn("WebviewDnsInterceptUtil", "invalid status line");
                    c.disconnect();
                    return null;
                }
                Map<String, String> responseHeaders = new HashMap<>();
                // getHeaderField gives one value per name, so each header is copied as a single
                // string.
                for (String key : headersKey) {
                    responseHeaders.put(key, c.getHeaderField(key));
                }
                response.setResponseHeaders(responseHeaders);
                return response;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    private static String getMimeType(String type) {
        if (null == type) {
            return null;
        }
        String mimeType = type.split(";")[0];
        return mimeType;
    }

    /**
     * Takes whatever follows '=' in the second ';'-separated part, so "text/html; charset=gbk"
     * gives "gbk"; only that second part is read.
     */
    private static String getCharset(String type) {
        if (null == type) {
            return null;
        }
        String[] params = type.split(";");
        if (params.length > 1
                && params[1].contains("=")) {
            return params[1].substring(params[1].indexOf("=") + 1);
        }
        return null;
    }

    /**
     * Matched by prefix, so "video/mp4" counts as binary and "application/json" does not.
     */
    private static boolean isBinaryMime(String mimeType) {
        if (mimeType.startsWith("image")
                || mimeType.startsWith("audio")
                || mimeType.startsWith("video")) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when the lookup list is empty, holds no IPv4 address, or anything throws;
     * callers treat null as do not intercept.
     */
    public static java.net.URLConnection openHttpDnsConnection(String url, Map<String, String> headers) {
        HttpURLConnection conn = null;
        try {
            URL oldURL = new URL(url);
            List<String> ips = CommandDispatcher.getInstance().queryList(Uri.parse(url).getHost());
            if (CollectionUtils.isEmpty(ips)) {
                Logger2.debug("WebviewDnsInterceptUtil", "web log not intercept：" + oldURL);
                return null;
            }
            String ip = null;
            for (int i = 0; i < ips.size(); i++) {
                if (isIpAddress(ips.get(i))) {
                    ip = ips.get(i);
                    break;
                }
            }
            if (ip != null) {
                Logger2.debug(
                        "WebviewDnsInterceptUtil",
                        "Get IP: " + ip + " for host: " + oldURL.getHost() + " from HTTPDNS successfully!");
                // 通过HTTPDNS获取IP成功，进行URL替换和HOST头设置
                String newUrl = url.replaceFirst(oldURL.getHost(), ip);
                URL newURL = new URL(newUrl);
                conn = (HttpURLConnection) newURL.openConnection();
                if (headers != null) {
                    for (Map.Entry<String, String> kv : headers.entrySet()) {
                        // Page headers are copied first, so the Host set next overrides any Host
                        // the page sent.
                        conn.setRequestProperty(kv.getKey(), kv.getValue());
                    }
                }
                // 设置HTTP请求头Host域
                conn.setRequestProperty("Host", oldURL.getHost());
                // 设置连接超时
                conn.setConnectTimeout(30000);
                // Both connect and read time out after 30 seconds.
                conn.setReadTimeout(30000);
                // 不自动跟随重定向，重定向交给webview处理
                conn.setInstanceFollowRedirects(false);
            } else {
                // 通过HTTPDNS获取IP失败，不拦截
                return null;
            }
            // Plain http needs nothing more; for https the handshake must present the domain, not
            // the IP.
            if (conn instanceof HttpsURLConnection) {
                // ip 请求ssl握手问题
                final HttpsURLConnection httpsURLConnection = (HttpsURLConnection) conn;
                httpsURLConnection.setSSLSocketFactory(new SniSocketFactory((HttpsURLConnection) conn));
                // 解决因ip替换host后验证的问题
                httpsURLConnection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Verifies the certificate against the Host header, the original domain;
                        // it falls back to the URL host, which here is the IP.
                        String host = httpsURLConnection.getRequestProperty("Host");
                        if (null == host) {
                            host = httpsURLConnection.getURL().getHost();
                        }
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                    }
                });
            }
            Logger2.warn("WebviewDnsInterceptUtil", "redirect finish");
            return conn;
        } catch (MalformedURLException e) {
            Logger2.warn("WebviewDnsInterceptUtil", "recursiveRequest MalformedURLException");
            return null;
        } catch (IOException e) {
            Logger2.warn("WebviewDnsInterceptUtil", "recursiveRequest IOException");
            return null;
        } catch (Exception e) {
            Logger2.warn("WebviewDnsInterceptUtil", "unknow exception");
            return null;
        }
    }

    private static boolean isIpAddress(String value) {
        int start = 7;
        int end = 15;
        if (value.length() < start || value.length() > end || "".equals(value)) {
            return false;
        }
        // 定义正则表达式
        String regex =
                "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        // 判断ip地址是否与正则表达式匹配
        return Pattern.compile(regex).matcher(value).find();
    }

    // SNI header for ip request
    static class SniSocketFactory extends SSLSocketFactory {
        private final String logTag = SniSocketFactory.class.getSimpleName();
        /**
         * The connection whose Host header names the server for SNI and verification.
         */
        private HttpsURLConnection connection;
        /**
         * Platform default verifier, applied after the handshake.
         */
        HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        public SniSocketFactory(HttpsURLConnection connection) {
            this.connection = connection;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return new String[0];
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return new String[0];
        }

        /**
         * Called by HttpsURLConnection with a connected plain socket to the IP. It opens a new TLS
         * socket to the same address and port, sends the Host header value as SNI and forces the
         * handshake. It then checks the certificate against that host before returning.
         */
        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            String requestHost = this.connection.getRequestProperty("Host");
            // request header 有设置，取
            String targetHost = requestHost != null ? requestHost : host;
            Logger2.warn(logTag, "customized createSocket. host: " + targetHost);
            // The address is read before the plain socket may be closed below.
            InetAddress address = s.getInetAddress();
            if (autoClose) {
                // we don't need the tunnel socket anymore
                s.close();
            }
            // A handshake timeout of 0 means none is set on this factory.
            SSLCertificateSocketFactory sf = (SSLCertificateSocketFactory)
                    SSLCertificateSocketFactory.getDefault(0);
            SSLSocket ss = (SSLSocket) sf.createSocket(address, port);
            String[] supportedProtocols = ss.getSupportedProtocols();
            // Every protocol the socket supports is enabled, except the SSL versions.
            List<String> tlsProtocols = new ArrayList<>();
            // Protocols whose name starts with "SSL", such as SSLv3, are left off; the rest, such
            // as TLSv1.2, stay enabled.
            for (String protocol : supportedProtocols) {
                if (!protocol.startsWith("SSL")) {
                    tlsProtocols.add(protocol);
                }
            }
            ss.setEnabledProtocols(tlsProtocols.toArray(new String[0]));
            // API 17 added SSLCertificateSocketFactory.setHostname; older releases try a
            // setHostname method on the socket class by reflection, and a failure there only logs
            // and leaves the socket without SNI.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // On API level 17 and above, set the SNI hostname via setHostname
                Logger2.warn(logTag, "Setting SNI hostname");
                sf.setHostname(ss, targetHost);
            } else {
                Logger2.info(logTag, "No documented SNI support on Android <4.2, trying with reflection");
                try {
                    java.lang.reflect.Method setHostnameMethod = ss.getClass().getMethod("setHostname", String.class);
                    setHostnameMethod.invoke(ss, targetHost);
                } catch (Exception e) {
                    Logger2.error(logTag, "SNI not useable", e);
                }
            }
            // getSession runs the handshake if it has not happened yet; if the certificate does
            // not match targetHost, the socket is closed and SSLPeerUnverifiedException is thrown.
            SSLSession session = ss.getSession();
            if (!hostnameVerifier.verify(targetHost, session)) {
                ss.close();
                throw new SSLPeerUnverifiedException("Cannot verify hostname: " + targetHost);
            }
            Logger2.warn(logTag, "Established " + session.getProtocol() + " connection with " + session.getPeerHost() +
                    " using " + session.getCipherSuite());
            return ss;
        }

        @Override
        public Socket createSocket() throws IOException {
            return null;
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
            return null;
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
                throws IOException, UnknownHostException {
            return null;
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return null;
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
                throws IOException {
            return null;
        }


    }
}

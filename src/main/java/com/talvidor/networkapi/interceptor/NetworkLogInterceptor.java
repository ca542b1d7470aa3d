/*
 * Wraps every OkHttp call to record diagnostics and react to server error codes. Before sending,
 * trade and user API requests have their headers and Base64 body reported through NetworkConfig,
 * and a failed call is reported and rethrown. A JSON response body is read into a string once.
 * That string drives timing logs, error reporting and token or domain checks, and is then put back
 * as a fresh body so later consumers can still read it. Token expiry and domain changes go to the
 * TokenListener, only for requests that carried an access_token header.
 */
package com.talvidor.networkapi.interceptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;

import com.talvidor.networkapi.NetworkConfig;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.logging.ServerTimeSync;
import com.talvidor.networkapi.http.ApiErrorBody;
import com.talvidor.networkapi.http.TokenListener;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class NetworkLogInterceptor implements Interceptor {
    public static final String TAG = "n";
    /**
     * Calls taking longer than this many milliseconds are logged as warnings and reported as slow,
     * so a 3001 ms call is slow and a 3000 ms call is not.
     */
    private long slowThresholdMs = 3000;
    private NetworkConfig apiClient;
    private TokenListener tokenListener;
    /**
     * Set on the first SSLHandshakeException so that only one such exception per interceptor
     * instance reaches reportException; nothing in this class resets it.
     */
    private boolean sslErrorReported = false;

    public NetworkLogInterceptor(NetworkConfig apiClient, TokenListener tokenListener) {
        this.apiClient = apiClient;
        this.tokenListener = tokenListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Timed from before the pre-request report, so the measured duration also covers that
        // reporting and the reading of the response body.
        long startTime = System.currentTimeMillis();
        String reqId = request.header("reqId");
        String requestUrl = request.url().toString();

        // Report failures are swallowed so that logging cannot stop the request itself from being
        // sent.
        if (isTradeApi(requestUrl)) {
            try {
                apiClient.reportErrorDetail(reqId, requestUrl, CommonHeadersProvider.encodeHeaders(request.headers()), encodeRequestBody(request));
            } catch (Exception ignored) {

            }
        }
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            // Any exception from the rest of the chain is reported with the URL, passed twice, and
            // the host. It is logged with the connection route and rethrown unchanged at the end.
            RequestFailureReporter.report(requestUrl, requestUrl, request.url().host(), e);
            logRoute(chain);

            if (isTradeApi(requestUrl)) {
                try {
                    apiClient.recordRequest(reqId, requestUrl, e.toString());
                } catch (Exception ignored) {

                }
            }
            if (e instanceof SSLHandshakeException && !sslErrorReported) {
                sslErrorReported = true;
                apiClient.reportException(e);
            }
            throw e;
        }

        // The Date header is handed to ServerTimeSync for every response that gets here, error
        // statuses included.
        if (response != null) {
            String dateStr = response.header("date");
            ServerTimeSync.getInstance().sync(dateStr);
        }

        // A response whose content type is present and not JSON is returned untouched, so its body
        // stream is not consumed here. A missing content type falls through and is read as text.
        ResponseBody rawBody = response.body();
        if (rawBody != null) {
            MediaType mediaType = rawBody.contentType();
            if (mediaType != null) {
                String ts = mediaType.toString().toLowerCase();
                if (!ts.contains("application/json")) {
                    //not json stream, just return the response.
                    return response;
                }
            }
        }

        // string() reads the whole body and closes it, which is why the response is rebuilt from
        // this string at the end; an absent body becomes an empty string.
        String bodyStr = rawBody == null ? "" : rawBody.string();

        // isSuccessful covers codes 200 to 299, so any other code, for example 401, reaches
        // onResponseError with the raw body.
        if (!response.isSuccessful()) {
            //trigger http code error.
            apiClient.onResponseError(request, response.code(), bodyStr);
        }

        // Trade and user responses are logged with their headers and a formatted, Base64-encoded
        // body; flag 0 is Base64.DEFAULT, which wraps long output into lines.
        if (isTradeApi(requestUrl)) {
            try {
                apiClient.logRequestResult(reqId, requestUrl, response.code(), MessageFormatter.format(response.headers()), Base64.encodeToString(MessageFormatter.format(bodyStr).getBytes(StandardCharsets.UTF_8), 0));
            } catch (Exception ignored) {

            }
        }

        long endTime = System.currentTimeMillis();

        // Only slow calls also log the connection route and go to reportStatus; faster ones are
        // logged at info level.
        long diff = endTime - startTime;
        if (diff > slowThresholdMs) {
            logRoute(chain);
            apiClient.reportStatus("NETWORK_REQUEST_TIME", request != null && request.url() != null ? request.url().toString() : "", "  time: " + diff);
            Logger.warn("NETWORK_REQUEST_TIME", "NetworkType:" + getNetworkType()
                    + " " + (request != null && request.url() != null ? request.url().toString() : "")
                    + "  time: " + diff);
        } else {
            Logger.info("NETWORK_REQUEST_TIME", "NetworkType:" + getNetworkType()
                    + " " + (request != null && request.url() != null ? request.url().toString() : "")
                    + "  time: " + diff);
        }
        // Error bodies are parsed as ApiErrorBody; a body that is not valid JSON throws inside
        // this try and is only logged as a warning.
        if (!response.isSuccessful()) {
            try {
                Logger2.error(TAG,"Request Url:" + ((request != null && request.url() != null ? request.url().toString() : "")) + "Error response:" + bodyStr);
                ApiErrorBody errorBody = JsonUtils.getGson().fromJson(bodyStr, ApiErrorBody.class);
                // The two auth codes trigger token expiry; a domain change is acted on only for
                // HTTP 402 with a data block present.
                if (errorBody != null) {
                    if (TextUtils.equals("auth.token.expire", errorBody.code) || TextUtils.equals("auth.token.req", errorBody.code)) {
                        // 登录失效了
                        handleTokenExpired(request);
                    } else if (response.code() == 402 && TextUtils.equals("user.domain.change", errorBody.code) && errorBody.data != null) {
                        // 域名发生变更
                        // 判断是否是当前账户的接口触发的
                        notifyDomainChange(request, errorBody.data.domain);
                    }
                }
            } catch (Exception e) {
                Logger2.warn(TAG,"onResponse, exception: "+ e);
            }
        } else {
            // A 2xx response can still carry success false in the ApiResponse envelope. The same
            // two auth codes then also trigger token expiry, while domain changes are checked only
            // on error statuses.
            try {
                ApiResponse resp = JsonUtils.fromJson(bodyStr, ApiResponse.class);
                if (resp != null && !resp.success) {
                    // 登录失效了
                    if (TextUtils.equals("auth.token.expire", resp.code) || TextUtils.equals("auth.token.req", resp.code)) {
                        handleTokenExpired(request);
                    }
                }
            } catch (Exception ignored) {

            }
        }
        // The original body was consumed above, so a new body built from bodyStr with the original
        // content type takes its place.
        return response.newBuilder().body(ResponseBody.create(response.body().contentType(), bodyStr)).build();
    }

    /**
     * chain.connection() is null when this runs as an OkHttp application interceptor, so the route
     * is only known when it runs as a network interceptor.
     */
    private void logRoute(Chain chain) {
        Connection connection = chain.connection();
        if (connection != null) {
            Logger.warn("NETWORK_REQUEST_TIME", "app-route:" + connection.route().socketAddress().toString());
        } else {
            Logger.warn("NETWORK_REQUEST_TIME", "app-route is null");
        }
    }

    /**
     * Ignores an empty domain and any request whose access_token header differs from the client's
     * current token, so only a call made with the current token can switch domains. A null request
     * or client skips the token check.
     */
    private void notifyDomainChange(Request request, String newDomain) {
        if (CollectionUtils.isEmpty(newDomain)) {
            return;
        }
        if (request != null && apiClient != null && !TextUtils.equals(request.header("access_token"), apiClient.getAccessToken())) {
            return;
        }
        if (tokenListener != null) {
            tokenListener.onDomainChange(newDomain);
        }
    }

    /**
     * Requests without an access_token header are ignored. Otherwise expiry is signalled only
     * while the client still holds a non-empty token, so a client with no token is not notified.
     */
    private void handleTokenExpired(Request request) {
        if (request != null) {
            String token = request.header("access_token");
            if (CollectionUtils.isEmpty(token)) {
                //token is empty, not login account.
                return;
            }
        }
        if (!TextUtils.isEmpty(apiClient.getAccessToken())) {
            try {
                Logger2.debug(TAG, "url:" + request.url() + ", expire token");
            } catch (Exception ex) {
                Logger2.error(TAG, ex);
            }
            tokenListener.onTokenExpired();
        }
    }

    private boolean isTradeApi(String requestUrl) {
        return !TextUtils.isEmpty(requestUrl)
                && (
                requestUrl.contains("/api/trade/")
                        || requestUrl.contains("/api/trading/")
                        || requestUrl.contains("/api/user/"));
    }

    /**
     * Writes a copy of the request body into a Buffer and decodes it with the content type's
     * charset, or UTF-8 by default. Binary bodies and read errors are replaced by a short message,
     * and the result is formatted and Base64-encoded the same way as response bodies.
     */
    private String encodeRequestBody(Request request) {
        if (request == null) {
            return "";
        }
        RequestBody requestBody = request.body();
        if (requestBody == null) {
            return "";
        }
        String requestBodyStr;
        try {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(charset);
            }
            if (isPlainText(buffer)) {
                requestBodyStr = buffer.readString(charset);
            } else {
                requestBodyStr = "body is not plain text";
            }
        } catch (Exception e) {
            requestBodyStr = "read body buffer exception:" + e.toString();
        }
        return Base64.encodeToString(MessageFormatter.format(requestBodyStr).getBytes(StandardCharsets.UTF_8), 0);
    }

    /**
     * Samples at most the first 64 bytes and up to 16 code points. Any control character other
     * than whitespace, such as a NUL byte, marks the buffer as binary. An EOFException, raised
     * when the prefix ends inside a multi-byte UTF-8 sequence, also counts as not plain text.
     * copyTo leaves the source buffer unread, so it can still be decoded afterwards.
     */
    static boolean isPlainText(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    /**
     * Returns wifi or mobile for those connection types and the numeric type as text for others.
     * It returns unknown when there is no context, no connectivity service or no active network.
     */
    private String getNetworkType() {
        if (apiClient == null || apiClient.getContext() == null) {
            return "unknown";
        }
        ConnectivityManager cm = (ConnectivityManager) apiClient.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "unknown";
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "mobile";
            }
            return info.getType() + "";
        }
        return "unknown";
    }
}

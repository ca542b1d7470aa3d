package com.talvidor.networkapi.http;

import android.content.Context;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.talvidor.networkapi.NetworkConfig;
import com.talvidor.networkapi.http.ssl.NetworkStatus;
import com.talvidor.networkapi.http.ssl.SslCertificateHelper;

import javax.net.ssl.SSLSocketFactory;

import retrofit2.Converter;

/**
 * The app's main API client. Bodies are read and written with fastjson. A service without a
 * base url goes to the host that its @HostTarget names.
 */
public class ApiServiceFactory extends ApiFactoryBase {

    private static final ApiServiceFactory instance = new ApiServiceFactory();

    private ApiServiceFactory() {
    }

    public static ApiServiceFactory getInstance() {
        return instance;
    }

    @Override
    public void init(Context context, boolean useHttpDns, NetworkConfig networkConfig, TokenListener tokenListener) {
        // Set before super.init so the certificate helper exists when the client is built.
        certConfig = new SslCertificateHelper(context);
        super.init(context, useHttpDns, networkConfig, tokenListener);
    }

    @Override
    public Converter.Factory getCallAdapterFactory() {
        return Retrofit2ConverterFactory.create();
    }

    public <S> S create(Class<S> serviceClass) {
        return createService(serviceClass);
    }

    public <S> S create(Class<S> serviceClass, String baseUrl) {
        return createService(serviceClass, baseUrl);
    }

    public <S> S createApi(Class<S> serviceClass) {
        return createService(serviceClass);
    }

    public <S> S createApi(Class<S> serviceClass, String baseUrl) {
        return createService(serviceClass, baseUrl);
    }

    public <S> S getService(Class<S> serviceClass) {
        return createService(serviceClass);
    }

    /**
     * A socket factory for a connection of its own (such as a gRPC channel), whose certificate
     * failures go to callback.
     */
    public SSLSocketFactory createSslSocketFactory(NetworkStatus.CertificateCallback callback) throws Exception {
        return createSslSocketFactory(createTrustManager(callback));
    }
}

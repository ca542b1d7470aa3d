/*
 * A single process-wide instance that init sets up, creating its certificate helper before the
 * base setup runs. It differs from ApiServiceFactory only in converting bodies with a Gson built
 * by the NetworkConfig.
 */
package com.talvidor.networkapi.http;

import android.content.Context;

import com.talvidor.networkapi.NetworkConfig;
import com.talvidor.networkapi.http.ssl.SslCertificateHelper;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A second API client beside ApiServiceFactory whose bodies are read with the app's Gson.
 */
public class SecondaryApiClient extends ApiFactoryBase {

    private static final SecondaryApiClient instance = new SecondaryApiClient();

    private SecondaryApiClient() {
    }

    public static SecondaryApiClient getInstance() {
        return instance;
    }

    @Override
    public void init(Context context, boolean useHttpDns, NetworkConfig networkConfig, TokenListener tokenListener) {
        // Must come before super.init, in the same order as in ApiServiceFactory.
        certConfig = new SslCertificateHelper(context);
        super.init(context, useHttpDns, networkConfig, tokenListener);
    }

    @Override
    public Converter.Factory getCallAdapterFactory() {
        // The false flag is passed to createGson unchanged.
        return GsonConverterFactory.create(networkConfig.createGson(false));
    }
}

/*
 * Provides the shared Retrofit client setup for trade requests on top of ApiFactoryBase. It
 * installs an SSL certificate helper before base initialization, adds the account-id interceptor,
 * and uses a 90-second timeout. Responses are converted with TradeGson so they match the parsing
 * in the trade callbacks. Connections are drawn from the shared small connection pool.
 */
package com.talvidor.library.tradenetwork;

import android.content.Context;

import com.talvidor.library.tradenetwork.interceptor.AccountIdInterceptor;
import com.talvidor.networkapi.NetworkConfig;
import com.talvidor.networkapi.http.ApiFactoryBase;
import com.talvidor.networkapi.http.TokenListener;
import com.talvidor.networkapi.http.ssl.SslCertificateHelper;
import com.talvidor.networkapi.transport.cache.ConnectionPools;

import okhttp3.Interceptor;
import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

public class TradeApiClient extends ApiFactoryBase {

    /**
     * Created eagerly when the class loads, so every accessor call returns this same object.
     */
    private static TradeApiClient instance = new TradeApiClient();

    private TradeApiClient() {

    }

    /**
     * Returns the shared instance; being synchronized, any lazy creation happens once.
     */
    public synchronized static TradeApiClient fallbackToHttp1() {
        if (instance == null) {
            instance = new TradeApiClient();
        }

        return instance;
    }

    @Override
    public void init(Context context, boolean isReleaseVersion, NetworkConfig networkConfig, TokenListener tokenListener) {
        // certConfig is assigned before super.init runs, so it is already in place while the base
        // class initializes.
        certConfig = new SslCertificateHelper(context);
        super.init(context, isReleaseVersion, networkConfig, tokenListener);
    }

    @Override
    protected Interceptor createInterceptor() {
        return AccountIdInterceptor.InterceptorFactory.create();
    }

    @Override
    protected int getTimeoutSeconds() {
        // Trade calls wait up to 90 seconds, whereas TradeApiClientAlt leaves the base class
        // default.
        return 90;
    }

    @Override
    public Converter.Factory getCallAdapterFactory(){
        // Converter built from TradeGson, the same Gson the trade callbacks use to re-read bodies.
        return GsonConverterFactory.create(TradeGson.getGson());
    }

    @Override
    protected okhttp3.ConnectionPool createConnectionPool(){
        // Uses the shared small pool rather than a pool of its own.
        return ConnectionPools.INSTANCE.getSmallPool();
    }
}

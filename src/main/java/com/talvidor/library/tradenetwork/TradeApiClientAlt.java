/*
 * Sets up a second trade Retrofit client configured like TradeApiClient: it installs an SSL
 * certificate helper before base initialization, adds the account-id interceptor, converts with
 * TradeGson and uses the shared small connection pool. It does not override the timeout, so
 * requests use the base class default instead of 90 seconds.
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

public class TradeApiClientAlt extends ApiFactoryBase {

    /**
     * Created eagerly and separate from TradeApiClient's instance, so the two clients share no
     * state through these fields.
     */
    private static TradeApiClientAlt instance = new TradeApiClientAlt();

    private TradeApiClientAlt() {

    }

    public synchronized static TradeApiClientAlt fallbackToHttp1() {
        if (instance == null) {
            instance = new TradeApiClientAlt();
        }

        return instance;
    }

    @Override
    public void init(Context context, boolean isReleaseVersion, NetworkConfig networkConfig, TokenListener tokenListener) {
        // Assigned before super.init runs, in the same order as TradeApiClient.
        certConfig = new SslCertificateHelper(context);
        super.init(context, isReleaseVersion, networkConfig, tokenListener);
    }

    @Override
    protected Interceptor createInterceptor() {
        return AccountIdInterceptor.InterceptorFactory.create();
    }

    @Override
    public Converter.Factory getCallAdapterFactory(){
        // Same TradeGson-backed converter as TradeApiClient, so both clients parse bodies the same
        // way.
        return GsonConverterFactory.create(TradeGson.getGson());
    }

    @Override
    protected okhttp3.ConnectionPool createConnectionPool(){
        // Draws from the same shared small pool as TradeApiClient.
        return ConnectionPools.INSTANCE.getSmallPool();
    }
}

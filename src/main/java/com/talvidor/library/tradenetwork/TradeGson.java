/*
 * Builds one shared Gson for trade JSON, with a fixed date format and ApiResponse2 routed through
 * ResponseDeserializer, and exposes it through static helpers.
 */
package com.talvidor.library.tradenetwork;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.core.ktx.gson.GsonNonNullKt;
import com.talvidor.library.tradenetwork.bean.ApiResponse2;

public final class TradeGson {

    /**
     * Created once when the class loads, so the AB-test flag is read only at that moment; later
     * changes to the flag do not affect it.
     */
    private static final Gson gson = createGson();

    private static GsonBuilder createBuilder() {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        builder.registerTypeAdapter(ApiResponse2.class, new ResponseDeserializer());
        return builder;
    }

    private static Gson createGson() {
        // With the flag on, the built Gson is passed through GsonNonNullKt.makeNonNull; otherwise
        // it is used as built.
        if (ABTestManager.getInstance().isConnectionPoolEnabled()) {
            return GsonNonNullKt.makeNonNull(createBuilder().create());
        } else {
            return createBuilder().create();
        }
    }

    public static Gson getGson() {
        return gson;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}

package com.talvidor.networkapi.http;

import java.util.HashMap;

import okhttp3.MediaType;

/**
 * The media types of request and response bodies, and the map type of request parameters.
 */
public class MediaTypes {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType createTime = JSON;
    public static final MediaType JSON_TYPE = JSON;
    public static final MediaType JSON_MEDIA_TYPE = JSON;
    public static final MediaType JSON_POST_MEDIA_TYPE = JSON;
    public static final MediaType APPLICATION_JSON = JSON;
    public static final MediaType MEDIA_TYPE_JSON = JSON;
    public static final MediaType MEDIA_JSON = JSON;
    public static final MediaType TEXT_PLAIN = MediaType.parse("text/plain; charset=utf-8");

    /**
     * Query or body parameters of one request.
     */
    public static class ParamHashMap<K, V> extends HashMap<K, V> {
    }

    /**
     * ParamHashMap under the name some callers use.
     */
    public static class ParamMap<K, V> extends ParamHashMap<K, V> {
    }
}

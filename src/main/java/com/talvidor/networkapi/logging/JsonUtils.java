/*
 * Wraps two shared Gson instances, a default one and one with HTML escaping off, behind static
 * helpers, most of which forward under other names to toJson or fromJson. The lenient calls log
 * failures through Logger2 and return "" or null, so a caller cannot tell a failure from empty
 * input. fromLocalJson instead throws ParseException on failure. The class also URL-encodes text
 * and reads asset files as UTF-8.
 */
package com.talvidor.networkapi.logging;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * JSON by Gson. The to-JSON calls return "" and the from-JSON calls return null when the input
 * cannot be handled; fromLocalJson throws ParseException instead.
 */
public final class JsonUtils {

    private static final String TAG = "JsonUtils";

    /**
     * Both instances are built once and shared by every call; Gson instances may be used from
     * several threads at once.
     */
    private static final Gson gson = newGsonBuilder().create();
    private static final Gson noEscapingGson = newGsonBuilder().disableHtmlEscaping().create();

    private JsonUtils() {
    }

    /**
     * Thrown when JSON text cannot be turned into the requested type.
     */
    public static class ParseException extends RuntimeException {
        public ParseException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Returns a new plain builder on each call, so callers can add settings without changing the
     * shared instances.
     */
    public static GsonBuilder newGsonBuilder() {
        return new GsonBuilder();
    }

    public static Gson getGson() {
        return gson;
    }

    public static <T> String toJson(T obj) {
        // A null object gives "" rather than the text "null" that Gson would write for it.
        if (obj == null) {
            return "";
        }
        try {
            return gson.toJson(obj);
        } catch (Exception e) {
            Logger2.error(TAG, "toJson", e);
            return "";
        }
    }

    public static String toJsonString(Object obj) {
        return toJson(obj);
    }

    public static String toJson2(Object obj) {
        return toJson(obj);
    }

    public static String toJsonCompact(Object obj) {
        return toJson(obj);
    }

    public static String toRemoteJson(Object obj) {
        return toJson(obj);
    }

    public static String toReportJson(Object obj) {
        return toJson(obj);
    }

    public static String mapToJson(Map<?, ?> map) {
        return toJson(map);
    }

    /**
     * Keeps characters such as '<', '>', '=' and '&' as they are instead of \\u escapes.
     */
    public static String toDisableHttpEscapingJson(Object obj) {
        if (obj == null) {
            return "";
        }
        try {
            return noEscapingGson.toJson(obj);
        } catch (Exception e) {
            Logger2.error(TAG, "toDisableHttpEscapingJson", e);
            return "";
        }
    }

    public static String parseJson(Object obj) {
        return toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        // Null or empty text returns null without calling Gson or logging anything.
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            Logger2.error(TAG, "fromJson " + clazz, e);
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            Logger2.error(TAG, "fromJson " + type, e);
            return null;
        }
    }

    public static <T> T fromJson2(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T parse(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T parseObj(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    /**
     * For JSON the app ships or stored itself, where a failure is a fault: throws ParseException.
     */
    public static <T> T fromLocalJson(String json, Type type) {
        // There is no empty-input guard here; any exception Gson throws is wrapped in a
        // ParseException whose message names the target type.
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            throw new ParseException("fromLocalJson " + type, e);
        }
    }

    public static String urlEncode(String text) {
        if (text == null) {
            return "";
        }
        try {
            // URLEncoder uses form encoding, so a space becomes "+" and "a&b" becomes "a%26b".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so this fallback to the unencoded text is not
            // expected to run.
            return text;
        }
    }

    /**
     * The text of a file under assets/, or "" when it cannot be read.
     */
    public static String readAssetFile(Context context, String fileName) {
        // try-with-resources closes the asset stream both after a full read and when an
        // IOException is thrown.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Decoding happens only after all bytes are collected, so a multi-byte UTF-8 character
            // split across two chunks is still read correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger2.error(TAG, "readAssetFile " + fileName, e);
            return "";
        }
    }

    public static String readAssetsFile(Context context, String fileName) {
        return readAssetFile(context, fileName);
    }

    public static String getLocalJson(Context context, String fileName) {
        return readAssetFile(context, fileName);
    }
}

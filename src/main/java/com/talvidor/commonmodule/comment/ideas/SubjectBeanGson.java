/*
 * Supplies two lazily built Gson instances that turn JSON carrying a numeric subjectType into
 * concrete SubjectBean subclasses. Both a single SubjectBean and a List<SubjectBean> use custom
 * deserializers that send each object through deserializeSubjectByType, which maps the subjectType
 * value to one bean class. The ignoreNull variant is also passed to GsonNonNullKt.makeNonNull and
 * is cached in its own field. Both accessors are synchronized on the class, so each cached
 * instance is built at most once.
 */
package com.talvidor.commonmodule.comment.ideas;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.DiscussionDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FaqDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.HotCourseBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.HotGroupBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.HotLiveBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.HotWeFolioBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkTickerBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.SubjectBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TopicDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TradeNoteBean;
import com.talvidor.core.ktx.gson.GsonNonNullKt;
import com.talvidor.networkapi.logging.JsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SubjectBeanGson {
    /**
     * Cached instance for getGson(false), created on the first request.
     */
    private static Gson defaultGson;
    /**
     * Cached instance for getGson(true), the one passed through makeNonNull.
     */
    private static Gson cacheGson;

    public synchronized static Gson getGson() {
        return getGson(false);
    }

    public synchronized static Gson getGson(boolean ignoreNull) {
        Gson gson = ignoreNull ? cacheGson : defaultGson;
        if (gson == null) {
            GsonBuilder builder = JsonUtils.newGsonBuilder();

            // The list adapter is registered for the exact parameterized type List<SubjectBean>,
            // so it applies only where that list type is the target and not to other list types.
            Type dataType = new TypeToken<List<SubjectBean>>() {
            }.getType();
            JsonDeserializer<List<SubjectBean>> subListDeser = (json, typeOfT, context) -> deserializeSubjectList(json, typeOfT, context);
            builder.registerTypeAdapter(dataType, subListDeser);

            JsonDeserializer<SubjectBean> subDeser = (json, typeOfT, context) -> deserializeSubject(json, typeOfT, context);
            // registerTypeAdapter matches this exact class. The context.deserialize calls with
            // concrete subclasses below therefore use Gson's normal reflection and do not re-enter
            // this deserializer.
            builder.registerTypeAdapter(SubjectBean.class, subDeser);

            gson = builder.create();
            if (ignoreNull) {
                GsonNonNullKt.makeNonNull(gson);
            }
        }
        // Storing the instance back on every call is harmless when it already existed, because the
        // same reference is written.
        if (ignoreNull) {
            cacheGson = gson;
        } else {
            defaultGson = gson;
        }

        return gson;
    }

    /**
     * Expects a JSON array, and getAsJsonArray throws if the element is not one. Items that
     * resolve to null are skipped, so an array with subjectTypes 2, 99 and 16 yields a two-element
     * list holding a PostDetailBean and a TopicDetailBean.
     */
    private static List deserializeSubjectList(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        List<SubjectBean> dataTypes = new ArrayList<>();
        JsonArray dataArray = json.getAsJsonArray();
        for (JsonElement item : dataArray) {
            SubjectBean bean = deserializeSubjectByType(item, context);
            if (bean != null)
                dataTypes.add(bean);
        }
        return dataTypes;
    }

    private static SubjectBean deserializeSubject(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return deserializeSubjectByType(json, context);
    }

    // Picks the concrete bean class from the "subjectType" value; unknown types give null
    private static SubjectBean deserializeSubjectByType(JsonElement item, JsonDeserializationContext context) {
        SubjectBean bean = null;
        try {
            JsonObject jobj = item.getAsJsonObject();
            // A missing subjectType makes get return null and the getAsInt call throw, and a
            // non-object element fails in getAsJsonObject. Both cases land in the catch and yield
            // null.
            int subjectType = jobj.get("subjectType").getAsInt();
            if (2 == subjectType) {
                bean = context.deserialize(item, PostDetailBean.class);
            } else if (16 == subjectType) {
                bean = context.deserialize(item, TopicDetailBean.class);
            } else if (32 == subjectType) {
                bean = context.deserialize(item, LinkTickerBean.class);
            } else if (512 == subjectType) {
                bean = context.deserialize(item, DiscussionDetailBean.class);
            } else if (1024 == subjectType) {
                bean = context.deserialize(item, TradeNoteBean.class);
            } else if (4 == subjectType) {
                bean = context.deserialize(item, PostDetailBean.class);
            } else if (65536 == subjectType) {
                bean = context.deserialize(item, HotLiveBean.class);
            } else if (16384 == subjectType) {
                bean = context.deserialize(item, HotWeFolioBean.class);
            } else if (256 == subjectType) {
                bean = context.deserialize(item, FaqDetailBean.class);
            } else if (262144 == subjectType) {
                bean = context.deserialize(item, HotCourseBean.class);
            } else if (2097152 == subjectType) {
                bean = context.deserialize(item, HotGroupBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}

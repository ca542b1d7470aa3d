// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement server for the app's own APIs: the learning centre's lessons (EduApiInterface, ETFIndexUATApiInterface):
 * searching them, a course's page (a type of lessons), a lesson's page, the lessons a page's tags recommend, a training plan's progress and an exchange's
 * introduction; the lessons are the stock school's of data/account.json and data/community.json's (a type's tagCode
 * tags its lessons), the exchanges community.json's.
 */
public class EduApi {

    private final JsonObject account;
    private final JsonArray exchanges;
    private final JsonArray moreLessons;

    public EduApi(JsonObject account, JsonObject data) {
        this.account = account;
        this.exchanges = data.getAsJsonArray("exchanges");
        this.moreLessons = data.getAsJsonArray("lessons");
    }

    public void register(Routes routes) {
        // The lessons whose title holds the keyword (LearnTabData: lessonList and the count); no courses, plans or
        // key points in the data.
        routes.post("api/edu/v1/l/search", r -> {
            String keyword = r.param("keyword", "").trim().toLowerCase();
            int pageSize = Integer.parseInt(r.param("pageSize", "20"));
            JsonArray lessons = new JsonArray();
            int total = 0;
            for (JsonObject[] l : lessons()) {
                if (keyword.isEmpty() || !l[1].get("title").getAsString().toLowerCase().contains(keyword)) continue;
                total++;
                if (pageSize > 0 && lessons.size() >= pageSize) continue;
                JsonObject item = new JsonObject();
                item.add("uuid", l[1].get("id"));
                item.add("title", l[1].get("title"));
                item.add("iconUrl", l[1].get("mainPicUrl"));
                item.add("type", l[0].get("typeName"));
                lessons.add(item);
            }
            JsonObject statistics = new JsonObject();
            statistics.addProperty("lessonTotal", total);
            JsonObject data = new JsonObject();
            data.add("statistics", statistics);
            data.add("courseList", new JsonArray());
            data.add("planList", new JsonArray());
            data.add("lessonList", lessons);
            data.add("kptList", new JsonArray());
            return data;
        });
        // A course's page (CourseInfoBean): a type of lessons (course1, course2, ... in order) and its lessons.
        routes.get("api/edu/v1/l/course/getCourseInfo", r -> {
            JsonArray types = types();
            String courseId = r.param("courseId", "");
            for (int i = 0; i < types.size(); i++) {
                if (!("course" + (i + 1)).equals(courseId)) continue;
                JsonObject type = types.get(i).getAsJsonObject();
                JsonArray wares = new JsonArray();
                for (JsonElement l : type.getAsJsonArray("lessons")) {
                    JsonObject ware = new JsonObject();
                    ware.add("uuid", l.getAsJsonObject().get("id"));
                    ware.add("topic", l.getAsJsonObject().get("title"));
                    ware.add("cardImg", l.getAsJsonObject().get("mainPicUrl"));
                    ware.addProperty("completionStatus", false);
                    ware.addProperty("status", "1");
                    wares.add(ware);
                }
                JsonObject course = new JsonObject();
                course.addProperty("uuid", courseId);
                course.add("topic", type.get("typeName"));
                course.addProperty("lectures", wares.size());
                course.addProperty("status", 1);
                JsonObject info = new JsonObject();
                info.addProperty("follow", false);
                info.add("coursewareList", wares);
                info.add("courseVo", course);
                return info;
            }
            throw new Routes.ApiError(404, "edu.course.not.exist", "no course " + courseId);
        });
        // A lesson's page (LessonInfoBean).
        routes.get("api/edu/v1/l/lesson/getCoursewareDetail", r -> {
            for (JsonObject[] l : lessons()) {
                if (!l[1].get("id").getAsString().equals(r.param("coursewareId", ""))) continue;
                JsonObject info = new JsonObject();
                info.add("uuid", l[1].get("id"));
                info.add("topic", l[1].get("title"));
                info.add("description", l[0].get("typeName"));
                info.add("cardImg", l[1].get("mainPicUrl"));
                info.add("content", l[1].get("directUrl"));
                info.addProperty("status", 1);
                return info;
            }
            throw new Routes.ApiError(404, "edu.lesson.not.exist", "no lesson " + r.param("coursewareId", ""));
        });
        // A training plan's progress (TrainProgressBean): nobody has mastered a lesson yet.
        routes.get("api/edu/v1/t/plan/getProgress", r -> {
            JsonObject progress = new JsonObject();
            progress.addProperty("haveMasteredCnt", 0);
            progress.addProperty("notMasteredCnt", lessons().size());
            return progress;
        });
        // The lessons of tags (LearnCodeInfo): the first pageSize of each tag asked for, and one tag's list.
        routes.post("api/edu/v1/open/batch/list", r -> {
            JsonArray list = new JsonArray();
            int pageSize = Integer.parseInt(r.param("pageSize", "1"));
            if (!r.json().has("tagCodeList")) return list;
            for (JsonElement tag : r.json().getAsJsonArray("tagCodeList")) {
                JsonArray tagged = tagged(tag.getAsString());
                for (int i = 0; i < tagged.size() && i < pageSize; i++) list.add(tagged.get(i));
            }
            return list;
        });
        routes.get("api/edu/v1/open/list", r -> {
            JsonArray tagged = tagged(r.param("tagCode", ""));
            int pageSize = Integer.parseInt(r.param("pageSize", "20"));
            JsonArray list = new JsonArray();
            for (int i = 0; i < tagged.size() && i < pageSize; i++) list.add(tagged.get(i));
            return list;
        });
        // An exchange's introduction (ExchangeInfoBean).
        routes.get("api/edu/v1/l/exchange/info", r -> {
            for (JsonElement e : exchanges) {
                JsonObject x = e.getAsJsonObject();
                String asked = r.param("exchange", "");
                if (!x.get("code").getAsString().equalsIgnoreCase(asked) && !x.get("name").getAsString().equalsIgnoreCase(asked)) continue;
                JsonObject info = new JsonObject();
                info.add("name", x.get("name"));
                info.add("introduction", x.get("introduction"));
                info.addProperty("pic", "");
                info.addProperty("icon", "");
                return info;
            }
            throw new Routes.ApiError(404, "edu.exchange.not.exist", "no exchange " + r.param("exchange", ""));
        });
    }

    /**
     * Each lesson of the stock school and of community.json's lessons with its type: {type, lesson}.
     */
    private List<JsonObject[]> lessons() {
        List<JsonObject[]> list = new ArrayList<>();
        for (JsonElement t : types()) {
            for (JsonElement l : t.getAsJsonObject().getAsJsonArray("lessons")) {
                list.add(new JsonObject[] {t.getAsJsonObject(), l.getAsJsonObject()});
            }
        }
        return list;
    }

    private JsonArray types() {
        JsonArray types = new JsonArray();
        types.addAll(account.getAsJsonArray("school"));
        types.addAll(moreLessons);
        return types;
    }

    private JsonArray tagged(String tagCode) {
        JsonArray list = new JsonArray();
        for (JsonObject[] l : lessons()) {
            if (!l[0].has("tagCode") || !l[0].get("tagCode").getAsString().equals(tagCode)) continue;
            JsonObject info = new JsonObject();
            info.addProperty("tagCode", tagCode);
            info.add("title", l[1].get("title"));
            info.add("description", l[0].get("typeName"));
            info.add("linkUrl", l[1].get("directUrl"));
            list.add(info);
        }
        return list;
    }
}

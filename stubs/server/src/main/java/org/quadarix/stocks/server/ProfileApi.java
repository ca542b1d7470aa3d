// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement server for the app's own APIs: the user's own profile (FileUploadApiInterface: the
 * nickname, signature and other base info, and a new picture), a message's action button, the
 * user's features of the user centre (UserFeatureApi), the trade tab's account-opening notices
 * (ActFintechApiInterface) and the app's host lookups (DnsApiInterface), from data/users.json.
 * What the user changes is kept in memory.
 */
public class ProfileApi {

    private static final String[] BASE_INFO = {"nickName", "personalSignature", "industryId", "sex", "birthday", "regionId"};

    private final UserApi users;
    /** The pictures uploaded as avatars, by the number in their address. */
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();

    public ProfileApi(UserApi users) {
        this.users = users;
    }

    public void register(Routes routes) {
        // The user's base info (a multipart form of its fields, and the picture as part "file"),
        // answered as the updated user (User).
        routes.post("api/user/v2/updateUserBaseInfo", r -> {
            JsonObject user = users.user(r);
            Map<String, String> fields = new LinkedHashMap<>();
            String picture = multipart(r.body, fields);
            String nickName = fields.get("nickName");
            if (nickName != null && nickName.trim().isEmpty()) throw new Routes.ApiError(400, "user.nickname.empty", "a nickname is needed");
            synchronized (user) {
                for (String key : BASE_INFO) {
                    if (fields.containsKey(key)) user.addProperty(key, key.equals("nickName") ? fields.get(key).trim() : fields.get(key));
                }
                if (picture != null) {
                    String id = String.valueOf(pictures.size() + 1);
                    pictures.put(id, picture.getBytes(StandardCharsets.UTF_8));
                    String host = r.header("Host");
                    user.addProperty("avatarUrl", "http://" + (host == null ? "127.0.0.1" : host) + "/api/user/v2/avatar/" + id);
                }
            }
            JsonObject bean = new JsonObject();
            for (String key : new String[]{"avatarUrl", "nickName", "email", "phone", "regionId", "personalSignature", "industryId", "sex", "birthday"}) {
                if (user.has(key)) bean.add(key, user.get(key));
            }
            bean.addProperty("pwdFlag", 1);
            return bean;
        });
        routes.get("api/user/v2/avatar/{id}", r -> {
            byte[] bytes = pictures.get(r.pathVars.get("id"));
            if (bytes == null) throw new Routes.ApiError(404, "file.not.exist", "no picture " + r.pathVars.get("id"));
            return bytes;
        });
        // A tap on a message's action button (its messageId and buttonId).
        routes.post("api/operation/message/actionButtonComment", r -> {
            users.user(r);
            return null;
        });
        // Which of the user centre's features the body (a JSON list of codes) asks for the user
        // has (CustomizedDisplayItem): those the user's features in the data file switch on.
        routes.post("api/urcs/v1/customized/display/list", r -> {
            JsonObject user = users.user(r);
            JsonObject on = user.has("features") ? user.getAsJsonObject("features") : new JsonObject();
            JsonArray out = new JsonArray();
            JsonElement asked = r.jsonBody();
            if (asked.isJsonArray()) {
                for (JsonElement code : asked.getAsJsonArray()) {
                    if (on.has(code.getAsString()) && on.get(code.getAsString()).getAsBoolean()) {
                        JsonObject item = new JsonObject();
                        item.add("code", code);
                        out.add(item);
                    }
                }
            }
            return out;
        });
        // The trade tab's account-opening promotions (ActivityNoticeResponse): none.
        routes.get("api/oas/mkt/open/page/info", r -> {
            JsonObject result = new JsonObject();
            result.add("data", new JsonArray());
            return result;
        });
        // Host lookups: every host of the app is this server, so no domain is replaced
        // (DomainHost list) and none resolved (DnsResponse).
        routes.get("api/httpdns/domains", r -> new JsonArray());
        routes.post("api/httpdns/resolve", r -> {
            JsonObject result = new JsonObject();
            result.add("domains", new JsonArray());
            return result;
        });
    }

    /**
     * Puts the text parts of a multipart body in fields; answers the content of its part "file",
     * or null.
     */
    private static String multipart(String body, Map<String, String> fields) {
        if (body == null || !body.startsWith("--")) return null;
        String boundary = body.substring(0, body.indexOf("\r\n"));
        String file = null;
        Pattern name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            Matcher m = name.matcher(part.substring(0, split));
            if (!m.find()) continue;
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            if (m.group(3) != null) {
                if ("file".equals(m.group(1))) file = content;
            } else {
                fields.put(m.group(1), content);
            }
        }
        return file;
    }
}

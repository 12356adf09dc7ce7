package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's side of the start screens and the account: a site's push messages (the message tab),
 * the disclaimer, the user's customization (saved and read back per user and site), the profile
 * (read and updated), logout and account deletion. Messages and the disclaimer are in start.json.
 */
class StartEndpoints {

    private static final String[] PROFILE_FIELDS = {"headImg", "alias", "sex", "sign", "born"};

    private final DataStore store;
    private final JsonObject extra;
    /** "userId/site" -> the customization posted last. */
    private final Map<String, JsonObject> customized = new HashMap<>();

    StartEndpoints(DataStore store) {
        this.store = store;
        try (InputStream in = StartEndpoints.class.getResourceAsStream("start.json")) {
            extra = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException | NullPointerException e) {
            throw new IllegalStateException("localserver/start.json is not on the class path", e);
        }
    }

    void register(Map<String, LocalServer.Endpoint> endpoints) {
        endpoints.put("fcV5/public/pushMsg.do", this::pushMessages);
        endpoints.put("fcV5/public/disclaimer.do", this::disclaimer);
        endpoints.put("fcV5/public/getUsersCustomized.do", this::customization);
        endpoints.put("fcV5/public/saveUsersCustomized.do", this::saveCustomization);
        endpoints.put("fcV5/member/getUserInfo.do", p -> withAge(user(p)));
        endpoints.put("fcV5/member/updateUserInfo.do", this::updateUser);
        endpoints.put("appLogin/logout.do", p -> {
            LocalServer.required(p, "userId", "用户不存在，请重新登录");
            return null;
        });
        endpoints.put("appLogin/accountDel.do", this::deleteAccount);
    }

    private static String text(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || v.trim().isEmpty() ? null : v.trim();
    }

    private String site(Map<String, String> p) {
        String site = text(p, "site");
        if (site == null || store.site(site) == null) {
            throw new LocalServer.Refusal("站点不存在：" + site);
        }
        return store.site(site).get("site").getAsString();
    }

    private JsonObject user(Map<String, String> p) {
        String userId = text(p, "userId");
        JsonObject user = userId == null ? null : store.find("users", "userId", userId);
        if (user == null) {
            throw new LocalServer.Refusal("用户不存在，请重新登录");
        }
        return user;
    }

    /** The user as the profile shows it: the age in whole years from the birthday ("born", yyyy-MM-dd). */
    private static JsonObject withAge(JsonObject user) {
        JsonObject out = user.deepCopy();
        String born = text(Map.of("born", LocalServer.str(user, "born")), "born");
        if (born != null) {
            out.addProperty("age", java.time.Period.between(java.time.LocalDate.parse(born), java.time.LocalDate.now()).getYears());
        }
        return out;
    }

    /** The site's messages and those sent to every site (site ""), newest first. */
    private JsonElement pushMessages(Map<String, String> p) {
        String site = site(p);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : extra.getAsJsonArray("pushMessages")) {
            JsonObject m = e.getAsJsonObject();
            String own = m.get("site").getAsString();
            if (own.isEmpty() || own.equals(site)) {
                JsonObject out = m.deepCopy();
                out.remove("site");
                rows.add(out);
            }
        }
        rows.sort(Comparator.comparing((JsonObject m) -> m.get("pushTime").getAsString()).reversed());
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    /** {content: the disclaimer's HTML, naming the site's city}. */
    private JsonElement disclaimer(Map<String, String> p) {
        String city = store.site(site(p)).get("cityName").getAsString();
        JsonObject out = new JsonObject();
        out.addProperty("content", extra.get("disclaimer").getAsString().replace("{city}", city));
        return out;
    }

    /** The kept customization of the user on the site; every flag 0 when none was saved. */
    private JsonElement customization(Map<String, String> p) {
        String key = user(p).get("userId").getAsString() + "/" + site(p);
        JsonObject kept = customized.get(key);
        if (kept != null) {
            return kept;
        }
        JsonObject none = new JsonObject();
        for (String flag : new String[]{"newHouse", "second", "rent", "news", "home"}) {
            none.addProperty(flag, 0);
        }
        return none;
    }

    private JsonElement saveCustomization(Map<String, String> p) {
        String key = user(p).get("userId").getAsString() + "/" + site(p);
        JsonObject bean = new JsonObject();
        p.forEach((k, v) -> {
            if (!"site".equals(k) && !"userId".equals(k)) {
                bean.addProperty(k, v);
            }
        });
        customized.put(key, bean);
        return bean;
    }

    /** Sets the posted profile fields (an absent one stays) and hands the user back as the profile shows it. */
    private JsonElement updateUser(Map<String, String> p) {
        JsonObject user = user(p);
        for (String f : PROFILE_FIELDS) {
            if (p.get(f) != null) {
                user.addProperty(f, p.get(f));
            }
        }
        return withAge(user);
    }

    /** FlagData: 1 once the user is removed. */
    private JsonElement deleteAccount(Map<String, String> p) {
        JsonObject user = user(p);
        store.remove("users", "userId", user.get("userId").getAsString());
        JsonObject out = new JsonObject();
        out.addProperty("flag", 1);
        out.addProperty("msg", "账号已注销");
        return out;
    }
}

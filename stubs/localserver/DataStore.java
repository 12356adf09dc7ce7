package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stands in for the app server's database: the small data set beside it (dataset.json) loaded into
 * memory, plus what the app posts while the server runs (analytics tokens, issued SMS codes,
 * users).
 */
public class DataStore {

    private final JsonObject data;
    private final List<JsonObject> analytics = new ArrayList<>();
    /** mobile -> the SMS code last issued for it */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** userId -> SHA-256 (hex) of its password; seeded from "passwords" (user_hz01's and user_hz04's are abc12345) */
    private final Map<String, String> passwords = new HashMap<>();
    /** userId -> the IM token issued to it */
    private final Map<String, String> chatTokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId;
    /** userId -> collect type -> collected id -> the record, newest last */
    private final Map<String, Map<String, Map<String, JsonObject>>> collects = new HashMap<>();

    public DataStore() {
        try (InputStream in = DataStore.class.getResourceAsStream("dataset.json")) {
            if (in == null) {
                throw new IllegalStateException("localserver/dataset.json is not on the class path");
            }
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // The decoration tables, the forum posts and the decoration news, kept in a file of their own.
        try (InputStream in = DataStore.class.getResourceAsStream("decoration.json")) {
            if (in != null) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(
                        new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                    data.add(e.getKey(), e.getValue());
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // The list screens' tables (the projects' listings for sale "sales" and floor plans
        // "projectModels") kept beside the main set.
        try (InputStream in = DataStore.class.getResourceAsStream("lists.json")) {
            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
        } catch (java.io.IOException | RuntimeException e) {
            throw new IllegalStateException("localserver/lists.json is not readable", e);
        }
        nextUserId = 1;
        for (JsonObject u : list("users")) {
            nextUserId = Math.max(nextUserId, u.get("userId").getAsInt() + 1);
        }
        if (data.has("passwords")) {
            data.getAsJsonObject("passwords").entrySet().forEach(e -> passwords.put(e.getKey(), e.getValue().getAsString()));
        }
    }

    /** The rows of a table; a table nothing was posted to yet is empty. */
    public synchronized List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        if (!data.has(name)) {
            return out;
        }
        for (JsonElement e : data.getAsJsonArray(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    public synchronized JsonObject site(String site) {
        for (JsonObject s : list("sites")) {
            if (s.get("site").getAsString().equals(site) || s.get("siteId").getAsString().equals(site)) {
                return s;
            }
        }
        return null;
    }

    /** The deploy of a site: the shared settings with the site's own laid over them. */
    public synchronized JsonObject deploy(String site) {
        JsonObject deploy = data.getAsJsonObject("deploy").deepCopy();
        // the news modules (type, name) NewsListActivity shows as tabs after its home tab
        deploy.add("navigationList", data.getAsJsonArray("newsNavigation").deepCopy());
        JsonObject own = data.getAsJsonObject("siteDeploy").getAsJsonObject(site);
        if (own != null) {
            for (Map.Entry<String, JsonElement> e : own.entrySet()) {
                deploy.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return deploy;
    }

    /** The newest version above versionCode, or null when versionCode is the newest. */
    public synchronized JsonObject newerVersion(int versionCode) {
        JsonObject newest = null;
        for (JsonObject v : list("versions")) {
            if (v.get("versionCode").getAsInt() > versionCode
                    && (newest == null || v.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt())) {
                newest = v;
            }
        }
        if (newest == null) {
            return null;
        }
        JsonObject update = newest.deepCopy();
        // an install below the oldest supported version must update
        if (versionCode < data.get("forcedBelow").getAsInt()) {
            update.addProperty("upgradeType", 1);
        }
        return update;
    }

    public synchronized String addAnalytics(JsonObject record) {
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        record.addProperty("token", token);
        analytics.add(record);
        return token;
    }

    public synchronized List<JsonObject> analytics() {
        return new ArrayList<>(analytics);
    }

    /** Issues (and keeps) a new 6-digit code for the mobile. */
    public synchronized String issueSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        return code;
    }

    /** The code last issued for the mobile, null if none. */
    public synchronized String issuedCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** True once: a matching code is used up. */
    public synchronized boolean useSmsCode(String mobile, String code) {
        String issued = smsCodes.get(mobile);
        if (issued != null && issued.equals(code)) {
            smsCodes.remove(mobile);
            return true;
        }
        return false;
    }

    public synchronized List<JsonObject> usersByMobile(String mobile) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : list("users")) {
            if (mobile.equals(u.get("mobile").getAsString())) {
                out.add(u);
            }
        }
        return out;
    }

    /** Sets the password of every account of the mobile. */
    public synchronized void setPassword(String mobile, String password) {
        for (JsonObject u : usersByMobile(mobile)) {
            passwords.put(u.get("userId").getAsString(), sha256(password));
        }
    }

    /** Sets the password of one account. */
    public synchronized void setUserPassword(String userId, String password) {
        passwords.put(userId, sha256(password));
    }

    /** The account whose user name or mobile is the given one and whose password matches, else null. */
    public synchronized JsonObject checkPassword(String account, String password) {
        String hash = sha256(password);
        for (JsonObject u : list("users")) {
            boolean named = account.equals(u.get("userName").getAsString()) || account.equals(u.get("mobile").getAsString());
            if (named && hash.equals(passwords.get(u.get("userId").getAsString()))) {
                return u;
            }
        }
        return null;
    }

    /** Sets the user's mobile and marks it verified; false for an unknown user. */
    public synchronized boolean verifyMobile(String userId, String mobile) {
        JsonObject user = find("users", "userId", userId);
        if (user == null) {
            return false;
        }
        user.addProperty("mobile", mobile);
        user.addProperty("mobileVerify", 1);
        return true;
    }

    public synchronized String chatToken(String userId) {
        return chatTokens.computeIfAbsent(userId, id -> id + "-" + Long.toHexString(random.nextLong()));
    }

    /** The user the IM token was issued to, null for a token never issued. */
    public synchronized String userOfChatToken(String token) {
        for (Map.Entry<String, String> e : chatTokens.entrySet()) {
            if (e.getValue().equals(token)) {
                return e.getKey();
            }
        }
        return null;
    }

    private static String sha256(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized JsonObject addUser(String mobile) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", nextUserId++);
        user.addProperty("userName", "m" + mobile.substring(mobile.length() - 4) + "_" + user.get("userId").getAsInt());
        user.addProperty("mobile", mobile);
        user.addProperty("headImg", "");
        user.addProperty("mobileVerify", 1);
        data.getAsJsonArray("users").add(user);
        return user;
    }

    /** The collect type of a listing table and its id field: 1 second-hand, 2 rental, 5 new house, 4 news, 8 a project's listing for sale. */
    public static final String[][] COLLECT_TYPES = {{"1", "seconds", "saleId"}, {"2", "rents", "leaseId"}, {"5", "newHouses", "issueId"}, {"4", "news", "newsId"}, {"8", "sales", "houseId"}};

    /** The decoration collect types (decoration.json): 7 company, 71 shop, 72 material, 73 case. */
    private static final String[][] DECORATION_COLLECT_TYPES = {{"7", "decoCompanies", "companyId"},
            {"71", "decoShops", "shopId"}, {"72", "decoMaterials", "materialId"}, {"73", "decoAnlis", "classicId"}};

    private static String[] collectType(String type) {
        for (String[] t : COLLECT_TYPES) {
            if (t[0].equals(type)) {
                return t;
            }
        }
        for (String[] t : DECORATION_COLLECT_TYPES) {
            if (t[0].equals(type)) {
                return t;
            }
        }
        return null;
    }

    /** The listing row the collect names, or null when there is none. */
    public synchronized JsonObject collectTarget(String type, String id) {
        String[] t = collectType(type);
        if (t == null) {
            return null;
        }
        for (JsonObject row : list(t[1])) {
            if (row.get(t[2]).getAsString().equals(id)) {
                return row;
            }
        }
        return null;
    }

    private Map<String, JsonObject> collectsOf(String userId, String type) {
        return collects.computeIfAbsent(userId, k -> new HashMap<>())
                .computeIfAbsent(type, k -> new java.util.LinkedHashMap<>());
    }

    /** False when already collected. */
    public synchronized boolean addCollect(String userId, String type, String id, JsonObject record) {
        Map<String, JsonObject> own = collectsOf(userId, type);
        if (own.containsKey(id)) {
            return false;
        }
        own.put(id, record);
        return true;
    }

    /** How many of the ids were collected (and are no longer). */
    public synchronized int deleteCollects(String userId, String type, List<String> ids) {
        Map<String, JsonObject> own = collectsOf(userId, type);
        int removed = 0;
        for (String id : ids) {
            if (own.remove(id) != null) {
                removed++;
            }
        }
        return removed;
    }

    public synchronized int clearCollects(String userId, String type) {
        Map<String, JsonObject> own = collectsOf(userId, type);
        int n = own.size();
        own.clear();
        return n;
    }

    /** The collected rows of a site, newest first, each marked isCollect 1. */
    public synchronized List<JsonObject> collected(String userId, String type, String site) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : collectsOf(userId, type).keySet()) {
            JsonObject row = collectTarget(type, id);
            if (row != null && (site == null || site(site) == site(row.get("site").getAsString()))) {
                row = row.deepCopy();
                row.addProperty("isCollect", 1);
                out.add(0, row);
            }
        }
        return out;
    }

    /** How many users collected the row. */
    public synchronized int collectCount(String type, String id) {
        int n = 0;
        for (Map<String, Map<String, JsonObject>> own : collects.values()) {
            if (own.containsKey(type) && own.get(type).containsKey(id)) {
                n++;
            }
        }
        return n;
    }

    public synchronized boolean isCollected(String userId, String type, String id) {
        return userId != null && collectsOf(userId, type).containsKey(id);
    }

    /** type:id -> the views logged for a listing */
    private final Map<String, List<JsonObject>> views = new HashMap<>();

    public synchronized void addView(String type, String id, JsonObject record) {
        views.computeIfAbsent(type + ":" + id, k -> new ArrayList<>()).add(record);
    }

    public synchronized int views(String type, String id) {
        List<JsonObject> logged = views.get(type + ":" + id);
        return logged == null ? 0 : logged.size();
    }

    /** path -> uploaded bytes */
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, List<String>> certificates = new HashMap<>();
    private int nextFile = 1;

    /** Keeps the bytes; returns the path they are served at. */
    public synchronized String addFile(String folder, String name, byte[] content) {
        String path = folder + (nextFile++) + "_" + name;
        files.put(path, content);
        return path;
    }

    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    public synchronized void addCertificate(String saleId, String path) {
        certificates.computeIfAbsent(saleId, k -> new ArrayList<>()).add(path);
    }

    /** False when the listing has no such certificate picture. */
    public synchronized boolean removeCertificate(String saleId, String path) {
        return certificates.getOrDefault(saleId, new ArrayList<>()).remove(path);
    }

    public synchronized List<String> certificates(String saleId) {
        return new ArrayList<>(certificates.getOrDefault(saleId, new ArrayList<>()));
    }

    /** kind:target:phone -> the sign-up */
    private final Map<String, JsonObject> signUps = new java.util.LinkedHashMap<>();

    /** False when the phone already signed up for that target. */
    public synchronized boolean addSignUp(String kind, String target, String phone, JsonObject record) {
        return signUps.putIfAbsent(kind + ":" + target + ":" + phone, record) == null;
    }

    /** Adds a row to a table (a published thread...). */
    public synchronized void add(String name, JsonObject row) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        data.getAsJsonArray(name).add(row);
    }

    /** A settings object of the data set (the decoration conditions...). */
    public synchronized JsonObject object(String name) {
        return data.getAsJsonObject(name).deepCopy();
    }

    /** The row of a table whose field has the value, or null. */
    public synchronized JsonObject find(String name, String field, String value) {
        for (JsonObject row : list(name)) {
            if (row.has(field) && row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** Removes a table's rows whose field has the value; true when one was removed. */
    public synchronized boolean remove(String name, String field, String value) {
        JsonArray rows = data.getAsJsonArray(name);
        boolean removed = false;
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject row = rows.get(i).getAsJsonObject();
            if (row.has(field) && row.get(field).getAsString().equals(value)) {
                rows.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    /** The next id of a table's numeric id field. */
    public synchronized int nextId(String name, String field) {
        int next = 1;
        for (JsonObject row : list(name)) {
            next = Math.max(next, row.get(field).getAsInt() + 1);
        }
        return next;
    }

    /** Rows of a listing that pass the filter, in the given order. */
    public synchronized List<JsonObject> query(String name, Predicate<JsonObject> filter, Comparator<JsonObject> order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : list(name)) {
            if (filter.test(row)) {
                out.add(row);
            }
        }
        if (order != null) {
            out.sort(order);
        }
        return out;
    }

    /** One page of rows (1-based) as a JSON array. */
    public static JsonArray page(List<JsonObject> rows, int page, int pageSize) {
        JsonArray out = new JsonArray();
        int from = (page - 1) * pageSize;
        for (int i = Math.max(from, 0); i < rows.size() && i < from + pageSize; i++) {
            out.add(rows.get(i).deepCopy());
        }
        return out;
    }

    /** The paging the app's Page bean reads. */
    public static JsonObject pageInfo(int total, int page, int pageSize) {
        JsonObject p = new JsonObject();
        p.addProperty("page", page);
        p.addProperty("pageCount", Math.max(1, (total + pageSize - 1) / pageSize));
        p.addProperty("rowCount", total);
        return p;
    }

    /** Removes a row of a table (a deleted listing...). */
    public synchronized void remove(String name, JsonObject row) {
        data.getAsJsonArray(name).remove(row);
    }
}

package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/**
 * Stands in for the app's server (the fcV5/, system/, appLogin/ endpoints): a small HTTP server on
 * loopback answering from DataStore, in the envelope the app reads: {"ret": 1 | 0, "msg", "data"}.
 * Start it with main (port argument, default 8808) and point the app at it with -Dapi.server=
 * http://localhost:PORT/ (ApiConfig.SERVER_PROPERTY).
 */
public class LocalServer {

    /** A business refusal: answered as ret 0 with this message. */
    static class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    interface Endpoint {
        JsonElement answer(Map<String, String> params);
    }

    /** An endpoint that also takes the uploaded files (part name -> bytes). */
    interface UploadEndpoint {
        JsonElement answer(Map<String, String> params, Map<String, byte[]> files);
    }

    private final DataStore store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, UploadEndpoint> uploads = new HashMap<>();
    private HttpServer server;
    private java.util.concurrent.ExecutorService executor;

    public LocalServer(DataStore store) {
        this.store = store;
        endpoints.put("fcV5/city/cityList.do", this::cityList);
        endpoints.put("fcV5/deploy/getNewDeploy.do", this::newDeploy);
        endpoints.put("system/version/upgrade.do", this::upgrade);
        endpoints.put("system/siteanalytic/getToken.do", this::analyticsToken);
        endpoints.put("fcV5/second/secondList.do", this::secondList);
        endpoints.put("fcV5/rent/rentList.do", this::rentList);
        endpoints.put("fcV5/newHouse/newHouseList.do", this::newHouseList);
        endpoints.put("appLogin/getCode.do", this::loginCode);
        endpoints.put("appLogin/login.do", this::login);
        endpoints.put("fcV5/public/getSmsCode.do", this::smsCode);
        endpoints.put("fcV5/community/communityList.do", this::communityList);
        endpoints.put("fcV5/newHouse/newHouseSubscribe.do", p -> projectSignUp(p, "subscribe" + text(p, "type"), "issueId"));
        endpoints.put("fcV5/newHouse/saveHouseGroup.do", p -> projectSignUp(p, "group", "issueId"));
        endpoints.put("fcV5/newHouse/saveSignUp.do", p -> projectSignUp(p, "signUp", "issueId"));
        endpoints.put("fcV5/public/reserveHouse.do", this::reserveHouse);
        uploads.put("fcV5/public/uploadPhoto.do", this::uploadPhoto);
        uploads.put("chat/uploadPhoto.do", this::uploadPhoto);
        uploads.put("fcV5/newHouse/uploadPhoto.do", this::uploadPhoto);
        uploads.put("fcV5/BBS/uploadImg.do", this::uploadForumImage);
        uploads.put("fcV5/second/uploadRealEstatePic.do", this::uploadCertificate);
        endpoints.put("fcV5/second/secondDetail.do", p -> detail(p, "1", "saleId"));
        endpoints.put("fcV5/newHouse/newHouseDetailV2.do", this::newHouseDetail);
        endpoints.put("fcV5/rent/rentDetail.do", p -> detail(p, "2", "leaseId"));
        endpoints.put("fcV5/log/saveSecondLog.do", p -> viewLog(p, "1", "saleId"));
        endpoints.put("fcV5/log/saveRentLog.do", p -> viewLog(p, "2", "leaseId"));
        endpoints.put("fcV5/second/secondHistoryList.do", p -> history(p, "1", "saleIds"));
        endpoints.put("fcV5/rent/rentHistoryList.do", p -> history(p, "2", "leaseIds"));
        endpoints.put("fcV5/news/newsListV2.do", this::newsList);
        endpoints.put("fcV5/BBS/forumList.do", this::forumList);
        endpoints.put("fcV5/BBS/newOrHotThreadList.do", this::threadList);
        endpoints.put("fcV5/BBS/newThread.do", this::newThread);
        endpoints.put("fcV5/BBS/newReply.do", this::newReply);
        endpoints.put("fcV5/public/addCollect.do", this::addCollect);
        endpoints.put("fcV5/public/delCollect.do", this::deleteCollect);
        endpoints.put("fcV5/public/delAllCollect.do", this::deleteAllCollects);
        endpoints.put("fcV5/second/secondCollect.do", p -> collectList(p, "1"));
        endpoints.put("fcV5/rent/rentCollect.do", p -> collectList(p, "2"));
        endpoints.put("fcV5/newHouse/newHouseCollect.do", p -> collectList(p, "5"));
        endpoints.put("fcV5/public/houseOption.do", this::houseOption);
        endpoints.put("fcV5/second/saveSecond.do", p -> saveListing(p, "1"));
        endpoints.put("fcV5/rent/saveRent.do", p -> saveListing(p, "2"));
        endpoints.put("fcV5/second/secondInfo.do", p -> ownListing(p, "1", text(p, "saleId")));
        endpoints.put("fcV5/rent/rentInfo.do", p -> ownListing(p, "2", text(p, "leaseId")));
        endpoints.put("fcV5/second/mySecondList.do", p -> publishedList(p, "1"));
        endpoints.put("fcV5/rent/myRentList.do", p -> publishedList(p, "2"));
        endpoints.put("fcV5/public/saleDown.do", p -> houseAction(p, "down"));
        endpoints.put("fcV5/public/saleUp.do", p -> houseAction(p, "up"));
        endpoints.put("fcV5/public/houseUpdate.do", p -> houseAction(p, "update"));
        endpoints.put("fcV5/public/houseRepeat.do", p -> houseAction(p, "repeat"));
        endpoints.put("fcV5/public/houseDelete.do", p -> houseAction(p, "delete"));
        endpoints.put("fcV5/public/areaPrice.do", this::areaPrice);
        endpoints.put("fcV5/public/cityPriceTrend.do", this::cityPriceTrend);
        endpoints.put("fcV5/public/floorPriceTrend.do", this::floorPriceTrend);
        endpoints.put("fcV5/public/getFindHouseOption.do", this::findHouseOption);
        endpoints.put("fcV5/public/saveFindHouseInfo.do", this::saveFindHouse);
        endpoints.put("fcV5/public/getCalculatorRate.do", p -> store.loanRates());
        endpoints.put("calculator/mortgage.do", this::mortgage);
        endpoints.put("calculator/tax.do", this::tax);
        endpoints.put("calculator/index.do", this::calculatorIndex);
        endpoints.put("fcV5/myEstate/saveMyEstate.do", this::saveEstate);
        endpoints.put("fcV5/myEstate/myEstateList.do", this::estateList);
        endpoints.put("fcV5/myEstate/myEstateDetail.do", p -> estateDetail(estate(p)));
        endpoints.put("fcV5/myEstate/deleteMyEstate.do", this::deleteEstate);
    }

    public DataStore store() {
        return store;
    }

    /** Starts on loopback; port 0 takes a free one. */
    public LocalServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL the app's clients take (ApiConfig.SERVER_PROPERTY). */
    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    public static void main(String[] args) throws IOException {
        LocalServer s = new LocalServer(new DataStore()).start(args.length > 0 ? Integer.parseInt(args[0]) : 8808);
        System.out.println("local server on " + s.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] stored = store.file(path);
        if (stored != null) {
            exchange.sendResponseHeaders(200, stored.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(stored);
            }
            return;
        }
        int status = 200;
        JsonObject envelope = new JsonObject();
        try {
            Endpoint endpoint = endpoints.get(path);
            UploadEndpoint upload = uploads.get(path);
            if (endpoint == null && upload == null) {
                status = 404;
                throw new Refusal("接口不存在：" + path);
            }
            Map<String, byte[]> files = new HashMap<>();
            Map<String, String> params = params(exchange, files);
            JsonElement data = endpoint != null ? endpoint.answer(params) : upload.answer(params, files);
            envelope.addProperty("ret", 1);
            envelope.addProperty("msg", "成功");
            envelope.add("data", data == null ? JsonNull.INSTANCE : data);
        } catch (Refusal r) {
            envelope.addProperty("ret", 0);
            envelope.addProperty("msg", r.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            envelope.addProperty("ret", 0);
            envelope.addProperty("msg", "服务器内部错误");
        }
        byte[] body = envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query, form or JSON body parameters, in one map (a multipart body's text fields too). */
    static Map<String, String> params(HttpExchange exchange, Map<String, byte[]> files) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        decodeForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String text = new String(body, StandardCharsets.UTF_8);
        if (type == null || body.length == 0) {
            return params;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(text, params);
        } else if (type.startsWith("application/json")) {
            JsonElement json = JsonParser.parseString(text);
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        params.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        } else if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (split < 0 || name < 0 || name > split) {
                    continue;
                }
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                int file = part.indexOf("filename=\"");
                byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (file >= 0 && file < split) {
                    params.put(key, part.substring(file + 10, part.indexOf('"', file + 10)));
                    files.put(key, content);
                } else {
                    params.put(key, new String(content, StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static void decodeForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- parameter helpers ----

    private static String text(Map<String, String> p, String... keys) {
        for (String k : keys) {
            String v = p.get(k);
            if (v != null && !v.trim().isEmpty()) {
                return v.trim();
            }
        }
        return null;
    }

    /** A number parameter; absent, empty, unparsable or 0 means "no filter" (0). */
    private static double number(Map<String, String> p, String... keys) {
        String v = text(p, keys);
        try {
            return v == null ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String required(Map<String, String> p, String key, String message) {
        String v = text(p, key);
        if (v == null) {
            throw new Refusal(message);
        }
        return v;
    }

    private static double num(JsonObject row, String field) {
        JsonElement e = row.get(field);
        try {
            return e == null || e.isJsonNull() ? 0 : Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** low..high filter on a numeric field; 0 at either end leaves that end open. */
    private static Predicate<JsonObject> range(String field, double low, double high) {
        return row -> (low <= 0 || num(row, field) >= low) && (high <= 0 || num(row, field) <= high);
    }

    private static Predicate<JsonObject> equal(String field, String value) {
        return row -> value == null || "0".equals(value) || value.equals(str(row, field));
    }

    private static Predicate<JsonObject> keyword(String value, String... fields) {
        return row -> {
            if (value == null) {
                return true;
            }
            for (String f : fields) {
                if (str(row, f).contains(value)) {
                    return true;
                }
            }
            return false;
        };
    }

    private static int pageOf(Map<String, String> p) {
        int page = (int) number(p, "page");
        return page < 1 ? 1 : page;
    }

    private static int pageSizeOf(Map<String, String> p) {
        int size = (int) number(p, "pageSize");
        return size < 1 ? 10 : size;
    }

    /** orderBy/sort: 1 price up, 2 price down, 3 area up, 4 area down; else newest first. */
    private static Comparator<JsonObject> order(Map<String, String> p, String areaField) {
        int order = (int) number(p, "orderBy", "sort", "order");
        switch (order) {
            case 1: return Comparator.comparingDouble(r -> num(r, "price"));
            case 2: return Comparator.comparingDouble((JsonObject r) -> num(r, "price")).reversed();
            case 3: return Comparator.comparingDouble(r -> num(r, areaField));
            case 4: return Comparator.comparingDouble((JsonObject r) -> num(r, areaField)).reversed();
            default: return Comparator.comparingDouble((JsonObject r) -> num(r, "updateTime")).reversed();
        }
    }

    private String knownSite(Map<String, String> p) {
        String site = required(p, "site", "缺少站点参数");
        if (store.site(site) == null) {
            throw new Refusal("站点不存在：" + site);
        }
        return site;
    }

    // ---- start chain ----

    /** Every site, by letter then city. */
    private JsonElement cityList(Map<String, String> p) {
        List<JsonObject> sites = store.list("sites");
        sites.sort(Comparator.comparing((JsonObject s) -> str(s, "letter")).thenComparing(s -> str(s, "site")));
        JsonArray out = new JsonArray();
        sites.forEach(out::add);
        return out;
    }

    private JsonElement newDeploy(Map<String, String> p) {
        return store.deploy(knownSite(p));
    }

    /** The newest version above the caller's versionCode, or no data when it is the newest. */
    private JsonElement upgrade(Map<String, String> p) {
        String code = required(p, "versionCode", "缺少版本号");
        try {
            return store.newerVersion(Integer.parseInt(code));
        } catch (NumberFormatException e) {
            throw new Refusal("版本号错误：" + code);
        }
    }

    /** Keeps the device/location record and hands back its token. */
    private JsonElement analyticsToken(Map<String, String> p) {
        required(p, "token", "缺少设备标识");
        JsonObject record = new JsonObject();
        p.forEach(record::addProperty);
        JsonObject out = new JsonObject();
        out.addProperty("token", store.addAnalytics(record));
        return out;
    }

    // ---- listings ----

    private JsonElement secondList(Map<String, String> p) {
        String site = knownSite(p);
        Predicate<JsonObject> f = equal("site", site)
                .and(equal("areaId", text(p, "areaId")))
                .and(equal("floorId", text(p, "floorId")))
                .and(equal("room", text(p, "houseModelId")))
                .and(range("price", number(p, "priceLow"), number(p, "priceHigh")))
                .and(range("buildArea", number(p, "buildAreaLow"), number(p, "buildAreaHigh")))
                .and(keyword(text(p, "keyword", "keyWord"), "title", "floor"))
                .and(r -> num(r, "isLock") == 0);
        return listPage(p, "seconds", "secondList", f, order(p, "buildArea"));
    }

    private JsonElement rentList(Map<String, String> p) {
        String site = knownSite(p);
        Predicate<JsonObject> f = equal("site", site)
                .and(equal("areaId", text(p, "areaId")))
                .and(equal("floorId", text(p, "floorId")))
                .and(equal("room", text(p, "houseModelId")))
                .and(equal("rentType", text(p, "rentType")))
                .and(range("price", number(p, "priceLow"), number(p, "priceHigh")))
                .and(range("buildArea", number(p, "buildAreaLow"), number(p, "buildAreaHigh")))
                .and(keyword(text(p, "keyword", "keyWord"), "title", "floor"))
                .and(r -> num(r, "isLock") == 0);
        return listPage(p, "rents", "rentList", f, order(p, "buildArea"));
    }

    /** price: "low-high" per square metre. */
    private JsonElement newHouseList(Map<String, String> p) {
        String site = knownSite(p);
        double low = 0, high = 0;
        String price = text(p, "price");
        if (price != null && price.contains("-")) {
            String[] lh = price.split("-", 2);
            try {
                low = lh[0].isEmpty() ? 0 : Double.parseDouble(lh[0]);
                high = lh[1].isEmpty() ? 0 : Double.parseDouble(lh[1]);
            } catch (NumberFormatException e) {
                throw new Refusal("价格区间错误：" + price);
            }
        }
        Predicate<JsonObject> f = equal("site", site)
                .and(equal("areaId", text(p, "area")))
                .and(equal("sellSchedule", text(p, "sellSchedule")))
                .and(range("price", low, high))
                .and(keyword(text(p, "keyword"), "floor", "address"));
        JsonObject out = (JsonObject) listPage(p, "newHouses", "newHouseList", f, order(p, "price"));
        out.addProperty("fchFlag", 0);
        return out;
    }

    private JsonElement listPage(Map<String, String> p, String table, String field,
                                 Predicate<JsonObject> filter, Comparator<JsonObject> order) {
        List<JsonObject> rows = store.query(table, filter, order);
        int page = pageOf(p), size = pageSizeOf(p);
        JsonArray items = DataStore.page(rows, page, size);
        String userId = text(p, "userId");
        for (String[] t : DataStore.COLLECT_TYPES) {
            if (t[1].equals(table)) {
                for (JsonElement item : items) {
                    JsonObject row = item.getAsJsonObject();
                    row.addProperty("isCollect", store.isCollected(userId, t[0], str(row, t[2])) ? 1 : 0);
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add(field, items);
        out.add("page", DataStore.pageInfo(rows.size(), page, size));
        return out;
    }

    // ---- login by mobile and SMS code ----

    private static String mobile(Map<String, String> p) {
        String mobile = required(p, "mobile", "请输入手机号");
        if (!mobile.matches("1\\d{10}")) {
            throw new Refusal("手机号格式错误");
        }
        return mobile;
    }

    /** Issues a code (the SMS itself is not sent); flag 2 lists the accounts when the mobile has several. */
    private JsonElement loginCode(Map<String, String> p) {
        String mobile = mobile(p);
        store.issueSmsCode(mobile);
        List<JsonObject> users = store.usersByMobile(mobile);
        JsonObject out = new JsonObject();
        out.addProperty("flag", users.size() > 1 ? 2 : 0);
        if (users.size() > 1) {
            JsonArray list = new JsonArray();
            users.forEach(list::add);
            out.add("usersList", list);
        }
        return out;
    }

    /** Checks the code issued to the mobile; a new mobile gets a new account. */
    private JsonElement login(Map<String, String> p) {
        String mobile = mobile(p);
        String code = required(p, "code", "请输入验证码");
        if (!store.useSmsCode(mobile, code)) {
            throw new Refusal("验证码错误或已失效");
        }
        List<JsonObject> users = store.usersByMobile(mobile);
        String selected = text(p, "selectedUserId");
        for (JsonObject u : users) {
            if (selected != null && selected.equals(str(u, "userId"))) {
                return u;
            }
        }
        return users.isEmpty() ? store.addUser(mobile) : users.get(0);
    }

    /** Issues a code for a sign-up by phone (the SMS itself is not sent). */
    private JsonElement smsCode(Map<String, String> p) {
        store.issueSmsCode(mobile(p));
        return flag(1, "验证码已发送，请注意查收");
    }

    // ---- collects (favourites) ----

    private static JsonObject flag(int flag, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("flag", flag);
        out.addProperty("msg", msg);
        return out;
    }

    private static String user(Map<String, String> p) {
        String userId = text(p, "userId");
        if (userId == null || "0".equals(userId)) {
            throw new Refusal("请先登录");
        }
        return userId;
    }

    private JsonElement addCollect(Map<String, String> p) {
        String userId = user(p);
        String type = required(p, "type", "缺少收藏类型");
        String id = required(p, "cid", "缺少收藏对象");
        if (store.collectTarget(type, id) == null) {
            throw new Refusal("收藏的房源不存在");
        }
        JsonObject record = new JsonObject();
        p.forEach(record::addProperty);
        if (!store.addCollect(userId, type, id, record)) {
            throw new Refusal("您已收藏过");
        }
        return flag(1, "收藏成功");
    }

    private JsonElement deleteCollect(Map<String, String> p) {
        String userId = user(p);
        String type = required(p, "type", "缺少收藏类型");
        String ids = required(p, "ids", "请选择要删除的收藏");
        int removed = store.deleteCollects(userId, type, java.util.Arrays.asList(ids.split(",")));
        if (removed == 0) {
            throw new Refusal("收藏不存在");
        }
        return flag(1, "删除成功");
    }

    private JsonElement deleteAllCollects(Map<String, String> p) {
        store.clearCollects(user(p), required(p, "type", "缺少收藏类型"));
        return flag(1, "已清空收藏");
    }

    /** The user's collected rows of the site, newest first. */
    private JsonElement collectList(Map<String, String> p, String type) {
        JsonArray out = new JsonArray();
        store.collected(user(p), type, text(p, "site")).forEach(out::add);
        return out;
    }

    // ---- communities, news, forum ----

    private JsonElement communityList(Map<String, String> p) {
        String site = knownSite(p);
        Predicate<JsonObject> f = equal("site", site)
                .and(equal("areaId", text(p, "areaId")))
                .and(equal("houseUseId", text(p, "houseUseId")))
                .and(range("price", number(p, "priceLow"), number(p, "priceHigh")))
                .and(keyword(text(p, "keyword"), "floor", "address"));
        int order = (int) number(p, "orderBy");
        Comparator<JsonObject> by = order == 1 ? Comparator.comparingDouble(r -> num(r, "price"))
                : order == 2 ? Comparator.comparingDouble((JsonObject r) -> num(r, "price")).reversed()
                : Comparator.comparingDouble((JsonObject r) -> num(r, "saleCount")).reversed();
        return listPage(p, "communities", "floorList", f, by);
    }

    /** type: the news module (0 = all), newest first. */
    private JsonElement newsList(Map<String, String> p) {
        String site = knownSite(p);
        Predicate<JsonObject> f = equal("site", site)
                .and(equal("type", text(p, "type")))
                .and(keyword(text(p, "keyword"), "title", "tag"));
        return listPage(p, "news", "newsList", f,
                Comparator.comparingDouble((JsonObject r) -> num(r, "dateLine")).reversed());
    }

    private JsonElement forumList(Map<String, String> p) {
        String site = knownSite(p);
        JsonArray out = new JsonArray();
        store.query("forums", equal("site", site), null).forEach(out::add);
        return out;
    }

    /** type 2: hot (most replies first); else newest first. */
    private JsonElement threadList(Map<String, String> p) {
        String site = knownSite(p);
        Predicate<JsonObject> f = equal("site", site).and(keyword(text(p, "keyword"), "subject"));
        Comparator<JsonObject> by = "2".equals(text(p, "type"))
                ? Comparator.comparingDouble((JsonObject r) -> num(r, "replies")).reversed()
                : Comparator.comparingDouble((JsonObject r) -> num(r, "dateLine")).reversed();
        return listPage(p, "threads", "threadList", f, by);
    }

    private JsonObject poster(Map<String, String> p) {
        String name = text(p, "username");
        JsonObject user = name == null ? null : store.find("users", "userName", name);
        if (user == null) {
            throw new Refusal("请先登录");
        }
        return user;
    }

    /** Keeps the thread in its forum; it leads the newest list from then on. */
    private JsonElement newThread(Map<String, String> p) {
        JsonObject user = poster(p);
        String subject = required(p, "subject", "请输入标题");
        required(p, "content", "请输入内容");
        JsonObject forum = store.find("forums", "fid", required(p, "fid", "请选择版块"));
        if (forum == null) {
            throw new Refusal("版块不存在");
        }
        JsonObject thread = new JsonObject();
        thread.addProperty("tid", store.nextId("threads", "tid"));
        thread.addProperty("fid", forum.get("fid").getAsInt());
        thread.addProperty("site", str(forum, "site"));
        thread.addProperty("forum", str(forum, "name"));
        thread.addProperty("subject", subject);
        thread.addProperty("content", p.get("content"));
        thread.addProperty("author", str(user, "userName"));
        thread.addProperty("avatar", str(user, "headImg"));
        thread.addProperty("dateLine", String.valueOf(System.currentTimeMillis() / 1000));
        thread.addProperty("replies", 0);
        thread.addProperty("views", 0);
        thread.add("imageList", new JsonArray());
        store.add("threads", thread);
        return thread;
    }

    /** Keeps the reply and counts it on its thread. */
    private JsonElement newReply(Map<String, String> p) {
        JsonObject user = poster(p);
        required(p, "content", "请输入回复内容");
        JsonObject thread = store.find("threads", "tid", required(p, "tid", "缺少帖子"));
        if (thread == null) {
            throw new Refusal("帖子不存在");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("tid", thread.get("tid").getAsInt());
        reply.addProperty("author", str(user, "userName"));
        reply.addProperty("content", p.get("content"));
        reply.addProperty("dateLine", String.valueOf(System.currentTimeMillis() / 1000));
        synchronized (store) {
            if (!thread.has("replyList")) {
                thread.add("replyList", new JsonArray());
            }
            thread.getAsJsonArray("replyList").add(reply);
            thread.addProperty("replies", thread.get("replies").getAsInt() + 1);
        }
        return flag(1, "回复成功");
    }

    // ---- listing details, views and history ----

    /** A listing of the site, or a refusal. */
    private JsonObject listing(Map<String, String> p, String type, String idParam) {
        String site = knownSite(p);
        JsonObject row = store.collectTarget(type, required(p, idParam, "缺少房源编号"));
        if (row == null || !site.equals(str(row, "site"))) {
            throw new Refusal("房源不存在或已下架");
        }
        return row;
    }

    /** The listing with its community's address and place, its pictures and the user's collect mark. */
    private JsonElement detail(Map<String, String> p, String type, String idParam) {
        JsonObject detail = listing(p, type, idParam).deepCopy();
        JsonObject community = store.find("communities", "floorId", str(detail, "floorId"));
        JsonObject site = store.site(str(detail, "site"));
        if (community != null) {
            detail.addProperty("address", str(community, "address"));
        }
        detail.addProperty("longitude", str(site, "longitude"));
        detail.addProperty("latitude", str(site, "latitude"));
        JsonArray images = new JsonArray();
        images.add(str(detail, "imgUrl"));
        detail.add("imgList", images);
        detail.add("allImgList", images.deepCopy());
        detail.add("brokerList", new JsonArray());
        detail.addProperty("isCollect", store.isCollected(text(p, "userId"), type, str(detail, idParam)) ? 1 : 0);
        detail.addProperty("views", store.views(type, str(detail, idParam)));
        return detail;
    }

    /** Counts a view (or call: eventType) of the listing. */
    private JsonElement viewLog(Map<String, String> p, String type, String idParam) {
        JsonObject row = listing(p, type, idParam);
        JsonObject record = new JsonObject();
        p.forEach(record::addProperty);
        store.addView(type, str(row, idParam), record);
        return flag(1, "记录成功");
    }

    /** The listings of the ids the app kept as browsed, in that order; gone ones are left out. */
    private JsonElement history(Map<String, String> p, String type, String idsParam) {
        String site = knownSite(p);
        JsonArray out = new JsonArray();
        for (String id : required(p, idsParam, "没有浏览记录").split(",")) {
            JsonObject row = store.collectTarget(type, id.trim());
            if (row != null && site.equals(str(row, "site"))) {
                out.add(row.deepCopy());
            }
        }
        return out;
    }

    /** A project with its place, pictures, the user's collect mark and the other projects of its area. */
    private JsonElement newHouseDetail(Map<String, String> p) {
        JsonObject row = listing(p, "5", "issueId");
        JsonObject site = store.site(str(row, "site"));
        JsonObject detail = new JsonObject();
        for (String field : new String[]{"floor", "area", "address", "phone", "buildingType", "price"}) {
            detail.addProperty(field, str(row, field));
        }
        detail.addProperty("issueId", row.get("issueId").getAsInt());
        detail.addProperty("pic", str(row, "photo"));
        detail.addProperty("houseArea", str(row, "kjmj"));
        detail.addProperty("buildingTypeAndhouseUse", str(row, "buildingType") + "/" + str(row, "houseUse"));
        detail.addProperty("longitude", str(site, "longitude"));
        detail.addProperty("latitude", str(site, "latitude"));
        detail.add("featureList", row.get("featureList").deepCopy());
        JsonArray images = new JsonArray();
        images.add(str(row, "photo"));
        detail.add("imgList", images);
        detail.addProperty("imgCount", images.size());
        detail.addProperty("isCollect", store.isCollected(text(p, "userId"), "5", str(row, "issueId")) ? 1 : 0);
        JsonArray nearby = new JsonArray();
        for (JsonObject other : store.query("newHouses", equal("site", str(row, "site"))
                .and(equal("areaId", str(row, "areaId"))), null)) {
            if (other.get("issueId").getAsInt() != row.get("issueId").getAsInt()) {
                nearby.add(other.deepCopy());
            }
        }
        detail.add("newHouseNearbyList", nearby);
        return detail;
    }

    // ---- uploads: kept, and served back at the path they are given ----

    private String keep(Map<String, String> p, Map<String, byte[]> files, String folder) {
        byte[] content = files.get("file");
        if (content == null || content.length == 0) {
            throw new Refusal("请选择要上传的图片");
        }
        String name = p.get("file").replaceAll("[^A-Za-z0-9._-]", "_");
        return store.addFile("upload/" + folder + "/", name, content);
    }

    /** data.filename: where the picture is kept. */
    private JsonElement uploadPhoto(Map<String, String> p, Map<String, byte[]> files) {
        JsonObject out = new JsonObject();
        out.addProperty("filename", keep(p, files, "photo"));
        return out;
    }

    /** A forum attachment: its id (aid) and address. */
    private JsonElement uploadForumImage(Map<String, String> p, Map<String, byte[]> files) {
        poster(p);
        String path = keep(p, files, "forum");
        JsonObject out = new JsonObject();
        out.addProperty("aid", path.substring(path.lastIndexOf('/') + 1, path.indexOf('_', path.lastIndexOf('/'))));
        out.addProperty("url", path);
        return out;
    }

    /** A property certificate picture of a listing (at most 5): the listing's pictures so far. */
    private JsonElement uploadCertificate(Map<String, String> p, Map<String, byte[]> files) {
        JsonObject row = listing(p, "1", "saleId");
        String saleId = str(row, "saleId");
        if (store.certificates(saleId).size() >= 5) {
            throw new Refusal("最多上传5张房产证照片");
        }
        store.addCertificate(saleId, keep(p, files, "certificate"));
        JsonArray out = new JsonArray();
        List<String> pics = store.certificates(saleId);
        for (int i = 0; i < pics.size(); i++) {
            JsonObject pic = new JsonObject();
            pic.addProperty("picId", i + 1);
            pic.addProperty("pic", pics.get(i));
            out.add(pic);
        }
        return out;
    }

    // ---- sign-ups: kept once per phone and target ----

    private static String phone(Map<String, String> p, String key) {
        String phone = required(p, key, "请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            throw new Refusal("手机号格式错误");
        }
        return phone;
    }

    /** A sign-up for a project (price-change or opening notice, group-buy). */
    private JsonElement projectSignUp(Map<String, String> p, String kind, String idParam) {
        JsonObject row = listing(p, "5", idParam);
        String phone = phone(p, "phone");
        JsonObject record = new JsonObject();
        p.forEach(record::addProperty);
        if (!store.addSignUp(kind, str(row, "issueId"), phone, record)) {
            throw new Refusal("您已报名过");
        }
        return flag(1, "报名成功，置业顾问会尽快与您联系");
    }

    /** A viewing booked for a second-hand (saleId) or rental (leaseId) listing. */
    private JsonElement reserveHouse(Map<String, String> p) {
        String site = knownSite(p);
        String houseId = required(p, "houseId", "缺少房源编号");
        JsonObject row = store.collectTarget("1", houseId);
        if (row == null) {
            row = store.collectTarget("2", houseId);
        }
        if (row == null || !site.equals(str(row, "site"))) {
            throw new Refusal("房源不存在或已下架");
        }
        required(p, "name", "请输入姓名");
        String phone = phone(p, "mobile");
        JsonObject record = new JsonObject();
        p.forEach(record::addProperty);
        if (!store.addSignUp("reserve", houseId, phone, record)) {
            throw new Refusal("您已预约过该房源");
        }
        return flag(1, "预约成功");
    }

    // ---- publishing (sale: type 1, saleId; rent: type 2, leaseId) ----

    /** Picture groups a publish form sends as NamePic0.., NamePicId0.. (picId 0: new). */
    private static final String[] PIC_GROUPS = {"indoor", "model", "outdoor", "shopplace", "shopambitus", "facade",
            "buildingArea", "officeArea", "officePeripheral", "generalLayout", "other"};
    /** Days a published listing stays up before it must be re-posted. */
    private static final int LISTING_DAYS = 30;
    private int nextPicId = 1;

    /** The site's option lists of the publish forms, with its price reminder range. */
    private JsonElement houseOption(Map<String, String> p) {
        knownSite(p);
        return store.houseOptions();
    }

    private static String[] table(String type) {
        return "1".equals(type) ? new String[]{"seconds", "saleId"} : new String[]{"rents", "leaseId"};
    }

    /** A new listing of the user, or the edit of one of theirs (saleId / leaseId given). */
    private synchronized JsonElement saveListing(Map<String, String> p, String type) {
        String userId = user(p);
        String site = knownSite(p);
        String[] t = table(type);
        required(p, "title", "请输入标题");
        required(p, "price", "请输入价格");
        String phone = phone(p, "linkphone");
        String code = text(p, "smsCode");
        if (code != null && !store.useSmsCode(phone, code)) {
            throw new Refusal("验证码错误或已失效");
        }
        String id = text(p, t[1]);
        JsonObject row = id == null || "0".equals(id) ? null : ownRow(userId, type, id);
        if (row == null) {
            row = new JsonObject();
            row.addProperty(t[1], String.valueOf(store.nextId(t[0], t[1])));
            row.addProperty("userId", userId);
            row.addProperty("isLock", 0);
            row.addProperty("validateState", 1);
            row.addProperty("hits", 0);
            store.add(t[0], row);
        }
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().matches(".*Pic(Id|Del)?\\d+") && !"smsCode".equals(e.getKey())) {
                row.addProperty(e.getKey(), e.getValue());
            }
        }
        row.addProperty("site", site);
        row.addProperty("houseSort", text(p, "houseSort") == null ? "1" : text(p, "houseSort"));
        row.addProperty("houseFrame", (int) num(row, "room") + "室" + (int) num(row, "hall") + "厅" + (int) num(row, "toilet") + "卫");
        row.addProperty("updateTime", System.currentTimeMillis() / 1000);
        row.addProperty("postTime", System.currentTimeMillis() / 1000);
        String first = null;
        for (String group : PIC_GROUPS) {
            JsonArray pics = new JsonArray();
            for (int i = 0; text(p, group + "Pic" + i) != null; i++) {
                JsonObject pic = new JsonObject();
                int picId = (int) number(p, group + "PicId" + i);
                pic.addProperty("picId", picId > 0 ? picId : nextPicId++);
                pic.addProperty("pic", text(p, group + "Pic" + i));
                pics.add(pic);
                first = first == null ? text(p, group + "Pic" + i) : first;
            }
            row.add(group + "PicList", pics);
        }
        row.addProperty("imgUrl", first == null ? "" : first);
        JsonObject out = flag(1, id == null || "0".equals(id) ? "发布成功" : "修改成功");
        out.addProperty(t[1], row.get(t[1]).getAsInt());
        return out;
    }

    /** The user's own listing of the type, or a refusal. */
    private JsonObject ownRow(String userId, String type, String id) {
        JsonObject row = store.collectTarget(type, id);
        if (row == null || !userId.equals(str(row, "userId"))) {
            throw new Refusal("房源不存在或无权操作");
        }
        return row;
    }

    /** The form values of the user's listing, to edit it, with the site's price reminder range. */
    private JsonElement ownListing(Map<String, String> p, String type, String id) {
        knownSite(p);
        if (id == null) {
            throw new Refusal("缺少房源编号");
        }
        JsonObject row = store.collectTarget(type, id);
        if (row == null || (text(p, "userId") != null && !text(p, "userId").equals(str(row, "userId")))) {
            throw new Refusal("房源不存在或无权操作");
        }
        JsonObject out = row.deepCopy();
        JsonObject options = store.houseOptions();
        out.add("remindLowAveragePrice", options.get("remindLowAveragePrice"));
        out.add("remindHighAveragePrice", options.get("remindHighAveragePrice"));
        return out;
    }

    /** The user's listings of the site, newest first, as the IssuedList bean reads them. */
    private JsonElement publishedList(Map<String, String> p, String type) {
        String userId = user(p);
        String site = knownSite(p);
        String[] t = table(type);
        List<JsonObject> rows = store.query(t[0], equal("site", site).and(r -> userId.equals(str(r, "userId"))),
                Comparator.comparingDouble((JsonObject r) -> num(r, "updateTime")).reversed());
        long now = System.currentTimeMillis() / 1000;
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject h = new JsonObject();
            h.addProperty("saleId", "1".equals(type) ? row.get("saleId").getAsInt() : 0);
            h.addProperty("leaseId", "2".equals(type) ? row.get("leaseId").getAsInt() : 0);
            for (String f : new String[]{"title", "floor", "price", "houseFrame", "buildArea", "houseSort", "isLock", "hits", "validateState", "notPass", "checkAge"}) {
                if (row.has(f)) {
                    h.add(f, row.get(f));
                }
            }
            h.addProperty("updateTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date((long) num(row, "updateTime") * 1000)));
            h.addProperty("surplusDay", Math.max(0, LISTING_DAYS - (int) ((now - (long) num(row, "postTime")) / 86400)));
            JsonArray pics = new JsonArray();
            for (String group : PIC_GROUPS) {
                if (row.has(group + "PicList")) {
                    pics.addAll(row.getAsJsonArray(group + "PicList"));
                }
            }
            h.add("picList", pics);
            list.add(h);
        }
        JsonObject out = new JsonObject();
        out.addProperty("houseCount", list.size());
        out.addProperty("personHouse", 0);
        out.add("1".equals(type) ? "secondList" : "rentList", list);
        return out;
    }

    /** Take down (isLock 2), put up again, refresh, re-post or delete one of the user's listings. */
    private synchronized JsonElement houseAction(Map<String, String> p, String action) {
        String userId = user(p);
        knownSite(p);
        String type = required(p, "type", "缺少房源类型");
        String id = required(p, "houseId", "缺少房源编号");
        JsonObject row = ownRow(userId, type, id);
        long now = System.currentTimeMillis() / 1000;
        switch (action) {
            case "down":
                row.addProperty("isLock", 2);
                return flag(1, "下架成功");
            case "up":
                row.addProperty("isLock", 0);
                return flag(1, "上架成功");
            case "update":
                row.addProperty("updateTime", now);
                return flag(1, "刷新成功");
            case "repeat":
                row.addProperty("updateTime", now);
                row.addProperty("postTime", now);
                row.addProperty("isLock", 0);
                return flag(1, "重新发布成功");
            default:
                store.remove(table(type)[0], row);
                return flag(1, "删除成功");
        }
    }

    // ---- my house property (an estate the user owns, valued at its community's price) ----

    /** Keeps the user's estate; a code sent with the mobile must be the one issued to it. */
    private synchronized JsonElement saveEstate(Map<String, String> p) {
        String userId = user(p);
        String site = knownSite(p);
        required(p, "floor", "请选择小区");
        if (number(p, "buildArea") <= 0) {
            throw new Refusal("请输入建筑面积");
        }
        String code = text(p, "code");
        if (code != null && !store.useSmsCode(phone(p, "mobile"), code)) {
            throw new Refusal("验证码错误或已失效");
        }
        JsonObject row = new JsonObject();
        p.forEach(row::addProperty);
        row.addProperty("gujiaId", store.nextId("estates", "gujiaId"));
        row.addProperty("userId", userId);
        row.addProperty("site", site);
        store.add("estates", row);
        JsonObject out = flag(1, "保存成功");
        out.addProperty("gujiaId", row.get("gujiaId").getAsInt());
        return out;
    }

    private JsonObject estate(Map<String, String> p) {
        JsonObject row = store.find("estates", "gujiaId", required(p, "gujiaId", "缺少房产编号"));
        if (row == null) {
            throw new Refusal("房产不存在");
        }
        return row;
    }

    /** The estate's value: its community's price per square metre (else its buying price) times its area. */
    private JsonObject estateValue(JsonObject row) {
        JsonObject community = store.find("communities", "floorId", str(row, "floorId"));
        double area = num(row, "buildArea");
        double buy = num(row, "buyPrice");
        double average = community != null ? num(community, "price") : (area > 0 ? buy * 10000 / area : 0);
        double total = average * area / 10000;
        double increment = buy > 0 ? total - buy : 0;
        JsonObject v = new JsonObject();
        v.addProperty("gujiaId", row.get("gujiaId").getAsInt());
        v.addProperty("floor", str(row, "floor"));
        v.addProperty("floorId", (int) num(row, "floorId"));
        v.addProperty("cityName", str(store.site(str(row, "site")), "cityName"));
        v.addProperty("buildArea", str(row, "buildArea"));
        v.addProperty("houseFrame", (int) num(row, "room") + "室" + (int) num(row, "hall") + "厅" + (int) num(row, "toilet") + "卫");
        v.addProperty("averagePrice", String.format("%.0f", average));
        v.addProperty("monthPrice", String.format("%.1f", total));
        v.addProperty("increment", String.format("%.1f", Math.abs(increment)));
        v.addProperty("incrementFlag", (int) Math.signum(Math.round(increment * 10)));
        v.addProperty("priceDifference", v.get("increment").getAsString());
        v.addProperty("priceDifferenceFlag", v.get("incrementFlag").getAsInt());
        return v;
    }

    private JsonElement estateList(Map<String, String> p) {
        String userId = user(p);
        String site = knownSite(p);
        JsonArray out = new JsonArray();
        for (JsonObject row : store.query("estates", equal("site", site).and(r -> userId.equals(str(r, "userId"))), null)) {
            out.add(estateValue(row));
        }
        return out;
    }

    private JsonElement estateDetail(JsonObject row) {
        JsonObject d = estateValue(row);
        JsonObject community = store.find("communities", "floorId", str(row, "floorId"));
        d.addProperty("buyPrice", str(row, "buyPrice"));
        d.addProperty("direction", str(row, "direction"));
        d.addProperty("floorUse", str(row, "houseUse"));
        d.addProperty("layer", str(row, "layerLow") + "/" + str(row, "layerSum") + "层");
        d.addProperty("floorAveragePrice", community == null ? "" : str(community, "price"));
        d.addProperty("floorPic", community == null ? "" : str(community, "photo"));
        d.addProperty("ratioPriceDifference", d.get("increment").getAsString());
        d.addProperty("ratioPriceDifferenceType", d.get("incrementFlag").getAsInt());
        d.addProperty("secondCount", store.query("seconds", equal("floorId", str(row, "floorId")).and(r -> num(r, "isLock") == 0), null).size());
        d.add("priceTrendTimeList", new JsonArray());
        return d;
    }

    private synchronized JsonElement deleteEstate(Map<String, String> p) {
        store.remove("estates", estate(p));
        return flag(1, "删除成功");
    }

    // ---- loan and tax calculators (prices in 万元, rates as fractions) ----

    private static String wan(double yuan) {
        return String.format("%.2f万", yuan / 10000);
    }

    /** The rate of the table's rateId (the first when unknown): "one" up to 5 years, "six" above. */
    private double rate(String table, String rateId, int years, String[] label) {
        JsonArray rates = store.loanRates().getAsJsonArray(table);
        JsonObject chosen = rates.get(0).getAsJsonObject();
        for (JsonElement e : rates) {
            if (str(e.getAsJsonObject(), "rateId").equals(rateId)) {
                chosen = e.getAsJsonObject();
            }
        }
        double r = num(chosen, years > 5 ? "six" : "one");
        label[0] = String.format("%.2f%%", r * 100);
        return r;
    }

    /**
     * Monthly schedule of a loan (yuan) at an annual rate over years: equal instalments (BX) when
     * equal is true, else equal principal (BJ). Adds each month's [payment, principal, interest] to rows.
     */
    private static void schedule(double loan, double annual, int years, boolean equal, List<double[]> rows) {
        int n = years * 12;
        double r = annual / 12, left = loan;
        double instalment = r == 0 ? loan / n : loan * r * Math.pow(1 + r, n) / (Math.pow(1 + r, n) - 1);
        for (int i = 0; i < n && loan > 0; i++) {
            double interest = left * r;
            double principal = equal ? instalment - interest : loan / n;
            left -= principal;
            if (rows.size() <= i) {
                rows.add(new double[3]);
            }
            double[] row = rows.get(i);
            row[0] += principal + interest;
            row[1] += principal;
            row[2] += interest;
        }
    }

    private static JsonArray yearDetails(List<double[]> rows) {
        JsonArray out = new JsonArray();
        double left = 0;
        for (double[] row : rows) {
            left += row[1];
        }
        for (int i = 0; i < rows.size(); i++) {
            double[] row = rows.get(i);
            left -= row[1];
            JsonObject d = new JsonObject();
            d.addProperty("year", "第" + (i / 12 + 1) + "年");
            d.addProperty("month", (i % 12 + 1) + "月");
            d.addProperty("monthPrice", String.format("%.2f", row[0]));
            d.addProperty("monthPrincipal", String.format("%.2f", row[1]));
            d.addProperty("monthInterest", String.format("%.2f", row[2]));
            d.addProperty("listPrice", String.format("%.2f", Math.max(0, left)));
            out.add(d);
        }
        return out;
    }

    /**
     * loanStyle 1 provident fund, 2 commercial, 3 both; calculatorStyle 1 lends calculatorStyleData
     * (a fraction) of the price, else the amounts shangye / gongjijin.
     */
    private JsonElement mortgage(Map<String, String> p) {
        int loanStyle = (int) number(p, "loanStyle");
        boolean byPrice = (int) number(p, "calculatorStyle") != 2;
        double price = number(p, "price") * 10000;
        double percent = number(p, "calculatorStyleData");
        double busi = number(p, "shangye") * 10000, fund = number(p, "gongjijin") * 10000;
        if (byPrice && loanStyle == 1) {
            busi = 0;
            fund = price * percent;
        } else if (byPrice && loanStyle != 3) {
            busi = price * percent;
            fund = 0;
        } else if (loanStyle == 1) {
            busi = 0;
        } else if (loanStyle != 3) {
            fund = 0;
        }
        if (busi + fund <= 0) {
            throw new Refusal("请输入贷款金额");
        }
        int busiYears = Math.max(1, (int) number(p, "timeStyleSY")), fundYears = Math.max(1, (int) number(p, "timeStyleGJJ"));
        String[] busiLabel = {""}, fundLabel = {""};
        double busiRate = rate("busi", text(p, "rateStyle"), busiYears, busiLabel);
        double fundRate = rate("fund", text(p, "fundRateStyle"), fundYears, fundLabel);
        List<double[]> bx = new java.util.ArrayList<>(), bj = new java.util.ArrayList<>();
        schedule(busi, busiRate, busiYears, true, bx);
        schedule(fund, fundRate, fundYears, true, bx);
        schedule(busi, busiRate, busiYears, false, bj);
        schedule(fund, fundRate, fundYears, false, bj);
        double paidBX = 0, paidBJ = 0;
        for (double[] r : bx) {
            paidBX += r[0];
        }
        for (double[] r : bj) {
            paidBJ += r[0];
        }
        JsonObject m = new JsonObject();
        m.addProperty("loanStyle", loanStyle);
        m.addProperty("payStyle", (int) number(p, "payStyle"));
        m.addProperty("calculatorStyleData", String.valueOf(percent));
        m.addProperty("timeStyleSY", busiYears + "年");
        m.addProperty("timeStyleGJJ", fundYears + "年");
        m.addProperty("rateStyle", busiLabel[0]);
        m.addProperty("fundRateStyle", fundLabel[0]);
        m.addProperty("downPayment", wan(byPrice ? Math.max(0, price - busi - fund) : 0));
        m.addProperty("amount", wan(busi + fund));
        m.addProperty("averageMonthBX", String.format("%.2f元", bx.get(0)[0]));
        m.addProperty("averageMonthBJ", String.format("%.2f元", bj.get(0)[0]));
        m.addProperty("interestBX", wan(paidBX - busi - fund));
        m.addProperty("interestBJ", wan(paidBJ - busi - fund));
        m.add("loanMonthDetailListBX", yearDetails(bx));
        m.add("loanMonthDetailListBJ", yearDetails(bj));
        return m;
    }

    private static String wanYuan(double yuan) {
        return String.format("%.3f万元", yuan / 10000);
    }

    /**
     * houseStyle 2 ordinary home, 3 non-ordinary, 4 commercial; time 1 under 2 years, 2 from 2 to
     * 5, 3 over 5; isOnly 1 the seller's only home; isFirst 1 the buyer's first home.
     */
    private JsonElement tax(Map<String, String> p) {
        double price = number(p, "price") * 10000, area = number(p, "houseArea");
        if (price <= 0 || area <= 0) {
            throw new Refusal("请输入房屋总价和面积");
        }
        int style = (int) number(p, "houseStyle"), time = (int) number(p, "time");
        boolean only = (int) number(p, "isOnly") != 2, first = (int) number(p, "isFirst") != 2;
        boolean home = style != 4;
        double deedRate = style != 2 ? 0.03 : area <= 90 ? 0.01 : first ? 0.015 : 0.02;
        double vatRate = home && style == 2 && time >= 2 ? 0 : 0.053;
        double personalRate = home && time == 3 && only ? 0 : 0.01;
        double landRate = home ? 0 : 0.01;
        double certificate = home ? 80 : 550;
        double deed = price * deedRate, vat = price * vatRate, personal = price * personalRate, land = price * landRate;
        JsonObject t = new JsonObject();
        t.addProperty("deedTax", wanYuan(deed));
        t.addProperty("deedTaxTime", "（买方缴纳）");
        t.addProperty("deedTaxExplain", String.format("契税按房屋总价的%.1f%%计征。", deedRate * 100));
        t.addProperty("additionalTax", wanYuan(vat));
        t.addProperty("additionalTaxTime", "（卖方缴纳）");
        t.addProperty("additionalTaxExplain", vatRate == 0 ? "普通住宅满2年免征增值税及附加。" : "增值税及附加按房屋总价的5.3%计征。");
        t.addProperty("personalTax", wanYuan(personal));
        t.addProperty("personalTaxExplain", personalRate == 0 ? "满五年且为家庭唯一住房免征个人所得税。" : "个人所得税按房屋总价的1%计征。");
        t.addProperty("landAddedTax", wanYuan(land));
        t.addProperty("landAddedTaxExplain", home ? "个人销售住房暂免征收土地增值税。" : "土地增值税按房屋总价的1%核定征收。");
        t.addProperty("realEstateCertificate", wanYuan(certificate));
        t.addProperty("taxFree", wanYuan(deed + vat + personal + land + certificate));
        return t;
    }

    /** Both results for a house: a 70% commercial loan over 20 years and the taxes of an ordinary home. */
    private JsonElement calculatorIndex(Map<String, String> p) {
        Map<String, String> loan = new HashMap<>();
        loan.put("price", String.valueOf(number(p, "price")));
        loan.put("loanStyle", "2");
        loan.put("calculatorStyle", "1");
        loan.put("calculatorStyleData", "0.7");
        loan.put("timeStyleSY", "20");
        loan.put("timeStyleGJJ", "20");
        loan.put("payStyle", "1");
        Map<String, String> tax = new HashMap<>(p);
        tax.put("houseStyle", "2");
        tax.put("time", "1");
        tax.put("isOnly", "1");
        tax.put("isFirst", "1");
        JsonObject out = new JsonObject();
        out.add("mortgageMap", mortgage(loan));
        out.add("taxMap", tax(tax));
        return out;
    }

    // ---- help me find a house (a wish the user leaves) ----

    private static JsonArray highLow(String unit, String... bounds) {
        JsonArray out = new JsonArray();
        for (int i = 0; i + 1 < bounds.length; i++) {
            JsonObject h = new JsonObject();
            h.addProperty("low", bounds[i]);
            h.addProperty("high", bounds[i + 1]);
            h.addProperty("text", "0".equals(bounds[i]) ? bounds[i + 1] + unit + "以下"
                    : "0".equals(bounds[i + 1]) ? bounds[i] + unit + "以上" : bounds[i] + "-" + bounds[i + 1] + unit);
            out.add(h);
        }
        return out;
    }

    /** The choices of the form: the site's districts, price and area ranges and features. */
    private JsonElement findHouseOption(Map<String, String> p) {
        JsonObject deploy = store.deploy(knownSite(p));
        JsonObject second = deploy.has("secondFiltrate") ? deploy.getAsJsonObject("secondFiltrate") : new JsonObject();
        JsonObject rent = deploy.has("rentFiltrate") ? deploy.getAsJsonObject("rentFiltrate") : new JsonObject();
        JsonObject out = new JsonObject();
        out.add("areaList", second.has("secondAreaList") ? second.get("secondAreaList") : new JsonArray());
        out.add("secondPriceList", second.has("secondPriceList") ? second.get("secondPriceList") : highLow("万", "0", "100", "200", "0"));
        out.add("rentPriceList", rent.has("rentPriceList") ? rent.get("rentPriceList") : highLow("元", "0", "2000", "4000", "0"));
        out.add("newHousePriceList", highLow("元/㎡", "0", "20000", "30000", "40000", "0"));
        out.add("buildAreaList", highLow("㎡", "0", "50", "90", "120", "144", "0"));
        JsonArray features = new JsonArray();
        if (second.has("secondHouseLableList")) {
            for (JsonElement e : second.getAsJsonArray("secondHouseLableList")) {
                features.add(str(e.getAsJsonObject(), "value"));
            }
        }
        out.add("featureList", features);
        return out;
    }

    /** Keeps the user's wish (houseSort 1 new house, 2 second-hand) and hands it back with its time. */
    private synchronized JsonElement saveFindHouse(Map<String, String> p) {
        String userId = user(p);
        knownSite(p);
        phone(p, "mobile");
        required(p, "houseSort", "请选择房源类型");
        JsonObject row = new JsonObject();
        p.forEach(row::addProperty);
        row.addProperty("addtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        JsonObject kept = store.find("findHouses", "userId", userId);
        if (kept != null) {
            store.remove("findHouses", kept);
        }
        store.add("findHouses", row);
        return row;
    }

    // ---- prices: monthly averages of the listings (second-hand: yuan per m², rent: yuan a month) ----

    private static String month(JsonObject row) {
        return new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date((long) num(row, "updateTime") * 1000));
    }

    private static double unitPrice(JsonObject row) {
        return num(row, "buildArea") > 0 ? num(row, "price") * 10000 / num(row, "buildArea") : 0;
    }

    /** Month -> average of value over the rows of that month, months in order. */
    private static java.util.TreeMap<String, Double> monthly(List<JsonObject> rows, java.util.function.ToDoubleFunction<JsonObject> value) {
        java.util.TreeMap<String, double[]> sums = new java.util.TreeMap<>();
        for (JsonObject row : rows) {
            double v = value.applyAsDouble(row);
            if (v > 0) {
                double[] sum = sums.computeIfAbsent(month(row), k -> new double[2]);
                sum[0] += v;
                sum[1]++;
            }
        }
        java.util.TreeMap<String, Double> out = new java.util.TreeMap<>();
        sums.forEach((m, sum) -> out.put(m, sum[0] / sum[1]));
        return out;
    }

    private static JsonArray values(java.util.TreeMap<String, Double> byMonth, java.util.Set<String> months) {
        JsonArray out = new JsonArray();
        for (String m : months) {
            out.add(byMonth.containsKey(m) ? String.format("%.0f", byMonth.get(m)) : "0");
        }
        return out;
    }

    /** The change of the last month against the one before: ratio text and flag (1 up, 0 flat, -1 down). */
    private static void ratio(JsonObject target, java.util.TreeMap<String, Double> byMonth) {
        double last = byMonth.isEmpty() ? 0 : byMonth.lastEntry().getValue();
        Map.Entry<String, Double> before = byMonth.isEmpty() ? null : byMonth.lowerEntry(byMonth.lastKey());
        double change = before == null || before.getValue() == 0 ? 0 : (last - before.getValue()) / before.getValue();
        target.addProperty("averagePrice", String.format("%.0f", last));
        target.addProperty("ratio", String.format("%.2f%%", Math.abs(change) * 100));
        target.addProperty("ratioFlag", (int) Math.signum(Math.round(change * 10000)));
    }

    private List<JsonObject> onSale(String table, Predicate<JsonObject> filter) {
        return store.query(table, filter.and(r -> num(r, "isLock") == 0), null);
    }

    /** Second-hand lines by use: house (houseSort 1, villa by building type), shop 2, office 3. */
    private JsonObject secondTrend(List<JsonObject> seconds) {
        java.util.TreeMap<String, Double> all = monthly(seconds, LocalServer::unitPrice);
        JsonObject t = new JsonObject();
        JsonArray times = new JsonArray();
        all.keySet().forEach(times::add);
        t.add("timeList", times);
        t.add("house", values(monthly(seconds, r -> num(r, "houseSort") <= 1 && !"别墅".equals(str(r, "buildingType")) ? unitPrice(r) : 0), all.keySet()));
        t.add("villa", values(monthly(seconds, r -> "别墅".equals(str(r, "buildingType")) ? unitPrice(r) : 0), all.keySet()));
        t.add("shop", values(monthly(seconds, r -> num(r, "houseSort") == 2 ? unitPrice(r) : 0), all.keySet()));
        t.add("office", values(monthly(seconds, r -> num(r, "houseSort") == 3 ? unitPrice(r) : 0), all.keySet()));
        return t;
    }

    /** The month's ratio of the second-hand prices, under priceRatio's names. */
    private static JsonObject priceRatio(java.util.TreeMap<String, Double> byMonth, String floor) {
        JsonObject r = new JsonObject();
        ratio(r, byMonth);
        r.addProperty("month", byMonth.isEmpty() ? "" : String.valueOf(Integer.parseInt(byMonth.lastKey().substring(5))));
        r.addProperty("floor", floor);
        r.addProperty("price", r.get("averagePrice").getAsString());
        return r;
    }

    /** The site's communities by their change, rising (up) or falling. */
    private JsonArray communityChanges(String site, boolean up) {
        JsonArray out = new JsonArray();
        for (JsonObject c : store.query("communities", equal("site", site), null)) {
            java.util.TreeMap<String, Double> byMonth = monthly(onSale("seconds", equal("floorId", str(c, "floorId"))), LocalServer::unitPrice);
            JsonObject t = new JsonObject();
            ratio(t, byMonth);
            if (byMonth.isEmpty() || t.get("ratioFlag").getAsInt() != (up ? 1 : -1)) {
                continue;
            }
            t.addProperty("floorId", (int) num(c, "floorId"));
            t.addProperty("floor", str(c, "floor"));
            t.remove("ratioFlag");
            out.add(t);
        }
        return out;
    }

    private JsonObject cityTrend(String site) {
        List<JsonObject> seconds = onSale("seconds", equal("site", site));
        JsonObject out = new JsonObject();
        java.util.TreeMap<String, Double> newHouses = new java.util.TreeMap<>();
        double sum = 0;
        List<JsonObject> projects = store.query("newHouses", equal("site", site), null);
        for (JsonObject n : projects) {
            sum += num(n, "price");
        }
        if (!projects.isEmpty()) {
            newHouses.put(new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date()), sum / projects.size());
        }
        JsonObject newTrend = new JsonObject();
        JsonArray times = new JsonArray();
        newHouses.keySet().forEach(times::add);
        newTrend.add("timeList", times);
        newTrend.add("commodityHouse", values(newHouses, newHouses.keySet()));
        out.add("newHousePriceTrend", newTrend);
        out.add("secondPriceTrend", secondTrend(seconds));
        out.add("priceRatio", priceRatio(monthly(seconds, LocalServer::unitPrice), str(store.site(site), "cityName")));
        out.add("priceRatioUpList", communityChanges(site, true));
        out.add("priceRatioDownList", communityChanges(site, false));
        return out;
    }

    private JsonElement cityPriceTrend(Map<String, String> p) {
        return cityTrend(knownSite(p));
    }

    /** Each month's average of every district of the site, newest month first, with the city trend. */
    private JsonElement areaPrice(Map<String, String> p) {
        String site = knownSite(p);
        JsonObject city = store.site(site);
        JsonObject out = cityTrend(site);
        out.addProperty("cityLatitude", str(city, "latitude"));
        out.addProperty("cityLongitude", str(city, "longitude"));
        JsonObject deploy = store.deploy(site);
        JsonArray areas = deploy.has("secondFiltrate") && deploy.getAsJsonObject("secondFiltrate").has("secondAreaList")
                ? deploy.getAsJsonObject("secondFiltrate").getAsJsonArray("secondAreaList") : new JsonArray();
        List<JsonObject> seconds = onSale("seconds", equal("site", site));
        java.util.TreeMap<String, JsonArray> byMonth = new java.util.TreeMap<>(Comparator.reverseOrder());
        for (JsonElement e : areas) {
            JsonObject area = e.getAsJsonObject();
            java.util.TreeMap<String, Double> prices = monthly(onSale("seconds", equal("site", site).and(equal("areaId", str(area, "areaId")))), LocalServer::unitPrice);
            for (String m : prices.keySet()) {
                JsonObject a = new JsonObject();
                a.addProperty("areaId", str(area, "areaId"));
                a.addProperty("area", str(area, "name"));
                ratio(a, new java.util.TreeMap<>(prices.headMap(m, true)));
                a.addProperty("longitude", str(city, "longitude"));
                a.addProperty("latitude", str(city, "latitude"));
                byMonth.computeIfAbsent(m, k -> new JsonArray()).add(a);
            }
        }
        if (byMonth.isEmpty() && !seconds.isEmpty()) {
            byMonth.put(month(seconds.get(0)), new JsonArray());
        }
        JsonArray list = new JsonArray();
        byMonth.forEach((m, rows) -> {
            JsonObject a = new JsonObject();
            a.addProperty("dateTime", m);
            a.add("monthAreaPriceList", rows);
            list.add(a);
        });
        out.add("areaPriceList", list);
        return out;
    }

    /** A community's second-hand line and rent lines by room count (one, two, three, more). */
    private JsonElement floorPriceTrend(Map<String, String> p) {
        String site = knownSite(p);
        String floorId = required(p, "floorId", "缺少小区编号");
        JsonObject community = store.find("communities", "floorId", floorId);
        if (community == null || !site.equals(str(community, "site"))) {
            throw new Refusal("小区不存在");
        }
        List<JsonObject> seconds = onSale("seconds", equal("floorId", floorId));
        List<JsonObject> rents = onSale("rents", equal("floorId", floorId));
        java.util.TreeMap<String, Double> all = monthly(rents, r -> num(r, "price"));
        JsonObject rent = new JsonObject();
        JsonArray times = new JsonArray();
        all.keySet().forEach(times::add);
        rent.add("timeList", times);
        rent.add("one", values(monthly(rents, r -> num(r, "room") == 1 ? num(r, "price") : 0), all.keySet()));
        rent.add("two", values(monthly(rents, r -> num(r, "room") == 2 ? num(r, "price") : 0), all.keySet()));
        rent.add("three", values(monthly(rents, r -> num(r, "room") == 3 ? num(r, "price") : 0), all.keySet()));
        rent.add("more", values(monthly(rents, r -> num(r, "room") > 3 ? num(r, "price") : 0), all.keySet()));
        JsonObject out = new JsonObject();
        out.add("floorSecondPriceTrend", secondTrend(seconds));
        out.add("floorPriceRatio", priceRatio(monthly(seconds, LocalServer::unitPrice), str(community, "floor")));
        out.add("floorRentPriceTrend", rent);
        return out;
    }
}

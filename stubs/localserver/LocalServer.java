package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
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
        /** the ret answered (0 unless the app reads another, e.g. -3 for an unbound sign-in) */
        final int ret;

        Refusal(String message) {
            this(message, 0);
        }

        Refusal(String message, int ret) {
            super(message);
            this.ret = ret;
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
    /** The Retrofit API (app.net.ApiService), answered without the envelope. */
    private final ApiEndpoints api;
    private final HomeEndpoints home;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, UploadEndpoint> uploads = new HashMap<>();
    /**
     * A network's round trip in ms (-Dlocalserver.latency): an answer leaves this long after its request
     * came, as over a phone's network, not within the screen's start as over loopback.
     */
    private static final long LATENCY = Long.getLong("localserver.latency", 250);
    private HttpServer server;
    private java.util.concurrent.ExecutorService executor;
    /** What every picture of the data set is answered with: one small solid-colour picture. */
    private static final byte[] PLACEHOLDER;
    /** A relative address of a picture or page in an answer (after its opening quote). */
    private static final java.util.regex.Pattern RELATIVE = java.util.regex.Pattern.compile("\"(upload/|(?:news|second|rent|newhouse|community)/[^\"\\\\]+\\.html)");
    /** The pages served, of what the app opens and shares: folder, table, id field, title field, text fields. */
    private static final String[][] PAGES = {
            {"news/deco/", "decoArticles", "articleId", "title", "summary"},
            {"news/", "news", "newsId", "title", "description"},
            {"news/", "decoNews", "newsId", "title", "description"},
            {"second/", "seconds", "saleId", "title", "floor", "houseFrame", "layer", "decorationDegree"},
            {"rent/", "rents", "leaseId", "title", "floor", "houseFrame", "layer", "decorationDegree"},
            {"newhouse/model/", "projectModels", "houseModelId", "floor", "houseNo", "houseFrame"},
            {"newhouse/", "newHouses", "issueId", "floor", "address"},
            {"community/", "communities", "floorId", "floor", "address"}};

    static {
        try (InputStream in = LocalServer.class.getResourceAsStream("placeholder.png")) {
            PLACEHOLDER = readAll(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public LocalServer(DataStore store) {
        this.store = store;
        this.api = new ApiEndpoints(store);
        endpoints.put("fcV5/city/cityList.do", this::cityList);
        new StartEndpoints(store).register(endpoints);
        api.home = home = new HomeEndpoints(store).register(endpoints);
        endpoints.put("fcV5/deploy/getNewDeploy.do", this::newDeploy);
        endpoints.put("system/version/upgrade.do", this::upgrade);
        endpoints.put("system/siteanalytic/getToken.do", this::analyticsToken);
        endpoints.put("fcV5/second/secondList.do", this::secondList);
        endpoints.put("fcV5/rent/rentList.do", this::rentList);
        endpoints.put("fcV5/newHouse/newHouseList.do", this::newHouseList);
        endpoints.put("appLogin/getCode.do", this::loginCode);
        endpoints.put("appLogin/login.do", this::login);
        endpoints.put("appReg/getMobileCode.do", this::mobileCode);
        endpoints.put("appReg/findPwd.do", this::findPassword);
        endpoints.put("appReg/authentication.do", this::authentication);
        endpoints.put("chat/getChatToken.do", this::chatToken);
        endpoints.put("chat/addChatHits.do", this::chatHit);
        endpoints.put("fcV5/public/getSmsCode.do", this::smsCode);
        endpoints.put("fcV5/home/getSmsCode.do", this::smsCode);
        endpoints.put("fcV5/community/communityList.do", this::communityList);
        endpoints.put("fcV5/community/communityDetail.do", this::communityDetail);
        endpoints.put("chat/getChatUserInfo.do", p -> chatUser(p, "userId"));
        endpoints.put("fcV5/newHouse/addComment.do", this::addComment);
        endpoints.put("fcV5/newHouse/commentList.do", this::commentList);
        endpoints.put("fcV5/newHouse/thumbsUp.do", p -> support(p, "projectComments", true));
        endpoints.put("fcV5/newHouse/cancelThumbsUp.do", p -> support(p, "projectComments", false));
        endpoints.put("fcV5/community/addComment.do", this::addCommunityComment);
        endpoints.put("fcV5/community/getCommentList.do", this::communityCommentList);
        endpoints.put("fcV5/community/commend.do", p -> support(p, "communityComments", true));
        endpoints.put("fcV5/community/disCommend.do", p -> support(p, "communityComments", false));
        endpoints.put("chat/getChatUserLink.do", p -> chatUser(p, "toUserId"));
        endpoints.put("fcV5/newHouse/newHouseSubscribe.do", p -> projectSignUp(p, "subscribe" + text(p, "type"), "issueId"));
        endpoints.put("fcV5/newHouse/saveHouseGroup.do", p -> projectSignUp(p, "group", "issueId"));
        endpoints.put("fcV5/public/reserveHouse.do", this::reserveHouse);
        uploads.put("fcV5/public/uploadPhoto.do", this::uploadPhoto);
        uploads.put("chat/uploadPhoto.do", this::uploadPhoto);
        uploads.put("fcV5/newHouse/uploadPhoto.do", this::uploadPhoto);
        uploads.put("fcV5/BBS/uploadImg.do", this::uploadForumImage);
        uploads.put("fcV5/second/uploadRealEstatePic.do", this::uploadCertificate);
        endpoints.put("fcV5/second/delRealEstatePic.do", this::deleteCertificate);
        endpoints.put("fcV5/second/secondDetail.do", p -> detail(p, "1", "saleId"));
        endpoints.put("fcV5/newHouse/newHouseDetailV2.do", this::newHouseDetail);
        new NewHouseEndpoints(store).register(endpoints);
        endpoints.put("fcV5/newHouse/saleDetail.do", this::saleDetail);
        endpoints.put("chat/saveChatFeedback.do", this::chatReport);
        endpoints.put("fcV5/rent/rentDetail.do", p -> detail(p, "2", "leaseId"));
        endpoints.put("fcV5/log/saveSecondLog.do", p -> viewLog(p, "1", "saleId"));
        endpoints.put("fcV5/log/saveRentLog.do", p -> viewLog(p, "2", "leaseId"));
        endpoints.put("fcV5/newHouse/saveSignUp.do", p -> projectSignUp(p, "signUp", "issueId"));
        new PublishEndpoints(store).register(endpoints);
        endpoints.put("fcV5/second/secondHistoryList.do", p -> history(p, "1", "saleIds"));
        endpoints.put("fcV5/rent/rentHistoryList.do", p -> history(p, "2", "leaseIds"));
        endpoints.put("fcV5/news/newsListV2.do", this::newsList);
        endpoints.put("fcV5/BBS/forumList.do", this::forumList);
        endpoints.put("fcV5/BBS/newOrHotThreadList.do", this::threadList);
        endpoints.put("fcV5/BBS/newThread.do", this::newThread);
        endpoints.put("fcV5/BBS/newReply.do", this::newReply);
        new DecorationEndpoints(store).register(endpoints);
        new MemberEndpoints(store).register(endpoints);
        new ChatEndpoints(store).register(endpoints);
        new MiscEndpoints().register(endpoints);
        endpoints.put("fcV5/public/addCollect.do", this::addCollect);
        endpoints.put("fcV5/public/delCollect.do", this::deleteCollect);
        endpoints.put("fcV5/public/delAllCollect.do", this::deleteAllCollects);
        endpoints.put("fcV5/second/secondCollect.do", p -> collectList(p, "1"));
        endpoints.put("fcV5/rent/rentCollect.do", p -> collectList(p, "2"));
        endpoints.put("fcV5/newHouse/newHouseCollect.do", p -> collectList(p, "5"));
        // list and search screens
        endpoints.put("fcV5/home/addCollect.do", this::addCollect);
        endpoints.put("fcV5/second/communityList.do", this::communityList);
        endpoints.put("fcV5/public/choseCommunity.do", this::chooseCommunity);
        endpoints.put("fcV5/newHouse/hotSearch.do", this::hotSearch);
        endpoints.put("fcV5/newHouse/getHotNewHouseList.do", this::hotNewHouses);
        endpoints.put("fcV5/newHouse/newHouseHistoryList.do", p -> history(p, "5", "issueIds"));
        endpoints.put("fcV5/index/newIndexKeywordSearchList.do", this::keywordSearch);
        endpoints.put("fcV5/news/newsSearch.do", this::newsSearch);
        endpoints.put("fcV5/news/newsHistoryList.do", p -> newsItems(history(p, "4", "newsIds")));
        endpoints.put("fcV5/news/newsCollect.do", p -> newsItems(collectList(p, "4")));
        endpoints.put("fcV5/public/getFiltrate.do", this::listingFilters);
        endpoints.put("fcV5/newHouse/newHouseFiltrate.do", p -> projectFilters(p, true));
        endpoints.put("fcV5/newHouse/saleList.do", this::saleList);
        endpoints.put("fcV5/newHouse/saleFiltrate.do", this::saleFilters);
        endpoints.put("fcV5/newHouse/saleCollect.do", p -> collectList(p, "8"));
        endpoints.put("fcV5/newHouse/modelList.do", this::modelList);
        endpoints.put("fcV5/newHouse/modelFiltrate.do", this::modelFilters);
        new CommunityEndpoints(store).register(endpoints);
        new SecondEndpoints(store).register(endpoints);
        new MediaEndpoints(this).register(endpoints);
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
        try {
            Thread.sleep(LATENCY);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] stored = store.file(path);
        if (stored == null) {
            stored = home.download(path);
        }
        if (stored == null && path.matches("upload/.+\\.(jpe?g|png|gif)")) {
            stored = PLACEHOLDER;
        }
        if (stored == null && (stored = page(path)) != null) {
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        }
        if (stored != null) {
            exchange.sendResponseHeaders(200, stored.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(stored);
            }
            return;
        }
        if (api.handles(path)) {
            int code = 200;
            JsonElement answer;
            try {
                answer = api.answer(path, params(exchange, new HashMap<>()));
            } catch (Refusal r) {
                code = 404;
                JsonObject error = new JsonObject();
                error.addProperty("message", r.getMessage());
                answer = error;
            }
            byte[] body = full(answer.toString(), exchange);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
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
            envelope.addProperty("ret", r.ret);
            envelope.addProperty("msg", r.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            envelope.addProperty("ret", 0);
            envelope.addProperty("msg", "服务器内部错误");
        }
        byte[] body = full(envelope.toString(), exchange);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The data set's pictures (upload/...) and pages (news/9001.html ...) as full addresses under the base the request came to. */
    private byte[] full(String answer, HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = host == null ? baseUrl() : "http://" + host + "/";
        return RELATIVE.matcher(answer).replaceAll("\"" + java.util.regex.Matcher.quoteReplacement(base) + "$1").getBytes(StandardCharsets.UTF_8);
    }

    /** A page of the data set (PAGES): the row's title and text, or null. */
    private byte[] page(String path) {
        for (String[] page : PAGES) {
            String id = path.startsWith(page[0]) ? path.substring(page[0].length()).replaceFirst("\\.html$", "") : "";
            JsonObject row = id.matches("\\d+") ? store.find(page[1], page[2], id) : null;
            if (row != null) {
                StringBuilder text = new StringBuilder();
                for (int i = 4; i < page.length; i++) {
                    text.append(i > 4 ? " " : "").append(str(row, page[i]));
                }
                return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(row, page[3]) + "</title></head><body><h1>"
                        + str(row, page[3]) + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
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

    static String text(Map<String, String> p, String... keys) {
        for (String k : keys) {
            String v = p.get(k);
            if (v != null && !v.trim().isEmpty()) {
                return v.trim();
            }
        }
        return null;
    }

    /** A number parameter; absent, empty, unparsable or 0 means "no filter" (0). */
    static double number(Map<String, String> p, String... keys) {
        String v = text(p, keys);
        try {
            return v == null ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String required(Map<String, String> p, String key, String message) {
        String v = text(p, key);
        if (v == null) {
            throw new Refusal(message);
        }
        return v;
    }

    static double num(JsonObject row, String field) {
        JsonElement e = row.get(field);
        try {
            return e == null || e.isJsonNull() ? 0 : Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** low..high filter on a numeric field; 0 at either end leaves that end open. */
    private static Predicate<JsonObject> range(String field, double low, double high) {
        return row -> (low <= 0 || num(row, field) >= low) && (high <= 0 || num(row, field) <= high);
    }

    static Predicate<JsonObject> equal(String field, String value) {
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
        return store.site(site).get("site").getAsString();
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

    /** The site's deploy; 买新房's sets (newHouseFiltrate) are those of the site's home projects. */
    private JsonElement newDeploy(Map<String, String> p) {
        JsonObject deploy = store.deploy(knownSite(p));
        deploy.add("newHouseFiltrate", projectFilters(Map.of("site", knownSite(p), "type", "1"), false));
        return deploy;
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

    /**
     * houseSort: 1 homes (the default: the home lists send none), 2 shops, 3 offices, 4 others; a 用途
     * picked (houseUseId, of secondHouseUseList / rentHouseUseList) names the kind instead.
     */
    private static String houseSort(Map<String, String> p) {
        String use = text(p, "houseUseId");
        String sort = use == null || "0".equals(use) ? text(p, "houseSort") : use;
        return sort == null ? "1" : sort;
    }

    /**
     * A second-hand, rental or new-house (project) row as the app reads it: price, area and unit price as
     * text with their units ("305万", "3100元/月", "93.5㎡", "32597元/㎡"; a project's price per square metre
     * "25000元/㎡"); the data keeps the numbers the filters and sorts read. Other rows are left as they are.
     */
    static JsonObject withUnits(JsonObject row) {
        boolean project = row.has("issueId") && !row.has("houseId");
        String[][] units = {{"price", row.has("leaseId") ? "元/月" : project ? "元/㎡" : "万"}, {"buildArea", "㎡"}, {"averagePrice", "元/㎡"}};
        for (String[] u : units) {
            if ((row.has("saleId") || row.has("leaseId") || project) && !str(row, u[0]).isEmpty()) {
                row.addProperty(u[0], str(row, u[0]) + u[1]);
            }
        }
        return row;
    }

    private JsonElement secondList(Map<String, String> p) {
        String site = knownSite(p);
        Predicate<JsonObject> f = equal("site", site)
                .and(equal("areaId", text(p, "areaId")))
                .and(equal("floorId", text(p, "floorId")))
                .and(equal("room", text(p, "houseModelId")))
                .and(equal("room", text(p, "room")))
                .and(equal("houseSort", houseSort(p)))
                .and(range("price", number(p, "priceLow"), number(p, "priceHigh")))
                .and(range("buildArea", number(p, "buildAreaLow"), number(p, "buildAreaHigh")))
                .and(menuChoices(p, "second"))
                .and(choice(p, "propertyId", "propertyList", "property"))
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
                .and(choice(p, "rentType", "rentTypeList", "rentType"))
                .and(equal("houseSort", houseSort(p)))
                .and(range("price", number(p, "priceLow"), number(p, "priceHigh")))
                .and(range("buildArea", number(p, "buildAreaLow"), number(p, "buildAreaHigh")))
                .and(menuChoices(p, "rent"))
                .and(keyword(text(p, "keyword", "keyWord"), "title", "floor"))
                .and(r -> num(r, "isLock") == 0);
        return listPage(p, "rents", "rentList", f, order(p, "buildArea"));
    }

    /**
     * The filter bars' choices (SecondMenu, RentMenu; their 用途 is the kind, houseSort): each sends the value of an option of the site's filter
     * set (lists named with prefix "second" or "rent"), matched by the option's words (its key) in the listing's
     * field; the floor range by the listing's floor ("3/18层"), the build age ("5年以内") by its community's
     * build year.
     */
    private Predicate<JsonObject> menuChoices(Map<String, String> p, String prefix) {
        String age = words(p, "buildAge", prefix + "BuildAgeList");
        int years = age == null ? 0 : Integer.parseInt("0" + age.replaceAll("\\D", ""));
        double low = number(p, "layerLow"), high = number(p, "layerHigh");
        return choice(p, "decorationDegreeId", prefix + "DecorationDegreeList", "decorationDegree")
                .and(choice(p, "buildingTypeId", prefix + "BuildTypeList", "buildingType"))
                .and(choice(p, "houseLabelId", prefix + "HouseLableList", "characterList"))
                .and(r -> years == 0 || num(SecondEndpoints.facts(str(r, "floorId")), "floorAge") >= java.time.Year.now().getValue() - years)
                .and(r -> {
                    String floor = str(r, "layer").replaceAll("\\D.*", "");
                    double layer = floor.isEmpty() ? 0 : Double.parseDouble(floor);
                    return (low <= 0 || layer >= low) && (high <= 0 || layer <= high);
                });
    }

    /** Listings whose field (a text or a list of texts) holds the words of the option chosen by param; all when none is. */
    private Predicate<JsonObject> choice(Map<String, String> p, String param, String list, String field) {
        String w = words(p, param, list);
        return r -> w == null || (r.get(field) instanceof JsonArray ? r.getAsJsonArray(field).contains(new JsonPrimitive(w))
                : w.equals(str(r, field)));
    }

    /** The words (key) of the option of the site's filter set list whose value is the param; null for none or 0. */
    private String words(Map<String, String> p, String param, String list) {
        String id = text(p, param);
        if (id != null && !"0".equals(id)) {
            for (JsonElement o : endpoints.get("fcV5/public/getFiltrate.do").answer(p).getAsJsonObject().getAsJsonArray(list)) {
                if (id.equals(str(o.getAsJsonObject(), "value"))) {
                    return str(o.getAsJsonObject(), "key");
                }
            }
        }
        return null;
    }

    /** type: the use of the projects listed (1 homes, 2 shops, 3 offices); absent lists all. */
    private static final Map<String, String> HOUSE_USES = Map.of("1", "住宅", "2", "商铺", "3", "写字楼");

    /**
     * price: "low-high" or "l<low>_h<high>" per square metre; type: see HOUSE_USES; room: a plan's rooms;
     * feature, shopType, houseArea (kjmj), openDate (the opening's year) as projectFilters lists them.
     */
    private JsonElement newHouseList(Map<String, String> p) {
        String site = knownSite(p);
        double low = 0, high = 0;
        String price = text(p, "price") == null ? null : text(p, "price").replaceFirst("^l(\\d*)_h(\\d*)$", "$1-$2");
        String room = text(p, "room"), feature = text(p, "feature"), openDate = text(p, "openDate");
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
                .and(equal("houseUse", HOUSE_USES.get(String.valueOf(text(p, "type")))))
                .and(range("price", low, high))
                .and(equal("shopType", text(p, "shopType")))
                .and(equal("kjmj", text(p, "houseArea")))
                .and(r -> openDate == null || "0".equals(openDate) || str(r, "openQuotationDate").startsWith(openDate))
                .and(r -> feature == null || "0".equals(feature) || r.getAsJsonArray("featureList").contains(new JsonPrimitive(feature)))
                .and(r -> room == null || "0".equals(room) || !store.query("projectModels", equal("issueId", str(r, "issueId")).and(equal("room", room)), null).isEmpty())
                .and(keyword(text(p, "keyword"), "floor", "address"));
        // listPage gives the rows their price per square metre with its unit (withUnits: "25000元/㎡")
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
                    JsonObject row = withUnits(item.getAsJsonObject());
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

    /**
     * Checks the code issued to the mobile; a new mobile gets a new account. Type 1: account and password.
     * Type 3: a sign-in by a platform (oauthType, its unionid as uid): the bound user, else ret -3.
     * Type 4: the mobile login that binds that uid to the mobile's user.
     */
    private JsonElement login(Map<String, String> p) {
        if ("1".equals(text(p, "type"))) {
            JsonObject user = store.checkPassword(required(p, "userName", "请输入账号"), required(p, "password", "请输入密码"));
            if (user == null) {
                throw new Refusal("账号或密码错误");
            }
            return user;
        }
        if ("3".equals(text(p, "type"))) {
            JsonObject binding = oauthBinding(p);
            if (binding == null) {
                throw new Refusal("请绑定手机号", -3);
            }
            return store.find("users", "userId", str(binding, "userId"));
        }
        String mobile = mobile(p);
        String code = required(p, "code", "请输入验证码");
        if (!store.useSmsCode(mobile, code)) {
            throw new Refusal("验证码错误或已失效");
        }
        List<JsonObject> users = store.usersByMobile(mobile);
        String selected = text(p, "selectedUserId");
        JsonObject user = users.isEmpty() ? store.addUser(mobile) : users.get(0);
        for (JsonObject u : users) {
            if (selected != null && selected.equals(str(u, "userId"))) {
                user = u;
            }
        }
        if ("4".equals(text(p, "type"))) {
            JsonObject binding = oauthBinding(p);
            if (binding != null) {
                store.remove("oauthBindings", binding);
            }
            binding = new JsonObject();
            binding.addProperty("oauthType", required(p, "oauthType", "缺少登录方式"));
            binding.addProperty("uid", text(p, "uid"));
            binding.addProperty("userId", str(user, "userId"));
            store.add("oauthBindings", binding);
        }
        return user;
    }

    /** The binding of the platform identity (oauthType, uid) to a user, null when none. */
    private JsonObject oauthBinding(Map<String, String> p) {
        String type = required(p, "oauthType", "缺少登录方式");
        String uid = required(p, "uid", "缺少第三方账号");
        for (JsonObject b : store.list("oauthBindings")) {
            if (type.equals(str(b, "oauthType")) && uid.equals(str(b, "uid"))) {
                return b;
            }
        }
        return null;
    }

    /** Issues a code for the register (type 1) or find-password flow; the latter needs a known mobile. */
    private JsonElement mobileCode(Map<String, String> p) {
        String mobile = mobile(p);
        if (!"1".equals(text(p, "type")) && store.usersByMobile(mobile).isEmpty()) {
            throw new Refusal("该手机号未注册");
        }
        store.issueSmsCode(mobile);
        return flag(1, "验证码已发送，请注意查收");
    }

    /** Checks the code issued to the mobile and sets the password of its accounts. */
    private JsonElement findPassword(Map<String, String> p) {
        String mobile = mobile(p);
        String code = required(p, "code", "请输入验证码");
        String password = required(p, "password", "请输入密码");
        if (password.length() < 6) {
            throw new Refusal("密码长度不能小于6位");
        }
        if (store.usersByMobile(mobile).isEmpty()) {
            throw new Refusal("该手机号未注册");
        }
        if (!store.useSmsCode(mobile, code)) {
            throw new Refusal("验证码错误或已失效");
        }
        store.setPassword(mobile, password);
        return flag(1, "密码重置成功，请重新登录");
    }

    /** Checks the code issued to the mobile and gives it to the user as a verified mobile. */
    private JsonElement authentication(Map<String, String> p) {
        String userId = user(p);
        String mobile = mobile(p);
        if (!store.useSmsCode(mobile, required(p, "code", "请输入验证码"))) {
            throw new Refusal("验证码错误或已失效");
        }
        if (!store.verifyMobile(userId, mobile)) {
            throw new Refusal("用户不存在");
        }
        return flag(1, "认证成功");
    }

    /** The IM token of a known user (ChatToken). */
    private JsonElement chatToken(Map<String, String> p) {
        String userId = user(p);
        if (store.find("users", "userId", userId) == null) {
            throw new Refusal("用户不存在");
        }
        JsonObject out = new JsonObject();
        out.addProperty("chatToken", store.chatToken(userId));
        return out;
    }

    /** Keeps the lead of a chat a user opened about a house (type, houseId) with a broker or adviser. */
    private JsonElement chatHit(Map<String, String> p) {
        required(p, "fromUserId", "请先登录");
        required(p, "toUserId", "缺少咨询对象");
        JsonObject record = new JsonObject();
        p.forEach(record::addProperty);
        store.add("chatHits", record);
        return flag(1, "记录成功");
    }

    /** Issues a code for a sign-up by phone (mobile; phone in the home one); the SMS itself is not sent. */
    private JsonElement smsCode(Map<String, String> p) {
        store.issueSmsCode(p.containsKey("phone") ? phone(p, "phone") : mobile(p));
        return flag(1, "验证码已发送，请注意查收");
    }

    // ---- collects (favourites) ----

    static JsonObject flag(int flag, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("flag", flag);
        out.addProperty("msg", msg);
        return out;
    }

    static String user(Map<String, String> p) {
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
        // news rows in the News shape the collected-news list binds (summary, photo, url)
        store.collected(user(p), type, text(p, "site")).forEach(row -> out.add("4".equals(type) ? DecorationEndpoints.news(row) : withUnits(row.deepCopy())));
        return out;
    }

    /** News rows with the fields of the lists' News bean: summary, photo and link (the page to open). */
    private static JsonElement newsItems(JsonElement rows) {
        for (JsonElement e : rows.getAsJsonArray()) {
            JsonObject row = e.getAsJsonObject();
            row.addProperty("summary", str(row, "description"));
            row.addProperty("photo", str(row, "pic"));
            row.addProperty("link", str(row, "mUrl"));
        }
        return rows;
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

    /** A community with its place, picture, month price, listing counts and the other communities of its area. */
    private JsonElement communityDetail(Map<String, String> p) {
        JsonObject row = community(p);
        String site = str(row, "site");
        JsonObject place = store.site(site);
        JsonObject detail = new JsonObject();
        detail.addProperty("floorId", row.get("floorId").getAsInt());
        detail.addProperty("floor", str(row, "floor"));
        detail.addProperty("address", str(row, "address"));
        detail.addProperty("area", areaName(site, str(row, "areaId")));
        detail.addProperty("monthAveragePrice", str(row, "price"));
        detail.addProperty("longitude", str(place, "longitude"));
        detail.addProperty("latitude", str(place, "latitude"));
        JsonArray images = new JsonArray();
        images.add(str(row, "photo"));
        detail.add("imgList", images);
        detail.add("allImgList", images.deepCopy());
        detail.addProperty("allImgCount", images.size());
        detail.addProperty("secondCount", String.valueOf(store.query("seconds", equal("floorId", str(row, "floorId")), null).size()));
        detail.addProperty("rentCount", String.valueOf(store.query("rents", equal("floorId", str(row, "floorId")), null).size()));
        JsonArray nearby = new JsonArray();
        for (JsonObject other : store.query("communities", equal("site", site).and(equal("areaId", str(row, "areaId"))), null)) {
            if (!str(other, "floorId").equals(str(row, "floorId"))) {
                nearby.add(other.deepCopy());
            }
        }
        detail.add("nearCommunityList", nearby);
        return detail;
    }

    /** A chat user's card for the chat screens: id, chat name and face. */
    private JsonElement chatUser(Map<String, String> p, String idParam) {
        String id = required(p, idParam, "缺少用户编号");
        JsonObject user = store.find("users", "userId", id);
        JsonObject adviser = store.find("advisers", "adviserId", id);
        if (user == null && adviser != null) {
            // a project's adviser, who chats under the adviser id
            JsonObject card = new JsonObject();
            card.addProperty("userId", adviser.get("adviserId").getAsInt());
            card.addProperty("name", str(adviser, "trueName"));
            card.addProperty("myFace", str(adviser, "headPic"));
            return card;
        }
        if (user == null) {
            throw new Refusal("用户不存在");
        }
        JsonObject card = new JsonObject();
        card.addProperty("userId", user.get("userId").getAsInt());
        // a broker goes by the name the listings show, as an adviser does (the app shows a username before a name)
        JsonObject broker = store.find("brokers", "userId", id);
        if (broker == null) {
            card.addProperty("username", str(user, "userName"));
        } else {
            card.addProperty("name", str(broker, "name"));
        }
        card.addProperty("myFace", str(user, "headImg"));
        return card;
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
        return DecorationEndpoints.forumDates(listPage(p, "threads", "threadList", f, by), "threadList");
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
        JsonArray answer = new JsonArray();
        answer.add(thread.deepCopy());
        return DecorationEndpoints.forumDates(answer).get(0);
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

    // ---- comments on projects and their plans, and on communities ----

    /** Keeps a comment on a project (houseModelId: on one of its plans), or with commentId a reply to one. */
    private JsonElement addComment(Map<String, String> p) {
        JsonObject user = poster(p);
        String content = required(p, "content", "请输入评论");
        String commentId = text(p, "commentId");
        if (commentId != null && !"0".equals(commentId)) {
            JsonObject comment = store.find("projectComments", "commentId", commentId);
            if (comment == null) {
                throw new Refusal("评论不存在");
            }
            JsonObject child = new JsonObject();
            child.addProperty("username", str(user, "userName"));
            child.addProperty("replyUsername", text(p, "replyUsername"));
            child.addProperty("content", content);
            synchronized (store) {
                comment.getAsJsonArray("commentChildList").add(child);
            }
            return flag(1, "回复成功");
        }
        JsonObject project = listing(p, "5", "issueId");
        JsonObject comment = newComment(p, "projectComments", user, content);
        comment.addProperty("issueId", project.get("issueId").getAsInt());
        comment.addProperty("houseModelId", (int) number(p, "houseModelId"));
        comment.addProperty("star", star(text(p, "score")));
        comment.add("scores", text(p, "score") == null ? new JsonArray() : JsonParser.parseString(text(p, "score")));
        comment.add("commentChildList", new JsonArray());
        store.add("projectComments", comment);
        return flag(1, "评论成功");
    }

    /** A review's stars out of 100 from the app's score: a list of {scoreId, scoreName, score} of five stars each. */
    private static String star(String score) {
        JsonArray scores = score == null ? new JsonArray() : JsonParser.parseString(score).getAsJsonArray();
        double sum = 0;
        for (JsonElement s : scores) {
            sum += s.getAsJsonObject().get("score").getAsDouble();
        }
        return String.valueOf(scores.size() == 0 ? 0 : Math.round(sum / scores.size() * 20));
    }

    /** The comments of a project (houseModelId: of one plan), newest first, with the user's like mark. */
    private JsonElement commentList(Map<String, String> p) {
        JsonObject project = listing(p, "5", "issueId");
        Predicate<JsonObject> f = equal("issueId", str(project, "issueId")).and(equal("houseModelId", text(p, "houseModelId")));
        JsonObject out = (JsonObject) commentPage(p, "projectComments", f);
        out.add("floorScoreList", floorScores(store.query("projectComments", f, null)));
        return out;
    }

    /** The scored reviews' overall score, then each aspect's (averages out of 100); none when no review scored. */
    private static JsonArray floorScores(List<JsonObject> reviews) {
        Map<String, double[]> sums = new LinkedHashMap<>();
        sums.put("综合评分", new double[2]);
        for (JsonObject r : reviews) {
            JsonArray scores = r.has("scores") ? r.getAsJsonArray("scores") : new JsonArray();
            for (JsonElement s : scores) {
                double[] sum = sums.computeIfAbsent(str(s.getAsJsonObject(), "scoreName"), k -> new double[2]);
                sum[0] += num(s.getAsJsonObject(), "score") * 20;
                sum[1]++;
            }
            if (scores.size() > 0) {
                sums.get("综合评分")[0] += num(r, "star");
                sums.get("综合评分")[1]++;
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, double[]> e : sums.entrySet()) {
            JsonObject score = new JsonObject();
            score.addProperty("name", e.getKey());
            score.addProperty("score", String.valueOf(Math.round(e.getValue()[0] / e.getValue()[1])));
            out.add(score);
        }
        return sums.get("综合评分")[1] > 0 ? out : new JsonArray();
    }

    /** The community of the site named by floorId, or a refusal. */
    private JsonObject community(Map<String, String> p) {
        String site = knownSite(p);
        JsonObject row = store.find("communities", "floorId", required(p, "floorId", "缺少小区编号"));
        if (row == null || !site.equals(str(row, "site"))) {
            throw new Refusal("小区不存在");
        }
        return row;
    }

    /** Keeps a comment on a community (modelId: on one of its models; type: the kind of comment). */
    private JsonElement addCommunityComment(Map<String, String> p) {
        JsonObject user = poster(p);
        String content = required(p, "content", "请输入评论");
        JsonObject community = community(p);
        JsonObject comment = newComment(p, "communityComments", user, content);
        comment.addProperty("floorId", community.get("floorId").getAsInt());
        comment.addProperty("modelId", (int) number(p, "modelId"));
        comment.addProperty("type", (int) number(p, "type"));
        comment.addProperty("anonymous", (int) number(p, "anonymous"));
        store.add("communityComments", comment);
        return flag(1, "评论成功");
    }

    /** The comments of a community (modelId: of one model; type: of one kind), newest first. */
    private JsonElement communityCommentList(Map<String, String> p) {
        JsonObject community = community(p);
        return commentPage(p, "communityComments", equal("floorId", str(community, "floorId"))
                .and(equal("modelId", text(p, "modelId"))).and(equal("type", text(p, "type"))));
    }

    /** The fields every comment has: its id, author, text, day, pictures (pic1, pic2...) and likes. */
    private JsonObject newComment(Map<String, String> p, String table, JsonObject user, String content) {
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", store.nextId(table, "commentId"));
        comment.addProperty("userId", user.get("userId").getAsInt());
        comment.addProperty("username", str(user, "userName"));
        comment.addProperty("myface", str(user, "headImg"));
        comment.addProperty("content", content);
        comment.addProperty("addTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        comment.addProperty("supportCount", 0);
        comment.add("supporters", new JsonArray());
        JsonArray pictures = new JsonArray();
        for (int i = 1; text(p, "pic" + i) != null; i++) {
            pictures.add(text(p, "pic" + i));
        }
        comment.add("picList", pictures);
        return comment;
    }

    /** One page of the comments that pass the filter, newest first, each marked isCommended for the user. */
    private JsonElement commentPage(Map<String, String> p, String table, Predicate<JsonObject> filter) {
        List<JsonObject> rows = store.query(table, filter,
                Comparator.comparingDouble((JsonObject r) -> num(r, "commentId")).reversed());
        int page = pageOf(p), size = pageSizeOf(p);
        JsonArray items = DataStore.page(rows, page, size);
        String userId = text(p, "userId");
        for (JsonElement item : items) {
            JsonObject row = item.getAsJsonObject();
            boolean liked = userId != null && row.getAsJsonArray("supporters").contains(new JsonPrimitive(userId));
            row.addProperty("isCommended", liked ? 1 : 0);
            row.remove("supporters");
        }
        JsonObject out = new JsonObject();
        out.add("commentList", items);
        out.add("page", DataStore.pageInfo(rows.size(), page, size));
        return out;
    }

    /** A user's like of a comment (once each), or its withdrawal. */
    private JsonElement support(Map<String, String> p, String table, boolean like) {
        String userId = user(p);
        JsonObject comment = store.find(table, "commentId", required(p, "commentId", "缺少评论"));
        if (comment == null) {
            throw new Refusal("评论不存在");
        }
        synchronized (store) {
            JsonArray supporters = comment.getAsJsonArray("supporters");
            JsonPrimitive me = new JsonPrimitive(userId);
            if (like && !supporters.contains(me)) {
                supporters.add(me);
            } else if (!like) {
                supporters.remove(me);
            }
            comment.addProperty("supportCount", supporters.size());
        }
        return flag(1, like ? "点赞成功" : "已取消点赞");
    }

    // ---- listing details, views and history ----

    /** A listing of the site, or a refusal. */
    private JsonObject listing(Map<String, String> p, String type, String idParam) {
        // The home tabs' lists name the site by its siteId; the other screens by its name.
        for (JsonObject s : store.list("sites")) {
            if (str(s, "siteId").equals(text(p, "site"))) {
                p.put("site", str(s, "site"));
            }
        }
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
        // the detail shows its update time as text (the listing keeps seconds, as the lists sort by)
        detail.addProperty("updateTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date((long) num(detail, "updateTime") * 1000)) + "更新");
        JsonArray images = new JsonArray();
        images.add(str(detail, "imgUrl"));
        detail.add("imgList", images);
        detail.add("allImgList", images.deepCopy());
        detail.add("brokerList", SecondEndpoints.brokers(store, type, str(detail, idParam)));
        if ("1".equals(type)) {
            SecondEndpoints.addCommunity(store, detail, areaName(str(detail, "site"), str(detail, "areaId")));
            // the numbers the loan calculator opens with, the loan box and the site's 专属推荐 flag
            detail.addProperty("priceD", str(detail, "price"));
            detail.addProperty("buildAreaD", str(detail, "buildArea"));
            if (num(detail, "price") > 0) {
                detail.add("loan", loan(str(detail, "price")));
            }
            detail.addProperty("fccsCommend", (int) num(store.deploy(str(detail, "site")), "fccsCommend"));
        }
        detail.addProperty("isCollect", store.isCollected(text(p, "userId"), type, str(detail, idParam)) ? 1 : 0);
        detail.addProperty("views", store.views(type, str(detail, idParam)));
        JsonObject share = new JsonObject();
        share.addProperty("title", str(detail, "title"));
        share.addProperty("picUrl", str(detail, "imgUrl"));
        share.addProperty("content", str(detail, "floor") + " " + str(detail, "houseFrame") + " " + str(detail, "buildArea") + "㎡");
        share.addProperty("url", ("1".equals(type) ? "second/" : "rent/") + str(detail, idParam) + ".html");
        detail.add("share", share);
        detail.addProperty("explain", str(detail, "title"));
        JsonObject photo = new JsonObject();
        photo.addProperty("pic", str(detail, "imgUrl"));
        JsonArray photos = new JsonArray();
        photos.add(photo);
        detail.add("photoList", photos);
        return withUnits(detail);
    }

    /** A sale's loan box (SecondLoan): 30% down and a commercial loan over 20 years, as the mortgage calculator works it out. */
    private JsonObject loan(String price) {
        JsonObject m = endpoints.get("calculator/mortgage.do").answer(Map.of("price", price, "loanStyle", "2",
                "calculatorStyle", "1", "calculatorStyleData", "0.7", "timeStyleSY", "20", "payStyle", "1")).getAsJsonObject();
        JsonObject loan = new JsonObject();
        String[][] fields = {{"downPayment", "downPayment"}, {"averageMonth", "averageMonthBX"}, {"amount", "amount"},
                {"interest", "interestBX"}, {"rate", "rateStyle"}, {"timeStyle", "timeStyleSY"}, {"loanStyle", "loanStyle"},
                {"calculatorStyleData", "calculatorStyleData"}};
        for (String[] f : fields) {
            loan.addProperty(f[0], str(m, f[1]));
        }
        loan.addProperty("totalPrice", price + "万");
        return loan;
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
                // news rows in the News shape the history list binds (summary, photo, url)
                out.add("4".equals(type) ? DecorationEndpoints.news(row) : withUnits(row.deepCopy()));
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
        JsonArray advisers = new JsonArray();
        store.query("advisers", equal("issueId", str(row, "issueId")), null).forEach(a -> advisers.add(a.deepCopy()));
        detail.add("adviserList", advisers);
        JsonArray comments = new JsonArray();
        store.query("projectComments", equal("issueId", str(row, "issueId")), null).forEach(c -> comments.add(c.deepCopy()));
        detail.add("commentList", comments);
        return detail;
    }

    /** A project's listing for sale, with the project's brief, sales phone and advisers and the user's collect mark. */
    private JsonElement saleDetail(Map<String, String> p) {
        JsonObject detail = listing(p, "8", "houseId").deepCopy();
        JsonObject project = store.find("newHouses", "issueId", str(detail, "issueId"));
        JsonObject brief = new JsonObject();
        for (String field : new String[]{"floor", "company", "openQuotationDate", "shelloutDate", "school", "houseUse", "cubageRate"}) {
            brief.addProperty(field, str(project, field));
        }
        brief.addProperty("addressSell", str(project, "address"));
        brief.addProperty("buildArea", str(project, "kjmj"));
        detail.add("brief", brief);
        detail.addProperty("phone", str(project, "phone"));
        JsonArray advisers = new JsonArray();
        store.query("advisers", equal("issueId", str(project, "issueId")), null).forEach(a -> advisers.add(a.deepCopy()));
        detail.add("adviserList", advisers);
        // the unit's building as the project's buildings list their units (every n-th), its floor, rate and fitment
        Predicate<JsonObject> ofProject = equal("issueId", str(project, "issueId"));
        List<JsonObject> units = store.query("sales", ofProject, null), builds = store.query("projectBuildings", ofProject, null);
        for (int i = 0; i < units.size() && !builds.isEmpty(); i++) {
            if (str(units.get(i), "houseId").equals(str(detail, "houseId"))) {
                detail.addProperty("buildingNo", str(builds.get(i % builds.size()), "buildingNo") + str(detail, "upLayer") + "层");
            }
        }
        JsonObject info = store.find("projectInfo", "issueId", str(project, "issueId"));
        detail.addProperty("buildRate", info == null ? "" : str(info, "buildRate"));
        detail.addProperty("fitment", info == null ? "" : str(info, "fitment"));
        // the project's cards; a unit page's card with no page of its own takes a phone (its url empty)
        JsonArray cards = new JsonArray();
        store.query("projectOffers", ofProject, null).forEach(o -> {
            JsonObject card = o.deepCopy();
            card.addProperty("url", "");
            cards.add(card);
        });
        detail.add("signUpList", cards);
        detail.addProperty("isCollect", store.isCollected(text(p, "userId"), "8", str(detail, "houseId")) ? 1 : 0);
        return detail;
    }

    /** Keeps a user's report of a chat partner (feedback: the reason; pic1, pic2...: pictures). */
    private JsonElement chatReport(Map<String, String> p) {
        JsonObject report = new JsonObject();
        report.addProperty("userId", user(p));
        report.addProperty("feedback", required(p, "feedback", "请填写举报信息"));
        p.forEach((k, v) -> {
            if (!report.has(k)) {
                report.addProperty(k, v);
            }
        });
        store.add("reports", report);
        return flag(1, "举报成功");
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
        for (String path : pics) {
            JsonObject pic = new JsonObject();
            pic.addProperty("picId", certificateId(path));
            pic.addProperty("pic", path);
            out.add(pic);
        }
        return out;
    }

    /** A certificate picture's id: the number its kept file was given. */
    private static int certificateId(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        return Integer.parseInt(name.substring(0, name.indexOf('_')));
    }

    private JsonElement deleteCertificate(Map<String, String> p) {
        String saleId = str(listing(p, "1", "saleId"), "saleId");
        String picId = required(p, "picDelId", "缺少图片编号");
        for (String path : store.certificates(saleId)) {
            if (picId.equals(String.valueOf(certificateId(path))) && store.removeCertificate(saleId, path)) {
                return flag(1, "删除成功");
            }
        }
        throw new Refusal("图片不存在");
    }

    // ---- sign-ups: kept once per phone and target ----

    static String phone(Map<String, String> p, String key) {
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

    // ---- list and search screens ----

    private String areaName(String site, String areaId) {
        JsonObject filtrate = store.deploy(site).getAsJsonObject("secondFiltrate");
        if (filtrate != null && filtrate.has("secondAreaList")) {
            for (JsonElement a : filtrate.getAsJsonArray("secondAreaList")) {
                if (str(a.getAsJsonObject(), "areaId").equals(areaId)) {
                    return str(a.getAsJsonObject(), "name");
                }
            }
        }
        return "";
    }

    /** The site's communities whose name or address has the keyword, with their listing counts. */
    private JsonElement chooseCommunity(Map<String, String> p) {
        String site = knownSite(p);
        JsonArray out = new JsonArray();
        for (JsonObject c : store.query("communities", equal("site", site)
                .and(keyword(text(p, "keyword"), "floor", "address")), null)) {
            String floorId = str(c, "floorId");
            JsonObject record = new JsonObject();
            record.addProperty("floorId", c.get("floorId").getAsInt());
            record.addProperty("floor", str(c, "floor"));
            record.addProperty("address", str(c, "address"));
            record.addProperty("areaId", str(c, "areaId"));
            record.addProperty("areaName", areaName(site, str(c, "areaId")));
            record.addProperty("averagePrice", str(c, "price"));
            record.addProperty("saleCount", store.query("seconds", equal("floorId", floorId), null).size());
            record.addProperty("leaseCount", store.query("rents", equal("floorId", floorId), null).size());
            out.add(record);
        }
        return out;
    }

    /** The site's projects, most collected first. */
    private List<JsonObject> hotProjects(String site) {
        return store.query("newHouses", equal("site", site), Comparator.comparingInt(
                (JsonObject r) -> store.collectCount("5", str(r, "issueId"))).reversed());
    }

    /** The names of the site's eight hottest projects. */
    private JsonElement hotSearch(Map<String, String> p) {
        JsonArray out = new JsonArray();
        hotProjects(knownSite(p)).stream().limit(8).forEach(r -> out.add(str(r, "floor")));
        return out;
    }

    private JsonElement hotNewHouses(Map<String, String> p) {
        JsonArray out = new JsonArray();
        hotProjects(knownSite(p)).stream().limit(10).forEach(r -> out.add(r.deepCopy()));
        return out;
    }

    /** The communities with listings in a table whose name has the keyword, each with its count. */
    private JsonArray communitiesWith(String table, String site, String keyword) {
        Map<String, JsonObject> byFloor = new LinkedHashMap<>();
        for (JsonObject row : store.query(table, equal("site", site).and(keyword(keyword, "floor")), null)) {
            JsonObject c = byFloor.computeIfAbsent(str(row, "floorId"), id -> {
                JsonObject o = new JsonObject();
                o.addProperty("floorId", row.get("floorId").getAsInt());
                o.addProperty("floor", str(row, "floor"));
                o.addProperty("houseCount", 0);
                return o;
            });
            c.addProperty("houseCount", c.get("houseCount").getAsInt() + 1);
        }
        JsonArray out = new JsonArray();
        byFloor.values().forEach(c -> {
            c.addProperty("houseCount", c.get("houseCount").getAsString());
            out.add(c);
        });
        return out;
    }

    /** The home search: projects, and the communities with second-hand and rental listings. */
    private JsonElement keywordSearch(Map<String, String> p) {
        String site = knownSite(p);
        String keyword = required(p, "keyword", "请输入楼盘或小区名称");
        JsonArray projects = new JsonArray();
        for (JsonObject r : store.query("newHouses", equal("site", site).and(keyword(keyword, "floor", "address")), null)) {
            JsonObject o = new JsonObject();
            o.addProperty("issueId", r.get("issueId").getAsInt());
            o.addProperty("floor", str(r, "floor"));
            projects.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("newHouseList", projects);
        out.add("secondList", communitiesWith("seconds", site, keyword));
        out.add("rentList", communitiesWith("rents", site, keyword));
        return out;
    }

    /** How many of the site's news of each module have the keyword. */
    private JsonElement newsSearch(Map<String, String> p) {
        String site = knownSite(p);
        Map<String, JsonObject> byType = new LinkedHashMap<>();
        for (JsonObject n : store.query("news", equal("site", site)
                .and(keyword(required(p, "keyword", "请输入关键字"), "title", "tag", "description")), null)) {
            JsonObject t = byType.computeIfAbsent(str(n, "type"), k -> {
                JsonObject o = new JsonObject();
                o.addProperty("name", str(n, "tag"));
                o.addProperty("type", n.get("type").getAsInt());
                o.addProperty("count", 0);
                return o;
            });
            t.addProperty("count", t.get("count").getAsInt() + 1);
        }
        JsonArray out = new JsonArray();
        byType.values().forEach(out::add);
        return out;
    }

    // ---- filter sets of the list screens: labels in key, the value the list endpoint filters on ----

    private static final String[] LISTING_FILTERS = {"secondAreaList", "secondPriceList", "secondPriceShopList",
            "secondPriceOfficeList", "secondHouseAreaList", "secondShopAndOfficeHouseAreaList", "secondHouseUseList",
            "secondHouseModelList", "secondDecorationDegreeList", "secondBuildTypeList", "secondBuildAgeList",
            "secondHouseLableList", "secondOrderByList", "rentAreaList", "rentPriceList", "rentPriceShopRentList",
            "rentPriceOfficeRentList", "rentHouseAreaList", "rentShopAndOfficeHouseAreaList", "rentHouseUseList",
            "rentHouseModelList", "rentDecorationDegreeList", "rentBuildTypeList", "rentBuildAgeList",
            "rentHouseLableList", "rentTypeList", "rentOrderByList", "propertyList", "layerList"};

    private static final String[] PROJECT_FILTERS = {"areaList", "priceList", "roomList", "openDateList",
            "sellScheduleList", "featureList", "orderList", "houseAreaList", "shopTypeList", "houseUseList"};

    /** The site's second-hand and rental filter sets (from its deploy); a set it has none of is empty. */
    private JsonElement listingFilters(Map<String, String> p) {
        JsonObject deploy = store.deploy(knownSite(p));
        JsonObject out = new JsonObject();
        for (String set : new String[]{"secondFiltrate", "rentFiltrate"}) {
            if (deploy.has(set)) {
                deploy.getAsJsonObject(set).entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
            }
        }
        for (String list : LISTING_FILTERS) {
            if (!out.has(list)) {
                out.add(list, new JsonArray());
            }
        }
        return out;
    }

    private static JsonObject option(String label, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("key", label);
        o.addProperty("value", value);
        return o;
    }

    /**
     * The site's areas and, of its projects of the type (see HOUSE_USES), their sale states, price bands of
     * 10000 per square metre, features, opening years, areas (kjmj), shop types and the rooms of their plans;
     * the orders newHouseList sorts by. The areas and price bands open with 不限 (value 0), the row the menus
     * clear a choice with; for the menus (not the deploy's sets) so do the shop types, areas, sale states
     * and opening years that have rows.
     */
    private JsonElement projectFilters(Map<String, String> p, boolean menus) {
        String site = knownSite(p);
        JsonObject filtrate = store.deploy(site).getAsJsonObject("secondFiltrate");
        JsonArray areas = new JsonArray();
        if (filtrate != null && filtrate.has("secondAreaList")) {
            for (JsonElement a : filtrate.getAsJsonArray("secondAreaList")) {
                if (areas.size() == 0) {
                    JsonObject any = option("不限", "0");
                    any.add("zoneList", new JsonArray());
                    areas.add(any);
                }
                JsonObject area = option(str(a.getAsJsonObject(), "name"), str(a.getAsJsonObject(), "areaId"));
                area.add("zoneList", new JsonArray());
                areas.add(area);
            }
        }
        Predicate<JsonObject> ofType = equal("site", site).and(equal("houseUse", HOUSE_USES.get(String.valueOf(text(p, "type")))));
        List<JsonObject> projects = store.query("newHouses", ofType, Comparator.comparingDouble(r -> num(r, "price")));
        JsonArray schedules = new JsonArray(), prices = new JsonArray(), features = new JsonArray(), openDates = new JsonArray();
        JsonArray houseAreas = new JsonArray(), shopTypes = new JsonArray(), rooms = new JsonArray(), orders = new JsonArray();
        projects.stream().map(r -> str(r, "sellSchedule")).distinct().forEach(s -> schedules.add(option(s, s)));
        if (!projects.isEmpty()) {
            prices.add(option("不限", "0"));
        }
        projects.stream().map(r -> (int) num(r, "price") / 10000).distinct()
                .forEach(w -> prices.add(option(w + "-" + (w + 1) + "万元/㎡", "l" + w * 10000 + "_h" + (w + 1) * 10000)));
        projects.stream().flatMap(r -> java.util.stream.StreamSupport.stream(r.getAsJsonArray("featureList").spliterator(), false))
                .map(JsonElement::getAsString).distinct().forEach(f -> features.add(option(f, f)));
        projects.stream().map(r -> str(r, "openQuotationDate")).filter(d -> d.length() >= 4).map(d -> d.substring(0, 4))
                .distinct().sorted().forEach(y -> openDates.add(option(y + "年", y)));
        projects.stream().map(r -> str(r, "kjmj")).filter(a -> !a.isEmpty()).distinct().forEach(a -> houseAreas.add(option(a, a)));
        projects.stream().map(r -> str(r, "shopType")).filter(t -> !t.isEmpty()).distinct().forEach(t -> shopTypes.add(option(t, t)));
        store.query("projectModels", ofType, Comparator.comparingDouble(r -> num(r, "room"))).stream().map(r -> str(r, "room"))
                .distinct().forEach(r -> rooms.add(option(r + "室", r)));
        orders.add(option("默认排序", "0"));
        orders.add(option("单价从低到高", "1"));
        orders.add(option("单价从高到低", "2"));
        JsonObject out = new JsonObject();
        out.add("areaList", areas);
        out.add("sellScheduleList", schedules);
        out.add("priceList", prices);
        out.add("featureList", features);
        out.add("openDateList", openDates);
        out.add("houseAreaList", houseAreas);
        out.add("shopTypeList", shopTypes);
        out.add("roomList", rooms);
        out.add("orderList", orders);
        for (String list : new String[]{"shopTypeList", "houseAreaList", "sellScheduleList", "openDateList"}) {
            if (menus && out.getAsJsonArray(list).size() > 0) {
                JsonArray set = new JsonArray();
                set.add(option("不限", "0"));
                set.addAll(out.getAsJsonArray(list));
                out.add(list, set);
            }
        }
        for (String list : PROJECT_FILTERS) {
            if (!out.has(list)) {
                out.add(list, new JsonArray());
            }
        }
        return out;
    }

    // ---- the projects' listings for sale ----

    /** area: areaId; room; houseUse; sellSchedule; keyword in title or address; order as order(). */
    private JsonElement saleList(Map<String, String> p) {
        String site = knownSite(p);
        Predicate<JsonObject> f = equal("site", site)
                .and(equal("areaId", text(p, "area")))
                .and(equal("room", text(p, "room")))
                .and(equal("houseUse", text(p, "houseUse")))
                .and(equal("sellSchedule", text(p, "sellSchedule")))
                .and(keyword(text(p, "keyword"), "title", "address"));
        return listPage(p, "sales", "saleList", f, order(p, "houseArea"));
    }

    /** The site's areas and the rooms, uses and sale states its listings have (label in key). */
    private JsonElement saleFilters(Map<String, String> p) {
        String site = knownSite(p);
        JsonObject out = new JsonObject();
        JsonArray areas = new JsonArray();
        JsonObject filtrate = store.deploy(site).getAsJsonObject("secondFiltrate");
        if (filtrate != null && filtrate.has("secondAreaList")) {
            for (JsonElement a : filtrate.getAsJsonArray("secondAreaList")) {
                areas.add(option(str(a.getAsJsonObject(), "name"), str(a.getAsJsonObject(), "areaId")));
            }
        }
        out.add("areaList", areas);
        List<JsonObject> rows = store.query("sales", equal("site", site), Comparator.comparingDouble(r -> num(r, "room")));
        JsonArray rooms = new JsonArray(), uses = new JsonArray(), schedules = new JsonArray();
        rows.stream().map(r -> str(r, "room")).distinct().forEach(r -> rooms.add(option(r + "室", r)));
        rows.stream().map(r -> str(r, "houseUse")).distinct().forEach(u -> uses.add(option(u, u)));
        rows.stream().map(r -> str(r, "sellSchedule")).distinct().forEach(s -> schedules.add(option(s, s)));
        out.add("roomList", rooms);
        out.add("houseUseList", uses);
        out.add("sellScheduleList", schedules);
        for (String list : new String[]{"priceList", "totalPriceList", "houseAreaList", "orderList",
                "BuildTypeList", "shellOutList", "openDateList"}) {
            out.add(list, new JsonArray());
        }
        return out;
    }

    // ---- the projects' floor plans ----

    /** One project's plans (issueId) or the site's; room, area (areaId), houseUse, keyword in the project name. */
    private JsonElement modelList(Map<String, String> p) {
        String site = knownSite(p);
        Predicate<JsonObject> f = equal("site", site)
                .and(equal("issueId", text(p, "issueId")))
                .and(equal("areaId", text(p, "area")))
                .and(equal("houseUse", text(p, "houseUse")))
                .and(keyword(text(p, "keyword"), "floor"));
        Predicate<JsonObject> byRoom = f.and(equal("room", text(p, "room")));
        JsonObject out = (JsonObject) listPage(p, "projectModels", "modelList", byRoom, order(p, "houseArea"));
        Map<String, Integer> counts = new java.util.TreeMap<>();
        store.query("projectModels", f, null).forEach(r -> counts.merge(str(r, "room"), 1, Integer::sum));
        JsonArray modelCounts = new JsonArray();
        counts.forEach((room, n) -> {
            JsonObject c = new JsonObject();
            c.addProperty("room", room);
            c.addProperty("count", n);
            modelCounts.add(c);
        });
        out.add("modelCountList", modelCounts);
        return out;
    }

    /** The site's areas and the rooms and uses its plans have (label in key). */
    private JsonElement modelFilters(Map<String, String> p) {
        String site = knownSite(p);
        JsonObject out = new JsonObject();
        JsonArray areas = new JsonArray();
        JsonObject filtrate = store.deploy(site).getAsJsonObject("secondFiltrate");
        if (filtrate != null && filtrate.has("secondAreaList")) {
            for (JsonElement a : filtrate.getAsJsonArray("secondAreaList")) {
                areas.add(option(str(a.getAsJsonObject(), "name"), str(a.getAsJsonObject(), "areaId")));
            }
        }
        out.add("areaList", areas);
        List<JsonObject> rows = store.query("projectModels", equal("site", site), Comparator.comparingDouble(r -> num(r, "room")));
        JsonArray rooms = new JsonArray(), uses = new JsonArray();
        rows.stream().map(r -> str(r, "room")).distinct().forEach(r -> rooms.add(option(r + "室", r)));
        rows.stream().map(r -> str(r, "houseUse")).distinct().forEach(u -> uses.add(option(u, u)));
        out.add("roomList", rooms);
        out.add("houseUseList", uses);
        for (String list : new String[]{"priceList", "totalPriceList", "houseAreaList", "orderList"}) {
            out.add(list, new JsonArray());
        }
        return out;
    }
}

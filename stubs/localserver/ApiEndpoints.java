package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's Retrofit API (app.net.ApiService: xiaoqu/, newhouse/api/, news/api/, api/,
 * home/api/, second/, member/sms/). Its answers are the bare JSON the Kotlin models read (BaseListResp
 * {items, page}, BaseResponse {dataBody}, the models themselves), not LocalServer's envelope; an unknown
 * id is answered 404. cityId is a site's siteId. Listings, communities, news and new houses come from
 * dataset.json; floor plans, comments, shops, cases, questions, lore, subway lines and community facts
 * from community.json.
 */
class ApiEndpoints {

    private final DataStore store;
    private final JsonObject extra;
    /** The home sections of the index (ads, buttons, topics, estates). */
    HomeEndpoints home;
    private final Map<Pattern, BiFunction<Map<String, String>, Matcher, JsonElement>> routes = new LinkedHashMap<>();

    ApiEndpoints(DataStore store) {
        this.store = store;
        try (InputStream in = ApiEndpoints.class.getResourceAsStream("community.json")) {
            extra = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException | NullPointerException e) {
            throw new IllegalStateException("localserver/community.json is not on the class path", e);
        }
        route("xiaoqu/floor/page", (p, m) -> communityPage(p));
        route("xiaoqu/floor/option/select/(\\d+)", (p, m) -> options(m.group(1)));
        route("xiaoqu/floor/area-price-ration/(\\d+)", (p, m) -> areaPrices(m.group(1)));
        route("xiaoqu/floor/gain-more-floor/save", (p, m) -> gainMoreFloor(p));
        route("xiaoqu/floor/(\\d+)/model/(\\d+)", (p, m) -> model(m.group(2)));
        route("xiaoqu/floor/(\\d+)/(\\d+)/models", (p, m) -> models(p, m.group(2)));
        route("xiaoqu/floor/(\\d+)/(\\d+)", (p, m) -> communityDetail(m.group(2)));
        route("newhouse/api/floor/search", (p, m) -> newHouses(p));
        route("newhouse/api/comment/list", (p, m) -> comments(p));
        route("home/api/shop/list", (p, m) -> shops(p));
        route("home/api/company/anli/list", (p, m) -> cases(p));
        route("home/api/company/anli/floor-relation-list", (p, m) -> floorCases(p));
        route("news/api/news/search", (p, m) -> news(p));
        route("api/lore/list", (p, m) -> page(rows("lores", r -> true, null), p, r -> r));
        route("api/ask/indexlist", (p, m) -> asks(p, null));
        route("api/ask/remote", (p, m) -> asks(p, text(p, "tag")));
        route("second/sale/list", (p, m) -> listings(p, "seconds", "second"));
        route("second/lease/list", (p, m) -> listings(p, "rents", "rent"));
        route("second/applet/indexM", (p, m) -> index(p));
        route("xiaoqu/glb/city/all-city", (p, m) -> cityInfo(text(p, "cityId")));
        route("member/sms/sendSmsCode", (p, m) -> sendSmsCode(p));
        route("member/sms/verifySmsCode", (p, m) -> verifySmsCode(p));
    }

    private void route(String path, BiFunction<Map<String, String>, Matcher, JsonElement> answer) {
        routes.put(Pattern.compile(path), answer);
    }

    boolean handles(String path) {
        return routes.keySet().stream().anyMatch(p -> p.matcher(path).matches());
    }

    /** The answer for an API path; LocalServer.Refusal for an unknown id. */
    JsonElement answer(String path, Map<String, String> params) {
        for (Map.Entry<Pattern, BiFunction<Map<String, String>, Matcher, JsonElement>> r : routes.entrySet()) {
            Matcher m = r.getKey().matcher(path);
            if (m.matches()) {
                return r.getValue().apply(params, m);
            }
        }
        throw new LocalServer.Refusal("接口不存在：" + path);
    }

    // ---- helpers ----

    /** A parameter's text; empty is absent. */
    private static String text(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || v.trim().isEmpty() ? null : v.trim();
    }

    private static int number(Map<String, String> p, String key) {
        try {
            String v = text(p, key);
            return v == null ? 0 : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double num(JsonObject row, String field) {
        try {
            return Double.parseDouble(str(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** row's field equals the parameter, unless the parameter is absent, 0 or -1. */
    private static Predicate<JsonObject> equal(String field, String value) {
        return row -> value == null || "0".equals(value) || "-1".equals(value) || value.equals(str(row, field));
    }

    private List<JsonObject> extraList(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : extra.getAsJsonArray(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** A table of dataset.json or, failing that, of community.json, filtered and ordered. */
    private List<JsonObject> rows(String name, Predicate<JsonObject> filter, Comparator<JsonObject> order) {
        if (!extra.has(name)) {
            return store.query(name, filter, order);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : extraList(name)) {
            if (filter.test(row)) {
                out.add(row);
            }
        }
        if (order != null) {
            out.sort(order);
        }
        return out;
    }

    /** The site code of a cityId (siteId); unknown cities have none. */
    private String site(String cityId) {
        for (JsonObject s : store.list("sites")) {
            if (str(s, "siteId").equals(cityId)) {
                return str(s, "site");
            }
        }
        return "";
    }

    private static JsonObject page(List<JsonObject> rows, Map<String, String> p, Function<JsonObject, JsonObject> shape) {
        int page = Math.max(1, number(p, "page"));
        int size = number(p, "pageSize") < 1 ? 10 : number(p, "pageSize");
        JsonArray items = new JsonArray();
        for (JsonElement e : DataStore.page(rows, page, size)) {
            items.add(shape.apply(e.getAsJsonObject()));
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        out.add("page", DataStore.pageInfo(rows.size(), page, size));
        return out;
    }

    private static JsonObject flagData(int flag, String msg) {
        JsonObject data = new JsonObject();
        data.addProperty("flag", flag);
        data.addProperty("msg", msg);
        JsonObject out = new JsonObject();
        out.add("dataBody", data);
        return out;
    }

    private static String date(long seconds, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(seconds * 1000));
    }

    /** areaId -> area name of a site, as its new-house projects name them. */
    private Map<String, String> areaNames(String site) {
        Map<String, String> out = new LinkedHashMap<>();
        for (JsonObject h : store.query("newHouses", equal("site", site), null)) {
            out.putIfAbsent(str(h, "areaId"), str(h, "area"));
        }
        return out;
    }

    private JsonObject communityInfo(String floorId) {
        for (JsonObject row : extraList("communityInfo")) {
            if (str(row, "floorId").equals(floorId)) {
                return row;
            }
        }
        return new JsonObject();
    }

    private int count(String table, String floorId) {
        return store.query(table, equal("floorId", floorId), null).size();
    }

    // ---- communities (xiaoqu/floor) ----

    /** CommunityList: a community with its area, price, its ratio and its listing counts. */
    private JsonObject communityItem(JsonObject c) {
        String floorId = str(c, "floorId");
        JsonObject info = communityInfo(floorId);
        String area = areaNames(str(c, "site")).getOrDefault(str(c, "areaId"), "");
        JsonObject o = new JsonObject();
        o.addProperty("areaName", area);
        o.addProperty("floor", str(c, "floor"));
        o.addProperty("floorId", (int) num(c, "floorId"));
        o.addProperty("issuePhoto", str(c, "photo"));
        o.addProperty("issuePic", str(c, "photo"));
        o.addProperty("leaseCount", count("rents", floorId));
        o.addProperty("priceHouse", (int) num(c, "price"));
        o.addProperty("priceHouseRatioPrice", num(info, "ratio"));
        o.addProperty("saleCount", count("seconds", floorId));
        o.addProperty("zone", ""); // the data set names no business circle (板块) within the area
        return o;
    }

    /** Filters: areaId, lowPrice..highPrice, floorUse (houseUseId), lineId and stationId; order 1/2 price up/down. */
    private JsonElement communityPage(Map<String, String> p) {
        String site = site(text(p, "cityId"));
        String line = text(p, "lineId"), station = text(p, "stationId");
        int low = number(p, "lowPrice"), high = number(p, "highPrice");
        Predicate<JsonObject> f = equal("site", site)
                .and(equal("areaId", text(p, "areaId")))
                .and(equal("houseUseId", text(p, "floorUse")))
                .and(r -> (low <= 0 || num(r, "price") >= low) && (high <= 0 || num(r, "price") <= high))
                .and(r -> equal("lineId", line).and(equal("stationId", station)).test(communityInfo(str(r, "floorId"))));
        int order = number(p, "order");
        Comparator<JsonObject> by = order == 1 ? Comparator.comparingDouble(r -> num(r, "price"))
                : order == 2 ? Comparator.comparingDouble((JsonObject r) -> num(r, "price")).reversed()
                : Comparator.comparingInt((JsonObject r) -> count("seconds", str(r, "floorId"))).reversed();
        return page(store.query("communities", f, by), p, this::communityItem);
    }

    private JsonObject community(String floorId) {
        JsonObject c = store.find("communities", "floorId", floorId);
        if (c == null) {
            throw new LocalServer.Refusal("小区不存在：" + floorId);
        }
        return c;
    }

    /** CommunityDetail: the community, its facts, its floor plans by room count and the communities of its area. */
    private JsonElement communityDetail(String floorId) {
        JsonObject c = community(floorId);
        JsonObject o = communityInfo(floorId).deepCopy();
        o.remove("ratio");
        o.remove("lineId");
        o.remove("stationId");
        JsonObject item = communityItem(c);
        o.addProperty("floorId", (int) num(c, "floorId"));
        o.addProperty("floor", str(c, "floor"));
        o.addProperty("address", str(c, "address"));
        o.addProperty("priceHouse", num(c, "price"));
        o.add("priceHouseRatioPrice", item.get("priceHouseRatioPrice"));
        o.add("saleCount", item.get("saleCount"));
        o.add("leaseCount", item.get("leaseCount"));
        o.addProperty("thisMonthAveragePrice", num(c, "price"));
        o.add("thisMonthRationPrice", item.get("priceHouseRatioPrice"));
        JsonArray photos = new JsonArray();
        JsonObject photo = new JsonObject();
        photo.addProperty("pic", str(c, "photo"));
        photo.addProperty("text", str(c, "floor"));
        photo.addProperty("numberId", (int) num(c, "floorId"));
        JsonObject type = new JsonObject();
        type.addProperty("type", "实景图");
        type.addProperty("count", 1);
        type.add("list", new JsonArray());
        type.getAsJsonArray("list").add(photo);
        photos.add(type);
        o.add("photoList", photos);
        Map<Integer, JsonArray> byRoom = new java.util.TreeMap<>();
        List<JsonObject> models = rows("models", equal("floorId", floorId), null);
        for (JsonObject m : models) {
            byRoom.computeIfAbsent((int) num(m, "room"), k -> new JsonArray()).add(modelItem(m));
        }
        JsonArray modelList = new JsonArray();
        for (Map.Entry<Integer, JsonArray> e : byRoom.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("room", e.getKey());
            group.add("list", e.getValue());
            modelList.add(group);
        }
        o.addProperty("modelCount", models.size());
        o.add("modelList", modelList);
        JsonArray near = new JsonArray();
        for (JsonObject n : store.query("communities", equal("site", str(c, "site")).and(equal("areaId", str(c, "areaId")))
                .and(r -> !str(r, "floorId").equals(floorId)), null)) {
            JsonObject s = communityItem(n);
            s.remove("areaName");
            s.remove("zone");
            s.remove("priceHouseRatioPrice");
            JsonObject nInfo = communityInfo(str(n, "floorId"));
            s.addProperty("mapx", num(nInfo, "mapx"));
            s.addProperty("mapy", num(nInfo, "mapy"));
            s.addProperty("mapz", 0);
            s.addProperty("distance", 0);
            near.add(s);
        }
        o.add("nearFloorList", near);
        o.add("surroundingFloor", near.deepCopy());
        for (String empty : new String[]{"floorAdviserVO", "peripheryList", "historyPriceList", "trendResidence", "trendVilla",
                "trendOfficeBuilding", "trendShop", "newsList"}) {
            o.add(empty, new JsonArray());
        }
        return o;
    }

    /** Model: a floor plan with its community's name. */
    private JsonObject modelItem(JsonObject m) {
        JsonObject o = m.deepCopy();
        JsonObject c = store.find("communities", "floorId", str(m, "floorId"));
        o.addProperty("floor", c == null ? "" : str(c, "floor"));
        o.add("floorAdviserVO", new JsonArray());
        return o;
    }

    /** room: the room count (-1: every plan). */
    private JsonElement models(Map<String, String> p, String floorId) {
        String room = text(p, "room");
        Predicate<JsonObject> f = equal("floorId", floorId).and(r -> "-1".equals(room) || room == null || room.equals(str(r, "room")));
        return page(rows("models", f, Comparator.comparingDouble(r -> num(r, "houseArea"))), p, this::modelItem);
    }

    private JsonElement model(String modelId) {
        for (JsonObject m : extraList("models")) {
            if (str(m, "modelId").equals(modelId)) {
                return modelItem(m);
            }
        }
        throw new LocalServer.Refusal("户型不存在：" + modelId);
    }

    /** CommunityOptionList: fixed orders, prices and uses; the site's areas and subway lines. */
    private JsonElement options(String cityId) {
        String site = site(cityId);
        JsonObject o = extra.getAsJsonObject("options").deepCopy();
        JsonArray areas = new JsonArray();
        for (Map.Entry<String, String> a : areaNames(site).entrySet()) {
            JsonObject area = new JsonObject();
            area.addProperty("areaId", a.getKey());
            area.addProperty("searchAreaId", a.getKey());
            area.addProperty("area", a.getValue());
            area.addProperty("childCount", 0);
            areas.add(area);
        }
        o.add("areaOptionList", areas);
        JsonArray lines = new JsonArray();
        for (JsonObject line : rows("subways", equal("site", site), null)) {
            JsonObject l = line.deepCopy();
            l.remove("site");
            lines.add(l);
        }
        o.add("subwayOptionList", lines);
        return o;
    }

    /** List<AreaPriceRation>: per use of the site's communities, the average price and average ratio. */
    private JsonElement areaPrices(String cityId) {
        Map<String, double[]> byUse = new LinkedHashMap<>();
        for (JsonObject c : store.query("communities", equal("site", site(cityId)), null)) {
            double[] sum = byUse.computeIfAbsent(str(c, "houseUseId"), k -> new double[3]);
            sum[0] += num(c, "price");
            sum[1] += num(communityInfo(str(c, "floorId")), "ratio");
            sum[2]++;
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, double[]> e : byUse.entrySet()) {
            String use = "";
            for (JsonElement option : extra.getAsJsonObject("options").getAsJsonArray("floorUseOptionList")) {
                if (option.getAsJsonObject().get("optionId").getAsString().equals(e.getKey())) {
                    use = option.getAsJsonObject().get("optionname").getAsString();
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("houseUse", use);
            o.addProperty("averagePrice", Math.round(e.getValue()[0] / e.getValue()[2]));
            o.addProperty("ratioPrice", e.getValue()[1] / e.getValue()[2]);
            out.add(o);
        }
        return out;
    }

    /** GainMoreFloorRequest (JSON body): one request per mobile, community and type is kept. */
    private JsonElement gainMoreFloor(Map<String, String> p) {
        String mobile = text(p, "mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return flagData(0, "请输入正确的手机号");
        }
        community(text(p, "floorId"));
        JsonObject record = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            record.addProperty(e.getKey(), e.getValue());
        }
        boolean added = store.addSignUp("gainMoreFloor" + text(p, "type"), text(p, "floorId"), mobile, record);
        return added ? flagData(1, "提交成功，我们会及时通知您") : flagData(0, "您已提交过，请勿重复提交");
    }

    // ---- new houses, comments, shops, cases ----

    private static final String[] SELL_SCHEDULES = {"", "在售", "待售", "售罄"};

    /** NewHouseData: a project with its price as a Price and its sale state as a number and a label. */
    private JsonObject newHouseItem(JsonObject h) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"address", "area", "areaId", "floor", "phone", "photo", "houseUse"}) {
            o.addProperty(f, str(h, f));
        }
        o.addProperty("issueId", (int) num(h, "issueId"));
        o.addProperty("zone", str(h, "area"));
        o.addProperty("modelString", str(h, "kjmj"));
        List<String> features = new ArrayList<>();
        for (JsonElement e : h.getAsJsonArray("featureList")) {
            features.add(e.getAsString());
        }
        o.addProperty("feature", String.join(",", features));
        o.addProperty("adWord", "");
        o.addProperty("floorUse", 1);
        o.addProperty("vr", 0);
        o.addProperty("video", false);
        JsonObject price = new JsonObject();
        price.addProperty("prefix", "均价");
        price.addProperty("price", num(h, "price"));
        price.addProperty("priceUnit", "元/㎡");
        price.addProperty("priceUnitOther", "");
        price.addProperty("suffix", "");
        o.add("price", price);
        int schedule = java.util.Arrays.asList(SELL_SCHEDULES).indexOf(str(h, "sellSchedule"));
        o.addProperty("sellSchedule", Math.max(schedule, 0));
        JsonArray scheduleList = new JsonArray();
        scheduleList.add(str(h, "sellSchedule"));
        o.add("sellScheduleList", scheduleList);
        return o;
    }

    private JsonElement newHouses(Map<String, String> p) {
        List<JsonObject> rows = store.query("newHouses", equal("site", site(text(p, "cityId"))),
                Comparator.comparingDouble(r -> num(r, "issueId")));
        return page(rows, p, this::newHouseItem);
    }

    /**
     * Comments of typeId (6 community, 7 floor plan) on dataId (the plan) and data2Id (the community):
     * commentIds is a list of one-id lists, comments maps each id to its Comment.
     */
    private JsonElement comments(Map<String, String> p) {
        Predicate<JsonObject> f = equal("commentTypeId", text(p, "typeId"))
                .and(equal("dataId", text(p, "dataId")))
                .and(equal("data2Id", text(p, "data2Id")));
        List<JsonObject> rows = rows("comments", f, null);
        for (JsonObject kept : store.query("communityComments", r -> true, null)) {
            if (f.test(keptComment(kept))) {
                rows.add(keptComment(kept));
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> str(r, "addTime")).reversed());
        JsonObject page = page(rows, p, r -> r);
        JsonArray ids = new JsonArray();
        JsonObject comments = new JsonObject();
        for (JsonElement e : page.getAsJsonArray("items")) {
            JsonObject c = e.getAsJsonObject();
            JsonArray id = new JsonArray();
            id.add(c.get("commentId"));
            ids.add(id);
            comments.add(str(c, "commentId"), c);
        }
        JsonObject out = new JsonObject();
        out.add("commentIds", ids);
        out.add("comments", comments);
        out.add("page", page.get("page"));
        return out;
    }

    /** A comment the user wrote (LocalServer's communityComments) in the Comment shape of this list. */
    private static JsonObject keptComment(JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("commentId", c.get("commentId"));
        o.addProperty("commentTypeId", (int) num(c, "type"));
        o.addProperty("dataId", (int) num(c, "modelId"));
        o.addProperty("data2Id", (int) num(c, "floorId"));
        o.addProperty("content", str(c, "content"));
        o.add("userId", c.get("userId"));
        o.addProperty("userName", str(c, "username"));
        o.addProperty("myFace", str(c, "myface"));
        o.addProperty("anonymity", (int) num(c, "anonymous"));
        o.addProperty("star", 0);
        o.addProperty("supportCount", (int) num(c, "supportCount"));
        o.addProperty("commentPics", c.getAsJsonArray("picList").toString());
        o.addProperty("modelTitle", "");
        o.addProperty("addTime", str(c, "addTime"));
        return o;
    }

    /** member 1: member shops only. */
    private JsonElement shops(Map<String, String> p) {
        String member = text(p, "member");
        Predicate<JsonObject> f = equal("cityId", text(p, "cityId")).and(r -> !"1".equals(member) || num(r, "member") == 1);
        return page(rows("shops", f, Comparator.comparingDouble((JsonObject r) -> num(r, "materialCount")).reversed()), p, r -> r);
    }

    private static JsonObject caseItem(JsonObject r) {
        JsonObject o = r.deepCopy();
        o.remove("cityId");
        o.remove("room");
        return o;
    }

    /** keyword in the community or company name; room: the case's room count. */
    private JsonElement cases(Map<String, String> p) {
        String keyword = text(p, "keyword");
        Predicate<JsonObject> f = equal("cityId", text(p, "cityId")).and(equal("room", text(p, "room")))
                .and(r -> keyword == null || str(r, "communityName").contains(keyword) || str(r, "companyName").contains(keyword));
        return page(rows("cases", f, Comparator.comparingDouble((JsonObject r) -> num(r, "classicId")).reversed()), p, ApiEndpoints::caseItem);
    }

    /** List<RelationCase>: up to count cases done in the named community. */
    private JsonElement floorCases(Map<String, String> p) {
        Predicate<JsonObject> f = equal("cityId", text(p, "cityId")).and(r -> str(r, "communityName").equals(text(p, "communityName")));
        int count = number(p, "count") < 1 ? 5 : number(p, "count");
        JsonArray out = new JsonArray();
        for (JsonObject r : rows("cases", f, null)) {
            if (out.size() < count) {
                out.add(caseItem(r));
            }
        }
        return out;
    }

    // ---- news, questions, listings ----

    /** NewsData of the site, newest first; sortIds: the news types wanted ("1,2"). */
    private JsonElement news(Map<String, String> p) {
        String sortIds = text(p, "sortIds");
        List<String> types = sortIds == null ? null : java.util.Arrays.asList(sortIds.split(","));
        Predicate<JsonObject> f = equal("site", site(text(p, "cityId"))).and(r -> types == null || types.contains(str(r, "type")));
        List<JsonObject> rows = store.query("news", f, Comparator.comparingDouble((JsonObject r) -> num(r, "dateLine")).reversed());
        String siteId = text(p, "cityId");
        return page(rows, p, n -> {
            JsonObject o = new JsonObject();
            o.addProperty("newsId", (int) num(n, "newsId"));
            o.addProperty("title", str(n, "title"));
            o.addProperty("description", str(n, "description"));
            o.addProperty("photo", str(n, "thispic"));
            o.addProperty("addTime", date((long) num(n, "dateLine"), "yyyy-MM-dd"));
            o.addProperty("murl", str(n, "mUrl"));
            o.addProperty("pcUrl", str(n, "mUrl"));
            o.addProperty("seoTags", str(n, "tag"));
            o.addProperty("keyword", str(n, "tag"));
            o.addProperty("siteId", siteId == null ? 0 : Integer.parseInt(siteId));
            o.addProperty("color", "");
            o.add("issueIdList", new JsonArray());
            return o;
        });
    }

    /** Ask of the city, newest first; type: the question type (0 every type); tag: a word of the tag. */
    private JsonElement asks(Map<String, String> p, String tag) {
        Predicate<JsonObject> f = equal("cityId", text(p, "cityId")).and(equal("typeId", text(p, "type")))
                .and(r -> tag == null || str(r, "tag").contains(tag));
        return page(rows("asks", f, Comparator.comparing((JsonObject r) -> str(r, "addTime")).reversed()), p, r -> r);
    }

    /**
     * IndexSecondListResp / IndexRentListResp: {code, message, dataBody: {second|rent: {items, page}}},
     * the site's homes (houseSort 1) newest first as SecondData / RentData.
     */
    private JsonElement listings(Map<String, String> p, String table, String field) {
        String site = site(text(p, "cityId"));
        Map<String, String> areas = areaNames(site);
        List<JsonObject> rows = store.query(table, equal("site", site).and(equal("houseSort", "1")), Comparator.comparingDouble((JsonObject r) -> num(r, "updateTime")).reversed());
        JsonObject list = page(rows, p, r -> {
            JsonObject o = LocalServer.withUnits(r.deepCopy());
            for (String f : new String[]{"site", "areaId", "room", "averagePrice", "updateTime"}) {
                o.remove(f);
            }
            o.addProperty("areaName", areas.getOrDefault(str(r, "areaId"), ""));
            o.addProperty("orderVideo", 0);
            if ("rents".equals(table)) {
                o.addProperty("zone", areas.getOrDefault(str(r, "areaId"), ""));
                o.addProperty("floorPic", "");
                o.addProperty("vr", "0");
            } else {
                o.remove("characterList");
                o.addProperty("vr", 0);
            }
            return o;
        });
        JsonObject body = new JsonObject();
        body.add(field, list);
        JsonObject out = new JsonObject();
        out.addProperty("code", 1);
        out.addProperty("message", "成功");
        out.add("dataBody", body);
        return out;
    }

    // ---- the index screen ----

    /**
     * IndexData of a city: its price level (the site's deploy), the three newest news as lead news and
     * the first page of its new houses, second-hand and rent listings and news; the ads, buttons,
     * topics and the user's estates from HomeEndpoints.
     */
    private JsonElement index(Map<String, String> p) {
        String site = site(text(p, "cityId"));
        JsonObject deploy = store.deploy(site);
        JsonObject out = new JsonObject();
        home.fill(out, site, text(p, "userId"));
        JsonObject priceRation = new JsonObject();
        priceRation.addProperty("averagePrice", num(deploy, "averagePrice"));
        priceRation.addProperty("ratioPrice", PublishEndpoints.cityChange(store, site));
        out.add("priceRation", priceRation);
        JsonObject news = (JsonObject) news(p);
        JsonArray leadNews = new JsonArray();
        for (JsonElement e : news.getAsJsonArray("items")) {
            JsonObject n = e.getAsJsonObject();
            if (leadNews.size() < 3) {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"newsId", "siteId", "title", "photo", "description", "pcUrl"}) {
                    o.add(f, n.get(f));
                }
                leadNews.add(o);
            }
        }
        out.add("leadNews", leadNews);
        out.add("newHouseList", newHouses(p));
        out.add("secondList", ((JsonObject) listings(p, "seconds", "second")).getAsJsonObject("dataBody").get("second"));
        out.add("rentList", ((JsonObject) listings(p, "rents", "rent")).getAsJsonObject("dataBody").get("rent"));
        out.add("newsList", news);
        return out;
    }

    /** CityInfo of a cityId (siteId): the site, its short domain, letter and centre; unknown ids 404. */
    private JsonElement cityInfo(String cityId) {
        JsonObject s = store.site(site(cityId));
        if (s == null) {
            throw new LocalServer.Refusal("城市不存在：" + cityId);
        }
        JsonObject o = new JsonObject();
        o.addProperty("city", (int) num(s, "siteId"));
        o.addProperty("site", str(s, "site"));
        o.addProperty("shortDomain", str(s, "shortDomain"));
        o.addProperty("cletter", str(s, "letter"));
        o.addProperty("bmapx", num(s, "longitude"));
        o.addProperty("bmapy", num(s, "latitude"));
        o.addProperty("cityOperate", 1);
        return o;
    }

    // ---- SMS codes ----

    private JsonElement sendSmsCode(Map<String, String> p) {
        String mobile = text(p, "mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return flagData(0, "请输入正确的手机号");
        }
        store.issueSmsCode(mobile);
        return flagData(1, "验证码已发送，请注意查收");
    }

    private JsonElement verifySmsCode(Map<String, String> p) {
        String mobile = text(p, "mobile"), code = text(p, "smsCode");
        if (mobile == null || code == null || !store.useSmsCode(mobile, code)) {
            return flagData(0, "验证码错误或已失效");
        }
        return flagData(1, "验证成功");
    }
}

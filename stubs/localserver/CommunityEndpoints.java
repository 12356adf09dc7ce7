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

import static localserver.LocalServer.equal;
import static localserver.LocalServer.num;
import static localserver.LocalServer.required;
import static localserver.LocalServer.str;
import static localserver.LocalServer.text;

/**
 * The server's side of a community's page beyond its facts: its floor plans (the models of
 * community.json), the plan a comment is about, its decoration cases, its first comments and its
 * share card; and the badges of the first listing of a second-hand list. Registered last, it adds
 * these to LocalServer's community detail, community comments and second-hand list answers.
 */
class CommunityEndpoints {

    private final DataStore store;
    private final List<JsonObject> models = new ArrayList<>();
    /** The comments of community.json (typeId 6 on a community, 7 on a plan), as the Kotlin screens read them too. */
    private final List<JsonObject> seeded = new ArrayList<>();

    CommunityEndpoints(DataStore store) {
        this.store = store;
        try (InputStream in = CommunityEndpoints.class.getResourceAsStream("community.json")) {
            JsonObject extra = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            extra.getAsJsonArray("models").forEach(e -> models.add(e.getAsJsonObject()));
            extra.getAsJsonArray("comments").forEach(e -> seeded.add(e.getAsJsonObject()));
        } catch (java.io.IOException | NullPointerException e) {
            throw new IllegalStateException("localserver/community.json is not on the class path", e);
        }
    }

    void register(Map<String, LocalServer.Endpoint> endpoints) {
        endpoints.put("fcV5/community/getCommunityModelList.do", this::modelList);
        LocalServer.Endpoint detail = endpoints.get("fcV5/community/communityDetail.do");
        LocalServer.Endpoint comments = endpoints.get("fcV5/community/getCommentList.do");
        LocalServer.Endpoint seconds = endpoints.get("fcV5/second/secondList.do");
        endpoints.put("fcV5/community/getCommentList.do", p -> comments(p, comments));
        LocalServer.Endpoint trend = endpoints.get("fcV5/public/floorPriceTrend.do");
        endpoints.put("fcV5/community/communityDetail.do", p -> withPrices(communityDetail(p, detail, endpoints.get("fcV5/community/getCommentList.do")), trend.answer(p)));
        endpoints.put("fcV5/second/secondList.do", p -> withBadges(seconds.answer(p)));
    }

    /** CommunityModel: a plan as the community screens read it. */
    private static JsonObject plan(JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("modelId", (int) num(m, "modelId"));
        o.addProperty("houseNo", str(m, "houseNo"));
        o.addProperty("houseFrame", str(m, "houseFrame"));
        o.addProperty("houseArea", str(m, "houseArea"));
        o.addProperty("floorUse", str(m, "floorUse"));
        o.addProperty("houseBrief", str(m, "houseBrief"));
        o.addProperty("pic", str(m, "pic"));
        return o;
    }

    private List<JsonObject> plans(String floorId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : models) {
            if (str(m, "floorId").equals(floorId)) {
                out.add(plan(m));
            }
        }
        return out;
    }

    /** One page of a community's plans, smallest first as community.json lists them. */
    private JsonElement modelList(Map<String, String> p) {
        String floorId = required(p, "floorId", "缺少小区编号");
        if (store.find("communities", "floorId", floorId) == null) {
            throw new LocalServer.Refusal("小区不存在");
        }
        int page = Math.max(1, (int) LocalServer.number(p, "page"));
        int size = LocalServer.number(p, "pageSize") < 1 ? 10 : (int) LocalServer.number(p, "pageSize");
        List<JsonObject> rows = plans(floorId);
        JsonObject out = new JsonObject();
        out.add("communityModelList", DataStore.page(rows, page, size));
        out.add("page", DataStore.pageInfo(rows.size(), page, size));
        return out;
    }

    /**
     * One page of a community's comments (modelId: of one plan; type: of one kind), newest first: the
     * ones users wrote here (LocalServer's answer, with their like marks) and those of community.json,
     * each with the plan it is about (xiaoquModelInfo; empty when it is about the community).
     */
    private JsonElement comments(Map<String, String> p, LocalServer.Endpoint kept) {
        Map<String, String> all = new HashMap<>(p);
        all.put("page", "1");
        all.put("pageSize", "10000");
        JsonObject answer = kept.answer(all).getAsJsonObject();
        List<JsonObject> rows = new ArrayList<>();
        answer.getAsJsonArray("commentList").forEach(e -> rows.add(e.getAsJsonObject()));
        for (JsonObject c : seeded) {
            if (equal("floorId", text(p, "floorId")).and(equal("modelId", text(p, "modelId"))).and(equal("type", text(p, "type")))
                    .test(listShape(c))) {
                rows.add(listShape(c));
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> str(r, "addTime")).reversed());
        int page = Math.max(1, (int) LocalServer.number(p, "page"));
        int size = LocalServer.number(p, "pageSize") < 1 ? 10 : (int) LocalServer.number(p, "pageSize");
        JsonArray items = DataStore.page(rows, page, size);
        for (JsonElement e : items) {
            JsonObject comment = e.getAsJsonObject();
            JsonObject info = new JsonObject();
            for (JsonObject m : models) {
                if (num(m, "modelId") > 0 && num(m, "modelId") == num(comment, "modelId")) {
                    info = plan(m);
                    info.addProperty("houseArea", num(m, "houseArea"));
                }
            }
            comment.add("xiaoquModelInfo", info);
        }
        JsonObject out = new JsonObject();
        out.add("commentList", items);
        out.add("page", DataStore.pageInfo(rows.size(), page, size));
        return out;
    }

    /** A comment of community.json in the shape of the community comment list. */
    private static JsonObject listShape(JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("commentId", c.get("commentId"));
        o.add("userId", c.get("userId"));
        o.addProperty("username", str(c, "userName"));
        o.addProperty("myface", str(c, "myFace"));
        o.addProperty("content", str(c, "content"));
        o.addProperty("addTime", str(c, "addTime"));
        o.add("picList", JsonParser.parseString(str(c, "commentPics")));
        o.add("supportCount", c.get("supportCount"));
        o.addProperty("isCommended", 0);
        o.addProperty("floorId", (int) num(c, "data2Id"));
        o.addProperty("modelId", (int) num(c, "dataId"));
        o.addProperty("type", (int) num(c, "commentTypeId"));
        return o;
    }

    /** The community's facts with its plans, cases (its own, else the site's), first comments and share card. */
    private JsonElement communityDetail(Map<String, String> p, LocalServer.Endpoint facts, LocalServer.Endpoint comments) {
        JsonObject detail = facts.answer(p).getAsJsonObject();
        JsonObject community = store.find("communities", "floorId", str(detail, "floorId"));
        String site = str(community, "site");
        if (community.has("longitude")) {
            detail.addProperty("longitude", str(community, "longitude"));
            detail.addProperty("latitude", str(community, "latitude"));
        }
        JsonArray plans = new JsonArray();
        plans(str(community, "floorId")).forEach(plans::add);
        detail.add("communityModelList", plans);
        detail.addProperty("communityModelCount", plans.size());
        List<JsonObject> cases = store.query("decoAnlis", equal("floorId", str(community, "floorId")), null);
        detail.addProperty("anliFlag", cases.isEmpty() ? 0 : 1);
        if (cases.isEmpty()) {
            cases = store.query("decoAnlis", equal("site", site), null);
        }
        JsonArray anliList = new JsonArray();
        for (JsonObject c : cases) {
            JsonObject a = c.deepCopy();
            JsonObject designer = store.find("decoDesigners", "designerId", str(c, "designerId"));
            JsonObject company = store.find("decoCompanies", "companyId", str(c, "companyId"));
            a.addProperty("designer", designer == null ? "" : str(designer, "name"));
            a.addProperty("post", designer == null ? "" : str(designer, "post"));
            a.addProperty("companyNameShort", company == null ? "" : str(company, "companyNameShort"));
            anliList.add(a);
        }
        detail.add("anliList", anliList);
        detail.addProperty("homeCompanyCount", store.query("decoCompanies", equal("site", site), null).size());
        detail.addProperty("floorUseId", (int) num(community, "houseUseId"));
        detail.addProperty("floorUse", "住宅");
        Map<String, String> first = new HashMap<>(p);
        first.put("page", "1");
        first.put("pageSize", "3");
        first.put("type", "6");
        first.remove("modelId");
        detail.add("commentMap", comments.answer(first));
        JsonObject share = new JsonObject();
        share.addProperty("title", str(community, "floor"));
        share.addProperty("content", str(community, "address"));
        share.addProperty("url", "community/" + str(community, "floorId") + ".html");
        share.addProperty("picUrl", str(community, "photo"));
        detail.add("share", share);
        return detail;
    }

    /**
     * The community's facts (community.json) and its price lines as the price page computes them from its
     * listings: sale by use (house, villa, shop, office) and rent by rooms (one..more), a line with no
     * listing left out, and each use's latest month average (housePrice...).
     */
    private static JsonElement withPrices(JsonElement answer, JsonElement trend) {
        JsonObject detail = answer.getAsJsonObject();
        JsonObject facts = SecondEndpoints.facts(str(detail, "floorId"));
        String[][] fields = {{"buildYear", "floorAge", "年"}, {"householdsStr", "houseHolds", "户"}, {"buildingCountStr", "buildings", "幢"},
                {"priceWyf", "priceWyf", "元/㎡·月"}, {"company", "company", ""}, {"wuye", "wuye", ""}};
        for (String[] f : fields) {
            if (facts.has(f[1])) {
                detail.addProperty(f[0], str(facts, f[1]) + f[2]);
            }
        }
        JsonObject second = trend.getAsJsonObject().getAsJsonObject("floorSecondPriceTrend");
        JsonObject rent = trend.getAsJsonObject().getAsJsonObject("floorRentPriceTrend");
        detail.add("secondTimeList", second.get("timeList"));
        detail.add("rentTimeList", rent.get("timeList"));
        for (String line : new String[]{"house", "villa", "shop", "office", "one", "two", "three", "more"}) {
            JsonArray values = (second.has(line) ? second : rent).getAsJsonArray(line);
            String last = null;
            for (JsonElement v : values) {
                last = "0".equals(v.getAsString()) ? last : v.getAsString();
            }
            detail.add(line, last == null ? new JsonArray() : values);
            if (last != null && second.has(line)) {
                detail.addProperty(line + "Price", last + "元/㎡");
            }
        }
        return detail;
    }

    /** The badges of the list's first listing (trueHouseMap): verified, real shot, certificate, exclusive. */
    private JsonElement withBadges(JsonElement answer) {
        JsonObject out = answer.getAsJsonObject();
        JsonArray rows = out.getAsJsonArray("secondList");
        JsonObject badges = new JsonObject();
        JsonObject first = rows.size() == 0 ? new JsonObject() : rows.get(0).getAsJsonObject();
        badges.addProperty("trueHouse", (int) num(first, "trueHouse"));
        badges.addProperty("orderDataRealShot", (int) num(first, "orderDataRealShot"));
        badges.addProperty("orderRealEstate", store.certificates(str(first, "saleId")).isEmpty() ? 0 : 1);
        badges.addProperty("orderExclusive", (int) num(first, "orderExclusive"));
        out.add("trueHouseMap", badges);
        return out;
    }
}

package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static localserver.LocalServer.equal;
import static localserver.LocalServer.flag;
import static localserver.LocalServer.num;
import static localserver.LocalServer.number;
import static localserver.LocalServer.phone;
import static localserver.LocalServer.required;
import static localserver.LocalServer.str;
import static localserver.LocalServer.text;

/**
 * The server's side of the new-house project pages and the map search: the parts of a project's
 * detail its links read (price, brief, buildings, plans, sign-up cards, news, decoration cases),
 * a plan's detail, a project's photos, the red-bonus and viewing-tour sign-ups, and the map's
 * projects, communities with their listing counts, schools and a school's communities. The tables
 * (places' coordinates, project facts, buildings, sign-up cards, project news, photos, schools) are
 * in newhouse.json, added to the store on first use.
 */
class NewHouseEndpoints {

    private static final String DETAIL = "fcV5/newHouse/newHouseDetailV2.do";

    private final DataStore store;

    NewHouseEndpoints(DataStore store) {
        this.store = store;
        try (InputStream in = NewHouseEndpoints.class.getResourceAsStream("newhouse.json")) {
            JsonObject tables = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> t : tables.entrySet()) {
                if (store.list(t.getKey()).isEmpty()) {
                    t.getValue().getAsJsonArray().forEach(r -> store.add(t.getKey(), r.getAsJsonObject()));
                }
            }
        } catch (java.io.IOException | RuntimeException e) {
            throw new IllegalStateException("localserver/newhouse.json is not readable", e);
        }
    }

    /** Registers after LocalServer's own project detail, which it extends. */
    void register(Map<String, LocalServer.Endpoint> endpoints) {
        LocalServer.Endpoint detail = endpoints.get(DETAIL);
        endpoints.put(DETAIL, p -> projectDetail((JsonObject) detail.answer(p), p));
        endpoints.put("fcV5/newHouse/modelDetail.do", this::modelDetail);
        endpoints.put("fcV5/newHouse/newHousePicList.do", this::pictures);
        endpoints.put("fcV5/newHouse/redBonusSave.do", p -> offerSignUp(p, "redBonus", "projectId"));
        endpoints.put("fcV5/newHouse/saveCondoTour.do", p -> offerSignUp(p, "kft", "condotourId"));
        LocalServer.Endpoint group = endpoints.get("fcV5/newHouse/saveHouseGroup.do");
        endpoints.put("fcV5/newHouse/saveHouseGroup.do", p -> groupSignUp(group.answer(p), p));
        endpoints.put("fcV5/newHouse/mapSearchNewHouse.do", this::mapProjects);
        endpoints.put("fcV5/public/mapSearchSecondAndRent.do", this::mapCommunities);
        endpoints.put("fcV5/public/mapSearchSchool.do", this::mapSchools);
        endpoints.put("fcV5/public/mapSearchFloorBySchool.do", this::schoolCommunities);
    }

    private String knownSite(Map<String, String> p) {
        String site = required(p, "site", "缺少站点参数");
        if (store.site(site) == null) {
            throw new LocalServer.Refusal("站点不存在：" + site);
        }
        return store.site(site).get("site").getAsString();
    }

    private JsonArray rows(String table, Predicate<JsonObject> filter) {
        JsonArray out = new JsonArray();
        store.query(table, filter, null).forEach(r -> out.add(r.deepCopy()));
        return out;
    }

    private JsonObject place(String table, JsonElement id) {
        for (JsonObject r : store.list("places")) {
            if (str(r, "table").equals(table) && str(r, "id").equals(id.getAsString())) {
                return r;
            }
        }
        return new JsonObject();
    }

    // ---- project detail ----

    /** The project's own facts, prices, buildings, plans, cards, news, cases and review score. */
    private JsonElement projectDetail(JsonObject detail, Map<String, String> p) {
        JsonObject row = store.find("newHouses", "issueId", str(detail, "issueId"));
        JsonObject info = store.find("projectInfo", "issueId", str(row, "issueId"));
        Predicate<JsonObject> ofProject = equal("issueId", str(row, "issueId"));
        JsonObject at = place("newHouses", row.get("issueId"));
        if (at.has("longitude")) {
            detail.addProperty("longitude", str(at, "longitude"));
            detail.addProperty("latitude", str(at, "latitude"));
        }
        detail.addProperty("openQuotationDate", str(row, "openQuotationDate"));
        JsonObject price = new JsonObject();
        price.addProperty("price", str(row, "price") + "元/㎡");
        price.addProperty("price2", str(row, "price") + "元/㎡");
        price.addProperty("time", info == null ? "" : str(info, "priceTime") + "更新");
        price.addProperty("buildingTypeAndhouseUse", str(detail, "buildingTypeAndhouseUse"));
        detail.add("deputyPrice", price);
        JsonArray prices = new JsonArray();
        JsonObject use = new JsonObject();
        use.addProperty("houseType", str(row, "houseUse"));
        use.addProperty("price", str(row, "price") + "元/㎡");
        use.addProperty("updateTime", price.get("time").getAsString());
        prices.add(use);
        detail.add("priceList", prices);
        if (info != null) {
            JsonObject brief = info.deepCopy();
            for (String f : new String[]{"floor", "area", "address", "phone", "buildingType", "houseUse", "company", "cubageRate",
                    "openQuotationDate", "shelloutDate", "school"}) {
                brief.addProperty(f, str(row, f));
            }
            detail.add("brief", brief);
            detail.addProperty("isSupport", info.get("isSupport").getAsInt());
            detail.addProperty("isReply", info.get("isReply").getAsInt());
            // a project with a poster (flag_ncov 1) names its code picture, which the poster shows
            detail.add("flag_ncov", info.get("flag_ncov"));
            detail.add("qrcode_url", info.get("qrcode_url"));
        }
        detail.add("share", share(str(row, "floor"), str(row, "address"), "newhouse/" + str(row, "issueId") + ".html", str(row, "photo")));
        JsonArray builds = rows("projectBuildings", ofProject);
        List<JsonObject> sales = store.query("sales", ofProject, null);
        for (int i = 0; i < builds.size(); i++) {
            JsonArray floors = new JsonArray();
            for (int k = i; k < sales.size(); k += builds.size()) {
                floors.add(unit(sales.get(k)));
            }
            builds.get(i).getAsJsonObject().add("buildingFloors", floors);
        }
        detail.add("buildList", builds);
        detail.add("modelList", rows("projectModels", ofProject));
        detail.add("signUpNewList", offers(ofProject));
        detail.add("newsList", rows("projectNews", ofProject));
        detail.addProperty("newsDtFlag", 1);
        detail.addProperty("imgCount", store.query("projectPics", ofProject, null).size());
        addCases(detail, str(row, "site"));
        List<JsonObject> comments = store.query("projectComments", ofProject, null);
        detail.addProperty("appraiseCount", comments.size());
        detail.addProperty("appraiseScore", (int) Math.round(comments.stream().mapToDouble(c -> num(c, "star")).filter(s -> s > 0).average().orElse(0)));
        return detail;
    }

    /** A unit for sale in the shape the buildings and plans read (areas and prices as numbers too). */
    private static JsonObject unit(JsonObject s) {
        JsonObject sale = new JsonObject();
        sale.addProperty("houseId", s.get("houseId").getAsInt());
        sale.addProperty("houseArea", (int) num(s, "houseArea"));
        sale.addProperty("houseFrame", str(s, "houseFrame"));
        sale.addProperty("layerNumber", s.get("layerNumber").getAsInt());
        sale.addProperty("layerPrice", (int) num(s, "price"));
        sale.addProperty("layerTotalPrice", (int) num(s, "totalPrice"));
        sale.addProperty("pic", str(s, "pic"));
        sale.addProperty("price", str(s, "price"));
        sale.addProperty("totalPrice", str(s, "totalPrice"));
        return sale;
    }

    /** The project's sign-up cards, each with how many signed up and the id its sign-up sends. */
    private JsonArray offers(Predicate<JsonObject> ofProject) {
        JsonArray out = rows("projectOffers", ofProject);
        for (JsonElement e : out) {
            JsonObject card = e.getAsJsonObject();
            int signed = store.query("offerSignUps", equal("offerId", str(card, "offerId")), null).size();
            card.addProperty("count", "已有" + signed + "人报名");
            JsonArray param = new JsonArray();
            JsonObject id = new JsonObject();
            id.addProperty("key", "redBonus".equals(str(card, "url")) ? "projectId" : "condotourId");
            id.addProperty("value", card.get("offerId").getAsInt());
            param.add(id);
            card.addProperty("param", param.toString());
        }
        return out;
    }

    /** The site's decoration cases (with their company and designer) and its number of companies. */
    private void addCases(JsonObject detail, String site) {
        JsonArray cases = new JsonArray();
        for (JsonObject a : store.query("decoAnlis", equal("site", site), null)) {
            JsonObject c = a.deepCopy();
            JsonObject company = store.find("decoCompanies", "companyId", str(a, "companyId"));
            JsonObject designer = store.find("decoDesigners", "designerId", str(a, "designerId"));
            c.addProperty("companyNameShort", company == null ? "" : str(company, "companyNameShort"));
            c.addProperty("designer", designer == null ? "" : str(designer, "name"));
            c.addProperty("post", designer == null ? "" : str(designer, "post"));
            cases.add(c);
        }
        detail.add("anliList", cases);
        detail.addProperty("homeCompanyCount", store.query("decoCompanies", equal("site", site), null).size());
    }

    // ---- plans and photos ----

    /** A plan with its project's name, phone and advisers, its reviews, its units for sale and the project's other plans. */
    private JsonElement modelDetail(Map<String, String> p) {
        String site = knownSite(p);
        JsonObject model = store.find("projectModels", "houseModelId", required(p, "houseModelId", "缺少户型编号"));
        if (model == null || !site.equals(str(model, "site"))) {
            throw new LocalServer.Refusal("户型不存在");
        }
        JsonObject project = store.find("newHouses", "issueId", str(model, "issueId"));
        JsonObject out = model.deepCopy();
        out.addProperty("issueId", project.get("issueId").getAsInt());
        out.addProperty("phone", str(project, "phone"));
        out.addProperty("buildingType", str(project, "buildingType"));
        JsonArray pics = new JsonArray();
        pics.add(str(model, "pic"));
        out.add("picList", pics);
        JsonObject info = store.find("projectInfo", "issueId", str(project, "issueId"));
        out.addProperty("isSupport", info == null ? 0 : info.get("isSupport").getAsInt());
        out.addProperty("isReply", info == null ? 0 : info.get("isReply").getAsInt());
        out.add("adviserList", rows("advisers", equal("issueId", str(project, "issueId"))));
        JsonArray comments = rows("projectComments", equal("houseModelId", str(model, "houseModelId")));
        comments.forEach(c -> c.getAsJsonObject().remove("supporters"));
        out.add("commentList", comments);
        out.addProperty("commentCount", comments.size());
        JsonArray others = new JsonArray();
        for (JsonObject m : store.query("projectModels", equal("issueId", str(model, "issueId")), null)) {
            if (!str(m, "houseModelId").equals(str(model, "houseModelId"))) {
                others.add(m.deepCopy());
            }
        }
        out.add("otherModelList", others);
        out.add("modelList", others.deepCopy());
        JsonArray units = new JsonArray();
        store.query("sales", equal("issueId", str(model, "issueId")).and(equal("houseFrame", str(model, "houseFrame"))), null)
                .forEach(u -> units.add(unit(u)));
        out.add("saleList", units);
        addCases(out, site);
        out.add("share", share(str(project, "floor") + " " + str(model, "houseFrame"), str(project, "address"),
                "newhouse/model/" + str(model, "houseModelId") + ".html", str(model, "pic")));
        return out;
    }

    /** The share data a detail's share menu hands on: title, words, its page (LocalServer serves it) and picture. */
    private static JsonObject share(String title, String content, String url, String pic) {
        JsonObject share = new JsonObject();
        share.addProperty("title", title);
        share.addProperty("content", content);
        share.addProperty("url", url);
        share.addProperty("picUrl", pic);
        return share;
    }

    /** A project's photos by kind (photo138 real views, 139 renderings, 140 show flats...). */
    private JsonElement pictures(Map<String, String> p) {
        JsonObject out = new JsonObject();
        for (JsonObject pic : store.query("projectPics", equal("issueId", required(p, "issueId", "缺少楼盘编号")), null)) {
            String kind = "photo" + str(pic, "kind");
            if (!out.has(kind)) {
                out.add(kind, new JsonArray());
            }
            out.getAsJsonArray(kind).add(str(pic, "pic"));
        }
        return out;
    }

    // ---- sign-ups from a project's cards ----

    /** Keeps a phone's sign-up on a card (the red bonus or a viewing tour) of the site, once. */
    private JsonElement offerSignUp(Map<String, String> p, String url, String idParam) {
        String site = knownSite(p);
        String phone = phone(p, "phone");
        JsonObject card = store.find("projectOffers", "offerId", required(p, idParam, "缺少活动信息"));
        JsonObject project = card == null ? null : store.find("newHouses", "issueId", str(card, "issueId"));
        if (project == null || !url.equals(str(card, "url")) || !site.equals(str(project, "site"))) {
            throw new LocalServer.Refusal("活动不存在或已结束");
        }
        if (!store.query("offerSignUps", equal("offerId", str(card, "offerId")).and(equal("phone", phone)), null).isEmpty()) {
            throw new LocalServer.Refusal("您已报名过");
        }
        JsonObject record = new JsonObject();
        p.forEach(record::addProperty);
        record.addProperty("offerId", card.get("offerId").getAsInt());
        store.add("offerSignUps", record);
        return flag(1, "报名成功，置业顾问会尽快与您联系");
    }

    /** A group-buy sign-up (typeId 1), once LocalServer keeps it, counts on the project's 团购 card (url yh) too. */
    private JsonElement groupSignUp(JsonElement answer, Map<String, String> p) {
        if ("1".equals(text(p, "typeId"))) {
            for (JsonObject card : store.query("projectOffers", equal("issueId", text(p, "issueId")).and(equal("url", "yh")), null)) {
                JsonObject record = new JsonObject();
                p.forEach(record::addProperty);
                record.addProperty("offerId", card.get("offerId").getAsInt());
                store.add("offerSignUps", record);
            }
        }
        return answer;
    }

    // ---- map search ----

    /** Inside the map's box x1,y1 (south-west) to x2,y2 (north-east), when one is sent. */
    private static Predicate<JsonObject> inBox(Map<String, String> p) {
        double x1 = number(p, "x1"), y1 = number(p, "y1"), x2 = number(p, "x2"), y2 = number(p, "y2");
        return r -> x1 == 0 || x2 == 0 || (num(r, "longitude") >= x1 && num(r, "longitude") <= x2
                && num(r, "latitude") >= y1 && num(r, "latitude") <= y2);
    }

    private static Predicate<JsonObject> has(String value, String... fields) {
        return r -> value == null || Arrays.stream(fields).anyMatch(f -> str(r, f).contains(value));
    }

    /** The row with its place's coordinates. */
    private JsonObject placed(String table, String idField, JsonObject row) {
        JsonObject out = row.deepCopy();
        JsonObject at = place(table, row.get(idField));
        out.addProperty("longitude", str(at, "longitude"));
        out.addProperty("latitude", str(at, "latitude"));
        return out;
    }

    /** The site's projects on the map (area, sale state, keyword), with their plans in brief. */
    private JsonElement mapProjects(Map<String, String> p) {
        String site = knownSite(p);
        JsonArray out = new JsonArray();
        for (JsonObject r : store.query("newHouses", equal("site", site).and(equal("areaId", text(p, "area")))
                .and(equal("sellSchedule", text(p, "sellSchedule"))).and(has(text(p, "keyword"), "floor", "address")), null)) {
            JsonObject item = placed("newHouses", "issueId", r);
            List<String> plans = new ArrayList<>();
            store.query("projectModels", equal("issueId", str(r, "issueId")), null).forEach(m -> plans.add(str(m, "houseFrame")));
            item.addProperty("modelInfo", String.join("、", plans));
            if (inBox(p).test(item)) {
                out.add(item);
            }
        }
        return out;
    }

    /** The site's communities on the map with the number of their second-hand (type 1) or rental (2) listings. */
    private JsonElement mapCommunities(Map<String, String> p) {
        String site = knownSite(p);
        String table = "2".equals(text(p, "type")) ? "rents" : "seconds";
        JsonArray floors = new JsonArray();
        for (JsonObject c : store.query("communities", equal("site", site).and(equal("areaId", text(p, "areaId")))
                .and(has(text(p, "keyword"), "floor", "address")), null)) {
            int count = store.query(table, equal("floorId", str(c, "floorId")), null).size();
            JsonObject item = placed("communities", "floorId", c);
            item.addProperty("count", count);
            if (count > 0 && inBox(p).test(item)) {
                floors.add(item);
            }
        }
        JsonObject out = new JsonObject();
        out.add("floorList", floors);
        return out;
    }

    /** The site's schools on the map of the grades asked (gradingId: a comma list). */
    private JsonElement mapSchools(Map<String, String> p) {
        String site = knownSite(p);
        List<String> grades = text(p, "gradingId") == null ? null : Arrays.asList(text(p, "gradingId").split(","));
        JsonArray out = new JsonArray();
        for (JsonObject s : store.query("schools", equal("site", site).and(has(text(p, "keyword"), "school", "address"))
                .and(inBox(p)), null)) {
            if (grades == null || grades.contains(str(s, "gradingId"))) {
                JsonObject item = s.deepCopy();
                item.remove("mapXYList");
                out.add(item);
            }
        }
        return out;
    }

    /** A school's communities and its district's outline. */
    private JsonElement schoolCommunities(Map<String, String> p) {
        String site = knownSite(p);
        JsonObject school = store.find("schools", "schoolId", required(p, "schoolId", "缺少学校编号"));
        if (school == null || !site.equals(str(school, "site"))) {
            throw new LocalServer.Refusal("学校不存在");
        }
        JsonArray floors = new JsonArray();
        for (JsonElement id : school.getAsJsonArray("floorIds")) {
            JsonObject c = store.find("communities", "floorId", id.getAsString());
            if (c != null) {
                floors.add(placed("communities", "floorId", c));
            }
        }
        JsonObject info = new JsonObject();
        info.add("mapXYList", school.get("mapXYList").deepCopy());
        JsonObject out = new JsonObject();
        out.add("floorList", floors);
        out.add("schoolInfo", info);
        return out;
    }
}

package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static localserver.LocalServer.flag;
import static localserver.LocalServer.phone;
import static localserver.LocalServer.required;
import static localserver.LocalServer.str;
import static localserver.LocalServer.text;

/**
 * The server's side of acting on a second-hand or rental listing: the purchase intention (checked
 * against the SMS code issued to the phone), the price-drop alert, and the brokers a listing
 * carries. second.json beside it adds the shop (houseSort 2) and office (houseSort 3) listings and
 * the shop / office projects of a few sites to DataStore's tables, the brokers (each naming the
 * listings it carries, and kept as users so the chat screens find them) and the filter sets the
 * lists read where a site's deploy has none of its own.
 */
class SecondEndpoints {

    private final DataStore store;
    private final JsonObject filtrate;

    SecondEndpoints(DataStore store) {
        this.store = store;
        JsonObject extra;
        try (InputStream in = SecondEndpoints.class.getResourceAsStream("second.json")) {
            extra = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException | NullPointerException e) {
            throw new IllegalStateException("localserver/second.json is not on the class path", e);
        }
        for (String table : new String[]{"seconds", "rents", "newHouses", "brokers", "users"}) {
            for (JsonElement row : extra.getAsJsonArray(table)) {
                store.add(table, row.getAsJsonObject());
            }
        }
        filtrate = extra.getAsJsonObject("listingFiltrate");
    }

    /**
     * Registered after the list endpoints: the filter answer gets the sets it lacks, and each set but the
     * uses and orders opens with 不限 (value 0, no bounds), the row the menus clear a choice with.
     */
    void register(Map<String, LocalServer.Endpoint> endpoints) {
        endpoints.put("fcV5/second/saveIntention.do", this::saveIntention);
        endpoints.put("fcV5/public/priceNotify.do", this::priceNotify);
        LocalServer.Endpoint filters = endpoints.get("fcV5/public/getFiltrate.do");
        endpoints.put("fcV5/public/getFiltrate.do", p -> {
            JsonObject out = filters.answer(p).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : filtrate.entrySet()) {
                if (!out.has(e.getKey()) || out.getAsJsonArray(e.getKey()).size() == 0) {
                    out.add(e.getKey(), e.getValue().deepCopy());
                }
            }
            for (Map.Entry<String, JsonElement> e : out.entrySet()) {
                JsonArray list = e.getValue().getAsJsonArray();
                JsonObject first = list.size() == 0 ? null : list.get(0).getAsJsonObject();
                String[] fields = first == null ? null : first.has("areaId") ? new String[]{"name", "areaId"}
                        : first.has("text") ? new String[]{"text", "low", "high"} : new String[]{"key", "value"};
                if (first != null && !"不限".equals(str(first, fields[0])) && !e.getKey().matches(".*(HouseUse|OrderBy)List")) {
                    JsonObject any = new JsonObject();
                    any.addProperty(fields[0], "不限");
                    for (int i = 1; i < fields.length; i++) {
                        any.addProperty(fields[i], "0");
                    }
                    JsonArray all = new JsonArray();
                    all.add(any);
                    all.addAll(list);
                    e.setValue(all);
                }
            }
            return out;
        });
    }

    /** The brokers carrying the listing (type 1 second-hand: saleIds, 2 rental: leaseIds), as Broker cards. */
    static JsonArray brokers(DataStore store, String type, String id) {
        String ids = "1".equals(type) ? "saleIds" : "leaseIds";
        JsonArray out = new JsonArray();
        for (JsonObject b : store.list("brokers")) {
            if (b.has(ids) && b.getAsJsonArray(ids).contains(new com.google.gson.JsonPrimitive(id))) {
                JsonObject card = b.deepCopy();
                card.remove("saleIds");
                card.remove("leaseIds");
                out.add(card);
            }
        }
        return out;
    }

    /** community.json's facts of the communities (build year, households, buildings), by floorId. */
    private static Map<String, JsonObject> communityFacts;

    static synchronized JsonObject facts(String floorId) {
        if (communityFacts == null) {
            communityFacts = new java.util.HashMap<>();
            try (InputStream in = SecondEndpoints.class.getResourceAsStream("community.json")) {
                for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonArray("communityInfo")) {
                    communityFacts.put(str(e.getAsJsonObject(), "floorId"), e.getAsJsonObject());
                }
            } catch (java.io.IOException | NullPointerException e) {
                throw new IllegalStateException("localserver/community.json is not on the class path", e);
            }
        }
        return communityFacts.getOrDefault(floorId, new JsonObject());
    }

    /**
     * The community block of a second-hand detail: its picture, price, facts, area name and the
     * monthly average unit prices (by updateTime) of the community's, its area's and its city's
     * second-hand listings, with the change of the last month against the one before; and the
     * decoration cases (a listing outside a community gets the site's cases only).
     */
    static void addCommunity(DataStore store, JsonObject detail, String areaName) {
        String floorId = str(detail, "floorId");
        JsonObject community = store.find("communities", "floorId", floorId);
        if (community == null) {
            addCases(store, detail, floorId, str(detail, "site"));
            return;
        }
        JsonObject facts = facts(floorId);
        detail.addProperty("photo", str(community, "photo"));
        detail.addProperty("monthPrice", str(community, "price"));
        detail.addProperty("floorAge", str(facts, "floorAge"));
        detail.addProperty("buildingCount", str(facts, "buildings"));
        detail.addProperty("households", str(facts, "houseHolds"));
        detail.addProperty("area", areaName);
        String site = str(detail, "site");
        java.util.List<JsonObject> city = store.query("seconds", r -> site.equals(str(r, "site")), null);
        java.util.TreeMap<String, double[]> all = monthly(city, r -> true);
        java.util.TreeMap<String, double[]> own = monthly(city, r -> floorId.equals(str(r, "floorId")));
        JsonArray times = new JsonArray();
        all.keySet().forEach(times::add);
        detail.add("timeList", times);
        detail.add("priceTrend", series(own, all));
        detail.add("areaPriceTrend", series(monthly(city, r -> str(detail, "areaId").equals(str(r, "areaId"))), all));
        detail.add("cityPriceTrend", series(all, all));
        java.util.Map.Entry<String, double[]> last = own.lastEntry();
        java.util.Map.Entry<String, double[]> before = last == null ? null : own.lowerEntry(last.getKey());
        double change = before == null ? 0 : (avg(last.getValue()) - avg(before.getValue())) / avg(before.getValue());
        detail.addProperty("ratioType", change == 0 ? 0 : change > 0 ? 1 : 2);
        detail.addProperty("priceRatio", String.format("%.2f%%", Math.abs(change) * 100));
        addCases(store, detail, floorId, site);
    }

    /**
     * The decoration cases shown under the listing: the community's own (anliFlag 1), else the
     * site's (anliFlag 0), each with its company's short name and its designer.
     */
    private static void addCases(DataStore store, JsonObject detail, String floorId, String site) {
        java.util.List<JsonObject> cases = store.query("decoAnlis", r -> floorId.equals(str(r, "floorId")), null);
        detail.addProperty("anliFlag", cases.isEmpty() ? 0 : 1);
        if (cases.isEmpty()) {
            cases = store.query("decoAnlis", r -> site.equals(str(r, "site")), null);
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : cases) {
            JsonObject row = c.deepCopy();
            JsonObject company = store.find("decoCompanies", "companyId", str(c, "companyId"));
            JsonObject designer = store.find("decoDesigners", "designerId", str(c, "designerId"));
            row.addProperty("companyNameShort", company == null ? "" : str(company, "companyNameShort"));
            row.addProperty("designer", designer == null ? "" : str(designer, "name"));
            row.addProperty("post", designer == null ? "" : str(designer, "post"));
            out.add(row);
        }
        detail.add("anliList", out);
    }

    /** Unit-price sums and counts by month ("yyyy-MM" of updateTime) of the rows that pass. */
    private static java.util.TreeMap<String, double[]> monthly(java.util.List<JsonObject> rows, java.util.function.Predicate<JsonObject> pass) {
        java.util.TreeMap<String, double[]> out = new java.util.TreeMap<>();
        for (JsonObject r : rows) {
            double unit = LocalServer.num(r, "averagePrice");
            if (pass.test(r) && unit > 0) {
                String month = java.time.Instant.ofEpochSecond((long) LocalServer.num(r, "updateTime"))
                        .atZone(java.time.ZoneId.of("Asia/Shanghai")).toLocalDate().toString().substring(0, 7);
                double[] sum = out.computeIfAbsent(month, k -> new double[2]);
                sum[0] += unit;
                sum[1]++;
            }
        }
        return out;
    }

    private static double avg(double[] sum) {
        return sum[0] / sum[1];
    }

    private static JsonArray series(java.util.TreeMap<String, double[]> byMonth, java.util.TreeMap<String, double[]> months) {
        JsonArray out = new JsonArray();
        for (String m : months.keySet()) {
            out.add(byMonth.containsKey(m) ? String.format("%.0f", avg(byMonth.get(m))) : "0");
        }
        return out;
    }

    /** The second-hand (saleId) or rental listing of the site named by id, else a refusal. */
    private JsonObject listing(String site, String id) {
        JsonObject row = store.collectTarget("1", id);
        if (row == null) {
            row = store.collectTarget("2", id);
        }
        if (row == null || !site.equals(str(row, "site"))) {
            throw new LocalServer.Refusal("房源不存在或已下架");
        }
        return row;
    }

    /** Keeps a purchase intention once the SMS code issued to the phone checks; one per phone and listing. */
    private JsonElement saveIntention(Map<String, String> p) {
        String site = required(p, "site", "缺少站点参数");
        String saleId = required(p, "saleId", "缺少房源编号");
        listing(site, saleId);
        required(p, "name", "请输入姓名");
        String phone = phone(p, "phone");
        if (!store.useSmsCode(phone, required(p, "code", "请输入验证码"))) {
            throw new LocalServer.Refusal("验证码错误或已失效");
        }
        if (!store.addSignUp("intention", saleId, phone, record(p))) {
            throw new LocalServer.Refusal("您已提交过该房源的购房意向");
        }
        store.add("intentions", record(p));
        return flag(1, "提交成功");
    }

    /** Keeps a price-drop alert for the listing; a phone already subscribed to it is refused. */
    private JsonElement priceNotify(Map<String, String> p) {
        String site = required(p, "site", "缺少站点参数");
        String houseId = required(p, "houseId", "缺少房源编号");
        listing(site, houseId);
        String mobile = phone(p, "mobile");
        if (!store.addSignUp("priceNotify", houseId, mobile, record(p))) {
            throw new LocalServer.Refusal("您已订阅过该房源的降价通知");
        }
        store.add("priceNotices", record(p));
        return flag(1, "订阅成功，降价时会通知您");
    }

    private static JsonObject record(Map<String, String> p) {
        JsonObject record = new JsonObject();
        p.forEach(record::addProperty);
        return record;
    }
}

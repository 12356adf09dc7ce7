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
import java.util.function.Predicate;

import static localserver.LocalServer.equal;
import static localserver.LocalServer.flag;
import static localserver.LocalServer.num;
import static localserver.LocalServer.number;
import static localserver.LocalServer.phone;
import static localserver.LocalServer.required;
import static localserver.LocalServer.str;
import static localserver.LocalServer.text;
import static localserver.LocalServer.user;

/**
 * The server's side of publishing and of the tools around it: the user's sale and rent listings
 * (kept in DataStore's seconds / rents, handed back in their published lists and hidden from the
 * public lists while taken down), the publish form options, my house property, help-find-house
 * wishes, the loan / tax calculators and the price pages. Option lists and rates are in
 * publish.json beside it, which also holds the estates and wishes posted while the server runs.
 */
class PublishEndpoints {

    private final DataStore store;
    private final JsonObject extra;
    private Map<String, LocalServer.Endpoint> endpoints;

    PublishEndpoints(DataStore store) {
        this.store = store;
        try (InputStream in = PublishEndpoints.class.getResourceAsStream("publish.json")) {
            extra = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException | NullPointerException e) {
            throw new IllegalStateException("localserver/publish.json is not on the class path", e);
        }
    }

    void register(Map<String, LocalServer.Endpoint> endpoints) {
        this.endpoints = endpoints;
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
        endpoints.put("fcV5/public/floorPrice.do", this::floorPrice);
        endpoints.put("fcV5/public/areaFloorPrice.do", this::areaFloorPrice);
        endpoints.put("fcV5/public/searchFloor.do", this::searchFloor);
        endpoints.put("fcV5/public/getFindHouseOption.do", this::findHouseOption);
        endpoints.put("fcV5/public/saveFindHouseInfo.do", this::saveFindHouse);
        endpoints.put("fcV5/public/saveUsersCustomized.do", this::saveCustomized);
        endpoints.put("fcV5/public/getUsersCustomized.do", this::customized);
        endpoints.put("fcV5/public/getCalculatorRate.do", p -> extra.getAsJsonObject("loanRates").deepCopy());
        endpoints.put("calculator/mortgage.do", this::mortgage);
        endpoints.put("calculator/tax.do", this::tax);
        endpoints.put("calculator/index.do", this::calculatorIndex);
        endpoints.put("calculator/fundGet.do", this::fundQuota);
        endpoints.put("fcV5/myEstate/saveMyEstate.do", this::saveEstate);
        endpoints.put("fcV5/myEstate/myEstateList.do", this::estateList);
        endpoints.put("fcV5/myEstate/myEstateDetail.do", p -> estateDetail(estate(p)));
        endpoints.put("fcV5/myEstate/deleteMyEstate.do", this::deleteEstate);
        endpoints.put("fcV5/index/getAdList.do", this::adList);
    }

    private String knownSite(Map<String, String> p) {
        String site = required(p, "site", "缺少站点参数");
        if (store.site(site) == null) {
            throw new LocalServer.Refusal("站点不存在：" + site);
        }
        return store.site(site).get("site").getAsString();
    }

    // ---- the tables of publish.json (estates, findHouses) ----

    private synchronized List<JsonObject> query(String name, Predicate<JsonObject> filter, Comparator<JsonObject> order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : extra.getAsJsonArray(name)) {
            if (filter.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        if (order != null) {
            out.sort(order);
        }
        return out;
    }

    private JsonObject find(String name, String field, String value) {
        List<JsonObject> rows = query(name, r -> value.equals(str(r, field)), null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private synchronized void add(String name, JsonObject row) {
        extra.getAsJsonArray(name).add(row);
    }

    private synchronized void remove(String name, JsonObject row) {
        extra.getAsJsonArray(name).remove(row);
    }

    private int nextId(String name, String field) {
        int next = 1;
        for (JsonObject row : query(name, r -> true, null)) {
            next = Math.max(next, (int) num(row, field) + 1);
        }
        return next;
    }

    // ---- publishing (sale: type 1, saleId; rent: type 2, leaseId) ----

    /** Picture groups a publish form sends as NamePic0.., NamePicId0.. (picId 0: new). */
    private static final String[] PIC_GROUPS = {"indoor", "model", "outdoor", "shopplace", "shopambitus", "facade",
            "buildingArea", "officeArea", "officePeripheral", "generalLayout", "other"};
    /** Days a published listing stays up before it must be re-posted. */
    private static final int LISTING_DAYS = 30;
    private int nextPicId = 1;

    /** The site's option lists of the publish forms, with its price reminder range. */
    JsonElement houseOption(Map<String, String> p) {
        knownSite(p);
        return extra.getAsJsonObject("houseOption").deepCopy();
    }

    private static String[] table(String type) {
        return "1".equals(type) ? new String[]{"seconds", "saleId"} : new String[]{"rents", "leaseId"};
    }

    /** A new listing of the user, or the edit of one of theirs (saleId / leaseId given). */
    synchronized JsonElement saveListing(Map<String, String> p, String type) {
        String userId = user(p);
        String site = knownSite(p);
        String[] t = table(type);
        required(p, "title", "请输入标题");
        required(p, "price", "请输入价格");
        String phone = phone(p, "linkphone");
        String code = text(p, "smsCode");
        if (code != null && !store.useSmsCode(phone, code)) {
            throw new LocalServer.Refusal("验证码错误或已失效");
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
            if (!e.getKey().matches(".*Pic(Id|Del)?\\d+") && !"smsCode".equals(e.getKey()) && !t[1].equals(e.getKey())) {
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
            throw new LocalServer.Refusal("房源不存在或无权操作");
        }
        return row;
    }

    private static final String[] SALE_INTS = {"rentPrice", "houseUseId", "layerTypeId", "toilet", "houseAge", "houseSort",
            "carbarnInPrice", "sex", "floorId", "officeTypeId", "houseStatus", "decorationDegreeId", "directionId", "carbarnType",
            "buildingTypeId", "layerSum", "layerHigh", "layerLow", "hall"};
    private static final String[] RENT_INTS = {"houseStatus", "rentType", "houseSort", "rentRoomId", "roomMates", "hall",
            "rentTypeSex", "toilet", "sex", "decorationDegreeId", "directionId", "floorId", "layerTypeId", "layerLow", "layerHigh",
            "layerSum", "paymentMethodsId", "houseUseId", "buildingTypeId", "officeTypeId"};

    /** The form values of the user's listing, to edit it, with the site's price reminder range. */
    JsonElement ownListing(Map<String, String> p, String type, String id) {
        knownSite(p);
        if (id == null) {
            throw new LocalServer.Refusal("缺少房源编号");
        }
        JsonObject row = store.collectTarget(type, id);
        if (row == null || (text(p, "userId") != null && !text(p, "userId").equals(str(row, "userId")))) {
            throw new LocalServer.Refusal("房源不存在或无权操作");
        }
        JsonObject out = row.deepCopy();
        // the fields the edit forms' beans (SecondModify, RentModify) read as int, as numbers ("" as 0)
        for (String f : "1".equals(type) ? SALE_INTS : RENT_INTS) {
            out.addProperty(f, (int) num(row, f));
        }
        JsonObject options = extra.getAsJsonObject("houseOption").deepCopy();
        // the names the forms show for the ids they post, from the site's option lists
        for (String f : new String[]{"buildingType", "houseUse", "decorationDegree", "direction", "paymentMethods", "rentRoom"}) {
            for (JsonElement o : options.getAsJsonArray(f + "List")) {
                if (str(o.getAsJsonObject(), "optionId").equals(str(row, f + "Id"))) {
                    out.add(f, o.getAsJsonObject().get("name"));
                }
            }
        }
        out.add("remindLowAveragePrice", options.get("remindLowAveragePrice"));
        out.add("remindHighAveragePrice", options.get("remindHighAveragePrice"));
        return out;
    }

    /** The user's listings of the site, newest first, as the IssuedList bean reads them. */
    JsonElement publishedList(Map<String, String> p, String type) {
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
    synchronized JsonElement houseAction(Map<String, String> p, String action) {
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

    /** Keeps the user's estate; a code (other than 0) sent with the mobile must be the one issued to it. */
    synchronized JsonElement saveEstate(Map<String, String> p) {
        String userId = user(p);
        String site = knownSite(p);
        required(p, "floor", "请选择小区");
        if (number(p, "buildArea") <= 0) {
            throw new LocalServer.Refusal("请输入建筑面积");
        }
        // The form sends code 0 when the user's verified mobile needs no code.
        String code = text(p, "code");
        if (code != null && !"0".equals(code) && !store.useSmsCode(phone(p, "mobile"), code)) {
            throw new LocalServer.Refusal("验证码错误或已失效");
        }
        JsonObject row = new JsonObject();
        p.forEach(row::addProperty);
        row.addProperty("gujiaId", nextId("estates", "gujiaId"));
        row.addProperty("userId", userId);
        row.addProperty("site", site);
        add("estates", row);
        JsonObject out = flag(1, "保存成功");
        out.addProperty("gujiaId", row.get("gujiaId").getAsInt());
        return out;
    }

    private JsonObject estate(Map<String, String> p) {
        JsonObject row = find("estates", "gujiaId", required(p, "gujiaId", "缺少房产编号"));
        if (row == null) {
            throw new LocalServer.Refusal("房产不存在");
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
        double bought = buy > 0 ? total - buy : 0;
        // 较上月: the value against last month's, moved as the community's listings' month averages moved
        java.util.TreeMap<String, Double> byMonth = monthly(onSale("seconds", equal("floorId", str(row, "floorId"))), PublishEndpoints::unitPrice);
        Map.Entry<String, Double> before = byMonth.isEmpty() ? null : byMonth.lowerEntry(byMonth.lastKey());
        double increment = before == null ? 0 : total - total * before.getValue() / byMonth.lastEntry().getValue();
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
        v.addProperty("priceDifference", String.format("%.1f", Math.abs(bought)));
        v.addProperty("priceDifferenceFlag", (int) Math.signum(Math.round(bought * 10)));
        return v;
    }

    JsonElement estateList(Map<String, String> p) {
        String userId = user(p);
        String site = knownSite(p);
        JsonArray out = new JsonArray();
        for (JsonObject row : query("estates", equal("site", site).and(r -> userId.equals(str(r, "userId"))), null)) {
            out.add(estateValue(row));
        }
        return out;
    }

    JsonElement estateDetail(JsonObject row) {
        JsonObject d = estateValue(row);
        JsonObject community = store.find("communities", "floorId", str(row, "floorId"));
        d.addProperty("buyPrice", str(row, "buyPrice"));
        d.addProperty("direction", str(row, "direction"));
        d.addProperty("floorUse", str(row, "houseUse"));
        d.addProperty("layer", str(row, "layerLow") + "/" + str(row, "layerSum") + "层");
        d.addProperty("floorAveragePrice", community == null ? "" : str(community, "price"));
        d.addProperty("floorPic", community == null ? "" : str(community, "photo"));
        d.addProperty("ratioPriceDifference", d.get("priceDifference").getAsString());
        d.addProperty("ratioPriceDifferenceType", d.get("priceDifferenceFlag").getAsInt());
        d.addProperty("secondCount", store.query("seconds", equal("floorId", str(row, "floorId")).and(r -> num(r, "isLock") == 0), null).size());
        // Each month of the community's second-hand prices: its market value (price), the buying
        // price (buyPrice) and the buying price with the decoration (totalPrice), in 万元.
        java.util.TreeMap<String, Double> byMonth = monthly(onSale("seconds", equal("floorId", str(row, "floorId"))), PublishEndpoints::unitPrice);
        JsonArray months = new JsonArray();
        JsonArray trend = new JsonArray();
        byMonth.forEach((m, average) -> {
            months.add(m);
            JsonObject point = new JsonObject();
            point.addProperty("price", String.format("%.1f", average * num(row, "buildArea") / 10000));
            point.addProperty("buyPrice", String.format("%.1f", num(row, "buyPrice")));
            point.addProperty("totalPrice", String.format("%.1f", num(row, "buyPrice") + num(row, "decorationPrice")));
            trend.add(point);
        });
        d.add("priceTrendTimeList", months);
        d.add("priceTrend", trend);
        // The community's listings on sale, newest first (the first three).
        JsonArray listings = new JsonArray();
        onSale("seconds", equal("floorId", str(row, "floorId"))).stream()
                .sorted(Comparator.comparingDouble((JsonObject r) -> num(r, "updateTime")).reversed()).limit(3)
                .forEach(r -> listings.add(r.deepCopy()));
        d.add("secondList", listings);
        return d;
    }

    synchronized JsonElement deleteEstate(Map<String, String> p) {
        remove("estates", estate(p));
        return flag(1, "删除成功");
    }

    // ---- loan and tax calculators (prices in 万元, rates as fractions) ----

    private static String wan(double yuan) {
        return String.format("%.2f万", yuan / 10000);
    }

    /** The rate of the table's rateId (the first when unknown): "one" up to 5 years, "six" above. */
    private double rate(String table, String rateId, int years, String[] label) {
        JsonArray rates = extra.getAsJsonObject("loanRates").deepCopy().getAsJsonArray(table);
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
    JsonElement mortgage(Map<String, String> p) {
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
            throw new LocalServer.Refusal("请输入贷款金额");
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
    JsonElement tax(Map<String, String> p) {
        double price = number(p, "price") * 10000, area = number(p, "houseArea");
        if (price <= 0 || area <= 0) {
            throw new LocalServer.Refusal("请输入房屋总价和面积");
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

    /**
     * The provident-fund quota: what both sides deposit (12% + 12% of basePrice a month) over
     * yearCount years, capped at 50万 for one borrower (loanStyle 1) and 100万 for a couple (2).
     */
    JsonElement fundQuota(Map<String, String> p) {
        double base = number(p, "basePrice");
        int years = (int) number(p, "yearCount");
        if (base <= 0 || years < 1 || years > 30) {
            throw new LocalServer.Refusal("请输入缴存基数");
        }
        double cap = (int) number(p, "loanStyle") == 2 ? 1000000 : 500000;
        double quota = Math.min(base * 0.24 * 12 * years, cap);
        JsonObject q = new JsonObject();
        q.addProperty("basePrice", String.format("%.0f元", base));
        q.addProperty("basePriceExplain", "缴存基数为职工本人上一年度月平均工资，单位和个人各按12%缴存。");
        q.addProperty("fundPrice", String.format("%.2f万元", quota / 10000));
        q.addProperty("fundPriceExplain", String.format("可贷额度按月缴存额×12×贷款年限计算，最高%.0f万元。", cap / 10000));
        q.addProperty("yearCount", years + "年");
        q.addProperty("yearCountExplain", "贷款年限最长30年。");
        return q;
    }

    /** Both results for a house: a 70% commercial loan over 20 years and the taxes of an ordinary home. */
    JsonElement calculatorIndex(Map<String, String> p) {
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
    JsonElement findHouseOption(Map<String, String> p) {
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
                features.add(str(e.getAsJsonObject(), "key"));
            }
        }
        out.add("featureList", features);
        return out;
    }

    /** Keeps the user's wish (houseSort 1 new house, 2 second-hand) and hands it back with its time. */
    synchronized JsonElement saveFindHouse(Map<String, String> p) {
        String userId = user(p);
        knownSite(p);
        phone(p, "mobile");
        required(p, "houseSort", "请选择房源类型");
        JsonObject row = new JsonObject();
        p.forEach(row::addProperty);
        row.addProperty("addtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        if ("1".equals(text(p, "houseSort"))) {
            // a new-house wish as the new-house list reads it: area, room and price low-high
            row.addProperty("newHouseAreaId", str(row, "areaId"));
            row.addProperty("newHouseRoom", str(row, "room"));
            row.addProperty("newHousePrice", str(row, "priceLow") + "-" + str(row, "priceHigh"));
        }
        JsonObject kept = find("findHouses", "userId", userId);
        if (kept != null) {
            remove("findHouses", kept);
        }
        add("findHouses", row);
        return row;
    }

    // ---- my intentions (定制意向): the flags and codes of CustomMadeBean, by site and user ----

    private final Map<String, JsonObject> customized = new HashMap<>();

    /** Keeps the user's intentions as posted (all of them at once, replacing the ones kept before). */
    synchronized JsonElement saveCustomized(Map<String, String> p) {
        String key = knownSite(p) + "/" + user(p);
        JsonObject bean = new JsonObject();
        p.forEach((k, v) -> {
            if (!"site".equals(k) && !"userId".equals(k)) {
                bean.addProperty(k, v);
            }
        });
        customized.put(key, bean);
        return customized(p);
    }

    /** Each intention's name: {group of the deploy ("" itself), its set, the set's code fields, name field, the bean's code fields, text field}. */
    private static final String[][] INTENTION_TEXTS = {{"", "navigationList", "type", "name", "newsType", "newsTypeText"},
            {"", "styleIdList", "id", "name", "homeStyleId", "homeStyleText"},
            {"newHouseFiltrate", "areaList", "value", "key", "newHouseArea", "newHouseAreaText"},
            {"newHouseFiltrate", "roomList", "value", "key", "newHouseRoom", "newHouseRoomText"},
            {"newHouseFiltrate", "priceList", "value", "key", "newHousePrice", "newHousePriceText"},
            {"newHouseFiltrate", "featureList", "value", "key", "newHouseFeature", "newHouseFeatureText"},
            {"secondFiltrate", "secondAreaList", "areaId", "name", "secondArea", "secondAreaText"},
            {"secondFiltrate", "secondHouseModelList", "value", "key", "secondRoom", "secondRoomText"},
            {"secondFiltrate", "secondPriceList", "low,high", "text", "secondPriceLow,secondPriceHigh", "secondPriceText"},
            {"secondFiltrate", "secondHouseLableList", "value", "key", "secondFeature", "secondFeatureText"},
            {"rentFiltrate", "rentAreaList", "areaId", "name", "rentArea", "rentAreaText"},
            {"rentFiltrate", "rentHouseModelList", "value", "key", "rentRoom", "rentRoomText"},
            {"rentFiltrate", "rentPriceList", "low,high", "text", "rentPriceLow,rentPriceHigh", "rentPriceText"},
            {"rentFiltrate", "rentHouseLableList", "value", "key", "rentFeature", "rentFeatureText"}};

    private static String codes(JsonObject row, String fields) {
        StringBuilder out = new StringBuilder();
        for (String f : fields.split(",")) {
            out.append(str(row, f)).append(',');
        }
        return out.toString();
    }

    /** The kept intentions with the names of the chosen options, from the site's deploy as the app reads it. */
    synchronized JsonElement customized(Map<String, String> p) {
        String site = knownSite(p);
        JsonObject bean = customized.getOrDefault(site + "/" + user(p), new JsonObject()).deepCopy();
        JsonObject deploy = endpoints.get("fcV5/deploy/getNewDeploy.do").answer(Map.of("site", site)).getAsJsonObject();
        for (String[] n : INTENTION_TEXTS) {
            JsonObject group = n[0].isEmpty() ? deploy : deploy.has(n[0]) ? deploy.getAsJsonObject(n[0]) : new JsonObject();
            if (group.has(n[1]) && bean.has(n[4].split(",")[0])) {
                for (JsonElement e : group.getAsJsonArray(n[1])) {
                    if (codes(e.getAsJsonObject(), n[2]).equals(codes(bean, n[4]))) {
                        bean.addProperty(n[5], str(e.getAsJsonObject(), n[3]));
                    }
                }
            }
        }
        return bean;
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

    /** The change of the site's second-hand month average (查房价's 环比上月) as a signed fraction: -0.0961 for 下跌 9.61%. */
    static double cityChange(DataStore store, String site) {
        JsonObject r = new JsonObject();
        ratio(r, monthly(store.query("seconds", equal("site", site).and(row -> num(row, "isLock") == 0), null), PublishEndpoints::unitPrice));
        return r.get("ratioFlag").getAsInt() * Double.parseDouble(r.get("ratio").getAsString().replace("%", "")) / 100;
    }

    private List<JsonObject> onSale(String table, Predicate<JsonObject> filter) {
        return store.query(table, filter.and(r -> num(r, "isLock") == 0), null);
    }

    /** Second-hand lines by use: house (houseSort 1, villa by building type), shop 2, office 3. */
    private JsonObject secondTrend(List<JsonObject> seconds) {
        java.util.TreeMap<String, Double> all = monthly(seconds, PublishEndpoints::unitPrice);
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
            java.util.TreeMap<String, Double> byMonth = monthly(onSale("seconds", equal("floorId", str(c, "floorId"))), PublishEndpoints::unitPrice);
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
        out.add("priceRatio", priceRatio(monthly(seconds, PublishEndpoints::unitPrice), str(store.site(site), "cityName")));
        out.add("priceRatioUpList", communityChanges(site, true));
        out.add("priceRatioDownList", communityChanges(site, false));
        return out;
    }

    JsonElement cityPriceTrend(Map<String, String> p) {
        return cityTrend(knownSite(p));
    }

    /** Each month's average of every district of the site (at the district's place, else the city's), newest month first, with the city trend. */
    JsonElement areaPrice(Map<String, String> p) {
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
            java.util.TreeMap<String, Double> prices = monthly(onSale("seconds", equal("site", site).and(equal("areaId", str(area, "areaId")))), PublishEndpoints::unitPrice);
            for (String m : prices.keySet()) {
                JsonObject a = new JsonObject();
                a.addProperty("areaId", str(area, "areaId"));
                a.addProperty("area", str(area, "name"));
                ratio(a, new java.util.TreeMap<>(prices.headMap(m, true)));
                a.addProperty("longitude", area.has("longitude") ? str(area, "longitude") : str(city, "longitude"));
                a.addProperty("latitude", area.has("latitude") ? str(area, "latitude") : str(city, "latitude"));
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
    JsonElement floorPriceTrend(Map<String, String> p) {
        String site = knownSite(p);
        String floorId = required(p, "floorId", "缺少小区编号");
        JsonObject community = store.find("communities", "floorId", floorId);
        if (community == null || !site.equals(str(community, "site"))) {
            throw new LocalServer.Refusal("小区不存在");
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
        out.add("floorPriceRatio", priceRatio(monthly(seconds, PublishEndpoints::unitPrice), str(community, "floor")));
        out.add("floorRentPriceTrend", rent);
        return out;
    }

    /** A community on the price map: its id, name, month price and place. */
    private static JsonObject mapCommunity(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("floorId", (int) num(c, "floorId"));
        o.addProperty("floor", str(c, "floor"));
        o.addProperty("price", str(c, "price"));
        o.addProperty("longitude", str(c, "longitude"));
        o.addProperty("latitude", str(c, "latitude"));
        return o;
    }

    /** The site's communities (of areaId when given) inside the map's box x1,y1 (south-west) .. x2,y2 (north-east). */
    JsonElement areaFloorPrice(Map<String, String> p) {
        String site = knownSite(p);
        double x1 = number(p, "x1"), y1 = number(p, "y1"), x2 = number(p, "x2"), y2 = number(p, "y2");
        JsonArray out = new JsonArray();
        for (JsonObject c : store.query("communities", equal("site", site).and(equal("areaId", text(p, "areaId"))), null)) {
            double lng = num(c, "longitude"), lat = num(c, "latitude");
            if (x2 == 0 || (lng >= x1 && lng <= x2 && lat >= y1 && lat <= y2)) {
                out.add(mapCommunity(c));
            }
        }
        return out;
    }

    /** The site's communities whose name or address holds the keyword. */
    JsonElement searchFloor(Map<String, String> p) {
        String site = knownSite(p);
        String keyword = required(p, "keyword", "请输入小区名称");
        JsonArray out = new JsonArray();
        for (JsonObject c : store.query("communities", equal("site", site), null)) {
            if (str(c, "floor").contains(keyword) || str(c, "address").contains(keyword)) {
                out.add(mapCommunity(c));
            }
        }
        return out;
    }

    /**
     * A community's price card: its month price, the change against last month (typePrice 1 up,
     * 2 down) and against the same month a year before, its uses, and its line beside the city's.
     */
    JsonElement floorPrice(Map<String, String> p) {
        String site = knownSite(p);
        JsonObject c = store.find("communities", "floorId", required(p, "floorId", "缺少小区编号"));
        if (c == null || !site.equals(str(c, "site"))) {
            throw new LocalServer.Refusal("小区不存在");
        }
        java.util.TreeMap<String, Double> city = monthly(onSale("seconds", equal("site", site)), PublishEndpoints::unitPrice);
        java.util.TreeMap<String, Double> own = monthly(onSale("seconds", equal("floorId", str(c, "floorId"))), PublishEndpoints::unitPrice);
        JsonObject out = mapCommunity(c);
        out.remove("price");
        out.addProperty("address", str(c, "address"));
        out.addProperty("monthAveragePrice", str(c, "price"));
        JsonObject month = new JsonObject();
        ratio(month, own);
        int flag = month.get("ratioFlag").getAsInt();
        out.addProperty("ratioPrice", month.get("ratio").getAsString());
        out.addProperty("typePrice", flag > 0 ? 1 : flag < 0 ? 2 : 0);
        Map.Entry<String, Double> yearBefore = own.isEmpty() ? null
                : own.floorEntry((Integer.parseInt(own.lastKey().substring(0, 4)) - 1) + own.lastKey().substring(4));
        double year = yearBefore == null ? 0 : (own.lastEntry().getValue() - yearBefore.getValue()) / yearBefore.getValue();
        out.addProperty("yearRatioPrice", String.format("%.2f%%", Math.abs(year) * 100));
        out.addProperty("yearTypePrice", year > 0 ? 1 : year < 0 ? 2 : 0);
        JsonArray uses = new JsonArray();
        for (JsonObject s : onSale("seconds", equal("floorId", str(c, "floorId")))) {
            String use = HOUSE_SORTS.getOrDefault(str(s, "houseSort"), "其他");
            if (!uses.contains(new com.google.gson.JsonPrimitive(use))) {
                uses.add(use);
            }
        }
        out.add("floorUseList", uses);
        JsonArray times = new JsonArray();
        city.keySet().forEach(times::add);
        out.add("timeList", times);
        out.add("priceTrend", values(own, city.keySet()));
        out.add("cityPriceTrend", values(city, city.keySet()));
        return out;
    }

    private static final Map<String, String> HOUSE_SORTS = Map.of("1", "住宅", "2", "商铺", "3", "写字楼");

    // ---- the home page's advertisements ----

    /** The site's top (banner) and middle advertisements, newest first. */
    JsonElement adList(Map<String, String> p) {
        String site = knownSite(p);
        JsonObject out = new JsonObject();
        for (String position : new String[]{"top", "mid"}) {
            JsonArray ads = new JsonArray();
            for (JsonObject ad : query("ads", equal("site", site).and(equal("position", position)),
                    Comparator.comparing((JsonObject a) -> str(a, "time")).reversed())) {
                ads.add(ad.deepCopy());
            }
            out.add(position + "AdList", ads);
        }
        return out;
    }
}

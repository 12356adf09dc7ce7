package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.LinkedHashMap;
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
 * The server's side of the decoration screens (companies, designers, cases, shops, materials, their
 * conditions and learning steps, collects, browse history, free-design and shop-visit requests),
 * of the forum threads by forum and by user with their posts, and of the news index and details.
 * The decoration tables, the forum posts and the decoration news are in decoration.json, which
 * DataStore loads beside its data set.
 */
class DecorationEndpoints {

    private final DataStore store;

    DecorationEndpoints(DataStore store) {
        this.store = store;
    }


    void register(Map<String, LocalServer.Endpoint> endpoints) {
        endpoints.put("fcV5/BBS/forumThreadList.do", this::forumThreadList);
        endpoints.put("fcV5/BBS/myThreadList.do", this::myThreadList);
        endpoints.put("fcV5/BBS/recommendationForumList.do", this::recommendedForums);
        endpoints.put("fcV5/BBS/threadPostList.do", this::threadPosts);
        endpoints.put("fcV5/home/homeFiltrate.do", p -> store.object("decoCondition"));
        endpoints.put("fcV5/home/getBudget.do", p -> store.object("decoCondition").get("budgetList"));
        endpoints.put("fcV5/home/decorationClass.do", p -> store.object("decoSteps"));
        endpoints.put("fcV5/home/decorationClassNewsList.do", this::decorationNews);
        endpoints.put("fcV5/home/companyList.do", this::companyList);
        endpoints.put("fcV5/home/companyDetail.do", this::companyDetail);
        endpoints.put("fcV5/home/articleList.do", this::articleList);
        endpoints.put("fcV5/home/designerList.do", this::designerList);
        endpoints.put("fcV5/home/designerDetail.do", this::designerDetail);
        endpoints.put("fcV5/home/anliList.do", this::anliList);
        endpoints.put("fcV5/home/anliDetail.do", this::anliDetail);
        endpoints.put("fcV5/home/shopList.do", this::shopList);
        endpoints.put("fcV5/home/shopDetail.do", this::shopDetail);
        endpoints.put("fcV5/home/materialList.do", this::materialList);
        endpoints.put("fcV5/home/materialDetail.do", this::materialDetail);
        endpoints.put("fcV5/home/homeCollect.do", this::decorationCollects);
        endpoints.put("fcV5/home/homeHistoryList.do", this::decorationHistory);
        endpoints.put("fcV5/home/toFreeDesigner.do", p -> decorationSignUp(p, "freeDesign", "companyId", "phone"));
        endpoints.put("fcV5/home/shopExperience.do", p -> decorationSignUp(p, "shopExperience", "shopId", "mobile"));
        endpoints.put("fcV5/news/getIndexNewsList.do", this::indexNews);
        endpoints.put("fcV5/news/newsDetail.do", this::newsDetail);
        endpoints.put("fcV5/news/picNewsDetail.do", this::pictureNewsDetail);
        endpoints.put("fcV5/newHouse/newsList.do", this::projectNews);
    }

    private static final Comparator<JsonObject> NEWEST = Comparator.comparingDouble((JsonObject r) -> num(r, "dateLine")).reversed();

    /** The threads of one forum, newest first. */
    private JsonElement forumThreadList(Map<String, String> p) {
        String site = knownSite(p);
        return forumDates(listPage(p, "threads", "threadList", equal("site", site).and(equal("fid", required(p, "fid", "缺少版块"))), NEWEST), "threadList");
    }

    /** The threads the user posted, newest first. */
    private JsonElement myThreadList(Map<String, String> p) {
        String name = required(p, "username", "请先登录");
        return forumDates(listPage(p, "threads", "threadList", row -> name.equals(str(row, "author")), NEWEST), "threadList");
    }

    /** The forums of the site; the first one takes new threads. */
    private JsonElement recommendedForums(Map<String, String> p) {
        JsonArray forums = new JsonArray();
        store.query("forums", equal("site", knownSite(p)), null).forEach(forums::add);
        JsonObject out = new JsonObject();
        out.add("postForum", forums.size() > 0 ? forums.get(0).deepCopy() : JsonNull.INSTANCE);
        out.add("recommendationForumList", forums);
        return out;
    }

    /** The thread's own text, then its replies, oldest first; counts a view of the thread. */
    private JsonElement threadPosts(Map<String, String> p) {
        JsonObject thread = store.find("threads", "tid", required(p, "tid", "缺少帖子"));
        if (thread == null) {
            throw new LocalServer.Refusal("帖子不存在");
        }
        int tid = thread.get("tid").getAsInt();
        JsonArray out = new JsonArray();
        synchronized (store) {
            thread.addProperty("views", thread.get("views").getAsInt() + 1);
            List<JsonObject> posts = store.query("posts", equal("tid", String.valueOf(tid)), null);
            if (posts.isEmpty()) {
                JsonObject first = new JsonObject();
                first.addProperty("pid", tid * 10);
                first.addProperty("tid", tid);
                first.addProperty("fid", thread.get("fid").getAsInt());
                first.addProperty("author", str(thread, "author"));
                first.addProperty("content", thread.has("content") ? str(thread, "content") : str(thread, "subject"));
                first.addProperty("dateLine", str(thread, "dateLine"));
                posts.add(first);
            }
            posts.forEach(post -> out.add(post.deepCopy()));
            if (thread.has("replyList")) {
                for (JsonElement e : thread.getAsJsonArray("replyList")) {
                    JsonObject reply = e.getAsJsonObject().deepCopy();
                    reply.addProperty("pid", tid * 10 + out.size() + 1);
                    reply.addProperty("fid", thread.get("fid").getAsInt());
                    out.add(reply);
                }
            }
        }
        forumDates(out);
        return out;
    }

    /** The rows' dateLine (seconds, kept so for ordering) as the forum lists show it: yyyy-MM-dd HH:mm. */
    static JsonArray forumDates(JsonArray rows) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA);
        f.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            if (row.has("dateLine")) {
                row.addProperty("dateLine", f.format(new java.util.Date((long) num(row, "dateLine") * 1000)));
            }
        }
        return rows;
    }

    static JsonElement forumDates(JsonElement page, String field) {
        forumDates(page.getAsJsonObject().getAsJsonArray(field));
        return page;
    }

    /** Decoration news of a learning module (tags), newest first. */
    private JsonElement decorationNews(Map<String, String> p) {
        String site = knownSite(p);
        return listPage(p, "decoNews", "newsList", equal("site", site).and(keyword(text(p, "tags"), "tag", "title"))
                .and(keyword(text(p, "keyword"), "title", "description")), NEWEST);
    }

    private JsonObject decoRow(String table, String field, Map<String, String> p, String message) {
        String site = knownSite(p);
        JsonObject row = store.find(table, field, required(p, field, message));
        if (row == null || !site.equals(str(row, "site"))) {
            throw new LocalServer.Refusal(message);
        }
        return row.deepCopy();
    }

    /** Kilometres from the user's place, when one is given. */
    private static void distance(JsonObject row, Map<String, String> p) {
        double lng = number(p, "longitude"), lat = number(p, "latitude");
        if (lng != 0 && lat != 0) {
            double dx = (num(row, "longitude") - lng) * 111 * Math.cos(Math.toRadians(lat)), dy = (num(row, "latitude") - lat) * 111;
            row.addProperty("distance", String.format(java.util.Locale.ROOT, "%.1f", Math.sqrt(dx * dx + dy * dy)));
        }
    }

    private JsonObject withCompany(JsonObject row) {
        JsonObject company = store.find("decoCompanies", "companyId", str(row, "companyId"));
        row.addProperty("companyNameShort", company == null ? "" : str(company, "companyNameShort"));
        return row;
    }

    private JsonObject withDesigner(JsonObject anli) {
        JsonObject designer = store.find("decoDesigners", "designerId", str(anli, "designerId"));
        anli.addProperty("designer", designer == null ? "" : str(designer, "name"));
        anli.addProperty("post", designer == null ? "" : str(designer, "post"));
        return withCompany(anli);
    }

    private JsonArray rows(String table, Predicate<JsonObject> filter, java.util.function.UnaryOperator<JsonObject> fill) {
        JsonArray out = new JsonArray();
        store.query(table, filter, null).forEach(row -> out.add(fill.apply(row.deepCopy())));
        return out;
    }

    /** A page of a decoration table, each row filled in. */
    private JsonObject decoPage(Map<String, String> p, String table, String field, Predicate<JsonObject> filter,
                                Comparator<JsonObject> order, java.util.function.UnaryOperator<JsonObject> fill) {
        JsonObject out = (JsonObject) listPage(p, table, field, filter, order);
        for (JsonElement e : out.getAsJsonArray(field)) {
            fill.apply(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject share(String title, String content, String url, String pic) {
        JsonObject share = new JsonObject();
        share.addProperty("title", title);
        share.addProperty("content", content);
        share.addProperty("url", url);
        share.addProperty("picUrl", pic);
        return share;
    }

    private void collectMark(JsonObject row, Map<String, String> p, String type, String idField) {
        row.addProperty("isCollect", store.isCollected(text(p, "userId"), type, str(row, idField)) ? 1 : 0);
    }

    /** orderBy 2: nearest first. */
    private JsonElement companyList(Map<String, String> p) {
        String site = knownSite(p);
        Comparator<JsonObject> by = "2".equals(text(p, "orderBy")) && number(p, "latitude") != 0
                ? Comparator.comparingDouble(r -> { JsonObject c = r.deepCopy(); distance(c, p); return num(c, "distance"); })
                : Comparator.comparingInt(r -> r.get("companyId").getAsInt());
        return decoPage(p, "decoCompanies", "companyList", equal("site", site)
                .and(keyword(text(p, "keyword"), "companyName", "companyNameShort", "address")), by, row -> {
            distance(withCounts(row), p);
            return row;
        });
    }

    /** A company row with its numbers of cases and designers, as its lists show them. */
    private JsonObject withCounts(JsonObject row) {
        String id = str(row, "companyId");
        row.addProperty("anliCount", store.query("decoAnlis", equal("companyId", id), null).size());
        row.addProperty("designerCount", store.query("decoDesigners", equal("companyId", id), null).size());
        return row;
    }

    private JsonElement companyDetail(Map<String, String> p) {
        JsonObject row = decoRow("decoCompanies", "companyId", p, "装修公司不存在");
        String id = str(row, "companyId");
        row.add("companySubList", row.remove("subList"));
        row.add("anliList", rows("decoAnlis", equal("companyId", id), this::withDesigner));
        row.add("designerList", rows("decoDesigners", equal("companyId", id), this::withCompany));
        row.add("articleList", rows("decoArticles", equal("companyId", id), r -> r));
        collectMark(row, p, "7", "companyId");
        row.add("share", share(str(row, "companyName"), str(row, "description"), "", str(row, "photo")));
        return row;
    }

    /** A company's articles, newest first. */
    private JsonElement articleList(Map<String, String> p) {
        String site = knownSite(p);
        return listPage(p, "decoArticles", "articleList", equal("site", site)
                .and(equal("companyId", required(p, "companyId", "缺少装修公司"))), NEWEST);
    }

    /** styleId, working years timeLow..timeHigh, a company, a keyword. */
    private JsonElement designerList(Map<String, String> p) {
        String site = knownSite(p);
        return decoPage(p, "decoDesigners", "designerList", equal("site", site).and(equal("companyId", text(p, "companyId")))
                .and(equal("styleId", text(p, "styleId"))).and(range("workYears", number(p, "timeLow"), number(p, "timeHigh")))
                .and(keyword(text(p, "keyword"), "name", "goodAt")), Comparator.comparingDouble(r -> -num(r, "workYears")), this::withCompany);
    }

    private JsonElement designerDetail(Map<String, String> p) {
        JsonObject row = withCompany(decoRow("decoDesigners", "designerId", p, "设计师不存在"));
        JsonArray anlis = rows("decoAnlis", equal("designerId", str(row, "designerId")), this::withDesigner);
        row.add("anliList", anlis);
        row.addProperty("anliCount", anlis.size());
        return row;
    }

    /** Cases of a community (floorId; with from 2 a new-house project's issueId), a company, a designer, a keyword. */
    private JsonElement anliList(Map<String, String> p) {
        String site = knownSite(p);
        Predicate<JsonObject> f = equal("site", site).and(equal("companyId", text(p, "companyId")))
                .and(equal("designerId", text(p, "designerId")))
                .and(keyword(text(p, "keyWord", "keyword"), "communityName", "project", "libraryStyle"));
        String floorId = text(p, "floorId");
        if (floorId != null && !"0".equals(floorId)) {
            JsonObject project = "2".equals(text(p, "from")) ? store.find("newHouses", "issueId", floorId) : null;
            f = f.and(project != null ? equal("communityName", str(project, "floor")) : equal("floorId", floorId));
        }
        return decoPage(p, "decoAnlis", "anliList", f, Comparator.comparingInt(r -> -r.get("classicId").getAsInt()), this::withDesigner);
    }

    private JsonElement anliDetail(Map<String, String> p) {
        JsonObject row = withDesigner(decoRow("decoAnlis", "classicId", p, "案例不存在"));
        JsonObject company = store.find("decoCompanies", "companyId", str(row, "companyId"));
        row.addProperty("tel", company == null ? "" : str(company, "tel"));
        collectMark(row, p, "73", "classicId");
        row.add("share", share(str(row, "project"), str(row, "companyNameShort"), "", str(row, "picture")));
        return row;
    }

    /** orderBy 2: nearest first. */
    private JsonElement shopList(Map<String, String> p) {
        String site = knownSite(p);
        Comparator<JsonObject> by = "2".equals(text(p, "orderBy")) && number(p, "latitude") != 0
                ? Comparator.comparingDouble(r -> { JsonObject c = r.deepCopy(); distance(c, p); return num(c, "distance"); })
                : Comparator.comparingInt(r -> r.get("shopId").getAsInt());
        return decoPage(p, "decoShops", "shopList", equal("site", site)
                .and(keyword(text(p, "keyword"), "shopName", "shopNameShort", "saleInfo")), by, row -> {
            distance(withMaterialCount(row), p);
            return row;
        });
    }

    private JsonObject withMaterialCount(JsonObject shop) {
        shop.addProperty("materialCount", store.query("decoMaterials", equal("shopId", str(shop, "shopId")), null).size());
        return shop;
    }

    private JsonObject withShop(JsonObject material) {
        JsonObject shop = store.find("decoShops", "shopId", str(material, "shopId"));
        material.addProperty("shopNameShort", shop == null ? "" : str(shop, "shopNameShort"));
        material.addProperty("tel", shop == null ? "" : str(shop, "tel"));
        return material;
    }

    private JsonElement shopDetail(Map<String, String> p) {
        JsonObject row = decoRow("decoShops", "shopId", p, "商家不存在");
        row.add("shopSubList", row.remove("subList"));
        row.add("materialList", rows("decoMaterials", equal("shopId", str(row, "shopId")), this::withShop));
        collectMark(row, p, "71", "shopId");
        row.add("share", share(str(row, "shopName"), str(row, "saleInfo"), "", str(row, "logo")));
        return row;
    }

    /** A material type, a shop, a keyword; orderBy 2 cheapest first, 3 dearest first, else (1 默认排序) newest. */
    private JsonElement materialList(Map<String, String> p) {
        String site = knownSite(p);
        int order = (int) number(p, "orderBy");
        Comparator<JsonObject> by = order == 2 ? Comparator.comparingDouble(r -> num(r, "cutPrice"))
                : order == 3 ? Comparator.comparingDouble((JsonObject r) -> num(r, "cutPrice")).reversed()
                : Comparator.comparingDouble((JsonObject r) -> num(r, "updateTime")).reversed();
        return decoPage(p, "decoMaterials", "materialList", equal("site", site).and(equal("shopId", text(p, "shopId")))
                .and(equal("materialTypeId", text(p, "materialTypeId"))).and(keyword(text(p, "keyword"), "name")), by, this::withShop);
    }

    private JsonElement materialDetail(Map<String, String> p) {
        JsonObject row = withShop(decoRow("decoMaterials", "materialId", p, "建材不存在"));
        collectMark(row, p, "72", "materialId");
        row.add("share", share(str(row, "name"), str(row, "shopNameShort"), "", str(row, "photo")));
        return row;
    }

    /** The user's collected decoration rows of one type (7, 71, 72, 73), newest first. */
    private JsonElement decorationCollects(Map<String, String> p) {
        String site = knownSite(p);
        String type = required(p, "type", "缺少收藏类型");
        JsonArray out = new JsonArray();
        for (JsonObject row : store.collected(user(p), type, site)) {
            out.add("72".equals(type) ? withShop(row) : "73".equals(type) ? withDesigner(row) : "7".equals(type) ? withCounts(row)
                    : "71".equals(type) ? withMaterialCount(row) : row);
        }
        return out;
    }

    /** The browsed rows of the ids the app kept (type 1 company, 2 case, 3 shop, 4 material), in that order. */
    private JsonElement decorationHistory(Map<String, String> p) {
        String site = knownSite(p);
        String[][] tables = {{"1", "decoCompanies", "companyId"}, {"2", "decoAnlis", "classicId"}, {"3", "decoShops", "shopId"}, {"4", "decoMaterials", "materialId"}};
        String type = required(p, "type", "缺少类型");
        JsonArray out = new JsonArray();
        for (String[] t : tables) {
            if (!t[0].equals(type)) {
                continue;
            }
            for (String id : required(p, "ids", "没有浏览记录").split(",")) {
                JsonObject row = id.trim().isEmpty() ? null : store.find(t[1], t[2], id.trim());
                if (row != null && site.equals(str(row, "site"))) {
                    row = row.deepCopy();
                    out.add("2".equals(type) ? withDesigner(row) : "4".equals(type) ? withShop(row) : "1".equals(type) ? withCounts(row)
                            : withMaterialCount(row));
                }
            }
        }
        return out;
    }

    /** A free-design request to a company, or a shop visit: kept once per phone and target. */
    private JsonElement decorationSignUp(Map<String, String> p, String kind, String idParam, String phoneParam) {
        knownSite(p);
        String target = required(p, idParam, "缺少预约对象");
        required(p, "name", "请输入姓名");
        String phone = phone(p, phoneParam);
        JsonObject record = new JsonObject();
        p.forEach(record::addProperty);
        if (!store.addSignUp(kind, target, phone, record)) {
            throw new LocalServer.Refusal("您已预约过");
        }
        return flag(1, "预约成功，我们会尽快与您联系");
    }

    static JsonObject news(JsonObject row) {
        JsonObject out = row.deepCopy();
        out.addProperty("summary", str(row, "description"));
        out.addProperty("photo", str(row, "pic"));
        out.addProperty("url", str(row, "mUrl"));
        return out;
    }

    /** The news index: picture news of the site on page 1, then a page of all news, newest first. */
    private JsonElement indexNews(Map<String, String> p) {
        String site = knownSite(p);
        JsonObject out = (JsonObject) listPage(p, "news", "newsList", equal("site", site), NEWEST);
        JsonArray pictures = new JsonArray();
        if (pageOf(p) == 1) {
            for (JsonObject row : store.query("news", equal("site", site), NEWEST)) {
                if (!str(row, "pic").isEmpty() && pictures.size() < 3) {
                    pictures.add(news(row));
                }
            }
        }
        out.add("imgNewsList", pictures);
        return out;
    }

    private JsonObject newsRow(Map<String, String> p) {
        String site = knownSite(p);
        String id = required(p, "newsId", "缺少资讯");
        // a 学装修 class's article is a decoration news item
        JsonObject row = store.find("news", "newsId", id) != null ? store.find("news", "newsId", id) : store.find("decoNews", "newsId", id);
        if (row == null || !site.equals(str(row, "site"))) {
            throw new LocalServer.Refusal("资讯不存在");
        }
        return row;
    }

    private JsonElement newsDetail(Map<String, String> p) {
        JsonObject row = newsRow(p);
        JsonObject out = new JsonObject();
        out.addProperty("title", str(row, "title"));
        out.addProperty("html", "<h1>" + str(row, "title") + "</h1><p>" + str(row, "description") + "</p>");
        out.addProperty("fitPic", str(row, "pic"));
        JsonArray content = new JsonArray();
        content.add(str(row, "description"));
        out.add("content", content);
        out.add("picList", row.get("picList").deepCopy());
        out.addProperty("isCollect", store.isCollected(text(p, "userId"), "4", str(row, "newsId")) ? 1 : 0);
        out.addProperty("MUrl", str(row, "mUrl"));
        out.addProperty("domianShort", str(store.site(str(row, "site")), "shortDomain"));
        out.add("share", share(str(row, "title"), str(row, "description"), str(row, "mUrl"), str(row, "pic")));
        return out;
    }

    /** A picture news item: its pictures, and the site's other picture news to go on with. */
    private JsonElement pictureNewsDetail(Map<String, String> p) {
        JsonObject row = newsRow(p);
        JsonObject out = new JsonObject();
        out.addProperty("title", str(row, "title"));
        JsonArray pictures = new JsonArray();
        for (JsonElement pic : row.getAsJsonArray("picList")) {
            JsonObject image = new JsonObject();
            image.addProperty("path", pic.getAsString());
            image.addProperty("description", str(row, "description"));
            pictures.add(image);
        }
        out.add("picList", pictures);
        JsonArray more = new JsonArray();
        for (JsonObject other : store.query("news", equal("site", str(row, "site")).and(equal("type", str(row, "type"))), NEWEST)) {
            if (!str(other, "newsId").equals(str(row, "newsId"))) {
                JsonObject item = new JsonObject();
                item.addProperty("newsId", other.get("newsId").getAsInt());
                item.addProperty("path", str(other, "pic"));
                item.addProperty("title", str(other, "title"));
                more.add(item);
            }
        }
        out.add("pictjList", more);
        out.add("share", share(str(row, "title"), str(row, "description"), str(row, "mUrl"), str(row, "pic")));
        return out;
    }

    /** News of a new-house project: those naming it, of the news module (type), newest first. */
    private JsonElement projectNews(Map<String, String> p) {
        String site = knownSite(p);
        JsonObject project = store.find("newHouses", "issueId", required(p, "issueId", "缺少楼盘"));
        if (project == null) {
            throw new LocalServer.Refusal("楼盘不存在");
        }
        JsonObject out = (JsonObject) listPage(p, "news", "newsList", equal("site", site).and(equal("type", text(p, "type")))
                .and(keyword(str(project, "floor"), "title", "description")), NEWEST);
        for (JsonElement e : out.getAsJsonArray("newsList")) {
            // the News shape the list binds: summary, photo and link (the page a row opens)
            e.getAsJsonObject().addProperty("summary", str(e.getAsJsonObject(), "description"));
            e.getAsJsonObject().addProperty("photo", str(e.getAsJsonObject(), "pic"));
            e.getAsJsonObject().addProperty("link", str(e.getAsJsonObject(), "mUrl"));
        }
        out.add("imgNewsList", new JsonArray());
        return out;
    }

    // ---- helpers ----

    private String knownSite(Map<String, String> p) {
        String site = required(p, "site", "缺少站点参数");
        if (store.site(site) == null) {
            throw new LocalServer.Refusal("站点不存在：" + site);
        }
        return store.site(site).get("site").getAsString();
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

    /** low..high filter on a numeric field; 0 at either end leaves that end open. */
    private static Predicate<JsonObject> range(String field, double low, double high) {
        return row -> (low <= 0 || num(row, field) >= low) && (high <= 0 || num(row, field) <= high);
    }

    private static int pageOf(Map<String, String> p) {
        int page = (int) number(p, "page");
        return page < 1 ? 1 : page;
    }

    /** One page (page, pageSize: 10) of a table's rows under field, with the page info. */
    private JsonElement listPage(Map<String, String> p, String table, String field,
                                 Predicate<JsonObject> filter, Comparator<JsonObject> order) {
        List<JsonObject> rows = store.query(table, filter, order);
        int page = pageOf(p), size = (int) number(p, "pageSize") < 1 ? 10 : (int) number(p, "pageSize");
        JsonObject out = new JsonObject();
        out.add(field, DataStore.page(rows, page, size));
        out.add("page", DataStore.pageInfo(rows.size(), page, size));
        return out;
    }
}

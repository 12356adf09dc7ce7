package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The server's side of the home screen: a site's ads by position (banners, the pop-up, the news,
 * encyclopedia, floor-plan and project ads), its shortcut and middle buttons (those of every site,
 * site "", then its own), its topics and the user's own estates, all read by the index
 * (ApiEndpoints.index); the site's events (fcV5/public/activityList.do); and the download of a
 * version of the data set (its downloadAddress), an unsigned archive holding the version's record.
 * The ads, buttons, topics and events are in home.json.
 */
class HomeEndpoints {

    private static final String[] AD_POSITIONS = {"topPic", "leadNewsAD", "baiKeAD", "modelAD", "issueAD"};
    private static final int PAGE_SIZE = 10;

    private final DataStore store;
    private final JsonObject extra;
    private Map<String, LocalServer.Endpoint> endpoints = new HashMap<>();

    HomeEndpoints(DataStore store) {
        this.store = store;
        try (InputStream in = HomeEndpoints.class.getResourceAsStream("home.json")) {
            extra = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException | NullPointerException e) {
            throw new IllegalStateException("localserver/home.json is not on the class path", e);
        }
    }

    /** Registers the events list; the estates of the index are read through the endpoints registered with it. */
    HomeEndpoints register(Map<String, LocalServer.Endpoint> endpoints) {
        this.endpoints = endpoints;
        endpoints.put("fcV5/public/activityList.do", this::activities);
        return this;
    }

    private static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A home.json table's rows of the site (and, when shared is true, of every site), in orderNumber order. */
    private JsonArray rows(String table, String site, boolean shared, String field, String value) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : extra.getAsJsonArray(table)) {
            JsonObject r = e.getAsJsonObject();
            if ((str(r, "site").equals(site) || shared && str(r, "site").isEmpty())
                    && (field == null || str(r, field).equals(value))) {
                out.add(r);
            }
        }
        out.sort(Comparator.comparingInt((JsonObject r) -> r.get("orderNumber").getAsInt()));
        JsonArray a = new JsonArray();
        out.forEach(a::add);
        return a;
    }

    /** An ad in the shape of TopPic and WindowAD (its siteId, positionId and a price of the project it names). */
    private JsonObject ad(JsonObject r, JsonObject site) {
        JsonObject o = r.deepCopy();
        o.remove("site");
        o.remove("position");
        o.addProperty("siteId", site.get("siteId").getAsInt());
        o.addProperty("positionId", java.util.Arrays.asList(AD_POSITIONS).indexOf(str(r, "position")) + 1);
        o.addProperty("backup", 0);
        o.addProperty("type", 1);
        o.addProperty("tag", "");
        o.addProperty("sellNum", "");
        JsonObject project = store.find("newHouses", "issueId", str(r, "issueId"));
        JsonObject price = new JsonObject();
        price.addProperty("prefix", "均价");
        price.addProperty("price", project == null || !project.has("price") ? 0 : project.get("price").getAsDouble());
        price.addProperty("priceUnit", "元/㎡");
        price.addProperty("priceUnitOther", "");
        price.addProperty("suffix", "");
        o.add("price", price);
        return o;
    }

    /**
     * The home sections of a site for IndexData: ads by position (the first pop-up ad as windowAD),
     * topButton and midButton, ztNews and myEstate, the user's estates (none without a user).
     */
    void fill(JsonObject out, String site, String userId) {
        JsonObject s = store.site(site);
        for (String position : AD_POSITIONS) {
            JsonArray ads = new JsonArray();
            if (s != null) {
                rows("homeAds", site, false, "position", position).forEach(e -> ads.add(ad(e.getAsJsonObject(), s)));
            }
            out.add(position, ads);
        }
        JsonArray windows = rows("homeAds", site, false, "position", "windowAD");
        if (s != null && windows.size() > 0) {
            out.add("windowAD", ad(windows.get(0).getAsJsonObject(), s));
        }
        for (String place : new String[]{"topButton", "midButton"}) {
            JsonArray buttons = new JsonArray();
            for (JsonElement e : rows("homeButtons", site, true, "place", place)) {
                JsonObject b = new JsonObject();
                for (String f : new String[]{"code", "name", "menuurl"}) {
                    b.add(f, e.getAsJsonObject().get(f));
                }
                buttons.add(b);
            }
            out.add(place, buttons);
        }
        JsonArray topics = new JsonArray();
        for (JsonElement e : rows("topics", site, false, null, null)) {
            JsonObject t = new JsonObject();
            for (String f : new String[]{"title", "summary", "pic", "url"}) {
                t.add(f, e.getAsJsonObject().get(f));
            }
            topics.add(t);
        }
        out.add("ztNews", topics);
        JsonArray estates = new JsonArray();
        LocalServer.Endpoint estateList = endpoints.get("fcV5/myEstate/myEstateList.do");
        if (userId != null && !"0".equals(userId) && estateList != null) {
            Map<String, String> p = new HashMap<>();
            p.put("userId", userId);
            p.put("site", site);
            try {
                for (JsonElement e : estateList.answer(p).getAsJsonArray()) {
                    JsonObject estate = e.getAsJsonObject().deepCopy();
                    estate.add("guJiaId", estate.remove("gujiaId"));
                    estates.add(estate);
                }
            } catch (LocalServer.Refusal r) {
                // an unknown user has no estates
            }
        }
        out.add("myEstate", estates);
    }

    /** ActivityList: the site's events, newest first, a page of ten, as Advertisement with its share. */
    private JsonElement activities(Map<String, String> p) {
        String site = p.get("site");
        if (site == null || store.site(site) == null) {
            throw new LocalServer.Refusal("站点不存在：" + site);
        }
        List<JsonObject> all = new java.util.ArrayList<>();
        rowsOf("activities", site).forEach(all::add);
        all.sort(Comparator.comparing((JsonObject r) -> str(r, "time")).reversed());
        int page;
        try {
            page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : DataStore.page(all, page, PAGE_SIZE)) {
            JsonObject a = e.getAsJsonObject();
            JsonObject share = new JsonObject();
            share.addProperty("title", str(a, "title"));
            share.addProperty("content", str(a, "summary"));
            share.addProperty("url", str(a, "url"));
            share.addProperty("picUrl", str(a, "pic"));
            a.add("share", share);
            a.remove("site");
            list.add(a);
        }
        JsonObject out = new JsonObject();
        out.add("activityList", list);
        out.add("page", DataStore.pageInfo(all.size(), page, PAGE_SIZE));
        return out;
    }

    private List<JsonObject> rowsOf(String table, String site) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : extra.getAsJsonArray(table)) {
            if (str(e.getAsJsonObject(), "site").equals(site)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /**
     * The file at a version's downloadAddress: a zip holding the version's record, signed by no key,
     * so the app's own package check refuses it. Null for any other path.
     */
    byte[] download(String path) {
        for (JsonObject v : store.list("versions")) {
            if (path.equals(str(v, "downloadAddress"))) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    zip.putNextEntry(new ZipEntry("version.json"));
                    zip.write(v.toString().getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                return bytes.toByteArray();
            }
        }
        return null;
    }
}

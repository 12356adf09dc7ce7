/*
 * Supplies filter-option objects for several listing screens, reading the cache first and then the
 * network. Each load method reads a JSON string from CacheConfig under its own key. On a hit it
 * parses that string, starts a fetch with no callback and hands the cached object to the caller.
 * On a miss the caller waits for the fetch instead. Each fetch posts the "site" value from
 * SiteConfig to an endpoint, writes the serialized reply back under the same key and passes it on,
 * or shows the error as a toast. The cache is the only state a load shares with its fetch, so
 * fresh server data reaches a caller only on a later load.
 */
package app.condition;

import android.content.Context;
import android.text.TextUtils;

import com.ixvebex.app.bean.condition.CommunityCondition;
import com.ixvebex.app.bean.condition.FloorCondition;
import com.ixvebex.app.bean.condition.FrameCondition;
import com.ixvebex.app.bean.condition.HouseCondition;
import com.ixvebex.app.bean.condition.SRCondition;
import com.ixvebex.app.bean.condition.shops.ShopsFloorCondition;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;

import util.JsonUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;
import com.ixvebex.app.prefs.CacheConfig;
import config.SiteConfig;
import app.dialog2.DialogManager;

public class ConditionLoader {

    /**
     * Single-method callbacks, one per result type. The office and shop callbacks both take
     * ShopsFloorCondition but are distinct interfaces, so each one only fits its own load and
     * fetch pair.
     */
    public interface CommunityCallback { void accept(CommunityCondition data); }
    public interface HouseCallback { void accept(HouseCondition data); }
    public interface FrameCallback { void accept(FrameCondition data); }
    public interface SRCallback { void accept(SRCondition data); }
    public interface FloorCallback { void accept(FloorCondition data); }
    public interface HouseOfficeCallback { void accept(ShopsFloorCondition data); }
    public interface HouseShopCallback { void accept(ShopsFloorCondition data); }

    /**
     * TextUtils.isEmpty treats null and an empty string alike, so a key that was never written
     * counts as a miss.
     */
    public static void loadCommunityCondition(Context context, CommunityCallback callback) {
        String json = ServiceLocator.get(CacheConfig.class).getString(context, "community_condition");
        if (!TextUtils.isEmpty(json)) {
            CommunityCondition cached = (CommunityCondition) JsonUtils.fromJson(json, CommunityCondition.class);
            // With a null callback the refreshed result only replaces the cached string. This
            // caller is still served the older cached copy.
            fetchCommunityCondition(context, null); // refresh silently
            if (callback != null) callback.accept(cached);
        } else {
            // On a miss nothing reaches the caller until the fetch succeeds. If the fetch fails,
            // the callback is never called and only a toast appears.
            fetchCommunityCondition(context, callback);
        }
    }

    /**
     * Same cache-first flow under "floor_condition". Its fetch uses the same endpoint as the
     * office and shop fetches, but sends no type parameter.
     */
    public static void loadFloorCondition(Context context, FloorCallback callback) {
        String json = ServiceLocator.get(CacheConfig.class).getString(context, "floor_condition");
        if (!TextUtils.isEmpty(json)) {
            FloorCondition cached = (FloorCondition) JsonUtils.fromJson(json, FloorCondition.class);
            fetchFloorCondition(context, null);
            if (callback != null) callback.accept(cached);
        } else {
            fetchFloorCondition(context, callback);
        }
    }

    /**
     * On a cache hit the refresh calls fetchHouseOfficeCondition, which rewrites
     * "house_office_condition" for the next call. Both paths send `type`.
     */
    public static void loadHouseOfficeCondition(Context context, int type, HouseOfficeCallback callback) {
        String json = ServiceLocator.get(CacheConfig.class).getString(context, "house_office_condition");
        if (!TextUtils.isEmpty(json)) {
            ShopsFloorCondition cached = (ShopsFloorCondition) JsonUtils.fromJson(json, ShopsFloorCondition.class);
            // This refresh targets the office cache read above.
            fetchHouseOfficeCondition(context, type, null);
            if (callback != null) callback.accept(cached);
        } else {
            fetchHouseOfficeCondition(context, type, callback);
        }
    }

    /**
     * Same pattern as loadHouseOfficeCondition but for the "house_shop_condition" key. A cache hit
     * refreshes that key through fetchHouseShopCondition.
     */
    public static void loadHouseShopCondition(Context context, int type, HouseShopCallback callback) {
        String json = ServiceLocator.get(CacheConfig.class).getString(context, "house_shop_condition");
        if (!TextUtils.isEmpty(json)) {
            ShopsFloorCondition cached = (ShopsFloorCondition) JsonUtils.fromJson(json, ShopsFloorCondition.class);
            // This refresh writes "house_shop_condition".
            fetchHouseShopCondition(context, type, null);
            if (callback != null) callback.accept(cached);
        } else {
            fetchHouseShopCondition(context, type, callback);
        }
    }

    /**
     * Same cache-first flow, for frame conditions under "frame_condition".
     */
    public static void loadFrameCondition(Context context, FrameCallback callback) {
        String json = ServiceLocator.get(CacheConfig.class).getString(context, "frame_condition");
        if (!TextUtils.isEmpty(json)) {
            FrameCondition cached = (FrameCondition) JsonUtils.fromJson(json, FrameCondition.class);
            fetchFrameCondition(context, null);
            if (callback != null) callback.accept(cached);
        } else {
            fetchFrameCondition(context, callback);
        }
    }

    /**
     * Same cache-first flow, for house conditions under "house_condition".
     */
    public static void loadHouseCondition(Context context, HouseCallback callback) {
        String json = ServiceLocator.get(CacheConfig.class).getString(context, "house_condition");
        if (!TextUtils.isEmpty(json)) {
            HouseCondition cached = (HouseCondition) JsonUtils.fromJson(json, HouseCondition.class);
            fetchHouseCondition(context, null);
            if (callback != null) callback.accept(cached);
        } else {
            fetchHouseCondition(context, callback);
        }
    }

    /**
     * Same cache-first flow under "sr_condition", backed by the public filter endpoint.
     */
    public static void loadSRCondition(Context context, SRCallback callback) {
        String json = ServiceLocator.get(CacheConfig.class).getString(context, "sr_condition");
        if (!TextUtils.isEmpty(json)) {
            SRCondition cached = (SRCondition) JsonUtils.fromJson(json, SRCondition.class);
            fetchSRCondition(context, null);
            if (callback != null) callback.accept(cached);
        } else {
            fetchSRCondition(context, callback);
        }
    }

    /**
     * The only request parameter is the "site" string from SiteConfig, so the reply can differ per
     * site while the cache key stays the same.
     */
    private static void fetchCommunityCondition(Context context, CommunityCallback callback) {
        ServiceLocator site = ServiceLocator.get(SiteConfig.class);
        NetClient.request(
                RequestBuilder.create().url("fcV5/community/getCommunityFiltrate.do")
                        .param("site", site.getString(context, "site")),
                new ResponseCallback<CommunityCondition>(context) {
                    @Override
                    public void onSuccess(Context ctx, CommunityCondition data) {
                        // The parsed object is serialized again, so the cached text is in the form
                        // that loadCommunityCondition later turns back into a CommunityCondition
                        // with fromJson.
                        String json = JsonUtils.toJson(data);
                        ServiceLocator.get(CacheConfig.class).putString(ctx, "community_condition", json);
                        // The cache is written before the callback runs, so a callback that calls
                        // loadCommunityCondition again gets the new data from the cache.
                        if (callback != null) callback.accept(data);
                    }

                    @Override
                    public void onFailure(Context ctx, String message) {
                        // A failure leaves the cache as it was and skips the callback. This also
                        // happens for refreshes started from a cache hit, so a user on cached data
                        // can still see an error toast.
                        DialogManager.getInstance().showToast(ctx, message);
                    }
                });
    }

    /**
     * Fetches the house filter options and stores them under "house_condition", the key that
     * loadHouseCondition reads.
     */
    private static void fetchHouseCondition(Context context, HouseCallback callback) {
        ServiceLocator site = ServiceLocator.get(SiteConfig.class);
        NetClient.request(
                RequestBuilder.create().url("fcV5/newHouse/saleFiltrate.do")
                        .param("site", site.getString(context, "site")),
                new ResponseCallback<HouseCondition>(context) {
                    @Override
                    public void onSuccess(Context ctx, HouseCondition data) {
                        String json = JsonUtils.toJson(data);
                        ServiceLocator.get(CacheConfig.class).putString(ctx, "house_condition", json);
                        if (callback != null) callback.accept(data);
                    }

                    @Override
                    public void onFailure(Context ctx, String message) {
                        DialogManager.getInstance().showToast(ctx, message);
                    }
                });
    }

    /**
     * Fetches the floor filter options and stores them under "floor_condition" before handing them
     * on.
     */
    private static void fetchFloorCondition(Context context, FloorCallback callback) {
        ServiceLocator site = ServiceLocator.get(SiteConfig.class);
        NetClient.request(
                RequestBuilder.create().url("fcV5/newHouse/newHouseFiltrate.do")
                        .param("site", site.getString(context, "site")),
                new ResponseCallback<FloorCondition>(context) {
                    @Override
                    public void onSuccess(Context ctx, FloorCondition data) {
                        String json = JsonUtils.toJson(data);
                        ServiceLocator.get(CacheConfig.class).putString(ctx, "floor_condition", json);
                        if (callback != null) callback.accept(data);
                    }

                    @Override
                    public void onFailure(Context ctx, String message) {
                        DialogManager.getInstance().showToast(ctx, message);
                    }
                });
    }

    /**
     * Fetches the model filter options and stores them under "frame_condition" for
     * loadFrameCondition.
     */
    private static void fetchFrameCondition(Context context, FrameCallback callback) {
        ServiceLocator site = ServiceLocator.get(SiteConfig.class);
        NetClient.request(
                RequestBuilder.create().url("fcV5/newHouse/modelFiltrate.do")
                        .param("site", site.getString(context, "site")),
                new ResponseCallback<FrameCondition>(context) {
                    @Override
                    public void onSuccess(Context ctx, FrameCondition data) {
                        String json = JsonUtils.toJson(data);
                        ServiceLocator.get(CacheConfig.class).putString(ctx, "frame_condition", json);
                        if (callback != null) callback.accept(data);
                    }

                    @Override
                    public void onFailure(Context ctx, String message) {
                        DialogManager.getInstance().showToast(ctx, message);
                    }
                });
    }

    /**
     * Fetches the public filter options and stores them under "sr_condition" for loadSRCondition.
     */
    private static void fetchSRCondition(Context context, SRCallback callback) {
        ServiceLocator site = ServiceLocator.get(SiteConfig.class);
        NetClient.request(
                RequestBuilder.create().url("fcV5/public/getFiltrate.do")
                        .param("site", site.getString(context, "site")),
                new ResponseCallback<SRCondition>(context) {
                    @Override
                    public void onSuccess(Context ctx, SRCondition data) {
                        String json = JsonUtils.toJson(data);
                        ServiceLocator.get(CacheConfig.class).putString(ctx, "sr_condition", json);
                        if (callback != null) callback.accept(data);
                    }

                    @Override
                    public void onFailure(Context ctx, String message) {
                        DialogManager.getInstance().showToast(ctx, message);
                    }
                });
    }

    /**
     * Public, so callers can skip the cache and always hit the network. Sends both site and type,
     * and saves the result under "house_office_condition" whether or not a callback is given.
     */
    public static void fetchHouseOfficeCondition(Context context, int type, HouseOfficeCallback callback) {
        ServiceLocator site = ServiceLocator.get(SiteConfig.class);
        NetClient.request(
                RequestBuilder.create().url("fcV5/newHouse/newHouseFiltrate.do")
                        .param("site", site.getString(context, "site"))
                        .param("type", type),
                new ResponseCallback<ShopsFloorCondition>(context) {
                    @Override
                    public void onSuccess(Context ctx, ShopsFloorCondition data) {
                        String json = JsonUtils.toJson(data);
                        ServiceLocator.get(CacheConfig.class).putString(ctx, "house_office_condition", json);
                        if (callback != null) callback.accept(data);
                    }

                    @Override
                    public void onFailure(Context ctx, String message) {
                        DialogManager.getInstance().showToast(ctx, message);
                    }
                });
    }

    /**
     * Same request as fetchHouseOfficeCondition, but the result is written to
     * "house_shop_condition", so the two keys stay separate even for the same type.
     */
    public static void fetchHouseShopCondition(Context context, int type, HouseShopCallback callback) {
        ServiceLocator site = ServiceLocator.get(SiteConfig.class);
        NetClient.request(
                RequestBuilder.create().url("fcV5/newHouse/newHouseFiltrate.do")
                        .param("site", site.getString(context, "site"))
                        .param("type", type),
                new ResponseCallback<ShopsFloorCondition>(context) {
                    @Override
                    public void onSuccess(Context ctx, ShopsFloorCondition data) {
                        String json = JsonUtils.toJson(data);
                        ServiceLocator.get(CacheConfig.class).putString(ctx, "house_shop_condition", json);
                        if (callback != null) callback.accept(data);
                    }

                    @Override
                    public void onFailure(Context ctx, String message) {
                        DialogManager.getInstance().showToast(ctx, message);
                    }
                });
    }
}

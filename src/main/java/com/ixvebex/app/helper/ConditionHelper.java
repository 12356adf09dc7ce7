/*
 * Loads filter options for several kinds of listing with a cache-then-refresh pattern. Each load
 * method reads a JSON string cached in CacheConfig under a fixed key. If one exists, it parses it,
 * starts a fetch with a null callback that only rewrites the cache, and hands the cached object to
 * the caller at once. With no cache, the fetch gets the caller's callback, so the caller hears
 * nothing until the request succeeds. Every fetch sends the configured site, stores the result
 * under the same key and, on failure, only shows a toast without calling the callback.
 */
package com.ixvebex.app.helper;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ixvebex.app.bean.condition.CommunityCondition;
import com.ixvebex.app.bean.condition.FloorCondition;
import com.ixvebex.app.bean.condition.FrameCondition;
import com.ixvebex.app.bean.condition.HouseCondition;
import com.ixvebex.app.bean.condition.SRCondition;
import com.ixvebex.app.bean.condition.shops.ShopsFloorCondition;
import config.SiteConfig;
import com.ixvebex.app.prefs.CacheConfig;
import com.ixvebex.library.util.HttpParams;
import util.JsonUtils;
import util.ServiceLocator;
import app.dialog2.DialogManager;
import com.ixvebex.library.net.HttpCallback;
import com.ixvebex.library.net.HttpClient;

import java.lang.reflect.Type;

/**
 * 条件帮助类
 */
public class ConditionHelper {

    /**
     * 加载二手房条件
     */
    public static void loadSRCondition(Context context, OnSRConditionCallback callback) {
        String condition = ServiceLocator.get(CacheConfig.class).getString(context, "sr_condition");
        if (!TextUtils.isEmpty(condition)) {
            // The cached text is written only by fetchSRCondition, so it is fastjson output of an
            // SRCondition.
            SRCondition sRCondition = (SRCondition) JsonUtils.fromJson(condition, (Type) SRCondition.class);

            // 加载缓存之后重新请求一次条件并缓存
            fetchSRCondition(context, null);

            // The caller gets the cached options now; data from the refresh is only cached and
            // shows up on the next load call.
            if (callback != null)
                callback.getSRCondition(sRCondition);
        } else {
            // With no cache, the callback fires only if the request succeeds, so on failure the
            // caller receives nothing.
            fetchSRCondition(context, callback);
        }
    }

    /**
     * 获取二手房条件
     */
    private static void fetchSRCondition(Context context, final OnSRConditionCallback callback) {
        // Shared by both paths of loadSRCondition; callback is null on the refresh-only path.
        ServiceLocator prefs = ServiceLocator.get(SiteConfig.class);
        HttpClient.request(HttpParams.create().url("fcV5/public/getFiltrate.do")
                .param("site", prefs.getString(context, "site")), new HttpCallback<SRCondition>(context) {

            @Override
            public void onSuccess(Context context, SRCondition result) {
                SRCondition sRCondition = result;

                // Serialized with fastjson and read back by JsonUtils.fromJson in loadSRCondition,
                // so the two must agree on the shape of SRCondition.
                String condition = JSON.toJSONString(sRCondition);
                ServiceLocator.get(CacheConfig.class).putString(context, "sr_condition", condition);

                if (callback != null)
                    callback.getSRCondition(sRCondition);
            }

            @Override
            public void onFailure(Context context, String error) {
                // A failure leaves the cache unchanged, so a stale entry keeps being served.
                DialogManager.getInstance().showToast(context, error);
            }
        });
    }

    /**
     * Receives either the cached copy or a freshly fetched one, and the caller cannot tell which
     * it got.
     */
    public interface OnSRConditionCallback {
        void getSRCondition(SRCondition condition);
    }

    /**
     * 加载新楼盘条件
     */
    public static void loadFloorCondition(Context context, OnFloorConditionCallback callback) {
        // Same flow as loadSRCondition under key floor_condition, refreshed from
        // newHouseFiltrate.do with no type parameter.
        String condition = ServiceLocator.get(CacheConfig.class).getString(context, "floor_condition");
        if (!TextUtils.isEmpty(condition)) {
            FloorCondition floorCondition = (FloorCondition) JsonUtils.fromJson(condition, (Type) FloorCondition.class);

            // 加载缓存之后重新请求一次条件并缓存
            fetchFloorCondition(context, null);

            if (callback != null)
                callback.getFloorCondition(floorCondition);
        } else {
            fetchFloorCondition(context, callback);
        }
    }

    /**
     * 获取新楼盘条件
     */
    private static void fetchFloorCondition(Context context, final OnFloorConditionCallback callback) {
        ServiceLocator prefs = ServiceLocator.get(SiteConfig.class);
        HttpClient.request(HttpParams.create().url("fcV5/newHouse/newHouseFiltrate.do")
                .param("site", prefs.getString(context, "site")), new HttpCallback<FloorCondition>(context) {

            @Override
            public void onSuccess(Context context, FloorCondition result) {
                FloorCondition condition = result;

                String c = JSON.toJSONString(condition);
                // Kept apart from house_shop_condition and house_office_condition, although all
                // three come from the same endpoint.
                ServiceLocator.get(CacheConfig.class).putString(context, "floor_condition", c);

                if (callback != null)
                    callback.getFloorCondition(condition);
            }

            @Override
            public void onFailure(Context context, String error) {
                DialogManager.getInstance().showToast(context, error);
            }
        });
    }

    public interface OnFloorConditionCallback {
        void getFloorCondition(FloorCondition condition);
    }

    /**
     * Same cache-then-refresh flow for frame conditions under key frame_condition, refreshed from
     * modelFiltrate.do.
     */
    public static void loadFrameCondition(Context context, OnFrameConditionCallback callback) {
        String condition = ServiceLocator.get(CacheConfig.class).getString(context, "frame_condition");
        if (!TextUtils.isEmpty(condition)) {
            FrameCondition frameCondition = (FrameCondition) JsonUtils.fromJson(condition, (Type) FrameCondition.class);

            // 加载缓存之后重新请求一次条件并缓存
            fetchFrameCondition(context, null);

            if (callback != null)
                callback.getFrameCondition(frameCondition);
        } else {
            fetchFrameCondition(context, callback);
        }
    }

    /**
     * callback is null when this is called from the cached path of loadFrameCondition.
     */
    private static void fetchFrameCondition(Context context, final OnFrameConditionCallback callback) {
        ServiceLocator prefs = ServiceLocator.get(SiteConfig.class);
        HttpClient.request(HttpParams.create().url("fcV5/newHouse/modelFiltrate.do")
                .param("site", prefs.getString(context, "site")), new HttpCallback<FrameCondition>(context) {

            @Override
            public void onSuccess(Context context, FrameCondition result) {
                FrameCondition condition = result;

                String c = JSON.toJSONString(condition);
                ServiceLocator.get(CacheConfig.class).putString(context, "frame_condition", c);

                if (callback != null)
                    callback.getFrameCondition(condition);
            }

            @Override
            public void onFailure(Context context, String error) {
                DialogManager.getInstance().showToast(context, error);
            }
        });
    }

    public interface OnFrameConditionCallback {
        void getFrameCondition(FrameCondition condition);
    }

    /**
     * Same flow for house conditions under key house_condition, refreshed from saleFiltrate.do.
     */
    public static void loadHouseCondition(Context context, OnHouseConditionCallback callback) {
        String condition = ServiceLocator.get(CacheConfig.class).getString(context, "house_condition");
        if (!TextUtils.isEmpty(condition)) {
            HouseCondition houseCondition = (HouseCondition) JsonUtils.fromJson(condition, (Type) HouseCondition.class);

            // 加载缓存之后重新请求一次条件并缓存
            fetchHouseCondition(context, null);

            if (callback != null)
                callback.getHouseCondition(houseCondition);
        } else {
            fetchHouseCondition(context, callback);
        }
    }

    private static void fetchHouseCondition(Context context, final OnHouseConditionCallback callback) {
        ServiceLocator prefs = ServiceLocator.get(SiteConfig.class);
        HttpClient.request(HttpParams.create().url("fcV5/newHouse/saleFiltrate.do")
                .param("site", prefs.getString(context, "site")), new HttpCallback<HouseCondition>(context) {

            @Override
            public void onSuccess(Context context, HouseCondition result) {
                HouseCondition condition = result;

                String c = JSON.toJSONString(condition);
                ServiceLocator.get(CacheConfig.class).putString(context, "house_condition", c);

                if (callback != null)
                    callback.getHouseCondition(condition);
            }

            @Override
            public void onFailure(Context context, String error) {
                DialogManager.getInstance().showToast(context, error);
            }
        });
    }

    public interface OnHouseConditionCallback {
        void getHouseCondition(HouseCondition condition);
    }

    /**
     * 加载商铺楼盘条件
     */
    public static void loadShopsFloorCondition(Context context, int houseSort, OnShopsFloorConditionCallback callback) {
        // The cache key does not include houseSort, so whichever houseSort last refreshed this
        // entry decides what is returned here; the houseSort passed in only affects the refresh
        // request.
        String condition = ServiceLocator.get(CacheConfig.class).getString(context, "house_shop_condition");
        if (!TextUtils.isEmpty(condition)) {
            ShopsFloorCondition floorCondition = (ShopsFloorCondition) JsonUtils.fromJson(condition, (Type) ShopsFloorCondition.class);

            // 加载缓存之后重新请求一次条件并缓存
            fetchShopsFloorCondition(context, houseSort, null);

            if (callback != null)
                callback.getShopsFloorCondition(floorCondition);
        } else {
            fetchShopsFloorCondition(context, houseSort, callback);
        }
    }

    /**
     * 获取商铺楼盘条件
     *
     * @param houseSort 类型
     */
    public static void fetchShopsFloorCondition(Context context, int houseSort, final OnShopsFloorConditionCallback callback) {
        // Public, so callers can force a refresh. It uses the same endpoint as fetchFloorCondition
        // but adds a type parameter set to houseSort, and the result is cached under
        // house_shop_condition whatever houseSort was.
        ServiceLocator prefs = ServiceLocator.get(SiteConfig.class);
        HttpClient.request(HttpParams.create().url("fcV5/newHouse/newHouseFiltrate.do")
                .param("site", prefs.getString(context, "site"))
                .param("type", houseSort), new HttpCallback<ShopsFloorCondition>(context) {

            @Override
            public void onSuccess(Context context, ShopsFloorCondition result) {
                ShopsFloorCondition shopsFloorCondition = result;

                String c = JSON.toJSONString(shopsFloorCondition);
                ServiceLocator.get(CacheConfig.class).putString(context, "house_shop_condition", c);

                if (callback != null) {
                    callback.getShopsFloorCondition(shopsFloorCondition);
                }
            }

            @Override
            public void onFailure(Context context, String error) {
                DialogManager.getInstance().showToast(context, error);
            }
        });
    }

    public interface OnShopsFloorConditionCallback {
        void getShopsFloorCondition(ShopsFloorCondition condition);
    }

    /**
     * 加载写字楼楼盘条件
     */
    public static void loadOfficeFloorCondition(Context context, int houseSort, OnOfficeFloorConditionCallback callback) {
        // Mirrors loadShopsFloorCondition under its own key, house_office_condition, and parses
        // the cache as ShopsFloorCondition because offices use that type too.
        String condition = ServiceLocator.get(CacheConfig.class).getString(context, "house_office_condition");
        if (!TextUtils.isEmpty(condition)) {
            ShopsFloorCondition floorCondition = (ShopsFloorCondition) JsonUtils.fromJson(condition, (Type) ShopsFloorCondition.class);

            // 加载缓存之后重新请求一次条件并缓存
            fetchOfficeFloorCondition(context, houseSort, null);

            if (callback != null)
                callback.getOfficeFloorCondition(floorCondition);
        } else {
            fetchOfficeFloorCondition(context, houseSort, callback);
        }
    }

    /**
     * 获取写字楼楼盘条件
     *
     * @param houseSort 类型
     */
    public static void fetchOfficeFloorCondition(Context context, int houseSort, final OnOfficeFloorConditionCallback callback) {
        // Sends the same request as fetchShopsFloorCondition; only the cache key and the callback
        // interface differ, so the two caches can hold results for different houseSort values.
        ServiceLocator prefs = ServiceLocator.get(SiteConfig.class);
        HttpClient.request(HttpParams.create().url("fcV5/newHouse/newHouseFiltrate.do")
                .param("site", prefs.getString(context, "site"))
                .param("type", houseSort), new HttpCallback<ShopsFloorCondition>(context) {

            @Override
            public void onSuccess(Context context, ShopsFloorCondition result) {
                ShopsFloorCondition officeFloorCondition = result;

                String c = JSON.toJSONString(officeFloorCondition);
                ServiceLocator.get(CacheConfig.class).putString(context, "house_office_condition", c);

                if (callback != null)
                    callback.getOfficeFloorCondition(officeFloorCondition);
            }

            @Override
            public void onFailure(Context context, String error) {
                DialogManager.getInstance().showToast(context, error);
            }
        });
    }


    /**
     * Takes a ShopsFloorCondition, matching the type this helper fetches and parses for offices.
     */
    public interface OnOfficeFloorConditionCallback {
        void getOfficeFloorCondition(ShopsFloorCondition condition);
    }

    /**
     * 加载小区条件
     */
    public static void loadCommunityCondition(Context context, OnCommunityConditionCallback callback) {
        // Same flow for community conditions under key community_condition, refreshed from
        // getCommunityFiltrate.do.
        String condition = ServiceLocator.get(CacheConfig.class).getString(context, "community_condition");
        if (!TextUtils.isEmpty(condition)) {
            CommunityCondition communityCondition = (CommunityCondition) JsonUtils.fromJson(condition, (Type) CommunityCondition.class);

            // 加载缓存之后重新请求一次条件并缓存
            fetchCommunityCondition(context, null);

            if (callback != null)
                callback.getCommunityCondition(communityCondition);
        } else {
            fetchCommunityCondition(context, callback);
        }
    }

    /**
     * 获取小区条件
     */
    private static void fetchCommunityCondition(Context context, final OnCommunityConditionCallback callback) {
        // callback is null when this is called from the cached path of loadCommunityCondition.
        ServiceLocator prefs = ServiceLocator.get(SiteConfig.class);
        HttpClient.request(HttpParams.create().url("fcV5/community/getCommunityFiltrate.do")
                .param("site", prefs.getString(context, "site")), new HttpCallback<CommunityCondition>(context) {

            @Override
            public void onSuccess(Context context, CommunityCondition result) {
                CommunityCondition communityCondition = result;

                String c = JSON.toJSONString(communityCondition);
                ServiceLocator.get(CacheConfig.class).putString(context, "community_condition", c);

                if (callback != null)
                    callback.getCommunityCondition(communityCondition);
            }

            @Override
            public void onFailure(Context context, String error) {
                DialogManager.getInstance().showToast(context, error);
            }
        });
    }

    public interface OnCommunityConditionCallback {
        void getCommunityCondition(CommunityCondition condition);
    }

}

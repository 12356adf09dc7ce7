/*
 * Loads the decoration filter conditions with the same cache-then-refresh pattern as the budget
 * helper. When a DCondition is cached as JSON in CacheConfig under d_condition, loadCondition
 * gives it to the caller immediately. It also fires a background request with no callback to
 * refresh the cache. With nothing cached, the caller waits for the network result instead. Every
 * successful fetch overwrites the cached copy.
 */
package com.ixvebex.app.helper.decorate;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import config.SiteConfig;
import com.ixvebex.app.prefs.CacheConfig;
import com.ixvebex.app.bean.condition.decorate.DCondition;
import com.ixvebex.library.util.HttpParams;
import util.JsonUtils;
import util.ServiceLocator;
import app.dialog2.DialogManager;
import com.ixvebex.library.net.HttpCallback;
import com.ixvebex.library.net.HttpClient;

import java.lang.reflect.Type;

/**
 * 装修的帮助类
 */
public class DConditionHelper {

    public interface OnDConditionCallback {
        void getDCondition(DCondition dCondition);
    }

    /**
     * A cached DCondition is delivered right away and the fresh one only lands in the cache, so
     * changes on the server show up one load later.
     */
    public static void loadCondition(final Context context, final OnDConditionCallback callback) {
        String jsonStr = ServiceLocator.get(CacheConfig.class).getString(context, "d_condition");
        if (!TextUtils.isEmpty(jsonStr)) {
            DCondition dCondition = (DCondition) JsonUtils.fromJson(jsonStr, (Type) DCondition.class);
            // null keeps the refresh from calling back a second time.
            fetchCondition(context, null);
            if (callback != null) callback.getDCondition(dCondition);
        } else {
            fetchCondition(context, callback);
        }
    }

    private static void fetchCondition(final Context context, final OnDConditionCallback callback) {
        ServiceLocator prefsFactory = ServiceLocator.get(SiteConfig.class);
        String site = prefsFactory.getString(context, "site");
        HttpClient.request(HttpParams.create()
                .url("fcV5/home/homeFiltrate.do")
                .param("site", site), new HttpCallback<DCondition>(context) {

            @Override
            public void onSuccess(Context context, DCondition dCondition) {
                // Serialising with fastjson and storing the text keeps the cache in the shape
                // JsonUtils.fromJson reads back.
                String jsonStr = JSON.toJSONString(dCondition);
                ServiceLocator.get(CacheConfig.class).putString(context, "d_condition", jsonStr);
                if (callback != null) callback.getDCondition(dCondition);
            }

            @Override
            public void onFailure(Context context, String error) {
                // Errors only produce a toast; with no cache, the caller therefore never hears
                // back.
                DialogManager.getInstance().showToast(context, error);
            }
        });
    }

}

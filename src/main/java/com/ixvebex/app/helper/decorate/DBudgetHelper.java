/*
 * Supplies the decoration budget options with a cache-then-refresh scheme. When loadBudget finds a
 * JSON list cached in BudgetPrefs under d_budget, it hands that list to the caller at once. It
 * then refreshes the cache with a network request that has no callback. With an empty cache, it
 * waits for the network and passes the fresh list on. Each successful fetch rewrites the cache.
 */
package com.ixvebex.app.helper.decorate;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ixvebex.app.prefs.BudgetPrefs;
import config.SiteConfig;
import com.ixvebex.app.bean.condition.decorate.IdName;
import com.ixvebex.library.util.HttpParams;
import util.JsonUtils;
import util.ServiceLocator;
import app.dialog2.DialogManager;
import com.ixvebex.library.net.HttpCallback;
import com.ixvebex.library.net.HttpClient;

import java.util.List;

/**
 * 预算的帮助类
 */
public class DBudgetHelper {

    public interface OnDBudgetCallback {
        void getDBudget(List<IdName> budgetList);
    }

    /**
     * On a cache hit the caller sees only the cached list, never the refreshed one; the new data
     * is used on the next call.
     */
    public static void loadBudget(final Context context, final OnDBudgetCallback callback) {
        String jsonStr = ServiceLocator.get(BudgetPrefs.class).getString(context, "d_budget");
        if (!TextUtils.isEmpty(jsonStr)) {
            List<IdName> budgetList = JsonUtils.getList(jsonStr, IdName.class);
            // Passing null makes this request update the cache only, so the caller's callback runs
            // once, not twice.
            fetchBudget(context, null);
            if (callback != null) callback.getDBudget(budgetList);
        } else {
            fetchBudget(context, callback);
        }
    }

    private static void fetchBudget(final Context context, final OnDBudgetCallback callback) {
        ServiceLocator prefsFactory = ServiceLocator.get(SiteConfig.class);
        String site = prefsFactory.getString(context, "site");
        HttpClient.request(HttpParams.create()
                .url("fcV5/home/getBudget.do")
                .param("site", site), new HttpCallback<List<IdName>>(context) {

            @Override
            public void onSuccess(Context context, List<IdName> budgetList) {
                // The list is stored back as fastjson text, the same form JsonUtils.getList parses
                // on the next load.
                String jsonStr = JSON.toJSONString(budgetList);
                ServiceLocator.get(BudgetPrefs.class).putString(context, "d_budget", jsonStr);
                if (callback != null) callback.getDBudget(budgetList);
            }

            @Override
            public void onFailure(Context context, String error) {
                // A failure only toasts; on a cache miss this means the caller's callback is never
                // called.
                DialogManager.getInstance().showToast(context, error);
            }
        });
    }

}

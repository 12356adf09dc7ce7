/*
 * Reads the short city domain from site configuration and falls back to user-facing prompts when
 * it is missing. getShortDomain is the shared lookup; the other two methods call it and add their
 * own handling for a null result.
 */
package app.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvebex.app.activity.CityChoiceActivity;

import util.ServiceLocator;
import config.SiteConfig;

public class CityHelper {

    public static String getShortDomain(Context context) {
        if (context == null) {
            return null;
        }
        String domain = ServiceLocator.get(SiteConfig.class).getString(context, "short_domain");
        if (isNotBlankValue(domain)) {
            return domain.trim();
        }
        return null;
    }

    public static String resolveCityDomain(Context context, String candidate) {
        if (context == null) {
            return null;
        }
        String site = ServiceLocator.get(SiteConfig.class).getString(context, "site");
        // The short domain is only known for the currently selected site
        String domain = null;
        // An empty candidate, or one equal to the configured site, uses the short domain. Any
        // other candidate leaves domain null and shows the toast.
        if (TextUtils.isEmpty(candidate) || candidate.equals(site)) {
            domain = getShortDomain(context);
        }
        if (domain == null) {
            Toast.makeText(context, "暂时无法获取房源所在城市信息，请稍后重试", Toast.LENGTH_SHORT).show();
        }
        return domain;
    }

    public static String ensureCurrentCity(Context context) {
        String domain = getShortDomain(context);
        if (domain == null && context != null) {
            Toast.makeText(context, "未获取到当前城市信息，请重新选择城市", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context, CityChoiceActivity.class);
            intent.putExtras(new Bundle());
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an Activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return domain;
    }

    public static boolean isNotBlankValue(String value) {
        // Rejects null, whitespace-only text and the literal word null in any case, so "  NULL "
        // counts as blank.
        return value != null && !TextUtils.isEmpty(value.trim()) && !"null".equalsIgnoreCase(value.trim());
    }
}

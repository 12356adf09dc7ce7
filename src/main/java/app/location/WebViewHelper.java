package app.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import com.ixvebex.app.bean.User;

/**
 * Hands the logged-in user's session to the app's web pages as a cookie. The session's version is
 * the user id it holds (0 when logged out): web screens compare it on resume and sync the cookie
 * again and reload when it changed.
 */
public class WebViewHelper {
    private static final String PREFS = "webview_session";
    private static final String KEY_USER_ID = "user_id";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Keeps the user whose session the web pages get from now on. */
    public static void syncUser(Context context, User user) {
        // commit() writes synchronously, so a web screen that calls getVersion right after sees
        // the new user.
        prefs(context).edit().putInt(KEY_USER_ID, user.getUserId()).commit();
    }

    /** Ends the web session: forgets the user and removes the cookies. */
    public static void clear(Context context) {
        prefs(context).edit().clear().commit();
        // removeAllCookies runs asynchronously and, with a null callback, its result is not
        // awaited. flush() then persists the cookie store.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    public static int getVersion(Context context) {
        // 0 means logged out. It is also what a fresh install reads.
        return prefs(context).getInt(KEY_USER_ID, 0);
    }

    /** Writes the session cookie for the site of url, so the pages loaded from it see the user. */
    public static void syncCookie(Context context, String url) {
        int userId = getVersion(context);
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies are accepted app-wide before writing, so the WebView sends them.
        cookieManager.setAcceptCookie(true);
        // When logged out, the cookie is written with an expiry in the past, which deletes it for
        // that site.
        cookieManager.setCookie(url, userId != 0 ? "userId=" + userId
                : "userId=; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
        cookieManager.flush();
    }
}

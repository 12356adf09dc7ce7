/*
 * Runs one deferred action after login: startLogin stores it and opens the login screen, and
 * runPendingCallback runs it if user_id is non-zero.
 */
package app.location;

import android.content.Context;
import android.content.Intent;

import com.ixvebex.app.activity.LoginMobileActivity;

import prefs.UserPrefs;
import util.ServiceLocator;

public class LoginGate {

    public interface LoginCallback {
        void onLoggedIn();
    }

    private static LoginCallback pendingCallback;

    private final Context context;

    public LoginGate(Context context) {
        this.context = context;
    }

    public void startLogin(LoginCallback callback) {
        pendingCallback = callback;
        context.startActivity(new Intent(context, LoginMobileActivity.class));
    }

    public static void runPendingCallback(Context context) {
        LoginCallback callback = pendingCallback;
        // The slot is cleared first, so an action is dropped if login did not happen and never
        // runs twice. A second startLogin replaces the first action.
        pendingCallback = null;
        if (callback != null && ServiceLocator.get(UserPrefs.class).getInt(context, "user_id") != 0) {
            callback.onLoggedIn();
        }
    }
}

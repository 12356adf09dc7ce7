/*
 * Tells the server that the stored user is logging out. It parses the "user_info" JSON from
 * UserPrefs into a User and sends that user's id and name. Both reply handlers are empty, so the
 * outcome is ignored and no local state is changed here.
 */
package app.condition;

import android.content.Context;

import com.ixvebex.app.bean.User;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;

import util.JsonUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;
import prefs.UserPrefs;

public class LogoutHelper {

    public static void logout(Context context) {
        String json = ServiceLocator.get(UserPrefs.class).getString(context, "user_info");
        User user = (User) JsonUtils.fromJson(json, User.class);
        // If no user can be parsed from the stored JSON, the method returns without sending
        // anything.
        if (user == null) return;

        NetClient.request(RequestBuilder.create().url("appLogin/logout.do")
                .param("userId", user.getUserId())
                .param("username", user.getUserName()), new ResponseCallback<String>(context) {
            @Override
            public void onSuccess(Context context, String data) {
            }

            @Override
            public void onFailure(Context context, String error) {
            }
        });
    }
}

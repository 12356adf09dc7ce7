// Stands in for Alibaba mobileim (OpenIM, chat service, not served): the login service of a YWIMCore. With no server to ask, login of the core's own user succeeds
// and any other user's fails; logout ends the session.
package com.alibaba.mobileim.login;

import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;

public class IYWLoginService {

    private final String userId;
    private boolean loggedIn;

    public IYWLoginService(String userId) {
        this.userId = userId;
    }

    public void login(YWLoginParam param, IWxCallback callback) {
        // The password is never checked. The SDK's login verifies it with the server.
        if (param != null && userId.equals(param.getUserId())) {
            loggedIn = true;
            callback.onSuccess();
        } else {
            callback.onError(-1, "login user does not match this IM kit");
        }
    }

    public void logout(IWxCallback callback) {
        loggedIn = false;
        callback.onSuccess();
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }
}

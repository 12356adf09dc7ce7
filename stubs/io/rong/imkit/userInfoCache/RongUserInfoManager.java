// Stands in for RongCloud IMKit's io.rong.imkit.userInfoCache.RongUserInfoManager (not served): the
// in-process cache of the UserInfo the app hands in; its observers are told of each one kept.
package io.rong.imkit.userInfoCache;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongUserInfoManager {

    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    public interface UserDataObserver {
        void onUserUpdate(UserInfo info);
    }

    private final Map<String, UserInfo> cache = new HashMap<>();
    private final List<UserDataObserver> observers = new ArrayList<>();

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public synchronized UserInfo getUserInfo(String userId) {
        return cache.get(userId);
    }

    public synchronized void setUserInfo(UserInfo info) {
        if (info != null && info.getUserId() != null) {
            cache.put(info.getUserId(), info);
            for (UserDataObserver observer : new ArrayList<>(observers)) {
                observer.onUserUpdate(info);
            }
        }
    }

    public synchronized void addUserDataObserver(UserDataObserver observer) {
        observers.add(observer);
    }

    public synchronized void removeUserDataObserver(UserDataObserver observer) {
        observers.remove(observer);
    }

    public synchronized void clear() {
        cache.clear();
    }
}

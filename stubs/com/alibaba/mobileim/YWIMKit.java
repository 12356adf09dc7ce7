// Stands in for Alibaba mobileim (OpenIM, chat service, not served): one user's IM kit. Its chat screens are the app's one local chat screen (the RongCloud
// stand-in's io.rong.imkit.ConversationActivity); the conversation list (YWConversationListFragment)
// lists the conversations of that chat screen.
package com.alibaba.mobileim;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

public class YWIMKit {

    private final String userId;
    private final YWIMCore imCore;
    private boolean enableNotification;

    YWIMKit(String userId) {
        this.userId = userId;
        this.imCore = new YWIMCore(userId);
    }

    public YWIMCore getIMCore() {
        return imCore;
    }

    /**
     * The flag is only stored. This stub shows no notifications either way, unlike the SDK's kit,
     * which notifies of incoming messages when this is on.
     */
    public void setEnableNotification(boolean enable) {
        enableNotification = enable;
    }

    public Intent getChattingActivityIntent(String targetUserId, String appKey) {
        Intent intent = new Intent(YWChannel.getApplication(), io.rong.imkit.ConversationActivity.class);
        intent.setData(Uri.parse("rong://" + YWChannel.getApplication().getPackageName() + "/conversation/private")
                .buildUpon().appendQueryParameter("targetId", targetUserId).build());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public Intent getConversationActivityIntent() {
        Intent intent = new Intent(YWChannel.getApplication(), io.rong.imkit.ConversationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public Fragment getConversationFragment() {
        return new YWConversationListFragment();
    }
}

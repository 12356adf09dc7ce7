// Stands in for RongCloud IMKit's io.rong.imkit.manager.SendImageManager (not served): sends each
// picked image as an ImageMessage through RongIM.
package io.rong.imkit.manager;

import android.net.Uri;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.util.List;

public class SendImageManager {

    private static final SendImageManager INSTANCE = new SendImageManager();

    public static SendImageManager getInstance() {
        return INSTANCE;
    }

    public void sendImages(Conversation.ConversationType conversationType, String targetId, List<Uri> imageList, boolean isFull) {
        for (Uri uri : imageList) {
            ImageMessage content = ImageMessage.obtain(uri, uri, isFull);
            RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, content), null, null, null);
        }
    }
}

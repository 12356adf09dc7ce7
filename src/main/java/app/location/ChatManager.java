/*
 * Connects the app to the Rong IM library through one object that supplies user profiles, reacts
 * to received, sent and clicked messages, and is registered for connection status. init creates a
 * shared instance whose constructor registers it in all five roles. The stored context serves
 * every preference read, request, toast and activity start. Profiles are fetched from the server
 * and pushed into the library's cache, and each user's type is saved in the user_type preferences.
 * Outgoing messages get a JSON extra naming the device, and a send without an error code triggers
 * one more server call.
 */
package app.location;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ixvebex.app.activity.FloorDetailActivity;
import com.ixvebex.app.activity.FloorModelDetailActivity;
import com.ixvebex.app.activity.HouseDetailActivity;
import com.ixvebex.app.activity.RentDetailActivity;
import com.ixvebex.app.activity.SecondDetailActivity;
import com.ixvebex.app.activity.im.MapLocationActivity;
import com.ixvebex.app.bean.im.ChatUserInfo;
import com.ixvebex.app.bean.im.ChatUserLink;
import com.ixvebex.app.widget.module.message.FccsEmoticonMessage;
import com.ixvebex.app.widget.module.message.HouseMessage;
import com.ixvebex.app.widget.module.message.NewHouseMessage;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;

import app.device.DeviceUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import config.SiteConfig;
import prefs.UserPrefs;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class ChatManager implements RongIM.UserInfoProvider, RongIMClient.OnReceiveMessageListener, RongIM.ConversationClickListener
        , RongIM.OnSendMessageListener, RongIMClient.ConnectionStatusListener {

    /**
     * Kept for the object's whole lifetime and also handed to every ResponseCallback created here.
     */
    private Context context;

    private static ChatManager instance;

    /**
     * Construction itself registers the new object with the library, including when it is built
     * directly rather than through init.
     */
    public ChatManager(Context context) {
        this.context = context;
        registerListeners();
    }

    /**
     * Only the first call creates the instance; later calls keep it and ignore their context. The
     * lock stops two threads that both see null from each building and registering an instance.
     */
    public static void init(Context context){
        if(instance == null){
            synchronized (ChatManager.class){
                if(instance == null){
                    instance = new ChatManager(context);
                }
            }
        }
    }

    private void registerListeners(){
        // The true argument asks the library to cache the profiles this provider supplies.
        RongIM.setUserInfoProvider(this, true);
        RongIM.setOnReceiveMessageListener(this);
        RongIM.getInstance().setSendMessageListener(this);
        RongIM.setConversationClickListener(this);
        RongIM.setConnectionStatusListener(this);
    }

    @Override
    public UserInfo getUserInfo(String userId) {

        // The current user, matched against user_id from UserPrefs, is fetched with
        // getChatUserInfo; any other id goes to getChatUserLink with the saved chat token. userId
        // must be non-null, since equals is called on it.
        if(userId.equals(String.valueOf(ServiceLocator.get(UserPrefs.class).getInt(context, "user_id")))){
            NetClient.request(RequestBuilder.create()
                    .url("chat/getChatUserInfo.do")
                    .param("userId", userId),
                    new ResponseCallback<ChatUserInfo>(context) {
                        @Override
                        public void onSuccess(Context context, ChatUserInfo chatUserInfo) {
                            // The display name is name if present, else username. If both are null
                            // the cache is not refreshed, but the user type is still saved.
                            if (chatUserInfo.getName() != null) {
                                RongIM.getInstance().refreshUserInfoCache(new UserInfo("" + chatUserInfo.getUserId(), chatUserInfo.getName(), Uri.parse(chatUserInfo.getMyFace())));
                            } else if (chatUserInfo.getUsername() != null) {
                                RongIM.getInstance().refreshUserInfoCache(new UserInfo("" + chatUserInfo.getUserId(), chatUserInfo.getUsername(), Uri.parse(chatUserInfo.getMyFace())));
                            }
                            // The int type is stored under the bare user id, for example key "42",
                            // and apply writes it in the background.
                            context.getSharedPreferences("user_type",Context.MODE_PRIVATE).edit().putInt(String.valueOf(chatUserInfo.getUserId()),chatUserInfo.getUserType()).apply();
                        }

                        @Override
                        public void onFailure(Context context, String error) {

                        }
                    });
        }else {
            // An empty token is sent when none has been saved in token_file.
            SharedPreferences sharedPreferences = context.getSharedPreferences("token_file", Context.MODE_PRIVATE);
            NetClient.request(RequestBuilder.create()
                    .url("chat/getChatUserLink.do")
                    .param("chatToken",sharedPreferences.getString("chatToken",""))
                    .param("toUserId", userId),
                    new ResponseCallback<ChatUserLink>(context) {
                        @Override
                        public void onSuccess(Context context, ChatUserLink chatUserLink) {
                            // Name priority here is memoName, then username, then name. With all
                            // three null, only the type values are stored.
                            if (chatUserLink.getMemoName() != null) {
                                RongIM.getInstance().refreshUserInfoCache(new UserInfo("" +chatUserLink.getUserId(), chatUserLink.getMemoName(), Uri.parse(chatUserLink.getMyFace())));
                            }else if (chatUserLink.getUsername() != null) {
                                RongIM.getInstance().refreshUserInfoCache(new UserInfo("" +chatUserLink.getUserId(), chatUserLink.getUsername(), Uri.parse(chatUserLink.getMyFace())));
                            }else if (chatUserLink.getName() != null) {
                                RongIM.getInstance().refreshUserInfoCache(new UserInfo("" +chatUserLink.getUserId(), chatUserLink.getName(), Uri.parse(chatUserLink.getMyFace())));
                            }
                            SharedPreferences.Editor editor = context.getSharedPreferences("user_type",Context.MODE_PRIVATE).edit();
                            // The type text goes under the id plus _str, for example "42_str",
                            // beside the int under "42"; one apply writes both.
                            editor.putString(String.valueOf(chatUserLink.getUserId())+ "_str",chatUserLink.getUserTypeStr());
                            editor.putInt(String.valueOf(chatUserLink.getUserId()),chatUserLink.getUserType()).apply();
                        }

                        @Override
                        public void onFailure(Context context, String error) {

                        }
                    });
        }

        // Always returns null. Profiles reach the library only through refreshUserInfoCache after
        // a request succeeds, and failures leave the cache unchanged.
        return null;
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId) {
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId) {
        return false;
    }

    /**
     * Opens a screen for location, house and new-house messages and returns false in every branch.
     * Other content types and unmatched house types open nothing.
     */
    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        if(message.getContent() instanceof LocationMessage) {
            Intent intent = new Intent(context, MapLocationActivity.class);
            intent.putExtra("location", message.getContent());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else if(message.getContent() instanceof HouseMessage) {
            HouseMessage houseMessage = (HouseMessage) message.getContent();
            // houseType 1 opens the sale detail with saleId, and 2 opens the rental detail with
            // leaseId. Both also pass floor and houseSort.
            int houseSort = houseMessage.getHouseSort();
            if (1 == houseMessage.getHouseType()) {
                Intent intent = new Intent(context, SecondDetailActivity.class);
                intent.putExtra("saleId", houseMessage.getHouseId());
                intent.putExtra("floor", houseMessage.getFloor());
                intent.putExtra("houseSort", houseSort);
                context.startActivity(intent);
            } else if (2 == houseMessage.getHouseType()) {
                Intent intent = new Intent(context, RentDetailActivity.class);
                intent.putExtra("leaseId", houseMessage.getHouseId());
                intent.putExtra("floor", houseMessage.getFloor());
                intent.putExtra("houseSort", houseSort);
                context.startActivity(intent);
            }
        }else if (message.getContent() instanceof NewHouseMessage){
            NewHouseMessage newHouseMessage = (NewHouseMessage) message.getContent();
            // Types 1 to 3 open the floor, floor-model and house detail screens, each with the
            // site read from SiteConfig.
            if (1 == newHouseMessage.getHouseType()) {
                Intent intent = new Intent(context, FloorDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(context, "site"));
                bundle.putString("floor", newHouseMessage.getFloor());
                // numberId must be a decimal integer string. Otherwise parseInt throws
                // NumberFormatException, which is not caught in this handler.
                bundle.putInt("issueId", Integer.parseInt(newHouseMessage.getNumberId()));
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else if (2 == newHouseMessage.getHouseType()) {

                Bundle bundle = new Bundle();
                bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(context, "site"));
                bundle.putString("title", newHouseMessage.getFloor());
                bundle.putInt("houseModelId", newHouseMessage.getHouseModelId());
                Intent intent = new Intent(context, FloorModelDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }else if (3 == newHouseMessage.getHouseType()) {
                Bundle bundle = new Bundle();
                bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(context, "site"));
                // The same numberId parse rule as type 1 applies; layerNumber is passed through as
                // given.
                bundle.putInt("houseId", Integer.parseInt(newHouseMessage.getNumberId()));
                bundle.putInt("layerNumber",newHouseMessage.getLayerNumber());
                Intent intent = new Intent(context, HouseDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s, Message message) {
        return false;
    }

    @Override
    public boolean onReceived(Message message, int i) {
        // Every incoming message posts the String "unRead" on the default EventBus, which reaches
        // subscribers that accept a String event.
        EventBus.getDefault().post("unRead");
        // Only senders missing from the cache trigger a fetch. The return value of getUserInfo is
        // ignored, and the profile arrives later through the cache refresh.
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(message.getTargetId());
        if (info == null){
            getUserInfo(message.getTargetId());
        }
        return false;
    }

    /**
     * Runs before each send, changes the content in place and returns the same message.
     */
    @Override
    public Message onSend(Message message) {
        MessageContent content = message.getContent();
        JSONObject extraObj = new JSONObject();
        try {
            // Builds one JSON extra: brand B, model M and OS version 13 give {"source":"B M,13"}.
            // A JSONException is only printed, which leaves the object without source.
            String source = DeviceUtils.getBrand() + " " + DeviceUtils.getModel() + "," + DeviceUtils.getOsVersion();
            extraObj.put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String extra = extraObj.toString();
        // Text, image, voice, house and emoticon contents have their extra replaced by this JSON.
        // A location message is changed only when it already has an extra, and other types pass
        // unchanged.
        if (content instanceof TextMessage) {
            ((TextMessage) content).setExtra(extra);
        }else if (content instanceof ImageMessage){
            ((ImageMessage) content).setExtra(extra);
        }else if (content instanceof VoiceMessage){
            ((VoiceMessage) content).setExtra(extra);
        }else if (content instanceof LocationMessage && ((LocationMessage) content).getExtra() != null){
            // The existing location extra must be JSON with an address field. That address is
            // copied into the new extra so it is kept, giving for example {"source":"B
            // M,13","address":"..."}.
            LocationMessage locationMessage = (LocationMessage) content;
            String locationExtra = locationMessage.getExtra();
            // If parsing fails or address is missing, the exception is printed and the location
            // keeps its original extra.
            try {
                JSONObject jsonObject = new JSONObject(locationExtra);
                String address = jsonObject.getString("address");
                extraObj.put("address", address);
                locationMessage.setExtra(extraObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (content instanceof HouseMessage){
            ((HouseMessage) content).setExtra(extra);
        }else if (content instanceof FccsEmoticonMessage){
            ((FccsEmoticonMessage) content).setExtra(extra);
        }
        return message;
    }

    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        // With no error code, a server request is made carrying the chat token and the recipient
        // id, and its result is ignored.
        if (sentMessageErrorCode == null){
            SharedPreferences sharedPreferences = context.getSharedPreferences("token_file", Context.MODE_PRIVATE);
            // getTargetId must parse as an int; any other id makes parseInt throw
            // NumberFormatException before the request is built.
            NetClient.request(RequestBuilder.create()
                    .url("chat/sendSmsWithoutChatReply.do")
                    .param("chatToken",sharedPreferences.getString("chatToken",""))
                    .param("toUserId", Integer.parseInt(message.getTargetId())),
                    new ResponseCallback<String>(context) {
                        @Override
                        public void onSuccess(Context context, String result) {

                        }

                        @Override
                        public void onFailure(Context context, String error) {

                        }
                    });
        }else if (sentMessageErrorCode.getValue() == -1){
            // Error value -1 shows one of two toasts. A user with user_id above 0 is told to log
            // out and back in, and anyone else is told to log in. Other error values show nothing.
            if (ServiceLocator.get(UserPrefs.class).getInt(context, "user_id") > 0) {
                Toast.makeText(context, "聊天初始化失败，请退出账号重新登录！",Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(context, "您的账号未登录，请登录！",Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {

    }
}

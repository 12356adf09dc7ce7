/*
 * Ties the app to two chat SDKs: the YW IM kit handles login, unread counts, conversation screens
 * and chat logs, and Rong IM carries house-card messages. login2 logs into YW, registers push,
 * unread and connection listeners, then fetches a chat token from the server. The token is stored
 * URL-encoded in the token_file preferences and used raw to connect Rong IM; sendHouseCard later
 * reads the stored copy. The entry points that read user_id from UserPrefs treat 0 as signed out
 * and open LoginMobileActivity. A shared messageLifeListener reports finished sends to the chat
 * log endpoint.
 */
package com.ixvebex.app.helper.im;

import util.NumberUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.IYWMessageLifeCycleListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.login.IYWConnectionListener;
import config.SiteConfig;
import prefs.UserPrefs;
import com.ixvebex.app.activity.LoginMobileActivity;
import com.ixvebex.app.bean.User;
import com.ixvebex.app.bean.im.BuildRelation;
import com.ixvebex.app.bean.im.ChatToken;
import com.ixvebex.app.bean.image.ImageBanner;
import com.ixvebex.app.bean.rent.RentDetail;
import com.ixvebex.app.bean.second.SecondDetail;
import com.ixvebex.app.db.SendHouseDB;
import com.ixvebex.app.widget.module.message.HouseMessage;
import com.ixvebex.library.util.HttpParams;
import util.JsonUtils;
import util.ServiceLocator;
import broadcast.BroadcastHelper;
import com.ixvebex.library.net.HttpCallback;
import com.ixvebex.library.net.HttpClient;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;

/**
 * 操作IM相关的帮助类
 */
public class WxChattingHelper {
    /**
     * One static listener shared by every YWIMCore it is set on; it passes outgoing messages
     * through unchanged and acts only when a send finishes.
     */
    private static IYWMessageLifeCycleListener messageLifeListener = new IYWMessageLifeCycleListener() {

        // 在消息真正提交给sdk入库/发送前，获取消息内容
        @Override
        public YWMessage onMessageLifeBeforeSend(YWConversation conversation, YWMessage msg) {
            return msg;
        }

        // 消息完成发送，当然这里也有可能是发送失败。获取发送状态
        @Override
        public void onMessageLifeFinishSend(YWMessage msg, YWMessageType.SendState state) {
            // Only a send state whose value is 2 triggers the chat log request; every other state
            // is ignored.
            int msgcode = state.getValue();
            if (msgcode == 2) {
                // The agent id is whatever follows the fixed prefix in the conversation id. The
                // prefix's length is cut off and the rest is parsed as an int, so a conversation
                // id of that prefix followed by 1234 gives agentUserId 1234. The message author
                // becomes personUserId. An id shorter than the prefix makes substring throw.
                fetchChatLogs(NumberUtils.toInt(msg.getConversationId().substring("iavirvtt".length(), msg.getConversationId().length())),
                        NumberUtils.toInt(msg.getAuthorUserId()));
            }
        }
    };

    /**
     * onLoginSuccess fires after the YW login, onRongImLogined later once Rong IM connects, and
     * onLoginError only when the YW login fails; token and Rong failures report nothing.
     */
    public interface onWxLoginCallback {
        void onLoginSuccess();

        void onLoginError(String error);

        void onRongImLogined();
    }

    /**
     * Reports the outcome of logout2's YW logout, passing the SDK's error text on failure.
     */
    public interface onWxLogoutCallback {
        void onLogoutSuccess();

        void onLogoutError(String error);
    }

    /**
     * Each call adds another P2P push listener to the core, so it is meant to run once per core,
     * as login2 does before logging in.
     */
    public static void registerListeners(final YWIMCore imCore) {
        // 注册P2P消息的消息监听
        imCore.getConversationService().addP2PPushListener(new IYWP2PPushListener() {
            @Override
            public void onPushMessage(IYWContact contact, List<YWMessage> msgs) {
                // Counts unread messages across all conversations, not just the pushed batch. The
                // broadcast goes through the YW application context because this listener has no
                // Context of its own.
                final int total = imCore.getConversationService().getAllUnreadCount();
                Intent intent = new Intent("msg_unread_background");
                intent.putExtra("unread", total);
                BroadcastHelper.send(YWChannel.getApplication(), intent);
            }
        });

        // 注册消息声明周期监听
        imCore.getConversationService().setMessageLifeCycleListener(messageLifeListener);
    }

    /**
     * userId must be a decimal integer string: after a successful login it also goes through
     * Integer.parseInt for the token request, which throws NumberFormatException otherwise.
     */
    public static void login2(final Context context, final String userId, final onWxLoginCallback callback) {
        // The kit is looked up by user id, so later calls such as logout2, startChat and
        // getConversationFragment2 reach the same user only if they pass the same id string.
        YWIMKit mIMKit = YWAPI.getIMKitInstance(userId, "YOUR_IM_APP_KEY");

        // 是否接收新消息时，显示为Notification样式；false则接收新消息时不显示。
        mIMKit.setEnableNotification(true);

        // Listeners go onto this core before login is called; the lifecycle listener is set a
        // second time in the login success callback.
        final YWIMCore imCore = mIMKit.getIMCore();

        // 注册消息监听
        registerListeners(imCore);

        // 设置连接状态回调
        imCore.addConnectionListener(new IYWConnectionListener() {
            @Override
            public void onDisconnect(int code, String info) {
                // 回调连接断开事件, "您的账号在其他地方登录，请重新登录！"
                if (code == -3) {
                    // Code -3 is the only disconnect that is acted on; reconnect events do
                    // nothing.
                    Toast.makeText(context, "您的账号在其他地方登录，请重新登录！", Toast.LENGTH_SHORT).show();

                    // Writing 0 makes openChat and sendHouseCard treat the user as signed out from
                    // now on.
                    ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", 0);
                    Intent intent = new Intent();
                    intent.setClass(context, LoginMobileActivity.class);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onReConnecting() {
                // 连接失败，正在进行重连
            }

            @Override
            public void  onReConnected () {
                // 连接重试成功
            }
        });

        // Unread changes are broadcast as msg_unread through the caller's context, separate from
        // the msg_unread_background broadcast sent on pushes.
        imCore.getConversationService().addTotalUnreadChangeListener(new IYWConversationUnreadChangeListener() {

            @Override
            public void onUnreadChange() {
                final int total = imCore.getConversationService().getAllUnreadCount();
                Intent intent = new Intent("msg_unread");
                intent.putExtra("unread", total);
                BroadcastHelper.send(context, intent);
            }
        });

        // 调用login接口登录
        imCore.getLoginService().login(YWLoginParam.createLoginParam("" + userId, "YOUR_IM_PASSWORD"),
                new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        // 基于前面已登录成功的YWIMCore，注册消息声明周期监听
                        imCore.getConversationService().setMessageLifeCycleListener(messageLifeListener);

                        // onLoginSuccess is reported before the token request starts, so callers
                        // see it even if Rong IM never connects.
                        if (callback != null) callback.onLoginSuccess();

                        //获取融云token
                        fetchChatToken(Integer.parseInt(userId), context, callback);
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onError(int code, String info) {
                        // Only the YW error text reaches the caller; the numeric code is dropped.
                        if (callback != null) callback.onLoginError(info);
                    }
                });
    }

    /**
     * Requests a chat token with userType 1, stores it and connects Rong IM. A null token, a
     * failed request, a rejected token and a connection error all end the flow silently;
     * onRongImLogined is the only signal back.
     */
    private static void fetchChatToken(int userId, final Context context, final onWxLoginCallback callback) {
        HttpClient.request(HttpParams.create()
                .url("chat/getChatToken.do")
                .param("userId", userId)
                .param("userType", 1), new HttpCallback<ChatToken>(context) {

            @Override
            public void onSuccess(final Context context, final ChatToken chatToken) {
                // A response without a token neither stores anything nor connects, leaving any
                // previously stored token in place.
                if (chatToken.getChatToken() != null) {
                    //保存可以共享的缓存  可以紧接着就在 连接融云之前存储
                    try {
                        // The stored copy is URL-encoded with UTF-8, while RongIM.connect below
                        // gets the raw token; sendHouseCard sends the stored, encoded form. Java
                        // always supports UTF-8, so the catch is not reached in practice.
                        String encodedToken = URLEncoder.encode(chatToken.getChatToken(), "utf-8");
                        //保存到本地的sp文件中
                        SharedPreferences sp =
                                context.getSharedPreferences("token_file", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("chatToken", encodedToken);
                        // commit writes synchronously, so the token is saved before the connect
                        // call starts.
                        editor.commit();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    RongIM.connect(chatToken.getChatToken(), new RongIMClient.ConnectCallback() {
                        @Override
                        public void onSuccess(String userId) {
                            // The Rong profile comes from the stored user_info JSON, not the
                            // connect result; current-user info and the user cache both get the
                            // same id, name and avatar.
                            User user = (User) JsonUtils.fromJson(ServiceLocator.get(UserPrefs.class)
                                    .getString(context, "user_info"), (Type) User.class);
                            RongIM.getInstance().setCurrentUserInfo(new UserInfo("" + user.getUserId(),
                                    user.getUserName(), Uri.parse(user.getHeadImg())));
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo("" + user.getUserId(),
                                    user.getUserName(), Uri.parse(user.getHeadImg())));

                            // Reached only after a successful Rong connection, so callers can
                            // treat it as the point where house cards can be sent.
                            if (callback != null) callback.onRongImLogined();
                        }

                        @Override
                        public void onTokenIncorrect() {
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
                }
            }

            @Override
            public void onFailure(Context context, String error) {
            }
        });
    }

    /**
     * Logs out the YW kit for the stored user_id; with no signed-in user the kit is looked up for
     * the id 0. The stored id and the Rong connection are not touched here.
     */
    public static void logout2(final Context context, final onWxLogoutCallback callback) {
        int userId = ServiceLocator.get(UserPrefs.class).getInt(context, "user_id");
        YWIMKit mIMKit = YWAPI.getIMKitInstance(String.valueOf(userId),"YOUR_IM_APP_KEY");
        mIMKit.getIMCore().getLoginService().logout(new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                if (callback != null) callback.onLogoutSuccess();
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int code, String info) {
                if (callback != null) callback.onLogoutError(info);
            }
        });
    }

    /**
     * useSecondaryApp counts only by its length: passing any value, even false, selects the
     * secondary app key, and passing none selects the contact key.
     */
    public static void openChat(Context context, String toUserId, boolean... useSecondaryApp) {
        int userId = ServiceLocator.get(UserPrefs.class).getInt(context, "user_id");
        // A user id of 0 opens the login screen instead of chatting; the chat is not resumed after
        // login.
        if (userId == 0) {
            Intent intent = new Intent();
            intent.setClass(context, LoginMobileActivity.class);
            context.startActivity(intent);
        } else {
            startChat(context, userId, toUserId, useSecondaryApp);
        }
    }

    /**
     * An empty or null foreignerId opens the conversation list. Otherwise it opens a chat with
     * that user, using the secondary app key if any flag was passed and the contact app key if
     * not.
     */
    private static void startChat(Context context, int userId, String foreignerId, boolean... useSecondaryApp) {
        YWIMKit mIMKit = YWAPI.getIMKitInstance(userId + "", "YOUR_IM_APP_KEY");
        Intent intent;
        if (TextUtils.isEmpty(foreignerId)) {
            intent = mIMKit.getConversationActivityIntent();
        } else if (useSecondaryApp.length > 0) {
            intent = mIMKit.getChattingActivityIntent(foreignerId, "YOUR_SECONDARY_APP_KEY");
        } else {
            intent = mIMKit.getChattingActivityIntent(foreignerId, "YOUR_CONTACT_APP_KEY");
        }
        // The YW kit supplies the intent and this method only starts it; the kit is not logged in
        // here.
        context.startActivity(intent);
    }

    /**
     * Records the click and registers a chat relation. It then opens a Rong private chat with the
     * target user, first sending a house card if this house was never sent to them. house must be
     * a SecondDetail for houseType 1 or a RentDetail for 2, each with at least one broker. For
     * other types no card is sent, and a chat opens only if the pair was recorded before.
     */
    public static void sendHouseCard(final Context context,
                             final int toUserId,
                             final int toUserType,
                             final String houseId,
                             final int houseType,
                             String site,
                             final Object house) {
        // Same signed-out check as openChat: a stored id of 0 sends the user to login and nothing
        // else happens.
        int userId = ServiceLocator.get(UserPrefs.class).getInt(context, "user_id");
        if (userId == 0) {
            Intent intent = new Intent();
            intent.setClass(context, LoginMobileActivity.class);
            context.startActivity(intent);
        } else {
            //房源点击统计
            HttpClient.request(HttpParams.create()
                    .url("chat/addChatHits.do")
                    .param("fromUserId", userId)
                    .param("toUserId", toUserId)
                    .param("toUserType", toUserType)
                    .param("houseId", houseId)
                    .param("type", houseType)
                    .param("site", site)
                    .param("sourceId", 1), new HttpCallback(context) {

                @Override
                public void onSuccess(Context context, Object result) {
                    handleSuccess(context, (String) result);
                }

                public void handleSuccess(Context context, String response) {
                }

                @Override
                public void onFailure(Context context, String error) {
                }
            });

            //建立聊天跟踪
            SharedPreferences sp = context.getSharedPreferences("token_file", Context.MODE_PRIVATE);
            // Reads the token fetchChatToken stored in URL-encoded form; it is empty if that step
            // never succeeded.
            String token = sp.getString("chatToken", "");
            // Both server requests are fire-and-forget: their results are ignored, and the card
            // flow below does not wait for them.
            HttpClient.request(HttpParams.create()
                    .url("chat/buildRelation.do")
                    .param("chatToken", token)
                    .param("toUserId", toUserId)
                    .param("toUserType", toUserType), new HttpCallback<BuildRelation>(context) {

                @Override
                public void onSuccess(Context context, BuildRelation result) {
                }

                @Override
                public void onFailure(Context context, String error) {
                }
            });

            final HouseMessage houseMessage = new HouseMessage();
            // A pair already recorded in SendHouseDB skips the card and opens the chat straight
            // away. The chat title is the first broker's name for types 1 and 2, and null for any
            // other type.
            if (SendHouseDB.checkHasSend(context, String.valueOf(toUserId), houseId)) {
                String groupName = null;
                if (1 == houseType)
                    groupName = ((SecondDetail) house).getBrokerList().get(0).getName();
                else if (2 == houseType)
                    groupName = ((RentDetail) house).getBrokerList().get(0).getName();
                RongIM.getInstance().startPrivateChat(context, String.valueOf(toUserId), groupName);
            } else if (1 == houseType) {
                final SecondDetail secondDetail = (SecondDetail) house;
                final String groupName = secondDetail.getBrokerList().get(0).getName();
                houseMessage.setHouseType(1);
                houseMessage.setHouseTypeText("二手房");
                houseMessage.setHouseId(houseId);
                houseMessage.setFloor(secondDetail.getFloor());
                houseMessage.setPrice(secondDetail.getPrice());
                houseMessage.setBuildArea(secondDetail.getBuildArea());
                houseMessage.setHouseFrame(secondDetail.getHouseFrame());
                houseMessage.setAreaName(secondDetail.getArea());
                houseMessage.setHouseSort(secondDetail.getHouseSort());
                // The text, such as 【二手房】 followed by floor, layout, area and price separated by
                // spaces, serves as the card content and as the second argument of sendMessage.
                String message = "【二手房】" + secondDetail.getFloor() + " " + secondDetail.getHouseFrame() + " " + secondDetail.getBuildArea() + " " + secondDetail.getPrice();
                houseMessage.setContent(message);

                List<ImageBanner> pics = secondDetail.getPhotoList();
                // Only the first photo becomes the card image; a null or empty list leaves it
                // unset.
                if (pics != null && pics.size() != 0)
                    houseMessage.setFloorImagePic(pics.get(0).getPic());

                RongIM.getInstance().sendMessage(Message.obtain(String.valueOf(toUserId),
                        Conversation.ConversationType.PRIVATE, houseMessage), message, null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    // The pair is saved and the chat opened only after a successful send. On
                    // failure nothing is recorded and no chat opens, so the next call tries the
                    // card again.
                    @Override
                    public void onSuccess(Message message) {
                        // 消息发送成功

                        // 记录该二手房已经发送过
                        SendHouseDB.saveSendedHouse(context, String.valueOf(toUserId), houseId);
                        RongIM.getInstance().startPrivateChat(context, String.valueOf(toUserId), groupName);
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        // 消息发送失败
                    }
                });
            } else if (2 == houseType) {
                // Mirrors the second-hand branch with type 2 and the rent label; field changes to
                // the card need to be made in both branches.
                final RentDetail rentDetail = (RentDetail) house;
                final String groupName = rentDetail.getBrokerList().get(0).getName();
                houseMessage.setHouseType(2);
                houseMessage.setHouseTypeText("租房");
                houseMessage.setHouseId(houseId);
                houseMessage.setFloor(rentDetail.getFloor());
                houseMessage.setPrice(rentDetail.getPrice());
                houseMessage.setBuildArea(rentDetail.getBuildArea());
                houseMessage.setHouseFrame(rentDetail.getHouseFrame());
                houseMessage.setAreaName(rentDetail.getArea());
                houseMessage.setHouseSort(rentDetail.getHouseSort());
                String message = "【租房】" + rentDetail.getFloor() + " " + rentDetail.getHouseFrame() + " " + rentDetail.getBuildArea() + " " + rentDetail.getPrice();
                houseMessage.setContent(message);

                // As above, the first rent photo, if any, is the card image.
                List<ImageBanner> pics = rentDetail.getPhotoList();
                if (pics != null && pics.size() != 0)
                    houseMessage.setFloorImagePic(pics.get(0).getPic());

                RongIM.getInstance().sendMessage(Message.obtain(String.valueOf(toUserId),
                        Conversation.ConversationType.PRIVATE, houseMessage), message, null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    // A rent card counts as sent only once Rong confirms it, after which the chat
                    // opens with the broker's name as title.
                    @Override
                    public void onSuccess(Message message) {
                        // 消息发送成功

                        // 记录该租房已经发送过
                        SendHouseDB.saveSendedHouse(context, String.valueOf(toUserId), houseId);
                        RongIM.getInstance().startPrivateChat(context, String.valueOf(toUserId), groupName);
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        // 消息发送失败
                    }
                });
            }
        }
    }

    /**
     * Returns the YW conversation list fragment for this user id; it does no login, so login2
     * should already have run for the same id.
     */
    public static Fragment getConversationFragment2(int userId) {
        YWIMKit mIMKit = YWAPI.getIMKitInstance(userId + "", "YOUR_IM_APP_KEY");
        return mIMKit.getConversationFragment();
    }

    /**
     * Uses new HttpParams() and the YW application context because its caller, the lifecycle
     * listener, has no Context. The response and any failure are ignored.
     */
    private static void fetchChatLogs(int agentUserId, int personUserId) {
        HttpClient.request(new HttpParams()
                .url("openim/getChatLogs.do")
                .param("site", ServiceLocator.get(SiteConfig.class).getString(YWChannel.getApplication(), "site"))
                .param("agentUserId", agentUserId)
                .param("personUserId", personUserId), new HttpCallback(YWChannel.getApplication()) {
            @Override
            public void onSuccess(Context context, Object result) {
                handleSuccess(context, (String) result);
            }

            public void handleSuccess(Context context, String response) {
            }

            @Override
            public void onFailure(Context context, String error) {
            }
        });
    }

}

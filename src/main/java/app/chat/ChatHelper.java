/*
 * Connects the app's login, logout and house-consultation flows to the RongIM chat library and to
 * the app's own chat endpoints. loginChat stores the numeric user id and then starts two
 * independent requests. One fetches the user's customization flags and either caches them or posts
 * "customMade" on EventBus. The other fetches a chat token, saves it URL-encoded in the
 * "token_file" preferences and connects RongIM. sendHouseMessage reads that user id and saved
 * token, records a lead and a broker relation, sends a house card once per broker and house key,
 * and opens the conversation; logout only calls the server endpoint and reports through its
 * callback.
 */
package app.chat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import app.location.IntentionSync;
import app.location.LoginGate;
import app.location.SensorsTracker;
import app.store.IntentionStore;

import com.ixvebex.app.bean.Adviser;
import com.ixvebex.app.bean.Broker;
import com.ixvebex.app.bean.User;
import com.ixvebex.app.bean.im.BuildRelation;
import com.ixvebex.app.bean.im.ChatToken;
import com.ixvebex.app.bean.image.ImageBanner;
import com.ixvebex.app.bean.media.CustomMadeBean;
import com.ixvebex.app.bean.model.NewModel;
import com.ixvebex.app.bean.newhouse.FloorBrief;
import com.ixvebex.app.bean.newhouse.FloorDetail;
import com.ixvebex.app.bean.newhouse.HouseDetail;
import com.ixvebex.app.bean.rent.RentDetail;
import com.ixvebex.app.bean.second.SecondDetail;
import com.ixvebex.app.bean.sensors.ConsultClickBean;
import com.ixvebex.app.db.SendHouseDB;
import com.ixvebex.app.widget.module.message.HouseMessage;
import com.ixvebex.app.widget.module.message.NewHouseMessage;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import config.SiteConfig;
import prefs.UserPrefs;

import util.CollectionUtils;
import util.JsonUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import org.greenrobot.eventbus.EventBus;

/**
 * Has only static methods and no fields; state shared between calls lives in SharedPreferences,
 * the UserPrefs and SiteConfig stores and the RongIM singleton.
 */
public class ChatHelper {

    /* 登录后检查定制*/
    public static void checkCustomMade(Context context, String userId) {
        // The site key comes from SiteConfig; an empty or null site ends the check without any
        // request.
        String site = ServiceLocator.get(SiteConfig.class).getString(context, "site");
        // parseInt runs before the guard below, so a null or non-numeric userId throws
        // NumberFormatException instead of returning quietly; "0" parses and then hits the guard.
        final int user_id = Integer.parseInt(userId);

        // Returning here posts no "customMade" event, since that event is posted only from the
        // response handlers below.
        if (TextUtils.isEmpty(site) || user_id == 0) return;
        NetClient.request(RequestBuilder.create().
                url("fcV5/public/getUsersCustomized.do").
                param("site", site).
                param("userId", user_id), new ResponseCallback<CustomMadeBean>(context) {
            @Override
            public void onSuccess(Context context, CustomMadeBean data) {
                // Old intentions are wiped before the new flags are read, so a user with no
                // customization ends up with an empty store rather than whatever was saved before.
                new IntentionStore(context).clear();
                // Any one of the five flags equal to 1 counts as customized: newHouse 0, second 1,
                // rent 0, news 0, home 0 saves the intentions, while all five at 0, or at any
                // value other than 1, falls to the else branch.
                if (data.getNewHouse() == 1 || data.getSecond() == 1 || data.getRent() == 1 || data.getNews() == 1 || data.getHome() == 1) {
                    /* 本地保存定制数据*/
                    IntentionSync.saveIntentions(data, context);
                } else {
                    // Subscribers receive the bare string "customMade"; the save branch above does
                    // not post it from this method.
                    EventBus.getDefault().post("customMade");
                }
            }

            @Override
            public void onFailure(Context context, String msg) {

                // A failed request posts the same event as the no-customization case, so
                // subscribers cannot tell the two apart, and here the stored intentions are not
                // cleared.
                EventBus.getDefault().post("customMade");
            }
        });
    }

    /**
     * Gets a chat token for userType 1 from the server, keeps an encoded copy for later requests,
     * then connects RongIM with the raw token and sets the current user's profile.
     */
    private static void connectChat(final int userId, final Context context, final ChatConnectCallback callback) {
        NetClient.request(RequestBuilder.create().
                url("chat/getChatToken.do").
                param("userId", userId).
                param("userType", 1), new ResponseCallback<ChatToken>(context) {
            @Override
            public void onSuccess(Context context, ChatToken data) {
                // A missing token ends the flow here without calling any callback method, so the
                // caller gets neither onConnected, onRefresh nor onFailure.
                if (data.getChatToken() == null) {
                    return;
                }
                try {
                    // The stored copy is URL-encoded while RongIM.connect below gets the raw
                    // token; sendHouseMessage reads this encoded value and sends it to
                    // chat/buildRelation.do.
                    String encode = URLEncoder.encode(data.getChatToken(), "UTF-8");
                    // commit writes synchronously, so the token is saved before the connect
                    // attempt starts.
                    context.getSharedPreferences("token_file",
                            Context.MODE_PRIVATE).edit().
                            putString("chatToken", encode).
                            commit();
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always supported on the platform, so this catch is not expected to
                    // run; if it did, nothing would be stored but the connect below would still
                    // happen.
                    e.printStackTrace();
                }
                RongIM.connect(data.getChatToken(), new RongIMClient.ConnectCallback() {

                    @Override
                    public void onError(RongIMClient.ConnectionErrorCode rongIMClientCode) {
                        // A connect error is reported as a refresh rather than through onFailure;
                        // with a null callback the error is dropped and REFRESH_INDEX_FRAG is not
                        // posted either.
                        if (callback != null) {
                            EventBus.getDefault().post("REFRESH_INDEX_FRAG");
                            callback.onRefresh();
                        }

                    }

                    @Override
                    public void onSuccess(String connectedUserId) {

                        // onConnected runs first, then the REFRESH_INDEX_FRAG event and onRefresh,
                        // the same event and refresh that the error branch sends.
                        if (callback != null) {
                            callback.onConnected();
                            EventBus.getDefault().post("REFRESH_INDEX_FRAG");
                            callback.onRefresh();
                        }

                        // The profile is set even when callback is null; it needs the "user_info"
                        // JSON saved by the login flow, and a null parse result skips the profile
                        // update entirely.
                        User user = JsonUtils.fromJson(ServiceLocator.get(UserPrefs.class).getString(context, "user_info"), User.class);
                        String uri;
                        if (user != null) {
                            // A missing head image becomes an empty string so Uri.parse gets a
                            // non-null argument; the user then has an empty avatar URI.
                            if (user.getHeadImg() == null) {
                                uri = "";
                            } else {
                                uri = user.getHeadImg();
                            }

                            // The numeric id becomes a string by concatenation, so userId 42 is
                            // registered as "42", the same form used as targetId for
                            // conversations.
                            RongIM.getInstance().
                                    setCurrentUserInfo(
                                            new UserInfo(user.getUserId() + "",
                                                    user.getUserName(), Uri.parse(uri)));
                            // The same name and avatar also go into the user info cache, so cached
                            // entries for this user match the profile just set.
                            RongIM.getInstance().
                                    refreshUserInfoCache(
                                            new UserInfo(user.getUserId() + "",
                                                    user.getUserName(), Uri.parse(uri)));
                        }
                    }

                    // Database-open status is ignored; only onError and onSuccess drive the
                    // callback.
                    @Override
                    public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
                    }
                });
            }

            @Override
            public void onFailure(Context context, String msg) {
                // Only a failed token request reaches onFailure; the connect branches above report
                // their results through onRefresh instead.
                if (callback != null) {
                    callback.onFailure(msg);
                }

            }
        });
    }


    /**
     * Receives the outcome of connectChat: onFailure only when the token request fails, onRefresh
     * after either connect result, and onConnected only after a successful connect, just before
     * onRefresh.
     */
    public interface ChatConnectCallback {
        void onFailure(String msg);

        void onRefresh();

        void onConnected();
    }

    /**
     * Entry point after a successful app login; userId must be a decimal integer string, since it
     * is parsed twice here and again inside checkCustomMade.
     */
    public static void loginChat(final Context context, final String userId, final ChatConnectCallback callback) {

        //保存UserId
        ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", Integer.parseInt(userId));
        //检查订制
        ChatHelper.checkCustomMade(context, userId);
        // The customization check and the chat connection are independent requests, so their
        // responses can arrive in either order; only the stored user_id is written before both
        // start, and sendHouseMessage later relies on it.
        ChatHelper.connectChat(Integer.parseInt(userId), context, callback);
    }

    /**
     * Result of logout: onSuccess and onFailure mirror the server response, and neither is called
     * when no user is stored.
     */
    public interface LogoutCallback {
        void onFailure(String msg);

        void onSuccess();
    }

    /* 登出*/
    public static void logout(final Context context, final LogoutCallback callback) {
        // Without a stored "user_info" that parses into a User, no request is sent and the
        // callback never hears back.
        User user = JsonUtils.fromJson(ServiceLocator.get(UserPrefs.class).getString(context, "user_info"), User.class);

        if (user != null) {
            // Only the server is told; this method itself leaves the stored user, the chat token
            // and the RongIM connection as they are.
            NetClient.request(RequestBuilder.create().url("appLogin/logout.do").
                    param("userId", user.getUserId()).
                    param("username", user.getUserName()), new ResponseCallback<String>(context) {
                @Override
                public void onSuccess(Context context, String data) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailure(Context context, String msg) {
                    if (callback != null) {
                        callback.onFailure(msg);
                    }

                }
            });
        }
    }

    /**
     * 发送房源消息
     *
     * @param houseType 二手房1 租房2 新房楼盘3 新房户型4 新房房源5
     */
    public static void sendHouseMessage(final Context context, final int toUserId, final int toUserType,
                                        final String houseId, final int houseType, final String site, Object... restData) {
        // A stored user_id of 0 is treated as logged out: the login screen opens and no chat
        // request is made, but the analytics switch at the end still runs, so restData must match
        // houseType even then.
        int fromId = ServiceLocator.get(UserPrefs.class).getInt(context, "user_id");
        if (fromId == 0) {
            new LoginGate(context).startLogin(null);
        } else {

            // Site settings, used below only for the "short_domain" value put on each card.
            final ServiceLocator kvController = ServiceLocator.get(SiteConfig.class);
            // houseClickid keys both the lead request and the sent-card check: houseId as is for
            // types 1, 2, 3 and 7, the issue id in front for type 4 (issue 9 and houseId "55" give
            // "9_55"), the layer number after for type 5 ("88" on layer 12 gives "88_12"), and "0"
            // for type 6.
            String houseClickid = houseId;
            if (4 == houseType) {
                houseClickid = ((NewModel) restData[0]).getIssueId() + "_" + houseId;
            } else if (5 == houseType) {
                houseClickid = houseId + "_" + ((HouseDetail) restData[0]).getLayerNumber();
            } else if (6 == houseType) {
                houseClickid = "0";
            }
            /*新增线索*/
            NetClient.request(RequestBuilder.create().url("chat/addChatHits.do").
                            param("fromUserId", fromId).
                            param("toUserId", toUserId).
                            param("toUserType", toUserType).
                            param("houseId", houseClickid).
                            param("type", houseType).
                            param("site", site).
                            param("sourceId", 1),
                    new ResponseCallback<String>(context) {
                        // Lead recording is fire-and-forget: both results are ignored, and the
                        // steps below run whether or not this request succeeds.
                        @Override
                        public void onSuccess(Context context, String data) {

                        }

                        @Override
                        public void onFailure(Context context, String msg) {

                        }
                    });
            // Reads the URL-encoded token that connectChat saved; if none was ever saved the
            // relation request goes out with an empty string.
            SharedPreferences chat_token = context.getSharedPreferences("token_file", Context.MODE_PRIVATE);
            final String chatToken = chat_token.getString("chatToken", "");
            /*建立经纪人关系*/
            NetClient.request(RequestBuilder.create().url("chat/buildRelation.do").
                    param("chatToken", chatToken).
                    param("toUserId", toUserId).
                    param("toUserType", toUserType), new ResponseCallback<BuildRelation>(context) {
                // The relation result is ignored too; it runs alongside the lead request and the
                // message send, and nothing waits for either.
                @Override
                public void onSuccess(Context context, BuildRelation data) {

                }

                @Override
                public void onFailure(Context context, String msg) {

                }
            });
            // A card is sent only when SendHouseDB has no record of this broker and key; otherwise
            // the else branch just opens the chat without a card.
            if (!SendHouseDB.checkHasSend(context, String.valueOf(toUserId), houseClickid)) {
                // Private conversations are addressed by the broker's user id as a string.
                final String target = String.valueOf(toUserId);


                if (1 == houseType) {//二手房
                    // For types 1 and 2, restData[0] must be the detail object and its broker list
                    // must have at least one entry; the first broker's name titles the
                    // conversation.
                    final SecondDetail rb = (SecondDetail) restData[0];
                    final String brokerName = rb.getBrokerList().get(0).getName();
                    HouseMessage fbm = new HouseMessage();
                    fbm.setHouseType(1);
                    fbm.setHouseTypeText("二手房");
                    fbm.setHouseId(houseId);
                    fbm.setFloor(rb.getFloor());
                    fbm.setPrice(rb.getPrice());
                    fbm.setBuildArea(rb.getBuildArea());
                    fbm.setHouseFrame(rb.getHouseFrame());
                    fbm.setAreaName(rb.getArea());
                    fbm.setHouseSort(rb.getHouseSort());

                    // sb becomes the push text, for example floor "A", frame "2-1", area 80 and
                    // price 300 give "【二手房】A 2-1 80 300"; the card's own content below keeps only
                    // the tag and floor.
                    StringBuilder sb = new StringBuilder();
                    sb.append("【二手房】").append(rb.getFloor()).append(" ").
                            append(rb.getHouseFrame()).append(" ").
                            append(rb.getBuildArea()).append(" ").
                            append(rb.getPrice());

                    fbm.setContent("【二手房】" + rb.getFloor());
                    fbm.setShortDomain(kvController.getString(context, "short_domain"));

                    // Only the first photo goes on the card; a null or empty list leaves the
                    // picture unset.
                    List<ImageBanner> list = rb.getPhotoList();
                    if (list != null && list.size() != 0) {
                        fbm.setFloorImagePic(list.get(0).getPic());
                    }
                    // The card is wrapped as a private-conversation message to target; the null
                    // argument is the push data, so only the push text is supplied.
                    RongIM.getInstance().sendMessage(Message.obtain(target, Conversation.ConversationType.PRIVATE, fbm), sb.toString(), null, new IRongCallback.ISendMessageCallback() {
                        @Override
                        public void onAttached(Message message) {

                        }

                        @Override
                        public void onSuccess(Message message) {//消息发送成功
                            // The pair is saved on success and on error alike, so a failed send
                            // still stops another card for the same house and broker.
                            SendHouseDB.saveSendedHouse(context, String.valueOf(toUserId), houseId);
                            Uri mUri = Uri.parse("rong://" + context.getApplicationInfo().packageName).
                                    buildUpon().
                                    appendPath("conversation").
                                    appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase(Locale.US)).
                                    appendQueryParameter("targetId", String.valueOf(toUserId)).
                                    appendQueryParameter("title", brokerName).
                                    appendQueryParameter("floorID", String.valueOf(rb.getFloorId())).
                                    appendQueryParameter("numberID", String.valueOf(rb.getHouseNumber())).build();
                            // The ACTION_VIEW intent carries needAutoMsg into the conversation
                            // screen; starting it from a non-Activity context needs
                            // FLAG_ACTIVITY_NEW_TASK, which is not set here, so context should be
                            // an Activity.
                            Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
                            intent.putExtra("needAutoMsg", true);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {//消息发送失败
                            // On a send error the card is not retried; the chat opens directly
                            // with the broker name as title.
                            SendHouseDB.saveSendedHouse(context, String.valueOf(toUserId), houseId);
                            RongIM.getInstance().startPrivateChat(context, String.valueOf(toUserId), brokerName);
                        }
                    });
                } else if (2 == houseType) {//租房
                    // The rental flow mirrors the second-hand one with RentDetail in restData[0];
                    // its deep link carries no numberID.
                    final RentDetail rdb = (RentDetail) restData[0];
                    final String brokerName = rdb.getBrokerList().get(0).getName();

                    HouseMessage fbm = new HouseMessage();
                    fbm.setHouseType(2);
                    fbm.setHouseTypeText("租房");
                    fbm.setHouseId(houseId);
                    fbm.setFloor(rdb.getFloor());
                    fbm.setPrice(rdb.getPrice());
                    fbm.setBuildArea(rdb.getBuildArea());
                    fbm.setHouseFrame(rdb.getHouseFrame());
                    fbm.setAreaName(rdb.getArea());
                    fbm.setHouseSort(rdb.getHouseSort());

                    StringBuilder sb = new StringBuilder();
                    sb.append("【租房】").append(rdb.getFloor()).append(" ").
                            append(rdb.getHouseFrame()).append(" ").
                            append(rdb.getBuildArea()).append(" ").
                            append(rdb.getPrice());

                    fbm.setContent("【租房】" + rdb.getFloor());
                    fbm.setShortDomain(kvController.getString(context, "short_domain"));

                    List<ImageBanner> list = rdb.getPhotoList();
                    if (list != null && list.size() != 0) {
                        fbm.setFloorImagePic(list.get(0).getPic());
                    }
                    RongIM.getInstance().sendMessage(Message.obtain(target, Conversation.ConversationType.PRIVATE, fbm), sb.toString(), null, new IRongCallback.ISendMessageCallback() {
                        @Override
                        public void onAttached(Message message) {

                        }

                        @Override
                        public void onSuccess(Message message) {//消息发送成功
                            SendHouseDB.saveSendedHouse(context, String.valueOf(toUserId), houseId);
                            Uri mUri = Uri.parse("rong://" + context.getApplicationInfo().packageName).
                                    buildUpon().
                                    appendPath("conversation").
                                    appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase(Locale.US)).
                                    appendQueryParameter("targetId", String.valueOf(toUserId)).
                                    appendQueryParameter("title", brokerName).
                                    appendQueryParameter("floorID", String.valueOf(rdb.getFloorId())).
                                    build();
                            Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
                            intent.putExtra("needAutoMsg", true);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {//消息发送失败
                            SendHouseDB.saveSendedHouse(context, String.valueOf(toUserId), houseId);
                            RongIM.getInstance().startPrivateChat(context, String.valueOf(toUserId), brokerName);
                        }
                    });

                } else if (3 == houseType) {//新房楼盘
                    // For types 3, 4 and 5, restData[0] is the detail or model and restData[1]
                    // must be an Adviser whose true name titles the chat.
                    final FloorDetail b = (FloorDetail) restData[0];
                    final String agentName = ((Adviser) restData[1]).getTrueName();
                    NewHouseMessage msg = new NewHouseMessage();

                    msg.setArea(b.getArea());
                    msg.setAddress(b.getAddress());
                    List<String> imgList = b.getImgList();
                    if (!CollectionUtils.isEmpty(imgList)) {
                        msg.setPhoto(imgList.get(0));
                    }
                    msg.setFloor(b.getFloor());
                    // Price comes from the deputy price object; when that is null the card carries
                    // no price.
                    FloorDetail.PriceInfo price = b.getDeputyPrice();
                    if (price != null) {
                        msg.setPrice(price.getPrice());
                    }

                    // NewHouseMessage numbers its own kinds 1, 2 and 3 for the method's houseType
                    // 3, 5 and 4 respectively, so the two codes must not be mixed up.
                    msg.setHouseType(1);
                    msg.setHouseTypeText("新房楼盘");

                    StringBuilder sb = new StringBuilder();
                    sb.append("【新房楼盘】").append(b.getFloor());

                    // Push text and card content are the same string here, the tag followed by
                    // getFloor().
                    msg.setContent(sb.toString());
                    // The card's numberId is houseId itself, while the deep link below uses
                    // getFloorId().
                    msg.setNumberId(houseId);
                    msg.setShortDomain(kvController.getString(context, "short_domain"));
                    RongIM.getInstance().sendMessage(Message.obtain(target, Conversation.ConversationType.PRIVATE, msg), sb.toString(), null, new IRongCallback.ISendMessageCallback() {
                        @Override
                        public void onAttached(Message message) {

                        }

                        @Override
                        public void onSuccess(Message message) {//消息发送成功
                            // Type 3 leaves houseClickid equal to houseId, so this saved pair is
                            // what the check above finds next time.
                            SendHouseDB.saveSendedHouse(context, String.valueOf(toUserId), houseId);
                            Uri mUri = Uri.parse("rong://" + context.getApplicationInfo().packageName).
                                    buildUpon().
                                    appendPath("conversation").
                                    appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase(Locale.US)).
                                    appendQueryParameter("targetId", String.valueOf(toUserId)).
                                    appendQueryParameter("title", agentName).
                                    appendQueryParameter("floorID", String.valueOf(b.getFloorId())).
                                    build();
                            Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
                            intent.putExtra("needAutoMsg", true);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {//消息发送失败
                            SendHouseDB.saveSendedHouse(context, String.valueOf(toUserId), houseId);
                            RongIM.getInstance().startPrivateChat(context, String.valueOf(toUserId), agentName);
                        }
                    });

                } else {
                    // defaultText is both push text and card content; it stays the bare tag when
                    // the unit has no brief.
                    String defaultText = "【新房房源】";
                    if (5 == houseType) {//新房房源
                        // restData[0] is the unit's HouseDetail, the same object used above to
                        // build the houseId_layer key.
                        final HouseDetail hb = (HouseDetail) restData[0];
                        final String agentName = ((Adviser) restData[1]).getTrueName();
                        NewHouseMessage msg = new NewHouseMessage();

                        msg.setTitle(hb.getTitle());
                        msg.setBuildingNo(hb.getBuildingNo());
                        msg.setLayerNumber(hb.getLayerNumber());
                        msg.setPhoto(hb.getPic());

                        FloorBrief brief = hb.getBrief();
                        if (brief != null) {
                            msg.setFloor(brief.getFloor());
                        }

                        msg.setHouseFrame(hb.getHouseFrame());
                        msg.setHouseArea(hb.getHouseArea());
                        msg.setPrice(hb.getTotalPrice());

                        msg.setHouseType(3);
                        msg.setHouseTypeText("新房房源");
                        if (brief != null) {
                            defaultText = "【新房房源】" + brief.getFloor();
                        }
                        msg.setContent(defaultText);
                        msg.setNumberId(houseId);
                        msg.setShortDomain(kvController.getString(context, "short_domain"));
                        RongIM.getInstance().sendMessage(Message.obtain(target, Conversation.ConversationType.PRIVATE, msg), defaultText, null, new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message message) {

                            }

                            @Override
                            public void onSuccess(Message message) {//消息发送成功
                                // The success key is houseId, "_" and the layer number, the same
                                // form as houseClickid for type 5, so the check above finds it
                                // next time.
                                SendHouseDB.saveSendedHouse(context, String.valueOf(toUserId), houseId + "_" + hb.getLayerNumber());
                                Uri mUri = Uri.parse("rong://" + context.getApplicationInfo().packageName).
                                        buildUpon().
                                        appendPath("conversation").
                                        appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase(Locale.US)).
                                        appendQueryParameter("targetId", String.valueOf(toUserId)).
                                        appendQueryParameter("title", agentName).
                                        appendQueryParameter("floorID", String.valueOf(hb.getIssueId())).
                                        build();
                                Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
                                intent.putExtra("needAutoMsg", true);
                                context.startActivity(intent);
                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {//消息发送失败
                                SendHouseDB.saveSendedHouse(context, String.valueOf(toUserId), houseId);

                                RongIM.getInstance().startPrivateChat(context, String.valueOf(toUserId), agentName);
                            }
                        });

                    } else if (4 == houseType) {

                        // restData[0] is the layout model; its issue id supplies the card's
                        // numberId, the key prefix and the deep link's floorID.
                        final NewModel b = (NewModel) restData[0];
                        final String agentName = ((Adviser) restData[1]).getTrueName();
                        NewHouseMessage msg = new NewHouseMessage();

                        msg.setHouseNo(b.getHouseNo());
                        msg.setHouseUse(b.getHouseUseIM());
                        // parseInt needs a numeric houseId for layouts; a non-numeric id throws
                        // NumberFormatException before anything is sent.
                        msg.setHouseModelId(Integer.parseInt(houseId));
                        msg.setBuildingType(b.getBuildingType());

                        msg.setHouseType(2);
                        msg.setHouseTypeText("新房户型");

                        msg.setFloor(b.getFloor());

                        StringBuilder sb = new StringBuilder();
                        sb.append("【新房房源】").append(b.getFloor());
                        msg.setContent(sb.toString());

                        msg.setPhoto(b.getPic());
                        msg.setHouseFrame(b.getHouseFrame());
                        msg.setHouseArea(b.getHouseArea());
                        msg.setNumberId("" + b.getIssueId());
                        msg.setShortDomain(kvController.getString(context, "short_domain"));
                        RongIM.getInstance().sendMessage(Message.obtain(target, Conversation.ConversationType.PRIVATE, msg), sb.toString(), null, new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message message) {

                            }

                            @Override
                            public void onSuccess(Message message) {//消息发送成功
                                // The success key issueId_houseId has the same form as
                                // houseClickid for type 4.
                                SendHouseDB.saveSendedHouse(context, String.valueOf(toUserId), b.getIssueId() + "_" + houseId);
                                Uri mUri = Uri.parse("rong://" + context.getApplicationInfo().packageName).
                                        buildUpon().
                                        appendPath("conversation").
                                        appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase(Locale.US)).
                                        appendQueryParameter("targetId", String.valueOf(toUserId)).
                                        appendQueryParameter("title", agentName).
                                        appendQueryParameter("floorID", String.valueOf(b.getIssueId())).
                                        build();
                                Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
                                intent.putExtra("needAutoMsg", true);
                                context.startActivity(intent);
                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {//消息发送失败
                                SendHouseDB.saveSendedHouse(context, String.valueOf(toUserId), houseId);

                                RongIM.getInstance().startPrivateChat(context, String.valueOf(toUserId), agentName);
                            }
                        });

                    } else if (6 == houseType) {
                        // Types 6 and 7 send no card and pass the chat title as a String in
                        // restData[0]; nothing is saved for them in this method, so later calls
                        // take this branch again unless SendHouseDB already holds the key.
                        final String agentName = (String) restData[0];

                        RongIM.getInstance().startPrivateChat(context, String.valueOf(toUserId), agentName);
                    } else if (7 == houseType) {
                        final String agentName = (String) restData[0];
                        RongIM.getInstance().startPrivateChat(context, String.valueOf(toUserId), agentName);
                    }
                }
            } else {
                // When the card was already sent, the title comes from restData[1]: a Broker for
                // types 1 and 2, an Adviser for 3 to 5; types 6 and 7 leave it null and the chat
                // is still opened by target id.
                String agentName = null;
                if (1 == houseType) {
                    agentName = ((Broker) restData[1]).getName();
                } else if (2 == houseType) {
                    agentName = ((Broker) restData[1]).getName();
                } else if (3 == houseType) {
                    agentName = ((Adviser) restData[1]).getTrueName();
                } else if (4 == houseType) {
                    agentName = ((Adviser) restData[1]).getTrueName();
                } else if (5 == houseType) {
                    agentName = ((Adviser) restData[1]).getTrueName();
                }
                RongIM.getInstance().startPrivateChat(context, String.valueOf(toUserId), agentName);
            }
        }
        //神策数据统计
        ConsultClickBean bean = new ConsultClickBean();
        // Analytics run on every call, logged in or not, after any chat requests have been
        // started; types 6, 7 and any other value record nothing.
        switch (houseType) {
            case 1://二手房
                // Second-hand and rental consults both record houseId with getFloor() as the name,
                // but in different fields of the same bean.
                SecondDetail secondDetail = (SecondDetail) restData[0];
                bean.setConsultclick_type("二手房");
                bean.setHouse_id(houseId);
                bean.setHouse_name(secondDetail.getFloor());
                SensorsTracker.track2(bean, "ConsultClick");
                break;

            case 2://租房
                RentDetail rentDetail = (RentDetail) restData[0];
                bean.setConsultclick_type("租房");
                bean.setRent_id(houseId);
                bean.setRent_name(rentDetail.getFloor());
                SensorsTracker.track2(bean, "ConsultClick");
                break;

            case 3://新房楼盘
                FloorDetail floorDetail = (FloorDetail) restData[0];
                bean.setConsultclick_type("新房");
                bean.setProperty_id(houseId);
                bean.setProperty_name(floorDetail.getFloor());
                SensorsTracker.track2(bean, "ConsultClick");
                break;

            case 4://新房户型
                NewModel newModel = (NewModel) restData[0];
                bean.setConsultclick_type("新房");
                // For layouts and units the tracked property id is the issue id, not the houseId
                // argument.
                bean.setProperty_id(String.valueOf(newModel.getIssueId()));
                bean.setProperty_name(newModel.getFloor());
                SensorsTracker.track2(bean, "ConsultClick");
                break;

            case 5://新房房源
                HouseDetail houseDetail = (HouseDetail) restData[0];
                bean.setConsultclick_type("新房");
                bean.setProperty_id(String.valueOf(houseDetail.getIssueId()));
                FloorBrief brief = houseDetail.getBrief();
                // A unit without a brief is not tracked at all, because the event is sent only
                // inside this check.
                if (brief != null) {
                    bean.setProperty_name(brief.getFloor());
                    SensorsTracker.track2(bean, "ConsultClick");
                }
                break;
        }
    }
}

/*
 * Drives chat login and sending a house card to an adviser through the app's own screens, against
 * a local server built over a DataStore. setUp gives each test a fresh store and server, points
 * ApiConfig's server property at it and logs the chat client out, so no connection or message
 * carries over. tearDown ends the screens and drains the main looper before it stops the server.
 * loginChat and advisersOf301 block on Wait.until until their callbacks fire, so later steps see a
 * connected client and a loaded project detail. Assertions read the chat client's messages and
 * unread count, the intents the screens started, and the leads the server stored under chatHits.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.FloorAdvisersActivity;
import com.ixvebex.app.bean.newhouse.FloorDetail;
import com.ixvebex.app.widget.module.message.NewHouseMessage;
import com.ixvebex.library.net.ApiConfig;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.RequestBuilder;
import com.ixvebex.library.net.ResponseCallback;
import com.tencent.mmkv.MMKV;

import io.rong.imkit.ConversationActivity;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import localserver.DataStore;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.chat.plugin.CameraPlugin;
import config.SiteConfig;
import util.ServiceLocator;
import com.ixvebex.app.Wait;

/** Chat login through chat/getChatToken.do and a house card sent from the advisers screen, on the RongCloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatHelperTest {

    /**
     * Fresh for each test; the lead assertions read the chatHits rows the server writes into it.
     */
    private DataStore store;
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        store = new DataStore();
        // The server serves requests out of this test's store; it is stopped in tearDown.
        server = new LocalServer(store).start(0);
        // Points the app's API configuration at this server's base URL; the property is cleared in
        // tearDown so it does not outlive the test.
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        // Starts each test disconnected, which the unknown-user test relies on when it expects
        // DISCONNECTED after a failed login.
        RongIMClient.getInstance().logout();
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        // Runs tasks the closing screens posted while the server is still up, before it is
        // stopped.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        Wait.until(condition);
    }

    /** Logs the user into chat; the reference gets "connected" or the failure message. */
    private static String loginChat(Context context, String userId) throws InterruptedException {
        // Null means no callback yet; onRefresh leaves it null, so the wait below goes on until a
        // failure or a connection.
        AtomicReference<String> result = new AtomicReference<>();
        ChatHelper.loginChat(context, userId, new ChatHelper.ChatConnectCallback() {
            @Override
            public void onFailure(String msg) {
                result.set(msg);
            }

            @Override
            public void onRefresh() {
            }

            @Override
            public void onConnected() {
                result.set("connected");
            }
        });
        // Returns either "connected" or the failure message, whichever callback came first.
        await(() -> result.get() != null);
        return result.get();
    }

    /** The advisers screen of project 301, opened as the project screen opens it, with the server's detail. */
    private FloorAdvisersActivity advisersOf301() throws InterruptedException {
        AtomicReference<FloorDetail> detail = new AtomicReference<>();
        // Fetches project 301's detail for site hz; the screen under test is given exactly what
        // the server returns.
        NetClient.request(RequestBuilder.create().url("fcV5/newHouse/newHouseDetailV2.do").param("site", "hz").param("issueId", 301),
                new ResponseCallback<FloorDetail>(app) {
                    @Override
                    public void onSuccess(Context context, FloorDetail data) {
                        detail.set(data);
                    }

                    @Override
                    public void onFailure(Context context, String msg) {
                    }
                });
        await(() -> detail.get() != null);
        // Stores site hz before the screen is built, so it runs with the same site the detail was
        // requested for.
        ServiceLocator.get(SiteConfig.class).putString(app, "site", "hz");
        Intent intent = new Intent(app, FloorAdvisersActivity.class).putExtra("floorDetail", detail.get()).putExtra("issueId", 301);
        // visible() attaches the window so the RecyclerView lays out rows, which
        // clickChatOfFirstAdviser reads by child index.
        FloorAdvisersActivity activity = Robolectric.buildActivity(FloorAdvisersActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void clickChatOfFirstAdviser(FloorAdvisersActivity activity) {
        // Child 0 is the first laid-out row, not necessarily adapter position 0 if the list were
        // scrolled.
        RecyclerView list = activity.findViewById(R.id.advisers_recy);
        list.getChildAt(0).findViewById(R.id.broker_item_chat).performClick();
    }

    private static int unread() {
        AtomicReference<Integer> count = new AtomicReference<>();
        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                count.set(integer);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        // The callback must already have run when getTotalUnreadCount returns; a null count would
        // throw on unboxing to int.
        return count.get();
    }

    @Test
    public void houseCardSentToAnAdviserShowsInThatConversationAndRepliesCountAsUnread() throws InterruptedException {
        assertEquals("connected", loginChat(app, "10001"));
        FloorAdvisersActivity activity = advisersOf301();

        clickChatOfFirstAdviser(activity);

        // Adviser 20001 is the first row's target; exactly one message means the click sent a
        // single card.
        List<Message> messages = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "20001");
        assertEquals(1, messages.size());
        assertEquals("【新房楼盘】云栖府", ((NewHouseMessage) messages.get(0).getContent()).getContent());
        // The card is outgoing, so it does not count as unread.
        assertEquals(0, unread());
        // The lead reaches the server after the click returns, so it is waited for.
        await(() -> !store.list("chatHits").isEmpty());
        JsonObject lead = store.list("chatHits").get(0);
        assertEquals("10001", lead.get("fromUserId").getAsString());
        assertEquals("20001", lead.get("toUserId").getAsString());
        assertEquals("301", lead.get("houseId").getAsString());

        // An incoming reply from the adviser raises the unread count from 0 to 1.
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "20001", "20001", TextMessage.obtain("您好，有什么可以帮您"));
        assertEquals(1, unread());
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("20001", chat.getData().getQueryParameter("targetId"));
        assertEquals("王顾问", chat.getData().getQueryParameter("title"));
        // Opening the conversation lists both the card and the reply, and reading them brings
        // unread back to 0.
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
        assertEquals(2, messageList(conversation).getCount());
        assertEquals(0, unread());
    }

    private static ListView messageList(ConversationActivity conversation) {
        ViewGroup content = conversation.findViewById(android.R.id.content);
        // Takes the message list as the first child of the content view's first child, so a change
        // to the conversation layout breaks this lookup.
        return (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void aCardAlreadySentToTheAdviserIsNotSentAgainButTheChatOpens() throws InterruptedException {
        assertEquals("connected", loginChat(app, "10001"));
        FloorAdvisersActivity activity = advisersOf301();
        clickChatOfFirstAdviser(activity);
        // Takes the first click's intent off the queue so the one read below belongs to the second
        // click.
        shadowOf(activity).getNextStartedActivity();

        clickChatOfFirstAdviser(activity);

        // Still one message: the second click sent no new card.
        assertEquals(1, RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "20001").size());
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("20001", chat.getData().getQueryParameter("targetId"));
    }

    @Test
    public void chatLoginOfAnUnknownUserFailsWithTheServersMessage() throws InterruptedException {
        assertEquals("用户不存在", loginChat(app, "99999"));
        // A refused token leaves the client disconnected.
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED,
                RongIMClient.getInstance().getCurrentConnectionStatus());
    }

    @Test
    public void cameraPluginStartsNothingWhenNoAppTakesPictures() {
        // With every permission granted, a missing camera app is the only thing that can stop the
        // plugin.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment chat = new Fragment();
        // commitNow adds the fragment synchronously, so it is attached when the plugin uses it.
        host.getSupportFragmentManager().beginTransaction().add(chat, "chat").commitNow();

        new CameraPlugin().onClick(chat, new RongExtension(host));

        // No app resolves a picture intent in Robolectric's package manager here, so nothing is
        // started for a result.
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }
}

package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.FloorAdvisersActivity;
import com.ixvebex.app.activity.im.ConversationListActivity;
import com.ixvebex.app.bean.newhouse.FloorDetail;
import com.ixvebex.library.net.ApiConfig;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.RequestBuilder;
import com.ixvebex.library.net.ResponseCallback;
import com.tencent.mmkv.MMKV;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.IOException;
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

import config.SiteConfig;
import util.ServiceLocator;
import com.ixvebex.app.Wait;

/** Chat with a project's adviser: the server keeps the relation, and the adviser's reply shows in 最近联系 as unread. */
@RunWith(RobolectricTestRunner.class)
public class ChatRelationTest {

    private DataStore store;
    private LocalServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        MMKV.initialize(app);
        store = new DataStore();
        server = new LocalServer(store).start(0);
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        RongIMClient.getInstance().logout();
        // Stored before any screen is built, so every screen in the test sees site "hz".
        ServiceLocator.get(SiteConfig.class).putString(app, "site", "hz");
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        Wait.until(condition);
    }

    @Test
    public void chatWithAnAdviserBuildsTheRelationAndTheReplyIsListedUnread() throws InterruptedException {
        // The chat login and the detail request run at the same time, and the wait below needs
        // both.
        AtomicReference<String> connected = new AtomicReference<>();
        ChatHelper.loginChat(app, "10001", new ChatHelper.ChatConnectCallback() {
            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onRefresh() {
            }

            @Override
            public void onConnected() {
                connected.set("yes");
            }
        });
        AtomicReference<FloorDetail> detail = new AtomicReference<>();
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
        await(() -> connected.get() != null && detail.get() != null);
        Intent intent = new Intent(app, FloorAdvisersActivity.class).putExtra("floorDetail", detail.get()).putExtra("issueId", 301);
        FloorAdvisersActivity advisers = Robolectric.buildActivity(FloorAdvisersActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) advisers.findViewById(R.id.advisers_recy)).getChildAt(0).findViewById(R.id.broker_item_chat).performClick();
        // The server saves the relation after the click asynchronously.
        await(() -> !store.list("chatRelations").isEmpty());

        JsonObject relation = store.list("chatRelations").get(0);
        assertEquals("10001", relation.get("userId").getAsString());
        assertEquals("20001", relation.get("toUserId").getAsString());

        // The reply is inserted before the list screen is built, so it is in the first load.
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "20001", "20001", TextMessage.obtain("欢迎来看房"));
        ConversationListActivity list = Robolectric.buildActivity(ConversationListActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The ListView is searched for anywhere under the container rather than at a fixed depth.
        ListView rows = findList(list.findViewById(R.id.flay_conversation_list));
        assertNotNull(rows);
        assertEquals(1, rows.getAdapter().getCount());
        // The row is built from the adapter with no view to reuse. Child 1 holds the last message.
        // Child 0 is expected to end with the unread count in parentheses, "(1)" for the one
        // reply.
        android.view.ViewGroup row = (android.view.ViewGroup) rows.getAdapter().getView(0, null, rows);
        assertEquals("欢迎来看房", ((TextView) row.getChildAt(1)).getText().toString());
        assertEquals(true, ((TextView) row.getChildAt(0)).getText().toString().endsWith("(1)"));
    }

    private static ListView findList(android.view.View v) {
        // Depth first in child order, so the first ListView met is returned; null if there is
        // none.
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

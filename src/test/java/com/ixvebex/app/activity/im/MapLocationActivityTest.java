/*
 * Follows a location message from a chat to MapLocationActivity. A message is inserted into a
 * RongIM private conversation, and the conversation screen is built for that target. The first row
 * of its message list is clicked, and the map screen is built from the Intent that the click
 * started. The first test also sets a device location through LocationClient, so the 导航 button has
 * a start point for the route URL.
 */
package com.ixvebex.app.activity.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.ixvebex.app.R;
import com.ixvebex.app.core.FccsApplication;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import io.rong.imkit.ConversationActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.LocationMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A place sent in a chat: tapping the message shows it on the map, and 导航 routes there from the device. */
@RunWith(RobolectricTestRunner.class)
public class MapLocationActivityTest {

    @After
    public void tearDown() {
        Wait.endScreens();
        // ButterKnife's click debounce re-enables clicks (a static flag) from a main-looper task.
        shadowOf(Looper.getMainLooper()).idle();
        LocationClient.setLocation(null);
    }

    @Test
    public void tappedLocationMessageShowsThePlaceAndNavigatesThere() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // The user-agreement flag is written to the APP_LOCAL_CONFIG store before RongCloud is
        // initialised.
        MMKV.mmkvWithID("APP_LOCAL_CONFIG").encode("is_agree_user_agreement", true);
        FccsApplication.getInstance().initRongCloud(true);
        BDLocation device = new BDLocation();
        device.setLatitude(30.29);
        device.setLongitude(120.10);
        LocationClient.setLocation(device);
        // Latitude first, then longitude, then the place name; the address travels separately in
        // the extra as JSON.
        LocationMessage place = LocationMessage.obtain(30.27, 120.16, "西湖文化广场");
        place.setExtra("{\"address\":\"杭州市下城区中山北路\"}");
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "10001", "10001", place);

        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class).putExtra("targetId", "10001")).setup().get();
        // The message list is found by walking the decor view for its first ListView.
        ListView messages = find(chat.getWindow().getDecorView());
        messages.performItemClick(messages.getChildAt(0), 0, 0);
        Intent opened = shadowOf(chat).getNextStartedActivity();
        MapLocationActivity map = Robolectric.buildActivity(MapLocationActivity.class, opened).setup().get();
        // Idling runs the tasks the map screen posted during setup before its views are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("西湖文化广场", ((TextView) map.findViewById(R.id.map_location_site)).getText().toString());
        assertEquals("杭州市下城区中山北路", ((TextView) map.findViewById(R.id.map_location_address)).getText().toString());
        // The first overlay must be the marker at the message's longitude.
        Marker pin = (Marker) ((MapView) map.findViewById(R.id.map_location_map)).getMap().getOverlays().get(0);
        assertEquals(120.16, pin.getPosition().longitude, 1e-9);
        View navi = map.findViewById(R.id.map_location_navi);
        // The button must be shown and laid out with a width, not merely present.
        assertTrue(navi.isShown() && navi.getWidth() > 0);
        navi.performClick();
        String route = shadowOf(map).getNextStartedActivity().getDataString();
        // The route URL puts longitude before latitude: the device's 30.29, 120.10 becomes
        // from=120.1,30.29, with 120.10 written as 120.1, and the place's 30.27, 120.16 becomes
        // to=120.16,30.27.
        assertTrue(route, route.contains("from=120.1,30.29&to=120.16,30.27"));
    }

    @Test
    public void tappedLocationMessageWithoutAnAddressShowsThePlace() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        FccsApplication.getInstance().initRongCloud(true);
        // This message has no extra and so no address; the place name must still show.
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "10003", "10003",
                LocationMessage.obtain(30.27, 120.16, "西湖文化广场"));

        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class).putExtra("targetId", "10003")).setup().get();
        ListView messages = find(chat.getWindow().getDecorView());
        messages.performItemClick(messages.getChildAt(0), 0, 0);
        MapLocationActivity map = Robolectric.buildActivity(MapLocationActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();

        assertEquals("西湖文化广场", ((TextView) map.findViewById(R.id.map_location_site)).getText().toString());
    }

    /**
     * Depth-first search of the view tree for the first ListView, returning null when there is
     * none.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapHelperLocationTest {

    private BDLocation received;
    private boolean failed;

    private final MapHelper.LocationCallback callback = new MapHelper.LocationCallback() {
        @Override
        public void onLocationReceived(BDLocation bdLocation) {
            received = bdLocation;
        }

        @Override
        public void onLocationFailed() {
            failed = true;
        }
    };

    /**
     * setLocation is called on the class, so a location set by one test would still be set in the
     * next. Clearing it after each test keeps the no-location test free of it.
     */
    @After
    public void clearLocation() {
        LocationClient.setLocation(null);
    }

    @Test
    public void locationSetForTheDeviceReachesTheCallback() {
        BDLocation here = new BDLocation();
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        here.setCity("杭州市");
        LocationClient.setLocation(here);

        LocationClient client = MapHelper.createLocationClient(RuntimeEnvironment.getApplication(), callback);
        MapHelper.startAndRequest(client);
        // Runs what the request posted to the main looper, so the callback has fired before the
        // asserts read received and failed.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(failed);
        // Coordinates are doubles, so they are compared within 1e-9 rather than exactly.
        assertEquals(30.2741, received.getLatitude(), 1e-9);
        assertEquals(120.1551, received.getLongitude(), 1e-9);
        assertEquals("杭州市", received.getCity());
    }

    @Test
    public void noLocationGoesToTheFailurePath() {
        // No location is set here, because the @After clears it, so the request has to end in
        // onLocationFailed.
        LocationClient client = MapHelper.createLocationClient(RuntimeEnvironment.getApplication(), callback);
        MapHelper.startAndRequest(client);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(failed);
        assertNull(received);
    }
}

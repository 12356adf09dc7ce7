package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixvebex.app.bean.FloorModel;
import com.ixvebex.app.bean.User;
import com.ixvebex.app.prefs.CacheConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import prefs.UserPrefs;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cachedModelListComesBackFromTheStore() {
        FloorModel model = new FloorModel();
        model.setHouseno("A-1");
        model.setHousemodelid(12);
        model.setSellestate(1);
        // As FloorDetailActivity caches the list and ModelListActivity reads it back.
        ServiceLocator.get(CacheConfig.class).putString(context, "model_new",
                JsonUtils.toJson(Collections.singletonList(model)));

        // getList takes the element class, since a List's type argument is lost at runtime.
        List<FloorModel> models = JsonUtils.getList(
                ServiceLocator.get(CacheConfig.class).getString(context, "model_new"), FloorModel.class);

        assertEquals(1, models.size());
        assertEquals("A-1", models.get(0).getHouseno());
        assertEquals(12, models.get(0).getHousemodelid());
        assertEquals(1, models.get(0).getSellestate());
    }

    @Test
    public void signedInUserComesBackFromUserPrefs() {
        User user = new User();
        user.setUserId(42);
        user.setUserName("li");
        user.setMobile("13812345678");
        user.setMobileVerify(1);
        // As the login screens store the user and MainActivity reads it back at start-up.
        ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", user.getUserId())
                .putString(context, "user_info", JsonUtils.toJson(user));

        User stored = JsonUtils.fromJson(ServiceLocator.get(UserPrefs.class).getString(context, "user_info"), User.class);

        assertEquals(42, stored.getUserId());
        assertEquals("li", stored.getUserName());
        assertEquals("13812345678", stored.getMobile());
        assertEquals(1, stored.getMobileVerify());
    }

    @Test
    public void malformedOrMissingTextGivesNull() {
        // Truncated JSON gives null rather than throwing.
        assertNull(JsonUtils.fromJson("{\"houseno\":", FloorModel.class));
        assertNull(JsonUtils.fromJson("", FloorModel.class));
        assertNull(JsonUtils.fromJson(new UserPrefs().getString(context, "user_info"), User.class));
        assertTrue(CollectionUtils.isEmpty(JsonUtils.getList("[{", FloorModel.class)));
        assertNull(JsonUtils.getString("not json", "msg"));
        // Text that is not JSON gives null from getString and 0 from getInt.
        assertEquals(0, JsonUtils.getInt("not json", "flag"));
    }

    @Test
    public void readsOneFieldOfAResponse() {
        String response = "{\"flag\":1,\"msg\":\"ok\",\"data\":{\"saleId\":5}}";

        assertEquals(1, JsonUtils.getInt(response, "flag"));
        assertEquals("ok", JsonUtils.getString(response, "msg"));
        // getString on an object field gives its JSON text, which can be parsed again.
        assertEquals(5, JsonUtils.getInt(JsonUtils.getString(response, "data"), "saleId"));
    }
}

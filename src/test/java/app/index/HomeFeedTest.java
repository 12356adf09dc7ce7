package app.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.CityChoiceActivity;
import com.ixvebex.app.activity.MainActivity;
import com.ixvebex.app.activity.NewsListActivity;
import com.ixvebex.app.bean.Site;
import com.ixvebex.app.kt.model.TopPic;
import com.ixvebex.library.widget.stickylistview.StickyListHeadersListView;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;
import com.youth.banner.Banner;

import localserver.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home tab of a site: its banners and shortcut buttons are shown, and a button opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @After
    public void tearDown() {
        Wait.endScreens();
    }

    @Test
    public void theHomeShowsTheSitesBannersAndButtons() throws InterruptedException {
        View home = openHome();
        Banner banner = home.findViewById(R.id.indexTopBanner);
        assertEquals(2, banner.getAdapter().getRealCount());
        assertEquals("年终购房节", ((TopPic) banner.getAdapter().getData(0)).getTitle());
        // A nonzero height shows the banner was laid out, not just filled.
        assertTrue(banner.getHeight() > 0);
        TextView button = seen(home, "查房价");
        assertNotNull(button);
    }

    @Test
    public void aShortcutButtonOpensItsScreen() throws InterruptedException {
        View home = openHome();
        TextView news = seen(home, "资讯");
        // The label is expected two levels under the GridView, with its parent as the grid's cell.
        GridView grid = (GridView) news.getParent().getParent();
        View cell = (View) news.getParent();
        grid.performItemClick(cell, grid.getPositionForView(cell), 0);
        // The start is read from the application's shadow, not MainActivity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsListActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Enters 杭州 on the city choice, as on a first start, and returns the main screen's home tab. */
    private static View openHome() throws InterruptedException {
        TestServer.get();
        // what a phone has: a device id, which the start's analytics token is asked with
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2e8c1a9b7d3e40");
        // The user-agreement flag is stored as already accepted before the city screen is built.
        MMKV.mmkvWithID("APP_LOCAL_CONFIG").encode("is_agree_user_agreement", true);
        CityChoiceActivity cities = Robolectric.buildActivity(CityChoiceActivity.class).setup().get();
        // The sticky list keeps its ListView as the first child. The rows come from the server, so
        // the adapter is waited for.
        ListView list = (ListView) ((StickyListHeadersListView) cities.findViewById(R.id.slv_city)).getChildAt(0);
        Wait.until(() -> list.getAdapter() != null);
        // Every row named 杭州 is clicked, not only the first, with no view passed.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("杭州".equals(((Site) list.getAdapter().getItem(i)).getCityName())) {
                list.performItemClick(null, i, i);
            }
        }
        // Robolectric only records a started activity. The city screen's intent is used to build
        // MainActivity by hand.
        Wait.until(() -> shadowOf(cities).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(cities).getNextStartedActivity()).setup().get();
        // the home tab once its banners and buttons have come and are laid out
        Wait.until(() -> {
            View home = homeTab(main);
            Banner banner = home == null ? null : home.findViewById(R.id.indexTopBanner);
            return banner != null && banner.getAdapter() != null && banner.getAdapter().getRealCount() > 0 && seen(home, "查房价") != null;
        });
        return homeTab(main);
    }

    private static View homeTab(MainActivity main) {
        // null until an IndexFragment is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexFragment) {
                return f.getView();
            }
        }
        return null;
    }

    /** The first view showing the text that has room, its parents shown. */
    private static TextView seen(View v, String text) {
        // A view that is not VISIBLE or has no size ends the search under it, so text inside a
        // hidden parent is never found.
        if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = seen(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

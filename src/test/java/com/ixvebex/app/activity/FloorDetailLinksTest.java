package com.ixvebex.app.activity;

import static com.ixvebex.app.activity.HouseDetailActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.app.R;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import localserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import config.SiteConfig;
import util.ServiceLocator;

/** A project's detail as the lists open it, and the pages it links to: more info, buildings, photos, plans. */
@RunWith(RobolectricTestRunner.class)
public class FloorDetailLinksTest {

    private Context context;

    @Before
    public void setUp() {
        // Makes sure the shared server is running; this class never stops it.
        TestServer.get();
        context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "hz");
    }

    private FloorDetailActivity open(String site) throws InterruptedException {
        // Always project 302; only the site extra varies, so both site forms are checked against
        // one project.
        Intent intent = new Intent(context, FloorDetailActivity.class).putExtra("site", site).putExtra("floor", "钱塘里").putExtra("issueId", 302);
        FloorDetailActivity activity = Robolectric.buildActivity(FloorDetailActivity.class, intent).setup().get();
        TextView price = activity.findViewById(R.id.floor_detail_price);
        // The price comes from the server's answer, so its text marks the detail as loaded.
        until(() -> price.getText().length() > 0);
        return activity;
    }

    /** Clicks the view and starts the screen it opens. */
    private static Activity follow(Activity from, android.view.View view) throws InterruptedException {
        view.performClick();
        // Takes the screen the click started; if the click started none, next is null and the
        // build below fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Builds whatever activity class the intent names, so one helper follows every kind of
        // link.
        Activity to = Robolectric.buildActivity(shadowOf(next).getIntentClass().asSubclass(Activity.class), next).setup().get();
        // Waits for the new screen's requests to settle before its views are read.
        until(Wait::quiet);
        return to;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String titles(androidx.viewpager.widget.ViewPager pages) {
        java.util.List<CharSequence> titles = new java.util.ArrayList<>();
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            titles.add(pages.getAdapter().getPageTitle(i));
        }
        return titles.toString();
    }

    @After
    public void tearDown() {
        Wait.endScreens();
    }

    @Test
    public void theHomeListsSiteNumberOpensTheProject() throws InterruptedException {
        // The site given as a number, as the home list passes it, must still open the same
        // project.
        FloorDetailActivity activity = open("1");

        assertEquals("钱塘里", text(activity, R.id.txt_floor_name));
        assertEquals("40113元/㎡", text(activity, R.id.floor_detail_price));
    }

    @Test
    public void detailFillsAndItsLinksOpen() throws InterruptedException {
        FloorDetailActivity activity = open("hz");
        assertEquals("户型（3）", text(activity, R.id.txt_new_model));
        // Three sign-up cards, the same count FloorDetailSignUpsTest taps through.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.floor_detail_hot_recy)).getAdapter().getItemCount());
        assertEquals("同城优质装饰公司（2）家", text(activity, R.id.txt_d_company));

        assertEquals("钱塘开发", text(follow(activity, activity.findViewById(R.id.txt_more_info)), R.id.txt_new_company));
        assertEquals("1幢", text(follow(activity, activity.findViewById(R.id.img_floor_info)), R.id.txt_building));
        // The first picture in the image strip opens the gallery.
        Activity gallery = follow(activity, ((android.view.ViewGroup) activity.findViewById(R.id.floor_detail_imgs)).getChildAt(0));
        androidx.viewpager.widget.ViewPager pages = gallery.findViewById(R.id.hvp_gallery);
        // The gallery's adapter is set only once its answer arrives.
        until(() -> pages.getAdapter() != null);
        assertEquals("[实景图, 效果图, 样板房, 总平面图]", titles(pages));
        RecyclerView plans = activity.findViewById(R.id.rv_new_model);
        // The first plan row opens that plan's detail, which loads its frame text from the server.
        Activity plan = follow(activity, plans.getChildAt(0));
        until(() -> text(plan, R.id.txt_model_frame).length() > 0);
        assertEquals("1室1厅1卫", text(plan, R.id.txt_model_frame));
    }
}

package app.ui.list;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.FccsBaseActivity;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import localserver.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The knowledge (lore) list loads its first page through LoreViewModel and Retrofit. */
@RunWith(RobolectricTestRunner.class)
public class LoreListFragmentTest {

    /** BaseFragment needs an FccsBaseActivity (or BaseActivity) host; the home page that hosts it is not in the build. */
    public static class Host extends FccsBaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // commitNow adds the fragment synchronously, so its views exist when setup() returns
            // and rvIndexList can be found.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, LoreListFragment.newInstance()).commitNow();
        }
    }

    @After
    public void tearDown() {
        // Closes the host once its requests are answered, so no screen or call carries into the
        // next test.
        Wait.endScreens();
    }

    @Test
    public void firstPageOfLoresIsListed() throws InterruptedException {
        // MMKV is initialized before the host is built, so it is ready when the fragment first
        // runs.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // Called for its effect, and the returned value is unused.
        TestServer.get();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RecyclerView list = host.findViewById(R.id.rvIndexList);
        Wait.until(() -> list.getAdapter().getItemCount() > 0);

        assertEquals(3, list.getAdapter().getItemCount());
        // Without a measure and layout the RecyclerView has no child views, and getChildAt(0)
        // returns null. The width is exactly 1080 and the height at most 5000, which leaves room
        // for all three rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 5000);
        assertEquals("买房前要准备哪些材料",
                ((TextView) list.getChildAt(0).findViewById(R.id.item_index_lore_title_tv)).getText().toString());
    }
}

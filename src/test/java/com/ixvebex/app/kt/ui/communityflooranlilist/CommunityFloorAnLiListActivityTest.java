package com.ixvebex.app.kt.ui.communityflooranlilist;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.app.R;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import config.AppConfigManager;
import localserver.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A community's decoration cases, loaded through Retrofit and filtered by the chosen room count. */
@RunWith(RobolectricTestRunner.class)
public class CommunityFloorAnLiListActivityTest {

    @After
    public void tearDown() {
        Wait.endScreens();
    }

    @Test
    public void casesOfTheCommunityWithTheRoomCountAreListed() throws InterruptedException {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // The cases come from the shared server, with site id 1 set for the request.
        TestServer.get();
        AppConfigManager.getInstance().setSiteId(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityFloorAnLiListActivity.class)
                .putExtra(CommunityFloorAnLiListActivity.FLOOR, "翠苑一区").putExtra(CommunityFloorAnLiListActivity.ROOM, 3);
        CommunityFloorAnLiListActivity activity = Robolectric.buildActivity(CommunityFloorAnLiListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvXiaoQuFloorAnLi);
        // The adapter is there right after setup; it gains items only when the response arrives.
        Wait.until(() -> list.getAdapter().getItemCount() > 0);

        // Only one of the community's cases has 3 rooms.
        assertEquals(1, list.getAdapter().getItemCount());
        // RecyclerView makes no child views until it is measured and laid out: exactly 1080 wide,
        // at most 1920 high.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        View item = list.getChildAt(0);
        assertEquals("翠苑一区", ((TextView) item.findViewById(R.id.tvXiaoQuFloorRelationFloor)).getText().toString());
        // The info line joins area, room layout and company with " | ".
        assertEquals("89m² | 3室2厅1卫 | 安居装饰", ((TextView) item.findViewById(R.id.tvXiaoQuFloorRelationInfo)).getText().toString());
        assertEquals("现代简约", ((TextView) item.findViewById(R.id.tvXiaoQuFloorRelationStyle)).getText().toString());
    }
}

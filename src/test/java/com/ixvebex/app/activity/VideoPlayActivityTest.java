package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import com.ixvebex.app.R;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** A listing's video, opened from the detail gallery's video cover as GalleryItemClickListener opens it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    private VideoPlayActivity open(Intent intent) {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // The component is set here, so each test passes only the extras a caller would put.
        return Robolectric.buildActivity(VideoPlayActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)).setup().get();
    }

    @After
    public void tearDown() {
        Wait.endScreens();
    }

    @Test
    public void directAddressPlaysInTheRoomBelowTheTitle() {
        // play_mode 2 plays video_url directly.
        VideoPlayActivity activity = open(new Intent().putExtra("play_mode", 2)
                .putExtra("video_url", "http://localhost/upload/video/5012.mp4").putExtra("jjrCompany", "安家地产"));

        VideoView video = activity.findViewById(R.id.vv_video);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("http://localhost/upload/video/5012.mp4", shadow.getVideoURIString());
        // START shows playback was begun, not just that an address was set.
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // The player gets a real height in the room left below the toolbar.
        assertTrue(video.getHeight() > 0);
        assertEquals("安家地产", ((Toolbar) activity.findViewById(R.id.tl_title)).getTitle().toString());
    }

    @Test
    public void videoServiceKeyIsNotPlayed() {
        // play_mode 1 with only a key: nothing is given to the VideoView and a toast is shown
        // instead.
        VideoPlayActivity activity = open(new Intent().putExtra("play_mode", 1).putExtra("videoKeyId", "k5012"));

        assertEquals(null, shadowOf((VideoView) activity.findViewById(R.id.vv_video)).getVideoURIString());
        assertEquals("暂时无法播放该视频", ShadowToast.getTextOfLatestToast());
    }
}

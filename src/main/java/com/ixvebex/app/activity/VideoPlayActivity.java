package com.ixvebex.app.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ixvebex.app.R;

import app.device.ToolbarUtils;
import app.dialog2.DialogManager;

/**
 * Plays a listing's video. Extras: "play_mode" 2 with "video_url", a direct address played here;
 * 1 with "videoKeyId", a key of the video service whose player the app does not have, so the
 * screen says it cannot play it. "jjrCompany" (the agency) is the title.
 */
public class VideoPlayActivity extends FccsBaseActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        Bundle extras = getIntent().getExtras();
        // Missing extras become an empty bundle, so play_mode reads as 0 and only the toast path
        // runs.
        if (extras == null) {
            extras = new Bundle();
        }
        ToolbarUtils.initToolbarWithTitle(this, extras.getString("jjrCompany"), R.drawable.ic_back);
        videoView = (VideoView) findViewById(R.id.vv_video);
        String url = extras.getString("video_url");
        // Only mode 2 with a non-empty address plays. Mode 1, a missing mode and a blank URL all
        // end in the toast.
        if (extras.getInt("play_mode") == 2 && !TextUtils.isEmpty(url)) {
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        } else {
            DialogManager.getInstance().showToast(this, "暂时无法播放该视频");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nothing here restarts playback when the screen comes back.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // This releases the player before the activity goes away.
        videoView.stopPlayback();
        super.onDestroy();
    }
}

/*
 * Robolectric tests open CommentBackActivity as signed-in user 10001 for community 101 and submit
 * comments to a LocalServer. They then read back the record the server keeps in its
 * communityComments collection. openSignedIn stores the site and the server's own user record in
 * the app's preferences before building the activity, so the server must be started first. The
 * picture test picks photos through a faked picker result and reorders them with
 * ItemTouchCallback. It deletes one through its confirm dialog and checks that only the dragged
 * picture is sent in picList.
 */
package com.ixvebex.app.activity;

import static com.ixvebex.app.activity.HouseDetailActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixvebex.app.R;
import com.ixvebex.library.net.ApiConfig;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;
import com.zhihu.matisse.ui.MatisseActivity;

import app.adapter.ImageUploadGridAdapter;
import app.adapter.ItemTouchCallback;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import localserver.DataStore;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import config.SiteConfig;
import prefs.UserPrefs;
import util.ServiceLocator;

/** Commenting back on a community (fcV5/community/addComment.do), as the community screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class CommentBackActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(new DataStore()).start(0);
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    @Test
    public void commentIsKeptByTheServer() throws InterruptedException {
        CommentBackActivity activity = openSignedIn();

        ((EditText) activity.findViewById(R.id.comment_back_edt)).setText("小区安静，绿化好");
        activity.findViewById(R.id.comment_back_submit).performClick();
        // The screen is expected to finish itself once the server accepts the comment, so
        // finishing marks the end of the request.
        until(activity::isFinishing);

        JsonObject kept = server.store().find("communityComments", "content", "小区安静，绿化好");
        // floorId and type are the intent extras, sent unchanged; username is expected to come
        // from the stored user record of user 10001.
        assertEquals(101, kept.get("floorId").getAsInt());
        assertEquals(6, kept.get("type").getAsInt());
        assertEquals("user_hz01", kept.get("username").getAsString());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPictureDraggedToTheFrontStaysWhenTheOtherIsDeleted() throws Exception {
        CommentBackActivity activity = openSignedIn();
        // Storage and camera permissions are granted up front so tapping the add tile opens the
        // picker instead of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        RecyclerView pictures = activity.findViewById(R.id.comment_back_pics);
        // With no pictures yet, position 0 is the add tile, and its click starts the picker for a
        // result.
        pictures.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        for (String name : new String[]{"front", "back"}) {
            File photo = File.createTempFile(name, ".jpg");
            // Two small temp files with a .jpg suffix are returned as the picked photo paths.
            Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
            paths.add(photo.getPath());
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
        // Three items means the two pictures plus the add tile, with the pictures at positions 0
        // and 1.
        until(() -> pictures.getAdapter().getItemCount() == 3);
        String dragged = ((ImageUploadGridAdapter) pictures.getAdapter()).getImages().get(1).getPic();

        // the second picture is dragged to the front, then the one now second is tapped and deleted
        new ItemTouchCallback().onMove(pictures, pictures.findViewHolderForAdapterPosition(1), pictures.findViewHolderForAdapterPosition(0));
        shadowOf(Looper.getMainLooper()).idle();
        pictures.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.comment_back_edt)).setText("采光好");
        activity.findViewById(R.id.comment_back_submit).performClick();
        until(activity::isFinishing);

        JsonObject kept = server.store().find("communityComments", "content", "采光好");
        // Only the dragged picture may be left, as the single entry of picList.
        assertEquals(1, kept.getAsJsonArray("picList").size());
        assertEquals(dragged, kept.getAsJsonArray("picList").get(0).getAsString());
    }

    /** The comment screen of 翠苑一区 opened by user 10001 of 杭州. */
    private CommentBackActivity openSignedIn() {
        Context context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        // The site and a user id with its matching user record from the server's store make the
        // client's user data agree with what the server holds.
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "hz");
        ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", 10001)
                .putString(context, "user_info", server.store().find("users", "userId", "10001").toString());
        // The extras are the ones the community screen passes: floorId 101, type 6 and the
        // community name.
        Intent intent = new Intent(context, CommentBackActivity.class)
                .putExtra("floorId", 101).putExtra("type", 6).putExtra("floor", "翠苑一区");
        CommentBackActivity activity = Robolectric.buildActivity(CommentBackActivity.class, intent).setup().get();
        return activity;
    }
}

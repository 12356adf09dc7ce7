package com.ixvebex.app.activity.newModule.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Photos for a listing: the selector opened as the rent form opens it lists the device's photos, and the picked ones go back. */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectorActivityTest {

    /** The device's photo library: two photos, newest first. */
    public static class Photos extends ContentProvider {
        /**
         * Set before the provider is registered; query returns the paths in this array order.
         */
        static File[] files;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the DATA column, the file path, is offered; projection, selection and sort
            // order are ignored.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (File file : files) {
                cursor.addRow(new Object[]{file.getPath()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void tearDown() {
        Wait.endScreens();
    }

    @Test
    public void pickedPhotosGoBackToTheForm() throws Exception {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // Real temp files, so the listed paths exist on disk; "hall" is the newer, second one.
        Photos.files = new File[]{File.createTempFile("room", ".jpg"), File.createTempFile("hall", ".jpg")};
        // Registered under the MediaStore authority, so the selector's image queries reach this
        // provider.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        // as RentIssueActivity.startImageSelector opens it for indoor photos with 6 already held
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSelectorActivity.class)
                .putExtra("show_camera", true).putExtra("select_count_mode", 1).putExtra("max_select_count", 14);
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup().get();

        GridView grid = selector.findViewById(R.id.gv_images);
        // Three cells: the camera cell from show_camera plus the two photos.
        assertEquals(3, grid.getAdapter().getCount());
        // The camera cell takes position 0, so position 2 is the second photo, files[1].
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        TextView done = selector.findViewById(R.id.txt_image_done);
        // One picked out of the 14 still allowed.
        assertEquals("完成(1/14)", done.getText().toString());
        done.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        // The result holds only the picked photo's path.
        assertEquals(Arrays.asList(Photos.files[1].getPath()),
                shadowOf(selector).getResultIntent().getStringArrayListExtra("select_result"));
    }
}

/*
 * Lists every readable photo from MediaStore in a grid, optionally behind a camera tile, and
 * returns the chosen paths to the caller. In single mode a tap on a photo returns it at once. In
 * multi mode a tap adds the photo to selected or removes it, and the done text returns the list.
 * The camera tile starts the system camera with a FileProvider URI for photoFile, and the shot is
 * returned at once together with whatever is already selected. When the camera tile is shown, grid
 * positions map to images with an offset of one.
 */
package com.ixvebex.app.activity.newModule.other;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.FccsBaseActivity;
import com.ixvebex.library.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.device.ToolbarUtils;
import app.dialog2.DialogManager;

/**
 * Picks photos from the device for the publish screens. Extras: "show_camera" a first tile that
 * takes a photo, "select_count_mode" 1 for several photos (else one), "max_select_count" the most
 * photos. Result: "select_result", the chosen files' paths.
 */
public class ImageSelectorActivity extends FccsBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The key under which callers read the ArrayList of paths.
     */
    public static final String EXTRA_RESULT = "select_result";
    private static final int REQUEST_CAMERA = 100;

    private boolean showCamera;
    private boolean multiMode;
    /**
     * Always 1 in single mode.
     */
    private int maxCount;
    /**
     * Newest first and not changed after onCreate; an index here is the grid position minus the
     * camera offset.
     */
    private final List<String> images = new ArrayList<>();
    /**
     * Keeps the order of the taps; this is the list that the done text returns.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private ImageAdapter adapter;
    private TextView doneText;
    /**
     * The file the camera writes into; it survives recreation through the saved state, so
     * onActivityResult can still find it.
     */
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selector);
        // The activity can be recreated while the camera app is in front; restoring the path lets
        // onActivityResult read the shot.
        if (savedInstanceState != null && savedInstanceState.getString("photo_file") != null) {
            photoFile = new File(savedInstanceState.getString("photo_file"));
        }
        Intent intent = getIntent();
        showCamera = intent.getBooleanExtra("show_camera", false);
        // A missing extra counts as multi mode because the default is 1; any other value gives
        // single mode.
        multiMode = intent.getIntExtra("select_count_mode", 1) == 1;
        // With no max extra the limit is 9; single mode always has a limit of 1.
        maxCount = multiMode ? intent.getIntExtra("max_select_count", 9) : 1;
        ToolbarUtils.initToolbarWithTitle(this, "选择图片", R.drawable.ic_back);
        doneText = (TextView) findViewById(R.id.txt_image_done);
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        GridView gridView = (GridView) findViewById(R.id.gv_images);
        adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        loadImages();
        refreshDone();
    }

    /** The device's photos, newest first. */
    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the grid empty, apart from the camera tile if it is shown.
        if (cursor == null) return;
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file no longer exists, are skipped, so every path in
                // the grid existed when it was loaded.
                if (path != null && new File(path).exists()) images.add(path);
            }
        } finally {
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void refreshDone() {
        // Shown only in multi mode, since single mode returns on the tap.
        doneText.setVisibility(multiMode ? View.VISIBLE : View.GONE);
        // With 3 of 9 chosen, the text ends in "(3/9)".
        doneText.setText("完成(" + selected.size() + "/" + maxCount + ")");
        // Disabled while nothing is chosen, so the button never returns an empty list.
        doneText.setEnabled(!selected.isEmpty());
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The camera tile also counts against the limit: with 9 of 9 chosen it shows the toast
        // instead.
        if (showCamera && position == 0) {
            if (selected.size() >= maxCount) {
                DialogManager.getInstance().showToast(this, "最多选择" + maxCount + "张图片");
            } else {
                openCamera();
            }
            return;
        }
        // With the camera tile shown, grid position 5 is images.get(4).
        String path = images.get(showCamera ? position - 1 : position);
        if (!multiMode) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            finishWith(one);
            return;
        }
        // Tapping a chosen photo removes it even at the limit; only adding is blocked.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            DialogManager.getInstance().showToast(this, "最多选择" + maxCount + "张图片");
            return;
        } else {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        refreshDone();
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle the capture intent, a toast is shown and photoFile is left
        // unchanged.
        if (intent.resolveActivity(getPackageManager()) == null) {
            DialogManager.getInstance().showToast(this, "没有可用的相机");
            return;
        }
        photoFile = ImageLoader.createFile(getExternalFilesDir(null), "IMG_", ".jpg");
        // If no file could be made, the camera is not opened.
        if (photoFile == null) return;
        Uri uri = FileProvider.getUriForFile(this, FILE_PROVIDER, photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write into the URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) outState.putString("photo_file", photoFile.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Answers to other request codes, or answers when no file is known, are ignored.
        if (requestCode != REQUEST_CAMERA || photoFile == null) return;
        // An OK answer with an empty file counts as a failure, because the camera can report OK
        // without writing anything.
        if (resultCode == RESULT_OK && photoFile.length() > 0) {
            // The new photo is returned together with what was already picked.
            ArrayList<String> paths = new ArrayList<>(selected);
            paths.add(photoFile.getAbsolutePath());
            finishWith(paths);
        } else {
            // After a cancelled or empty shot the file is deleted and the screen stays open.
            photoFile.delete();
        }
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The camera tile adds one position at the front.
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_image_selector, parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.iv_image);
            View mark = convertView.findViewById(R.id.view_image_selected);
            // The camera tile shows the centered system icon and never the mark. Views are
            // recycled, so the scale type and the mark are reset on every call.
            if (showCamera && position == 0) {
                image.setScaleType(ImageView.ScaleType.CENTER);
                image.setImageResource(android.R.drawable.ic_menu_camera);
                mark.setVisibility(View.GONE);
            } else {
                String path = images.get(showCamera ? position - 1 : position);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.with(ImageSelectorActivity.this).load(ImageSelectorActivity.this, path, image);
                mark.setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
            }
            return convertView;
        }
    }
}

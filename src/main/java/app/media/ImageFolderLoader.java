/*
 * Queries the media store on a background thread for non-empty JPEG and PNG images, newest first,
 * and groups those still present on disk by parent directory. loadInBackground builds a LoadResult
 * with the flat image list and the folders in first-seen order. deliverResult caches it in
 * pendingResult so onStartLoading can hand it out again without a new query, and onReset clears
 * that cache. A null cursor or a RuntimeException yields an empty result with failed set, while
 * cancellation yields an empty result without it.
 */
package app.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImageFolderLoader extends androidx.loader.content.AsyncTaskLoader<ImageFolderLoader.LoadResult> {
    /**
     * Set by deliverResult() and handed to deliverResult() again from onStartLoading(); cleared in onReset().
     */
    private LoadResult pendingResult;

    /**
     * Images and folders share the same ImageItem instances; failed tells a query error apart from
     * simply finding no images.
     */
    public static class LoadResult {
        public final List<model.ImageItem> images = new ArrayList<>();
        public final List<model.ImageFolder> folders = new ArrayList<>();
        public boolean failed;
    }

    public ImageFolderLoader(Context context) {
        // Only the application context is kept, so a long-lived loader holds no reference to the
        // passed context.
        super(context.getApplicationContext());
    }

    @Override
    public ImageFolderLoader.LoadResult loadInBackground() {
        ImageFolderLoader.LoadResult result = new ImageFolderLoader.LoadResult();
        String[] projection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED
        };

        Cursor cursor = null;
        try {
            // Both placeholders are bound in order from selectionArgs; rows of zero size are
            // excluded by the query itself.
            String selection = MediaStore.Images.Media.SIZE + ">0"
                    + " AND (" + MediaStore.Images.Media.MIME_TYPE + "=?"
                    + " OR " + MediaStore.Images.Media.MIME_TYPE + "=?)";
            String[] selectionArgs = new String[]{"image/jpeg", "image/png"};

            // Descending DATE_ADDED order makes each folder's list run newest first and makes a
            // folder's cover its newest kept image.
            cursor = getContext().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");

            if (cursor == null) {
                result.failed = true;
                return result;
            }

            // Folders keep the order in which their first image was found
            Map<String, model.ImageFolder> folderMap = new LinkedHashMap<>();
            // A missing column throws IllegalArgumentException, which the RuntimeException handler
            // turns into a failed result.
            int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
            int dateIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);

            while (cursor.moveToNext()) {
                // When isLoadInBackgroundCanceled() is true, the partial result is dropped and an empty result that is not
                // marked failed is returned.
                if (isLoadInBackgroundCanceled()) {
                    return new ImageFolderLoader.LoadResult();
                }

                String path = cursor.getString(pathIndex);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }

                // Rows whose file is gone or not a regular file are skipped, so images can be
                // shorter than the cursor.
                File imageFile = new File(path);
                if (!imageFile.isFile()) {
                    continue;
                }

                String name = cursor.getString(nameIndex);
                // An empty display name falls back to the file name, e.g. path /sdcard/DCIM/a.jpg
                // gives a.jpg.
                model.ImageItem image = new model.ImageItem(
                        path,
                        TextUtils.isEmpty(name) ? imageFile.getName() : name,
                        cursor.getLong(dateIndex));
                result.images.add(image);

                // An image without a parent directory stays in images but joins no folder.
                File parent = imageFile.getParentFile();
                if (parent == null) {
                    continue;
                }

                // Keyed by absolute path, so /a/Camera and /b/Camera stay two folders even though
                // both are named Camera.
                String folderPath = parent.getAbsolutePath();
                model.ImageFolder folder = folderMap.get(folderPath);
                if (folder == null) {
                    folder = new model.ImageFolder();
                    folder.name = parent.getName();
                    folder.path = folderPath;
                    folder.cover = image;
                    folder.images = new ArrayList<>();
                    folderMap.put(folderPath, folder);
                }
                folder.images.add(image);
            }

            result.folders.addAll(folderMap.values());
            return result;
        } catch (RuntimeException e) {
            Log.w("ImageFolderLoader", "Image query failed: " + e.getClass().getSimpleName());
            // Any partially filled result is discarded rather than returned alongside failed.
            result = new ImageFolderLoader.LoadResult();
            result.failed = true;
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    protected void onStartLoading() {
        // A cached result is handed out again on restart; only an empty cache starts a new
        // background load.
        if (pendingResult != null) {
            deliverResult(pendingResult);
        } else {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(ImageFolderLoader.LoadResult data) {
        // When isReset() is true, the data is neither stored nor passed on.
        if (isReset()) {
            return;
        }

        // Stored before the isStarted() check so onStartLoading() can pass it on later.
        pendingResult = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        cancelLoad();
        // Cleared after cancelLoad() so a later onStartLoading() calls forceLoad() instead of passing on old data.
        pendingResult = null;
    }
}

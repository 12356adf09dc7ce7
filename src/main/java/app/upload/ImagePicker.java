/*
 * Compresses picked image files and uploads each result, handing the server-returned file name to
 * a callback. The two entry points differ only in the upload path. Each path runs its own Luban
 * compression, and that compression's success starts a NetClient upload. The callback is therefore
 * invoked once for each image whose upload returns a non-empty "filename", and never for
 * compression errors, upload errors or replies without a name. An empty or null list shows a toast
 * and starts nothing.
 */
package app.upload;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

import app.dialog2.DialogManager;
import com.ixvebex.library.net.UiCallback;
import com.ixvebex.library.net.NetClient;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.Luban;
import util.CollectionUtils;
import util.JsonUtils;
import com.ixvebex.library.net.RequestBuilder;

public class ImagePicker {

    /**
     * Uploads to the chat photo path; returns at once, with results arriving through the callback.
     */
    public static void uploadChatPhotos(final Context ctx, List<String> chooseSrc, final ImagePickerCallback callback) {
        // Stops before any work, so the callback is never called for an empty selection.
        if (CollectionUtils.isEmpty(chooseSrc)) {
            DialogManager.getInstance().showToast(ctx, "选取图片失败！");
            return;
        }
        // Each file starts its own compression and upload; a list of three paths can trigger up to
        // three callback calls, each carrying one file name.
        for (String path : chooseSrc) {
            Luban.with(ctx).load(new File(path)).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    // Sends the compressed file, not the original path, to the chat upload path.
                    RequestBuilder builder = RequestBuilder.create().url("/chat/uploadPhoto.do");
                    NetClient.upload(builder, file, new UiCallback() {
                        @Override
                        public void onUIStart() {
                        }

                        @Override
                        public void onUIProgress(long currentLength, long totalLength) {
                        }

                        @Override
                        public void onUIResult(String result) {
                            if (!TextUtils.isEmpty(result)) {
                                // The reply is read as JSON and only its "filename" field is used;
                                // a missing or empty field drops the result silently.
                                String filename = JsonUtils.getString(result, "filename");
                                // A null callback is allowed; uploads still run, but their results
                                // are discarded.
                                if (!TextUtils.isEmpty(filename) && callback != null) {
                                    callback.onSuccess(filename);
                                }
                            }
                        }

                        @Override
                        public void onUIError(String error) {
                        }

                        @Override
                        public void onUIDone() {
                        }
                    });
                }

                @Override
                public void onError(Throwable e) {
                }
            }).launch();
        }
    }

    /**
     * Same compress-then-upload flow as the chat variant, against the public photo path.
     */
    public static void uploadPublicPhotos(final Context ctx, List<String> chooseSrc, final ImagePickerCallback callback) {
        if (CollectionUtils.isEmpty(chooseSrc)) {
            DialogManager.getInstance().showToast(ctx, "选取图片失败！");
            return;
        }
        for (String path : chooseSrc) {
            Luban.with(ctx).load(new File(path)).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    // Upload path for public photos; the response is handled the same way as in
                    // the chat variant.
                    RequestBuilder builder = RequestBuilder.create().url("fcV5/public/uploadPhoto.do");
                    NetClient.upload(builder, file, new UiCallback() {
                        @Override
                        public void onUIStart() {
                        }

                        @Override
                        public void onUIProgress(long currentLength, long totalLength) {
                        }

                        @Override
                        public void onUIResult(String result) {
                            if (!TextUtils.isEmpty(result)) {
                                String filename = JsonUtils.getString(result, "filename");
                                // Fires once per successful upload, carrying only the server's
                                // file name.
                                if (!TextUtils.isEmpty(filename) && callback != null) {
                                    callback.onSuccess(filename);
                                }
                            }
                        }

                        @Override
                        public void onUIError(String error) {
                        }

                        @Override
                        public void onUIDone() {
                        }
                    });
                }

                @Override
                public void onError(Throwable e) {
                }
            }).launch();
        }
    }

    /**
     * Receives one server file name per successful upload; failures are not reported through it.
     */
    public interface ImagePickerCallback {
        void onSuccess(String fileName);
    }
}

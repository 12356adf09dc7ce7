/*
 * Compresses each picked image with Luban and uploads each compressed file to the photo upload
 * endpoint, then reports the server's filename back through ImagesUploadCallback. Each path is
 * handled on its own: one compress request per path, and one upload started from inside that
 * request's success callback. The callback runs once for each image whose upload answers with a
 * non-empty filename, so a caller may get fewer results than paths.
 */
package com.ixvebex.app.helper.image;

import android.content.Context;
import android.text.TextUtils;

import app.dialog2.DialogManager;
import com.ixvebex.library.net.HttpClient;
import com.ixvebex.library.net.okhttp.FileCallback;
import com.ixvebex.library.util.HttpParams;
import util.JsonUtils;
import util.CollectionUtils;

import java.io.File;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UploadHelper {

    /**
     * A null or empty pics list only shows a toast. Compress errors, upload failures and replies
     * without a filename are dropped without any signal, so callback may run zero times; callback
     * itself may be null.
     */
    public static void uploadImages(final Context context, List<String> pics, final ImagesUploadCallback callback) {
        if (!CollectionUtils.isEmpty(pics)) {
            for (String path : pics) {
                Luban.with(context).load(new File(path))
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(final File file) {
                                // Runs only after compression succeeds, and it uploads the
                                // compressed file rather than the original path.
                                HttpClient.uploadFile(HttpParams.create()
                                                .url("fcV5/public/uploadPhoto.do"),
                                        file, new FileCallback() {
                                            @Override
                                            public void onStart() {
                                            }

                                            @Override
                                            public void onFinish() {
                                            }

                                            @Override
                                            public void onProgress(long total, long progress) {
                                            }

                                            @Override
                                            public void onSuccess(String json) {
                                                if (!TextUtils.isEmpty(json)) {
                                                    // The caller receives the reply's filename field,
                                                    // not the local path. An empty value counts as no
                                                    // result.
                                                    String file = JsonUtils.getString(json, "filename");
                                                    if (!TextUtils.isEmpty(file)) {
                                                        if (callback != null) {
                                                            callback.onSuccess(file);
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(String error) {
                                            }
                                        });
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        }).launch();
            }
        } else {
            DialogManager.getInstance().showToast(context, "选取图片失败！");
        }

    }

    /**
     * Receives one server-side filename per successful upload; the parameter is named path but
     * carries that filename.
     */
    public interface ImagesUploadCallback {
        void onSuccess(String path);
    }

}

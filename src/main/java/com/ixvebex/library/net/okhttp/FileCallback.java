package com.ixvebex.library.net.okhttp;

/**
 * Progress and result of a file upload, on the main thread; onFinish ends every upload.
 */
public abstract class FileCallback {

    public abstract void onStart();

    /**
     * total comes first here, the reverse of UiCallback.onUIProgress.
     */
    public abstract void onProgress(long total, long progress);

    /** The answer's data (JSON text). */
    public abstract void onSuccess(String json);

    public abstract void onFailure(String error);

    public abstract void onFinish();
}

package com.ixvebex.library.net;

/**
 * Progress and result of an upload or a download, on the main thread. onUIDone follows a
 * successful transfer only; a failed one ends with onUIError.
 */
public abstract class UiCallback {

    public abstract void onUIStart();

    /**
     * For a download of unknown length, total equals current; an upload reports once, with length
     * for both.
     */
    public abstract void onUIProgress(long current, long total);

    /** An upload's data (JSON text); downloads leave it unused. */
    public void onUIResult(String result) {
    }

    public abstract void onUIError(String error);

    public abstract void onUIDone();
}

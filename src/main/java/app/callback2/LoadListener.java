/*
 * Callback receiving a tag's load progress: done flag, percent, total and loaded bytes.
 */
package app.callback2;

/**
 * 资源加载回调
 */
public interface LoadListener {

    void onProgress(String tag, boolean done, int percent, long totalBytes, long currentLoadedBytes);
}

/*
 * Keeps load listeners in a process-wide synchronized map keyed by tag; registering one also gives
 * it an immediate starting report of 1 percent, not done, zero bytes.
 */
package app.callback2;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 监听器注册表
 */
public class ListenerRegistry {

    /**
     * 监听器缓存map集合，支持多线程并发访问
     */
    private static final Map<String, LoadListener> listeners = Collections.synchronizedMap(new HashMap<String, LoadListener>());
    private static final ProgressCallback defaultCallback = new ProgressCallback() {};


    /**
     * 注册监听器
     *
     * @param tag     标记
     * @param listene 回调
     */
    public static void register(String tag, LoadListener listene) {
        // An empty or null tag, or a null listener, is skipped with no callback; a repeated tag
        // replaces the earlier listener.
        if (!TextUtils.isEmpty(tag) && listene != null) {
            listeners.put(tag, listene);
            // 注册后立即回调一次初始进度
            listene.onProgress(tag, false, 1, 0, 0);
        }
    }
}

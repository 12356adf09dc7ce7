/*
 * Listener that receives a Context plus strings of notice ids and notice colours.
 */
package com.ixvebex.app.callback;

import android.content.Context;

public interface NewNoticeCallback {

    void onNotice(Context context, String noticeIds, String noticeColors);
}

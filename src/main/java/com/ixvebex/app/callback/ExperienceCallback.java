/*
 * Listener that receives discount, news and phone strings along with a TimerView.
 */
package com.ixvebex.app.callback;

import com.ixvebex.app.widget.TimerView;

public interface ExperienceCallback {

    void onExperience(String discountId, String newsId, String phone, TimerView tvTimer);
}

/*
 * Handles taps on the second-hand residence price-down button bound by bindSecondDetail. Each tap
 * logs analytics event A9, then branches on orderSaas. A positive value opens the floor
 * notification dialog through DetailViewBinder.showPriceDownDialog. Otherwise the contact dialog
 * opens with SecondPriceDownCallback, which reads this listener's activity and detail on submit.
 */
package house.detail;

import android.view.View;

import app.location.DialogHelper;

import com.baidu.mobstat.StatService;
import com.ixvebex.app.activity.SecondDetailActivity;
import com.ixvebex.app.bean.second.SecondDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class SecondPriceDownClickListener implements View.OnClickListener {

    final SecondDetailActivity activity;
    final SecondDetail detail;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        StatService.onEvent(activity, "A9", "二手房：降价通知");
        if (detail.getOrderSaas() > 0) {
            DetailViewBinder.showPriceDownDialog(detail, activity);
        } else {
            DialogHelper.showContactDialog(activity, new SecondPriceDownCallback(this), true);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    SecondPriceDownClickListener(SecondDetailActivity activity, SecondDetail detail) {
        this.activity = activity;
        this.detail = detail;
    }
}

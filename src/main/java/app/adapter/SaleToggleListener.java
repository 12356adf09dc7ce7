/*
 * Sends the request that takes a listing off sale or puts it back on, for the row it was created
 * for. The adapter creates one on every row bind, passing the site, user id, listing and position.
 * onClick shows the loading dialog, builds the request and hands the reply to SaleToggleCallback,
 * which reads these same fields back.
 */
package app.adapter;

import android.view.View;

import com.ixvebex.app.bean.IssuedHouse;
import com.ixvebex.library.net.NetClient;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.dialog2.DialogManager;
import com.ixvebex.library.net.RequestBuilder;

/**
 *
 * 切换上架/下架状态监听事件
 *
 */
class SaleToggleListener implements View.OnClickListener {
    final IssuedHouseAdapter adapter;
    final String site;
    final int userId;
    final IssuedHouse house;
    final int position;

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View v) {
        DialogManager.getInstance().showLoading(this.adapter.context);
        RequestBuilder request = RequestBuilder.create().param("site", this.site).param("userId", this.userId);
        // Lock state 0 calls saleDown, and any other state calls saleUp.
        request.url(this.house.getIsLock() == 0 ? "fcV5/public/saleDown.do" : "fcV5/public/saleUp.do");
        // This is the negation of the adapter's sale test, so both pick the same type: sale 12
        // with lease 0 sends houseId 12 as type "1", while sale 12 with lease 5 sends houseId 5 as
        // type "2".
        if (this.house.getSaleId() == 0 || this.house.getLeaseId() != 0) {
            request.param("houseId", this.house.getLeaseId());
            request.param("type", "2");
        } else {
            request.param("houseId", this.house.getSaleId());
            request.param("type", "1");
        }
        NetClient.request(request, new SaleToggleCallback(this, this.adapter.context));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    SaleToggleListener(IssuedHouseAdapter adapter, String site, int userId, IssuedHouse house, int position) {
        this.adapter = adapter;
        this.site = site;
        this.userId = userId;
        this.house = house;
        this.position = position;
    }
}

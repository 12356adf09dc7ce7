/*
 * Handles the reply to a sale on or off request sent by SaleToggleListener. Both outcomes close
 * the loading dialog and show a toast. On success the listing's lock state is flipped locally and
 * the adapter's list view redraws, without reloading anything from the server.
 */
package app.adapter;

import android.content.Context;

import com.ixvebex.library.net.ResponseCallback;
import util.JsonUtils;
import app.dialog2.DialogManager;

/**
 *
 * 修改上架/下架状态结果回调
 *
 */
class SaleToggleCallback extends ResponseCallback<String> {
    final SaleToggleListener listener;

    @Override // com.ixvebex.library.net.ResponseCallback
    public void onSuccess(Context context, String data) {
        DialogManager.getInstance().dismissProgress();
        DialogManager.getInstance().showToast(context, JsonUtils.getString(data, "msg"));
        // Lock state 0 becomes 2 and any other state becomes 0, matching the saleDown or saleUp
        // choice made when the request was sent.
        if (this.listener.house.getIsLock() == 0) {
            this.listener.house.setIsLock(2);
        } else {
            this.listener.house.setIsLock(0);
        }
        // Removing and re-adding the same object at its position keeps the list's size and order,
        // and notifyDataSetChanged then rebinds the row with the new state.
        this.listener.adapter.houses.remove(this.listener.position);
        this.listener.adapter.houses.add(this.listener.position, this.listener.house);
        this.listener.adapter.notifyDataSetChanged();
    }

    @Override // com.ixvebex.library.net.ResponseCallback
    public void onFailure(Context context, String errorMsg) {
        DialogManager.getInstance().dismissProgress();
        DialogManager.getInstance().showToast(context, errorMsg);
    }

    SaleToggleCallback(SaleToggleListener saleToggleListener, Context context) {
        super(context);
        this.listener = saleToggleListener;
    }
}

/*
 * Receives the name and phone from the shop price-down contact dialog. It dismisses the progress
 * indicator, then forwards both with the listing's orderSaas to the detail activity.
 */
package house.detail;

import app.listener.OnTripleSelectListener;

import app.dialog2.DialogManager;

class SecondShopsPriceDownCallback implements OnTripleSelectListener {

    final SecondShopsPriceDownClickListener outer;

    @Override
    public void onSelect(String name, String phone, String extra) {
        DialogManager.getInstance().dismissProgress();
        outer.activity.onPriceDownNotice(name, phone, outer.detail.getOrderSaas());
    }

    SecondShopsPriceDownCallback(SecondShopsPriceDownClickListener outer) {
        this.outer = outer;
    }
}

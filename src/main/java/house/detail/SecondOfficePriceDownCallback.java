/*
 * Receives the name and phone entered in the office price-down contact dialog. It dismisses the
 * shared progress indicator, then forwards both with the listing's orderSaas to the activity's
 * price-down handler.
 */
package house.detail;

import app.listener.OnTripleSelectListener;

import app.dialog2.DialogManager;

class SecondOfficePriceDownCallback implements OnTripleSelectListener {

    final SecondOfficePriceDownClickListener outer;

    @Override
    public void onSelect(String name, String phone, String extra) {
        DialogManager.getInstance().dismissProgress();
        outer.activity.onPriceDownNotice(name, phone, outer.detail.getOrderSaas());
    }

    SecondOfficePriceDownCallback(SecondOfficePriceDownClickListener outer) {
        this.outer = outer;
    }
}

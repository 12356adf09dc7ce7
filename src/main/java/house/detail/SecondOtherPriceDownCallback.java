/*
 * Receives the name and phone from the price-down contact dialog for other property types. It
 * dismisses the progress indicator and passes both, with the listing's orderSaas, to the activity.
 */
package house.detail;

import app.listener.OnTripleSelectListener;

import app.dialog2.DialogManager;

class SecondOtherPriceDownCallback implements OnTripleSelectListener {

    final SecondOtherPriceDownClickListener outer;

    @Override
    public void onSelect(String name, String phone, String extra) {
        DialogManager.getInstance().dismissProgress();
        outer.activity.onPriceDownNotice(name, phone, outer.detail.getOrderSaas());
    }

    SecondOtherPriceDownCallback(SecondOtherPriceDownClickListener outer) {
        this.outer = outer;
    }
}

/*
 * Receives the name and phone from the residence price-down contact dialog. It dismisses the
 * progress indicator and passes both, with the listing's orderSaas, to the activity's handler.
 */
package house.detail;

import app.listener.OnTripleSelectListener;

import app.dialog2.DialogManager;

class SecondPriceDownCallback implements OnTripleSelectListener {

    final SecondPriceDownClickListener outer;

    @Override
    public void onSelect(String name, String phone, String extra) {
        DialogManager.getInstance().dismissProgress();
        outer.activity.onPriceDownNotice(name, phone, outer.detail.getOrderSaas());
    }

    SecondPriceDownCallback(SecondPriceDownClickListener outer) {
        this.outer = outer;
    }
}

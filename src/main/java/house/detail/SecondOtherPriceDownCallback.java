package house.detail;

import app.listener.OnTripleSelectListener;

import manager.DialogManager;

/**
 * Dismisses the shared dialog, then forwards the name, phone and order saas to the activity. The
 * third argument is not used.
 */
class SecondOtherPriceDownCallback implements OnTripleSelectListener {

    final SecondOtherPriceDownClickListener outer;

    @Override
    public void onSelect(String name, String phone, String extra) {
        DialogManager.getInstance().dismiss();
        outer.activity.onPriceDownNotice(name, phone, outer.detail.getOrderSaas());
    }

    SecondOtherPriceDownCallback(SecondOtherPriceDownClickListener outer) {
        this.outer = outer;
    }
}

package app.adapter.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Callback for a long press on an item; the return value tells whether the press was consumed.
 */
public interface OnItemLongClickListener {
    /**
     * callback method to be invoked when an item in this adapter have been
     * long clicked
     *
     * @param adapter  this adapter
     * @param view     The view within the AdapterView that was clicked (this
     *                 will be a view provided by the adapter)
     * @param position the position of the item whose data we want within the
     *                 adapter's data set.
     * @return true if the callback consumed the long click, false otherwise
     */
    boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
}

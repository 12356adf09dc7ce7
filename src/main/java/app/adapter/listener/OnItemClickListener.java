package app.adapter.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Callback for a whole item click in a BaseQuickAdapter.
 */
public interface OnItemClickListener {

    /**
     * callback method to be invoked when an item in this adapter has been
     * clicked
     *
     * @param adapter  this adapter
     * @param view     The view within the AdapterView that was clicked (this
     *                 will be a view provided by the adapter)
     * @param position the position of the view in the adapter.
     */
    void onItemClick(BaseQuickAdapter adapter, View view, int position);
}

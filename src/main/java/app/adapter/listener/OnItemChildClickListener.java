package app.adapter.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Callback for a click on a view inside an item rather than the item itself.
 */
public interface OnItemChildClickListener {

    /**
     * callback method to be invoked when an childItem in this adapter have
     * been click
     *
     * @param adapter  this adapter
     * @param view     The inner view within the AdapterView that was clicked
     * @param position the position of the view in the adapter.
     */
    void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}

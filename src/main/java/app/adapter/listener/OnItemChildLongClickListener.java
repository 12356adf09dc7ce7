package app.adapter.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Interface definition for a callback to be invoked when a view within the child item
 * has been clicked and held.
 *
 */
public interface OnItemChildLongClickListener {

    /**
     * Callback method to be invoked when an itemchildview in this view has been
     * long clicked.
     *
     * @param baseQuickAdapter this adapter
     * @param view The view whithin the itemchildview that was clicked
     * @param position The position of the view in the adapter.
     *
     * @return true if the callback consumed the long click
     */
    boolean onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position);
}

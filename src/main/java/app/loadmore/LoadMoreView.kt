/*
 * Abstract contract for a load-more footer: createView builds its view, and convert binds that
 * view for a given LoadState.
 */
package app.loadmore

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class LoadMoreView {

    abstract fun convert(holder: BaseViewHolder, position: Int, state: LoadState)

    abstract fun createView(parent: ViewGroup): View

}

/*
 * Open binder type that declares attachTo for a RecyclerView and bindHolder for a BaseViewHolder.
 */
package app.recycler

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

open class RecyclerBinder {

    fun attachTo(recyclerView: RecyclerView){
        throw NullPointerException()
    }

    fun bindHolder(holder: BaseViewHolder) {
        throw NullPointerException()
    }
}

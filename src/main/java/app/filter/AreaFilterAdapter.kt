/*
 * Binds area options into filter rows, showing each area's name. The row whose areaId equals the
 * stored selection gets the active background and green text, and every other row gets the
 * level-one background and black text.
 */
package app.filter

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixvebex.app.R
import com.ixvebex.app.kt.model.AreaOption

class AreaFilterAdapter : BaseQuickAdapter<AreaOption, BaseViewHolder>(R.layout.item_option_filter) {

    /**
     * 当前选中的区域Id
     */
    private var selectedAreaId:String = ""

    override fun convert(holder: BaseViewHolder, item: AreaOption) {
        val tvOptionName = holder.getView<TextView>(R.id.tvItemFilterOptionName)
        val llOption = holder.getView<LinearLayout>(R.id.llItemFilterMain)
        tvOptionName.text = item.area
        // Both branches set both colours because holders are recycled. Without the else branch, a
        // row that was once selected would keep its highlight when it is reused for another area.
        if (selectedAreaId == item.areaId) {
            llOption.setBackgroundColor(ContextCompat.getColor(context, R.color.option_filter_active))
            tvOptionName.setTextColor(ContextCompat.getColor(context, R.color.green))
        } else {
            llOption.setBackgroundColor(ContextCompat.getColor(context, R.color.option_filter_item_level1_bg))
            tvOptionName.setTextColor(ContextCompat.getColor(context, R.color.text_color_black))
        }
    }

    /**
     * Only stores the id. Rows that are already bound keep their colours until the adapter rebinds
     * them, for example after notifyDataSetChanged.
     */
    fun setSelectedAreaId(id:String){
        this.selectedAreaId = id
    }

}

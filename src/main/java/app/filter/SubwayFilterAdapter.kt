/*
 * Binds subway lines into filter rows showing each line's name. The row whose lineId equals the
 * stored selection gets the active background with green text, and the others get the level-one
 * background with black text.
 */
package app.filter

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixvebex.app.R
import com.ixvebex.app.kt.model.SubwayOption

class SubwayFilterAdapter : BaseQuickAdapter<SubwayOption,BaseViewHolder>(R.layout.item_option_filter) {

    private var selectedLineId:Int = 0

    override fun convert(holder: BaseViewHolder, item: SubwayOption) {
        val tvLineName = holder.getView<TextView>(R.id.tvItemFilterOptionName)
        val llSubwayMain = holder.getView<LinearLayout>(R.id.llItemFilterMain)
        tvLineName.text = item.lineName
        // Both branches reset background and text colour so that recycled rows do not keep a
        // previous selection's look.
        if (selectedLineId == item.lineId ){
            llSubwayMain.setBackgroundColor(ContextCompat.getColor(context, R.color.option_filter_active))
            tvLineName.setTextColor(ContextCompat.getColor(context, R.color.green))
        }else{
            llSubwayMain.setBackgroundColor(ContextCompat.getColor(context, R.color.option_filter_item_level1_bg))
            tvLineName.setTextColor(ContextCompat.getColor(context, R.color.text_color_black))
        }
    }

    /**
     * Stores the id without redrawing. The caller must notify the adapter so that the rows bound
     * earlier pick up the change.
     */
    fun setSelectedLineId(id:Int){
        selectedLineId = id
    }

}

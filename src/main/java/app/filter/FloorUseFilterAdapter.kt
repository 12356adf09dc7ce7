/*
 * Binds floor-use options into filter rows. It highlights the row whose optionId equals the stored
 * selection, and it reports taps through listener with the tapped optionId. The adapter never
 * changes its selection by itself, so the caller must call setSelectedOptionId and refresh the
 * list for a tap to show.
 */
package app.filter

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.callback.SelectionCallback
import com.ixvebex.app.R
import com.ixvebex.app.kt.model.FloorUseOption
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class FloorUseFilterAdapter : BaseQuickAdapter<FloorUseOption, BaseViewHolder>(R.layout.item_option_filter) {

    /**
     * 选项点击回调
     */
    var listener:SelectionCallback? = null

    /**
     * 当前选中的选项
     */
    private var selectedOptionId: Int = 0

    override fun convert(holder: BaseViewHolder, item: FloorUseOption) {
        val llOption = holder.getView<LinearLayout>(R.id.llItemFilterMain)
        val tvOptionName = holder.getView<TextView>(R.id.tvItemFilterOptionName)
        if (selectedOptionId == item.optionId) {
            llOption.setBackgroundColor(ContextCompat.getColor(context, R.color.option_filter_active))
            tvOptionName.setTextColor(ContextCompat.getColor(context, R.color.green))
        } else {
            llOption.setBackgroundColor(ContextCompat.getColor(context, R.color.divi_color))
            tvOptionName.setTextColor(ContextCompat.getColor(context, R.color.text_color_black))
        }
        // The listener is reassigned on every bind, so a recycled row always reports the item it
        // currently shows. The tap is also sent to the analytics helper.
        llOption.setOnClickListener {
            this.listener?.onSelected(item.optionId)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        tvOptionName.text = item.optionname
    }

    fun setSelectedOptionId(id: Int) {
        this.selectedOptionId = id
    }
}

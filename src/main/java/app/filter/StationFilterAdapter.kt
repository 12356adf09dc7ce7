/*
 * Binds subway stations into filter rows showing each station's name.
 */
package app.filter

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixvebex.app.R
import com.ixvebex.app.kt.model.Station

class StationFilterAdapter :
        BaseQuickAdapter<Station, BaseViewHolder>(R.layout.item_option_filter) {

    /**
     * Defaults to 0, so a station whose id is 0 shows as selected until another id is set.
     */
    private var selectedStationId:Int = 0

    override fun convert(holder: BaseViewHolder, item: Station) {
        val tvStationName = holder.getView<TextView>(R.id.tvItemFilterOptionName)
        val llStationMain = holder.getView<LinearLayout>(R.id.llItemFilterMain)
        tvStationName.text = item.stationName
        // Every row gets the active background whatever the selection, so only the text colour,
        // green or black, marks the selected station.
        llStationMain.setBackgroundColor(ContextCompat.getColor(context, R.color.option_filter_active))
        if (selectedStationId == item.stationId){
            tvStationName.setTextColor(ContextCompat.getColor(context, R.color.green))
        }else{
            tvStationName.setTextColor(ContextCompat.getColor(context, R.color.text_color_black))
        }
    }

    /**
     * Only stores the id. Rows change colour only when they are next rebound, for example after
     * notifyDataSetChanged.
     */
    fun setSelectedStationId(id:Int){
        this.selectedStationId = id
    }
}

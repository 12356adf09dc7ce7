/*
 * Binds price-range options into pill-shaped rows. Each bound is converted to units of 万 and
 * labelled as "below", "between" or "above". A row is highlighted only when both of its bounds
 * exactly equal the stored selection. setSelectedRange stores a new pair and rebinds every row.
 */
package app.filter

import android.annotation.SuppressLint
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixvebex.app.R
import com.ixvebex.app.kt.model.PriceRangeOption
import java.math.RoundingMode
import java.text.DecimalFormat

class PriceRangeFilterAdapter : BaseQuickAdapter<PriceRangeOption, BaseViewHolder>(R.layout.item_price_filter) {

    /**
     * 选中价格区间的起始值
     */
    private var selectedRangeLow:Float = 0F
    /**
     * 选中价格区间的结束值
     */
    private var selectedRangeHigh:Float = 0F


    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: PriceRangeOption) {
        val tvPriceRange = holder.getView<TextView>(R.id.tvPriceFilterRange)
        val llPrice = holder.getView<LinearLayout>(R.id.llPriceFilterMain)
        val itemRangeLow = item.rangeLow
        val itemRangeHigh = item.rangeHigh
        // This is exact Float equality on both ends. The defaults of 0/0 therefore match only an
        // item whose bounds are both 0.
        if (itemRangeLow == selectedRangeLow && itemRangeHigh == selectedRangeHigh){
            llPrice.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_solid_light_green_radius3))
            tvPriceRange.setTextColor(ContextCompat.getColor(context, R.color.green))
        } else {
            llPrice.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_solid_grey_radius3))
            tvPriceRange.setTextColor(ContextCompat.getColor(context, R.color.text_color_black))
        }
        // Dividing by 10000 gives 万 units. "0.##" with FLOOR keeps at most two decimals, rounded
        // down, with no trailing zeros. For example, 12345 becomes "1.23", 20000 becomes "2" and
        // 8000 becomes "0.8".
        val df = DecimalFormat("0.##")
        df.roundingMode = RoundingMode.FLOOR
        val start:String = df.format(itemRangeLow / 10000.0)
        val end:String = df.format(itemRangeHigh / 10000.0)
        // A high bound of 0 means there is no upper limit. For example, 0/50000 gives "5万以下",
        // 15000/30000 gives "1.5-3万" and 30000/0 gives "3万以上". When both bounds are 0, or either
        // is negative, no branch matches and the text is not set here.
        if (itemRangeLow == 0F && itemRangeHigh > 0){
            tvPriceRange.text = "$end" + "万以下"
        } else if(itemRangeLow > 0 && itemRangeHigh > 0){
            tvPriceRange.text = "$start" + "-" + "$end" + "万"
        } else if(itemRangeLow > 0 && itemRangeHigh == 0F){
            tvPriceRange.text = "$start" + "万以上"
        }
    }

    fun setSelectedRange(low:Float,high:Float){
        this.selectedRangeLow = low
        this.selectedRangeHigh = high
        // Redraws all rows so the old and the new selection both update.
        notifyDataSetChanged()
    }
}

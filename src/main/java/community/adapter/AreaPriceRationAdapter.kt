/*
 * Binds each AreaPriceRation to a row showing a use type's average price and its change ratio.
 * convert turns the ratio into a percentage of its magnitude and picks the arrow, text and colour
 * by the ratio's sign.
 */
package community.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.location.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixvebex.app.R
import com.ixvebex.app.kt.model.AreaPriceRation
import kotlin.math.abs

/**
 * 用途均价
 */
class AreaPriceRationAdapter(context: Context) :
    BaseQuickAdapter<AreaPriceRation, BaseViewHolder>(R.layout.item_community_area_price_ration) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: AreaPriceRation) {
        val tvHouseUsePrice = helper.getView<TextView>(R.id.tvItemHouseUsePriceXiaoQuAreaPriceRation)
        val tvRatio = helper.getView<TextView>(R.id.tvItemXiaoQuAreaRatioPrice)
        tvHouseUsePrice.text = "${item.houseUse}均价：${item.averagePrice}元/㎡ "
        val ratio = item.ratioPrice
        // The absolute value is used so the arrow, not a minus sign, shows direction; e.g. -0.0123
        // becomes 1.23, formatted with ten decimals before trailing zeros are trimmed.
        val ratioStr = String.format("%.10f", abs(ratio) * 100)
        var tempPrice = StringUtils.trimTrailingZeros(ratioStr)
        if (ratio > 0) {
            tvRatio.text = "↑ $tempPrice%"
            tvRatio.setTextColor(ContextCompat.getColor(context, R.color.text_color_orange))
        } else if (ratio == 0.0) {
            tvRatio.text = "持平"
            tvRatio.setTextColor(ContextCompat.getColor(context, R.color.text_color_orange))
        } else {
            tvRatio.text = "↓ $tempPrice%"
            tvRatio.setTextColor(ContextCompat.getColor(context, R.color.green))
        }
    }

}

package community.adapter

import app.location.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixvebex.app.R
import com.ixvebex.app.kt.model.HistoryPrice

/**
 * 历史价格: one row per month with its average price.
 */
class HistoryPriceAdapter : BaseQuickAdapter<HistoryPrice, BaseViewHolder>(R.layout.item_history_price) {

    override fun convert(holder: BaseViewHolder, item: HistoryPrice) {
        // Year and month are joined with 年 and 月, and the price from StringUtils.formatDouble gets
        // the unit 元/㎡.
        holder.setText(R.id.tvItemHistoryPriceMonth, "${item.year}年${item.month}月")
        holder.setText(R.id.tvItemHistoryPrice, "${StringUtils.formatDouble(item.price)}元/㎡")
    }

    fun setData(list: List<HistoryPrice>) = setList(list)
}

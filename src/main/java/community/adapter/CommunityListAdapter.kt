/*
 * Binds CommunityList items to rows with a cover, floor, area-zone label, sale and lease counts,
 * residential price and a price-change badge. The cover prefers issuePic and falls back to
 * issuePhoto, both made full addresses by NetClient.toFullUrl. The change ratio becomes a signed
 * percentage with trailing zeros trimmed. It shows an orange up arrow, a green down arrow, or
 * nothing at zero.
 */
package community.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.dialog.ImageLoader
import app.location.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixvebex.app.R
import com.ixvebex.app.kt.model.CommunityList
import com.ixvebex.library.net.NetClient

/**
 * 小区列表 item
 */
class CommunityListAdapter(context: Context) : BaseQuickAdapter<CommunityList, BaseViewHolder>(R.layout.item_community_list_new) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: CommunityList) {

        val ivCover = helper.getView<ImageView>(R.id.ivXiaoQuImg)

        val tvFloor = helper.getView<TextView>(R.id.tvFloor)
        val tvZone = helper.getView<TextView>(R.id.tvZone)
        val tvSaleCount = helper.getView<TextView>(R.id.tvSaleCount)
        val tvLeaseCount = helper.getView<TextView>(R.id.tvLeaseCount)
        val tvPriceHouse = helper.getView<TextView>(R.id.tvPriceHouse)
        //小区小区列表的 小区房价涨跌幅
        val tvRatioPrice = helper.getView<TextView>(R.id.tvPriceHouseRatioPrice)

        // An empty issuePic falls back to issuePhoto, even if that is empty too, with the default
        // image as placeholder.
        if (!TextUtils.isEmpty(item.issuePic)) {
            ImageLoader.loadRoundedImage(context, NetClient.toFullUrl(item.issuePic), R.drawable.ic_img_fccs_default, ivCover, 5)
        } else {
            ImageLoader.loadRoundedImage(context, NetClient.toFullUrl(item.issuePhoto), R.drawable.ic_img_fccs_default, ivCover, 5)
        }

        tvFloor.text = item.floor
        val areaName = item.areaName
        val zone = item.zone
        // Both parts non-empty give areaName-zone, only areaName gives areaName, and an empty
        // areaName shows zone as it is, possibly empty.
        if (TextUtils.isEmpty(areaName)) {
            tvZone.text = item.zone
        } else {
            if (TextUtils.isEmpty(zone)) {
                tvZone.text = "${areaName}"
            } else {
                tvZone.text = "${areaName}-${item.zone}"
            }
        }

        tvSaleCount.text = "二手房：${item.saleCount}套"
        tvLeaseCount.text = "租房：${item.leaseCount}套"
        tvPriceHouse.text = "住宅：${item.priceHouse}元/㎡"

        //涨跌幅

        val ratio = item.priceHouseRatioPrice
        // The sign is kept here; e.g. -0.05 becomes -5.0000000000 before trimming, and the minus
        // is stripped in the falling branch.
        val ratioStr = String.format("%.10f", ratio * 100)
        var tempPrice = StringUtils.trimTrailingZeros(ratioStr)


        // A zero change hides the badge. NaN fails both tests and reaches the falling branch.
        if (item.priceHouseRatioPrice * 100 == 0.0) {
            tvRatioPrice.visibility = View.GONE
        } else if (item.priceHouseRatioPrice * 100 > 0) {
            tvRatioPrice.visibility = View.VISIBLE
            tvRatioPrice.setTextColor(ContextCompat.getColor(context, R.color.text_color_orange))
            tvRatioPrice.text = "↑ $tempPrice%"
        } else {
            tvRatioPrice.visibility = View.VISIBLE
            tvRatioPrice.setTextColor(ContextCompat.getColor(context, R.color.green))
            // The minus is removed so only the down arrow shows direction.
            tempPrice = tempPrice.replace("-", "")
            tvRatioPrice.text = "↓ $tempPrice%"
        }

    }


}

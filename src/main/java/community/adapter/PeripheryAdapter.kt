/*
 * Binds each Periphery item to a row showing its name with the count in brackets; e.g. name 学校
 * with count 3 gives 学校(3). The icon is chosen by exact match on the same name.
 */
package community.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixvebex.app.R
import com.ixvebex.app.kt.model.Periphery

class PeripheryAdapter : BaseQuickAdapter<Periphery, BaseViewHolder>(R.layout.item_community_periphery) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: Periphery) {
        val ivPic = helper.getView<ImageView>(R.id.ivPeripheryPic)
        val tvCount = helper.getView<TextView>(R.id.tvPeripheryNameCount)

        tvCount.text = "${item.name}(${item.count})"

        // Only seven exact names set an icon, and there is no else branch. Any other name leaves
        // the image the view already had, from the layout or a previously bound row.
        when (item.name) {
            "学校" -> ivPic.setImageResource(R.drawable.ic_periphery_school)
            "公交" -> ivPic.setImageResource(R.drawable.ic_periphery_traffic)
            "酒店" -> ivPic.setImageResource(R.drawable.ic_periphery_hotel)
            "医院" -> ivPic.setImageResource(R.drawable.ic_periphery_hospital)
            "银行" -> ivPic.setImageResource(R.drawable.ic_periphery_bank)
            "购物" -> ivPic.setImageResource(R.drawable.ic_periphery_shopping)
            "餐饮" -> ivPic.setImageResource(R.drawable.ic_periphery_restaurant)
        }

    }

}

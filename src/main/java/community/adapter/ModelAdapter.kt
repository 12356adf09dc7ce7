/*
 * Binds each Model to a floor-plan row: a rounded picture with the default placeholder, then the
 * layout name, built area, floor use and house number as plain text. No click handling or
 * visibility changes are set here.
 */
package community.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import app.dialog.ImageLoader
import app.location.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixvebex.app.R
import com.ixvebex.app.kt.model.Model

class ModelAdapter : BaseQuickAdapter<Model, BaseViewHolder>(R.layout.item_model_new) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: Model) {

        val ivPic = helper.getView<ImageView>(R.id.ivModelPic)
        val tvHouseFrame = helper.getView<TextView>(R.id.tvHouseFrame)
        val tvArea = helper.getView<TextView>(R.id.tvArea)
        val tvFloorUse = helper.getView<TextView>(R.id.tvModelFloorUse)
        val tvHouseNo = helper.getView<TextView>(R.id.tvHouseNo)


        // The picture address is passed as it is, with no NetClient.toFullUrl, and 5 as the corner
        // value.
        ImageLoader.loadRoundedImage(context, item.pic, R.drawable.ic_img_fccs_default, ivPic, 5)
        tvHouseFrame.text = item.houseFrame
        // The area goes through StringUtils.formatDouble, then the 建面 label and ㎡ unit are added.
        tvArea.text = "建面：${StringUtils.formatDouble(item.houseArea)}㎡"
        tvFloorUse.text = item.floorUse
        tvHouseNo.text = item.houseNo


    }

}

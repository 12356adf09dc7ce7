/*
 * Binds each RelationCase to a case row with a rounded cover, the community name, a summary of
 * area, layout and company, and the library style.
 */
package community.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import app.dialog.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixvebex.app.R
import com.ixvebex.app.kt.model.RelationCase

class RelationCaseAdapter : BaseQuickAdapter<RelationCase, BaseViewHolder>(R.layout.item_community_floor_relation) {
    override fun convert(helper: BaseViewHolder, item: RelationCase) {
        val ivCover = helper.getView<ImageView>(R.id.ivXiaoQuFloorRelationCover)
        val tvFloor = helper.getView<TextView>(R.id.tvXiaoQuFloorRelationFloor)
        val tvInfo = helper.getView<TextView>(R.id.tvXiaoQuFloorRelationInfo)
        val tvStyle = helper.getView<TextView>(R.id.tvXiaoQuFloorRelationStyle)
        ImageLoader.loadRoundedImage(context, item.cover, R.drawable.ic_img_fccs_default, ivCover, 5)

        tvFloor.text = item.communityName

        //建面 户型  设计公司
        val builArea = item.buildArea
        val houseFrame = item.houseFrame
        val companyName = item.companyName

        // Only non-empty parts are joined with " | ". E.g. buildArea 89, houseFrame 3室 and an
        // empty companyName give 89m² | 3室. All empty gives empty text.
        val infoStr = mutableListOf<String>()

        // buildArea is handled as text, so m² is appended to whatever string it holds.
        if (!TextUtils.isEmpty(builArea)) {
            infoStr.add("${builArea}m²")
        }
        if (!TextUtils.isEmpty(houseFrame)) {
            infoStr.add(houseFrame)
        }
        if (!TextUtils.isEmpty(companyName)) {
            infoStr.add(companyName)
        }
        tvInfo.text = TextUtils.join(" | ", infoStr)

        tvStyle.text = item.libraryStyle

    }

}

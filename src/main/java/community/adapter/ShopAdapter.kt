/*
 * Binds each Shop to a hot-search item. Only the logo is set, loaded rounded with corner value 5
 * and the default image as placeholder.
 */
package community.adapter

import android.widget.ImageView
import app.dialog.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixvebex.app.R
import com.ixvebex.app.kt.model.Shop

class ShopAdapter : BaseQuickAdapter<Shop, BaseViewHolder>(R.layout.item_community_shop_hot_search) {
    override fun convert(helper: BaseViewHolder, item: Shop) {

        val ivLogo = helper.getView<ImageView>(R.id.ivXiaoQuShopLogo)
        ImageLoader.loadRoundedImage(context, item.logo, R.drawable.ic_img_fccs_default, ivLogo, 5)
    }

}

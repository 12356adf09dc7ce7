/*
 * Binds Comment items to community comment rows: the author identity by userType, a picture grid,
 * an optional floor-plan line, expandable content and a call button. It also acts as the
 * ExpandListener for every row's text view. It records each position's expand state in
 * expandStates, so a toggled comment is restored when its row is bound again. contentWidth is
 * shared by all rows: it is set from outside or captured once from a laid-out text view, then
 * passed to setContent.
 */
package community.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.device.DeviceUtils
import app.dialog.ImageLoader
import app.location.StringUtils
import com.baidu.mobstat.StatService
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixvebex.app.R
import com.ixvebex.app.kt.model.Comment
import com.ixvebex.app.kt.model.GridImageInfo
import com.ixvebex.app.kt.view.ExpandableTextView
import com.ixvebex.app.kt.view.NineGridView
import gallery.ImagePreviewAdapter
import util.JsonUtils

/**
 * 小区评论
 */
class CommentAdapter2 : BaseQuickAdapter<Comment, BaseViewHolder>(R.layout.item_community_comment),
    ExpandableTextView.ExpandListener {

    /**
     * Zero means the width is unknown. Rows bound while it is zero get 0 as their layout width.
     */
    private var contentWidth: Int = 0

    /**
     * Also called from the runnable posted in convert once the text view has a measured width.
     */
    fun setContentWidth(width: Int) {
        contentWidth = width
    }


    //隐藏评论中的户型

    private var hideModelInfo = false

    /**
     * When true, the floor-plan line is hidden on every row, whatever xiaoquModelInfo holds.
     */
    fun setHideModelInfo(hide: Boolean) {
        hideModelInfo = hide
    }


    private var requestOptions: RequestOptions = RequestOptions().circleCrop().error(R.drawable.ic_default_avatar)

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: Comment) {


        val ivFace = helper.getView<ImageView>(R.id.ivCommentMyFace)
        val tvUserName = helper.getView<TextView>(R.id.tvCommentUserName)
        val tvUserType = helper.getView<TextView>(R.id.tvCommentUserType)
        val tvContent = helper.getView<ExpandableTextView>(R.id.expandTvCommentContent)

        val ninGrid = helper.getView<NineGridView>(R.id.nineGridViewComment)
        val tvModel = helper.getView<TextView>(R.id.tvCommentModel)
        val tvFreeDesign = helper.getView<TextView>(R.id.tvXiaoQuCommentFreeDesign)
        val ivPhoneCall = helper.getView<ImageView>(R.id.ivXiaoQuCommentPhoneCall)


        val userType = item.userType
        val anonymity = item.anonymity
        val userName = item.userName
        // Only anonymity 1 hides the type label. Any other value shows it.
        if (anonymity == 1) {
            tvUserType.visibility = View.GONE
        } else {
            tvUserType.visibility = View.VISIBLE
        }
        //头像
        ImageLoader.loadImageWithPlaceholder(context, item.myFace, R.drawable.ic_default_avatar, ivFace)
        // The plain user name and myFace are the defaults. The userType branches below may replace
        // both.
        tvUserName.text = userName
        // Both are reset on every bind so reused rows don't keep them. Branches turn them back on
        // only where they apply.
        tvFreeDesign.visibility = View.GONE //是设计师或者设计公司才显示
        ivPhoneCall.visibility = View.GONE
        // Filled by the branches below and captured by the click listener at the end. It stays
        // empty for types that set no phone.
        var phone = ""

        // Types 1, 2, 4, 6 and 9 change the name or avatar; only 2, 4 and 9 can set a phone. Types
        // 3, 5 and 8 just clear the label, and 7 and any unlisted type keep the defaults.
        when (userType) {
            1 -> {
                tvUserType.text = ""
                ImageLoader.loadImageWithPlaceholder(context, item.myFace, R.drawable.ic_default_avatar, ivFace)

                // Only type 1 swaps in the generic nickname, when the author is anonymous or has
                // no name.
                if (anonymity == 1 || TextUtils.isEmpty(userName)) {
                    tvUserName.text = "Acme网友"
                }
            }

            2 -> {
                //经纪人 ：姓名
                tvUserType.text = "（经纪人）"
                // With no agentInfo, the row keeps userName, myFace and a hidden call icon.
                item.agentInfo?.let {
                    tvUserName.text = it.name
                    ImageLoader.loadImageWithPlaceholder(context, it.photo, R.drawable.ic_default_avatar, ivFace)
                    if (!TextUtils.isEmpty(it.mobile)) {
                        ivPhoneCall.visibility = View.VISIBLE
                        phone = it.mobile
                    }
                }
            }

            3 -> {
                tvUserType.text = ""
            }

            4 -> {
                //公司 ：公司名称
                tvUserType.text = ""
                val commentCompanyModel = item.homeCompanyInfo

                //不匿名的时候才显示
                if (anonymity == 1) {
                    tvFreeDesign.visibility = View.GONE
                } else {
                    tvFreeDesign.visibility = View.VISIBLE
                }

                commentCompanyModel?.let {
                    // tel is stored even when empty. The icon is shown only for a non-empty tel,
                    // and the click handler ignores an empty phone.
                    phone = it.tel
                    tvUserName.text = it.companyNameShort
                    ImageLoader.loadImageWithPlaceholder(context, it.companyLogo, R.drawable.ic_default_avatar, ivFace)
                    if (!TextUtils.isEmpty(it.tel)) {
                        ivPhoneCall.visibility = View.VISIBLE
                    }
                }
            }

            5 -> {
                tvUserType.text = ""
            }


            6 -> {
                //设计师 ：姓名
                tvUserType.text = ""

                val commentDesignerModel = item.designerInfo

                //设计师不匿名的时候才显示
                if (anonymity == 1) {
                    tvFreeDesign.visibility = View.GONE
                } else {
                    tvFreeDesign.visibility = View.VISIBLE
                }

                // Designers get a name and logo but no phone, so the call icon stays hidden.
                commentDesignerModel?.let {
                    tvUserName.text = it.name
                    ImageLoader.loadImageWithPlaceholder(context, it.companyLogo, R.drawable.ic_default_avatar, ivFace)
                }
            }

            7 -> {
            }

            8 -> {
                tvUserType.text = ""
            }

            9 -> {
                //置业官方人员：姓名
                tvUserType.text = "（置业顾问）"
                val commentAdviser = item.commentAdviser
                commentAdviser?.let {
                    tvUserName.text = it.trueName
                    // Dials the hotline, then the extension after a comma; e.g. extPhone 123 gives
                    // 400-000-0000,123. The phone is non-empty even when extPhone is empty, but
                    // the icon then stays hidden.
                    phone = "400-000-0000," + it.extPhone
                    ImageLoader.loadImageWithPlaceholder(context, it.headPic, R.drawable.ic_default_avatar, ivFace)

                    if (!TextUtils.isEmpty(it.extPhone)) {
                        ivPhoneCall.visibility = View.VISIBLE
                    }
                }
            }

        }

        // commentPics is parsed as a JSON list of image addresses, and each address serves as both
        // thumbnail and full-size image.
        val picList = JsonUtils.getList(item.commentPics, String::class.java)

        val imgInfo = ArrayList<GridImageInfo>()

        picList.forEach {
            GridImageInfo().apply {
                thumbnailUrl = it
                bigImageUrl = it
                imgInfo.add(this)
            }
        }

        // The grid appears only with at least one picture and gets a fresh ImagePreviewAdapter on
        // each bind.
        if (imgInfo.size > 0) {
            ninGrid.visibility = View.VISIBLE
            ninGrid.setAdapter(ImagePreviewAdapter(context, imgInfo))
        } else {
            ninGrid.visibility = View.GONE
        }


        //评论人的户型
        if (hideModelInfo) {
            tvModel.visibility = View.GONE
        } else {
            // A null xiaoquModelInfo hides the line, so reused rows don't show another comment's
            // floor plan.
            item.xiaoquModelInfo?.let {
                tvModel.visibility = View.VISIBLE
                tvModel.text = "查看被点评的户型：${it.houseFrame}，约${StringUtils.formatDouble(it.houseArea)}㎡"
            } ?: run {
                tvModel.visibility = View.GONE
            }
        }


        // The row being bound here has already used width 0. Only rows bound after the posted
        // runnable stores the measured width get the real value.
        if (contentWidth == 0) {
            tvContent.post(object : java.lang.Runnable {
                override fun run() {
                    setContentWidth(tvContent.width)
                }
            })
        }


        // The position in the tag tells onExpanded and onCollapsed which entry of expandStates to
        // update.
        tvContent.tag = helper.adapterPosition
        tvContent.setExpandListener(this)
        // Null means this position was never toggled, so 0 is passed as the starting state.
        // Otherwise the stored state is restored.
        val integer = expandStates.get(helper.adapterPosition)
        if (integer == null) {
            tvContent.setContent(item.content, contentWidth, 0)
        } else {
            tvContent.setContent(item.content, contentWidth, integer)
        }


        // The listener is replaced on each bind and captures this row's phone. A call also reports
        // event A5 to StatService.
        ivPhoneCall.setOnClickListener {
            if (!TextUtils.isEmpty(phone)) {
                DeviceUtils.callPhone(context, phone, DefaultCallback)
                StatService.onEvent(context, "A5", "二手房：联系我")
            }

        }

    }

    /**
     * Keyed by adapter position, not by comment, so stored states follow positions if the list
     * changes.
     */
    private val expandStates = SparseArray<Int>()

    /**
     * Throws if view is null. A tag that is not an Int is ignored.
     */
    override fun onExpanded(view: ExpandableTextView?) {
        val position = view!!.tag
        if (position is Int)
            expandStates.put(position, view.expandState)
    }

    /**
     * Same handling as onExpanded: the new expandState is stored under the view's tagged position.
     */
    override fun onCollapsed(view: ExpandableTextView?) {
        val position = view!!.tag
        if (position is Int)
            expandStates.put(position, view.expandState)
    }


}

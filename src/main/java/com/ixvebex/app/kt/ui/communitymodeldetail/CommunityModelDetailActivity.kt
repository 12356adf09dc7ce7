/*
 * Shows the details of one house model within a community. It reads a floor name, floor id and
 * model id from the launching intent, and it asks two view models for data: DetailViewModel for
 * the model and its comments, and CommunityViewModel for related cases and shops. Results come
 * back through the LiveData observers registered in observerVM, which bind them into three
 * RecyclerView adapters and plain views. The observers use lateinit adapters, so initView must run
 * before any data arrives. model is also lateinit and is set only by the modelData observer, so
 * the click handlers that read it check isInitialized first.
 */
package com.ixvebex.app.kt.ui.communitymodeldetail

import com.chad.library.adapter.base.BaseQuickAdapter
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ms.square.android.expandabletextview.ExpandableTextView
import com.chad.library.adapter.base.listener.OnItemClickListener

import community.adapter.CommentAdapter2
import community.adapter.RelationCaseAdapter
import community.adapter.ShopAdapter
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.ChatHelper
import com.baidu.mobstat.StatService
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.ixvebex.app.R
import com.ixvebex.app.activity.CommentListActivity
import com.ixvebex.app.activity.DAnliDetailActivity
import com.ixvebex.app.activity.DAnliListActivity
import com.ixvebex.app.activity.DShopListActivity
import com.ixvebex.app.activity.WebActivity
import com.ixvebex.app.kt.base.BaseActivity
import com.ixvebex.app.kt.model.Comment
import com.ixvebex.app.kt.model.FloorAdviser
import com.ixvebex.app.kt.model.Model
import com.ixvebex.app.kt.model.RelationCase
import com.ixvebex.app.kt.model.Shop
import com.ixvebex.app.kt.model.request.GainMoreFloorRequest
import com.ixvebex.app.kt.model.request.GainMoreFloorType
import com.ixvebex.app.kt.ui.comment.CommentActivity
import com.ixvebex.app.activity.CommunityDetailActivity
import com.ixvebex.app.activity.GalleryActivity
import com.ixvebex.app.widget.GridSpacingItemDecoration
import com.google.gson.Gson
import app.community.detail.CommunityViewModel
import detail.DetailViewModel
import config.AppConfigManager
import app.device.DeviceUtils
import floor.notify.FloorNotificationDialog
import app.dialog.ImageLoader
import org.json.JSONArray
import org.json.JSONObject
import app.location.LoginGate
import app.location.StringUtils

class CommunityModelDetailActivity : BaseActivity<DetailViewModel>() {
    /**
     * Both ids default to 0 when the intent lacks the extra, and loadData sends them to the view
     * models unchanged.
     */
    var floorId: Int = 0
    var modelId: Int = 0
    /**
     * May stay null if the launching intent carries no FLOOR extra; later `floor.toString()` calls
     * then send the text "null".
     */
    var floor: String? = null
    /**
     * Assigned only by the modelData observer; bindModelInfo, the gallery tap and commentPage all
     * read it afterwards.
     */
    lateinit var model: Model
    /**
     * Second view model built directly in the field initializer, separate from the one getVM
     * supplies; it serves relation cases, shops, error messages and the low-price notification
     * request.
     */
    private var communityDetailViewModel = CommunityViewModel()
    /**
     * Holds the full list from the last relationCases emission, while the adapter may show only
     * its first five entries; the item click handler looks up positions here.
     */
    private var communityFloorRelationList = ArrayList<RelationCase>()
    private lateinit var commentAdapter: CommentAdapter2
    private lateinit var floorRelationAdapter: RelationCaseAdapter
    private lateinit var communityShopHotSearchAdapter: ShopAdapter

    override fun getLayoutId(): Int = R.layout.activity_community_model_detail_new

    override fun getVM(): DetailViewModel = DetailViewModel()

    override fun initData() {
        floor = intent.getStringExtra(FLOOR)
        floorId = intent.getIntExtra(FLOOR_ID, 0)
        modelId = intent.getIntExtra(MODEL_ID, 0)
    }

    override fun initView() {
        initCommentList()
        initFloorRelationList()
        initShopHotSearch()
        findViewById<TextView>(R.id.tvModelNotificationMe).setOnClickListener(this)
        findViewById<View>(R.id.rlCommunityModelDetailFloor).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCommunityModelDetailComment).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCommunityModelDetailCommentCountTitle).setOnClickListener(this)
        findViewById<View>(R.id.llFreeMeasure).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCommunityFloorRelationMore).setOnClickListener(this)
        findViewById<View>(R.id.llShopListMore).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivModelPic).setOnClickListener(this)
    }

    override fun observerVM() {
        // Each new Model replaces the stored one and rebinds every model view.
        viewModel.modelData.observe(this, Observer<Model> {
            this@CommunityModelDetailActivity.model = it
            bindModelInfo()
        })
        // resultData carries the raw comment JSON as a string; empty results are ignored, so the
        // comment section keeps its previous state.
        viewModel.resultData.observe(this, Observer<String> {
            if (!TextUtils.isEmpty(it)) {
                parseComments(it)
            }
        })
        communityDetailViewModel.relationCases.observe(this, Observer<List<RelationCase>> { relationCaseList ->
            communityFloorRelationList = relationCaseList as ArrayList<RelationCase>
            // An empty result hides the whole related-case block instead of showing an empty list.
            if (communityFloorRelationList.isEmpty()) {
                findViewById<View>(R.id.llCommunityFloorRelation).visibility = View.GONE
            } else {
                findViewById<View>(R.id.llCommunityFloorRelation).visibility = View.VISIBLE
                // At most five cases are shown, e.g. eight received gives indices 0 to 4; loadData
                // also asks the server for a count of 5.
                if (relationCaseList.size > 5) {
                    floorRelationAdapter.setList(relationCaseList.subList(0, 5))
                } else {
                    floorRelationAdapter.setList(relationCaseList)
                }
            }
        })
        communityDetailViewModel.shops.observe(this, Observer<List<Shop>> {
            // Caps the 3-column shop grid at six items, which is two full rows.
            if (it.size > 6) {
                communityShopHotSearchAdapter.setList(it.subList(0, 6))
            } else {
                communityShopHotSearchAdapter.setList(it)
            }
        })
        // A single shared observer that toasts any non-empty error message from the community view
        // model.
        communityDetailViewModel.getErrorLiveData().observe(this, MessageObserver)
    }

    /**
     * 初始化户型点评列表
     */
    private fun initCommentList() {
        commentAdapter = CommentAdapter2()
        // Every list below uses the same divider drawable; if the drawable cannot be loaded,
        // DividerItemDecoration keeps its default divider.
        commentAdapter.setHideModelInfo(true)
        findViewById<RecyclerView>(R.id.rvCommunityModelDetailComment).layoutManager = LinearLayoutManager(this)
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.view_recycler_view_divider)
        drawable?.apply {
            dividerItemDecoration.setDrawable(this)
        }
        findViewById<RecyclerView>(R.id.rvCommunityModelDetailComment).addItemDecoration(dividerItemDecoration)
        findViewById<RecyclerView>(R.id.rvCommunityModelDetailComment).adapter = commentAdapter
        findViewById<RecyclerView>(R.id.rvCommunityModelDetailComment).requestFocus()
        commentAdapter.addChildClickViewIds(R.id.tvCommentModel)
    }


    /**
     * 初始化楼盘相关案例列表
     */
    private fun initFloorRelationList() {
        floorRelationAdapter = RelationCaseAdapter()
        findViewById<RecyclerView>(R.id.rvCommunityFloorRelation).layoutManager = LinearLayoutManager(this)
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.view_recycler_view_divider)
        drawable?.apply {
            dividerItemDecoration.setDrawable(this)
        }
        findViewById<RecyclerView>(R.id.rvCommunityFloorRelation).addItemDecoration(dividerItemDecoration)
        findViewById<RecyclerView>(R.id.rvCommunityFloorRelation).adapter = floorRelationAdapter
        findViewById<RecyclerView>(R.id.rvCommunityFloorRelation).requestFocus()
        // Because the adapter shows a prefix of communityFloorRelationList, an adapter position is
        // also a valid index into the full list.
        floorRelationAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val rc = communityFloorRelationList[position]
                val intent = Intent(this@CommunityModelDetailActivity, DAnliDetailActivity::class.java)
                val bundle = Bundle()
                // DAnliDetailActivity receives the case id and the company name under these bundle
                // keys.
                bundle.putInt("classic_id", rc.classicId)
                bundle.putString("company_short", rc.companyName)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        })
    }

    /**
     * 楼盘热门搜素
     */
    private fun initShopHotSearch() {
        communityShopHotSearchAdapter = ShopAdapter()
        findViewById<RecyclerView>(R.id.rvCommunityShopHotSearch).layoutManager = GridLayoutManager(this, 3)
        // Three columns with 11dp spacing, matching the GridLayoutManager span count above.
        findViewById<RecyclerView>(R.id.rvCommunityShopHotSearch).addItemDecoration(GridSpacingItemDecoration(3, SizeUtils.dp2px(11f), false))
        findViewById<RecyclerView>(R.id.rvCommunityShopHotSearch).adapter = communityShopHotSearchAdapter
    }

    /**
     * Sends all four requests at once; nothing here orders them, so the observers may fire in any
     * order.
     */
    private fun loadData() {
        viewModel.loadModel(AppConfigManager.getInstance().getSiteId(), modelId) //加载户型信息
        // The value 7 is the same type passed to CommentListActivity and to ChatHelper elsewhere
        // in this class.
        viewModel.loadDataString(1, modelId, floorId, 7) //加载评论信息

        val params = HashMap<String, String>()
        params["cityId"] = AppConfigManager.getInstance().getSiteId().toString()
        // communityName is the floor name from the intent; the related cases are looked up by this
        // name and the site id.
        params["communityName"] = floor.toString()
        params["count"] = (5).toString()
        communityDetailViewModel.loadRelationCases(params)

        communityDetailViewModel.loadShops(AppConfigManager.getInstance().getSiteId(), 1, 1)
    }

    /**
     * 处理楼盘评论
     */
    private fun parseComments(jsonString: String) {
        // The payload holds "commentIds", a JSON array of arrays whose first element is an id, and
        // "comments", an object keyed by id.
        val gson = Gson()
        val commentList = ArrayList<Comment>()
        val jsonObject = JSONObject(jsonString)
        val ids = jsonObject.optString("commentIds")
        if (TextUtils.isEmpty(ids)) {
            return
        }
        val commentIds = ArrayList<String>()
        val jsonArrayComment = JSONArray(ids)
        val length = jsonArrayComment.length()
        // Only the first element of each inner array is kept, and empty inner arrays are skipped;
        // e.g. [[12,"x"],[],[15]] yields "12" and "15".
        for (i in 0 until length) {
            val jsonArray = jsonArrayComment.get(i) as JSONArray
            if (jsonArray.length() > 0) {
                commentIds.add(jsonArray.get(0).toString())
            }
        }
        val comments = jsonObject.optString("comments")
        val jsonObjectComment = JSONObject(comments)
        for (commentId in commentIds) {
            // Each id goes through StringUtils.trimTrailingZeros before the lookup; a missing key
            // gives an empty string from optString.
            val commentString = jsonObjectComment.optString(StringUtils.trimTrailingZeros(commentId))
            // Gson returns null for an empty string, so ids without a matching comment entry are
            // dropped instead of added.
            val comment = gson.fromJson(commentString, Comment::class.java)
            if (comment != null) {
                commentList.add(comment)
            }
        }
        // The list keeps the order of commentIds, and the comment section is hidden when no
        // comment survives the lookup.
        if (commentList.isEmpty()) {
            findViewById<View>(R.id.llCommunityModelComment).visibility = View.GONE
        } else {
            findViewById<View>(R.id.llCommunityModelComment).visibility = View.VISIBLE
        }
        // Shows the number of comments actually parsed, e.g. three comments gives "共3个点评"; tapping
        // this title opens the full list.
        findViewById<TextView>(R.id.tvCommunityModelDetailCommentCountTitle).text = "共" + commentList.size + "个点评"
        commentAdapter.setList(commentList)
    }

    /**
     * 绑定户型信息
     */
    private fun bindModelInfo() {
        ImageLoader.loadImage(this, model.pic, R.drawable.ic_img_fccs_default, findViewById<ImageView>(R.id.ivModelPic))
        findViewById<TextView>(R.id.tvModelHouseNo).text = model.houseNo
        findViewById<TextView>(R.id.tvModelHouseFrame).text = model.houseFrame
        findViewById<TextView>(R.id.tvModelHouseArea).text = model.houseArea.toString() + "㎡"
        findViewById<TextView>(R.id.tvModelHouseUse).text = model.houseUse
        findViewById<TextView>(R.id.tvModelFloor).text = model.floor
        if (!TextUtils.isEmpty(model.houseBrief)) {
            findViewById<View>(R.id.llModelBrief).visibility = View.VISIBLE
            // Html.fromHtml turns the stored HTML into plain text; the trim then drops leading and
            // trailing characters up to and including space, and the result and "-" are passed to
            // StringUtils.firstNonEmpty.
            val info_brief = android.text.Html.fromHtml(model.houseBrief).toString()
            findViewById<ExpandableTextView>(R.id.expandTvModelBrief).setText(StringUtils.firstNonEmpty(info_brief.trim { it <= ' ' }, "-"))
        } else {
            findViewById<View>(R.id.llModelBrief).visibility = View.GONE
        }

        // Only the first adviser in floorAdviserVO is displayed, and the section becomes visible
        // only when the list is non-empty.
        if (!model.floorAdviserVO.isEmpty()) {
            findViewById<View>(R.id.rlFloorAdviseMain).visibility = View.VISIBLE
            val adviser = model.floorAdviserVO[0] as FloorAdviser
            findViewById<TextView>(R.id.ivFloorAdviserName).setText(adviser.name)
            findViewById<TextView>(R.id.tvFloorAdviserCompanyForShort).setText(adviser.forShort)

            ImageLoader.loadImageWithPlaceholder(this, adviser.photo, R.drawable.ic_default_avatar, findViewById<ImageView>(R.id.ivFloorAdviserPhoto))

            // The listeners capture this adviser, so after a rebind they act on the adviser from
            // the latest model.
            findViewById<TextView>(R.id.tvFloorAdviserChatOnline).setOnClickListener {
                // Records the stats event before the chat message is sent, so the event is logged
                // even if sending fails.
                StatService.onEvent(this@CommunityModelDetailActivity, "A7", "二手房：在线聊天")
                ChatHelper.sendHouseMessage(this@CommunityModelDetailActivity, adviser.userId, adviser.userType, floorId.toString(), 7, AppConfigManager.getInstance().getCityName(), adviser.name)
            }
            findViewById<TextView>(R.id.tvFloorAdviserMobile).setOnClickListener {
                DeviceUtils.callPhone(this@CommunityModelDetailActivity, adviser.mobile, object : DeviceUtils.DialogOption {})
            }
        }
    }

    override fun onClick(v: View) {
        // super.onClick runs first, so the base class sees every click before the ids below are
        // routed.
        super.onClick(v)
        when (v.id) {
            R.id.tvCommunityModelDetailComment -> openComment()
            R.id.tvCommunityModelDetailCommentCountTitle -> {
                // Opens the full comment list with the same floor and model ids and the same type
                // 7 used when loading comments here.
                val intent = Intent(this, CommentListActivity::class.java)
                intent.putExtra("floorId", floorId)
                intent.putExtra("title", floor)
                intent.putExtra("modelId", modelId)
                intent.putExtra("type", 7)
                startActivity(intent)
            }
            R.id.ivModelPic -> {
                // model is lateinit, so a tap before the model has loaded is ignored.
                if (!this::model.isInitialized) return
                val pic = model.pic
                val locationMap = SparseArray<ImageView>()
                locationMap.put(0, findViewById<ImageView>(R.id.ivModelPic))
                val images = ArrayList<String>()
                images.add(pic)
                // Opens the gallery on the single model picture at position 0, with its delete
                // button hidden.
                val intent = Intent(this, GalleryActivity::class.java)
                intent.putStringArrayListExtra("urls", images)
                intent.putExtra("position", 0)
                intent.putExtra("title", "户型详情")
                intent.putExtra("EXTRA_SHOW_DEL_BTN", false)
                startActivity(intent)
            }
            R.id.llFreeMeasure -> {
                // The measure page address is built by inserting the current site code from
                // AppConfigManager.
                val measureUrl = String.format("http://m.house-portal.example/%s/home/measure/0.html", AppConfigManager.getInstance().getSite())
                val mBundle = Bundle()
                mBundle.putString("URL", measureUrl)
                mBundle.putString("page_title", "申请免费量房")
                val intent = Intent()
                intent.setClass(this, WebActivity::class.java)
                intent.putExtras(mBundle)
                startActivity(intent)
            }
            R.id.tvModelNotificationMe -> {
                // The dialog receives the floor, the floor id and the notification type through
                // its arguments bundle; the request itself is built only after the user submits a
                // phone number.
                val dialog = FloorNotificationDialog()
                val dialogBundle = Bundle()

                dialogBundle.putString("floor", floor)
                dialogBundle.putInt("floor_id", floorId)
                dialogBundle.putInt("type", GainMoreFloorType.LOW_PRICE_NOTIFICATION)
                dialog.arguments = dialogBundle
                dialog.setOnPhoneSubmitListener(object : FloorNotificationDialog.OnPhoneSubmitListener {
                    override fun onPhoneSubmit(mobile: String) {
                        val request = GainMoreFloorRequest()
                        request.cityId = AppConfigManager.getInstance().getSiteId()
                        request.floor = floor.toString()
                        request.floorId = floorId
                        request.mobile = mobile
                        // The name field is filled only when a user object exists; otherwise the
                        // request goes out without it.
                        AppConfigManager.getInstance().getUser()?.apply {
                            request.name = userName.toString()
                        }
                        request.type = GainMoreFloorType.LOW_PRICE_NOTIFICATION
                        request.userId = AppConfigManager.getInstance().getUserId()
                        // The outcome is not observed here; only failures reach the shared error
                        // observer as a toast.
                        communityDetailViewModel.gainMoreFloor(request)
                    }
                })
                dialog.show(supportFragmentManager, "FloorNotificationDialogFrag")
            }
            R.id.rlCommunityModelDetailFloor -> {
                val intent = Intent(this, CommunityDetailActivity::class.java)
                intent.putExtra("floorId", floorId)
                intent.putExtra(FLOOR, floor)
                startActivity(intent)
            }
            R.id.tvCommunityFloorRelationMore -> startActivity(Intent(this@CommunityModelDetailActivity, DAnliListActivity::class.java))
            R.id.llShopListMore -> startActivity(Intent(this@CommunityModelDetailActivity, DShopListActivity::class.java))
        }

    }

    /**
     * 打开点评页面
     */
    private fun openComment() {
        val appConfig = AppConfigManager.getInstance()
        // A user id of 0 counts as not logged in, so the login flow starts instead of the comment
        // editor.
        if (appConfig.getUserId() == 0) {
            LoginGate(this).startLogin(null)
        } else {
            commentPage()
        }
    }

    /**
     * A single object shared by all instances of this activity; it holds no reference to any
     * activity and only shows a toast.
     */
    private object MessageObserver : Observer<String> {
        override fun onChanged(message: String?) {
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showShort(message)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // floor is non-null here only if initData has already filled it from the intent; otherwise
        // no title is set.
        floor?.let { setToolbarTitle(it) }
        loadData()
    }

    /**
     * 跳转到点评编辑页面
     */
    fun commentPage() {
        val intent = Intent(this, CommentActivity::class.java)
        intent.putExtra("floor_id", floorId)
        intent.putExtra("floor", floor)
        intent.putExtra("model_id", modelId)
        intent.putExtra("comment_type", CommentActivity.TYPE_XIAO_MODEL)
        // The house number is only known once the lateinit model has arrived; until then it is empty.
        intent.putExtra("house_no", if (this::model.isInitialized) model.houseNo else "")
        startActivity(intent)
    }

    companion object {
        /**
         * Extra keys that initData reads; callers must use these exact strings, for example
         * MODEL_ID is "model_Id", which differs in case from the "model_id" extra that commentPage
         * sends.
         */
        const val FLOOR_ID = "floor_id"
        const val FLOOR = "floor"
        const val MODEL_ID = "model_Id"
    }
}

/*
 * Shows a paged list of models for one floor that can be filtered by room count. initData reads
 * the floor name, floor id, a preselected room and the room-count list from the launching intent,
 * and puts -1 at the front as the "all" entry. initView builds one tappable filter tag per count
 * and wires up the list and load-more. Every request goes through loadModelList with the current
 * floorId, selectedModelRoom and page, and the view model's results are appended to modelList,
 * which the adapter always shows. Choosing a filter resets to page 1, empties the list and
 * reloads, while load-more increments the page.
 */
package com.ixvebex.app.kt.ui.communitymodellist

import android.content.Intent
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.ixvebex.app.R
import com.ixvebex.app.kt.base.BaseActivity
import com.ixvebex.app.kt.model.Model
import com.ixvebex.app.kt.ui.communitymodeldetail.CommunityModelDetailActivity
import community.adapter.ModelAdapter
import config.AppConfigManager
import listing.ModelListViewModel

class CommunityModelListActivity : BaseActivity<ModelListViewModel>() {

    var floor: String? = null
    var floorId = 0
    var room = -1

    /**
     * The 1-based page number sent with each request. It is reset to 1 on every filter change and
     * incremented by load-more.
     */
    var page = 1
    lateinit var adapter:ModelAdapter
    /**
     * The single backing list shared with the adapter. Item clicks index into it, so it must hold
     * exactly what the adapter shows.
     */
    var modelList : ArrayList<Model> = arrayListOf()
    var roomCountList: ArrayList<Int> = arrayListOf()
    /**
     * Every filter tag built by buildModelFilters, kept so that a click can reset all of them to
     * the unchecked look.
     */
    var modelListTvList: ArrayList<TextView> = arrayListOf()


    companion object{
        const val FLOOR_ID = "floor_id"
        const val FLOOR = "floor"
        const val ROOM = "room"
        const val ROM_COUNT_LIST = "ROM_COUNT_LIST"
    }

    /**
     * The room count currently filtered on, where -1 means all. It is sent as the room argument of
     * each request.
     */
    var selectedModelRoom = -1
    private fun buildModelFilters() {
        findViewById<FlexboxLayout>(R.id.flexBoxModel).removeAllViews()
        for (t in roomCountList) {
            val roomCount:Int = t
            val modelListTv = LayoutInflater.from(this@CommunityModelListActivity).inflate(R.layout.view_model_filter,null) as TextView
            val leftRight = SizeUtils.dp2px(13f)
            val topBottom = SizeUtils.dp2px(7f)
            modelListTv.setPadding(leftRight, topBottom, leftRight, topBottom)
            // Only the tag matching the current selection starts highlighted; for example, with a
            // preselected room of 2, only the 2 tag is green.
            if (roomCount == selectedModelRoom) {
                modelListTv.setTextColor(ContextCompat.getColor(this@CommunityModelListActivity,R.color.green))
                modelListTv.background = ContextCompat.getDrawable(this@CommunityModelListActivity,R.drawable.shape_solid_model_check)
            }

            // Counts 0 to 20 each get their own label, -1 gets the "all" label, and any other
            // count shares one catch-all label.
            val strRoom =
                when (roomCount) {
                    0 -> "零室"
                    1 -> "一室"
                    2 -> "二室"
                    3 -> "三室"
                    4 -> "四室"
                    5 -> "五室"
                    6 -> "六室"
                    7 -> "七室"
                    8 -> "八室"
                    9 -> "九室"
                    10 -> "十室"
                    11 -> "十一室"
                    12 -> "十二室"
                    13 -> "十三室"
                    14 -> "十四室"
                    15 -> "十五室"
                    16 -> "十六室"
                    17 -> "十七室"
                    18 -> "十八室"
                    19 -> "十九室"
                    20 -> "二十室"
                    -1 -> "全部"
                    else -> "其他"
                }

            modelListTv.setOnClickListener {
                for (itemTv in modelListTvList) {
                    itemTv.setTextColor(ContextCompat.getColor(this@CommunityModelListActivity,R.color.text_color_black))
                    itemTv.background = ContextCompat.getDrawable(this@CommunityModelListActivity,R.drawable.shape_solid_model_uncheck)
                }

                // The tag is set to roomCount further down, before the view is added, so it is an
                // Int here. For example, with selection 2, tapping 2 again gives -1, tapping 3
                // gives 3, and tapping "all" while "all" is selected keeps -1.
                val room = it.tag as Int
                // Clicking the selected filter again deselects it
                if (room == selectedModelRoom) {
                    // Deselecting falls back to the -1 "all" value, and the "全部" tag is highlighted.
                    selectedModelRoom = -1
                    modelListTvList.firstOrNull { tv -> tv.tag == -1 }?.let { allTv ->
                        allTv.setTextColor(ContextCompat.getColor(this@CommunityModelListActivity,R.color.green))
                        allTv.background = ContextCompat.getDrawable(this@CommunityModelListActivity,R.drawable.shape_solid_model_check)
                    }
                } else {
                    selectedModelRoom = room
                    modelListTv.setTextColor(ContextCompat.getColor(this@CommunityModelListActivity,R.color.green))
                    modelListTv.background = ContextCompat.getDrawable(this@CommunityModelListActivity,R.drawable.shape_solid_model_check)
                }

                // Changing the filter restarts paging at page 1 and shows an empty list at once,
                // scrolled to the top. Results for the new filter therefore replace the old rows
                // instead of extending them.
                page = 1
                modelList.clear()
                adapter.setList(modelList)
                findViewById<RecyclerView>(R.id.rvXiaoQuModelList).scrollToPosition(0)
                loadModelList()
            }

            modelListTv.tag = roomCount
            modelListTvList.add(modelListTv)
            modelListTv.text = strRoom
            findViewById<FlexboxLayout>(R.id.flexBoxModel).addView(modelListTv)
        }
    }

    override fun initData() {
        val i = intent
        floor = i.getStringExtra(FLOOR)
        floorId = i.getIntExtra(FLOOR_ID, 0)
        room = i.getIntExtra(ROOM, 0)
        roomCountList = i.getIntegerArrayListExtra(ROM_COUNT_LIST) as ArrayList<Int>
        // -1 is the "all" filter, always shown first
        roomCountList.add(0, -1)
        selectedModelRoom = roomCountList[0]
        // A positive room extra overrides the default, so a room of 0 or a missing extra leaves
        // "all" selected.
        if (room > 0) {
            selectedModelRoom = room
        }

    }

    override fun initView() {
        floor?.let { setToolbarTitle(it) }

        buildModelFilters()
        findViewById<FlexboxLayout>(R.id.flexBoxModel).setDividerDrawable(ContextCompat.getDrawable(this,R.drawable.shape_solid_flex_div_hor_white_13dp))

        adapter = ModelAdapter()
        findViewById<RecyclerView>(R.id.rvXiaoQuModelList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvXiaoQuModelList).adapter = adapter

        // position indexes modelList directly, which matches the adapter because setList is always
        // given this same list.
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = modelList[position]
            val intent = Intent(this@CommunityModelListActivity, CommunityModelDetailActivity::class.java)
            intent.putExtra(FLOOR_ID, floorId)
            intent.putExtra(FLOOR, floor)
            intent.putExtra("model_Id", item.modelId)
            startActivity(intent)
        }
        // Load-more fetches the next page for the current filter, and the observer appends it to
        // the existing rows.
        findViewById<SmartRefreshLayout>(R.id.refreshLayoutModelList).setOnLoadMoreListener {
            page++
            loadModelList()
        }
    }


    override fun observerVM() {
        viewModel.modelListData.observe(this, Observer { list ->
            modelList.addAll(list)
            adapter.setList(modelList)
        })

        viewModel.getLoadingLiveData().observe(this, Observer {
        })

        // Ends the load-more footer animation once the view model signals that a request has
        // finished.
        viewModel.getFinishLiveData().observe(this, Observer {
            findViewById<SmartRefreshLayout>(R.id.refreshLayoutModelList).finishLoadMore()
        })
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requests page 1. loadModelList reads floorId, selectedModelRoom and page, so it must not
        // run before initData has set them.
        loadModelList()
    }

    private fun loadModelList() {
        // The site id comes from the app config singleton; the other arguments are this activity's
        // current state.
        viewModel.loadModelList(AppConfigManager.getInstance().getSiteId(), floorId, selectedModelRoom, page)
    }

    override fun getVM(): ModelListViewModel {
        return ModelListViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_community_model_list
    }
}

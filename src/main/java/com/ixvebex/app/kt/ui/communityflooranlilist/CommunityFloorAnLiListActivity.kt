/*
 * Shows a paged list of relation cases for one floor, found by floor name and room number. Both
 * values come from the launching intent. onCreate sets the title and asks for page 1, and each
 * load-more gesture asks for the next page. Results arrive through the view model's relationCases
 * live data, are appended to dataList and handed to the adapter in full. The finish live data
 * stops the load-more indicator.
 */
package com.ixvebex.app.kt.ui.communityflooranlilist

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvebex.app.R
import com.ixvebex.app.kt.base.BaseActivity
import com.ixvebex.app.kt.model.RelationCase
import com.ixvebex.app.kt.model.request.XiaoQuAnLiListRequest
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.community.xiaoqu.XiaoQuAnLiViewModel
import community.adapter.RelationCaseAdapter
import config.AppConfigManager

class CommunityFloorAnLiListActivity : BaseActivity<XiaoQuAnLiViewModel>() {
    companion object {
        const val FLOOR = "floor"
        const val ROOM="room"
    }

    /**
     * Assigned in initView; the relationCases observer uses it, so initView must run before any
     * result arrives.
     */
    lateinit var adapter: RelationCaseAdapter
    var dataList = arrayListOf<RelationCase>()//案例列表数据，加载更多时持续追加，不清空

    var floor: String? = null
    /**
     * Stays 0 when the intent has no room extra.
     */
    var room: Int = 0
    /**
     * Starts at 1 and only grows; the first request asks for page 1 and each load-more asks for
     * the next page number.
     */
    var page: Int = 1
    override fun initData() {
        floor=intent.getStringExtra(FLOOR)
        room=intent.getIntExtra(ROOM,0)


    }

    override fun initView() {
        adapter = RelationCaseAdapter()
        findViewById<RecyclerView>(R.id.rvXiaoQuFloorAnLi).adapter = adapter
        findViewById<RecyclerView>(R.id.rvXiaoQuFloorAnLi).layoutManager = LinearLayoutManager(this)
        val divider =  DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // The custom drawable replaces the default divider only when the resource resolves;
        // otherwise the default stays.
        ContextCompat.getDrawable(this, R.drawable.view_recycler_view_divider)?.let {
            divider.setDrawable(it)
        }
        findViewById<RecyclerView>(R.id.rvXiaoQuFloorAnLi).addItemDecoration(divider)

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutAnLi).setOnLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                // Incremented before fetchList, because fetchList reads page when it builds the
                // request.
                page++
                fetchList()
            }
        })


    }

    override fun observerVM() {
        viewModel.relationCases.observe(this, Observer {
            dataList.addAll(it)
            // Passes the whole list collected so far, not just the new page.
            adapter.setList(dataList)
        })


        viewModel.getFinishLiveData().observe(this, Observer {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutAnLi).finishLoadMore()
        })

    }

    override fun getVM(): XiaoQuAnLiViewModel = XiaoQuAnLiViewModel()

    override fun getLayoutId(): Int = R.layout.activity_community_floor_anli_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        floor?.let {
            setToolbarTitle(it)
        }
        // Runs after super.onCreate, so floor and room must already hold the intent values here or
        // the first request goes out without them.
        fetchList()
    }

    private fun fetchList(){
        val request = XiaoQuAnLiListRequest()
        request.cityId = AppConfigManager.getInstance().getSiteId()
        // The floor name is sent as the search keyword.
        request.keyword = floor
        request.page = page
        request.room = room
        viewModel.loadRelationCases(request)
    }


}

/*
 * Pages through a floor's photos grouped by type, with a tab strip kept in step with the pager. It
 * also has a button that opens a dialog for a phone number to get new-house notices. initData
 * turns each non-empty group into one tab, adds its photo URLs to one shared list and records
 * running totals of group sizes. Choosing a tab jumps the pager to that group's first photo, and
 * paging selects the tab whose running total first exceeds the page index. A submitted phone
 * number becomes a request sent through a separate view model, and its errors are shown as toasts.
 */
package com.ixvebex.app.kt.ui.communityimagepreview

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import app.base.DefaultViewModel
import app.community.detail.CommunityViewModel
import app.photo.PhotoPagerAdapter
import com.ixvebex.app.R
import com.ixvebex.app.bean.TabEntity
import com.ixvebex.app.kt.base.BaseActivity
import com.ixvebex.app.kt.model.PhotoList
import com.ixvebex.app.kt.model.request.GainMoreFloorRequest
import com.ixvebex.app.kt.model.request.GainMoreFloorType
import com.ixvebex.app.kt.view.ViewPagerFixed
import com.ixvebex.library.net.NetClient
import com.flyco.tablayout.CommonTabLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.flyco.tablayout.listener.OnTabSelectListener
import floor.notify.FloorNotificationDialog
import config.AppConfigManager

class CommunityImgPreviewActivity : BaseActivity<DefaultViewModel>() {
    companion object {
        const val FLOOR = "floor"
        const val FLOOR_ID="floor_id"
        const val PHOTO_LIST="photo_list"
    }

    lateinit var adapter: PhotoPagerAdapter
    /**
     * Stays empty when the intent has no photo list, which leaves the pager and the tab strip
     * empty.
     */
    var photoList = arrayListOf<PhotoList>()
    var floor:String?=null
    var floorId:Int=0
    /**
     * Full URLs of the photos in every non-empty group, in tab order; initView builds the pager
     * adapter over this list.
     */
    var list = arrayListOf<String>()
    var countList = arrayListOf<Int>()//每一个Tab的照片数量列表，根据它的滑动停留图片编号来确定tab取中

    /**
     * Separate from the view model returned by getVM; it sends the notification request, and
     * observerVM watches its errors.
     */
    var xiaoQuDetailViewModel: CommunityViewModel = CommunityViewModel()
    override fun initData() {
        intent?.let {
            floor=it.getStringExtra(FLOOR)
            floorId=it.getIntExtra(FLOOR_ID,0)
            // Reads the extra twice; the cast runs only when the first read is non-null.
            if (it.getParcelableArrayListExtra<PhotoList>(PHOTO_LIST)!=null){
                photoList = it.getParcelableArrayListExtra<PhotoList>(PHOTO_LIST) as ArrayList<PhotoList>
            }
        }
        val tempCountList = arrayListOf<Int>()
        val tabList = arrayListOf<com.flyco.tablayout.listener.CustomTabEntity>()
        photoList.forEachIndexed { index, photoType ->
            if (photoType.list.isNotEmpty()) {
                tempCountList.add(photoType.list.size)
                photoType.list.forEachIndexed { _, photo ->
                    list.add(NetClient.toFullUrl(photo.pic))
                }
                // The label uses the group's count field, not the number of photos added to the
                // pager.
                tabList.add(TabEntity("${photoType.type}(${photoType.count})",0,0))
            }
        }
        // Example: group sizes 3, 2, 4 give countList 3, 5, 9; the inner loop sums again from
        // index down to 0 for each entry.
        tempCountList.forEachIndexed { index, i ->
            //countList是根据第一个取默认值，然后之后的数据为原有数据相加例如 -> 增长公式：1 1+2 1+2+3 1+2+3+4
            //这样做是为了方便后面滑动停留在图片来确定取中那一个tab.
            if (index==0){
                countList.add(i)
            }else{
                var cout=0
                for (a in index downTo  0) {
                    cout+=tempCountList[a]
                }
                countList.add(cout)
            }
        }
        // Looks up the tab layout here, so the content view must already be set when initData
        // runs.
        findViewById<CommonTabLayout>(R.id.tabLayoutImgPreview).setTabData(tabList)
        findViewById<CommonTabLayout>(R.id.tabLayoutImgPreview).setOnTabSelectListener(object :
            OnTabSelectListener {
            override fun onTabReselect(position: Int) {}

            override fun onTabSelect(position: Int) {
                //滑动为第一个是默认为0就是第0项开始，然后滑动第二项则默认为1，然后就是+1，依次递增，这时候需要找到所有type是几项开始累加。
                val shownList=photoList.filter { it.list.isNotEmpty() }
                val choosePhoto=shownList[position]
                // Example with sizes 3, 2, 4: choosing tab 2 adds 3 and 2, so the pager moves to
                // page 5. If two groups share a type, the loop stops at the first of them.
                var count=0
                for (photo in shownList) {
                    if (photo.type==choosePhoto.type){
                        break
                    }
                    count+=photo.list.size
                }
                val vp= findViewById<ViewPagerFixed>(R.id.vpImg)
                vp.currentItem=count
            }
        })
    }

    override fun initView() {
        adapter = PhotoPagerAdapter(this, list)
        findViewById<ViewPagerFixed>(R.id.vpImg).adapter = adapter
        findViewById<ViewPagerFixed>(R.id.vpImg).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Picks the first tab whose running total is greater than the page index. With
                // totals 3, 5, 9, page 4 fails 4<3 but passes 4<5, so tab 1 is selected.
                for (i in 0 until countList.size) {
                    if (position<countList[i]) {
                        findViewById<CommonTabLayout>(R.id.tabLayoutImgPreview).setCurrentTab(i)
                        break
                    }
                }

            }

        })
        // The activity handles this click itself in onClick below.
        findViewById<LinearLayout>(R.id.llNewHouseNotification).setOnClickListener(this)
    }


    @SensorsDataInstrumented
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.llNewHouseNotification -> {
                val dialog = FloorNotificationDialog()
                val bundle = Bundle()
                // Floor, id and type go to the dialog as arguments; the listener below builds the
                // request only after the user submits a phone number.
                bundle.putString("floor", floor)
                bundle.putInt("floor_id",floorId)
                // NEW_HOUSE is passed both to the dialog and to the request, so the two stay
                // consistent.
                bundle.putInt("type", GainMoreFloorType.NEW_HOUSE)
                dialog.arguments = bundle
                dialog.listener = object : FloorNotificationDialog.OnPhoneSubmitListener {
                    override fun onPhoneSubmit(mobile: String) {
                        val gainMoreFloorRequest = GainMoreFloorRequest()
                        gainMoreFloorRequest.cityId = AppConfigManager.getInstance().getSiteId()
                        gainMoreFloorRequest.floor = floor.toString()
                        gainMoreFloorRequest.floorId = floorId
                        gainMoreFloorRequest.mobile = mobile
                        // The name is filled only when getUser returns a user; otherwise the
                        // request keeps its default name.
                        if (AppConfigManager.getInstance().getUser() != null) {
                            gainMoreFloorRequest.name = AppConfigManager.getInstance().getUser()?.userName.toString()
                        }
                        gainMoreFloorRequest.type = GainMoreFloorType.NEW_HOUSE
                        gainMoreFloorRequest.userId = AppConfigManager.getInstance().getUserId()
                        xiaoQuDetailViewModel.gainMoreFloor(gainMoreFloorRequest)
                    }
                }
                dialog.show(supportFragmentManager, "FloorNotificationDialogFrag")
            }
        }
        // Reports every click to the SensorsData tracker after the handling above, whatever the
        // view id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads floor after super.onCreate returns, so the title is set only if initData has
        // assigned floor by then.
        floor?.let {
            setToolbarTitle(it)
        }

    }

    override fun getVM(): DefaultViewModel =DefaultViewModel()

    override fun observerVM() {
        // Only errors from the separate view model are observed; a null or empty message shows no
        // toast.
        xiaoQuDetailViewModel.getErrorLiveData().observe(
            this, StringToastObserver
        )
    }

    override fun getLayoutId(): Int = R.layout.activity_community_image_preview




}

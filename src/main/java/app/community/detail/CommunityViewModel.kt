/*
 * Fetches the data for a community detail screen (shops, asks, relation cases and the community
 * record) and publishes each result into its own MutableLiveData. Every loader gets ApiService
 * from ServiceFactory, starts an asyncSubscribe call and assigns the payload in its success
 * callback. Each new response replaces the previous value rather than adding to it.
 */
package app.community.detail

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.net.ApiService
import app.net.ServiceFactory
import app.net.asyncSubscribe
import com.ixvebex.app.bean.Page
import com.ixvebex.app.kt.model.Ask
import com.ixvebex.app.kt.model.CommunityDetail
import com.ixvebex.app.kt.model.RelationCase
import com.ixvebex.app.kt.model.Shop
import com.ixvebex.app.kt.model.request.GainMoreFloorRequest

class CommunityViewModel : BaseViewModel() {

    companion object {
    }

    val communityDetail = MutableLiveData<CommunityDetail>()
    val asks = MutableLiveData<List<Ask>>()
    val page = MutableLiveData<Page>()
    val relationCases = MutableLiveData<List<RelationCase>>()
    val shops = MutableLiveData<List<Shop>>()

    /**
     * Room type is sent under the key "member" and page size is fixed at 10. For example, cityId
     * 3, roomType 2 and page 1 give {cityId=3, member=2, page=1, pageSize=10}.
     */
    fun loadShops(cityId: Int, roomType: Int, currentPage: Int) {
        val map = HashMap<String, String>()
        map["cityId"] = cityId.toString()
        map["member"] = roomType.toString()
        map["page"] = currentPage.toString()
        map["pageSize"] = 10.toString()
        ServiceFactory.getInstance().getService(ApiService::class.java, ServiceFactory.getApiType())
                .getShopList(map).asyncSubscribe({
                    // The failure callback is empty, so a failed call leaves shops at its last
                    // value.
                    shops.value = it.items
                }, {

                })
    }

    fun gainMoreFloor(request: GainMoreFloorRequest) {
        ServiceFactory.getInstance().getService(ApiService::class.java, ServiceFactory.getApiType())
                .saveGainMoreFloor(request).asyncSubscribe({
                    // A non-null dataBody has its msg posted on the inherited error LiveData,
                    // which is how the server's reply text reaches the UI. A null body posts
                    // nothing.
                    it.dataBody?.let { getErrorLiveData().value = it.msg }
                }, {
                })
    }

    fun loadAsks(seoType: Int, tag: String, page: Int) {
        // Unlike the other loaders, this one resolves the service with
        // ServiceFactory.getSeoType().
        ServiceFactory.getInstance().getService(ApiService::class.java, ServiceFactory.getSeoType())
                .getRemoteAsks(seoType, tag, page).asyncSubscribe({
                    asks.value = it.items
                    // The qualified label is needed because the page parameter shadows the page
                    // property.
                    this@CommunityViewModel.page.value = it.page
                }, {
                })
    }

    fun loadRelationCases(params: HashMap<String, String>) {
        ServiceFactory.getInstance().getService(ApiService::class.java, ServiceFactory.getApiType())
                .getFloorRelationCaseList(params).asyncSubscribe({
                    // Here the response itself is the list, not a wrapper with items.
                    relationCases.value = it
                },
                {}
        )
    }

    fun loadCommunityDetail(cityId: Int, communityId: Int) {
        ServiceFactory.getInstance().getService(ApiService::class.java, ServiceFactory.getApiType())
                        .getCommunityDetail(cityId, communityId).asyncSubscribe({
                    getLoadingLiveData().value = true
                },
                {
                    getLoadingLiveData().value = false
                    communityDetail.value = it
                },
                {
                    getLoadingLiveData().value = false
                })
    }

}

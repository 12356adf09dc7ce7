/*
 * Loads the case list for the XiaoQu screen from a request object and publishes the items, the
 * page info and a finish flag.
 */
package app.community.xiaoqu

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.net.ApiService
import app.net.ServiceFactory
import app.net.asyncSubscribe
import com.ixvebex.app.bean.Page
import com.ixvebex.app.kt.model.RelationCase
import com.ixvebex.app.kt.model.request.XiaoQuAnLiListRequest

class XiaoQuAnLiViewModel : BaseViewModel() {
    val relationCases = MutableLiveData<List<RelationCase>>()
    val page = MutableLiveData<Page>()


    fun loadRelationCases(request: XiaoQuAnLiListRequest) {
        // Every request field is turned into a string query parameter. The keyword is passed as
        // given.
        val map = HashMap<String, String>()
        map["cityId"] = request.cityId.toString()
        map["keyword"] = request.keyword
        map["page"] = request.page.toString()
        map["pageSize"] = request.pageSize.toString()
        map["room"] = request.room.toString()
        ServiceFactory.getInstance().getService(ApiService::class.java, ServiceFactory.getApiType())
                .getCompanyCaseList(map).asyncSubscribe({
                    // The finish flag is set before the items and page are published.
                    getFinishLiveData().value = true
                    relationCases.value = it.items
                    page.value = it.page
                },
                {
                    // Failure also sets the finish flag, so its observers are signalled whether or
                    // not data arrived.
                    getFinishLiveData().value = true
                })
    }
}

/*
 * Loads one page of a community's models and publishes its items and paging info. The loading flag
 * is raised at start and cleared on success or error. The finish flag is set in both outcomes, so
 * an observer is told the request ended even when it fails.
 */
package listing

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.net.ApiService
import app.net.ServiceFactory
import app.net.asyncSubscribe
import com.ixvebex.app.bean.Page
import com.ixvebex.app.kt.model.Model

class ModelListViewModel : BaseViewModel() {
    val pageData = MutableLiveData<Page>()
    val modelListData = MutableLiveData<List<Model>>()

    fun loadModelList(communityId: Int, page: Int, pageSize: Int, cityId: Int) {
        ServiceFactory.getInstance().getService(ApiService::class.java, ServiceFactory.getApiType())
                .getCommunityModels(communityId, page, pageSize, cityId).asyncSubscribe({
                getLoadingLiveData().value=true
            },
            {
                getFinishLiveData().value = true
                getLoadingLiveData().value=false
                // Page info and items come from the same response, so they always describe the
                // same page.
                pageData.value = it.page
                modelListData.value = it.items
            },
            {
                getLoadingLiveData().value=false
                getFinishLiveData().value = true
            }
        )
    }
}

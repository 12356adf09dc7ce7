package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.net.ApiService
import app.net.ServiceFactory
import app.net.asyncSubscribe
import com.ixvebex.app.bean.Page
import com.ixvebex.app.kt.model.SecondData

/**
 * The home page's second-hand listings (二手房) of the city, a page of 10 at a time.
 * Every answer posts the finish event, so the list stops its load-more either way.
 */
class SecondViewModel : BaseViewModel() {
    val seconds = MutableLiveData<List<SecondData>>()
    val page = MutableLiveData<Page>()

    fun loadSeconds(cityId: Int, page: Int) {
        // This request takes its parameters as a string map. The keys are the request's field
        // names.
        val map = HashMap<String, String>()
        map["cityId"] = cityId.toString()
        map["page"] = page.toString()
        map["pageSize"] = 10.toString()
        ServiceFactory.getInstance().getService(ApiService::class.java, ServiceFactory.getApiType())
                .getSecondSaleList(map).asyncSubscribe({
                    // Finish is posted before page and seconds, so observers of finish run while
                    // the old values are still set.
                    getFinishLiveData().value = true
                    // The listings sit under dataBody.second. The parameter page shadows the
                    // property, hence the qualified this.
                    this@SecondViewModel.page.value = it.dataBody.second.page
                    seconds.value = it.dataBody.second.items
                }, {
                    // On failure, page and seconds keep their last values and only finish is
                    // posted.
                    getFinishLiveData().value = true
                })
    }
}

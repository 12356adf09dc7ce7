package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.net.ApiService
import app.net.ServiceFactory
import app.net.asyncSubscribe
import com.ixvebex.app.bean.Page
import com.ixvebex.app.kt.model.RentData

/**
 * The home page's rentals (出租) of the city, a page of 10 at a time.
 * Every answer posts the finish event, so the list stops its load-more either way.
 */
class RentViewModel : BaseViewModel() {
    val rents = MutableLiveData<List<RentData>>()
    val page = MutableLiveData<Page>()

    fun loadRents(cityId: Int, page: Int) {
        // This request takes its parameters as a string map. The keys are the request's field
        // names.
        val map = HashMap<String, String>()
        map["cityId"] = cityId.toString()
        map["page"] = page.toString()
        map["pageSize"] = 10.toString()
        ServiceFactory.getInstance().getService(ApiService::class.java, ServiceFactory.getApiType())
                .getSecondLeaseList(map).asyncSubscribe({
                    // Finish is posted before page and rents, so observers of finish run while the
                    // old values are still set.
                    getFinishLiveData().value = true
                    // The rentals sit under dataBody.rent. The parameter page shadows the
                    // property, hence the qualified this.
                    this@RentViewModel.page.value = it.dataBody.rent.page
                    rents.value = it.dataBody.rent.items
                }, {
                    // On failure, page and rents keep their last values and only finish is posted.
                    getFinishLiveData().value = true
                })
    }
}

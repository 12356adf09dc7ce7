package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.net.ApiService
import app.net.ServiceFactory
import app.net.asyncSubscribe
import com.ixvebex.app.bean.Page
import com.ixvebex.app.kt.model.NewHouseData

/**
 * The home page's new-house projects of the city, a page of 10 at a time.
 * Every answer posts the finish event, so the list stops its load-more either way.
 */
class NewHouseViewModel : BaseViewModel() {
    val houses = MutableLiveData<List<NewHouseData>>()
    val page = MutableLiveData<Page>()

    fun loadNewHouses(cityId: Int, page: Int) {
        ServiceFactory.getInstance().getService(ApiService::class.java, ServiceFactory.getApiType())
                .searchNewHouseFloors(cityId, page, 10).asyncSubscribe({
                    // Finish is posted before page and houses, so observers of finish run while
                    // the old values are still set.
                    getFinishLiveData().value = true
                    // The parameter page shadows the property, hence the qualified this.
                    this@NewHouseViewModel.page.value = it.page
                    houses.value = it.items
                }, {
                    // On failure, page and houses keep their last values and only finish is
                    // posted.
                    getFinishLiveData().value = true
                })
    }
}

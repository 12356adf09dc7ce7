package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.net.ApiService
import app.net.ServiceFactory
import app.net.asyncSubscribe
import com.ixvebex.app.bean.Page
import com.ixvebex.app.kt.model.Ask

/**
 * The home page's questions and answers (问答) of the city, a page of 10 at a time.
 * Every answer posts the finish event, so the list stops its load-more either way.
 */
class AskViewModel : BaseViewModel() {
    val asks = MutableLiveData<List<Ask>>()
    val page = MutableLiveData<Page>()

    fun loadAsks(userId: Int, cityId: Int, page: Int) {
        ServiceFactory.getInstance().getService(ApiService::class.java, ServiceFactory.getApiType())
                .getAskList(userId, cityId, page, 10, 0).asyncSubscribe({
                    // Finish is posted before page and asks, so observers of finish run while the
                    // old values are still set.
                    getFinishLiveData().value = true
                    // The parameter page shadows the property, hence the qualified this.
                    this@AskViewModel.page.value = it.page
                    asks.value = it.items
                }, {
                    // On failure, page and asks keep their last values and only finish is posted.
                    getFinishLiveData().value = true
                })
    }
}

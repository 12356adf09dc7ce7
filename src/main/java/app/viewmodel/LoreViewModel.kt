package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.net.ApiService
import app.net.ServiceFactory
import app.net.asyncSubscribe
import com.ixvebex.app.bean.Page
import com.ixvebex.app.kt.model.LoreData

/**
 * The home page's lore list (知识), a page of 10 at a time.
 * Every answer posts the finish event, so the list stops its load-more either way.
 */
class LoreViewModel : BaseViewModel() {
    val lores = MutableLiveData<List<LoreData>>()
    val page = MutableLiveData<Page>()

    fun loadLores(page: Int) {
        ServiceFactory.getInstance().getService(ApiService::class.java, ServiceFactory.getApiType())
                .getLoreList(page, 10).asyncSubscribe({
                    // Finish is posted before page and lores, so observers of finish run while the
                    // old values are still set.
                    getFinishLiveData().value = true
                    // The parameter page shadows the property, hence the qualified this.
                    this@LoreViewModel.page.value = it.page
                    lores.value = it.items
                }, {
                    // On failure, page and lores keep their last values and only finish is posted.
                    getFinishLiveData().value = true
                })
    }
}

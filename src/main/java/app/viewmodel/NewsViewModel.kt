package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.net.ApiService
import app.net.ServiceFactory
import app.net.asyncSubscribe
import com.ixvebex.app.bean.Page
import com.ixvebex.app.kt.model.NewsData

/**
 * The home page's news list (资讯), a page of 10 at a time.
 * Every answer posts the finish event, so the list stops its load-more either way.
 */
class NewsViewModel : BaseViewModel() {
    val news = MutableLiveData<List<NewsData>>()
    val page = MutableLiveData<Page>()

    fun loadNews(cityId: Int, page: Int) {
        ServiceFactory.getInstance().getService(ApiService::class.java, ServiceFactory.getApiType())
                .searchNews(cityId, page, 10, 0, 0, null).asyncSubscribe({
                    // Finish is posted before page and news, so observers of finish run while the
                    // old values are still set.
                    getFinishLiveData().value = true
                    // The parameter page shadows the property, hence the qualified this.
                    this@NewsViewModel.page.value = it.page
                    news.value = it.items
                }, {
                    // On failure, page and news keep their last values and only finish is posted.
                    getFinishLiveData().value = true
                })
    }
}

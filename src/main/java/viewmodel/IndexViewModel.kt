package viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.net.ApiService
import app.net.ServiceFactory
import app.net.asyncSubscribe
import com.ixvebex.app.bean.community.CityInfo
import com.ixvebex.app.kt.model.IndexData
import config.AppConfigManager

/**
 * The index screen's data: the index sections and the city's info, both asked for the current
 * site (the server takes the site's id as cityId). loadFinished is posted after every index load,
 * errorMsg on a failed one.
 */
class IndexViewModel : BaseViewModel() {
    val indexData = MutableLiveData<IndexData>()
    val cityInfo = MutableLiveData<CityInfo>()
    val locationState = MutableLiveData<Boolean>()
    val loadFinished = MutableLiveData<Boolean>()
    val errorMsg = MutableLiveData<String>()

    private fun service() = ServiceFactory.getInstance().getService(ApiService::class.java, ServiceFactory.getApiType())

    /**
     * loadFinished is posted on success and on failure alike, so whatever waits on it ends either
     * way.
     */
    fun loadIndexData(site: String?, userId: Int) {
        service().getIndexData(siteId(site), userId, 2).asyncSubscribe({
            indexData.value = it
            loadFinished.value = true
        }, {
            errorMsg.value = it.getErrorMessage()
            loadFinished.value = true
        })
    }

    fun loadCityInfo(site: String?) {
        // A failure is ignored: cityInfo keeps its last value and no errorMsg is posted.
        service().getAllCities(siteId(site)).asyncSubscribe({ cityInfo.value = it }, { })
    }

    /** The id AppConfigManager keeps beside the current site. */
    private fun siteId(site: String?): Int = AppConfigManager.getInstance().siteId
}

/*
 * Fetches community data for a city and publishes each result into its own LiveData. Area prices
 * and filter options are loaded with their errors swallowed, so their LiveData keeps the last
 * value on failure. The paged community list signals completion through the base class's finish
 * flag on both success and failure. Each call gets a fresh service from ServiceFactory, and
 * nothing stops overlapping requests: the last response to arrive sets the value.
 */
package community

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.net.ApiException
import app.net.ApiService
import app.net.ServiceFactory
import com.blankj.utilcode.util.GsonUtils
import app.net.asyncSubscribe
import com.ixvebex.app.bean.Page
import com.ixvebex.app.kt.model.AreaPriceRation
import com.ixvebex.app.kt.model.CommunityList
import com.ixvebex.app.kt.model.CommunityOptionList
import com.ixvebex.app.kt.model.request.XiaoQuListRequest

class CommunityListViewModel : BaseViewModel() {
    /**
     * Paging info for the last loaded page, set from the same response as communityListData.
     */
    val pageData = MutableLiveData<Page>()
    val communityListData = MutableLiveData<List<CommunityList>>()
    val optionData = MutableLiveData<CommunityOptionList>()
    val areaPriceData = MutableLiveData<List<AreaPriceRation>>()

    /**
     * If the request fails, the error callback does nothing, so areaPriceData is left unchanged.
     */
    fun loadAreaPrices(cityId: Int) {
        ServiceFactory.getInstance().getService(ApiService::class.java, ServiceFactory.getApiType())
                .getAreaPriceRatios(cityId).asyncSubscribe({ areaPriceData.value = it },
            CommunityIgnoreError::onError
        )
    }

    fun loadCommunityList(request: XiaoQuListRequest) {
        // Logs the whole request as JSON at debug level before it is sent.
        Log.d("fsy", "getXiaoQuList: ${GsonUtils.toJson(request)}")
        // Request fields are passed by position, so their order must match the parameter order of
        // getCommunityPage.
        ServiceFactory.getInstance().getService(ApiService::class.java, ServiceFactory.getApiType())
                .getCommunityPage(
                    request.cityId,
                    request.page,
                    request.highPrice,
                    request.areaId,
                    request.lowPrice,
                    request.lineId,
                    request.order,
                    request.floorUse,
                    request.stationId
                ).asyncSubscribe(CommunityNoopAction::onStart,
            {
                // The finish flag is set on success and on error alike, here before the list and
                // page values are published.
                getFinishLiveData().value = true
                communityListData.value = it.items
                pageData.value = it.page
            },
            { getFinishLiveData().value = true }
        )
    }

    /**
     * Failures are swallowed, leaving optionData unchanged.
     */
    fun loadCommunityOptions(cityId: Int) {
        ServiceFactory.getInstance().getService(ApiService::class.java, ServiceFactory.getApiType())
                .getCommunityOptions(cityId).asyncSubscribe(CommunityEmptyAction::onStart,
            { optionData.value = it },
            CommunityIgnoreOption::onOptionError
        )
    }

    /**
     * These empty handlers are passed as method references where asyncSubscribe needs a start or
     * error callback that does nothing.
     */
    private object CommunityNoopAction {
        fun onStart() {}
    }

    private object CommunityEmptyAction {
        fun onStart() {}
    }

    private object CommunityIgnoreError {
        fun onError(ignored: ApiException) {}
    }

    private object CommunityIgnoreOption {
        fun onOptionError(ignored: ApiException) {}
    }
}

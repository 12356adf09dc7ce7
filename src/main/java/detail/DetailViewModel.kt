/*
 * Loads a model's detail and a page of its comments. The comment request goes out as a string map,
 * and its body is published as an unparsed string in resultData, with errors ignored. The model
 * request sets the loading flag true when it starts and false on success or error.
 */
package detail

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.net.ApiException
import app.net.ApiService
import app.net.ServiceFactory
import app.net.asyncSubscribe
import com.ixvebex.app.kt.model.Model

class DetailViewModel : BaseViewModel() {
    companion object;

    val resultData=MutableLiveData<String>()
    val modelData = MutableLiveData<Model>()

    fun loadDataString(page: Int, modelId: Int, communityId: Int, cityId: Int) {
        var mapParams: HashMap<String, String> = HashMap()
        mapParams["page"] = page.toString()
        // Page size is fixed at 10 for every comment request.
        mapParams["pageSize"] = 10.toString()

        // The ids go under generic keys: modelId as dataId, communityId as data2Id and cityId as
        // typeId.
        mapParams["dataId"] = modelId.toString()
        mapParams["data2Id"] = communityId.toString()
        mapParams["typeId"] = cityId.toString()

        ServiceFactory.getInstance().getService(ApiService::class.java, ServiceFactory.getApiType())
                .getCommentList(mapParams).asyncSubscribe({ resultData.value = it.string() },
            DetailIgnoreError::onDetailError
        )
    }

    fun loadModel(modelId: Int, cityId: Int) {
        ServiceFactory.getInstance().getService(ApiService::class.java, ServiceFactory.getApiType())
                .getModelDetail(modelId, cityId).asyncSubscribe({
                getLoadingLiveData().value=true
            },
            {
                getLoadingLiveData().value=false
                modelData.value = it
            },
            {
                getLoadingLiveData().value=false
            }
        )
    }

    private object DetailIgnoreError {
        fun onDetailError(ignored: ApiException) {}
    }
}

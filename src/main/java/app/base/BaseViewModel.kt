/*
 * Holds four event channels: loading, toast, error and finish. Each getter returns the same
 * mutable instance, so subclasses posting values and views observing them work on one shared
 * LiveData object.
 */
package app.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel() {

    /**
     * 提示类事件
     */
    private var loadingLiveData = MutableLiveData<Boolean>()

    private var toastLiveData = MutableLiveData<String>()

    private var errorLiveData = MutableLiveData<String>()

    private var finishLiveData = MutableLiveData<Boolean>()


    fun getToastLiveData(): MutableLiveData<String> = toastLiveData

    fun getFinishLiveData(): MutableLiveData<Boolean> = finishLiveData

    fun getErrorLiveData(): MutableLiveData<String> = errorLiveData

    fun getLoadingLiveData(): MutableLiveData<Boolean> = loadingLiveData



}

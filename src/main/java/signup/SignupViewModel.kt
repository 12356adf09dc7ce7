package signup

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.net.ApiService
import app.net.ServiceFactory
import app.net.asyncSubscribe

/**
 * Signup with a mobile number (FloorNotificationDialog): sends the SMS code, then checks the code
 * the user typed. The server's messages and failures go to the message LiveData.
 */
class SignupViewModel : BaseViewModel() {

    private val smsSentLiveData = MutableLiveData<Boolean>()

    private val signupSuccessLiveData = MutableLiveData<Boolean>()

    fun getMessageLiveData(): MutableLiveData<String> = getToastLiveData()

    fun getSmsSentLiveData(): MutableLiveData<Boolean> = smsSentLiveData

    fun getSignupSuccessLiveData(): MutableLiveData<Boolean> = signupSuccessLiveData

    /**
     * The server's msg is shown whatever the flag is. smsSentLiveData is true only when flag is 1.
     * Any other flag, a missing body or a failed call posts false.
     */
    fun requestSmsCode(cityId: Int, mobile: String) {
        ServiceFactory.getInstance().getService(ApiService::class.java, ServiceFactory.getApiType())
                .sendSmsCode(cityId, mobile).asyncSubscribe({
                    getToastLiveData().value = it.dataBody?.msg
                    smsSentLiveData.value = it.dataBody?.flag == 1
                }, {
                    getToastLiveData().value = it.getErrorMessage()
                    smsSentLiveData.value = false
                })
    }

    fun submitSignup(mobile: String, smsCode: String) {
        ServiceFactory.getInstance().getService(ApiService::class.java, ServiceFactory.getApiType())
                .verifySmsCode(mobile, smsCode).asyncSubscribe({
                    // The message is shown only when the check fails, so a successful signup posts
                    // no toast, unlike requestSmsCode. Only flag 1 counts as success.
                    if (it.dataBody?.flag != 1) getToastLiveData().value = it.dataBody?.msg
                    signupSuccessLiveData.value = it.dataBody?.flag == 1
                }, {
                    getToastLiveData().value = it.getErrorMessage()
                    signupSuccessLiveData.value = false
                })
    }
}

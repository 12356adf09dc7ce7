/*
 * Collects a phone number, and an SMS code when one is required, to sign a user up for a
 * property-related request. onCreateView reads the arguments into fields. onActivityCreated then
 * prefills the number for a logged-in user, fills in a default title and content for the type,
 * records a click event, wires the click handlers and starts observing the view model. Confirm
 * either hands the number straight to OnPhoneSubmitListener and dismisses, or sends phone and code
 * to SignupViewModel, whose success LiveData later calls the listener and dismisses.
 */
package floor.notify

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import app.location.SensorsTracker
import com.blankj.utilcode.util.ToastUtils
import com.ixvebex.app.R
import com.ixvebex.app.bean.sensors.ClickSignupBean
import com.ixvebex.app.bean.sensors.SignuponlineBean
import com.ixvebex.app.kt.model.request.GainMoreFloorType
import com.ixvebex.app.widget.TimerView
import signup.SignupViewModel
import util.PhoneValidator
import config.AppConfigManager

class FloorNotificationDialog : DialogFragment(), View.OnClickListener {
    
    /**
     * 1:降价通知  2:了解小区信息  3:了解周边配套  4:关注新上房源  10:咨询底价
     */
    private var type = 0
    /**
     * Title and content come from the arguments; if they are empty, onActivityCreated replaces
     * them with a default chosen by type.
     */
    private var title = ""
    private var content = ""
    private var floor = ""
    
    /**
     * Defaults to 0 when the argument is absent; it is still tracked as the non-empty string "0".
     */
    private var floorId = 0
    
    /**
     * Handles SMS requests and signup submission; its results come back through the LiveData wired
     * up in observeLiveData.
     */
    private val presenter =
        SignupViewModel()
    /**
     * Assigned only in the confirm branch of onClick; this is the value passed to the listener.
     */
    var phone: String = ""
        private set

    /**
     * Stays null unless trackSignup ran with a non-empty id and name; onClick sends it as the
     * "Signuponline" event just before submitting.
     */
    private var signupBean: SignuponlineBean? = null
    var listener: OnPhoneSubmitListener? = null
    /**
     * The type argument is the dialog title, e.g. title "咨询底价" with floorId 12 is tracked as
     * signup_type "咨询底价", property_id "12"; an empty id or name skips both events.
     */
    private fun trackSignup(type: String, floorId: String, floor: String) {
        if (TextUtils.isEmpty(floorId) || TextUtils.isEmpty(floor)) {
            return
        }
        val bean = ClickSignupBean()
        bean.signup_type = type
        bean.property_id = floorId //小区id
        bean.property_name = floor //小区名称
        SensorsTracker.track2(bean, "ClickSignup")
        signupBean = SignuponlineBean()
        signupBean?.signup_type = type
        signupBean?.property_id = floorId
        signupBean?.property_name = floor
    }

    /**
     * Observes with the fragment as lifecycle owner, so it must run after the view exists because
     * the callbacks call requireView().
     */
    private fun observeLiveData() {
        presenter.getMessageLiveData().observe(this, ToastObserver.instance)
        // Either SMS result moves focus to the code field; only success starts the TimerView
        // countdown, and failure stops it.
        presenter.getSmsSentLiveData().observe(this, object : Observer<Boolean> {
            override fun onChanged(success: Boolean) {
                requireView().findViewById<EditText>(R.id.etFloorNotificationCode).requestFocus()
                if (success) {
                    requireView().findViewById<TimerView>(R.id.tvFloorNotificationSendSms).start()
                } else {
                    requireView().findViewById<TimerView>(R.id.tvFloorNotificationSendSms).stop()
                }
            }
        })
        // A false value is ignored, which leaves the dialog open so the user can retry.
        presenter.getSignupSuccessLiveData().observe(this, object : Observer<Boolean> {
            override fun onChanged(success: Boolean) {
                if (success) {
                    listener?.let {
                        it.onPhoneSubmit(phone)
                    }
                    dismiss()
                }
            }
        })
    }

    /**
     * Validates in the same order as confirm, first empty and then PhoneValidator, before asking
     * for a code for the configured siteId.
     */
    private fun sendSmsCode() {
        val edtPhone = requireView().findViewById<EditText>(R.id.etFloorNotificationMobile)
        val mobile = edtPhone.text.toString().trim()
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShort("请输入手机号")
            return
        }
        if (!PhoneValidator.isValid(mobile)) {
            ToastUtils.showShort("请输入正确的手机号")
            return
        }
        presenter.requestSmsCode(AppConfigManager.getInstance().siteId, mobile)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Prefills only when a user is logged in (userId non-zero) and a stored mobile exists;
        // setSelection puts the cursor after the last digit.
        if (AppConfigManager.getInstance().userId != 0 && !TextUtils.isEmpty(
                AppConfigManager.getInstance().mobile
            )
        ) {
            val cellPhone: String = AppConfigManager.getInstance().mobile
            requireView().findViewById<EditText>(R.id.etFloorNotificationMobile).setText(cellPhone)
            requireView().findViewById<EditText>(R.id.etFloorNotificationMobile).setSelection(cellPhone.length)
        }
        // A logged-in user starts with the code row hidden, which lets confirm skip the code
        // unless the watcher below reveals the row again.
        if (AppConfigManager.getInstance().userId != 0) {
            requireView().findViewById<RelativeLayout>(R.id.rlFloorNotificationCode).visibility =
                View.GONE
        }
        requireView().findViewById<EditText>(R.id.etFloorNotificationMobile)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    val mMobile = editable.toString().trim()
                    // Checks only 11-character input; nothing here sets the row back to GONE, so
                    // once it is revealed it stays visible even if the stored number is typed back
                    // in.
                    if (mMobile.length == 11 &&
                        AppConfigManager.getInstance().userId != 0 &&
                        AppConfigManager.getInstance().user != null &&
                        AppConfigManager.getInstance().user.mobile != mMobile
                    ) {
                        // This reveals the code row, and the confirm check reads the visibility
                        // of rlFloorNotificationCode. So a typed number that differs from the
                        // stored user mobile needs a code on confirm.
                        requireView().findViewById<RelativeLayout>(R.id.rlFloorNotificationCode).visibility = View.VISIBLE
                    }
                }
            })
        // Fills only fields that are still empty, so values passed in arguments win; a type
        // matching no branch, such as the default 0, keeps whatever arrived.
        when (type) {
            GainMoreFloorType.LOW_PRICE_NOTIFICATION -> {
                if (TextUtils.isEmpty(title)) title = "降价通知我"
                if (TextUtils.isEmpty(content)) content =
                    "填写常用手机号码，专业房产经纪人为您提供服务"
            }
            GainMoreFloorType.MORE_FLOOR_INFO -> {
                if (TextUtils.isEmpty(title)) title = "了解该小区更多信息"
                if (TextUtils.isEmpty(content)) content =
                    "填写常用手机号码，专业房产经纪人为您提供服务"
            }
            GainMoreFloorType.FLOOR_SURROUNDING -> {
                if (TextUtils.isEmpty(title)) title = "了解该小区更多周边配套"
                if (TextUtils.isEmpty(content)) content =
                    "填写常用手机号码，专业房产经纪人为您提供服务"
            }
            GainMoreFloorType.NEW_HOUSE -> {
                if (TextUtils.isEmpty(title)) title = "关注此小区新上房源"
                if (TextUtils.isEmpty(content)) content =
                    "填写常用手机号码，专业房产经纪人为您提供服务"
            }
            GainMoreFloorType.CONSULT_PRICE -> {
                if (TextUtils.isEmpty(title)) title = "咨询底价"
                if (TextUtils.isEmpty(content)) content =
                    "填写常用手机号码，专业房产经纪人为您提供服务"
            }
        }
        requireView().findViewById<TextView>(R.id.tvFloorNotificationTitle).text = title
        requireView().findViewById<TextView>(R.id.tvFloorNotificationContent).text = content
        // Runs once per onActivityCreated, so each time the dialog is shown it records one
        // ClickSignup event, provided floor is non-empty.
        trackSignup(title, floorId.toString() + "", floor)
        requireView().findViewById<TextView>(R.id.tvFloorNotificationConfirm).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivFloorNotificationClose).setOnClickListener(this)
        requireView().findViewById<TimerView>(R.id.tvFloorNotificationSendSms).setOnClickListener(this)
        // Comes last, after every view it touches has been set up.
        observeLiveData()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvFloorNotificationConfirm -> {
                // Stored before validation, so after a rejected confirm phone still holds the
                // invalid text.
                phone = requireView().findViewById<EditText>(R.id.etFloorNotificationMobile).text.toString().trim()
                val sms = requireView().findViewById<EditText>(R.id.etFloorNotificationCode).text.toString().trim()
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("请输入手机号")
                    return
                }
                if (!PhoneValidator.isValid(phone)) {
                    ToastUtils.showShort("请输入正确的手机号")
                    return
                }
                // 验证码区域隐藏时直接提交手机号
                if (AppConfigManager.getInstance().userId != 0 && requireView().findViewById<RelativeLayout>(R.id.rlFloorNotificationCode).visibility != View.VISIBLE) {
                    if (listener != null) {
                        listener!!.onPhoneSubmit(phone)
                    }
                    dismiss()
                    return
                }
                // Reached when nobody is logged in, or when the code row is visible; only then is
                // a code required.
                if (TextUtils.isEmpty(sms)) {
                    ToastUtils.showShort("请输入验证码")
                    return
                }
                signupBean?.let {
                    SensorsTracker.track2(it, "Signuponline")
                }
                // The outcome arrives asynchronously through getSignupSuccessLiveData, not as a
                // return value.
                presenter.submitSignup(phone, sms)
            }
            R.id.ivFloorNotificationClose -> dismiss()
            R.id.tvFloorNotificationSendSms -> sendSmsCode()
            else -> {
            }
        }
    }

    /**
     * Missing argument keys fall back to 0 or "", and these fields must be set before
     * onActivityCreated reads them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_dialog_floor_notification, container, false)

        // 获取传递的数据
        arguments?.let {
            type = it.getInt("type", 0)
            title = it.getString("title", "")
            content = it.getString("content", "")
            floor = it.getString("floor", "")
            floorId = it.getInt("floor_id", 0)
        }

        return view
    }

    /**
     * Applied on each start: the window is centred, wraps its content, and its background is
     * transparent so the layout's own background shows.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.CENTER)
            setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
        }
    }

    /**
     * Does the same as assigning the public listener property directly.
     */
    fun setOnPhoneSubmitListener(listener: OnPhoneSubmitListener) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    /**
     * Receives the trimmed phone number that passed PhoneValidator, either at once on confirm or
     * after a successful signup.
     */
    interface OnPhoneSubmitListener {
        fun onPhoneSubmit(phone: String)
    }

    /**
     * One shared instance serves every dialog; null or empty messages produce no toast.
     */
    private class ToastObserver : Observer<String> {
        override fun onChanged(message: String?) {
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showShort(message)
            }
        }

        companion object {
            val instance = ToastObserver()
        }
    }
}

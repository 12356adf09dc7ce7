/*
 * Base for dialog fragments. onCreateView inflates getLayoutId(), then runs initView and then
 * initData. It then checks the host activity type and, when createViewModel() returns non-null,
 * obtains a ViewModel of that class scoped to the host activity. onStart styles the dialog window
 * each time it starts, and the other lifecycle callbacks pass their events to the Sensors Data
 * analytics helper.
 */
package app.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.ixvebex.app.activity.FccsBaseActivity
import com.ixvebex.app.kt.base.BaseActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

abstract class BaseDialogFragment<VM : BaseViewModel> : DialogFragment() {

    private var viewModel: VM? = null

    abstract fun getLayoutId(): Int

    /**
     * @message 初始化View<br>
     */
    abstract fun initView(view: View)

    /**
     * @message 初始化Data<br>
     */
    abstract fun initData()


    /**
     * 创建View层关联的ViewModel，不需要则返回null
     */
    abstract fun createViewModel(): VM?

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(getLayoutId(), container, false)
        initView(view)
        initData()
        // 宿主Activity须为BaseActivity或FccsBaseActivity，否则类型转换失败
        if (activity is BaseActivity<*>) {
            activity as BaseActivity<*>
        } else {
            activity as FccsBaseActivity
        }
        //ViewModel不为空的话产生一个ViewModel
        if (createViewModel() != null) {
            // Only the class of the instance from createViewModel() is used. ViewModelProvider
            // returns the activity's existing instance of that class, or creates one, so it is
            // shared with the activity and with any fragment that asks for the same class.
            viewModel = ViewModelProvider(activity!!).get(createViewModel()!!::class.java)
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // onStart runs after the dialog's window exists. dialog is null when showsDialog is false,
        // and then no styling is applied.
        val win = dialog?.window
        if (win != null) {
            win.setGravity(Gravity.CENTER)
            win.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The transparent background replaces the default dialog frame, so only the inflated
            // layout's own background is visible.
            win.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // This is reapplied on every start, so a setCancelable(false) made earlier by a
            // subclass is overwritten whenever the window is present.
            setCancelable(true)
        }
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this@BaseDialogFragment, root, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this@BaseDialogFragment, hidden)
    }

    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this@BaseDialogFragment)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this@BaseDialogFragment, isVisibleToUser)
    }
}
